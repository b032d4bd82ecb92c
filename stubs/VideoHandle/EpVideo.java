// Stand-in for the VideoHandle FFmpeg editor library: the work is done by the machine's ffmpeg.
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

/** A video file plus the edits EpEditor.exec applies: filter graph, then rotation, then overlays. */
public class EpVideo {
    final String path;
    String filter;
    int rotation;
    boolean mirror;
    final List<EpDraw> draws = new ArrayList<EpDraw>();

    public EpVideo(String path) {
        this.path = path;
    }

    /** Rotates clockwise by degrees; mirror flips the result horizontally. */
    public EpVideo rotation(int degrees, boolean mirror) {
        this.rotation = degrees;
        this.mirror = mirror;
        return this;
    }

    /** A raw ffmpeg filter graph with one unlabeled input and output. */
    public EpVideo addFilter(String filterGraph) {
        this.filter = filterGraph;
        return this;
    }

    public EpVideo addDraw(EpDraw draw) {
        draws.add(draw);
        return this;
    }
}
