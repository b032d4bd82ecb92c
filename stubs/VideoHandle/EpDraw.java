// Stand-in for the VideoHandle FFmpeg editor library: the work is done by the machine's ffmpeg.
package VideoHandle;

/** A picture overlaid on the video at x,y, scaled to width x height (0 keeps its size). */
public class EpDraw {
    final String path;
    final int x, y;
    final float width, height;

    public EpDraw(String picturePath, int x, int y, float width, float height, boolean animated) {
        this.path = picturePath;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
