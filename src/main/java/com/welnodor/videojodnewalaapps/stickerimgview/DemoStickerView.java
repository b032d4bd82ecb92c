/*
 * A FrameLayout stacking the subclass's main view, a border forced to the main view's measured
 * size, and a delete button. A drag beyond the touch slop shifts the whole frame by changing its
 * translation. A press and release without such movement counts as a click, and every press first
 * notifies the OnTouchSticker listener.
 */
package com.welnodor.videojodnewalaapps.stickerimgview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import renroto.videojodne.R;

/**
 * A movable sticker frame: the main view, a border around it and a delete control on its top
 * right corner. Dragging moves the sticker by its translation; a tap goes to the click listener.
 */
public abstract class DemoStickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    /**
     * May be null; a touch-down calls it only when it is set.
     */
    private final OnTouchSticker onTouchSticker;
    private final View borderView;
    private final ImageView deleteView;
    /**
     * Movement under this many pixels still counts as a tap.
     */
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Twelve dp in pixels, 24 at a density of 2. The main view and border sit this far inside
        // the frame, and the delete control is a square twice this size at the top right, so its
        // centre lands on the main view's corner.
        int half = Math.round(12 * getResources().getDisplayMetrics().density);

        LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainParams.setMargins(half, half, half, half);
        // Added first so it is measured first, which the border's onMeasure relies on.
        addView(getMainView(), mainParams);

        borderView = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Same size as the main view, which is measured first.
                setMeasuredDimension(getMainView().getMeasuredWidth(), getMainView().getMeasuredHeight());
            }
        };
        borderView.setBackgroundResource(R.drawable.sticker_border);
        LayoutParams borderParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        borderParams.setMargins(half, half, half, half);
        addView(borderView, borderParams);

        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.sticker_delete);
        deleteView.setContentDescription("Delete");
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the whole sticker, not just the button, from the layout that holds it.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(DemoStickerView.this);
                }
            }
        });
        addView(deleteView, new LayoutParams(2 * half, 2 * half, Gravity.TOP | Gravity.END));
    }

    /** Called from the constructor, before subclass field initializers have run. */
    public abstract View getMainView();

    public void setControlItemsHidden(boolean hidden) {
        // The border and delete button hide together and still keep their place in the layout.
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        borderView.setVisibility(visibility);
        deleteView.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates stay put while the view itself moves.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (onTouchSticker != null) {
                    onTouchSticker.onTouchedSticker();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until the finger first leaves the slop square around the down
                // point; after that every move drags.
                if (!moved && Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                    break;
                }
                moved = true;
                // Adds the raw change since the last event: a move from x 300 to 312 shifts the
                // sticker 12 px right.
                setTranslationX(getTranslationX() + x - lastX);
                setTranslationY(getTranslationY() + y - lastY);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // A press that never moved counts as a click.
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Consuming every event, the down included, is what makes the later moves and the up reach
        // this view.
        return true;
    }
}
