/*
 * Loading dialog with an animated image that dismisses itself when a timeout runs out and then
 * passes the caller's tag to an OnTimeoutListener. show() schedules a delayed MSG_DISMISS on
 * timeoutHandler, dismiss() removes any pending one, and dismissAfter replaces it with a new
 * delay. When the message arrives, dismissWithCallback closes the dialog and calls the listener
 * only if the dialog is still showing.
 */
package com.torrorex.photo.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TimeoutProgressDialog extends BaseDialog {
    /**
     * Value handed back unchanged in onTimeout, so one listener can tell dialogs apart.
     */
    private int tag;
    public final static int DEFAULT_TIMEOUT = 15000;
    private final int maxValue = 100;
    private TextView messageView;
    private OnTimeoutListener listener = null;
    /**
     * Milliseconds; 0 means DEFAULT_TIMEOUT and any negative value turns off the auto-dismiss. It
     * is read in show(), so setTimeout must be called before that.
     */
    private int timeout = -1;

    private String message;

    public interface OnTimeoutListener {
        void onTimeout(TimeoutProgressDialog dialog, int tag);
    }

    public void setOnTimeoutListener(OnTimeoutListener listener) {
        this.listener = listener;
    }

    public TimeoutProgressDialog(Context context, int tag, int timeout) {
        this(context, com.torrorex.photo.module.buildinfo.R.style.MyDialog, tag, timeout);
    }

    public TimeoutProgressDialog(Context context, int tag, int timeout, OnTimeoutListener listener) {
        this(context, com.torrorex.photo.module.buildinfo.R.style.MyDialog, tag, timeout);
        this.listener = listener;
    }

    /**
     * message is set after the chained constructors run, but onCreate only runs on the first show,
     * so it still sees the text.
     */
    public TimeoutProgressDialog(Context context, String message, int tag, int timeout) {
        this(context, tag, timeout);
        this.message = message;
    }

    public TimeoutProgressDialog(Context context, int theme, int tag, int timeout) {
        super(context, theme);
        this.timeout = timeout;
        this.tag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torrorex.photo.module.buildinfo.R.layout.dialog_process3);
        messageView = (TextView) findViewById(com.torrorex.photo.module.buildinfo.R.id.tv_process);
        // A null or empty message falls back to the loading string.
        if (message != null && !message.isEmpty()) {
            messageView.setText(message);
        } else {
            messageView.setText(com.torrorex.photo.module.buildinfo.R.string.txt_loading);
        }
        WindowManager.LayoutParams lparams = getWindow().getAttributes();
        lparams.dimAmount = 0f;
        getWindow().setAttributes(lparams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The cast expects the layout's image drawable to be an AnimationDrawable; starting it
        // here keeps it running while the dialog is shown.
        ImageView loadIv = (ImageView) findViewById(com.torrorex.photo.module.buildinfo.R.id.load_content_iv);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadIv.getDrawable();
        animationDrawable.start();
    }

    /**
     * 超时后关闭对话框
     */
    private static final int MSG_DISMISS = 100;

    private class TimeoutHandler extends Handler {
        private WeakReference<TimeoutProgressDialog> dialogRef = new WeakReference<TimeoutProgressDialog>(
                TimeoutProgressDialog.this);

        public TimeoutHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages for a dialog that has been garbage collected are ignored.
            if (null == dialogRef) {
                return;
            }
            TimeoutProgressDialog tempDialog = dialogRef.get();
            if (null == tempDialog) {
                return;
            }
            switch (msg.what) {
                case MSG_DISMISS:
                    dismissWithCallback();
                    break;
            }
        }
    }

    private Handler timeoutHandler = new TimeoutHandler();

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Works from its argument, not the field: 0 becomes DEFAULT_TIMEOUT (15000 ms), a negative
     * value does nothing, and the field stays unchanged.
     */
    public void dismissAfter(int timeout) {
        if (timeout == 0) {
            timeout = DEFAULT_TIMEOUT;
        }
        if (timeout > 0) {
            // 移除之前的信息
            timeoutHandler.removeMessages(MSG_DISMISS);
            timeoutHandler.sendEmptyMessageDelayed(MSG_DISMISS, timeout);
        }
    }

    @Override
    public void show() {
        if (timeout == 0) {
            timeout = DEFAULT_TIMEOUT;
        }
        if (timeout > 0) {
            timeoutHandler.sendEmptyMessageDelayed(MSG_DISMISS, timeout);
        }
        // Any Throwable from showing the window is printed and swallowed.
        try {
            super.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void dismissWithCallback() {
        // A timeout that arrives after a manual close does nothing; the listener is called after
        // dismiss, so it sees a closed dialog.
        if (isShowing()) {
            dismiss();
            if (listener != null) {
                listener.onTimeout(this, tag);
            }
        }
    }

    @Override
    public void dismiss() {
        // Removing the pending timeout first stops onTimeout from firing for a dialog that was
        // closed some other way.
        timeoutHandler.removeMessages(MSG_DISMISS);
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
