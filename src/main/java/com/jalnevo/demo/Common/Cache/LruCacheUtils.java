package com.jalnevo.demo.Common.Cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.jalnevo.demo.Common.Tool.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmaps by url, in memory and in a disk cache under the context's cache dir (keys: MD5 of the url).
 */
public class LruCacheUtils {
    private static final long DISK_CACHE_SIZE = 20 * 1024 * 1024;
    private LruCache<String, Bitmap> mMemoryCache;
    private DiskLruCache mDiskLruCache;

    public LruCacheUtils(Context context) {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        mMemoryCache = new LruCache<String, Bitmap>(maxMemory / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
        try {
            File cacheDir = new File(context.getCacheDir(), "bitmap");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            mDiskLruCache = DiskLruCache.open(cacheDir, 1, 1, DISK_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmapFromCache(String url) {
        return mMemoryCache.get(url);
    }

    public void addBitmapToCache(String url, Bitmap bitmap) {
        if (bitmap != null && getBitmapFromCache(url) == null) {
            mMemoryCache.put(url, bitmap);
        }
    }

    public InputStream getDiskLruCache(String url) {
        if (mDiskLruCache == null) {
            return null;
        }
        try {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(MD5Utils.calculate(url));
            if (snapshot != null) {
                return snapshot.getInputStream(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addToDiskCache(String url, Bitmap bitmap) {
        if (mDiskLruCache == null || bitmap == null) {
            return;
        }
        try {
            DiskLruCache.Editor editor = mDiskLruCache.edit(MD5Utils.calculate(url));
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    outputStream.close();
                    editor.commit();
                } else {
                    outputStream.close();
                    editor.abort();
                }
            }
            mDiskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
