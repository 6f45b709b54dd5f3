/*
 * Shows one album's images in a grid and returns the tapped image's path to the caller. onCreate
 * builds an ArrayAdapter whose cells are square ImageViews filled by IImageService, then asks
 * AlbumLoader for the photos of the bucket id in the intent. The list arrives later on the main
 * thread through onAlbumFolders and is added to the adapter, which refreshes the grid.
 */
package tv.mango.feedbackui.photopick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import tv.athena.core.service.ServiceManager;
import tv.mango.basesdk.kpi.IImageService;
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity;
import tv.mango.feedbackui.ui.R;

/**
 * The photos of the album named by params_bucket_id. A tap returns RESULT_OK with the photo's
 * path under RESULT_PHOTO_PATH.
 */
public class PhotoPickActivity extends MangoBaseActivity implements AlbumDataListener {
    public static final String RESULT_PHOTO_PATH = "params_photo_path";

    private ArrayAdapter<Photo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_pick_photos);
        // One dimension is used for both sides, so every cell is square.
        final int size = getResources().getDimensionPixelSize(R.dimen.photo_pick_cell);
        adapter = new ArrayAdapter<Photo>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is; only a new one gets its size and scale type.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(getContext());
                    image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ServiceManager.getService(IImageService.class).loadUrl(getItem(position).path, image, R.drawable.icon_default_singo);
                return image;
            }
        };
        GridView grid = (GridView) findViewById(R.id.gridview);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra(RESULT_PHOTO_PATH, adapter.getItem(position).path);
            // The result is set before finish so it reaches the caller's onActivityResult.
            setResult(RESULT_OK, data);
            finish();
        });
        // Called last, once the adapter is on the grid, since the callback adds to that adapter.
        AlbumLoader.getInstance().loadPhotos(this, getIntent().getStringExtra("params_bucket_id"), this);
    }

    @Override
    public void onAlbumInfos(List<AlbumInfo> infos) {
    }

    @Override
    public void onAlbumFolders(List<Photo> infos) {
        adapter.addAll(infos);
    }
}
