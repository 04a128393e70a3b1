/*
 * Prepares face-attribute model data and runs attribute detection on bitmaps through ImageFace.
 * init unzips the modelFolder zip asset into an "attr" files subdirectory the first time, then
 * starts the native SDK on attrDir/modelFolder. Two static flags keep extraction to once per
 * process and let release shut the SDK down so a later init starts it again. detectAttr shrinks
 * the input by a power-of-two factor onto a black ARGB_8888 bitmap before passing it to the native
 * detector.
 */
package com.torrorex.photo.facesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.torrorex.photo.face.FileUtil;

public class FaceAttrDetector {
    private static boolean sdkReady = false;
    private static boolean dataReady = false;
    private static String attrDir;
    public static String modelFolder = "data_v21";

    public int init(Context context) {
        if (!dataReady) {
            //取出模型数据
            String path = FileUtil.getFilesSubDir(context, "attr");
            FileUtil.unzipAsset(context, modelFolder + ".zip", path);
            attrDir = path;
            dataReady = true;
        }
        if (!sdkReady) {
            // The flag is set before the native call, and init returns 0 whatever initFaceSdk
            // reports.
            sdkReady = true;
            ImageFace.initFaceSdk(attrDir + "/" + modelFolder, 0);
        }
        return 0;
    }

    public int release() {
        if (sdkReady) {
            ImageFace.finalFaceSdk();
            sdkReady = false;
        }
        return 0;
    }

    public int detectAttr(Bitmap timg) {
        // The Options object only carries width and height into calculateSampleSize; nothing is
        // decoded.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.outHeight = timg.getHeight();
        opt.outWidth = timg.getWidth();

        int w = opt.outWidth;
        int h = opt.outHeight;
        // The target box is 600x800 for portrait input and 800x600 when width is at least height,
        // which includes square images.
        int tw = 600, th = 800;
        if (w >= h) {
            tw = 800;
            th = 600;
        }
        int scale = calculateSampleSize(opt, tw, th);
        // Example: for 3000x4000 the target is 600x800, the scale comes out 4, and the bitmap is
        // 750x1000.
        int ttw = (int) (w * 1.0f / scale);
        int tth = (int) (h * 1.0f / scale);

        Bitmap bitmap = Bitmap.createBitmap(ttw, tth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The black fill shows only where the source has transparent pixels, since the scaled
        // image covers the whole bitmap.
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(timg, new Rect(0, 0, w, h), new Rect(0, 0, ttw, tth), null);

        // These are local scratch buffers; whatever the native call writes into them is dropped,
        // and only its int return reaches the caller.
        int[] faceCountLandMark = new int[100];
        int[] faceLandmark = new int[1024];
        int[] faceLandPose = new int[1024];
        return ImageFace.detectFaceAttr(bitmap, faceCountLandMark, 0, faceLandmark, 0, faceLandPose, 0);
    }

    /**
     * Returns 1 when the image already fits; otherwise it returns the smallest power of two at
     * which half of each dimension fits, so the scaled image can be up to twice the request.
     * Example: 1000x700 against 800x600 gives halves of 500x350, which fit at 1, so the result is
     * 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double inSampleSize until half of each dimension, divided by it,
            // fits within the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
