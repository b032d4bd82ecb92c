// Stand-in for the AnimatedPieView library (com.razerdp.widget.animatedpieview): one slice of the pie.
package com.razerdp.widget.animatedpieview.data;

/**
 * An unchanging slice whose desc is null when built with two arguments.
 */
public class SimplePieInfo {
    private final double value;
    private final int color;
    private final String desc;

    public SimplePieInfo(double value, int color) {
        this(value, color, null);
    }

    public SimplePieInfo(double value, int color, String desc) {
        this.value = value;
        this.color = color;
        this.desc = desc;
    }

    public double getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public String getDesc() {
        return desc;
    }
}
