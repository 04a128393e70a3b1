/*
 * Shows the face-score result that FaceScorer left behind and lets the user share a screenshot of
 * it. showResult takes the cropped bitmap and FaceResult from the FaceScorer singleton and maps
 * the attractiveness score to a rate. It uploads that rate with Volley and schedules the face,
 * level, share row and stars to animate in on the activity handler. A share tap captures
 * shareLayout to a JPEG on a worker thread, then shareTo hands that file to ShareHelper or
 * ShareMoreDialog by channel code. savedImagePath and shareEnabled are the state that the
 * listener, saveAndShare and shareTo share.
 */
package com.torrorex.photo.facescore.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torrorex.photo.face.FaceResult;
import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.analysis.FaceScorer;
import com.torrorex.photo.facescore.adapter.ShareItemAdapter;
import com.torrorex.photo.facescore.sharedialog.ShareMoreDialog;
import com.torrorex.photo.facescore.sharemodel.ShareInfo;
import com.torrorex.photo.facescore.util.FileUtils;
import com.torrorex.photo.facescore.util.VolleyHelper;
import com.torrorex.photo.facescore.view.FaceRaterShowView;
import com.torrorex.photo.theme.AnimUtils;
import com.torrorex.utils.AnimationUtils2;
import com.torrorex.utils.AppInfo;
import com.torrorex.utils.DimenUtils;
import com.torrorex.utils.LocaleUtils;
import com.torrorex.utils.share.ShareHelper;
import com.gc.materialdesign.views.ButtonIcon;
import com.ralralia.photo.utils.HashUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 人脸评分结果显示
 */
