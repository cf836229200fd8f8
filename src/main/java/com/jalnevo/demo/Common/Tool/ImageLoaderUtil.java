package com.jalnevo.demo.Common.Tool;

import android.content.Context;
import android.widget.ImageView;

import com.jalnevo.demo.Common.Tool.Thirdparty.Imageloader.BaseImageLoaderService;
import com.jalnevo.demo.Common.Tool.Thirdparty.Imageloader.PicassoServiceImpl;

import java.io.File;

/**
 * Static entry to the image loader; the PicassoServiceImpl is made once per process, on first use.
 */
public class ImageLoaderUtil {
    private static BaseImageLoaderService service;

    private static synchronized BaseImageLoaderService getService() {
        if (service == null) {
            service = new PicassoServiceImpl();
        }
        return service;
    }

    public static void loadRemoteImage(Context context, String uri, ImageView imageView) {
        getService().loadRemoteImage(context, uri, imageView);
    }

    public static void loadRemoteImage(Context context, String uri, ImageView imageView,
                                       int defaultPixResId, int errorPixRid) {
        getService().loadRemoteImage(context, uri, imageView, defaultPixResId, errorPixRid);
    }

    public static void loadRemoteImageForTag(Context context, String uri, ImageView imageView,
                                             int defaultPixResId, int errorPixRid) {
        getService().loadRemoteImageForTag(context, uri, imageView, defaultPixResId, errorPixRid);
    }

    public static void loadLocalImage(Context context, File file, ImageView imageView) {
        getService().loadLocalImage(context, file, imageView);
    }

    public static void loadLocalImage(Context context, File file, ImageView imageView,
                                      int defaultPixResId, int errorPixRid) {
        getService().loadLocalImage(context, file, imageView, defaultPixResId, errorPixRid);
    }

    public static void loadLocalImage(Context context, int resId, ImageView imageView,
                                      int defaultPixResId, int errorPixRid) {
        getService().loadLocalImage(context, resId, imageView, defaultPixResId, errorPixRid);
    }
}
