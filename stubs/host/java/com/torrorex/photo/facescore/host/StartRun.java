package com.torrorex.photo.facescore.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Host stand-in for a device: launches the launcher activity under Robolectric with the stand-ins
 * registered, grants what a user would allow, lets each screen run without input and follows the
 * activity it starts. A PNG of each screen reached goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    static final String LAUNCHER = "com.torrorex.photo.facescore.activity.SplashActivity";
    static final int MAX_SCREENS = 6;
    static final int STEPS_PER_SCREEN = 60;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaProvider.register();
        Intent next = new Intent().setClassName(app, LAUNCHER);
        try {
            Class.forName(LAUNCHER);
        } catch (ClassNotFoundException e) {
            System.out.println("start: " + LAUNCHER + " does not compile yet; nothing to launch");
            return;
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().visible().get();
            Intent started = null;
            for (int step = 0; step < STEPS_PER_SCREEN && started == null; step++) {
                Thread.sleep(20); // background threads (camera frames, detection) run in real time
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                started = shadowOf(activity).getNextStartedActivity();
            }
            File png = save(activity, screen);
            System.out.println("start: screen " + screen + " " + cls.getSimpleName() + " -> " + png);
            next = started != null && started.getComponent() != null ? started : null;
        }
    }

    static File save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fo = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        return out;
    }
}
