/*
 * Draws a circular countdown ring: a dark full-circle track with a lighter arc that grows
 * clockwise from the top. ProgressAnimation converts animation time into sweepAngle and forces a
 * redraw, and onDraw paints both arcs using the stroke and bounds that onSizeChanged derives from
 * the view size. setAnimationDuration must be called before animate(), which otherwise throws.
 */
package app.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.web.DisplayUtils;

public class CountdownView extends View {

    public RectF arcBounds;
    public Paint progressPaint, trackPaint;

    public float sweepAngle;
    /**
     * -1 marks "no duration set"; animate() refuses to run while it holds this value.
     */
    public long animationDuration = -1;

    public class ProgressAnimation extends Animation {

        public final CountdownView view;

        public ProgressAnimation() {
            super();
            this.view = CountdownView.this;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Maps progress 0..1 to degrees. For example, 0.25 gives 90, a quarter ring.
            this.view.sweepAngle = interpolatedTime * 360;
            this.view.invalidate();
        }

    }

    public CountdownView(Context context) {
        super(context);

        // setup animation
        this.setAnimation(new ProgressAnimation());

        // initialize color and paint objects
        super.setBackgroundColor(Color.TRANSPARENT);

        this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackPaint.setColor(Color.DKGRAY);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);

        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint.setColor(Color.LTGRAY);
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
        this.getAnimation().setDuration(this.animationDuration);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // default size 30dp
        int defaultWidth = DisplayUtils.toPixels(this.getContext(), 30);
        int defaultHeight = DisplayUtils.toPixels(this.getContext(), 30);
        this.setMeasuredDimension(
                View.resolveSize(defaultWidth, widthMeasureSpec),
                View.resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // set dependent paint and view settings
        float paintStrokeWidth = Math.min(w, h) * 0.15f;
        this.progressPaint.setStrokeWidth(paintStrokeWidth);
        this.trackPaint.setStrokeWidth(paintStrokeWidth);
        float arcOffset = paintStrokeWidth / 2;
        this.arcBounds = new RectF(
                0 + arcOffset,
                0 + arcOffset,
                w - arcOffset,
                h - arcOffset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw complete gray track
        canvas.drawArc(this.arcBounds, 270, 360, false, this.trackPaint);
        // draw progress
        canvas.drawArc(this.arcBounds, 270, this.sweepAngle, false, this.progressPaint);
    }

    @Override
    public ViewPropertyAnimator animate() {
        if (this.animationDuration != -1) {
            return super.animate();
        }
        throw new IllegalStateException("cannot animate without duration set. please call CountdownView.setAnimationDuration() before animate()");
    }
}
