/*
 * Shows the available share targets in a grid and sends the stored image to the one the user
 * picks. onCreate loads targets from ShareHelper.getShareTargets, using the share key and whether
 * storage is present, and binds them through ShareAdapter. Tapping the root layout closes the
 * dialog, and so does an empty target list. onItemClick builds the share Uri from shareKey and
 * sharePath, calls ShareHelper.share for the chosen package and class, and then closes.
 */
package com.torrorex.photo.facescore.sharedialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrorex.photo.facescore.R;
import com.torrorex.utils.DeviceUtils;
import com.torrorex.utils.share.ShareHelper;
import com.torrorex.utils.share.ShareTarget;

import java.util.List;

public class ShareMoreDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context context;
    private ShareAdapter adapter;

    private GridView gridView;
    private LinearLayout mainLayout;
    private RelativeLayout rootLayout;
    private TextView titleText;
    private View titleBar;
    private List<ShareTarget> items;
    private String shareKey;
    private String sharePath;
    /**
     * Read once in onCreate and passed to getShareTargets, so the target list reflects storage
     * state when the dialog was created.
     */
    boolean hasStorage;

    /**
     * @param sharePath 单纯的分享路径，用来分享
     */
    public ShareMoreDialog(Context context, String sharePath, String shareKey) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.sharePath = sharePath;
        this.shareKey = shareKey;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_more);
        gridView = (GridView) findViewById(R.id.gv_share);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root_wallpaper);
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.view_title);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        hasStorage = DeviceUtils.hasStorage();
        items = ShareHelper.getShareTargets(context, shareKey,hasStorage);
        // Returning here leaves the grid without an adapter or click listener, so onItemClick
        // can't run against a null items list.
        if (items == null || items.isEmpty()) {
            gridView.post(this::dismiss); // once show() ends: a dismiss inside onCreate is lost
            return;
        }
        adapter = new ShareAdapter(context, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // items is the same list the adapter shows, so the clicked position indexes the matching
        // target.
        String packageName = items.get(position).packageName;
        String className = items.get(position).className;
        // The Uri is built per click from the stored key and path rather than once in onCreate.
        Uri mShareUri = ShareHelper.getShareUri(context,shareKey,sharePath);

        ShareHelper.share(context, packageName, className,
                shareKey, "", mShareUri);
        dismiss();
    }
}
