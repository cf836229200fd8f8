// Stand-in for the JusTalk SDK's call settings (a video-call service that can't be had here): keeps the bitrate mode.
package com.justalk.cloud.juscall;

public class JusCallConfig {

    private static int bitrateMode = 0;

    /**
     * The mode is only stored; no call here reads it.
     */
    public static void setBitrateMode(int mode) {
        bitrateMode = mode;
    }

    public static int getBitrateMode() {
        return bitrateMode;
    }
}
