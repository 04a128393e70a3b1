/*
 * Builds the photo page's bottom toolbar from the photopage_bottom_controls layout: a primary row
 * with more, edit and delete, and a secondary panel with move, copy, rename, share, wallpaper and
 * info. The constructors run in a fixed order: initViews looks up every view in rootView and reads
 * readOnly, then initIcons themes those views, so neither step can run before the lookup. A click
 * on an entry's layout id only plays the click effect on its icon button, while a click on the
 * icon id sends one ACTION_ code to host.onAction. The inherited menuMode tracks which row is
 * showing: showAllTools sets it to 1 and hideMoreTools sets it back to 0.
 */
package com.ralralia.photo.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrorex.photo.dialog.ProgressDialogHelper;
import com.torrorex.photo.theme.AnimUtils;
import com.torrorex.photo.theme.ThemeHelper;
import com.torrorex.photo.module.res.R;
import com.gc.materialdesign.views.ButtonIcon;
import com.ralralia.photo.data.ImageItem;
import com.ralralia.photo.data.MediaItem;
import com.ralralia.photo.data.MediaObject;
import com.ralralia.photo.data.VideoItem;
import com.ralralia.photo.task.CatalogTask;
import com.ralralia.photo.ui.BottomControlsBase;
import com.ralralia.photo.utils.PathUtils;

import java.io.File;

