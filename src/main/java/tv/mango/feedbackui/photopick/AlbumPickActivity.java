/*
 * Hosts the album list step of photo picking. start launches it for a result and puts the caller's
 * config bundle into the launch extras. onCreate reads the theme color, the landscape request and
 * the title-bar options. On first creation it places an AlbumPickFragment, built from the same
 * extras, into the content container, and that fragment sets the real result.
 */
package tv.mango.feedbackui.photopick;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tv.athena.widget.titlebar.SimpleTitleBar;
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity;
import tv.mango.feedbackui.ui.R;

public class AlbumPickActivity extends MangoBaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_photo_pick_albums);
        Bundle data;
        if (savedInstanceState != null) {
            data = savedInstanceState;
        } else {
            data = this.getIntent().getExtras();
        }

        // Config comes from saved state after recreation and from the launch extras otherwise, so
        // the extras must be present or data is null here.
        final int themeColor = data.getInt("params_theme_color_res_id", 0);
        boolean requestLandscape = data.getBoolean("params_request_landscape", false);
        if (requestLandscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        SimpleTitleBar title = this.findViewById(R.id.title_photo_pick);
        title.setTitlte(this.getString(R.string.str_photos_album_pick_title));
        title.setBg(themeColor);
        // Unlike the other options, this flag is read only from the launch intent, never from
        // saved state.
        if (!this.getIntent().getBooleanExtra("params_hide_title_right", false)) {
            View rightViews = this.getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
            rightViews.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel and back both report RESULT_OK with no data, so callers must check
                    // data for a picked result.
                    AlbumPickActivity.this.setResult(RESULT_OK);
                    AlbumPickActivity.this.finish();
                }
            });
            ((TextView)rightViews.findViewById(R.id.tv_right_button)).setText(this.getString(R.string.str_photos_album_pick_cancel));
            title.setRightView(rightViews);
        }

        // Skipped on recreation because the fragment manager restores the existing fragment;
        // commitAllowingStateLoss lets the commit proceed even if state has already been saved.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.web_content, AlbumPickFragment.newInstance(this.getIntent().getExtras()), null).commitAllowingStateLoss();
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        this.setResult(RESULT_OK);
        this.finish();
    }

    /**
     * config becomes the extras that both this activity and its AlbumPickFragment read their
     * options from.
     */
    public static void start(Activity context, int requestCode, Bundle config) {
        Intent i = new Intent(context, AlbumPickActivity.class);
        i.putExtras(config);
        context.startActivityForResult(i, requestCode);
    }

}
