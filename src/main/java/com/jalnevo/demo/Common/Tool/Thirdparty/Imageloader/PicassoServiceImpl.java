/*
 * Implements the image loader interface on top of Picasso. The constructor builds one Picasso
 * instance that downloads through an OkHttp client with a 30-second connect timeout, then installs
 * it as Picasso's process-wide singleton. Every load method reaches that instance through
 * Picasso.with(context) and chains a request: a source (URL string, drawable resource id or File),
 * optional placeholder and error drawables, and an optional resize with centre crop. The request
 * then either blocks with get() or hands its result to an ImageView with into(). The constructor
 * must therefore run before any load call, or Picasso.with builds its own default instance without
 * this downloader.
 */
package com.jalnevo.demo.Common.Tool.Thirdparty.Imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.jalnevo.demo.Application.MyApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class PicassoServiceImpl implements BaseImageLoaderService {
    /**
     * Same instance that the constructor registers as the singleton; the load methods do not read
     * this field and go through Picasso.with instead.
     */
    public Picasso picasso = null;

    public PicassoServiceImpl() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        //连接超时
        okHttpClient.connectTimeout(30, TimeUnit.SECONDS);

        // Built from the context returned by MyApplication.getContextInstance() rather than from a
        // caller's context, so the singleton does not depend on whichever screen first creates
        // this class.
        picasso = new Picasso.Builder(MyApplication.getContextInstance())
                .downloader(new OkHttp3Downloader(okHttpClient.build()))
                .build();

        // setSingletonInstance throws IllegalStateException when a singleton already exists, so
        // this constructor can succeed only once per process and only before any Picasso.with
        // call.
        Picasso.setSingletonInstance(picasso);
    }

    @Override
    public Bitmap loadRemoteImage(Context context, String uri, int defaultPixResId, int errorPixRid) throws
            Exception {
        // get() loads and decodes on the calling thread, and Picasso throws IllegalStateException
        // if that is the main thread; a failed load surfaces as the thrown exception rather than
        // as a bitmap.
        Bitmap bitmap = Picasso.with(context)
                .load(uri)
                .placeholder(defaultPixResId)
                .error(errorPixRid)
                .get();
        return bitmap;
    }

    @Override
    public void loadRemoteImage(Context context, String uri, ImageView imageView) {
        Picasso.with(context)
                .load(uri)
                .into(imageView);
    }

    @Override
    public void loadRemoteImageForTag(Context context, String uri, ImageView targetImageView,
                                      int defaultPixResId, int errorPixRid) {
        // Tagging with the context lets every request started from the same context be paused,
        // resumed or cancelled together through Picasso's pauseTag, resumeTag and cancelTag.
        Picasso.with(context)
                .load(uri)
                .placeholder(defaultPixResId)
                .error(errorPixRid)
                .tag(context)
                .into(targetImageView);
    }

    @Override
    public void loadRemoteImage(Context context, String uri, ImageView imageView, int defaultPixResId,
                                int errorPixRid) {

        // The placeholder shows until the load finishes and the error drawable replaces it on
        // failure; Picasso rejects a zero resource id for either with IllegalArgumentException.
        Picasso.with(context)
                .load(uri)
                .placeholder(defaultPixResId)
                .error(errorPixRid)
                .into(imageView);

    }

    @Override
    public void loadRemoteImage(final Context context, String uri, int targetWidth,
                                int targetHeight, ImageView imageView) {
        // centerCrop needs the resize before it. The image is scaled until both sides cover the
        // target, and the overflow is cut evenly from both ends: a 400x200 image resized to
        // 100x100 becomes 200x100 and loses 50 pixels on each side.
        Picasso.with(context)
                .load(uri)
                .resize(targetWidth, targetHeight)
                .centerCrop()
                .into(imageView);

    }

    @Override
    public void loadRemoteImage(Context context, String uri, ImageView imageView, int targetWidth,
                                int targetHeight,
                                int defaultPixResId, int errorPixRid) {

        Picasso.with(context)
                .load(uri)
                .placeholder(defaultPixResId)
                .error(errorPixRid)
                .resize(targetWidth, targetHeight)
                .centerCrop()
                .into(imageView);
    }


    @Override
    public void loadRemoteImageWithOutCache(Context context, String uri, ImageView selfView, int defaultPixResId,
                                            int errorPixRid) {
        // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the result out of the memory
        // cache, so a changed image at the same URL is decoded again. Disk and HTTP caching in the
        // downloader are not governed by the memory policy.
        Picasso.with(context)
                .load(uri)
                .placeholder(defaultPixResId)
                .error(errorPixRid)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(selfView);
    }

    @Override
    public void loadLocalImage(Context context, final int uriId, ImageView selfView) {
        // An int argument selects Picasso's resource-id overload, so uriId must be a drawable
        // resource id, not a URI.
        Picasso.with(context)
                .load(uriId)
                .into(selfView);
    }

    @Override
    public void loadLocalImage(Context context, final int uriId, ImageView selfView, int defaultPixResId,
                               int errorPixRid) {
        Picasso.with(context)
                .load(uriId)
                .placeholder(defaultPixResId)
                .error(errorPixRid)
                .into(selfView);
    }

    @Override
    public void loadLocalImage(Context context, final int uriId, ImageView selfView, int targetWidth,
                               int targetHeight,
                               int defaultPixResId, int errorPixRid) {
        Picasso.with(context)
                .load(uriId)
                .placeholder(defaultPixResId)
                .error(errorPixRid)
                .resize(targetWidth, targetHeight)
                .centerCrop()
                .into(selfView);
    }

    @Override
    public void loadLocalImage(Context context, File uri, ImageView selfView) {
        Picasso.with(context)
                .load(uri)
                .into(selfView);
    }

    @Override
    public void loadLocalImage(Context context, File uri, ImageView selfView, int defaultPixResId,
                               int errorPixRid) {
        Picasso.with(context)
                .load(uri)
                .placeholder(defaultPixResId)
                .error(errorPixRid)
                .into(selfView);
    }

    @Override
    public void loadLocalImage(Context context, File uri, ImageView selfView, int targetWidth,
                               int targetHeight,
                               int defaultPixResId, int errorPixRid) {
        Picasso.with(context)
                .load(uri)
                .placeholder(defaultPixResId)
                .error(errorPixRid)
                .resize(targetWidth, targetHeight)
                .centerCrop()
                .into(selfView);
    }
}
