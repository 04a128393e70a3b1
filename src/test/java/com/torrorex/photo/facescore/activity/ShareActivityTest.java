/*
 * Tests ShareActivity under Robolectric, using a shadow package manager and the provider that
 * MediaProvider.register sets up for MediaStore URIs. Before each test a small JPEG is saved
 * through FileUtils into external storage, which gives it a row in the images table. Each test
 * then launches the activity with that path and a kind, taps a channel in its grid and reads the
 * intent it started. The install helper adds fake apps that answer ACTION_SEND for one MIME type.
 * dataOf maps a sent content URI back to its file path, so the tests can check that every share
 * points at the saved file.
 */
package com.torrorex.photo.facescore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.host.MediaProvider;
import com.torrorex.photo.facescore.util.FileUtils;
import com.torrorex.utils.share.ShareTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String path;

    @Before
    public void savedImageInTheMediaProvider() {
        // With checkActivities on, a startActivity that no installed activity resolves throws
        // instead of being recorded, so a missing app cannot pass unnoticed.
        shadowOf(app).checkActivities(true);
        // Storage has to read as mounted for FileUtils to write; one test later switches it to
        // removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaProvider.register();
        String dir = FileUtils.getExternalStoragePath() + "/face_score/image_save";
        FileUtils.saveBitmap(app, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), dir, "shot.jpg");
        // This is the same path saveBitmap writes to, folder plus separator plus name.
        path = dir + File.separator + "shot.jpg";
    }

    static void install(String pkg, String cls, String label, String type) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, cls);
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        // The label is set on the returned info and written back so the package manager stores it.
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        pm.addIntentFilterForActivity(component, filter);
    }

    private ShareActivity launch(String path, String kind) {
        Intent intent = new Intent(app, ShareActivity.class).putExtra("path", path).putExtra("kind", kind);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Runs whatever the activity posted to the main looper during setup before the test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps channel i of the grid: 0 Instagram, 1 Facebook, 2 Twitter, 3 More. */
    private void tap(ShareActivity activity, int i) {
        RecyclerView grid = activity.findViewById(R.id.rv_share);
        // findViewHolderForAdapterPosition returns a holder only for a row that has been laid out;
        // the click goes to layout_root inside the item.
        grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout_root).performClick();
        // Idling lets work the click posted run before the test reads the started intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dataOf(Uri uri) {
        // The _data column holds a MediaStore row's file path; the URI is used as the failure
        // message so a missing row names itself.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            assertTrue(uri.toString(), c.moveToFirst());
            return c.getString(0);
        }
    }

    @Test
    public void showsTheImageAtPathAndFinishesWithoutOne() {
        ShareActivity activity = launch(path, "image");
        assertFalse(activity.isFinishing());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_image)).getDrawable();
        // The shown bitmap keeps the saved 30 x 20 size.
        assertEquals(30, shown.getBitmap().getWidth());
        assertEquals(20, shown.getBitmap().getHeight());
        // With a null path the activity finishes during setup.
        assertTrue(launch(null, "image").isFinishing());
    }

    @Test
    public void eachChannelSendsThePathToItsApp() throws Exception {
        String[] packages = {"com.instagram.android", "com.facebook.katana", "com.twitter.android"};
        // Each fake app accepts any type, so these installs serve the image taps and the later
        // video tap.
        for (String pkg : packages) install(pkg, pkg + ".Share", pkg, "*/*");
        ShareActivity activity = launch(path, "image");
        for (int i = 0; i < 3; i++) {
            tap(activity, i);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals("image/*", sent.getType());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(stream.toString(), stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
            assertEquals(path, dataOf(stream));
        }
        // any other kind shares as a video, from the provider's video table
        ContentValues video = new ContentValues();
        video.put(MediaStore.MediaColumns.DATA, path);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        activity = launch(path, "video");
        tap(activity, 2);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("video/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void aChannelWhoseAppIsMissingStartsNothing() throws Exception {
        // Only channel 1's app is present, and only for images.
        install("com.facebook.katana", "com.facebook.katana.Share", "Facebook", "image/*");
        ShareActivity activity = launch(path, "image");
        tap(activity, 0); // Instagram is not installed
        // Because checkActivities is on, a start to the absent app would have thrown; the activity
        // has to start nothing and stay open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreListsTheTargetsAndSendsToThePickedOne() throws Exception {
        install("org.example.mail", "org.example.mail.Send", "Mail", "image/*");
        install("org.example.chat", "org.example.chat.Send", "Chat", "image/*");
        // Two apps take images and one takes only video, so an image share should list exactly two
        // targets.
        install("org.example.player", "org.example.player.Send", "Player", "video/*");
        ShareActivity activity = launch(path, "image");
        tap(activity, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.gv_share);
        assertEquals(2, grid.getAdapter().getCount());
        // The test does not fix the dialog's order, so Chat's position is looked up.
        int chat = "Chat".equals(((ShareTarget) grid.getAdapter().getItem(0)).label.toString()) ? 0 : 1;
        assertEquals("Chat", ((ShareTarget) grid.getAdapter().getItem(chat)).label.toString());
        // A null view still reaches the grid's item listener with the position and id.
        grid.performItemClick(null, chat, chat);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The picked target is addressed by full component, while channel taps set only the
        // package.
        assertEquals(new ComponentName("org.example.chat", "org.example.chat.Send"), sent.getComponent());
        assertEquals("image/*", sent.getType());
        assertEquals(path, dataOf(sent.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreWithNoTargetOrNoStorageClosesAtOnce() throws Exception {
        ShareActivity activity = launch(path, "image");
        tap(activity, 3);
        // With no app installed, a dialog is built but does not stay showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        install("org.example.mail", "org.example.mail.Send", "Mail", "image/*");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(activity, 3);
        // Now a target exists but storage reads as removed, and the dialog again does not stay
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPictureThatCannotBeWrittenGetsNoGalleryRow() {
        String dir = path + "/sub"; // under a file: no folder can be made
        // saveBitmap returns false when the folder cannot be made.
        assertFalse(FileUtils.saveBitmap(app, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), dir, "lost.jpg"));
        // No images row may be left behind for the file that failed to write.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{dir + File.separator + "lost.jpg"}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void cancelFinishes() {
        ShareActivity activity = launch(path, "image");
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adCloseHidesTheAdAreaKeepingItsSpace() {
        ShareActivity activity = launch(path, "image");
        activity.findViewById(R.id.iv_ad_close_2).performClick();
        // INVISIBLE rather than GONE keeps the ad area's space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_google_base).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
