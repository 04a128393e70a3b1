/*
 * Shows a picture's details in a dialog: size and pixel dimensions, name and folder, taken and
 * modified times, camera make, model and flash from EXIF, and a place with a map button. The
 * constructor reads the location into location before onCreate runs; onCreate then resolves the
 * file path, fills each field and themes the views. If the file cannot be found, the dialog
 * dismisses itself. Tapping the root closes it, and the map button opens the location, with a
 * toast when that fails.
 */
package com.ralralia.photo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrorex.photo.theme.DateUtils;
import com.torrorex.photo.common.utils.MapUtils;
import com.torrorex.photo.theme.ThemeHelper;
import com.torrorex.utils.ToastUtils;
import com.torrorex.photo.module.res.R;
import com.ralralia.photo.data.ImageItem;
import com.ralralia.photo.exif.ExifHelper;
import com.ralralia.photo.utils.PathUtils;

import java.io.File;

/**
 * 显示图片信息
 */
public class PicInfoDialog extends Dialog implements View.OnClickListener{

    Context context;
    ImageItem info;
    TextView createLabel,modifyLabel,sizeLabel,nameText,sizeText,createTimeText,modifyTimeText,pathText;
    TextView flashLabel, flashText, cameraLabel, cameraText, exifLabel, exifText, placeText;
    Button mapButton;
    /**
     * Two coordinates filled by readLocation; the pair 0,0 is taken to mean no location.
     */
    double[] location = new double[2];
    String locationText;
    boolean hidePath = false;
    View divider,rootLayout, mapLayout;
    LinearLayout layoutMain;

