package com.torrorex.photo.facescore.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in helper shared by the stand-ins for the native face libraries (ShadowBaseProcess,
 * ShadowAttr, ShadowImageFace): finds faces, their features and attribute scores in the ARGB
 * pixels it is given. It holds no pictures and no answers.
 * <ul>
 * <li>A face is a sizeable 4-connected region of skin-tone pixels (YCbCr skin range, not too
 * dark), at least 1/12 of the picture's shorter side, filling at least 45% of its box, with a
 * height of 0.7 to 2.2 times its width. Faces come largest first; a region whose centre lies in a
 * larger face's box (skin enclosed by the rims of glasses) is part of that face, not another.</li>
 * <li>Inside a face box, the face region is every cell not reached from the box border through
 * non-skin cells; its features are the dark holes in it (darker than 3/4 of the mean skin
 * brightness). A hole whose box holds another hole's centre is a rim (glasses), not a feature.
 * In the upper 60% each half's lowest hole is its eye and the one above it its brow; the widest
 * hole below is the mouth; a hole between eyes and mouth near the middle is the nose. A feature
 * not found is placed at the usual proportion of the box.</li>
 * <li>44 landmarks: 0-4 left brow and 5-9 right brow (left to right), 10-14 left eye and 15-19
 * right eye (left corner, top, right corner, bottom, centre), 20-23 nose (bridge, tip, left and
 * right wing), 24-35 outline (rays from the region's centre to its edge, clockwise from the top,
 * 30 degrees apart), 36-43 mouth (left corner, upper left, top, upper right, right corner, lower
 * right, bottom, lower left).</li>
 * </ul>
 * The attribute scores are described at {@link #attributes}.
 */
final class FacePixels {
    static final int POINTS = 44;

    private FacePixels() {
    }

    static int lum(int c) {
        return (299 * ((c >> 16) & 255) + 587 * ((c >> 8) & 255) + 114 * (c & 255)) / 1000;
    }

    static boolean isSkin(int c) {
        int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return lum(c) >= 60 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    /** A model path is usable when it is a readable non-empty file, or a folder holding one. */
    static boolean modelReadable(String path) {
        if (path == null) return false;
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) for (File f : files) if (modelReadable(f.getPath())) return true;
            return false;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return in.read() >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    /** Face boxes {x, y, width, height} in pixels, largest first, at most max of them. */
    static List<int[]> findBoxes(int[] px, int w, int h, int max) {
        int s = Math.max(1, Math.max(w, h) / 160);
        int gw = w / s, gh = h / s;
        boolean[] skin = new boolean[gw * gh];
        for (int j = 0; j < gh; j++)
            for (int i = 0; i < gw; i++) skin[j * gw + i] = isSkin(px[(j * s + s / 2) * w + i * s + s / 2]);
        boolean[] seen = new boolean[gw * gh];
        int[] queue = new int[gw * gh];
        int minSide = Math.max(6, Math.min(gw, gh) / 12);
        List<int[]> found = new ArrayList<>();
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) continue;
            int head = 0, tail = 0, l = gw, t = gh, r = 0, b = 0;
            queue[tail++] = start;
            seen[start] = true;
            while (head < tail) {
                int c = queue[head++], i = c % gw, j = c / gw;
                l = Math.min(l, i); r = Math.max(r, i); t = Math.min(t, j); b = Math.max(b, j);
                int[] next = {i > 0 ? c - 1 : -1, i < gw - 1 ? c + 1 : -1, j > 0 ? c - gw : -1, j < gh - 1 ? c + gw : -1};
                for (int n : next) if (n >= 0 && skin[n] && !seen[n]) { seen[n] = true; queue[tail++] = n; }
            }
            int bw = r - l + 1, bh = b - t + 1;
            if (bw >= minSide && bh >= minSide && tail >= 0.45 * bw * bh && bh >= 0.7 * bw && bh <= 2.2 * bw)
                found.add(new int[]{l * s, t * s, bw * s, bh * s, tail});
        }
        found.sort((a, c) -> c[4] - a[4]);
        List<int[]> boxes = new ArrayList<>();
        for (int[] f : found) {
            boolean inside = false;
            for (int[] b : boxes) inside |= f[0] + f[2] / 2 > b[0] && f[0] + f[2] / 2 < b[0] + b[2] && f[1] + f[3] / 2 > b[1] && f[1] + f[3] / 2 < b[1] + b[3];
            if (!inside && boxes.size() < max) boxes.add(new int[]{f[0], f[1], f[2], f[3]});
        }
        return boxes;
    }

    /** One face box analysed on a grid of f x f pixel cells (at most about 96 cells across). */
    static final class Face {
        int x, y, w, h, f, fw, fh, skinLum;
        int[] col;
        boolean[] skin, region, dark;
        double[] browL, browR, eyeL, eyeR, nose, mouth; // feature boxes in cells {l, t, r, b}
        List<double[]> rims = new ArrayList<>();
        final int[] points = new int[POINTS * 2];

        boolean in(int i, int j) {
            return i >= 0 && j >= 0 && i < fw && j < fh;
        }

        int at(int i, int j) {
            return col[j * fw + i];
        }

        void put(int k, double ci, double cj) {
            points[2 * k] = Math.max(Math.max(1, x), Math.min(x + w - 1, x + (int) Math.round(ci * f + f / 2.0)));
            points[2 * k + 1] = Math.max(Math.max(1, y), Math.min(y + h - 1, y + (int) Math.round(cj * f + f / 2.0)));
        }
    }

    static Face analyse(int[] px, int w, int h, int bx, int by, int bw, int bh) {
        Face fc = new Face();
        fc.x = Math.max(0, bx);
        fc.y = Math.max(0, by);
        fc.w = Math.min(w, bx + bw) - fc.x;
        fc.h = Math.min(h, by + bh) - fc.y;
        if (fc.w < 2 || fc.h < 2) return null;
        int f = fc.f = Math.max(1, Math.max(fc.w, fc.h) / 96);
        int fw = fc.fw = Math.max(1, fc.w / f), fh = fc.fh = Math.max(1, fc.h / f), n = fw * fh;
        fc.col = new int[n];
        fc.skin = new boolean[n];
        long sum = 0, count = 0;
        for (int j = 0; j < fh; j++)
            for (int i = 0; i < fw; i++) {
                int c = px[Math.min(h - 1, fc.y + j * f + f / 2) * w + Math.min(w - 1, fc.x + i * f + f / 2)];
                fc.col[j * fw + i] = c;
                if (fc.skin[j * fw + i] = isSkin(c)) { sum += lum(c); count++; }
            }
        fc.skinLum = count > 0 ? (int) (sum / count) : 128;
        // cells reached from the border through non-skin cells lie outside the face
        boolean[] outside = new boolean[n];
        int[] queue = new int[n];
        int tail = 0;
        for (int c = 0; c < n; c++) {
            int i = c % fw, j = c / fw;
            if ((i == 0 || j == 0 || i == fw - 1 || j == fh - 1) && !fc.skin[c]) { outside[c] = true; queue[tail++] = c; }
        }
        for (int head = 0; head < tail; head++) {
            int c = queue[head], i = c % fw, j = c / fw;
            int[] next = {i > 0 ? c - 1 : -1, i < fw - 1 ? c + 1 : -1, j > 0 ? c - fw : -1, j < fh - 1 ? c + fw : -1};
            for (int m : next) if (m >= 0 && !fc.skin[m] && !outside[m]) { outside[m] = true; queue[tail++] = m; }
        }
        fc.region = new boolean[n];
        fc.dark = new boolean[n];
        for (int c = 0; c < n; c++) {
            fc.region[c] = !outside[c];
            fc.dark[c] = fc.region[c] && !fc.skin[c] && lum(fc.col[c]) < fc.skinLum * 3 / 4;
        }
        features(fc, holes(fc));
        landmarks(fc);
        return fc;
    }

    /** 8-connected dark holes as {l, t, r, b, cells, centre i, centre j}, two cells or more. */
    private static List<double[]> holes(Face fc) {
        int fw = fc.fw, n = fw * fc.fh;
        boolean[] seen = new boolean[n];
        int[] queue = new int[n];
        List<double[]> list = new ArrayList<>();
        for (int start = 0; start < n; start++) {
            if (!fc.dark[start] || seen[start]) continue;
            int head = 0, tail = 0;
            double l = fw, t = fc.fh, r = 0, b = 0, si = 0, sj = 0;
            queue[tail++] = start;
            seen[start] = true;
            while (head < tail) {
                int c = queue[head++], i = c % fw, j = c / fw;
                l = Math.min(l, i); r = Math.max(r, i); t = Math.min(t, j); b = Math.max(b, j);
                si += i; sj += j;
                for (int dj = -1; dj <= 1; dj++)
                    for (int di = -1; di <= 1; di++) {
                        int m = (j + dj) * fw + i + di;
                        if (fc.in(i + di, j + dj) && fc.dark[m] && !seen[m]) { seen[m] = true; queue[tail++] = m; }
                    }
            }
            if (tail >= 2) list.add(new double[]{l, t, r, b, tail, si / tail, sj / tail});
        }
        return list;
    }

    private static void features(Face fc, List<double[]> holes) {
        List<double[]> left = new ArrayList<>(), right = new ArrayList<>(), lower = new ArrayList<>();
        for (double[] a : holes) {
            boolean rim = false;
            for (double[] o : holes)
                rim |= o != a && o[4] < a[4] && o[5] > a[0] && o[5] < a[2] && o[6] > a[1] && o[6] < a[3];
            if (rim) fc.rims.add(a);
            else if (a[6] >= 0.6 * fc.fh) lower.add(a);
            else (a[5] < fc.fw / 2.0 ? left : right).add(a);
        }
        left.sort((a, b) -> Double.compare(a[6], b[6]));
        right.sort((a, b) -> Double.compare(a[6], b[6]));
        double W = fc.fw, H = fc.fh;
        fc.eyeL = !left.isEmpty() ? left.get(left.size() - 1) : box(0.3 * W, 0.42 * H, 0.16 * W, 0.06 * H);
        fc.eyeR = !right.isEmpty() ? right.get(right.size() - 1) : box(0.7 * W, 0.42 * H, 0.16 * W, 0.06 * H);
        fc.browL = left.size() > 1 ? left.get(left.size() - 2) : box(cx(fc.eyeL), fc.eyeL[1] - 0.08 * H, 1.2 * (fc.eyeL[2] - fc.eyeL[0] + 1), 0.03 * H);
        fc.browR = right.size() > 1 ? right.get(right.size() - 2) : box(cx(fc.eyeR), fc.eyeR[1] - 0.08 * H, 1.2 * (fc.eyeR[2] - fc.eyeR[0] + 1), 0.03 * H);
        double eyeY = (cy(fc.eyeL) + cy(fc.eyeR)) / 2;
        for (double[] a : lower) if (fc.mouth == null || a[2] - a[0] > fc.mouth[2] - fc.mouth[0]) fc.mouth = a;
        if (fc.mouth == null) fc.mouth = box(0.5 * W, 0.76 * H, 0.36 * W, 0.06 * H);
        for (double[] a : holes)
            if (a != fc.mouth && !fc.rims.contains(a) && a[6] > eyeY && a[6] < fc.mouth[1] && Math.abs(a[5] - W / 2) < 0.15 * W
                    && (fc.nose == null || a[4] > fc.nose[4])) fc.nose = a;
        if (fc.nose == null) fc.nose = box(W / 2, eyeY + 0.55 * (cy(fc.mouth) - eyeY), 0.16 * W, 0.1 * H);
    }

    private static double[] box(double ci, double cj, double bw, double bh) {
        return new double[]{ci - bw / 2, cj - bh / 2, ci + bw / 2, cj + bh / 2, 0, ci, cj};
    }

    private static double cx(double[] a) {
        return (a[0] + a[2]) / 2;
    }

    private static double cy(double[] a) {
        return (a[1] + a[3]) / 2;
    }

    private static void landmarks(Face fc) {
        double[][] brows = {fc.browL, fc.browR};
        for (int s = 0; s < 2; s++) {
            double[] a = brows[s];
            for (int k = 0; k < 5; k++)
                fc.put(s * 5 + k, a[0] + k / 4.0 * (a[2] - a[0]), cy(a) - (cy(a) - a[1]) * Math.sin(Math.PI * k / 4));
        }
        double[][] eyes = {fc.eyeL, fc.eyeR};
        for (int s = 0; s < 2; s++) {
            double[] a = eyes[s];
            int k = 10 + s * 5;
            fc.put(k, a[0], cy(a));
            fc.put(k + 1, cx(a), a[1]);
            fc.put(k + 2, a[2], cy(a));
            fc.put(k + 3, cx(a), a[3]);
            fc.put(k + 4, cx(a), cy(a));
        }
        double[] no = fc.nose;
        fc.put(20, (cx(fc.eyeL) + cx(fc.eyeR)) / 2, (cy(fc.eyeL) + cy(fc.eyeR)) / 2);
        fc.put(21, cx(no), no[3]);
        fc.put(22, no[0], (cy(no) + no[3]) / 2);
        fc.put(23, no[2], (cy(no) + no[3]) / 2);
        double si = 0, sj = 0, cells = 0;
        for (int c = 0; c < fc.region.length; c++)
            if (fc.region[c]) { si += c % fc.fw; sj += c / fc.fw; cells++; }
        double oi = cells > 0 ? si / cells : fc.fw / 2.0, oj = cells > 0 ? sj / cells : fc.fh / 2.0;
        for (int k = 0; k < 12; k++) {
            double angle = Math.toRadians(-90 + 30 * k), ei = oi, ej = oj;
            for (double d = 0.5; ; d += 0.5) {
                double i = oi + d * Math.cos(angle), j = oj + d * Math.sin(angle);
                int ii = (int) Math.round(i), jj = (int) Math.round(j);
                if (!fc.in(ii, jj) || !fc.region[jj * fc.fw + ii]) break;
                ei = i;
                ej = j;
            }
            fc.put(24 + k, ei, ej);
        }
        double[] m = fc.mouth;
        double q = (m[2] - m[0]) / 4;
        double[][] mouth = {{m[0], cy(m)}, {m[0] + q, m[1]}, {cx(m), m[1]}, {m[2] - q, m[1]},
                {m[2], cy(m)}, {m[2] - q, m[3]}, {cx(m), m[3]}, {m[0] + q, m[3]}};
        for (int k = 0; k < 8; k++) fc.put(36 + k, mouth[k][0], mouth[k][1]);
    }

    private interface CellTest {
        boolean at(int i, int j);
    }

    /** Share of the cells in [i0, i1) x [j0, j1) passing where, among those passing among. */
    private static double share(Face fc, double i0, double j0, double i1, double j1, CellTest among, CellTest where) {
        int all = 0, hit = 0;
        for (int j = (int) Math.max(0, Math.floor(j0)); j < Math.min(fc.fh, j1); j++)
            for (int i = (int) Math.max(0, Math.floor(i0)); i < Math.min(fc.fw, i1); i++)
                if (among.at(i, j)) { all++; if (where.at(i, j)) hit++; }
        return all == 0 ? 0 : hit / (double) all;
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    private static boolean inEllipse(Face fc, int i, int j) {
        double a = (i + 0.5 - fc.fw / 2.0) / (fc.fw / 2.0), b = (j + 0.5 - fc.fh / 2.0) / (fc.fh / 2.0);
        return a * a + b * b <= 1;
    }

    /**
     * Scores 0..1 at the AttrIndex positions, each from one measurable property of the face:
     * 0 attractiveness: left-right mirror symmetry of brightness (75%) and eye spacing near 0.46 of
     * the face width (25%); 1 glasses: dark share of rings around the eyes (lower half and sides,
     * at 1.4 to 2.3 times the eye size); 2 smile: mouth width over face width (0.3 to 0.55);
     * 3 male: brow thickness, beard and jaw width over cheek width; 4 young and 23 age: apparent
     * age from skin texture (mean brightness step between neighbouring skin pixels: smooth skin is
     * young), read by the app as age / 90 and age / 100; 5 hat, 7 black, 8 blonde, 9 brown,
     * 10 gray hair: share of each colour kind in the band above the face, 11 straight and 12 wavy
     * hair: the share of horizontal and vertical brightness steps in that band; 13 bald and 15
     * receding hairline: forehead height over face height; 14 fringe: non-skin share of the
     * forehead; 16 eye bags: darkness under the eyes; 17 bushy brows: brow thickness; 18 oval
     * face: overlap of the face region with its box's ellipse; 19 goatee, 22 mustache, 21
     * sideburns: dark share of chin, upper lip and cheek sides; 20 no beard: 1 minus the largest
     * of those; 6 heavy makeup: lip redness; 24 race: skin lightness.
     */
    static double[] attributes(int[] px, int w, int h, Face fc) {
        double[] a = new double[25];
        double W = fc.fw, H = fc.fh, dark = fc.skinLum * 0.6;
        CellTest any = (i, j) -> true, inside = (i, j) -> fc.region[j * fc.fw + i];
        CellTest isDark = (i, j) -> lum(fc.at(i, j)) < dark;
        // 0: symmetry and eye spacing
        double diff = 0;
        int pairs = 0;
        for (int j = 0; j < fc.fh; j++)
            for (int i = 0; i < fc.fw / 2; i++) {
                int m = fc.fw - 1 - i;
                if (fc.region[j * fc.fw + i] && fc.region[j * fc.fw + m]) { diff += Math.abs(lum(fc.at(i, j)) - lum(fc.at(m, j))); pairs++; }
            }
        double symmetry = clamp(1 - (pairs > 0 ? diff / pairs : 64) / 64);
        double spacing = clamp(1 - Math.abs((cx(fc.eyeR) - cx(fc.eyeL)) / W - 0.46) / 0.46);
        a[0] = clamp(0.75 * symmetry + 0.25 * spacing);
        // 1: glasses
        double rims = 0;
        for (double[] eye : new double[][]{fc.eyeL, fc.eyeR}) {
            double best = 0, rx = Math.max((eye[2] - eye[0] + 1) / 2, 0.08 * W), ry = Math.max((eye[3] - eye[1] + 1) / 2, 0.06 * H);
            for (double s = 1.4; s <= 2.31; s += 0.3) {
                int all = 0, hit = 0;
                for (int deg = -20; deg <= 200; deg += 10) {
                    int i = (int) Math.round(cx(eye) + s * rx * Math.cos(Math.toRadians(deg)));
                    int j = (int) Math.round(cy(eye) + s * ry * Math.sin(Math.toRadians(deg)));
                    if (fc.in(i, j)) { all++; if (isDark.at(i, j)) hit++; }
                }
                if (all > 0) best = Math.max(best, hit / (double) all);
            }
            rims += best / 2;
        }
        a[1] = clamp((rims - 0.15) / 0.5);
        // 2: smile
        a[2] = clamp(((fc.mouth[2] - fc.mouth[0] + 1) / W - 0.3) / 0.25);
        // 17, 3: brows, beard, jaw
        double browThick = ((fc.browL[3] - fc.browL[1] + 1) + (fc.browR[3] - fc.browR[1] + 1)) / 2 / H;
        a[17] = clamp((browThick - 0.025) / 0.04);
        double[] m = fc.mouth, no = fc.nose;
        a[19] = share(fc, 0.35 * W, m[3] + 1, 0.65 * W, H, inside, isDark);
        a[22] = share(fc, m[0], no[3] + 1, m[2] + 1, m[1], inside, isDark);
        CellTest sides = (i, j) -> inEllipse(fc, i, j) && (i < 0.15 * W || i >= 0.85 * W);
        a[21] = share(fc, 0, 0.3 * H, W, 0.65 * H, sides, isDark);
        a[20] = 1 - Math.max(a[19], Math.max(a[22], a[21]));
        double jaw = share(fc, 0, 0.8 * H, W, 0.8 * H + 1, any, inside) / Math.max(0.01, share(fc, 0, 0.45 * H, W, 0.45 * H + 1, any, inside));
        a[3] = clamp(0.4 * a[17] + 0.4 * Math.max(a[19], a[22]) + 0.2 * clamp((jaw - 0.6) / 0.3) + 0.1);
        // 4, 23: texture
        double steps = 0;
        int skinCells = 0;
        for (int j = 0; j < fc.fh; j++)
            for (int i = 0; i < fc.fw; i++) {
                int x = Math.min(w - 2, fc.x + i * fc.f + fc.f / 2), y = Math.min(h - 2, fc.y + j * fc.f + fc.f / 2);
                int c = px[y * w + x], r = px[y * w + x + 1], d = px[(y + 1) * w + x];
                if (fc.skin[j * fc.fw + i] && isSkin(r) && isSkin(d)) { steps += Math.abs(lum(c) - lum(r)) + Math.abs(lum(c) - lum(d)); skinCells++; }
            }
        double years = Math.max(1, Math.min(100, 18 + 4 * (skinCells > 0 ? steps / skinCells : 0)));
        a[4] = clamp(years / 90);
        a[23] = years / 100;
        // 5, 7-12: band above the face
        hair(px, w, h, fc, a);
        // 13, 15: forehead; 14 fringe
        double forehead = Math.min(fc.browL[1], fc.browR[1]) / H;
        a[15] = clamp((forehead - 0.22) / 0.15);
        a[13] = clamp((forehead - 0.35) / 0.15);
        a[14] = share(fc, 0, 0, W, 0.25 * H, (i, j) -> inEllipse(fc, i, j), (i, j) -> !fc.skin[j * fc.fw + i]);
        // 16: eye bags
        double bags = 0;
        for (double[] eye : new double[][]{fc.eyeL, fc.eyeR}) {
            double lumSum = 0;
            int cells = 0;
            for (int j = (int) eye[3] + 1; j <= eye[3] + (eye[3] - eye[1] + 1); j++)
                for (int i = (int) eye[0]; i <= eye[2]; i++)
                    if (fc.in(i, j) && fc.skin[j * fc.fw + i]) { lumSum += lum(fc.at(i, j)); cells++; }
            if (cells > 0) bags += clamp(4 * (fc.skinLum - lumSum / cells) / fc.skinLum) / 2;
        }
        a[16] = bags;
        // 18: oval
        int both = 0, either = 0;
        for (int j = 0; j < fc.fh; j++)
            for (int i = 0; i < fc.fw; i++) {
                boolean e = inEllipse(fc, i, j), r = fc.region[j * fc.fw + i];
                if (e && r) both++;
                if (e || r) either++;
            }
        a[18] = either > 0 ? both / (double) either : 0;
        // 6: lips
        double red = 0;
        int lip = 0;
        for (int j = (int) m[1]; j <= m[3]; j++)
            for (int i = (int) m[0]; i <= m[2]; i++)
                if (fc.in(i, j) && fc.dark[j * fc.fw + i]) {
                    int c = fc.at(i, j);
                    red += (((c >> 16) & 255) - (((c >> 8) & 255) + (c & 255)) / 2.0) / 255;
                    lip++;
                }
        a[6] = clamp(lip > 0 ? 2.5 * red / lip : 0);
        a[24] = fc.skinLum / 255.0;
        return a;
    }

    private static void hair(int[] px, int w, int h, Face fc, double[] a) {
        int top = Math.max(0, fc.y - (int) (0.3 * fc.h)), step = Math.max(1, fc.f);
        // the background colour: the mean of the picture's corners
        int br = 0, bgG = 0, bb = 0;
        for (int c : new int[]{px[0], px[w - 1], px[(h - 1) * w], px[h * w - 1]}) {
            br += (c >> 16) & 255; bgG += (c >> 8) & 255; bb += c & 255;
        }
        int bg = ((br / 4) << 16) | ((bgG / 4) << 8) | (bb / 4);
        int all = 0, hat = 0, black = 0, blonde = 0, brown = 0, gray = 0;
        double gx = 0, gy = 0;
        for (int y = top; y < fc.y - 1; y += step)
            for (int x = fc.x; x < Math.min(w - 1, fc.x + fc.w); x += step) {
                int c = px[y * w + x], r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                all++;
                int dist = Math.abs(r - ((bg >> 16) & 255)) + Math.abs(g - ((bg >> 8) & 255)) + Math.abs(b - (bg & 255));
                if (isSkin(c) || dist < 40) continue;
                int l = lum(c), max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
                if (l < 60) black++;
                else if (max - min < 0.15 * max) gray++;
                else if (r >= g && g >= b) { if (l >= 150) blonde++; else brown++; }
                else hat++;
                gx += Math.abs(l - lum(px[y * w + x + 1]));
                gy += Math.abs(l - lum(px[(y + 1) * w + x]));
            }
        if (all == 0) return;
        a[5] = hat / (double) all;
        a[7] = black / (double) all;
        a[8] = blonde / (double) all;
        a[9] = brown / (double) all;
        a[10] = gray / (double) all;
        double cover = (black + blonde + brown + gray) / (double) all;
        if (gx + gy > 0) {
            a[11] = cover * gx / (gx + gy);
            a[12] = cover * gy / (gx + gy);
        }
    }
}
