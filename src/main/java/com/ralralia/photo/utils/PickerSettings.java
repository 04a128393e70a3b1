/*
 * Holds the current pick kind in one shared instance; PickerLauncher sets it before opening the
 * picker, and it stays null until then.
 */
package com.ralralia.photo.utils;

/**
 * The pick under way, as PickerLauncher set it.
 */
public class PickerSettings {
    private static final PickerSettings instance = new PickerSettings();
    private PickerConstants.PickerMode pickType;

    public static PickerSettings getInstance() {
        return instance;
    }

    public PickerConstants.PickerMode getPickType() {
        return pickType;
    }

    public void setPickType(PickerConstants.PickerMode pickType) {
        this.pickType = pickType;
    }
}
