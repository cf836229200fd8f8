/*
 * Downloads a response body into a file under InitFile's root directory and reports the result to
 * a ResponseListener. OkHttp calls onFailure or onResponse on its worker thread, and the file is
 * written there. Every listener call is posted to a Handler on the main looper, so listeners run
 * on the UI thread. On success the listener receives the File; on a network or I/O error it
 * receives the IOException.
 */
package com.jalnevo.demo.Common.OkhttpNetwork.Response;

import android.os.Handler;
import android.os.Looper;

import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.Tool.InitFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 功能：接口返回数据回调，下载文件，返回文件
 */
public class FileCallBack implements Callback {
    private ResponseListener responseListener;
    private Handler mHandler;
    private String filePath;

    public FileCallBack(ResponseDataHandle handler,String fileName) {
        this.responseListener = handler.listener;
        this.mHandler = new Handler(Looper.getMainLooper());
        // The path is fixed at construction, so one instance always writes to one file name; an
        // existing file with that name is overwritten when the stream opens it.
        this.filePath = InitFile.getFileRootPath()+ File.separator+fileName;

    }

    @Override
    public void onFailure(Call call, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onFail(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        // The copy runs in 1024-byte chunks; read returns how many bytes it actually filled, so
        // only that many are written on each pass.
        byte[] buffer = new byte[1024];
        ResponseBody responseBody = response.body();
        final File file = new File(filePath);
        //将从服务端返回的文件放入输出流中
        try {
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(responseBody.byteStream());
            int len = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            // Success is posted only after the loop reaches end of stream; the streams are then
            // closed in finally on this worker thread, whenever the listener itself runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    responseListener.onSuccess(file);
                }
            });
        } catch (final IOException e) {
            // An error partway through reports the exception instead; whatever was already written
            // stays in the file.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    responseListener.onFail(e);
                }
            });
        }finally {
            if (bis != null) {
                bis.close();
            }
            if(fos != null){
                fos.close();
            }
        }
    }
}
