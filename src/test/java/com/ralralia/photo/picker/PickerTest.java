/*
 * Tests the single and multi photo pickers as the album button's launcher opens them, over
 * coloured PNGs inserted into the registered media provider. Each photo's centre is a colour
 * square, so the grid is checked by drawing the whole window into a bitmap and sampling slot
 * centres. until() repeats looper time and drawing until a predicate on that frame holds. Taps go
 * to the grid view as motion events in its own coordinates, while pixel reads add the grid's
 * origin in the window. The paths and uris lists match grid order, newest first, only because
 * photos are saved in ascending taken time, and results go through result(), which also checks the
 * camera component.
 */
package com.ralralia.photo.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralia.photo.album.AlbumPage;
import com.ralralia.photo.album.SelectionInfo;
import com.ralralia.photo.album.SliderTipsView;
import com.ralralia.photo.app.ActivityState;
import com.ralralia.photo.data.MediaDataTest;
import com.ralralia.photo.glrenderer.CanvasGLCanvas;
import com.ralralia.photo.utils.PickerConstants.PickerMode;
import com.ralralia.photo.utils.PickerLauncher;
import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.host.MediaProvider;
import com.torrorex.photo.theme.DateUtils;
import com.torrorex.utils.DimenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/** The photo pickers on photos saved into the media provider stand-in, opened as the album button opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PickerTest {
    /**
     * Class name that result() expects as the component of every returned intent.
     */
    static final String CAMERA = "com.torrorex.photo.facescore.activity.FaceCameraActivity";
    /**
     * Frame size in pixels; at mdpi it matches the configured 480 x 800 dp screen.
     */
    private static final int W = 480, H = 800;
    /**
     * Five distinct opaque colours for saveColors, used oldest first.
     */
    private static final int[] COLORS = {Color.RED, 0xFF00C000, Color.BLUE, 0xFFFFC000, Color.MAGENTA};
    private Activity caller;
    /** Paths and uris in grid order: newest first. */
    private final List<String> paths = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    /**
     * Slot side and gap in pixels for the four-column grid.
     */
    private int slot, gap;

    @Before
    public void setUp() throws Exception {
        MediaProvider.register();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        gap = caller.getResources().getDimensionPixelSize(R.dimen.album_slot_gap);
        // Four columns with three gaps between them and none at the edges: 480 minus three gaps,
        // divided by four.
        slot = (W - 3 * gap) / 4;
    }

    /** A photo w x 160 in the colour, black left and right of its centre square. */
    private void save(String name, int color, long taken, int w) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        Bitmap bitmap = Bitmap.createBitmap(w, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(bitmap);
        // Limits drawing to the centre 160 px square; for w = 240 that is columns 40 to 200,
        // leaving black on either side.
        canvas.clipRect((w - 160) / 2, 0, (w + 160) / 2, 160);
        canvas.drawColor(color);
        ContentValues values = new ContentValues();
        values.put("datetaken", taken);
        // Width and height go into the row as well as into the PNG.
        values.put("width", w);
        values.put("height", 160);
        // Prepending keeps index 0 the newest, provided callers save in ascending taken time.
        paths.add(0, file.getAbsolutePath());
        uris.add(0, MediaDataTest.insertPng(caller, file, bitmap, values));
    }

    private void saveColors() throws Exception {
        // Taken times 1000 to 5000 ms, so c4 (magenta, 240 wide) is newest: the grid reads
        // magenta, yellow, blue, green, red.
        for (int i = 0; i < COLORS.length; i++) save("c" + i + ".png", COLORS[i], 1000L * (i + 1), i == 4 ? 240 : 160);
    }

    /** The album button's way in: the registered GalleryPicker must start this picker for request 110. */
    private <T extends Activity> T open(Class<T> picker, PickerMode mode, int maxcount) {
        PickerLauncher.getInstance().startPicker(caller, mode, CAMERA, 110);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The launcher must have started this picker class with request code 110.
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        assertEquals(110, started.requestCode);
        // maxcount is added to the started intent before building, so the picker sees it when it
        // is created.
        return Robolectric.buildActivity(picker, started.intent.putExtra("maxcount", maxcount)).setup().get();
    }

    private static Bitmap frame(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Forces a layout at exactly W x H, then draws the whole decor view, action bar included,
        // into a new bitmap.
        decor.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, W, H);
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Runs the main thread and draws until the frame passes (the loads and uploads run between frames). */
    static Bitmap until(Activity a, Predicate<Bitmap> done) throws InterruptedException {
        // At most 500 rounds of 20 ms looper time, after which the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Bitmap b = frame(a);
            if (done.test(b)) return b;
            // Gives real time to work outside the main looper; idleFor only advances the looper's
            // clock.
            Thread.sleep(5);
        }
        fail("the grid never showed what was expected");
        return null;
    }

    private static Bitmap frames(Activity a, int n) {
        Bitmap b = null;
        for (int i = 0; i < n; i++) {
            // Each frame steps 40 ms, so n frames span n × 40 ms: 5 frames give 200 ms and 15 give
            // 600 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            b = frame(a);
        }
        return b;
    }

    static void saveScreen(Bitmap screen, String name) throws Exception {
        // Relative to the working directory; the PNG is only for viewing and is never asserted.
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static int[] gridOrigin(Activity a) {
        int[] origin = new int[2];
        // Where the grid view sits in the window, used to map slot coordinates into frame pixels.
        a.findViewById(R.id.gl_root_view).getLocationInWindow(origin);
        return origin;
    }

    /** The frame's pixel at (dx, dy) inside slot i. */
    private int pixel(Activity a, Bitmap b, int i, int dx, int dy) {
        int[] o = gridOrigin(a);
        // Slot i is in column i % 4 and row i / 4; slot 5, for example, starts one slot plus one
        // gap right of and below the origin.
        return b.getPixel(o[0] + (i % 4) * (slot + gap) + dx, o[1] + (i / 4) * (slot + gap) + dy);
    }

    private boolean showsColors(Activity a, Bitmap b, int... colors) {
        // Only the given leading slots are checked, at their centres; slots after them may show
        // anything.
        for (int i = 0; i < colors.length; i++) if (pixel(a, b, i, slot / 2, slot / 2) != colors[i]) return false;
        return true;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled after dispatch, returning the event to the pool.
        event.recycle();
    }

    private void tap(Activity a, int i) {
        View root = a.findViewById(R.id.gl_root_view);
        // Slot i's centre in grid-view coordinates; no origin is added because the event goes to
        // that view.
        float x = (i % 4) * (slot + gap) + slot / 2f, y = (i / 4) * (slot + gap) + slot / 2f;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent result(Activity picker) {
        // The picker must already be finishing with RESULT_OK when this is called.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        // The result intent's component must be the camera class in the picker's own package.
        assertEquals(new ComponentName(picker.getPackageName(), CAMERA), data.getComponent());
        return data;
    }

    @Test
    public void singlePickerShowsTheThumbnailsUprightAndATapReturnsThatPhotoAfterTheAlbumChanges() throws Exception {
        saveColors();
        PickerPhotoActivity picker = open(PickerPhotoActivity.class, PickerMode.PICKER_SINGLEPATH, 0);
        Bitmap grid = until(picker, b -> showsColors(picker, b, Color.MAGENTA, 0xFFFFC000, Color.BLUE, 0xFF00C000, Color.RED));
        saveScreen(grid, "picker-grid");
        // a thumbnail fills its square slot to the corners, not turned; a wider photo with its centre square
        for (int[] c : new int[][] {{1, 1}, {slot - 2, 1}, {1, slot - 2}, {slot - 2, slot - 2}}) {
            // All four corners of the magenta slot are magenta, so the 240-wide photo is cut to
            // its centre square, which fills the slot.
            assertEquals(Color.MAGENTA, pixel(picker, grid, 0, c[0], c[1]));
        }
        assertEquals("Select image", ((TextView) picker.getActionBar().getCustomView().findViewById(R.id.title_iv)).getText().toString());

        // a new photo comes first once the provider tells of it; the others move one slot on
        save("new.png", Color.CYAN, 9000, 160);
        // The cyan photo, taken at 9000 ms, is also prepended to paths, so paths still matches the
        // grid.
        until(picker, b -> showsColors(picker, b, Color.CYAN, Color.MAGENTA));
        // Slot 2 is now the yellow c3, which is paths.get(2).
        tap(picker, 2);
        Intent data = result(picker);
        assertEquals(paths.get(2), data.getStringExtra("path"));
        assertEquals(paths.get(2), data.getStringExtra("get-content"));
    }

    @Test
    public void multiPickerTogglesUpToMaxcountAndOkReturnsTheChosenPathsInOrder() throws Exception {
        saveColors();
        PickerPhotoMutilActivity picker = open(PickerPhotoMutilActivity.class, PickerMode.PICKER_MUTILLIST, 2);
        until(picker, b -> showsColors(picker, b, Color.MAGENTA, 0xFFFFC000, Color.BLUE, 0xFF00C000));
        ImageView ok = picker.findViewById(R.id.iv_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        // With nothing chosen, ok is shown but not clickable, and clicking it does not finish the
        // activity.
        assertFalse(ok.isClickable());
        ok.performClick();
        assertFalse(picker.isFinishing());
        // the select bar's select-all takes the first ones up to maxcount; again: none
        TextView title = picker.getActionBar().getCustomView().findViewById(R.id.title_iv);
        View all = picker.getActionBar().getCustomView().findViewById(R.id.iv_left);
        all.performClick();
        // Select all takes the first slots up to maxcount, two here.
        assertEquals("2 items selected", title.getText().toString());
        assertTrue(ok.isClickable());
        all.performClick();
        assertEquals("0 items selected", title.getText().toString());
        assertFalse(ok.isClickable());

        tap(picker, 3);
        // pressed, the photo shows inside the frame and the frame keeps off the next photo
        Bitmap pressed = frame(picker);
        // The pressed slot 3 still shows green at its centre.
        assertEquals(0xFF00C000, pixel(picker, pressed, 3, slot / 2, slot / 2));
        // Slot 2's rightmost column stays blue, so the frame drawn around slot 3 does not reach
        // into it.
        assertEquals(Color.BLUE, pixel(picker, pressed, 2, slot - 1, slot / 2));
        tap(picker, 1);
        // Slots 3 and 1 are chosen, so slot 0 would be a third and is refused.
        tap(picker, 0); // a third one is past maxcount
        // Choosing slot 3 again releases it, making room for slot 4.
        tap(picker, 3); // chosen again: let go
        tap(picker, 4);
        assertEquals("2 items selected", title.getText().toString());
        assertTrue(ok.isClickable());
        ok.performClick();
        Intent data = result(picker);
        // Slot 1 and then slot 4, the order they were chosen, which here is also grid order.
        assertEquals(Arrays.asList(paths.get(1), paths.get(4)), data.getStringArrayListExtra("get-content-mutil"));
    }

    @Test
    public void moreOpensAnotherAppsPickerAndItsImageReturnsLikeATap() throws Exception {
        saveColors();
        PickerPhotoActivity picker = open(PickerPhotoActivity.class, PickerMode.PICKER_SINGLEPATH, 0);
        // layout_more starts another app's image picker for a result.
        picker.findViewById(R.id.layout_more).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        assertEquals(AlbumPage.REQUEST_GET_CONTENT, request.requestCode);
        // A cancelled result leaves the picker open.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
        // An OK result carrying uri 3 maps back to that photo's file path, the same path a tap on
        // slot 3 returns.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uris.get(3)));
        assertEquals(paths.get(3), result(picker).getStringExtra("path"));
    }

    @Test
    public void canvasDialogMakesATexturedCanvasOfTheChosenSizeAndReturnsIt() throws Exception {
        PickerPhotoActivity picker = open(PickerPhotoActivity.class, PickerMode.PICKER_SINGLEPATH, 0);
        // layout_canvas opens a CanvasDialog; idling lets it show.
        picker.findViewById(R.id.layout_canvas).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CanvasDialog dialog = (CanvasDialog) ShadowDialog.getLatestDialog();
        // tv_texture switches the dialog to its texture swatches.
        dialog.findViewById(R.id.tv_texture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView swatches = dialog.findViewById(R.id.selector_container);
        // The third swatch; the test expects its texture to be texture_3.png, read below.
        swatches.getChildAt(2).findViewById(R.id.cell).performClick();
        dialog.findViewById(R.id.nice_spinner).performClick();
        // Item 1 of the size spinner, whose label is checked next; the canvas it makes is expected
        // to be 1080 px square.
        shadowOf(picker.getApplication()).getLatestListPopupWindow().performItemClick(1);
        assertEquals("Instagram Post", ((TextView) dialog.findViewById(R.id.nice_spinner)).getText().toString());
        // tv_sure writes the canvas, returns its path and closes the dialog.
        dialog.findViewById(R.id.tv_sure).performClick();

        String path = result(picker).getStringExtra("path");
        assertTrue(path.endsWith(File.separator + "newcanvas.jpg"));
        assertFalse(dialog.isShowing());
        Bitmap canvas = BitmapFactory.decodeFile(path);
        assertEquals(1080, canvas.getWidth());
        assertEquals(1080, canvas.getHeight());
        int texture;
        // Only the texture's top-left pixel is used as the reference colour.
        try (InputStream in = picker.getAssets().open("texture/background/texture_3.png")) {
            texture = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        for (int[] p : new int[][] {{5, 5}, {700, 1000}}) {
            int c = canvas.getPixel(p[0], p[1]);
            // A summed channel difference under 12 allows for JPEG loss while still telling the
            // texture apart from other colours.
            assertTrue(Math.abs(Color.red(c) - Color.red(texture)) + Math.abs(Color.green(c) - Color.green(texture))
                    + Math.abs(Color.blue(c) - Color.blue(texture)) < 12);
        }
    }

    @Test
    public void scrollingShowsTheYearMonthOfThePhotoAtTheThumbUntilTheFingerLifts() throws Exception {
        // 40 grey photos; the first 20 saved carry the older time, so after prepending they take
        // grid slots 20 to 39, and the newer ones take 0 to 19.
        for (int i = 0; i < 40; i++) save("s" + i + ".png", Color.GRAY, i < 20 ? 1552000000000L : 1637000000000L, 160);
        PickerPhotoActivity picker = open(PickerPhotoActivity.class, PickerMode.PICKER_SINGLEPATH, 0);
        until(picker, b -> showsColors(picker, b, Color.GRAY));
        View root = picker.findViewById(R.id.gl_root_view);
        // Largest scroll offset: ten rows (40 photos at four per row) less the last gap, minus the
        // view's height.
        int limit = 10 * (slot + gap) - gap - root.getHeight();
        touch(root, MotionEvent.ACTION_DOWN, 100, 600);
        // Twenty moves of 20 px, from the down at 600 up to 200, drag the content 400 px.
        for (int y = 580; y >= 200; y -= 20) touch(root, MotionEvent.ACTION_MOVE, 100, y);
        // scrolled 400 px of limit: the photo at the thumb (400 * 39 / limit) is an old one
        assertTrue(400 * 39 / limit >= 20 && 400 <= limit);
        // Five 40 ms frames let the tip appear while the finger is still down.
        Bitmap shown = frames(picker, 5);

        // the same tip drawn alone, where the thumb's tip is: the tip's box is the same
        SliderTipsView expected = new SliderTipsView(picker);
        // The tip is expected 4 dp in from the right edge.
        expected.setTipsX(root.getWidth() - DimenUtils.dpToPx(picker, 4));
        int thumb = DimenUtils.dpToPx(picker, 48);
        // The 48 dp thumb travels over the height less its own size in proportion to 400 / limit,
        // and the tip is centred on the thumb.
        expected.setTipsY(400 * (root.getHeight() - thumb) / limit + thumb / 2);
        // The older time formatted as year and month, as the tip shows it.
        expected.setText(DateUtils.formatDate(new Date(1552000000000L), DateUtils.FORMAT_YEAR_MONTH));
        Bitmap alone = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        expected.render(new CanvasGLCanvas(new Canvas(alone)));
        int[] o = gridOrigin(picker);
        int boxes = 0;
        // Samples every second pixel each way, and only fully opaque pixels of the tip drawn alone
        // are compared.
        for (int x = 0; x < root.getWidth(); x += 2) {
            for (int y = 0; y < root.getHeight(); y += 2) {
                if (Color.alpha(alone.getPixel(x, y)) == 255) {
                    boxes++;
                    assertEquals(alone.getPixel(x, y), shown.getPixel(o[0] + x, o[1] + y));
                }
            }
        }
        // More than 100 such samples shows the tip drawn alone actually has something to compare.
        assertTrue(boxes > 100);

        touch(root, MotionEvent.ACTION_UP, 100, 200);
        // 15 frames, 600 ms, after the finger lifts.
        Bitmap after = frames(picker, 15);
        int hidden = 0;
        for (int x = 0; x < root.getWidth(); x += 2) {
            for (int y = 0; y < root.getHeight(); y += 2) {
                if (Color.alpha(alone.getPixel(x, y)) == 255 && after.getPixel(o[0] + x, o[1] + y) != alone.getPixel(x, y)) hidden++;
            }
        }
        // More than half of the tip's samples must have changed, so the tip is gone or fading.
        assertTrue(hidden > boxes / 2);
    }

    @Test
    public void backOnTheAlbumPageGoesUpToTheAlbumSetWithThePickFlags() throws Exception {
        PickerPhotoActivity picker = open(PickerPhotoActivity.class, PickerMode.PICKER_SINGLEPATH, 0);
        // Back on the album page goes up to the album set instead of finishing.
        picker.onBackPressed();
        ActivityState top = picker.getStateManager().getTopState();
        assertSame(SelectionInfo.class, top.getClass());
        // The album set state gets media path 1 from the data manager and keeps the get-content
        // flag.
        assertEquals(picker.getDataManager().getMediaPath(1), top.getData().getString("media-path"));
        assertTrue(top.getData().getBoolean("get-content"));
        assertFalse(picker.isFinishing());
    }
}
