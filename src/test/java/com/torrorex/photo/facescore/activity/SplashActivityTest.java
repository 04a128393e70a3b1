/*
 * Tests SplashActivity's permission flow under Robolectric. The splash asks for the camera
 * permission alone, then for both storage permissions. Each request shows up as a started activity
 * that the test answers through answer. Once everything is granted and enough looper time has
 * passed, the splash opens the camera screen. A second test refuses the camera ten times and
 * expects a toast and no navigation.
 */
package com.torrorex.photo.facescore.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.util.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Instrumented so that the splash's System.currentTimeMillis is the test's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torrorex.photo.facescore.activity.SplashActivity")
public class SplashActivityTest {
    private SplashActivity activity;

    @Before
    public void setUp() throws Exception {
        // the permission flags are process-wide; a new test is a new process
        PermissionUtils.handlePermissionResult(PermissionUtils.REQUEST_CODE_CAMERA, new String[0], new int[0]);
        // An empty result for each request code is used to reset the flags that PermissionUtils
        // keeps before each test.
        PermissionUtils.handlePermissionResult(PermissionUtils.REQUEST_CODE_STORAGE, new String[0], new int[0]);
        // setup() runs onCreate, which issues the first request before the test starts answering.
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(50); // the splash timer thread
    }

    private void idle(long millis) {
        // idleFor moves the looper clock forward and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user answers the request on screen, as the system returns it; the splash asks again 100 ms later. */
    private void answer(String[] asked, boolean grant) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The request intent carries the asked names, and the assertion fixes both their order and
        // their grouping.
        assertArrayEquals(asked, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // Granting on the shadow application makes later permission checks agree with the answer.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The answer is delivered as the result of that request intent, which the platform routes
        // to onRequestPermissionsResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle(100);
    }

    @Test
    public void asksForTheCameraThenStorageThenOpensTheCameraScreenAfterOneSecond() {
        answer(new String[]{CAMERA}, true);
        answer(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, true);
        idle(700); // 900 ms after onCreate
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Together with the two 100 ms answers, 700 ms shows no start, and 150 ms more, 1050 ms
        // after onCreate, shows the camera screen, so the delay falls between 900 and 1050 ms.
        idle(150);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceCameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterTenRefusalsItSaysThePermissionsAreNeededAndStays() {
        for (int i = 0; i < 10; i++) {
            // This check runs before each answer, so no toast may appear until the tenth refusal
            // has been given.
            assertNull(ShadowToast.getLatestToast());
            answer(new String[]{CAMERA}, false);
        }
        assertEquals(activity.getString(R.string.must_allow_permissions), ShadowToast.getTextOfLatestToast());
        idle(2000);
        // Two more seconds pass with no start and no finish: the splash stays put.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
