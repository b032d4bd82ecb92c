// Stand-in for the AnimatedPieView library (com.razerdp.widget.animatedpieview): the slices and start angle of a pie (animation settings are accepted and ignored).
package com.razerdp.widget.animatedpieview;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores only the start angle and the slices in the order added, ignoring autoDesc; getDatas
 * returns the stored list itself.
 */
public class AnimatedPieViewConfig {
    private float startAngle;
    private final List<SimplePieInfo> datas = new ArrayList<>();

    public AnimatedPieViewConfig startAngle(float angle) {
        startAngle = angle;
        return this;
    }

    public AnimatedPieViewConfig animOnTouch(boolean animOnTouch) {
        return this;
    }

    public AnimatedPieViewConfig floatExpandAngle(float angle) {
        return this;
    }

    public AnimatedPieViewConfig floatExpandSize(float size) {
        return this;
    }

    public AnimatedPieViewConfig duration(long duration) {
        return this;
    }

    public AnimatedPieViewConfig addData(SimplePieInfo info, boolean autoDesc) {
        datas.add(info);
        return this;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public List<SimplePieInfo> getDatas() {
        return datas;
    }
}
