/*
 * Tests the album set page of the pickers against four PNGs in three folders (DCIM/Camera, Food,
 * Travel) inserted into the registered media provider. Checks run on whole-window frames drawn by
 * PickerTest.until. covers() samples each album cell's cover colour, and label() compares each
 * cell's label band pixel by pixel with an AlbumSetLabel drawn on its own. tapAlbum() and menu()
 * drive the grid and the bar's popup menus. Sort and group choices change the album list, and
 * FilterState.filterType is static, so tearDown resets it after each test. Cell geometry comes
 * from the slot gap and top padding dimensions at 480 dp wide and mdpi, where one dp is one pixel.
 */
package com.ralralia.photo.picker;

import static com.ralralia.photo.picker.PickerTest.CAMERA;
import static com.ralralia.photo.picker.PickerTest.gridOrigin;
import static com.ralralia.photo.picker.PickerTest.result;
import static com.ralralia.photo.picker.PickerTest.saveScreen;
import static com.ralralia.photo.picker.PickerTest.touch;
import static com.ralralia.photo.picker.PickerTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.photo.album.AlbumPage;
import com.ralralia.photo.album.AlbumSetLabel;
import com.ralralia.photo.album.LayoutConfig;
import com.ralralia.photo.album.SelectionInfo;
import com.ralralia.photo.app.FilterState;
import com.ralralia.photo.data.MediaDataTest;
import com.ralralia.photo.utils.BucketIds;
import com.ralralia.photo.utils.PickTargetManager;
import com.ralralia.photo.utils.PickerConstants.PickerMode;
import com.ralralia.photo.utils.PickerLauncher;
import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.host.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The album set page (album picker, and up from the photo pickers) on photos in three folders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AlbumPickerTest {
    /**
     * Opaque cover colours; pixels are compared exactly, so they must differ from red, blue and
     * black.
     */
    private static final int GREEN = 0xFF00C000, YELLOW = 0xFFFFC000;
    private static final long MAY = 1715731200000L, JUNE = 1718409600000L; // the 15th, 2024, 0:00 UTC
    private Activity caller;
    /**
     * Absolute paths of the Food photos, newest first, because save() prepends each one and they
     * are saved oldest first.
     */
    private final List<String> food = new ArrayList<>();
    /**
     * Cell side, gap between cells, and offset of the first row from the grid's top, all in
     * pixels.
     */
    private int slot, gap, top;

    @Before
    public void setUp() throws Exception {
        MediaProvider.register();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        gap = caller.getResources().getDimensionPixelSize(R.dimen.albumset_slot_gap);
        // The first row starts one gap below the top padding.
        top = caller.getResources().getDimensionPixelSize(R.dimen.albumset_padding_top) + gap;
        // Two columns with a gap on each side and one between them; with an 8 px gap, for example,
        // (480 - 24) / 2 = 228.
        slot = (480 - 3 * gap) / 2;
        // The camera photo has no place, so grouping by location files it under no location; the
        // two Food photos lie close together, as do the Travel ones.
        save("DCIM/Camera", "c.png", Color.RED, MAY + 3000);
        save("Food", "f1.png", GREEN, MAY + 1000, 48.8566, 2.3522);
        save("Food", "f2.png", GREEN, MAY + 2000, 48.8571, 2.3517);
        save("Travel", "t.png", Color.BLUE, MAY + 5000, 35.6762, 139.6503);
    }

    @After
    public void tearDown() {
        // Puts the static grouping back to 1; the menu test leaves it at 2, and without this it
        // would carry into later tests.
        FilterState.filterType = 1;
    }

    private void save(String folder, String name, int color, long taken, double... place) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ContentValues values = new ContentValues();
        values.put("datetaken", taken);
        // Only a two-value place sets latitude and longitude; any other count stores neither.
        if (place.length == 2) {
            values.put("latitude", place[0]);
            values.put("longitude", place[1]);
        }
        MediaDataTest.insertPng(caller, file, bitmap, values);
        // Prepending Food paths keeps food.get(0) the newest Food photo.
        if (folder.equals("Food")) food.add(0, file.getAbsolutePath());
    }

    private static String album(String folder) {
        // The album path the picker returns for a folder: /local/image/ followed by the folder's
        // bucket id.
        return "/local/image/" + BucketIds.bucketId(folder, true);
    }

    /** Whether the albums' covers (above their labels) show these colours in this order, and no more albums. */
    private boolean covers(Activity a, Bitmap b, int... colors) {
        // Window coordinates of the grid; cells are offset by this because the frame covers the
        // whole window.
        int[] o = gridOrigin(a);
        // Goes one past the given colours, and that extra cell must be black, so an unexpected
        // extra album fails the check.
        for (int i = 0; i <= colors.length; i++) {
            // Samples the cell's horizontal centre a third of the way down, which stays above the
            // label band at the bottom.
            int c = b.getPixel(o[0] + gap + (i % 2) * (slot + gap) + slot / 2, o[1] + top + (i / 2) * (slot + gap) + slot / 3);
            if (i < colors.length ? c != colors[i] : c != Color.BLACK) return false;
        }
        return true;
    }

    private void tapAlbum(Activity a, int i) {
        View root = a.findViewById(R.id.gl_root_view);
        // Touches use grid-view coordinates, so no window origin is added here; each touch lands
        // on the cell's centre.
        float x = gap + (i % 2) * (slot + gap) + slot / 2f, y = top + (i / 2) * (slot + gap) + slot / 2f;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
        // Idling delivers whatever the tap posted, such as the result or the next page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that album i shows the label of title, count and type across the bottom of its cover of colour. */
    private void label(Activity a, Bitmap b, int i, int color, String title, int count, int type) {
        AlbumSetLabel.LabelSpec spec = LayoutConfig.AlbumSetConfig.getInstance(a).labelStyle;
        // Builds the expected cell: the plain cover colour with the label drawn along its bottom
        // edge.
        Bitmap expected = Bitmap.createBitmap(slot, slot, Bitmap.Config.ARGB_8888);
        expected.eraseColor(color);
        Bitmap label = new AlbumSetLabel(a, spec).createLabel(title, count, type, slot);
        new Canvas(expected).drawBitmap(label, 0, slot - spec.labelBackgroundHeight, null);
        int[] o = gridOrigin(a);
        int x0 = o[0] + gap + (i % 2) * (slot + gap), y0 = o[1] + top + (i / 2) * (slot + gap), differ = 0, text = 0;
        // Only the rows of the label band are compared.
        for (int y = slot - spec.labelBackgroundHeight; y < slot; y++) {
            for (int x = 0; x < slot; x++) {
                if (b.getPixel(x0 + x, y0 + y) != expected.getPixel(x, y)) differ++;
                if (Color.red(expected.getPixel(x, y)) > 200 && Color.green(expected.getPixel(x, y)) > 200) text++;
            }
        }
        // Fewer than 40 differing pixels allows small drawing differences while still catching a
        // wrong title, count or icon.
        assertTrue(title, differ < 40);
        // Makes sure the expected label has bright text pixels at all, so an empty label cannot
        // pass the comparison above.
        assertTrue(text > 30);
        // The bottom-right corner's red must fall below 0xA0; for red and yellow covers this shows
        // the band darkening them.
        assertTrue(Color.red(b.getPixel(x0 + slot - 2, y0 + slot - 2)) < 0xA0); // the band darkens the cover
    }

    /** Opens the album set bar's menu (or the submenu an item opens) and picks the item at position. */
    private static List<String> menu(Activity a, int position) {
        // The popup opened last, whether that is the bar's menu or a submenu opened by one of its
        // items.
        ListView list = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) labels.add((String) list.getItemAtPosition(i));
        // A negative position only reads the items; otherwise the item is clicked after the labels
        // have been read.
        if (position >= 0) list.performItemClick(null, position, 0);
        return labels;
    }

    @Test
    public void albumPickerShowsEachAlbumsCoverUnderItsLabelAndATapReturnsTheAlbumsPath() throws Exception {
        // The picker's result must name the camera class set here, which PickerTest.result checks.
        PickTargetManager.getInstance().setTarget(caller, CAMERA);
        PickerAlbumActivity picker = Robolectric.buildActivity(PickerAlbumActivity.class).setup().get();
        // by date: the camera first, every image after the first album, then the folders newest first
        Bitmap b = until(picker, f -> covers(picker, f, Color.RED, Color.BLUE, Color.BLUE, GREEN));
        saveScreen(b, "album-set");
        assertEquals("Select album", ((TextView) picker.getActionBar().getCustomView().findViewById(R.id.title_iv)).getText().toString());
        // each label lies across the bottom of its cover: title, count and the icon of its type (the camera's)
        label(picker, b, 0, Color.RED, "DCIM/Camera", 1, 3);
        // The all-images album counts all four photos and uses the newest one, the blue Travel
        // photo, as its cover.
        label(picker, b, 1, Color.BLUE, "Allimage", 4, 0);
        label(picker, b, 3, GREEN, "Food", 2, 0);

        // Cell 2 is Travel in date order; its path is returned under two extras.
        tapAlbum(picker, 2);
        Intent data = result(picker);
        assertEquals(album("Travel"), data.getStringExtra(PickerActivity.ALBUM_PATH));
        assertEquals(album("Travel"), data.getStringExtra("path"));
    }

    @Test
    public void theBarsMenuOpensTheGroupAndSortSubmenusAndASortChoiceReSortsTheAlbums() throws Exception {
        PickerAlbumActivity picker = Robolectric.buildActivity(PickerAlbumActivity.class).setup().get();
        until(picker, f -> covers(picker, f, Color.RED, Color.BLUE, Color.BLUE, GREEN));
        // edit_tv opens the bar's menu; position 2 is Sort, whose submenu the next call reads and
        // answers.
        picker.getActionBar().getCustomView().findViewById(R.id.edit_tv).performClick();
        assertEquals(Arrays.asList("New folder", "Group by", "Sort", "Gallery"), menu(picker, 2));
        // By name lists only the folders, in name order DCIM/Camera, Food, Travel, so the covers
        // are red, green, blue.
        assertEquals(Arrays.asList("By name", "By date"), menu(picker, 0));
        until(picker, f -> covers(picker, f, Color.RED, GREEN, Color.BLUE)); // by name: no synthetic albums
        picker.getActionBar().getCustomView().findViewById(R.id.edit_tv).performClick();
        menu(picker, 2);
        // Sort again and then By date restores the first order.
        menu(picker, 1);
        until(picker, f -> covers(picker, f, Color.RED, Color.BLUE, Color.BLUE, GREEN));

        picker.getActionBar().getCustomView().findViewById(R.id.edit_tv).performClick();
        menu(picker, 1);
        List<String> groups = Arrays.asList("Albums", "Times", "Locations", "Tags");
        // The Group by submenu; position 1 is Times, which sets the static filter type to 2.
        assertEquals(groups, menu(picker, 1));
        assertEquals(2, FilterState.filterType);
        // grouped otherwise, the bar's menu lists the groups themselves
        picker.getActionBar().getCustomView().findViewById(R.id.edit_tv).performClick();
        // -1 only reads the list and leaves the popup open.
        assertEquals(groups, menu(picker, -1));
        // In the album picker, iv_left cancels: the activity finishes with RESULT_CANCELED.
        picker.getActionBar().getCustomView().findViewById(R.id.iv_left).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void groupedByTimeOrLocationTheAlbumsAreMonthsOrPlacesAndAPickThroughOneReturnsItsPhoto() throws Exception {
        // A later photo in Travel placed close to t.png, so grouping by time gives two months and
        // grouping by place keeps Travel as one place.
        save("Travel", "t2.png", YELLOW, JUNE, 35.6759, 139.6499);
        PickTargetManager.getInstance().setTarget(caller, CAMERA);
        PickerPhotoActivity picker = Robolectric.buildActivity(PickerPhotoActivity.class).setup().get();
        // Back from the photo page goes up to the album set, whose bar menu offers grouping.
        picker.onBackPressed(); // up to the albums
        picker.getActionBar().getCustomView().findViewById(R.id.edit_tv).performClick();
        menu(picker, 1); // Group by
        menu(picker, 1); // Times: the months newest first
        Bitmap b = until(picker, f -> covers(picker, f, YELLOW, Color.BLUE));
        saveScreen(b, "album-set-by-time");
        // The later month holds only t2; the earlier month holds the other four, with blue Travel
        // as its newest.
        label(picker, b, 0, YELLOW, "2024.6", 1, 6);
        label(picker, b, 1, Color.BLUE, "2024.5", 4, 6);
        picker.getActionBar().getCustomView().findViewById(R.id.edit_tv).performClick();
        ListView groups = (ListView) shadowOf(picker.getApplication()).getLatestPopupWindow().getContentView();
        // The groups popup marks the current choice, Times, as checked.
        assertEquals(1, groups.getCheckedItemPosition());
        menu(picker, 2); // Locations: the places (Tokyo has the newest photo), then the photos without one
        b = until(picker, f -> covers(picker, f, YELLOW, GREEN, Color.RED));
        // Both Travel places round to the same two-decimal label, since 35.6762 and 35.6759 both
        // give 35.68.
        label(picker, b, 0, YELLOW, "LAT=35.68 , LON=139.65", 2, 4);
        label(picker, b, 1, GREEN, "LAT=48.86 , LON=2.35", 2, 4);
        // The camera photo has no latitude or longitude, so it gets an album of its own, last.
        label(picker, b, 2, Color.RED, "No location", 1, 4);
        tapAlbum(picker, 1);
        // Waits for the Food album's page, whose first cell near the grid's top-left corner is
        // green.
        until(picker, f -> f.getPixel(gridOrigin(picker)[0] + 20, gridOrigin(picker)[1] + 20) == GREEN);
        View root = picker.findViewById(R.id.gl_root_view);
        // (20, 20) in grid-view coordinates lies inside the first cell, the newest Food photo.
        touch(root, MotionEvent.ACTION_DOWN, 20, 20);
        touch(root, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idle();
        // food.get(0) is f2, which was taken after f1.
        assertEquals(food.get(0), result(picker).getStringExtra("get-content"));
    }

    @Test
    public void upFromTheMultiPickerAndDownIntoAnotherAlbumKeepsThePickFlags() throws Exception {
        PickerLauncher.getInstance().startPicker(caller, PickerMode.PICKER_MUTILLIST, CAMERA, 110);
        // Reuses the intent the launcher started, with maxcount 1 added, so the pages keep the
        // launcher's pick flags.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent.putExtra("maxcount", 1);
        PickerPhotoMutilActivity picker = Robolectric.buildActivity(PickerPhotoMutilActivity.class, started).setup().get();
        picker.onBackPressed();
        until(picker, f -> covers(picker, f, Color.RED, Color.BLUE, Color.BLUE, GREEN));
        tapAlbum(picker, 3);
        Bundle page = picker.getStateManager().getTopState().getData();
        // Tapping cell 3, Food, opens an AlbumPage for that album, with the album set as its
        // parent path.
        assertSame(AlbumPage.class, picker.getStateManager().getTopState().getClass());
        assertEquals(album("Food"), page.getString("media-path"));
        assertEquals("/local/image", page.getString("parent-media-path"));
        picker.onBackPressed(); // back to the albums, and down again
        // Back returns to the album set state rather than finishing.
        assertSame(SelectionInfo.class, picker.getStateManager().getTopState().getClass());
        tapAlbum(picker, 3);
        View bar = picker.getActionBar().getCustomView();
        // Select all stops at maxcount, so only one photo is chosen.
        bar.findViewById(R.id.iv_left).performClick(); // select all: up to maxcount
        assertEquals("1 item selected", ((TextView) bar.findViewById(R.id.title_iv)).getText().toString());
        // Choosing alone does not finish the activity; only iv_ok does.
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.iv_ok).performClick();
        // The one photo chosen is the newest Food photo.
        assertEquals(food.subList(0, 1), result(picker).getStringArrayListExtra("get-content-mutil"));
    }
}
