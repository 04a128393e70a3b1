package com.torrorex.photo.facescore.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.torrorex.photo.facescore.activity.FaceRaterShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Host stand-in for a device: launches the launcher activity under Robolectric with the stand-ins
 * registered, grants what a user would allow, lets each screen run without input and follows the
 * activity it starts. A PNG of each screen reached goes to target/screens/. The phone (480 x 800)
 * has its external storage mounted; the user's face is before the camera (a drawn scene for the
 * scene camera); the score server stand-in runs and FaceRaterShowActivity.SCORE_UPLOAD_URL points
 * at it. On a screen with a camera preview, whose GL drawing is blank here, the PNG shows the scene
 * where the preview is, as the preview would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartRun {
    static final String LAUNCHER = "com.torrorex.photo.facescore.activity.SplashActivity";
    static final int MAX_SCREENS = 6;
    static final int STEPS_PER_SCREEN = 60;
    static Bitmap scene;

    @Test
    public void run() throws Exception {
        scene = drawScene();
        Application app = RuntimeEnvironment.getApplication();
        MediaProvider.register();
        ShadowChoreographer.setPaused(true); // the clock moves only with the steps below
        ShadowSceneCamera.setScene(scene);
        Intent next = new Intent().setClassName(app, LAUNCHER);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScoreServer server = ScoreServer.start();
        FaceRaterShowActivity.SCORE_UPLOAD_URL = server.getUrl();
        try {
            follow(next);
        } finally {
            server.stop();
        }
    }

    /**
     * Each screen runs until it starts another; as on a device, the one it leaves is paused, then
     * stopped once the next is up, and destroyed when it has finished.
     */
    private void follow(Intent next) throws Exception {
        ActivityController<? extends Activity> left = null;
        List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            if (left != null) {
                left.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup().visible();
            if (left != null) {
                stopped.add(left.stop());
            }
            Activity activity = controller.get();
            Intent started = null;
            for (int step = 0; step < STEPS_PER_SCREEN && started == null; step++) {
                Thread.sleep(20); // background threads (camera frames, detection) run in real time
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                started = shadowOf(activity).getNextStartedActivity();
                for (Iterator<ActivityController<? extends Activity>> it = stopped.iterator(); it.hasNext(); ) {
                    ActivityController<? extends Activity> back = it.next();
                    if (back.get().isFinishing()) {
                        back.destroy();
                        it.remove();
                    }
                }
            }
            left = controller;
            File png = save(activity, screen);
            System.out.println("start: screen " + screen + " " + cls.getSimpleName() + " -> " + png);
            next = started != null && started.getComponent() != null ? started : null;
        }
    }

    static File save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Drawable background = content.getBackground();
        if (hasPreview(content)) {
            content.setBackground(new BitmapDrawable(activity.getResources(), scene));
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        content.setBackground(background);
        File out = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fo = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        return out;
    }

    private static boolean hasPreview(View view) {
        if (view instanceof GLSurfaceView) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasPreview(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** A person before the phone: a skin-tone face with dark hair, brows, eyes and mouth, and shoulders. */
    static Bitmap drawScene() {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF8FA8C0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF2E4A6B);
        canvas.drawOval(new RectF(60, 560, 420, 900), paint);
        paint.setColor(0xFF3B2A1E);
        canvas.drawOval(new RectF(140, 190, 340, 400), paint);
        paint.setColor(0xFFF0C8A0);
        canvas.drawOval(new RectF(155, 230, 325, 480), paint);
        paint.setColor(0xFF231A14);
        for (int side = -1; side <= 1; side += 2) {
            float ex = 240 + side * 34;
            canvas.drawOval(new RectF(ex - 15, 318, ex + 15, 334), paint);
            canvas.drawRect(ex - 18, 296, ex + 18, 303, paint);
        }
        paint.setColor(0xFF5A1E1E);
        canvas.drawOval(new RectF(208, 412, 272, 430), paint);
        return bitmap;
    }
}
