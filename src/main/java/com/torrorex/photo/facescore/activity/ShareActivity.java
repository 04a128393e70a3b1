package com.torrorex.photo.facescore.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.adapter.ShareItemAdapter;
import com.torrorex.photo.facescore.sharedialog.ShareMoreDialog;
import com.torrorex.photo.facescore.sharemodel.ShareInfo;
import com.torrorex.utils.StringUtils;
import com.torrorex.utils.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, ShareItemAdapter.OnItemClickListener {

    /**
     * Read from the "path" extra in loadImage; every share passes it on unchanged.
     */
    String imagePath;

    // UI
    TextView cancelText;
    ImageView imageView;
    RecyclerView shareList;
    LinearLayout adContainer;

    ImageView adCloseButton;

    LinearLayout googleAdLayout;
    LinearLayout adLayout;
    // 数据
    Bitmap previewBitmap, shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        cancelText = (TextView) findViewById(R.id.tv_cancel);
        imageView = (ImageView) findViewById(R.id.iv_image);
        shareList = (RecyclerView) findViewById(R.id.rv_share);
        adContainer = (LinearLayout) findViewById(R.id.ad_container);

        cancelText.setOnClickListener(this);

        googleAdLayout = (LinearLayout) findViewById(R.id.layout_google_base);
        adLayout = (LinearLayout) findViewById(R.id.layout_ad);
        adCloseButton = (ImageView) findViewById(R.id.iv_ad_close_2);
        adCloseButton.setOnClickListener(this);

        // Three columns, so the four channels fill one row of three plus one item on a second row.
        GridLayoutManager layoutManager = new GridLayoutManager(currentActivity, 3);
        shareList.setLayoutManager(layoutManager);
        List<ShareInfo> shareItemList = new ArrayList<>();
        shareItemList.add(new ShareInfo(ShareInfo.ShareChannel.INSTAGRAM.code, R.string.txt_instagram,
                R.drawable.selector_share_instagram));
        shareItemList.add(new ShareInfo(ShareInfo.ShareChannel.FACEBOOK.code, R.string.txt_facebook,
                R.drawable.selector_share_facebook));
        shareItemList.add(new ShareInfo(ShareInfo.ShareChannel.TWITTER.code, R.string.txt_twitter,
                R.drawable.selector_share_twitter));
        shareItemList.add(new ShareInfo(ShareInfo.ShareChannel.MORE.code, R.string.txt_more,
                R.drawable.selector_share_more));
        ShareItemAdapter shareItemAdapter = new ShareItemAdapter(currentActivity, shareItemList, this);
        shareList.setAdapter(shareItemAdapter);

        // 载入数据
        loadImage();
    }

    /**
     * Only the exact value "image" gives an image MIME type; null or anything else counts as
     * video.
     */
    private String kind;

    private void loadImage() {
        imagePath = getIntent().getStringExtra("path");
        kind = getIntent().getStringExtra("kind");
        // Without a path there is nothing to show or share, so the screen closes.
        if (StringUtils.isEmpty(imagePath)) {
            finish();
        } else {
            // decodeFile returns null for a file it cannot decode, which leaves the preview empty
            // while sharing still uses the path.
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }

    /**
     * Adds nothing beyond the base class's handling.
     */
    @Override
    public void onClickEvent(View v) {
        super.onClickEvent(v);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_ad_close_2:
                // INVISIBLE still keeps the ad block's space in the layout.
                googleAdLayout.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @Override
    public void onItemClick(ShareInfo shareInfo) {
        if (shareInfo.channel == ShareInfo.ShareChannel.FACEBOOK.code) {
            String mimeType = getMimeType();
            ShareHelper.shareToFacebook(currentActivity, mimeType,"", imagePath);
        } else if (shareInfo.channel == ShareInfo.ShareChannel.INSTAGRAM.code) {
            String mimeType = getMimeType();
            ShareHelper.shareToInstagram(currentActivity, mimeType,"", imagePath);
        } else if (shareInfo.channel == ShareInfo.ShareChannel.TWITTER.code) {
            String mimeType = getMimeType();
            ShareHelper.shareToTwitter(currentActivity, mimeType,"", imagePath);
        } else if (shareInfo.channel == ShareInfo.ShareChannel.MORE.code) {
            String mimeType = getMimeType();
            new ShareMoreDialog(currentActivity, imagePath, mimeType).show();
        }
    }
    private String getMimeType() {
        return "image".equals(kind) ? "image/*" : "video/*";
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees either bitmap field that is set when the screen is destroyed.
        if (null != shareBitmap) {
            shareBitmap.recycle();
        }

        if (null != previewBitmap) {
            previewBitmap.recycle();
        }
    }
}
