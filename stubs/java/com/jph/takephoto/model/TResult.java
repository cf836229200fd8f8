// Stand-in for the TakePhoto library's result (a camera and gallery picker that can't be had here): the picked images.
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {

    private ArrayList<TImage> images = new ArrayList<TImage>();

    public TResult(TImage image) {
        images.add(image);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
