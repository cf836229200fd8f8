package com.jalnevo.demo.Common.OkhttpNetwork.Client;

import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Response.JsonCallBack;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One shared OkHttpClient; every call is sent asynchronously and answered through JsonCallBack.
 */
public class MyOkhttpClient {
    private static final int TIME_OUT = 10;
    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    public static void get(Request request, ResponseDataHandle handle) {
        mOkHttpClient.newCall(request).enqueue(new JsonCallBack(handle));
    }

    public static void post(Request request, ResponseDataHandle handle) {
        mOkHttpClient.newCall(request).enqueue(new JsonCallBack(handle));
    }

    public static void put(Request request, ResponseDataHandle handle) {
        mOkHttpClient.newCall(request).enqueue(new JsonCallBack(handle));
    }
}
