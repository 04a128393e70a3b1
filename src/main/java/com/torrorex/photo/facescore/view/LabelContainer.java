package com.torrorex.photo.facescore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.widget.RelativeLayout;

import com.torrorex.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The top layer of FaceRaterShowView: holds its labels (placed by their margins) and draws each
 * line given to addLine, from a label toward the rings, under them.
 */
public class LabelContainer extends RelativeLayout {
    private final List<Point[]> lines = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelContainer(Context context) {
        super(context);
        setWillNotDraw(false);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(DimenUtils.dpToPx(context, 1));
    }

    public void addLine(Point start, Point end) {
        lines.add(new Point[]{start, end});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Point[] line : lines) {
            canvas.drawLine(line[0].x, line[0].y, line[1].x, line[1].y, linePaint);
        }
    }
}
