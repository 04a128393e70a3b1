/*
 * Holds one shared set of bitmaps and one FaceResult for a face-scoring flow. A caller first calls
 * init with a context and handler and sets the source bitmap. Then detectFaces or detectFacesFull
 * runs FaceDetect.detectOrig on a new thread and posts one result code to that handler. Once a
 * result is passed to setResult, the text getters turn its scores into display strings. They pick
 * a string-array resource by score band, usually also by male_score above 0.5, and return a random
 * entry from it. All state lives in the singleton's fields, so later calls overwrite what earlier
 * ones stored.
 */
package com.torrorex.photo.facescore.analysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.torrorex.photo.face.FaceDetect;
import com.torrorex.photo.face.FaceResult;
import com.torrorex.photo.facescore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FaceScorer {

    /**
     * Codes 1–3 come from detectFaces and 4–6 from detectFacesFull, so one handler can tell which
     * call reported; only the two "found" codes carry the result list in Message.obj.
     */
    public static final int MSG_DETECT_FAILED = 1;//face detect failed
    public static final int MSG_NO_FACE = 2;//not find face
    public static final int MSG_FACES_FOUND = 3;//find faces

    public static final int MSG_DETECT_FAILED_FULL = 4;//face detect failed
    public static final int MSG_NO_FACE_FULL = 5;//not find face
    public static final int MSG_FACES_FOUND_FULL = 6;//find faces

    private static FaceScorer instance;

    private Bitmap sourceBitmap, workBitmap;
    private Bitmap resultBitmap;
    private FaceResult faceResult;
    private Context appContext;
    private Handler handler;
    private Rect faceRect;

    /**
     * Created on first call and shared by every caller, so a new setResult or detection input
     * replaces whatever an earlier screen stored.
     */
    public static FaceScorer getInstance() {
        if (instance == null) {
            instance = new FaceScorer();
        }
        return instance;
    }

    /**
     * Keeps a mutable ARGB_8888 copy, so drawing on the work bitmap leaves the caller's bitmap
     * unchanged.
     */
    public void setWorkBitmap(Bitmap workBitmap) {
        this.workBitmap = workBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public Bitmap getWorkBitmap() {
        return workBitmap;
    }

    /**
     * Must run before any text getter below; they dereference faceResult without a null check.
     */
    public void setResult(Bitmap result, FaceResult faceResult) {
        this.resultBitmap = result;
        this.faceResult = faceResult;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public FaceResult getFaceResult() {
        return faceResult;
    }

    /**
     * Keeps the application context so the long-lived singleton holds no Activity; a null context
     * leaves the earlier one in place, while the handler is replaced even by null.
     */
    public void init(Context context, Handler handler) {
        if (context != null)
            this.appContext = context.getApplicationContext();
        this.handler = handler;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    /**
     * Each call starts a new thread and sends at most one message; init and setSourceBitmap must
     * come first, and with a null handler the result is dropped.
     */
    public void detectFaces() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                List<FaceResult> faceResults = new ArrayList<>();
                boolean detectValue = FaceDetect.detectOrig(appContext, sourceBitmap, faceResults, 0, false);
                if (handler != null) {
                    // A false return means MSG_DETECT_FAILED, true with an empty list MSG_NO_FACE,
                    // and true with faces MSG_FACES_FOUND carrying the list.
                    if (detectValue) {
                        if (faceResults.size() > 0)//find faces
                        {
                            Message mes = new Message();
                            mes.what = MSG_FACES_FOUND;
                            mes.obj = faceResults;
                            handler.sendMessage(mes);
                        } else {
                            Message mes = new Message();
                            mes.what = MSG_NO_FACE;
                            handler.sendMessage(mes);
                        }
                    } else//detect failed
                    {
                        Message mes = new Message();
                        mes.what = MSG_DETECT_FAILED;
                        handler.sendMessage(mes);
                    }
                }
            }
        }.start();
    }

    /**
     * Same flow as detectFaces, but passes true as detectOrig's last argument and reports with the
     * _FULL codes.
     */
    public void detectFacesFull() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                List<FaceResult> faceResults = new ArrayList<>();
                boolean detectValue = FaceDetect.detectOrig(appContext, sourceBitmap, faceResults, 0, true);
                if (handler != null) {
                    if (detectValue) {
                        if (faceResults.size() > 0)//find faces
                        {
                            Message mes = new Message();
                            mes.what = MSG_FACES_FOUND_FULL;
                            mes.obj = faceResults;
                            handler.sendMessage(mes);
                        } else {
                            Message mes = new Message();
                            mes.what = MSG_NO_FACE_FULL;
                            handler.sendMessage(mes);
                        }
                    } else//detect failed
                    {
                        Message mes = new Message();
                        mes.what = MSG_DETECT_FAILED_FULL;
                        handler.sendMessage(mes);
                    }
                }
            }
        }.start();
    }

    /**
     * Eleven bands tested with strict greater-than, so a boundary value falls into the lower band:
     * 0.95 selects the 95_90 array and 0.1 the 10_0 array.
     */
    public String getAttractivenessText() {
        int id;
        float finalScore = faceResult.attractiveness_score();
        boolean male = faceResult.male_score() > 0.5;
        if (finalScore > 0.95f) {
            id = male ? R.array.face_attractiveness_score_100_95_for_male : R.array.face_attractiveness_score_100_95_for_female;
        } else if (finalScore > 0.9f) {
            id = male ? R.array.face_attractiveness_score_95_90_for_male : R.array.face_attractiveness_score_95_90_for_female;
        } else if (finalScore > 0.8f) {
            id = male ? R.array.face_attractiveness_score_90_80_for_male : R.array.face_attractiveness_score_90_80_for_female;
        } else if (finalScore > 0.7f) {
            id = male ? R.array.face_attractiveness_score_80_70_for_male : R.array.face_attractiveness_score_80_70_for_female;
        } else if (finalScore > 0.6f) {
            id = male ? R.array.face_attractiveness_score_70_60_for_male : R.array.face_attractiveness_score_70_60_for_female;
        } else if (finalScore > 0.5f) {
            id = male ? R.array.face_attractiveness_score_60_50_for_male : R.array.face_attractiveness_score_60_50_for_female;
        } else if (finalScore > 0.4f) {
            id = male ? R.array.face_attractiveness_score_50_40_for_male : R.array.face_attractiveness_score_50_40_for_female;
        } else if (finalScore > 0.3f) {
            id = male ? R.array.face_attractiveness_score_40_30_for_male : R.array.face_attractiveness_score_40_30_for_female;
        } else if (finalScore > 0.2f) {
            id = male ? R.array.face_attractiveness_score_30_20_for_male : R.array.face_attractiveness_score_30_20_for_female;
        } else if (finalScore > 0.1f) {
            id = male ? R.array.face_attractiveness_score_20_10_for_male : R.array.face_attractiveness_score_20_10_for_female;
        } else {
            id = male ? R.array.face_attractiveness_score_10_0_for_male : R.array.face_attractiveness_score_10_0_for_female;
        }
        return getRandomArrayItem(id);
    }

    /**
     * The product is truncated toward zero and then floored at 1, so a score of 0.005 gives 0.45,
     * then 0, then 1; the number fills the txt_face_score_age format string.
     */
    public String getAgeText() {
        //年纪是90分的范围，超过90岁按照90岁计算
        int age = (int) (faceResult.young_score() * 0.9f * 100);
        if (age < 1) age = 1;
        String agesTxt = String.valueOf(age);
        return appContext.getString(R.string.txt_face_score_age, agesTxt);
    }

    public String getSmileText() {
        // A score of exactly 0.5 counts as middle.
        return faceResult.smile_score() > 0.5f ? getRandomArrayItem(R.array.face_smile_score_high) : getRandomArrayItem(R.array.face_smile_score_middle);
    }

    public String getMaleText() {
        return faceResult.male_score() > 0.5f ? getRandomArrayItem(R.array.face_male_score_yes) : getRandomArrayItem(R.array.face_male_score_no);
    }

    /**
     * Glasses count only above 0.7, and only then does male_score pick the male or female array;
     * otherwise one shared "have_not" array is used.
     */
    public String getGlassText() {
        float glassScore = faceResult.wair_glass_score();
        float male = faceResult.male_score();
        return glassScore > 0.7f ? (male > 0.5f ? getRandomArrayItem(R.array.face_glass_score_have_for_male) : getRandomArrayItem(R.array.face_glass_score_have_for_female)) : getRandomArrayItem(R.array.face_glass_score_have_not);
    }


    /**
     * Reloads the array on each call and returns a uniformly chosen entry; Random.nextInt throws
     * for length 0, so every referenced array needs at least one item.
     */
    private String getRandomArrayItem(int stringArrayId) {
        String[] stringArray = appContext.getResources().getStringArray(stringArrayId);
        Random random = new Random();
        int i = random.nextInt(stringArray.length);
        return stringArray[i];
    }
}
