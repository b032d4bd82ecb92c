// Stand-in for the AnimatedPieView library (com.razerdp.widget.animatedpieview): draws the config's slices, without animation.
package com.razerdp.widget.animatedpieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

public class AnimatedPieView extends View {
    private AnimatedPieViewConfig config;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
        invalidate();
    }

    /**
     * Only redraws the slices here, whereas the library's start plays the pie's drawing animation.
     */
    public void start() {
        invalidate();
    }

    // Slices are sized in proportion to their values (negatives count as 0), clockwise from the start angle.
    @Override
    protected void onDraw(Canvas canvas) {
        if (config == null) {
            return;
        }
        double total = 0;
        for (SimplePieInfo info : config.getDatas()) {
            total += Math.max(0, info.getValue());
        }
        if (total <= 0) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2;
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float angle = config.getStartAngle();
        for (SimplePieInfo info : config.getDatas()) {
            float sweep = (float) (Math.max(0, info.getValue()) / total * 360);
            paint.setColor(info.getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }
}
