/*
 * Builds the bottom toolbar for a catalog screen with three actions (rename, delete, forward),
 * each made of a clickable layout, an icon and a label. Tapping an action only asks the host to
 * switch to that action's mode. Each set*Enabled method then shows its action as active only when
 * asked to and when the inherited mode matches its constant. The class also listens to a
 * CatalogTask: it shows a progress dialog, updates it from task reports, and on finish dismisses
 * it and notifies the inherited listener.
 */
package com.ralralia.photo.album;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrorex.photo.dialog.ProgressDialogHelper;
import com.torrorex.photo.module.resources.R;
import com.torrorex.photo.theme.ThemeHelper;
import com.gc.materialdesign.views.ButtonIcon;
import com.ralralia.photo.data.MediaItem;
import com.ralralia.photo.task.CatalogTask;
import com.ralralia.photo.ui.BottomControlsBase;
import com.ralralia.photo.ui.BottomControlsBase.BottomControlsHost;

import java.util.List;

public class CatalogBottomControls extends BottomControlsBase implements CatalogTask.TaskListener {
    /**
     * These values are compared with the inherited mode by equality, so at most one action can
     * look enabled at a time.
     */
    public static final int MODE_RENAME = 1;
    public static final int MODE_DELETE = 2;
    public static final int MODE_FORWARD = 4;

    RelativeLayout toolerLayout;

    private View renameLayout;
    private ButtonIcon renameIcon;
    private TextView renameText;
    private View deleteLayout;
    private ButtonIcon deleteIcon;
    private TextView deleteText;
    private View forwardLayout;
    private ButtonIcon forwardIcon;
    private TextView forwardText;
    /**
     * Last progress value reported by the task; reset to 0 each time the dialog is shown.
     */
    private int progress;
    /**
     * Task that is cancelled and dropped when the user cancels the progress dialog; supplied
     * through setTask.
     */
    private CatalogTask task;

    private ProgressDialogHelper progressDialog;

    public CatalogBottomControls(BottomControlsHost host, Context context,
            RelativeLayout bottomControlsRoot) {
        super(host, context, bottomControlsRoot, R.layout.albumset_bottom_controls, true);
        progress = 0;
        toolerLayout = (RelativeLayout) rootView.findViewById(R.id.layout_catalog_tooler);
        renameLayout = rootView.findViewById(R.id.layout_catalog_rename);
        renameIcon = (ButtonIcon) rootView.findViewById(R.id.iv_rename);
        renameText = (TextView) rootView.findViewById(R.id.tv_rename);
        deleteLayout = rootView.findViewById(R.id.layout_catalog_del);
        deleteIcon = (ButtonIcon) rootView.findViewById(R.id.iv_catalog_del);
        deleteText = (TextView) rootView.findViewById(R.id.tv_catalog_del);
        forwardLayout = rootView.findViewById(R.id.layout_catalog_fw);
        forwardIcon = (ButtonIcon) rootView.findViewById(R.id.iv_catalog_fw);
        forwardText = (TextView) rootView.findViewById(R.id.tv_catalog_fw);

        // All three actions start disabled, whatever the current mode is.
        setRenameEnabled(false);
        setDeleteEnabled(false);
        setForwardEnabled(false);
        progressDialog = new ProgressDialogHelper(context);
        setupToolerLayout();

    }

    @Override
    public void refreshControls() {
        super.refreshControls();
        setupToolerLayout();
    }

    public void setRenameEnabled(boolean enabled) {
        // Both conditions must hold. For example, with mode equal to MODE_DELETE (2),
        // setRenameEnabled(true) still takes the else branch, so rename stays unclickable with the
        // disabled icon and text colour.
        if (enabled && mode == MODE_RENAME) {
            renameLayout.setClickable(true);
            renameIcon.setDrawableIcon(context.getResources().getDrawable(
                    ThemeHelper.getTabNameButton()));
            ThemeHelper.applyTextViewColor(context, new TextView[] {
                renameText
            });
        } else {
            renameLayout.setClickable(false);
            renameIcon.setDrawableIcon(context.getResources().getDrawable(
                    ThemeHelper.getTabNameUnButton()));
            ThemeHelper.applyDisabledTextViewColor(context, new TextView[] {
                renameText
            });
        }
    }

