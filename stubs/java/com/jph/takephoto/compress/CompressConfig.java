// Stand-in for the TakePhoto library's compression settings (a camera and gallery picker that can't be had here): keeps the max pixel.
package com.jph.takephoto.compress;

public class CompressConfig {

    private int maxPixel;

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private CompressConfig config = new CompressConfig();

        /**
         * The size is ignored here, so the saved file has no byte limit, unlike the library, which
         * compresses to it.
         */
        public Builder setMaxSize(int maxSize) {
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
