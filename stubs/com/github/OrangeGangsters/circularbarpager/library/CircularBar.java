// Small working replacement for the CircularBarPager library, which is not served: a ring whose arc shows a
// percentage, animated from one value to another.
package com.github.OrangeGangsters.circularbarpager.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CircularBar extends View {
    private static final float STROKE_WIDTH = 12f;
    private final Paint mTrackPaint = ringPaint(Color.DKGRAY);
    private final Paint mProgressPaint = ringPaint(Color.rgb(0xFF, 0x98, 0x00));
    private final RectF mBounds = new RectF();
    private float mProgress;

    public CircularBar(Context context) {
        super(context);
    }

    private static Paint ringPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(color);
        return paint;
    }

    /**
     * Animates the arc from start to end percent over duration milliseconds.
     */
    public void animateProgress(int start, int end, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = STROKE_WIDTH / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
        canvas.drawArc(mBounds, -90, 360 * mProgress / 100, false, mProgressPaint);
    }
}
