/*
 * Takes a photo from the camera or the gallery, finds the faces in it with FaceScorer and hands a
 * square crop of one face to FaceRaterShowActivity. FaceScorer reports back through this
 * activity's handler. A first pass sends face rectangles to FaceTestingView, which reports its
 * chosen rectangle through onRectChanged. That starts full detection, whose results are matched
 * against the chosen rectangle. The crop runs once the view has counted more than one scan pass
 * and a face is selected, in whichever order those two arrive.
 */
package com.torrorex.photo.facescore.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrorex.photo.face.FaceResult;
import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.analysis.FaceScorer;
import com.torrorex.photo.facescore.view.FaceInfoHelper;
import com.torrorex.photo.facescore.view.FaceTestingView;
import com.torrorex.utils.BitmapUtils;
import com.torrorex.utils.ToastUtils;
import com.gc.materialdesign.views.ButtonIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸颜值测试
 */
public class FaceTestingActivity extends BaseActivity implements View.OnClickListener, FaceTestingView
        .OnRectChangeListener, FaceInfoHelper.OnFaceInfoListener {

    /**
     * Values for EXTRA_TYPE. Any other value, including a missing extra read as 0, loads no image
     * and starts no detection.
     */
    public static final int TYPE_CAMERA = 3001;
    public static final int TYPE_GALLERY = 3002;

    public static final String EXTRA_TYPE = "INTENT_KEY_TYPE";

    // UI
    ButtonIcon backButton;
    FaceTestingView testingView;
    RelativeLayout rootLayout;

    // 数据
    Bitmap bitmap;

    /**
     * Rectangle last reported by the view; full-detection results are matched to it edge by edge.
     */
    Rect faceRectSquare;

    /**
     * Pass count reported by the view through onCountChanged; updateCrop waits until it is above
     * 1.
     */
    int scanPassCount = 0;

    /**
     * The face to crop, picked from full-detection results; once set it keeps a value for the rest
     * of the activity.
     */
    FaceResult selectedFace;

    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_testing);

        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        backButton = (ButtonIcon) findViewById(R.id.iv_left);
        testingView = (FaceTestingView) findViewById(R.id.face_testing_view);
        testingView.init(this, this);

        backButton.setOnClickListener(this);
        // Binds FaceScorer to this activity's handler, so its results come back through
        // dispatchMessage.
        FaceScorer.getInstance().init(currentActivity, handler);

        loadInput();
    }

    private void loadInput() {
        Intent intent = this.getIntent();
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (type == TYPE_CAMERA) {
            bitmap = FaceScorer.getInstance().getWorkBitmap();
            // The camera bitmap is held by FaceScorer and may already have been recycled by
            // another screen.
            if (null == bitmap || bitmap.isRecycled()) {
                finish();
                return;
            }
            showImage();
        } else if (type == TYPE_GALLERY) {
            imagePath = intent.getStringExtra("path");
            bitmap = BitmapUtils.loadBitmap(currentActivity, imagePath);
            // Both a missing path and an image that fails to load end the screen.
            if (TextUtils.isEmpty(imagePath) || null == bitmap) {
                finish();
                return;
            }
            showImage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Drops results that arrive after finish, which cropAndReturn calls.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            // 人脸矩形框显示
            case FaceScorer.MSG_DETECT_FAILED: {
                ToastUtils.showToast(currentActivity, R.string.txt_face_rect_testing_fail);
                break;
            }
            case FaceScorer.MSG_NO_FACE: {
                ToastUtils.showToast(currentActivity, R.string.txt_face_rect_no_face);
                break;
            }
            case FaceScorer.MSG_FACES_FOUND: {
                // The rectangle list goes to the view unchanged; the view later answers through
                // onRectChanged.
                if (msg.obj instanceof ArrayList) {
                    ArrayList listRects = (ArrayList) msg.obj;
                    testingView.setFaceRect(listRects);
                }
                break;
            }

            // 人脸评分
            case FaceScorer.MSG_DETECT_FAILED_FULL: {
                ToastUtils.showToast(currentActivity, R.string.txt_face_score_testing_fail);
                break;
            }
            case FaceScorer.MSG_NO_FACE_FULL: {
                ToastUtils.showToast(currentActivity, R.string.txt_face_score_no_face);
                break;
            }
            case FaceScorer.MSG_FACES_FOUND_FULL: {
                if (msg.obj instanceof ArrayList) {
                    List<FaceResult> listResults = (ArrayList<FaceResult>) msg.obj;

                    for (FaceResult result : listResults) {
                        // Needs all four edges to match exactly; if several results match, the
                        // last one wins.
                        if (faceRectSquare != null && faceRectSquare.left == result.getRect().left && faceRectSquare
                                .top == result
                                .getRect().top && faceRectSquare.right == result.getRect().right && faceRectSquare
                                .bottom == result.getRect().bottom) {
                            selectedFace = result;
                        }
                    }
                    if (null == selectedFace) {
                        // Falls back to the first result, so a list with no entries would throw
                        // here.
                        selectedFace = listResults.get(0);
                    }
                    updateCrop();
                }
                break;
            }
        }
    }

    private void showImage() {
        // Waits 100 ms before showing the preview and starting detection. The try block lets
        // detection start even if setImage throws.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootLayout.setBackgroundColor(Color.BLACK);
                // 设置预览图
                try {
                    testingView.setImage(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FaceScorer.getInstance().setSourceBitmap(bitmap);
                FaceScorer.getInstance().detectFaces();
            }
        }, 100);
    }

    @Override
    public void onRectChanged(Rect rect) {
        // Full detection is started only after the view has picked a rectangle, so the match in
        // dispatchMessage has something to compare against.
        faceRectSquare = rect;
        FaceScorer.getInstance().detectFacesFull();
    }

    @Override
    public void onCountChanged(int count) {
        scanPassCount = count;
        updateCrop();
    }

    /**
     * Runs only when the scan has finished more than one pass and a face is selected. Whichever
     * of onCountChanged or message 6 comes last starts the crop.
     */
    public void updateCrop() {
        if (scanPassCount > 1 && null != selectedFace) {
            testingView.finishTesting();
            cropAndReturn();
        }
    }

    /**
     * Grows the face rectangle by half its width and height on each side, clamps it to the bitmap,
     * and keeps the centred square of the shorter side. It then passes that crop and the face to
     * FaceScorer and opens the result screen.
     */
    private void cropAndReturn() {
        if (null != bitmap && !bitmap.isRecycled() && selectedFace != null && null != selectedFace.getRect()) {
            Rect srcRect = selectedFace.getRect();
            int left = srcRect.left - srcRect.width() / 2;
            if (left < 0) {
                left = 0;
            }
            int top = srcRect.top - srcRect.height() / 2;
            if (top < 0) {
                top = 0;
            }
            int right = srcRect.right + srcRect.width() / 2;
            if (right > bitmap.getWidth()) {
                right = bitmap.getWidth();
            }
            int bottom = srcRect.bottom + srcRect.height() / 2;
            if (bottom > bitmap.getHeight()) {
                bottom = bitmap.getHeight();
            }

            Rect square = new Rect();
            int width = right - left;
            int height = bottom - top;
            // Centers a square of the shorter side. In a large enough bitmap, a face at
            // (100,100)-(200,300) grows to (50,0)-(250,400), so square becomes (50,100)-(250,300).
            // With an odd difference the integer halves leave one side a pixel longer.
            int min = Math.min(width, height);
            square.left = left + (width - min) / 2;
            square.right = right - (width - min) / 2;
            square.top = top + (height - min) / 2;
            square.bottom = bottom - (height - min) / 2;

            // createBitmap can return the source bitmap itself when the region covers it whole.
            // The copy keeps the result alive when onDestroy recycles bitmap.
            Bitmap cropped = Bitmap.createBitmap(bitmap, square.left, square.top, square.width(), square.height());
            if (bitmap == cropped) {
                cropped = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            // The crop and face are handed over through the singleton, and FaceRaterShowActivity
            // reads them back in showResult.
            FaceScorer.getInstance().setResult(cropped, selectedFace);
            startActivity(new Intent(currentActivity, FaceRaterShowActivity.class));
            // Finishing runs onDestroy, which recycles the input bitmap and resets FaceScorer; the
            // crop is a separate bitmap, so it is unaffected.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the camera screen again before this one finishes.
        startActivity(new Intent(currentActivity, FaceCameraActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        try {
            // In the camera case this bitmap is FaceScorer's work bitmap, so it becomes unusable
            // there as well.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // Resets FaceScorer with no context and no handler.
            FaceScorer.getInstance().init(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
