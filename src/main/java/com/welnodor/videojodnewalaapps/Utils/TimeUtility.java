/*
 * Formats elapsed time for display as zero-padded minutes and seconds.
 */
package com.welnodor.videojodnewalaapps.Utils;

import java.util.Locale;

public class TimeUtility {

    /**
     * Milliseconds as "mm:ss"; 75500 gives "01:15".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Minutes do not roll into hours: 3,725,000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
