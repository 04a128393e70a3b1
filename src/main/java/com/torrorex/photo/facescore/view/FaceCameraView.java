/*
 * Draws the scan overlay bitmap stretched into each face rectangle it is given. setFaces replaces
 * the list and invalidates, so the next onDraw paints one overlay per rectangle.
 */
package com.torrorex.photo.facescore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.torrorex.photo.facescore.R;

import java.util.ArrayList;
import java.util.List;

public class FaceCameraView extends View {

	Context       context;
	List<Rect>    faces;
	Bitmap        scanBitmap;
	Rect          srcRect;

	public FaceCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		faces = new ArrayList<Rect>();
		scanBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_face_testing_scan);
		// Source rectangle covering the whole overlay, scaled into each face rectangle when drawn.
		srcRect = new Rect(0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
	}

	public void setFaces(List<Rect> rects) {
		// Keeps the caller's list itself, not a copy, so it must not be null: onDraw calls size()
		// on it.
		faces = rects;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (faces.size() > 0) {
			for (Rect r : faces) {
				canvas.drawBitmap(scanBitmap, srcRect, r, null);
			}
		}
	}
}
