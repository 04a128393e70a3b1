package com.ralralia.photo.utils;

import android.app.Activity;

/**
 * The picker's front door: records what is picked and where the pick goes back to, then opens
 * the registered picker. With no picker registered it does nothing.
 */
public class PickerLauncher {
    private static final PickerLauncher instance = new PickerLauncher();

    public static PickerLauncher getInstance() {
        return instance;
    }

    public void startPicker(Activity activity, PickerConstants.PickerMode mode, String targetClassName, int requestCode) {
        PickerUtils.Picker picker = PickerUtils.getPicker();
        if (picker == null) {
            return;
        }
        PickerSettings.getInstance().setPickType(mode);
        PickTargetManager.getInstance().setTarget(activity, targetClassName);
        picker.startPicker(activity, mode, requestCode);
    }
}
