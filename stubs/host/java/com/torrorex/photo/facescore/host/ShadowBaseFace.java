package com.torrorex.photo.facescore.host;

import android.graphics.Bitmap;

import com.torrorex.photo.module.opera.BaseFace;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native face swap library libfaceswap behind {@link BaseFace} (not to be had
 * here), as a Robolectric shadow registered in robolectric.properties. ChangeFace(source, target,
 * source points, target points, limit) fits an affine map from the target's landmarks to the
 * source's (least squares over the 44 x/y pairs set in both; a point at 0,0 is unset), then, for
 * every target pixel inside the target's face outline (points 24-35), takes the source pixel the
 * map gives (bilinear) and blends it in place into the target, fully inside and fading out over
 * the outer 8% of the face size. With limit 1 only source pixels inside the source's own outline
 * are taken. Returns 0, -1 for a missing or read-only bitmap, -2 with fewer than 3 point pairs or
 * no outline, -3 when the points are all in one line.
 */
@Implements(BaseFace.class)
public class ShadowBaseFace {

    @Implementation
    protected static int ChangeFace(Bitmap backBM, Bitmap frontBM, int[] backTrackPoint, int[] targetPoint, int limit) {
        if (backBM == null || frontBM == null || !frontBM.isMutable()) return -1;
        List<double[]> pairs = new ArrayList<>();
        for (int k = 0; k < FacePixels.POINTS; k++) {
            int tx = targetPoint[2 * k], ty = targetPoint[2 * k + 1], sx = backTrackPoint[2 * k], sy = backTrackPoint[2 * k + 1];
            if ((tx != 0 || ty != 0) && (sx != 0 || sy != 0)) pairs.add(new double[]{tx, ty, sx, sy});
        }
        double[] target = outline(targetPoint), source = outline(backTrackPoint);
        if (pairs.size() < 3 || target == null) return -2;
        double[] mx = fit(pairs, 2), my = fit(pairs, 3);
        if (mx == null || my == null) return -3;
        int sw = backBM.getWidth(), sh = backBM.getHeight(), tw = frontBM.getWidth(), th = frontBM.getHeight();
        int[] src = new int[sw * sh], dst = new int[tw * th];
        backBM.getPixels(src, 0, sw, 0, 0, sw, sh);
        frontBM.getPixels(dst, 0, tw, 0, 0, tw, th);
        double minX = 1e9, minY = 1e9, maxX = -1e9, maxY = -1e9;
        for (int k = 0; k < 12; k++) {
            minX = Math.min(minX, target[2 * k]); maxX = Math.max(maxX, target[2 * k]);
            minY = Math.min(minY, target[2 * k + 1]); maxY = Math.max(maxY, target[2 * k + 1]);
        }
        double feather = Math.max(1, 0.08 * Math.max(maxX - minX, maxY - minY));
        for (int y = Math.max(0, (int) minY); y <= Math.min(th - 1, maxY); y++)
            for (int x = Math.max(0, (int) minX); x <= Math.min(tw - 1, maxX); x++) {
                double edge = inside(target, x, y);
                if (edge <= 0) continue;
                double u = mx[0] * x + mx[1] * y + mx[2], v = my[0] * x + my[1] * y + my[2];
                if (u < 0 || v < 0 || u > sw - 1 || v > sh - 1 || (limit == 1 && source != null && inside(source, u, v) <= 0)) continue;
                dst[y * tw + x] = mix(dst[y * tw + x], sample(src, sw, sh, u, v), Math.min(1, edge / feather));
            }
        frontBM.setPixels(dst, 0, tw, 0, 0, tw, th);
        return 0;
    }

    /** The 12 outline points (24-35) as x, y pairs, or null when one is unset. */
    private static double[] outline(int[] points) {
        double[] poly = new double[24];
        for (int k = 0; k < 12; k++) {
            poly[2 * k] = points[2 * (24 + k)];
            poly[2 * k + 1] = points[2 * (24 + k) + 1];
            if (poly[2 * k] == 0 && poly[2 * k + 1] == 0) return null;
        }
        return poly;
    }

    /** Distance to the polygon's edge when (x, y) lies inside it, else 0. */
    private static double inside(double[] poly, double x, double y) {
        boolean in = false;
        double edge = Double.MAX_VALUE;
        for (int k = 0, n = poly.length / 2; k < n; k++) {
            double x1 = poly[2 * k], y1 = poly[2 * k + 1], x2 = poly[2 * ((k + 1) % n)], y2 = poly[2 * ((k + 1) % n) + 1];
            if ((y1 > y) != (y2 > y) && x < x1 + (y - y1) * (x2 - x1) / (y2 - y1)) in = !in;
            double dx = x2 - x1, dy = y2 - y1, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / len));
            edge = Math.min(edge, Math.hypot(x - x1 - t * dx, y - y1 - t * dy));
        }
        return in ? edge : 0;
    }

    /** Least squares a, b, c with a*tx + b*ty + c = pair[col] (Cramer's rule); null if singular. */
    private static double[] fit(List<double[]> pairs, int col) {
        double[][] m = new double[3][3];
        double[] r = new double[3];
        for (double[] p : pairs) {
            double[] row = {p[0], p[1], 1};
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) m[i][j] += row[i] * row[j];
                r[i] += row[i] * p[col];
            }
        }
        double det = det(m);
        if (Math.abs(det) < 1e-9) return null;
        double[] out = new double[3];
        for (int c = 0; c < 3; c++) {
            double[][] mc = {m[0].clone(), m[1].clone(), m[2].clone()};
            for (int i = 0; i < 3; i++) mc[i][c] = r[i];
            out[c] = det(mc) / det;
        }
        return out;
    }

    private static double det(double[][] m) {
        return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1]) - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
                + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
    }

    private static int sample(int[] px, int w, int h, double u, double v) {
        int x0 = (int) u, y0 = (int) v, x1 = Math.min(w - 1, x0 + 1), y1 = Math.min(h - 1, y0 + 1);
        double fx = u - x0, fy = v - y0;
        return mix(mix(px[y0 * w + x0], px[y0 * w + x1], fx), mix(px[y1 * w + x0], px[y1 * w + x1], fx), fy);
    }

    /** a blended towards b by t (0..1), channel by channel. */
    private static int mix(int a, int b, double t) {
        int out = 0;
        for (int s = 0; s < 32; s += 8) {
            double ca = (a >>> s) & 255, cb = (b >>> s) & 255;
            out |= ((int) Math.round(ca + (cb - ca) * t) & 255) << s;
        }
        return out;
    }
}
