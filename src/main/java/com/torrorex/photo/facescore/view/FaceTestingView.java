package com.torrorex.photo.facescore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torrorex.photo.face.FaceResult;
import com.torrorex.photo.facescore.R;
import com.torrorex.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture under test, fitted in the view, with the scan (FaceInfoHelper) running over it until
 * finishTesting, and a box on each face given to setFaceRect. One face is picked at once; with
 * several, a tap inside a box picks that face. A pick gives the face's rect, in the bitmap's
 * pixels, to the OnRectChangeListener.
 */
public class FaceTestingView extends View {

    public interface OnRectChangeListener {
        void onRectChanged(Rect rect);
    }

    private OnRectChangeListener rectListener;
    private FaceInfoHelper scan;
    private Bitmap bitmap;
    private final Bitmap scanBitmap;
    private final List<Rect> faces = new ArrayList<>();
    private int picked = -1;
    private final RectF shown = new RectF();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scanPaint = new Paint();

    public FaceTestingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_face_testing_scan);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(DimenUtils.dpToPx(context, 2));
        scanPaint.setAlpha(128); // the picture shows through the band
    }

    public void init(OnRectChangeListener rectListener, FaceInfoHelper.OnFaceInfoListener infoListener) {
        this.rectListener = rectListener;
        scan = new FaceInfoHelper(this, infoListener);
    }

    /** Shows bitmap and starts the scan. */
    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        faces.clear();
        picked = -1;
        scan.start();
        invalidate();
    }

    public void setFaceRect(List<FaceResult> results) {
        faces.clear();
        for (FaceResult result : results) {
            faces.add(new Rect(result.getRect()));
        }
        picked = -1;
        if (faces.size() == 1) {
            pick(0);
        }
        invalidate();
    }

    /** Stops the scan. */
    public void finishTesting() {
        scan.stop();
        invalidate();
    }

    private void pick(int index) {
        picked = index;
        invalidate();
        if (rectListener != null) {
            rectListener.onRectChanged(new Rect(faces.get(index)));
        }
    }

    /** Where the bitmap is drawn: fitted whole in the view, centred. False with no bitmap. */
    private boolean fit() {
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && faces.size() > 1 && fit()) {
            float scale = shown.width() / bitmap.getWidth();
            int x = (int) ((event.getX() - shown.left) / scale);
            int y = (int) ((event.getY() - shown.top) / scale);
            for (int i = 0; i < faces.size(); i++) {
                if (faces.get(i).contains(x, y)) {
                    pick(i);
                    break;
                }
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scan != null) {
            scan.stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!fit()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, shown, null);
        float scale = shown.width() / bitmap.getWidth();
        for (int i = 0; i < faces.size(); i++) {
            Rect face = faces.get(i);
            boxPaint.setColor(i == picked ? Color.GREEN : Color.WHITE);
            canvas.drawRect(shown.left + face.left * scale, shown.top + face.top * scale,
                    shown.left + face.right * scale, shown.top + face.bottom * scale, boxPaint);
        }
        if (scan.isScanning()) {
            // the band's lower edge is the scan line
            float y = shown.top + shown.height() * scan.getPosition();
            float band = shown.height() / 8;
            canvas.drawBitmap(scanBitmap, null, new RectF(shown.left, Math.max(shown.top, y - band), shown.right, y), scanPaint);
        }
    }
}
