package com.ralralia.photo.utils;

public class PickerConstants {
    /**
     * The pick kinds: one image returned by its path, several images, several paths.
     */
    public enum PickerMode {
        PICKER_SINGLEPATH, PICKER_MUTILLIST, PICKER_PATHLIST
    }

    /**
     * The same pick kinds under the name the picker's bottom bar uses.
     */
    public interface PickType {
        PickerMode PICKER_MUTILLIST = PickerMode.PICKER_MUTILLIST;
        PickerMode PICKER_PATHLIST = PickerMode.PICKER_PATHLIST;
    }
}
