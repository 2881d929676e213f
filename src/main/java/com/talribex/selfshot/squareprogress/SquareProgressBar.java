/*
 * Draws part of a rectangle outline. The setters change the paint or the progress and invalidate.
 * onDraw rebuilds the whole path on every draw from the current size, stroke width and progress.
 * Progress is a percentage of the outline's length, walked clockwise from the top-left corner
 * along the top, right, bottom and left sides.
 */
package com.talribex.selfshot.squareprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Square outline along the view's edges that fills clockwise with the progress, 0 to 100.
 */
public class SquareProgressBar extends View {
    private final Paint paint = new Paint();
    /**
     * Percentage of the outline to draw; at or below 0 no segment is added, and above 100 the path
     * stops after one full loop.
     */
    private double progress;

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Square caps close the corner where the outline starts and ends.
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * Sets the outline's colour; "#00000000" hides it.
     */
    public void setColor(String colour) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        paint.setColor(Color.parseColor(colour));
        invalidate();
    }

    /**
     * Sets the outline's width in dp.
     */
    public void setWidth(int widthDp) {
        // Changing the width also moves the outline, since onDraw insets it by half the width.
        paint.setStrokeWidth(ProgressDimensions.computePadding(widthDp, getContext()));
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Redraws with unchanged settings.
     */
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starts at the top-left corner; the stroke's centre line runs half its width inside the edges.
        float half = paint.getStrokeWidth() / 2;
        float right = getWidth() - half;
        float bottom = getHeight() - half;
        float[] corners = {half, half, right, half, right, bottom, half, bottom, half, half};
        // Perimeter of the centre line times the progress fraction. Example: a 100 by 100 view
        // with a 10-pixel stroke has half 5, right and bottom 95, so the perimeter is 2 * (90 +
        // 90) = 360, and progress 30 gives 108.
        float remaining = (float) (2 * (right - half + bottom - half) * progress / 100);
        Path path = new Path();
        path.moveTo(half, half);
        for (int i = 2; i < corners.length && remaining > 0; i += 2) {
            float dx = corners[i] - corners[i - 2];
            float dy = corners[i + 1] - corners[i - 1];
            // Fraction of this side to draw, capped at 1. Continuing the example: the top takes 90
            // and leaves 18, so the right side gets share 0.2 and the path ends at (95, 23).
            float share = Math.min(1, remaining / (Math.abs(dx) + Math.abs(dy)));
            path.lineTo(corners[i - 2] + dx * share, corners[i - 1] + dy * share);
            // Goes to zero or below after a partial side, which ends the loop.
            remaining -= Math.abs(dx) + Math.abs(dy);
        }
        canvas.drawPath(path, paint);
    }
}
