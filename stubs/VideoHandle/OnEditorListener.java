// Stand-in for the VideoHandle FFmpeg editor library: the work is done by the machine's ffmpeg.
package VideoHandle;

/** Callbacks of an editor job; all are called on the job's worker thread. */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** Fraction done, 0..1. */
    void onProgress(float progress);
}