    public void setDeleteEnabled(boolean enabled) {
        if (enabled && mode == MODE_DELETE) {
            deleteLayout.setClickable(true);
            deleteIcon.setDrawableIcon(context.getResources().getDrawable(
                    ThemeHelper.getDeleteButton()));
            ThemeHelper.applyTextViewColor(context, new TextView[] {
                deleteText
            });
        } else {
            deleteLayout.setClickable(false);
            deleteIcon.setDrawableIcon(context.getResources().getDrawable(
                    ThemeHelper.getTabDelUnButton()));
            ThemeHelper.applyDisabledTextViewColor(context, new TextView[] {
                deleteText
            });
        }
    }

    public void setForwardEnabled(boolean enabled) {
        if (enabled && mode == MODE_FORWARD) {
            forwardLayout.setClickable(true);
            forwardIcon.setDrawableIcon(context.getResources().getDrawable(
                    ThemeHelper.getToolForwardUpIcon()));
            ThemeHelper.applyTextViewColor(context, new TextView[] {
                forwardText
            });
        } else {
            forwardLayout.setClickable(false);
            forwardIcon.setDrawableIcon(context.getResources().getDrawable(
                    ThemeHelper.getToolForwardUpButton()));
            ThemeHelper.applyDisabledTextViewColor(context, new TextView[] {
                forwardText
            });
        }
    }

    /**
     * Sets clickability directly without checking the mode, and always applies the same icon and
     * text colour as the disabled branch of setForwardEnabled, even when enable is true.
     */
    public void updateForwardClickable(boolean enable) {
        forwardLayout.setClickable(enable);
        forwardIcon.setDrawableIcon(context.getResources().getDrawable(
                ThemeHelper.getToolForwardUpButton()));
        ThemeHelper.applyDisabledTextViewColor(context, new TextView[] {
            forwardText
        });
    }

    @Override
    protected boolean isControlView(int id) {
        // Each action answers to two ids, its layout and its icon, so a tap on either one counts.
        return id == R.id.layout_catalog_rename
                || id == R.id.iv_rename
                || id == R.id.layout_catalog_del
                || id == R.id.iv_catalog_del
                || id == R.id.layout_catalog_fw
                || id == R.id.iv_catalog_fw;
    }

    @Override
    public void onControlClick(int id) {
        // A tap only requests a mode change; enabling or disabling the buttons is left to the
        // set*Enabled calls.
        if (id == R.id.layout_catalog_rename)
            host.setMode(MODE_RENAME);
        else if (id == R.id.iv_rename)
            host.setMode(MODE_RENAME);
        else if (id == R.id.layout_catalog_del)
            host.setMode(MODE_DELETE);
        else if (id == R.id.iv_catalog_del)
            host.setMode(MODE_DELETE);
        else if (id == R.id.layout_catalog_fw)
            host.setMode(MODE_FORWARD);
        else if (id == R.id.iv_catalog_fw)
            host.setMode(MODE_FORWARD);
    }

    /**
     * Loaded items are not used by these controls.
     */
    @Override
    public void onItemsLoaded(int taskId, List<MediaItem> items) {

    }

    public void setTask(CatalogTask task) {
        this.task = task;
    }

    /**
     * Cancels and then clears the task, so a later cancel does nothing once no task is stored.
     */
    private void releaseTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void showProgressDialog(String what) {
        progress = 0;
        // Cancelling the dialog is the only path shown here that stops the task.
        progressDialog.show(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                releaseTask();
            }
        }, null, false);
    }

    @Override
    public void updateProgress(String what, Object... args) {
        // Expects at least two Integer arguments: the maximum first, then the current value. For
        // example, args (10, 3) shows progress 3 of 10. Other types throw ClassCastException, and
        // fewer than two arguments throw ArrayIndexOutOfBoundsException.
        int max = (Integer) args[0];
        progress = (Integer) args[1];
        progressDialog.setMax(max);
        progressDialog.setProgress(progress);
    }

    @Override
    public void onTaskFinished(String result) {
        // The dialog is dismissed before the listener is told, and success is always reported as
        // true; if no listener is set, only the dismiss happens.
        progressDialog.dismiss();
        if (listener != null)
            listener.onTaskDone(true);
    }

    /**
     * A cancel report from the task triggers nothing here.
     */
    @Override
    public void onTaskCancelled(String what) {

    }

    /**
     * Called from both the constructor and refreshControls, so the themed background is applied
     * again after every refresh.
     */
    private void setupToolerLayout() {
        ThemeHelper.applyItemBackground(context, new View[] {
            toolerLayout
        });
    }
}