public class BottomControls extends BottomControlsBase implements
        CatalogTask.TaskListener {

    /**
     * Codes 1 to 9 are the ones onMenuClick sends to host.onAction, one per icon, so each must
     * stay distinct for the host to tell the actions apart.
     */
    public static final int ACTION_MORE = 1;
    public static final int ACTION_EDIT = 2;
    public static final int ACTION_SHARE = 3;
    public static final int ACTION_WALLPAPER = 4;
    public static final int ACTION_MOVE = 5;
    public static final int ACTION_COPY = 6;
    public static final int ACTION_RENAME = 7;
    public static final int ACTION_DELETE = 8;
    public static final int ACTION_INFO = 9;

    public static final int ACTION_CODE_10 = 10;
    public static final int ACTION_CODE_11 = 11;
    public static final int ACTION_CODE_12 = 12;
    public static final int ACTION_CODE_13 = 13;
    public static final int ACTION_CODE_99 = 99;

    public static final int ACTION_CODE_23 = 23;
    public static final int ACTION_CODE_24 = 24;
    public static final int ACTION_CODE_25 = 25;

    private Handler handler = new Handler();

    private MediaItem currentItem;
    private int selectedCount;


    /**
     * setReadOnly comes before initViews because initViews reads readOnly to hide the more and
     * delete entries; swapping the two calls could miss that hiding.
     */
    public BottomControls(BottomControlsBase.BottomControlsHost host,
                          Context context, RelativeLayout layout, boolean hideVerticalLine, boolean readOnly) {
        super(host, context, layout, R.layout.photopage_bottom_controls, false);
        setReadOnly(readOnly);
        initViews();
        initIcons();
    }
    /**
     * Same setup without calling setReadOnly, so initViews sees whatever readOnly value the base
     * class already holds.
     */
    public BottomControls(BottomControlsBase.BottomControlsHost host, Context context,
                          RelativeLayout layout) {
        super(host, context, layout, R.layout.photopage_bottom_controls, false);
        initViews();
        initIcons();
    }

    /**
     * Only index 1 opens the secondary panel through showAllTools; for any other index, such as 0,
     * the toolbar is left as it is and item is not read.
     */
    @Override
    public void onItemChanged(int currentIndex, MediaItem item) {
        if(currentIndex == 1){
            showAllTools();
        }
    }

    private void onItemLoaded(MediaItem item) {
    }

    /**
     * An image (MEDIA_TYPE_IMAGE) sets isImage and shows edit and wallpaper. Any other type hides them with
     * INVISIBLE, which keeps their layout space.
     */
    private void updateMenuVisibility(ImageItem item){
        boolean isImage = false;
        if (MediaObject.MEDIA_TYPE_IMAGE == item.getType()) {
            isImage = true;
        }
        Log.d("gallery-disp", item.toString() + "------------" + isImage);
        if (isImage) {
            editLayout.setVisibility(View.VISIBLE);
            wallpaperLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.INVISIBLE);
            wallpaperLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The item is cast to ImageItem, so a MediaItem of another class throws ClassCastException
     * here, and a null item shows nothing. The dialog gets hidePath false, so it fills in the file
     * name and folder.
     */
    private void showInfoDialog(MediaItem item) {
        if(item != null) {
            new PicInfoDialog(context, (ImageItem) item, false).show();
            if (item.getType() == MediaObject.MEDIA_TYPE_IMAGE
                    && item instanceof VideoItem) {
            }
        }
    }

    /**
     * The 19 ids here are exactly the ones onMenuClick branches on: both the layout wrapper and
     * the icon of each entry, plus the secondary panel's root. An id added to one method must be
     * added to the other.
     */
    @Override
    protected boolean isMenuAction(int menuId) {
        return menuId == R.id.layout_image_move
                || menuId == R.id.iv_move
                || menuId == R.id.layout_image_copy
                || menuId == R.id.iv_copy
                || menuId == R.id.layout_image_rename
                || menuId == R.id.iv_rename
                || menuId == R.id.layout_image_share
                || menuId == R.id.iv_share
                || menuId == R.id.layout_image_wallpaper
                || menuId == R.id.iv_wallpaper
                || menuId == R.id.layout_image_info
                || menuId == R.id.iv_info
                || menuId == R.id.iv_del
                || menuId == R.id.iv_more
                || menuId == R.id.layout_image_more_tooler_root
                || menuId == R.id.iv_edit
                || menuId == R.id.layout_more_tool
                || menuId == R.id.layout_edit
                || menuId == R.id.layout_del;
    }

    /**
     * Layout ids and icon ids are handled differently: a tap on layout_image_move only calls
     * moveButton.showClick, and only iv_move sends ACTION_MOVE. A tap on
     * layout_image_more_tooler_root closes the secondary panel, and any id not listed falls
     * through doing nothing.
     */
    @Override
    public void onMenuClick(int menuId) {
        if(menuId == R.id.layout_image_move){
            moveButton.showClick();
        }else if (menuId == R.id.iv_move) {
            host.onAction(ACTION_MOVE);
        }else if(menuId == R.id.layout_image_copy){
            copyButton.showClick();
        } else if (menuId == R.id.iv_copy) {
            host.onAction(ACTION_COPY);
        }else if(menuId == R.id.layout_image_rename){
            renameButton.showClick();
        } else if (menuId == R.id.iv_rename) {
            host.onAction(ACTION_RENAME);
        }else if(menuId == R.id.layout_del){
            deleteButton.showClick();
        } else if (menuId == R.id.iv_del) {
            host.onAction(ACTION_DELETE);
        } else if (menuId == R.id.layout_more_tool) {
            moreButton.showClick();
        } else if (menuId == R.id.iv_more) {
            host.onAction(ACTION_MORE);
        } else if (menuId == R.id.layout_image_more_tooler_root) {
            hideMoreTools();
        } else if (menuId == R.id.layout_edit) {
            editButton.showClick();
        } else if (menuId == R.id.iv_edit) {
            host.onAction(ACTION_EDIT);
        } else if (menuId == R.id.layout_image_share) {
            shareButton.showClick();
        }else if (menuId == R.id.iv_share) {
            host.onAction(ACTION_SHARE);
        }else if(menuId == R.id.layout_image_wallpaper){
            wallpaperButton.showClick();
        } else if(menuId == R.id.iv_wallpaper){
            host.onAction(ACTION_WALLPAPER);
        } else if(menuId == R.id.layout_image_info){
            infoButton.showClick();
        } else if (menuId == R.id.iv_info) {
            host.onAction(ACTION_INFO);
        }
    }

    private boolean fileExists(MediaItem photo) {
        boolean exist = false;
        try{
            Uri uri = photo.getUri();
            String path = PathUtils.getPathFromUri(context, uri);
            exist = new File(path).exists();
        }catch(Exception e){
            e.printStackTrace();
        }
        return exist;
    }

    /**
     * View references filled by initViews. Both constructors call it, so they are set once
     * construction ends, and the casts there require the layout to use these view types.
     */
    LinearLayout shareLayout,infoLayout,moreToolerLayout,wallpaperLayout;
    RelativeLayout moreToolerRoot;
    LinearLayout moveLayout,copyLayout,renameLayout;
    RelativeLayout labelLayout,faceLayout;
    LinearLayout toolerLayout;
    ButtonIcon moreButton;
    TextView moreText;
    View moreToolLayout;
    View editLayout;
    ButtonIcon editButton;
    TextView editText;
    View deleteLayout;
    ButtonIcon deleteButton;
    TextView deleteText;
    ButtonIcon shareButton,infoButton,moveButton,wallpaperButton,copyButton,renameButton;
    TextView shareText,infoText,moveText,wallpaperText,copyText,renameText;
    private ProgressDialogHelper helper;

    /**
     * Each lookup must match a view in photopage_bottom_controls; otherwise findViewById gives
     * null and later setVisibility or setDrawableIcon calls on that field fail.
     */
    private void initViews() {
        shareLayout = (LinearLayout) rootView.findViewById(R.id.layout_image_share);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.layout_image_info);
        moveLayout = (LinearLayout) rootView.findViewById(R.id.layout_image_move);
        wallpaperLayout = (LinearLayout) rootView.findViewById(R.id.layout_image_wallpaper);
        copyLayout = (LinearLayout) rootView.findViewById(R.id.layout_image_copy);
        renameLayout = (LinearLayout) rootView.findViewById(R.id.layout_image_rename);
        moreToolerRoot = (RelativeLayout) rootView.findViewById(R.id.layout_image_more_tooler_root);
        toolerLayout = (LinearLayout) rootView.findViewById(R.id.layout_image_tooler);
        moreToolerLayout = (LinearLayout) rootView.findViewById(R.id.layout_image_more_tooler);
        moreToolLayout = rootView.findViewById(R.id.layout_more_tool);
        moreButton = (ButtonIcon) rootView.findViewById(R.id.iv_more);
        moreText = (TextView) rootView.findViewById(R.id.tv_more);
        editLayout = rootView.findViewById(R.id.layout_edit);
        editButton = (ButtonIcon) rootView.findViewById(R.id.iv_edit);
        editText = (TextView) rootView.findViewById(R.id.tv_edit);
        deleteLayout = rootView.findViewById(R.id.layout_del);
        deleteButton = (ButtonIcon) rootView.findViewById(R.id.iv_del);
        deleteText = (TextView) rootView.findViewById(R.id.tv_del);
        labelLayout = (RelativeLayout) rootView.findViewById(R.id.layout_label);
        faceLayout = (RelativeLayout) rootView.findViewById(R.id.layout_face);
        shareButton = (ButtonIcon) rootView.findViewById(R.id.iv_share);
        infoButton = (ButtonIcon) rootView.findViewById(R.id.iv_info);
        moveButton = (ButtonIcon) rootView.findViewById(R.id.iv_move);
        wallpaperButton = (ButtonIcon) rootView.findViewById(R.id.iv_wallpaper);
        copyButton = (ButtonIcon) rootView.findViewById(R.id.iv_copy);
        renameButton = (ButtonIcon) rootView.findViewById(R.id.iv_rename);
        shareText = (TextView) rootView.findViewById(R.id.tv_share);
        infoText = (TextView) rootView.findViewById(R.id.tv_info);
        moveText = (TextView) rootView.findViewById(R.id.tv_move);
        wallpaperText = (TextView) rootView.findViewById(R.id.tv_wallpaper);
        copyText = (TextView) rootView.findViewById(R.id.tv_copy);
        renameText = (TextView) rootView.findViewById(R.id.tv_rename);

        helper = new ProgressDialogHelper(context);
        // GONE, unlike the INVISIBLE used by hideMoreTools and updateMenuVisibility, also removes
        // these entries' layout space.
        if(readOnly) {
            moreToolLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reverses showAllTools: the secondary root goes INVISIBLE, the primary row slides back in,
     * and menuMode returns to 0.
     */
    private void hideMoreTools(){
        moreToolerRoot.setVisibility(View.INVISIBLE);
        AnimUtils.pushBottomIn(context, toolerLayout);
        menuMode = 0;
    }

    /**
     * All six secondary entries are set VISIBLE first, which undoes an INVISIBLE state left on
     * wallpaperLayout by updateMenuVisibility. The primary row animates out, and the root is made
     * visible before the inner panel animates in, so that animation runs on a shown view; menuMode
     * then becomes 1.
     */
    private void showAllTools(){
        moveLayout.setVisibility(View.VISIBLE);
        copyLayout.setVisibility(View.VISIBLE);
        renameLayout.setVisibility(View.VISIBLE);
        wallpaperLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        AnimUtils.pushBottomOut(context, toolerLayout);
        moreToolerRoot.setVisibility(View.VISIBLE);
        AnimUtils.pushBottomIn(context, moreToolerLayout);
        menuMode = 1;
    }

    /**
     * Returns false whatever menuMode or the current item is.
     */
    public boolean canSwitchPage() {
        return false;
    }

    @Override
    public void showProgressDialog(String text) {
    }

    /**
     * args[1] must be an Integer. Fewer than two arguments throws ArrayIndexOutOfBoundsException,
     * another type throws ClassCastException, and null throws NullPointerException on unboxing.
     * args[0] and text are ignored.
     */
    @Override
    public void updateProgress(String text, Object... args) {
        selectedCount = (Integer) args[1];
    }

    @Override
    public void onTaskFinished(String text) {
        if(selectedCount > 0){
        }
    }

    @Override
    public void onTaskCancelled(String text) {
    }

    //theme begin
    private void initIcons() {
        // Called after initViews because every call here needs the looked-up views. resetTheme
        // runs before any ThemeHelper getter below. The three primary labels take
        // applyTextViewColor and the six secondary labels take applySubheadTextColor.
        ThemeHelper.resetTheme(context);
        ThemeHelper.applyItemBackground(context,toolerLayout,moreToolerLayout);
        Resources r = context.getResources();
        moreButton.setDrawableIcon(r.getDrawable(ThemeHelper.getMoreButton()));
        editButton.setDrawableIcon(r.getDrawable(ThemeHelper.getEditButton()));
        deleteButton.setDrawableIcon(r.getDrawable(ThemeHelper.getDeleteButton()));
        ThemeHelper.applyTextViewColor(context,new TextView[]{moreText,editText,deleteText});
        ThemeHelper.applySubheadTextColor(context,new TextView[]{shareText,infoText,moveText,wallpaperText,copyText,renameText});
        shareButton.setDrawableIcon(r.getDrawable(ThemeHelper.getImageShareButton()));
        infoButton.setDrawableIcon(r.getDrawable(ThemeHelper.getImageDetailsButton()));
        moveButton.setDrawableIcon(r.getDrawable(ThemeHelper.getImageMoveButton()));
        wallpaperButton.setDrawableIcon(r.getDrawable(ThemeHelper.getImageWallpaperButton()));
        copyButton.setDrawableIcon(r.getDrawable(ThemeHelper.getImageCopyButton()));
        renameButton.setDrawableIcon(r.getDrawable(ThemeHelper.getImageNameButton()));
    }
}
