// Stand-in for the TakePhoto library's options (a camera and gallery picker that can't be had here): accepted, nothing more.
package com.jph.takephoto.model;

public class TakePhotoOptions {

    public static class Builder {

        /**
         * No rotation correction follows, unlike the library.
         */
        public Builder setCorrectImage(boolean correctImage) {
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}
