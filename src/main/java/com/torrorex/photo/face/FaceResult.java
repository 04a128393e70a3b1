/*
 * Holds one detected face: its box, the image size, 50 landmark slots and the attribute scores,
 * which are stored as floats. Landmarks 0 to 43 come from detection, and extendPoint adds 44 and
 * 45. scaleBy maps everything from the shrunken detection image back to source size. It must run
 * before cutRect, which derives the crop size, scale and cutPoints. cutRect in turn must run
 * before cutBitmap with a file path, getPointArray(true), the Adj methods and computeCenterRect.
 * computeCenterRect must run before centerBitmap.
 */
package com.torrorex.photo.face;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class FaceResult {
	private static int MIN_CUT_SIZE = 40;
	/**
	 * Applies only to the first side found over it; width is checked before height.
	 */
	private static int MAX_CUT_SIZE = 400;// 最大剪切图像大小
	private int id;
	private Rect rect;
	private Rect cutRect;
	private int width;
	private int height;
	private float blur;
	private int strength;
	/**
	 * Guards extendPoint so slots 44 and 45 are written only once.
	 */
	private boolean pointsExtended = false;
	/**
	 * Starts at 1.0 and changes only in cutRect; scaleBitmap reads it to resize the source image.
	 */
	private float scale = 1.0f;
	/**
	 * All 50 slots hold a Point from the constructor on, so setters and scaleBy change them in
	 * place.
	 */
	private Point[] points = new Point[50];
	/**
	 * Filled only by cutRect, holding each point's place in the scaled crop.
	 */
	private Point[] cutPoints = new Point[50];
	private List<Float> attrs;
	private int centerX = 0;
	private int centerY = 0;
	/**
	 * Set by computeCenterRect; centerBitmap draws the crop at this shift.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	/**
	 * Null until computeCenterRect runs.
	 */
	private Rect centerRect;

	public FaceResult(int id, int w, int h, Rect r) {
		this.id = id;
		// The Rect is kept by reference until scaleBy replaces it with a new one.
		this.rect = r;
		this.width = w;
		this.height = h;
		this.attrs = new ArrayList<Float>();
		for (int i = 0; i < 50; i++) {
			points[i] = new Point(0, 0);
			cutPoints[i] = new Point(0, 0);
		}
	}

	public boolean isPointsExtended() {
		return pointsExtended;
	}

	public void setPointsExtended(boolean pointsExtended) {
		this.pointsExtended = pointsExtended;
	}

	public Rect getCenterRect() {
		return centerRect;
	}

	/**
	 * <p>
	 * 获取原图切成小图的缩放系数
	 * </p>
	 * 
	 * @return 缩放系数大于1说明放大，小于1说明缩小
	 */
	public float getScale() {
		// Stays 1.0 until cutRect finds a side over 400.
		return scale;
	}

	public Point[] getPoints() {
		// Returns the live array, so changes to it change this face.
		return points;
	}

	public void centerCutPoint(int cx, int cy) {
		// Turns crop-relative coordinates into image ones; a rect.left of 50 and a cx of 10 give
		// 60.
		this.centerX = this.rect.left + cx;
		this.centerY = this.rect.top + cy;
	}

	/**
	 * <p>
	 * 返回居中显示切图后的图片，此切图横竖左右左右最小边为切图宽度值
	 * </p>
	 */
	public Bitmap centerBitmap(Bitmap src) {
		// Needs computeCenterRect first, because centerRect is null until then.
		Bitmap bmp = Bitmap.createBitmap(this.centerRect.width(), this.centerRect.height(), Config.ARGB_8888);
		Canvas cv = new Canvas(bmp);
		cv.drawColor(Color.BLACK);
		// Places the crop at offsetX and offsetY; the extra width and height in centerRect stay
		// black.
		Rect dstRect = new Rect(offsetX, offsetY, offsetX + this.cutRect.width(), offsetY + this.cutRect.height());
		cv.drawBitmap(src, this.cutRect, dstRect, null);
		return bmp;
	}

	/**
	 * <p>
	 * 居中显示切图后的图片，此切图横竖左右左右最小边为切图宽度值
	 * </p>
	 */
	public void computeCenterRect(int[] innerPoints) {
		// Entries 0, 2 and 4 drive the horizontal change, and 1, 3 and 5 the vertical one. For
		// example, 100, 60 and 120 give gaps 40 and 20, so right grows by 20 and offsetX stays 0.
		// If the second gap is larger, the box grows by the difference and offsetX takes it.
		int[] pt = innerPoints;
		int delX = (pt[0] - pt[2]);
		int delX2 = (pt[4] - pt[0]);
		int delY = (pt[1] - pt[3]);
		int delY2 = (pt[5] - pt[1]);
		int tww = Math.abs(delX - delX2);
		int thh = Math.abs(delY - delY2);
		// Works on a copy so cutRect keeps its size, and needs cutRect() first because cutRect is
		// null before it.
		centerRect = new Rect(this.cutRect);
		centerRect.right += tww;
		if (delX > delX2) {
			offsetX = 0;
		} else {
			offsetX = delX2 - delX;
		}
		centerRect.bottom += thh;
		if (delY > delY2) {
			offsetY = 0;
		} else {
			offsetY = delY2 - delY;
		}
	}

	/**
	 * Decodes src and, when scale is not 1, redraws it at scale and pastes a region of bigger over
	 * the scaled face box. sub[8] to sub[11] give that region's left, top, width and height. For
	 * example, scale 0.5 and an 800x800 box at (400,200) give a target of (200,100,600,500). When
	 * scale is 1, the decoded image is returned untouched and bigger and sub are not read.
	 */
	public Bitmap scaleBitmap(String src, Bitmap bigger, int[] sub) {
		Bitmap bigBitmap = BitmapFactory.decodeFile(src);
		if (scale != 1.0) {
			int ww = (int) (bigBitmap.getWidth() * scale);
			int hh = (int) (bigBitmap.getHeight() * scale);
			Bitmap bmp2 = Bitmap.createBitmap(ww, hh, Config.ARGB_8888);
			Canvas cv2 = new Canvas(bmp2);
			cv2.drawBitmap(bigBitmap, null, new Rect(0, 0, ww - 1, hh - 1), null);
			int left = rect.left;
			int top = rect.top;
			int toCutWidth = rect.width();
			int toCutHeight = rect.height();
			int w3 = (int) (toCutWidth * scale);
			int h3 = (int) (toCutHeight * scale);
			int left_scaled = (int) (left * scale);
			int top_scaled = (int) (top * scale);
			cv2.drawBitmap(bigger, new Rect(sub[8], sub[9], sub[8] + sub[10], sub[9] + sub[11]), new Rect(left_scaled,
					top_scaled, w3 + left_scaled, h3 + top_scaled), null);
			bigBitmap = bmp2;
		}
		return bigBitmap;
	}

	/**
	 * Sets scale from one side only: width if over 400, else height. For example, 500x300 gives
	 * 0.8 and 400x240, but 800x1600 gives 0.5 and 400x800. When neither side is over 400, scale
	 * keeps its current value.
	 */
	public void cutRect() {
		int left = rect.left;
		int top = rect.top;
		int toCutWidth = rect.width();
		int toCutHeight = rect.height();
		if (toCutWidth > MAX_CUT_SIZE) {
			scale = (MAX_CUT_SIZE * 1.0f) / toCutWidth;
		} else if (toCutHeight > MAX_CUT_SIZE) {
			scale = (MAX_CUT_SIZE * 1.0f) / toCutHeight;
		}
		toCutWidth = (int) (toCutWidth * scale);
		toCutHeight = (int) (toCutHeight * scale);
		// right and bottom are the size minus 1, so cutRect.width() is toCutWidth - 1, for example
		// 399 for 400.
		cutRect = new Rect(0, 0, toCutWidth - 1, toCutHeight - 1);
		// Every point is mapped and clamped to the scaled size.
		for (int i = 0; i < points.length; i++) {
			Point dst = cutPoints[i];
			// With a box left of 400 and top of 200 and scale 0.8, a point at (450,260) maps to
			// (40,48).
			dst.x = points[i].x - left;
			dst.y = points[i].y - top;
			dst.x = (int) (dst.x * scale);
			dst.y = (int) (dst.y * scale);
			if (dst.x < 0) {
				dst.x = 0;
			}
			if (dst.y < 0) {
				dst.y = 0;
			}
			if (dst.x >= toCutWidth) {
				dst.x = toCutWidth - 1;
			}
			if (dst.y >= toCutHeight) {
				dst.y = toCutHeight - 1;
			}
		}
	}

	public Bitmap cutBitmap(Bitmap src) {
		// Copies the face box at full, unscaled size; the box must lie inside src or getPixels
		// throws.
		int[] pixel = new int[rect.width() * rect.height()];
		src.getPixels(pixel, 0, rect.width(), rect.left, rect.top, rect.width(), rect.height());
		return Bitmap.createBitmap(pixel, rect.width(), rect.height(), Config.ARGB_8888);
	}

	public void cutBitmap(String src, Bitmap bmp) {
		// Draws the crop at the top-left corner of bmp.
		cutBitmap(src, bmp, false);
	}

	public void cutBitmap(String src, Bitmap bmp, boolean centered) {
		// Draws the box region of the decoded file scaled to cutRect's size on bmp, so cutRect()
		// must have run.
		Bitmap bmp2 = BitmapFactory.decodeFile(src);
		Canvas cv = new Canvas(bmp);
		// With centered set, the crop is drawn half a cutRect in from the top-left, so bmp has to be
		// at least twice cutRect. getPointArrayAdj and getCenterPointAdj add the same offset.
		int left = centered ? cutRect.width() / 2 : 0;
		int top = centered ? cutRect.height() / 2 : 0;
		Rect dstRect = new Rect(left, top, left + cutRect.width(), top + cutRect.height());
		// Clears bmp so the area outside the crop is black.
		cv.drawColor(Color.BLACK);
		cv.drawBitmap(bmp2, rect, dstRect, null);
		bmp2.recycle();
	}

	public int[] getPointArray() {
		return getPointArray(false);
	}

	public int[] getPointArray(boolean isClip) {
		Point[] pts = isClip ? cutPoints : points;
		int size = 80;
		int[] out = new int[size];
		// Fills only points 0 to 33, so ints 68 to 79 of the 80 stay 0.
		for (int i = 0; i < 34; i++) {
			Point dst = pts[i];
			out[i * 2] = dst.x;
			out[i * 2 + 1] = dst.y;
		}
		return out;
	}

	public int[] getPointArrayAdj() {
		Point[] pts = cutPoints;
		// Adds half of cutRect to match the crop drawn by cutBitmap with centered set.
		int halfWidth = this.cutRect.width() / 2;
		int halfHeight = this.cutRect.height() / 2;
		int size = 80;
		int[] out = new int[size];
		for (int i = 0; i < 34; i++) {
			Point dst = pts[i];
			out[i * 2] = dst.x + halfWidth;
			out[i * 2 + 1] = dst.y + halfHeight;
		}
		return out;
	}

	public Point getCenterPoint() {
		return getCenterPoint(false);
	}

	/**
	 * Takes the middle of the box around points 0 to 4, then the middle of that box widened by
	 * points 5 to 9, since the bounds carry over, and averages the two. A point with x or y equal
	 * to 0 is skipped. For x 100 to 140 and y 200 to 220 from the first group, A is (120,210).
	 * Adding x 90 to 150 and y 180 to 230 gives B (120,205), so the result is (120,207). If all
	 * ten points are skipped, the result is (5000,5000).
	 */
	public Point getCenterPoint(boolean isClip) {
		Point[] pts = isClip ? cutPoints : points;
		int maxX = 0, minX = 10000;
		int maxY = 0, minY = 10000;
		for (int i = 0; i < 5; i++) {
			Point dst = pts[i];
			if (dst.x == 0 || dst.y == 0) {
				continue;
			}
			if (dst.x > maxX) {
				maxX = dst.x;
			}
			if (dst.x < minX) {
				minX = dst.x;
			}
			if (dst.y > maxY) {
				maxY = dst.y;
			}
			if (dst.y < minY) {
				minY = dst.y;
			}
		}
		int x = (maxX + minX) / 2;
		int y = (maxY + minY) / 2;
		Point dstA = new Point(x, y);
		for (int i = 5; i < 10; i++) {
			Point dst = pts[i];
			if (dst.x == 0 || dst.y == 0) {
				continue;
			}
			if (dst.x > maxX) {
				maxX = dst.x;
			}
			if (dst.x < minX) {
				minX = dst.x;
			}
			if (dst.y > maxY) {
				maxY = dst.y;
			}
			if (dst.y < minY) {
				minY = dst.y;
			}
		}
		x = (maxX + minX) / 2;
		y = (maxY + minY) / 2;
		Point dstB = new Point(x, y);
		x = (dstA.x + dstB.x) / 2;
		y = (dstB.y + dstA.y) / 2;
		return new Point(x, y);
	}

	/**
	 * Same as getCenterPoint(true), shifted by half of cutRect to match cutBitmap with centered set.
	 */
	public Point getCenterPointAdj() {
		Point[] pts = cutPoints;
		// The same half-size shift as getPointArrayAdj, added to the center at the end.
		int h_width = cutRect.width() / 2;
		int h_height = cutRect.height() / 2;
		int maxX = 0, minX = 10000;
		int maxY = 0, minY = 10000;
		for (int i = 0; i < 5; i++) {
			Point dst = pts[i];
			if (dst.x == 0 || dst.y == 0) {
				continue;
			}
			if (dst.x > maxX) {
				maxX = dst.x;
			}
			if (dst.x < minX) {
				minX = dst.x;
			}
			if (dst.y > maxY) {
				maxY = dst.y;
			}
			if (dst.y < minY) {
				minY = dst.y;
			}
		}
		int x = (maxX + minX) / 2;
		int y = (maxY + minY) / 2;
		Point dstA = new Point(x, y);
		for (int i = 5; i < 10; i++) {
			Point dst = pts[i];
			if (dst.x == 0 || dst.y == 0) {
				continue;
			}
			if (dst.x > maxX) {
				maxX = dst.x;
			}
			if (dst.x < minX) {
				minX = dst.x;
			}
			if (dst.y > maxY) {
				maxY = dst.y;
			}
			if (dst.y < minY) {
				minY = dst.y;
			}
		}
		x = (maxX + minX) / 2;
		y = (maxY + minY) / 2;
		Point dstB = new Point(x, y);
		x = (dstA.x + dstB.x) / 2;
		y = (dstB.y + dstA.y) / 2;
		Point dst = new Point(x + h_width, y + h_height);
		return dst;
	}

	public Point getPoint(int id) {
		return getPoint(false, id);
	}

	public Point getPoint(boolean isClip, int id) {
		if (id < 0 || id > 49)
			return null;
		// Returns the live Point, so changing it changes this face; ids outside 0 to 49 give null.
		return isClip ? cutPoints[id] : points[id];
	}

	public void setPoint(int id, Point pt) {
		// Copies the coordinates into the existing slot; ids outside 0 to 49 are ignored.
		if (id < 0 || id >= 50) return;
		points[id].x = pt.x;
		points[id].y = pt.y;
	}

	/**
	 * Multiplies the size, box and all 50 points, truncating each; for example, mul 4 turns a left
	 * of 101 into 404, and points at 0 stay 0. cutRect, cutPoints and centerRect are not changed.
	 */
	public void scaleBy(float mul) {
		this.width = (int) (this.width * mul);
		this.height = (int) (this.height * mul);
		int left = (int) (this.rect.left * mul);
		int top = (int) (this.rect.top * mul);
		int right = (int) (this.rect.right * mul);
		int bottom = (int) (this.rect.bottom * mul);

		this.rect = new Rect(left, top, right, bottom);
		if (points[0] != null) {
			for (int i = 0; i < 50; i++) {
				points[i].x = (int) (points[i].x * mul);
				points[i].y = (int) (points[i].y * mul);
			}
		}
	}

	public void pushAttr(int attr) {
		// Stores native ints as fractions; 8500 becomes 0.85.
		this.attrs.add(attr / 10000.0f);
	}

	public void pushAttr(float attr) {
		this.attrs.add(attr);
	}

	public float readAttr(int id) {
		if (id < 0 || id >= this.attrs.size()) {
			// An index past the end, including any index before attributes are pushed, reads as
			// -1.
			return -1;
		}
		return this.attrs.get(id).floatValue();
	}

	public float attractiveness_score() {
		// Each named getter reads the slot that AttrIndex gives and shares readAttr's -1 for a
		// missing score.
		return readAttr(AttrIndex.attractiveness);
	}

	public float wair_glass_score() {
		return readAttr(AttrIndex.wairGlass);
	}

	public float smile_score() {
		return readAttr(AttrIndex.smile);
	}

	public float male_score() {
		return readAttr(AttrIndex.male);
	}

	public float young_score() {
		return readAttr(AttrIndex.young);
	}

	public float wair_hat_score() {
		return readAttr(AttrIndex.wairHat);
	}

	public float heavy_makeup_score() {
		return readAttr(AttrIndex.heavyMakeup);
	}

	public float black_hair_score() {
		return readAttr(AttrIndex.blackHair);
	}

	public float blonde_hair_score() {
		return readAttr(AttrIndex.blondeHair);
	}

	public float brown_hair_score() {
		return readAttr(AttrIndex.brownHair);
	}

	public float gray_hair_score() {
		return readAttr(AttrIndex.grayHair);
	}

	public float straight_hair_score() {
		return readAttr(AttrIndex.straightHair);
	}

	public float waiy_hair_score() {
		return readAttr(AttrIndex.waiyHair);
	}

	public float bald_score() {
		return readAttr(AttrIndex.bald);
	}

	public float frige_score() {
		return readAttr(AttrIndex.frige);
	}

	public float reducing_hairline_score() {
		return readAttr(AttrIndex.reducingHairline);
	}

	public float eyebag_score() {
		return readAttr(AttrIndex.eyebag);
	}

	public float bushy_eyebrows_score() {
		return readAttr(AttrIndex.bushyEyebrows);
	}

	public float oval_face_score() {
		return readAttr(AttrIndex.ovalFace);
	}

	public float goatee_score() {
		return readAttr(AttrIndex.goatee);
	}

	public float no_bear_score() {
		return readAttr(AttrIndex.noBear);
	}

	public float sideburns_score() {
		return readAttr(AttrIndex.sideburns);
	}

	public float mustache_score() {
		return readAttr(AttrIndex.mustache);
	}

	public int getHeight() {
		return height;
	}

	public Rect getRect() {
		return rect;
	}

	public Rect getCutRect() {
		return cutRect;
	}

	public int getWidth() {
		return width;
	}

	public int getId() {
		return id;
	}

	public float getBlur() {
		return blur;
	}

	public void setBlur(float blur) {
		this.blur = blur;
	}

	public void extendPoint() {
		// Runs once, because pointsExtended blocks repeats. Points 5 and 9 at (100,200) and (200,200) give
		// midpoint x 150, toTop1 (125,175) and toTop0 (175,175). These go into slots 44 and 45,
		// right after the 44 detected points.
		if (!isPointsExtended()) {
			// Points 5 and 9 are used as they are, even when they were never set and sit at (0,0).
			Point pt0 = points[5];
			Point pt1 = points[9];

			int x = (pt0.x + pt1.x) / 2;
			int y = (pt0.y + pt1.y) / 2;

			int w = x - pt0.x;
			Point toTop1 = new Point((pt0.x + x) / 2, pt0.y - w / 2);
			Point toTop0 = new Point((pt1.x + x) / 2, pt1.y - (pt1.x - x) / 2);
			setPointsExtended(true);
			// 旋转点位，修正顶点位
			setPoint(44, toTop0);
			setPoint(45, toTop1);
		}
	}

	public int getStrength() {
		return strength;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}
}