    /**
     * requestWindowFeature is called here, before onCreate sets the content view, since Android
     * rejects window features requested after content is added.
     */
    public PicInfoDialog(Context context, ImageItem info, boolean hidePath){
        super(context, R.style.MyDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.info = info;
        info.readLocation(location);
        this.hidePath = hidePath;
    }


    /**
     * Tapping the root dismisses the dialog and the map button opens the location, both through
     * onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic_info);
        layoutMain = (LinearLayout) findViewById(R.id.layout_main);
        divider = findViewById(R.id.view_line);
        sizeLabel = (TextView)findViewById(R.id.tv_size);
        createLabel = (TextView)findViewById(R.id.tv_create);
        modifyLabel = (TextView)findViewById(R.id.tv_modify_time);
        nameText = (TextView)findViewById(R.id.dialog_pic_info_name_textView);
        sizeText = (TextView)findViewById(R.id.dialog_pic_info_size_textview);
        createTimeText = (TextView)findViewById(R.id.dialog_pic_info_create_time_textview);
        modifyTimeText = (TextView)findViewById(R.id.dialog_pic_info_modify_time_textview);
        pathText = (TextView)findViewById(R.id.dialog_pic_info_path_textView);
        rootLayout = findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(this);
        mapButton = (Button) findViewById(R.id.btn_map);
        mapButton.setOnClickListener(this);
        mapLayout = findViewById(R.id.layout_map);
        exifLabel = (TextView) findViewById(R.id.tv_exif);
        exifText = (TextView) findViewById(R.id.dialog_pic_info_exif_textview);
        cameraLabel = (TextView) findViewById(R.id.tv_camera);
        cameraText = (TextView) findViewById(R.id.dialog_pic_info_camera_textview);
        flashLabel = (TextView) findViewById(R.id.tv_flash);
        flashText = (TextView) findViewById(R.id.dialog_pic_info_flash_textview);
        placeText = (TextView) findViewById(R.id.tv_place);

        // A null path makes new File throw NullPointerException, which is caught and leaves file
        // null, so the dialog is dismissed instead of filled.
        String path = PathUtils.getPathFromUri(context,info.getUri());

        File file = null;
        try{
            file = new File(path);
        }catch(Exception e){
            e.printStackTrace();
        }
        if(file != null && file.exists()){
            int w = info.getWidth();
            int h = info.getHeight();
            long size = info.getSize();
            // A stored size of 0 falls back to the file's length on disk.
            if(size == 0){
                size = file.length();
            }
            if(w == 0 || h == 0){
                // inJustDecodeBounds reads only the image dimensions without decoding pixels. If
                // decoding fails, outWidth and outHeight stay negative, and the check below shows
                // the size alone.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                w = opts.outWidth;
                h = opts.outHeight;
            }
            if(w > 0 && h > 0){
                // For example, a 4000 by 3000 picture shows as the formatted size followed by
                // "/4000x3000".
                sizeText.setText(Formatter.formatFileSize(context, size) + "/" + w + "x" + h);
            }else{
                sizeText.setText(Formatter.formatFileSize(context, size));
            }

            // When hidePath is set, folder stays null and the name is never set, so both fields
            // show empty text.
            String folder = null;
            if(!hidePath) {
                if (!TextUtils.isEmpty(path)) {
                    // The folder keeps its trailing slash: "/sdcard/DCIM/a.jpg" gives
                    // "/sdcard/DCIM/". A path whose only slash is at index 0, such as "/a.jpg",
                    // leaves folder null.
                    int pos = path.lastIndexOf('/');
                    if (pos > 0) folder = path.substring(0, pos + 1);
                }
                nameText.setText(file.getName());
            }
            pathText.setText(folder);

            // Both coordinates at exactly 0 hide the map section, so a real point at 0,0 is shown
            // as no location.
            if(location[0] == 0 && location [1] == 0){
                mapLayout.setVisibility(View.GONE);
            }else {
                locationText = MapUtils.placeText(location[0], location[1]);
                mapLayout.setVisibility(View.VISIBLE);
                placeText.setText(locationText);
            }

            // A normalized time of 0 or less shows the unknown string instead of a date; the
            // modified time below follows the same rule.
            long ts = DateUtils.normalizeTimestamp(info.dateTaken);
            if(ts > 0){
                createTimeText.setText(DateUtils.formatSlashDateTime(ts));
            }else{
                createTimeText.setText(R.string.btn_unknown);
            }

            ts = DateUtils.normalizeTimestamp(info.dateModified);
            if(ts > 0){
                modifyTimeText.setText(DateUtils.formatSlashDateTime(ts));
            }else{
                modifyTimeText.setText(R.string.btn_unknown);
            }

            // exif 信息
            String exif = ExifHelper.getMake(info.filePath);
            // Make, model and flash are each read separately from filePath, and a null or empty
            // value shows the unknown string.
            if(exif == null || exif.isEmpty()){
                exifText.setText(R.string.btn_unknown);
            }else{
                exifText.setText(exif);
            }

            exif = ExifHelper.getModel(info.filePath);
            if(exif == null || exif.isEmpty()){
                cameraText.setText(R.string.btn_unknown);
            }else{
                cameraText.setText(exif);
            }

            exif = ExifHelper.getFlash(info.filePath);
            if(exif == null || exif.isEmpty()){
                flashText.setText(R.string.btn_unknown);
            }else{
                try{
                    // A non-numeric flash value throws NumberFormatException and shows the unknown
                    // string. With the bit test below, 25 has bit 0 set and shows open, while 16
                    // shows close.
                    int flash = Integer.valueOf(exif);
                    // bit 0 of the EXIF flash value says the flash fired
                    if((flash & 1) != 0){
                        flashText.setText(R.string.txt_open);
                    }else{
                        flashText.setText(R.string.txt_close);
                    }
                }catch (Exception e){
                    flashText.setText(R.string.btn_unknown);
                    e.printStackTrace();
                }
            }

        }else{
            rootLayout.post(this::dismiss); // once show() ends: a dismiss inside onCreate is lost
        }

        // Runs on both branches, so the views are themed even when the dialog is about to dismiss.
        applyBackgrounds();
    }

    /**
     * Only the root and the map button have this listener, so any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.layout_root){
            dismiss();
        }else  if(id == R.id.btn_map){
            if(!MapUtils.openLocation(context,location[0],location[1])){
                ToastUtils.showToast(context,R.string.tip_map_error);
            }
        }
    }

    static final int MSG_SHOW_LOCATION = 101;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SHOW_LOCATION:
                    if(locationText != null){
                        mapLayout.setVisibility(View.VISIBLE);
                        placeText.setText(locationText);
                    }
                    break;
            }
        }
    };

    /**
     * Top and bottom shapes go on the main layout and the map section. Value texts and label texts
     * get different colors, with pathText themed as a label.
     */
    private void applyBackgrounds(){
        layoutMain.setBackgroundResource(ThemeHelper.getPicInfoTopShape());
        mapLayout.setBackgroundResource(ThemeHelper.getPicInfoBottomShape());
        divider.setBackgroundResource(ThemeHelper.getLineColor());
        ThemeHelper.applyTextViewColor(context, new TextView[]{nameText,sizeText,createTimeText,modifyTimeText,exifText,cameraText,flashText,placeText});
        ThemeHelper.applySubheadTextColor(context, new TextView[]{pathText,sizeLabel,createLabel,modifyLabel,exifLabel,cameraLabel,flashLabel});
    }

}
