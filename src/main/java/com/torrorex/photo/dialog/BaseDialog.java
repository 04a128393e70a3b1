/*
 * Base dialog that hides the title bar and makes its window fullscreen with no layout limits,
 * adding a translucent navigation bar on KitKat and later. It keeps an attached flag in step with
 * window attach and detach, and sends every message posted to handler on to onMessage. Subclasses
 * read attached before they touch views.
 */
package com.torrorex.photo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {
    protected Context context;

    public interface OnCreatedListener {
        void onCreated();
    }

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; subclasses check it before
     * updating views or dismissing.
     */
    protected boolean attached = false;

    private class DialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            BaseDialog.this.onMessage(msg);
        }
    }

    /**
     * Created during construction, so it binds to the constructing thread's Looper.
     */
    protected Handler handler = new DialogHandler();

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Must come before setContentView, which subclasses call later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        setupWindow();
    }

    public void setupWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    /**
     * Dismisses only while attached and showing, so a call after detach does nothing.
     */
    protected void dismissIfAttached() {
        if (attached && isShowing()) {
            dismiss();
        }
    }

    /**
     * Empty by default; subclasses override it to handle messages sent through handler.
     */
    protected void onMessage(Message msg) {

    }
}
