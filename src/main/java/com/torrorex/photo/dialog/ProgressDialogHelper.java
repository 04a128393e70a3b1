package com.torrorex.photo.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a ProgressDialog for a counted piece of work: show opens a new one, setMax sets the count
 * that is 100%, setProgress shows a count as its percentage, dismiss closes it.
 */
public class ProgressDialogHelper {
    private final Context context;
    private ProgressDialog dialog;
    private int max;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public void show(DialogInterface.OnCancelListener cancelListener,
                     BaseDialog.OnCreatedListener createdListener, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context, createdListener, cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int count) {
        if (dialog != null && max > 0) {
            dialog.setProgress(count * 100 / max);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
