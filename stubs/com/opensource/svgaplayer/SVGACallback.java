// Stand-in for the unserved SVGAPlayer library: the events of an SVGAImageView's playback, reported on the main thread.
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    /** The last loop has ended. */
    void onFinished();

    /** A loop has ended and the next one starts. */
    default void onRepeat() {
    }

    void onStep(int frame, double percentage);
}