public class FaceRaterShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Appended to the uid before the double hash that fills the "key" field in uploadScore.
     */
    public static String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /**
     * Where uploadScore posts the score; runs point it at a score server of their own.
     */
    public static String SCORE_UPLOAD_URL = "https://api.photoapp.example/api/savefaceval.php";

    /**
     * Its drawable is cast to AnimationDrawable in onCreate, so the layout must give this view an
     * animation drawable or that cast throws.
     */
    private ImageView giftImage;


    // UI
    ButtonIcon backButton;
    FaceRaterShowView faceRaterView;
    LinearLayout levelLayout, scoreLayout, starsLayout;
    ImageView titleImage;
    TextView shareText, levelText;
    RelativeLayout shareLayout, bottomLayout;
    RecyclerView shareList;
    List<ImageView> starViews;

    /**
     * Written by the save thread in saveAndShare and read by shareListener and shareTo; it stays
     * null until the first save finishes.
     */
    String savedImagePath;

    // 数据
    Bitmap sourceBitmap, shareBitmap;
    FaceResult faceResult;
    /**
     * Cleared when a save starts and set again on the handler once the file is written.
     */
    boolean shareEnabled = true;

    /**
     * Appended to FileUtils.getExternalStoragePath() to form the folder that screenshots are
     * written to.
     */
    public static final String IMAGE_SAVE_DIR = "/face_score/image_save";

    /**
     * Reuses the saved screenshot while its file still exists. Otherwise it captures and saves it
     * first, ignoring taps while that save runs, so repeated shares write only one file.
     */
    ShareItemAdapter.OnItemClickListener shareListener = new ShareItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ShareInfo shareInfo) {
            // A path whose file has since been deleted fails this check, so a fresh capture is
            // made.
            if (!TextUtils.isEmpty(savedImagePath) && new File(savedImagePath).exists()) {
                shareTo(shareInfo.channel);
            } else if (shareEnabled) {
                saveAndShare(shareInfo.channel);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_rater_show);

        titleImage = (ImageView) findViewById(R.id.iv_title);
        backButton = (ButtonIcon) findViewById(R.id.iv_left);
        shareText = (TextView) findViewById(R.id.tv_share);
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        levelText = (TextView) findViewById(R.id.tv_level);
        levelLayout = (LinearLayout) findViewById(R.id.layout_level);
        scoreLayout = (LinearLayout) findViewById(R.id.layout_score);
        starsLayout = (LinearLayout) findViewById(R.id.layout_stars);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
        shareList = (RecyclerView) findViewById(R.id.rv_share);

        backButton.setOnClickListener(this);
        shareText.setOnClickListener(this);
        // Stays invisible until bottomInAnim sets it visible at the end of its slide-in, about
        // 2000 ms after showResult.
        levelLayout.setVisibility(View.INVISIBLE);

        faceRaterView = (FaceRaterShowView) this.findViewById(R.id.face_rater_view);

        // Hidden until the delayed fadeIn in showResult, so the image never appears before its
        // face info is set.
        faceRaterView.setVisibility(View.INVISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity, LinearLayoutManager.HORIZONTAL,
                false);
        shareList.setLayoutManager(layoutManager);
        // The channel code of each item is what shareTo branches on; the list order only sets the
        // order of the buttons.
        List<ShareInfo> shareItemList = new ArrayList<>();
        shareItemList.add(new ShareInfo(ShareInfo.ShareChannel.INSTAGRAM.code, R.string.txt_instagram,
                R.drawable.selector_share_instagram));
        shareItemList.add(new ShareInfo(ShareInfo.ShareChannel.FACEBOOK.code, R.string.txt_facebook,
                R.drawable.selector_share_facebook));
        shareItemList.add(new ShareInfo(ShareInfo.ShareChannel.TWITTER.code, R.string.txt_twitter,
                R.drawable.selector_share_twitter));
        shareItemList.add(new ShareInfo(ShareInfo.ShareChannel.MORE.code, R.string.txt_more,
                R.drawable.selector_share_more));
        ShareItemAdapter shareItemAdapter = new ShareItemAdapter(currentActivity, shareItemList, shareListener);
        shareList.setAdapter(shareItemAdapter);
        giftImage = (ImageView) findViewById(R.id.iv_gift);
        giftImage.setOnClickListener(this);
        // Posted rather than run inline, so the frame animation starts after onCreate has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable animationDrawable = (AnimationDrawable) giftImage.getDrawable();
                animationDrawable.start();
            }
        });
        showResult();
    }

    /**
     * Reads the result, uploads it, fills the level text and builds the star row. It then queues a
     * timeline on the handler: face at 600 ms, level row at 2000 ms, share row at 2200 ms, and one
     * star every 200 ms from 2700 ms on.
     */
    private void showResult() {
        sourceBitmap = FaceScorer.getInstance().getResultBitmap();
        faceResult = FaceScorer.getInstance().getFaceResult();
        // Without a FaceResult there is nothing to score. finish() does not stop this method, so
        // the return is needed to skip the rest.
        if (null == faceResult) {
            finish();
            return;
        }

        // Halves the score and shifts it up by 0.5, so a score of 0.6 gives a rate of 0.8, 1 gives
        // 1.0 and -1 gives 0.
        float rate = faceResult.attractiveness_score() / 2 + 0.5f;
        uploadScore(rate);

        // The pattern has no integer digit, so 0.5 formats as ".5", while a rate of 0.8 shows as
        // "8.0".
        DecimalFormat dfl = new DecimalFormat(".0");
        String levelStr = dfl.format(10 * rate);
        levelText.setText(" " + levelStr);

        // 动态设置脸部展示区域
        RelativeLayout.LayoutParams scoreLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Pushes the face area below the status bar plus 30 dp and keeps it 72 dp above the
        // bottom.
        scoreLayoutParams.topMargin = DimenUtils.getStatusBarHeight(currentActivity) + DimenUtils.dpToPx(currentActivity, 30);
        scoreLayoutParams.bottomMargin = DimenUtils.dpToPx(currentActivity, 72);
        scoreLayout.setLayoutParams(scoreLayoutParams);

        faceRaterView.setImage(sourceBitmap);
        // Each step is queued on the handler, and only bottomInAnim or fadeIn makes its view
        // visible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                faceRaterView.setShowInfo(faceResult);
                AnimUtils.fadeIn(currentActivity, faceRaterView);
            }
        }, 600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomInAnim(levelLayout);
            }
        }, 2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomInAnim(shareList);
            }
        }, 2200);

        // 标题图片
        titleImage.setImageResource(LocaleUtils.isChinese() ? R.drawable.face_rater_title_beauty_cn : R.drawable
                .face_rater_title_beauty_en);
        // 布局动画
        starViews = new ArrayList<>();
        // Rounds the score out of ten to the nearest half and keeps the whole part. A rate of 0.8
        // gives (8 + 0.5) / 2 = 4.25, so 4 stars. A rate of 1.0 gives 5 stars, and anything under
        // 0.15 gives none.
        int starsCount = (int) ((rate * 10f + 0.5f) / 2);
        for (int i = 0; i < starsCount; i++) {
            ImageView ivStar = new ImageView(currentActivity);
            ivStar.setImageResource(R.drawable.face_rater_star);
            // Each star is laid out at once but hidden until its own delayed animation ends.
            ivStar.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dpToPx(currentActivity, 30), DimenUtils
                    .dpToPx(currentActivity, 30));
            lp.leftMargin = DimenUtils.dpToPx(currentActivity, 12);
            lp.rightMargin = DimenUtils.dpToPx(currentActivity, 12);
            starsLayout.addView(ivStar, lp);
            starViews.add(ivStar);
        }

        // The delay grows before each post, so the first star appears at 2700 ms and the fourth at
        // 3300 ms.
        int defDelayMillis = 2500;
        for (final ImageView starView : starViews) {
            defDelayMillis += 200;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomInAnim(starView);
                    AnimationUtils2.playAnimation(starView, new AnimationUtils2.AnimEndCallback() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            starView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, defDelayMillis);
        }
    }

    /**
     * Scales the rate to a percentage with one decimal, so 0.8 is sent as "80.0". sex is 1 only
     * when male_score is above 0.5. year is young_score times 100, cut down to an integer, so
     * 0.237 gives 23. A non-null body makes this Volley request a POST. A reply goes to
     * dispatchMessage as what 2, and errors are dropped.
     */
    public void uploadScore(float rate) {
        DecimalFormat dfl = new DecimalFormat(".0");
        String levelStr = dfl.format(100 * rate);

        int sex = 0;
        if (faceResult.male_score() > 0.5) {
            sex = 1;
        }
        int age = (int) (faceResult.young_score() * 100);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LocaleUtils.getUid(currentActivity));
            jsonObject.put("sysver", Build.VERSION.RELEASE);
            jsonObject.put("ver", AppInfo.getVersionCode(currentActivity) + "");
            jsonObject.put("mobilemodel", Build.DEVICE);
            jsonObject.put("date", System.currentTimeMillis() + "");
            jsonObject.put("channel", "1");

            jsonObject.put("country", Locale.getDefault().getCountry());
            // HashUtils.hash is applied twice to the uid followed by SIGN_SALT.
            jsonObject.put("key", HashUtils.hash(HashUtils.hash(LocaleUtils.getUid(currentActivity) + SIGN_SALT)));
            jsonObject.put("val", levelStr);
            jsonObject.put("sex", sex);
            jsonObject.put("year", age);

        } catch (Exception e) {
        }
        JsonObjectRequest request = new JsonObjectRequest(SCORE_UPLOAD_URL, jsonObject, new
                Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonResult) {
                        Log.e("facescore123", "onResponse:" + jsonResult.toString());
                        // Both fields fall back to 1 when the reply lacks them.
                        int order = jsonResult.optInt("order", 1);
                        int totalOrder = jsonResult.optInt("total", 1);
                        // Carries the rank to dispatchMessage as what 2, with order in arg1 and
                        // total in arg2.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = order;
                        msg.arg2 = totalOrder;
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        Log.e("facescore123", "request:" + request.getUrl());
        VolleyHelper.getRequestQueue(currentActivity).add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Copies the drawing cache on the UI thread and writes the JPEG on a worker thread. The share
     * is then posted back to the handler so the share UI starts on the main thread.
     */
    private void saveAndShare(final int shareTo) {
        // Blocks the listener from starting a second save until the handler runs the share.
        shareEnabled = false;
        shareLayout.setDrawingCacheEnabled(true);
        // Copies the drawing cache so the bitmap the thread writes does not depend on the view's
        // cache.
        final Bitmap bmp = Bitmap.createBitmap(shareLayout.getDrawingCache());
        new Thread() {
            @Override
            public void run() {
                super.run();
                String dir = FileUtils.getExternalStoragePath() + IMAGE_SAVE_DIR;
                String fileName = FileUtils.generateFileName() + ".jpg";
                FileUtils.saveBitmap(currentActivity, bmp, dir, fileName);
                // Only the written file is used after this point, so the copy is freed right away.
                bmp.recycle();
                // Built from the same dir and fileName that saveBitmap got, so it points at the
                // file just written.
                savedImagePath = dir + File.separator + fileName;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        shareEnabled = true;
                        shareTo(shareTo);
                    }
                });
            }
        }.start();
    }

    private void shareTo(int shareTo) {
        if (shareTo == ShareInfo.ShareChannel.FACEBOOK.code) {
            String mimeType = getMimeType();
            ShareHelper.shareToFacebook(currentActivity, mimeType,"", savedImagePath);
        } else if (shareTo == ShareInfo.ShareChannel.INSTAGRAM.code) {
            String mimeType = getMimeType();
            ShareHelper.shareToInstagram(currentActivity, mimeType,"", savedImagePath);
        } else if (shareTo == ShareInfo.ShareChannel.TWITTER.code) {
            String mimeType = getMimeType();
            ShareHelper.shareToTwitter(currentActivity, mimeType,"", savedImagePath);
        } else if (shareTo == ShareInfo.ShareChannel.MORE.code) {
            String mimeType = getMimeType();
            new ShareMoreDialog(currentActivity, savedImagePath, mimeType).show();
        }
    }


    /**
     * 视图出现动画
     */
    public void bottomInAnim(final View view) {
        // Slides the view up from one parent height below its place to its own position while
        // fading in, over 500 ms with acceleration. It sets the view visible at the end, so views
        // that start invisible stay shown afterwards.
        AnimationSet mAnimationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation
                .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
        mAnimationSet.addAnimation(translateAnimation);
        mAnimationSet.addAnimation(alphaAnimation);
        mAnimationSet.setInterpolator(new AccelerateInterpolator());
        mAnimationSet.setAnimationListener(new AnimationUtils2.AnimEndCallback() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(mAnimationSet);
    }

    @Override
    public void onBackPressed() {
        // Opens the camera screen before this one finishes, so Back returns to capture.
        startActivity(new Intent(currentActivity, FaceCameraActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sourceBitmap is the bitmap held by FaceScorer, so recycling it here leaves that
        // singleton with an unusable bitmap.
        if (null != sourceBitmap) {
            sourceBitmap.recycle();
        }
        if (null != shareBitmap) {
            shareBitmap.recycle();
        }
    }

    /**
     * what 2 comes from uploadScore's response listener, and what 1 is only logged. Neither case
     * changes the UI.
     */
    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1: {
                Log.e("123", "rank fail");
                break;
            }

            case 2: {
                int order = msg.arg1;
                int totalOrder = msg.arg2;
                Log.e("123", "rank success");
                break;
            }

            default:
                break;
        }
    }

    /**
     * The shared file is always a JPEG screenshot, so the type is always an image type.
     */
    private String getMimeType() {
        return "image/*";
    }
}
