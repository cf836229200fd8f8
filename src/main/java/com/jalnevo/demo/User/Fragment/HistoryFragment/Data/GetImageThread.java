/*
 * Loads one lawyer's head icon off the main thread: run asks the file endpoint for the lawyer's
 * record, reads the icon path and passes the full URL to loadImage. loadImage tries the memory
 * cache, then the disk cache, then a download, filling the caches it missed on the way back. Each
 * path that ends with a bitmap hands it to mHandler, and the bitmap is set only while the view is
 * still tagged with this id. Both requests block, so the work belongs on this thread via start().
 */
package com.jalnevo.demo.User.Fragment.HistoryFragment.Data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.Cache.LruCacheUtils;
import com.jalnevo.demo.Lawyer.Data.LawyerImageInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/*
    获取image
 */
class GetImageThread extends Thread
{
    /**
     * Lawyer id, used both in the request path and as the tag value the view must still carry when
     * the bitmap is posted.
     */
    private int id;
    private ImageView mImageView;
    /**
     * Supplied by the adapter and shared across rows, so an icon loaded for one row is found in
     * cache by later rows.
     */
    private LruCacheUtils mLruCacheUtils;
    /**
     * Network calls here block, so they run on this thread. View updates are posted through this
     * main-looper handler because views may only be touched on the main thread, and are skipped
     * when the view has been bound to another lawyer meanwhile.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    GetImageThread(int id, ImageView imageView, LruCacheUtils lruCacheUtils)
    {
        this.id = id;
        this.mImageView = imageView;
        this.mLruCacheUtils = lruCacheUtils;
    }

    //获取律师头像url
    private void getImageURL(int id)
    {
        final String url = "http://203.0.113.1:8080/v1/zl_lawyer_file/"+id;
        // A new client is built for each request, with 15-second connect and read timeouts;
        // execute blocks this thread until a reply or a timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        // Try-with-resources closes the response and its body even when reading throws; a reply
        // that is not successful is dropped and the placeholder stays.
        try (Response response = call.execute()) {
            if (response.isSuccessful()){
                ResponseBody responseBody = response.body();
                // Lines are joined without separators, which leaves a JSON document's meaning
                // unchanged.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseBody.byteStream()));
                String str;
                StringBuilder stringBuilder = new StringBuilder();
                while ((str = bufferedReader.readLine()) != null){
                    stringBuilder.append(str);
                }
                //解析json
                Gson gson = new Gson();
                LawyerImageInfo lawyerImageInfo = gson.fromJson(stringBuilder.toString(),LawyerImageInfo.class);
                // Only a lawyer with an icon path (not null or "") has it loaded; else the noicon
                // placeholder stays. The path is appended to the server root, so it starts with a slash.
                if (!TextUtils.isEmpty(lawyerImageInfo.getLawyerHeadIcon()))
                {
                    loadImage("http://203.0.113.1:8080"+lawyerImageInfo.getLawyerHeadIcon());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadImage(String url)
    {
        Bitmap bitmap = mLruCacheUtils.getBitmapFromCache(url);
        if (bitmap == null) {
            InputStream inputStream = mLruCacheUtils.getDiskLruCache(url);
            if (inputStream == null) {
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();
                Call call = okHttpClient.newCall(request);
                try (Response response = call.execute()) {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(responseBody.byteStream());
                        bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                        // The decoded bitmap goes to both caches so the next bind for this URL is
                        // served by one of the earlier branches.
                        mLruCacheUtils.addToDiskCache(url, bitmap);
                        mLruCacheUtils.addBitmapToCache(url, bitmap);
                        // Copied into a final local because bitmap is reassigned, and the
                        // anonymous Runnable can capture only effectively final variables.
                        final Bitmap finalBitmap = bitmap;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter's setTag(int) autoboxes to Integer, so equals
                                // matches by value; comparing with == could fail for ids outside
                                // the small cached Integer range.
                                if (Integer.valueOf(id).equals(mImageView.getTag())) {
                                    mImageView.setImageBitmap(finalBitmap);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A disk hit is decoded and added to the memory cache only, since it is already on
                // disk.
                bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mLruCacheUtils.addBitmapToCache(url, bitmap);
                final Bitmap finalBitmap = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Integer.valueOf(id).equals(mImageView.getTag())) {
                            mImageView.setImageBitmap(finalBitmap);
                        }
                    }
                });
            }

        } else {
            // Memory hit: no I/O is needed, only the post to the main thread.
            final Bitmap finalBitmap = bitmap;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Integer.valueOf(id).equals(mImageView.getTag())) {
                        mImageView.setImageBitmap(finalBitmap);
                    }
                }
            });
        }
    }

    @Override
    public void run()
    {
        // Thread.run only delegates to a Runnable target, and none was passed in, so this call
        // does nothing before the lookup starts.
        super.run();
        getImageURL(id);
    }
}
