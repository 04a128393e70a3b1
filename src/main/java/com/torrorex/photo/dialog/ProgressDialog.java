/*
 * Shows a loading text or a caller-chosen string resource, then replaces it with a percentage as
 * setProgress or setProgressWithLabel is called, and dismisses itself when the value is exactly
 * 100. The optional OnCreatedListener fires once the views are bound in onCreate. A tap on the
 * root layout cancels the dialog only if it was built cancelable.
 */
package com.torrorex.photo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class ProgressDialog extends BaseDialog {

    TextView percentView;
    View rootView;
    /**
     * String resource id for the first text; 0 selects the default loading string.
     */
    int messageRes;

    OnCreatedListener listener;
    boolean cancelable;

    public ProgressDialog(Context context, OnCreatedListener listener, boolean cancelable, int progressMessageRes) {
        super(context, com.torrorex.photo.module.buildinfo.R.style.MyDialog);
        this.listener = listener;
        this.cancelable = cancelable;
        this.messageRes = progressMessageRes;
    }

    public ProgressDialog(Context context, OnCreatedListener listener, boolean cancelable) {
        this(context, listener, cancelable, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.torrorex.photo.module.buildinfo.R.layout.dialog_process3);
        rootView = findViewById(com.torrorex.photo.module.buildinfo.R.id.layout_root);
        percentView = (TextView) findViewById(com.torrorex.photo.module.buildinfo.R.id.tv_process);
        percentView.setText(messageRes == 0 ? com.torrorex.photo.module.buildinfo.R.string.txt_loading : messageRes);
        // Dimming is switched on but with amount 0, so the content behind is not darkened.
        WindowManager.LayoutParams lparams = getWindow().getAttributes();
        lparams.dimAmount = 0f;
        getWindow().setAttributes(lparams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (listener != null) {
            listener.onCreated();
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any cancel listener is also notified.
                if (cancelable) cancel();
            }
        });
    }

    public void setProgress(int progress) {
        // Updates that arrive before attach or after detach are dropped.
        if (!attached)
            return;

        percentView.setText(progress + "%");
        // Only exactly 100 dismisses; a value such as 101 is simply shown.
        if (progress == 100) dismiss();
    }

    public void setProgressWithLabel(String label, int progress) {
        if (!attached)
            return;

        // For example, label "Upload" and 40 show "Upload(40%)".
        percentView.setText(label + "(" + progress + "%)");
        if (progress == 100) dismiss();
    }
}
