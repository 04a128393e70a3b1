/*
 * Runs a face swap between two images, each wrapped in a FaceRegion. Face lists come from
 * setFirstFaces/setSecondFaces or from detection; swapFace loads the chosen faces into the two
 * regions; composeBitmap crops both faces and has BaseFace.swapFace draw the second onto the
 * first; renderFirstFace pastes a crop-sized result back into the full first image. Calls must
 * follow that order, since the region methods need setFace first.
 */
package com.torrorex.photo.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.torrorex.photo.module.opera.BaseFace;

import java.util.ArrayList;
import java.util.List;

public class FaceSwapper {

    public static final boolean enabled = true;

    private final Context context;

    /**
     * A null bitmap leaves that region null, and composeBitmap and renderFirstFace then return
     * null.
     */
    public FaceSwapper(Context context, Bitmap bitmap1, Bitmap bitmap2) {
        this.context = context;
        if (bitmap1 != null) {
            firstImage = new FaceRegion(bitmap1);
        }
        if (bitmap2 != null) {
            secondImage = new FaceRegion(bitmap2);
        }
    }

    public FaceSwapper(Context context, String filePath1, String filePath2) {
        this.context = context;
        if (filePath1 != null) {
            firstImage = new FaceRegion(filePath1);
        }
        if (filePath2 != null) {
            secondImage = new FaceRegion(filePath2);
        }
    }

    /**
     * addAll copies the entries, so later changes to the caller's list do not reach this one;
     * returns the count given.
     */
    public int setFirstFaces(List<FaceResult> faces) {
        firstFaces.clear();
        firstFaces.addAll(faces);
        return faces.size();
    }

    public int setSecondFaces(List<FaceResult> faces) {
        secondFaces.clear();
        secondFaces.addAll(faces);
        return faces.size();
    }


    /**
     * Returns 0 without a first image, -11 when detection reports failure, -12 when it finds
     * nothing, else the face count; only on success is firstFaces replaced.
     */
    public int detectFirstFaces() {
        int returnValue = 0;
        if (firstImage != null) {
            List<FaceResult> trackers = new ArrayList<FaceResult>();
            boolean bFind = false;
            if (firstImage.getPath() != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(firstImage.getPath());

                bFind = FaceDetect.detectOrig(context, bitmap, trackers, 0,false);
                // The decoded copy is used only for detection and is recycled right after.
                if (bitmap != null) bitmap.recycle();

            } else {
                bFind = FaceDetect.detectOrig(context, firstImage.getBitmap(),trackers, 0,false);
            }

            if (!bFind) {
                returnValue = -11;
            } else {
                if (trackers == null || trackers.size() < 1) {
                    returnValue = -12;
                } else {
                    firstFaces.clear();
                    firstFaces.addAll(trackers);
                    returnValue = trackers.size();
                }
            }
        }
        return returnValue;
    }

    /**
     * Same as detectFirstFaces for the second image, with codes -21 and -22.
     */
    public int detectSecondFaces() {
        int returnValue = 0;
        if (secondImage != null) {
            List<FaceResult> trackers = new ArrayList<FaceResult>();
            boolean bFind = false;
            if (secondImage.getPath() != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(secondImage.getPath());

                bFind = FaceDetect.detectOrig(context, bitmap, trackers, 0,false);
                if (bitmap != null) bitmap.recycle();
            } else {
                bFind = FaceDetect.detectOrig(context, secondImage.getBitmap(),trackers, 0,false);
            }
            if (!bFind) {
                returnValue = -21;
            } else {
                if (trackers == null || trackers.size() < 1) {
                    returnValue = -22;
                } else {
                    secondFaces.clear();
                    secondFaces.addAll(trackers);
                    returnValue = trackers.size();
                }
            }
        }
        return returnValue;
    }

    /**
     * An index out of range gives null.
     */
    public FaceResult getFirstFace(int index) {
        if (index < 0 || index >= firstFaces.size()) {
            return null;
        }
        return firstFaces.get(index);
    }

    public FaceResult getSecondFace(int index) {
        if (index < 0 || index >= secondFaces.size()) {
            return null;
        }
        return secondFaces.get(index);
    }

    /**
     * Returns -1 for a bad indexA, -2 for a bad indexB, else 0; extendPoint is called on the
     * stored FaceResult before its rect and points reach setFace.
     */
    public int swapFace(int indexA, int indexB) {

        int returnValue = 0;

        if (indexA < 0 || indexA >= firstFaces.size()) {
            returnValue = -1;
        } else if (indexB < 0 || indexB >= secondFaces.size()) {
            returnValue = -2;
        } else {
            FaceResult faceB = secondFaces.get(indexB);
            faceB.extendPoint();
            secondImage.setFace(faceB.getRect(), faceB.getPoints(), true);

            FaceResult faceA = firstFaces.get(indexA);
            faceA.extendPoint();
            firstImage.setFace(faceA.getRect(), faceA.getPoints(), true);
        }

        return returnValue;
    }


    public Bitmap getBitmap() {
        return composeBitmap();
    }


    /**
     * Returns null unless both regions exist and both crops render.
     */
    public Bitmap composeBitmap() {

        Bitmap result = null;

        if (firstImage != null && secondImage != null) {

            Bitmap bitmapA = firstImage.getFaceBitmap(null);
            Bitmap bitmapB = secondImage.getFaceBitmap(null);

            int[] pts, cpts;
            // getFaceBitmap has just cleared modified, so both lines take getPointsArray, whose
            // coordinates are relative to each crop's origin as cropFace lays it out.
            pts = firstImage.isModified() ? firstImage.getCenteredPointsArray() : firstImage.getPointsArray();
            cpts = secondImage.isModified() ? secondImage.getCenteredPointsArray() : secondImage.getPointsArray();


            if (bitmapA != null && bitmapB != null) {

                BaseFace.swapFace(bitmapB, bitmapA, cpts, pts, false);         //(Source, Target)으로 얼굴을 바꿈
                // bitmapA, the first crop, is what the caller gets back after the call.
                result = bitmapA;

            } else {
                Log.d("ralralia-null", "bitmap null");
            }
        }


        return result;
    }

    public Bitmap renderFirstFace(Bitmap previewBitmap, int quality) {
        Bitmap result = null;

        if (firstImage != null && secondImage != null) {
            // Draws previewBitmap, crop-sized at origin, over the face's full-size position in a
            // copy of the first image.
            result = firstImage.compositeInto(previewBitmap);
        }

        return result;
    }


    public void release() {

    }

    /**
     * Process-wide flag, so Attr.loadModels runs at most once across instances; ensureLoaded
     * always returns true.
     */
    private static boolean attrLoaded = false;

    public static boolean ensureLoaded(Context context) {
        if (!attrLoaded) {
            Attr.loadModels(context);
            attrLoaded = true;
        }
        return attrLoaded;
    }

    private List<FaceResult> firstFaces = new ArrayList<FaceResult>();
    private List<FaceResult> secondFaces = new ArrayList<FaceResult>();


    private FaceRegion firstImage;
    private FaceRegion secondImage;

}
