/*
 * Checks PickerLauncher.startPicker against the picker hook registered in PickerUtils. With a hook
 * registered, the hook gets the mode, PickerSettings keeps it, and PickTargetManager builds the
 * intent back to the named activity. With no hook, nothing is stored. These are shared singletons,
 * so setUp clears the target and pick type, and tearDown unregisters the picker.
 */
package com.ralralia.photo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The album button's way into the picker and the pick's way back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PickerLauncherTest {
    /**
     * A class name in the caller's package; the return intent is addressed to it.
     */
    private static final String CAMERA = "com.torrorex.photo.facescore.activity.FaceCameraActivity";
    private Activity activity;
    private final List<PickerConstants.PickerMode> opened = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PickTargetManager.getInstance().setTarget(activity, null);
        PickerSettings.getInstance().setPickType(null);
    }

    @After
    public void tearDown() {
        PickerUtils.setPicker(null);
    }

    @Test
    public void startPickerOpensTheRegisteredPickerAndThePickGoesBackToTheCallerWithItsPath() {
        // The fake picker only records the mode it was opened with.
        PickerUtils.setPicker((a, mode, requestCode) -> opened.add(mode));
        PickerLauncher.getInstance().startPicker(activity, PickerConstants.PickerMode.PICKER_SINGLEPATH, CAMERA, 110);
        assertEquals(Collections.singletonList(PickerConstants.PickerMode.PICKER_SINGLEPATH), opened);
        assertSame(PickerConstants.PickerMode.PICKER_SINGLEPATH, PickerSettings.getInstance().getPickType());
        // The target turns a picked path into an intent for CAMERA in the activity's package,
        // carrying the path in the path extra.
        Intent back = PickTargetManager.getInstance().getTargetIntent("/sdcard/DCIM/face.jpg");
        assertEquals(new ComponentName(activity.getPackageName(), CAMERA), back.getComponent());
        assertEquals("/sdcard/DCIM/face.jpg", back.getStringExtra("path"));
    }

    @Test
    public void withNoPickerRegisteredNothingOpensAndNoTargetIsSet() {
        PickerUtils.setPicker(null); // the application registers one
        PickerLauncher.getInstance().startPicker(activity, PickerConstants.PickerMode.PICKER_MUTILLIST, CAMERA, 110);
        // Both null results rely on setUp having cleared the pick type and target.
        assertNull(PickerSettings.getInstance().getPickType());
        assertNull(PickTargetManager.getInstance().getTargetIntent("/sdcard/DCIM/face.jpg"));
    }
}
