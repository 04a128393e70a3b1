/*
 * Draws the pictures the face tests run on. Each face spec is an int array: five values place the
 * oval and set its skin colour, and a sixth value adds hair and glasses rims. Drawing is
 * anti-aliased, so edge pixels blend colours, and tests compare colours through near where exact
 * equality would fail.
 */
package com.torrorex.photo.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Test pictures: a plain background with faces drawn as skin-tone ovals with dark brows, eyes and mouth. */
public class FaceImages {
    /**
     * Fills every picture first, so any pixel outside the faces reads exactly this value.
     */
    public static final int BACKGROUND = 0xFF6F8FAF;
    public static final int LIGHT = 0xFFF0C8A0, DARK = 0xFFA86F48;

    /** {centre x, centre y, half width, half height, skin colour} */
    public static int[] face(int cx, int cy, int rx, int ry, int skin) {
        return new int[]{cx, cy, rx, ry, skin};
    }

    /** A face as {@link #face} wearing round glasses, with dark hair above it. */
    public static int[] withGlasses(int cx, int cy, int rx, int ry, int skin) {
        return new int[]{cx, cy, rx, ry, skin, 1};
    }

    public static Bitmap one() {
        return picture(600, 700, face(300, 350, 150, 200, LIGHT));
    }

    public static Bitmap two() {
        return picture(1000, 600, face(260, 300, 150, 200, LIGHT), face(720, 320, 130, 170, DARK));
    }

    public static Bitmap picture(int w, int h, int[]... faces) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int[] f : faces) {
            // Features are placed relative to the radii. For a 150 x 200 face, the eyes sit at cx
            // ± 57 and 30 above the centre, with brows in a band 42 to 54 above it.
            float cx = f[0], cy = f[1], rx = f[2], ry = f[3];
            paint.setColor(f[4]);
            canvas.drawOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), paint);
            paint.setColor(0xFF231A14);
            for (int side = -1; side <= 1; side += 2) {
                float ex = cx + side * 0.38f * rx, ey = cy - 0.15f * ry;
                canvas.drawOval(new RectF(ex - 0.16f * rx, ey - 0.08f * ry, ex + 0.16f * rx, ey + 0.08f * ry), paint);
                canvas.drawRect(ex - 0.2f * rx, ey - 0.27f * ry, ex + 0.2f * rx, ey - 0.21f * ry, paint);
            }
            // Only withGlasses specs are longer than five. They get a hair band from 1.25 ry to
            // 0.85 ry above the centre and stroked rims of radius 0.3 rx around each eye. The
            // style is reset to FILL so the mouth is still drawn solid.
            if (f.length > 5) {
                canvas.drawRect(cx - 0.8f * rx, cy - 1.25f * ry, cx + 0.8f * rx, cy - 0.85f * ry, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(0.05f * rx);
                for (int side = -1; side <= 1; side += 2) canvas.drawCircle(cx + side * 0.38f * rx, cy - 0.15f * ry, 0.3f * rx, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            // The mouth is a dark oval from 0.42 ry to 0.56 ry below the centre.
            paint.setColor(0xFF5A1E1E);
            canvas.drawOval(new RectF(cx - 0.4f * rx, cy + 0.42f * ry, cx + 0.4f * rx, cy + 0.56f * ry), paint);
        }
        return bitmap;
    }

    /** Whether two colours differ by less than 40 over their three channels. */
    public static boolean near(int a, int b) {
        int d = 0;
        // Shifts 0, 8 and 16 pick blue, green and red, so alpha is ignored. LIGHT and DARK already
        // differ by 240 - 168 = 72 in red, so they are never near.
        for (int s = 0; s < 24; s += 8) d += Math.abs(((a >> s) & 255) - ((b >> s) & 255));
        return d < 40;
    }
}
