/*
 * File helpers for saving result images. getExternalStoragePath gives the external storage root,
 * or null when it isn't mounted. generateFileName builds a timestamp-plus-random base name.
 * saveBitmap writes a JPEG into a directory it creates if needed and then registers it with
 * MediaStore so it appears among the device's images.
 */
package com.torrorex.photo.facescore.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.torrorex.photo.image.util.ImageDateUtils;
import com.ralralia.photo.data.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FileUtils {


    public static String getExternalStoragePath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            return sdDir.getAbsolutePath();
        }
        return null;
    }

    /**
     * The suffix is always five digits: nextDouble lies in [0, 1), so (int)(r * 90000) is 0..89999
     * and adding 10000 gives 10000..99999, making a 19-character name with the 14-digit timestamp;
     * two calls in the same second can still collide.
     */
    public static String generateFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = format.format(new Date());
        double random = new Random().nextDouble();
        int suffix = (int) (random * 90000);
        suffix = 10000 + suffix;
        return fileName + suffix;
    }

    /**
     * Writes a JPEG at quality 100 and then inserts a MediaStore row. A write failure is printed
     * and returns false, with no row inserted.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String savePath, String savePhotoName) {
        File dirFile = new File(savePath);
        if (!dirFile.exists()) {
            // The mkdirs result is not checked; if the folder can't be made, the FileOutputStream
            // below throws and the method returns false.
            dirFile.mkdirs();//创建文件夹
        }
        File file = new File(savePath, savePhotoName);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        ContentValues values = new ContentValues();


        String title;
        try {
            // Only the last extension is stripped: "a.b.jpg" gives the title "a.b", and a name
            // without a dot is used whole.
            int lastDotIdx = savePhotoName.lastIndexOf(".");
            if (lastDotIdx > -1) {
                title = savePhotoName.substring(0, lastDotIdx);
            } else {
                title = savePhotoName;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            title = savePhotoName;
        }

        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, savePhotoName);
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        long dateTaken = new Date().getTime();

        // DATE_TAKEN prefers a date read from the file and otherwise uses now, both in
        // milliseconds; DATE_MODIFIED is in seconds, hence the division by 1000.
        Date date = ImageDateUtils.readDate(file.getAbsolutePath());
        if(date != null){
            values.put(MediaStore.Images.Media.DATE_TAKEN,date.getTime());
        }else{
            values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        }

        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // The inserted Uri is only logged; the method returns true even if the insert yields null.
        Uri contentUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        AppLog.e("123", "contentUri:" + contentUri);
        return true;
    }
}
