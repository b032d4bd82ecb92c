package renroto.videojodne.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An image button that writes its contentDescription under its shape, so that the word goes and
 * comes with the button. The word takes android:textColor, dark grey when none is given.
 */
public class LabeledImageView extends ImageView {

    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        mLabelPaint.setColor(a.getColor(0, 0xFF212121));
        a.recycle();
        mLabelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        // The word's line is added under the shape.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) Math.ceil(mLabelPaint.getFontSpacing()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence label = getContentDescription();
        if (label != null) {
            canvas.drawText(label.toString(), getWidth() / 2f, getHeight() - mLabelPaint.descent(), mLabelPaint);
        }
    }
}
