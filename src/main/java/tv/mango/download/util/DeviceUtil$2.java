package tv.mango.download.util;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

final class DeviceUtil$2 extends ClickableSpan {

    TextView textView;
    View.OnClickListener listener;

    @Override
    public void onClick(View v) {
        // Reports the stored textView rather than v; both fields must be set before a click.
        listener.onClick(textView);
    }
}
