package renroto.videojodne.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import renroto.videojodne.R;

public class ProportionalRelativeLayout extends RelativeLayout{

    /**
     * These are read only in the constructor, so changing them affects only layouts created
     * afterwards.
     */
    public static int VIDEO_WIDTH=720;
    public static int VIDEO_HEIGHT=480;

    private float mProportion;

    @SuppressLint("Recycle")
    public ProportionalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProportionalRelativeLayout);
        float defaultValue;
        // Ratio is height over width, so 480/720 gives about 0.667; the float cast keeps integer
        // division from making it 0.
        defaultValue = (float) VIDEO_HEIGHT /VIDEO_WIDTH;
        mProportion = a.getFloat(R.styleable.ProportionalRelativeLayout_proportion, defaultValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The incoming width and height sizes
        int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Height follows width, rounded up; a width of 1080 at 0.667 gives 720.
        int calculatedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                (int) Math.ceil(mProportion * widthSize),
                MeasureSpec.getMode(heightMeasureSpec));

        // A zero height gives no size to derive a width from, so only the width sets the height.
        if (heightSize != 0) {

            // Width derived from the incoming height
            int calculatedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) Math.ceil(heightSize / mProportion),
                    MeasureSpec.getMode(heightMeasureSpec));

            // Check to see if the current height of this view exceeds the maximum.
            if (heightMeasureSpec > calculatedHeightMeasureSpec) {

                // Pass it on the superclass with adjustments to the incoming height measure spec
                super.onMeasure(widthMeasureSpec, calculatedHeightMeasureSpec);
            } else {

                super.onMeasure(calculatedWidthMeasureSpec, heightMeasureSpec);
            }
        } else {

            super.onMeasure(widthMeasureSpec, calculatedHeightMeasureSpec);
        }
    }
}
