package com.jalnevo.demo.Common.Tool.Thirdparty.Imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * Contract for loading images from a URL, a drawable resource id or a file. Only the first
 * loadRemoteImage returns a Bitmap, and it blocks the calling thread. Every other method returns
 * at once, and the image reaches the target view later. Width and height arguments give the size
 * the decoded image is scaled to. The resource ids give the image shown while loading and the one
 * shown on failure.
 */
public interface BaseImageLoaderService {

    /**
     * 获得待加载网络图片转为Bitmap  同步操作
     *
     * @param uri             图片地址
     * @param defaultPixResId 默认显示的图
     * @param errorPixRid     失败的时候显示的恢复图
     * @throws Exception
     */
    Bitmap loadRemoteImage(Context context, String uri, int defaultPixResId, int errorPixRid) throws Exception;

    /**
     * 获得待加载网络图片显示在ImageView 控件   异步操作
     *
     * @param uri      图片地址
     * @param selfView 目标控件
     */
    void loadRemoteImage(Context context, String uri, ImageView selfView);

    /**
     * 获得待加载网络图片显示在ImageView 控件   异步操作
     *
     * @param uri             图片地址
     * @param targetImageView 目标控件
     * @param defaultPixResId 默认显示的图
     * @param errorPixRid     失败的时候显示的恢复图
     */
    void loadRemoteImage(Context context, String uri, ImageView targetImageView, int defaultPixResId,
                         int errorPixRid);

    /**
     * 获得待加载网络图片显示在ImageView 控件   异步操作,以context为tag
     *
     * @param uri             图片地址
     * @param targetImageView 目标控件
     * @param defaultPixResId 默认显示的图
     * @param errorPixRid     失败的时候显示的恢复图
     */
    void loadRemoteImageForTag(Context context, String uri, ImageView targetImageView, int defaultPixResId,
                               int errorPixRid);

    /**
     * 获得待加载网络图片显示在ImageView 控件   异步操作
     *
     * @param uri             图片地址
     * @param selfView        目标控件
     * @param targetWidth     目标宽度
     * @param targetHeight    目标高度
     * @param defaultPixResId 默认显示的图
     * @param errorPixRid     失败的时候显示的恢复图
     */
    void loadRemoteImage(Context context, String uri, ImageView selfView, int targetWidth, int targetHeight,
                         int defaultPixResId, int errorPixRid);

    /**
     * 获得待加载网络图片显示在ImageView 控件   异步操作,忽略缓存
     */
    void loadRemoteImageWithOutCache(Context context, String uri, ImageView selfView, int defaultPixResId,
                                     int errorPixRid);

    /**
     * 获得待加载网络图片显示在ImageView 控件   异步操作
     *
     * @param uri          图片地址
     * @param targetWidth  目标宽度
     * @param targetHeight 目标高度
     * @param selfView     目标控件
     */
    void loadRemoteImage(final Context context, String uri, final int targetWidth, final int targetHeight,
                         ImageView selfView);

    /**
     * 获得本地资源图片显示在ImageView 控件  异步操作
     *
     * @param uriId    资源id
     * @param selfView 目标控件
     */
    void loadLocalImage(Context context, final int uriId, ImageView selfView);

    /**
     * Same as the three-argument resource-id overload, but shows defaultPixResId while loading and
     * errorPixRid if the resource cannot be loaded.
     */
    void loadLocalImage(Context context, final int uriId, ImageView selfView, int defaultPixResId, int errorPixRid);

    /**
     * 获得本地资源图片显示在ImageView 控件  异步操作
     *
     * @param uriId           资源id
     * @param selfView        目标控件
     * @param targetWidth     目标宽度
     * @param targetHeight    目标高度
     * @param defaultPixResId 默认显示的图
     * @param errorPixRid     失败的时候显示的恢复图
     */
    void loadLocalImage(Context context, final int uriId, ImageView selfView, int targetWidth, int targetHeight,
                        int defaultPixResId, int errorPixRid);

    /**
     * 获得本地文件图片显示在ImageView 控件  异步操作
     *
     * @param uri      图片文件
     * @param selfView 目标控件
     */
    void loadLocalImage(Context context, File uri, ImageView selfView);

    /**
     * 获得本地文件图片显示在ImageView 控件  异步操作
     *
     * @param uri             图片文件
     * @param selfView        目标控件
     * @param defaultPixResId 默认显示的图
     * @param errorPixRid     失败的时候显示的恢复图
     */
    void loadLocalImage(Context context, File uri, ImageView selfView, int defaultPixResId, int errorPixRid);

    /**
     * 获得本地文件图片显示在ImageView 控件  异步操作
     *
     * @param uri             图片文件
     * @param selfView        目标控件
     * @param targetWidth     目标宽度
     * @param targetHeight    目标高度
     * @param defaultPixResId 默认显示的图
     * @param errorPixRid     失败的时候显示的恢复图
     */
    void loadLocalImage(Context context, File uri, ImageView selfView, int targetWidth, int targetHeight,
                               int defaultPixResId, int errorPixRid);
}
