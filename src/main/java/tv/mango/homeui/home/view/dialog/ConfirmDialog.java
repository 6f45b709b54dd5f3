/*
 * A confirmation dialog with a message and two buttons, built from the dialog_confirm layout in
 * the dialog_ios_style theme. The constructor inflates and wires the views at once, so the
 * chaining setters can be called straight after construction. Cancel dismisses the dialog until a
 * caller replaces its listener.
 */
package tv.mango.homeui.home.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import tv.mango.homeui.R;

/**
* 自定义dialog弹出框
*/
public class ConfirmDialog extends Dialog {

    private TextView cancelButton;

    private TextView contentText;

    private TextView confirmButton;

    /**
     * initView runs here so the three view fields are non-null before any setter is called.
     */
    public ConfirmDialog(Context context){
        super(context, R.style.dialog_ios_style);
        initView();
    }

    public void initView(){
        // The layout is inflated with a null parent and then handed to setContentView, which
        // attaches it to the dialog.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm,null);
        contentText = view.findViewById(R.id.view_dialog_content);
        cancelButton = view.findViewById(R.id.view_dialog_btn_cancle);
        confirmButton = view.findViewById(R.id.view_dialog_btn_confirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from dismiss is printed and swallowed, so a failed dismiss never
                // escapes the click handler.
                try{
                    dismiss();
                }catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        setContentView(view);
    }

    /**
     * Empty or null text keeps the layout's label and a null listener keeps the default dismiss. A
     * listener that is given replaces the dismiss completely, so it must dismiss the dialog itself
     * if that is wanted.
     */
    public ConfirmDialog setCancelButton(String btnText, View.OnClickListener listener) {
        if(!TextUtils.isEmpty(btnText)){
            cancelButton.setText(btnText);
        }
        if (listener != null){
            cancelButton.setOnClickListener(listener);
        }

        return this;
    }

    public ConfirmDialog setContent(String text){
        contentText.setText(text);
        return this;
    }

    /**
     * The confirm button gets no listener in initView, so a click does nothing unless a listener
     * is set here.
     */
    public ConfirmDialog setConfirmButton(String btnText,View.OnClickListener listener){
        if(!TextUtils.isEmpty(btnText)){
            confirmButton.setText(btnText);
        }
        if (listener != null){
            confirmButton.setOnClickListener(listener);
        }
        return this;
    }

}
