// Stand-in for the maker's title bar widget: a centred title, a background colour and a view at the right end.
package tv.athena.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SimpleTitleBar extends FrameLayout {
    private final TextView title;

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextSize(18);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitlte(String text) {
        title.setText(text);
    }

    /** A colour resource; 0 leaves the bar without a background. */
    public void setBg(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setRightView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
