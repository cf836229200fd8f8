// Stand-in for the TakePhoto library's image (a camera and gallery picker that can't be had here): the saved file's path.
package com.jph.takephoto.model;

public class TImage {

    private String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
