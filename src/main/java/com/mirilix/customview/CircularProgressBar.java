/*
 * Draws a percentage ring: a light grey full circle with a green arc over it that starts at the
 * top and sweeps clockwise, and a text centred inside. setProgress and setTitle only store a value
 * and invalidate, so onDraw reads both fields on the next frame. animateProgress drives
 * setProgress through a ProgressAnimationListener, which also relays each step to a
 * ProgressCallback. Stroke width and text size are scaled by the display's density once, in the
 * constructor.
 */
package com.mirilix.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise to a percentage, with a title (such as "40%") in its centre.
 */
public class CircularProgressBar extends View {

    /**
     * Length of one animateProgress run, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 600;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;
    private String title = "";

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels; both paints share it so the arc lies exactly over the grey circle.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0x38, 0x8E, 0x3C));
        titlePaint.setColor(Color.DKGRAY);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** @param progress percent, 0 to 100 */
    public void setProgress(int progress) {
        // Stored as given; onDraw turns it into 3.6 degrees of sweep per point, so 25 draws a
        // quarter ring.
        this.progress = progress;
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    /**
     * Animates the ring from one percent to another; must be called on the UI thread.
     */
    public void animateProgress(int from, int to, ProgressCallback callback) {
        // ofInt yields whole percents; when from is greater than to, the ring empties instead of
        // filling.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        // One object is both the update listener and the lifecycle listener, so start, every step
        // and the end reach the same callback.
        ProgressAnimationListener listener = new ProgressAnimationListener(this, callback);
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the ring inside
        // the view; at density 2 the stroke is 12 px and the inset 6 px.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // -90 degrees is the top of the oval; the float division keeps fractions, so progress 40
        // sweeps 144 degrees.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, progressPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit vertically centred.
        float baseline = getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2;
        canvas.drawText(title, getWidth() / 2f, baseline, titlePaint);
    }
}
