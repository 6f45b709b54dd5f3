/*
 * Watches its own text and calls the listener each time the length equals the pin length, which is
 * read from the layout's maxLength attribute.
 */
package tv.mango.auth.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field for a code of android:maxLength digits (6 without it): a full code is reported.
 */
public class PinEntryEditText extends EditText {

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }

    private final int pinLength;
    private OnPinEnteredListener listener;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the raw attribute from the android namespace. With no attrs, or no such attribute,
        // the length is 6.
        pinLength = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length must be equal, not at least, so deleting and retyping the last digit
                // reports again. With no listener, nothing is reported.
                if (listener != null && s.length() == pinLength) {
                    listener.onPinEntered(s);
                }
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.listener = listener;
    }
}
