// Stand-in for the RangeSeekBar library (com.github.guilhe.rangeseekbar): a drawn bar with two draggable thumbs over 0..max.
package com.github.guilhe.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a selection 0 ≤ selected min ≤ selected max ≤ max; the setters clamp to it and report
 * onChanged. A touch maps x linearly across the padded track, so on a 200-px track with max 100, x
 * = 50 past the left padding gives 25. The nearer thumb then follows the finger, reporting
 * onChanging on each move and onChanged on lift or cancel. It draws a grey track, a coloured
 * segment between the thumbs and a circle at each end.
 */
public class SeekBarRangedView extends View {

    public interface OnSeekBarRangedChangeListener {
        void onChanged(SeekBarRangedView view, float minValue, float maxValue);

        void onChanging(SeekBarRangedView view, float minValue, float maxValue);
    }

    private float max = 100;
    private float selectedMin = 0;
    private float selectedMax = 100;
    private boolean draggingMin;
    private OnSeekBarRangedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekBarRangedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Sets the range to 0..value and selects all of it.
    public void setMaxValue(float value) {
        max = Math.max(0, value);
        selectedMin = 0;
        selectedMax = max;
        changed(false);
    }

    public float getSelectedMinValue() {
        return selectedMin;
    }

    public float getSelectedMaxValue() {
        return selectedMax;
    }

    // Kept within 0..selected maximum.
    public void setSelectedMinValue(float value) {
        selectedMin = Math.max(0, Math.min(selectedMax, value));
        changed(false);
    }

    // Kept within selected minimum..max.
    public void setSelectedMaxValue(float value) {
        selectedMax = Math.max(selectedMin, Math.min(max, value));
        changed(false);
    }

    public void setOnSeekBarRangedChangeListener(OnSeekBarRangedChangeListener listener) {
        this.listener = listener;
    }

    private void changed(boolean changing) {
        invalidate();
        if (listener != null) {
            if (changing) {
                listener.onChanging(this, selectedMin, selectedMax);
            } else {
                listener.onChanged(this, selectedMin, selectedMax);
            }
        }
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    // ACTION_DOWN picks the nearer thumb, ACTION_MOVE moves it (onChanging), ACTION_UP puts it
    // at the last position (onChanged). x maps linearly from the left to the right padding edge.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = Math.max(0, Math.min(max, (event.getX() - getPaddingLeft()) / trackWidth() * max));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(value - selectedMin);
                float toMax = Math.abs(value - selectedMax);
                draggingMin = toMin < toMax || (toMin == toMax && value <= selectedMin);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingMin) {
                    selectedMin = Math.min(selectedMax, value);
                } else {
                    selectedMax = Math.max(selectedMin, value);
                }
                changed(event.getActionMasked() == MotionEvent.ACTION_MOVE);
                return true;
            case MotionEvent.ACTION_CANCEL:
                changed(false);
                return true;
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
        float x1 = max > 0 ? left + selectedMin / max * trackWidth() : left;
        float x2 = max > 0 ? left + selectedMax / max * trackWidth() : left;
        paint.setStrokeWidth(cy / 4);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(left, cy, left + trackWidth(), cy, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(x1, cy, x2, cy, paint);
        canvas.drawCircle(x1, cy, cy / 2, paint);
        canvas.drawCircle(x2, cy, cy / 2, paint);
    }
}
