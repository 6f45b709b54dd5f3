/*
 * ProgressDialog that can dismiss itself after a timeout. When timeoutMillis is non-zero, onStart
 * schedules a java.util.Timer task. That task runs on the timer thread and posts a message to
 * handler, which calls the listener and dismisses the dialog on the handler's thread. onStop
 * cancels the timer, so a dialog stopped before the deadline never calls the listener.
 */
package tv.mango.browser.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载对话框
 */
public class LoadingDialog2 extends ProgressDialog{
	
	private long timeoutMillis = 0;
	private TimeoutListener timeoutListener = null;
	// 定时器
	private Timer timer = null;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the dialog, and the timeout callback and dismiss run there.
	 */
	private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	    	if (timeoutListener != null) {
	    		timeoutListener.onTimeout(LoadingDialog2.this);
	    	}
	    	LoadingDialog2.this.dismiss();
	    }
	};

	public LoadingDialog2(Context context) {
		super(context);
	}
	
    public void setTimeout(long timeoutMillis, TimeoutListener timeoutListener) {
    	this.timeoutMillis = timeoutMillis;
    	// A null listener keeps any previously set one instead of clearing it.
    	if (timeoutListener != null) {
    		this.timeoutListener = timeoutListener;
    	}
    }
	
	protected void onStop() {
        super.onStop();
        // 定时器取消
        if (timer != null) {
        	timer.cancel();
        	timer = null;
        }
    }

	public void onStart() {
		super.onStart();
        // A timeout of 0 schedules nothing. For example, setTimeout(3000, l) calls l and dismisses
        // the dialog 3000 ms after onStart.
        if (timeoutMillis != 0) {
        	timer = new Timer();
            TimerTask tt = new TimerTask() {
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            timer.schedule(tt, timeoutMillis);
        }
	}

    /**
     * Only builds and configures the dialog, and a zero timeout skips setTimeout. Nothing is
     * displayed until the caller calls show() on the result.
     */
    public static LoadingDialog2 show(Context context, long timeoutMillis, TimeoutListener timeoutListener) {
    	LoadingDialog2 dialog = new LoadingDialog2(context);
    	
    	if (timeoutMillis != 0) 
    		dialog.setTimeout(timeoutMillis, timeoutListener);
    	
    	return dialog;
	}

    public interface TimeoutListener {
    	void onTimeout(LoadingDialog2 dialog);
    }

}
