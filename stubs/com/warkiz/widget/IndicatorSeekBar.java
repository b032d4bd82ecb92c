// Stand-in for the IndicatorSeekBar library (com.warkiz.widget): a drawn seek bar over a float range (default 0..100, or android:min..android:max from the layout).
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private boolean thumbHidden;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The range may come from the layout, as android:max and android:min.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.min});
        // The range is read from the framework android:max and android:min attributes, whereas the
        // library takes it from its own isb_max and isb_min attributes.
        max = a.getFloat(0, max);
        min = a.getFloat(1, min);
        progress = min;
        a.recycle();
    }

    public void setProgress(float value) {
        update(value, false);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setMax(float value) {
        max = value;
        update(progress, false);
    }

    public float getMax() {
        return max;
    }

    public void setMin(float value) {
        min = value;
        update(progress, false);
    }

    public void hideThumb(boolean hide) {
        thumbHidden = hide;
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    // Clamps to min..max; onSeeking fires only when the value actually changes.
    private void update(float value, boolean fromUser) {
        float old = progress;
        progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (progress != old && listener != null) {
            SeekParams params = new SeekParams();
            params.seekBar = this;
            params.progress = getProgress();
            params.progressFloat = progress;
            params.fromUser = fromUser;
            listener.onSeeking(params);
        }
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    // x from the left padding edge to the right padding edge maps linearly onto min..max.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (listener != null) {
                listener.onStartTrackingTouch(this);
            }
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.onStopTrackingTouch(this);
            }
            return true;
        }
        update(min + (event.getX() - getPaddingLeft()) / trackWidth() * (max - min), true);
        if (action == MotionEvent.ACTION_UP && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float cy = getHeight() / 2f;
        float x = max > min ? left + (progress - min) / (max - min) * trackWidth() : left;
        paint.setStrokeWidth(cy / 4);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(left, cy, left + trackWidth(), cy, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(left, cy, x, cy, paint);
        if (!thumbHidden) {
            canvas.drawCircle(x, cy, cy / 2, paint);
        }
    }
}
