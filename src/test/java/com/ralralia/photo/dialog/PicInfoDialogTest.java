/*
 * Tests the picture-info dialog against real image rows. Each test writes a small JPEG with chosen
 * EXIF tags, inserts its media row through the registered MediaProvider, and wraps the queried row
 * in a LocalImage. The dialog fills size, name, folder, times, camera make and model, flash and
 * GPS place from that item and its file, and the tests read these back from its TextViews. The
 * first test also drives the map button with and without an app that resolves a geo intent. The
 * second covers unknown values, a hidden path and a file deleted before the dialog is shown.
 */
package com.ralralia.photo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.ralralia.photo.data.LocalImage;
import com.ralralia.photo.data.Path;
import com.torrorex.photo.facescore.host.MediaProvider;
import com.torrorex.photo.module.res.R;
import com.torrorex.photo.theme.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PicInfoDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One fixed path for every photo; each photo() call overwrites the file, so an earlier
     * LocalImage ends up pointing at the latest bytes.
     */
    private final File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip/p.jpg");
    /**
     * Set by show(), so text() always reads from the dialog shown last.
     */
    private PicInfoDialog dialog;

    { MediaProvider.register(); }

    /** A 64x48 JPEG with the given EXIF tags, and its row as the media scanner writes it. */
    private LocalImage photo(long taken, String... tags) throws Exception {
        // Creates DCIM/Trip under external storage on first use; later calls find it already
        // there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // Tags come as name, value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < tags.length; i += 2) exif.setAttribute(tags[i], tags[i + 1]);
        exif.saveAttributes();
        float[] latLong = new float[2];
        // Reads the coordinates back from the saved tags; with no GPS tags the array keeps its
        // zeros, and the second test relies on that to hide the map row.
        new ExifInterface(file.getPath()).getLatLong(latLong);
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("mime_type", "image/jpeg");
        values.put("datetaken", taken);
        // date_modified is stored in seconds, so for a whole-second taken time such as the first
        // test's, the modify time shown equals the taken time.
        values.put("date_modified", taken / 1000);
        values.put("latitude", latLong[0]);
        values.put("longitude", latLong[1]);
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = activity.getContentResolver().query(uri, LocalImage.PROJECTION, null, null, null)) {
            c.moveToFirst();
            // The item's path ends in the new row's id, taken from the last segment of the
            // returned uri.
            return new LocalImage(Path.fromString("/local/image/item/" + uri.getLastPathSegment()), c);
        }
    }

    private PicInfoDialog show(LocalImage item, boolean hidePath) {
        // hidePath is passed straight through; true blanks the name and path fields in the second
        // test.
        dialog = new PicInfoDialog(activity, item, hidePath);
        dialog.show();
        // Idling runs work posted at show time, so the fields are filled before they are read.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFileTimesExifAndOpensTheMapOrToastsWithoutAMapApp() throws Exception {
        show(photo(1600000000000L, ExifInterface.TAG_MAKE, "Acme", ExifInterface.TAG_MODEL, "X1",
                ExifInterface.TAG_FLASH, "9",
                ExifInterface.TAG_GPS_LATITUDE, "31/1,30/1,0/1", ExifInterface.TAG_GPS_LATITUDE_REF, "N",
                ExifInterface.TAG_GPS_LONGITUDE, "121/1,0/1,0/1", ExifInterface.TAG_GPS_LONGITUDE_REF, "E"), false);
        assertTrue(dialog.isShowing());
        // no size or dimensions in the row: the file's length and the decoded bounds
        assertEquals(Formatter.formatFileSize(activity, file.length()) + "/64x48",
                text(R.id.dialog_pic_info_size_textview));
        assertEquals("p.jpg", text(R.id.dialog_pic_info_name_textView));
        // The path field holds the parent folder with a trailing separator, not the full file
        // path.
        assertEquals(file.getParent() + "/", text(R.id.dialog_pic_info_path_textView));
        assertEquals(DateUtils.formatSlashDateTime(1600000000000L), text(R.id.dialog_pic_info_create_time_textview));
        assertEquals(DateUtils.formatSlashDateTime(1600000000000L), text(R.id.dialog_pic_info_modify_time_textview));
        // The make tag's value fills the exif field, and the model tag's value fills the camera
        // field.
        assertEquals("Acme", text(R.id.dialog_pic_info_exif_textview));
        assertEquals("X1", text(R.id.dialog_pic_info_camera_textview));
        // Flash value 9 has the EXIF fired bit (bit 0) set, so the field reads as open.
        assertEquals(activity.getString(R.string.txt_open), text(R.id.dialog_pic_info_flash_textview));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_map).getVisibility());
        // Latitude 31/1 degrees and 30/1 minutes gives 31 + 30/60 = 31.5; longitude 121/1 degrees
        // gives 121.0.
        assertEquals("LAT=31.5 , LON=121.0", text(R.id.tv_place));

        dialog.findViewById(R.id.btn_map).performClick();
        // No activity resolves the geo intent yet, so the button only shows the error toast.
        assertEquals(activity.getString(R.string.tip_map_error), ShadowToast.getTextOfLatestToast());

        // The intent the button is expected to send; registering a ResolveInfo for it lets the
        // second click start an activity.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:31.5,121.0?q=31.5,121.0"));
        ResolveInfo map = new ResolveInfo();
        map.activityInfo = new ActivityInfo();
        map.activityInfo.packageName = "maps";
        map.activityInfo.name = "maps.Map";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(geo, map);
        dialog.findViewById(R.id.btn_map).performClick();
        // The started activity's data must be the geo uri with the same coordinates as the place
        // field.
        assertEquals(geo.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Tapping the root view dismisses the dialog.
        dialog.findViewById(R.id.layout_root).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unknownsFlashOffNoMapHiddenPathAndAMissingFileCloses() throws Exception {
        // Taken time 0 and no make, model or GPS tags, so those fields fall back to the unknown
        // string and the map row is hidden.
        LocalImage item = photo(0, ExifInterface.TAG_FLASH, "16");
        show(item, true);
        assertEquals("", text(R.id.dialog_pic_info_name_textView));
        assertEquals("", text(R.id.dialog_pic_info_path_textView));
        String unknown = activity.getString(R.string.btn_unknown);
        assertEquals(unknown, text(R.id.dialog_pic_info_create_time_textview));
        assertEquals(unknown, text(R.id.dialog_pic_info_exif_textview));
        assertEquals(unknown, text(R.id.dialog_pic_info_camera_textview));
        // 16 leaves bit 0 clear, so flash reads as closed; 25 below has it set, so it reads as
        // open.
        assertEquals(activity.getString(R.string.txt_close), text(R.id.dialog_pic_info_flash_textview));
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_map).getVisibility());
        dialog.dismiss();
        show(photo(0, ExifInterface.TAG_FLASH, "25"), true); // fired in auto mode
        assertEquals(activity.getString(R.string.txt_open), text(R.id.dialog_pic_info_flash_textview));
        dialog.dismiss();

        // The item still points at this path; with the file gone, the dialog does not stay shown.
        assertTrue(file.delete());
        assertFalse(show(item, false).isShowing());
    }
}
