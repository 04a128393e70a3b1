package com.ralralia.photo.utils;

import android.app.Activity;

/**
 * Holds the picker the application registers.
 */
public class PickerUtils {
    /**
     * Opens the picker screen for a pick kind; its result comes back to activity under requestCode.
     */
    public interface Picker {
        void startPicker(Activity activity, PickerConstants.PickerMode mode, int requestCode);
    }

    private static Picker picker;

    public static void setPicker(Picker p) {
        picker = p;
    }

    public static Picker getPicker() {
        return picker;
    }
}
