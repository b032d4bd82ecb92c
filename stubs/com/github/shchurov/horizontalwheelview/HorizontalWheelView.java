// Stand-in for the HorizontalWheelView library (com.github.shchurov.horizontalwheelview): a drawn wheel turned by horizontal drags.
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {

    public interface Listener {
        // Called with the new angle in radians whenever a drag turns the wheel.
        void onRotationChanged(double radians);
    }

    private double angle; // radians
    private int marksCount = 40;
    private float lastX;
    private Listener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarksCount(int count) {
        marksCount = count;
        invalidate();
    }

    public double getDegreesAngle() {
        return Math.toDegrees(angle);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // Each ACTION_MOVE turns the wheel by 2 * dx / width radians (the centre mark follows the
    // finger): dragging right makes the angle larger, dragging left smaller.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && x != lastX) {
            angle += 2.0 * (x - lastX) / Math.max(1, getWidth());
            invalidate();
            if (listener != null) {
                listener.onRotationChanged(angle);
            }
        }
        lastX = x;
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(height, heightSpec));
    }

    // Marks sit evenly around the wheel; those on the front half are drawn at their projected x.
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 2f;
        float h = getHeight();
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF757575);
        for (int i = 0; i < marksCount; i++) {
            double phase = Math.IEEEremainder(angle + i * 2 * Math.PI / marksCount, 2 * Math.PI);
            if (Math.abs(phase) < Math.PI / 2) {
                float x = radius + (float) Math.sin(phase) * radius;
                canvas.drawLine(x, h / 4, x, h * 3 / 4, paint);
            }
        }
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(radius, 0, radius, h, paint);
    }
}
