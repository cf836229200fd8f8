/*
 * Reads an HTTP response body as text and delivers it to a ResponseListener. The listener gets
 * either the raw string or, when the handle carries a class, an object parsed with Gson. The body
 * is read on OkHttp's callback thread. handleResponse then runs on the main thread through a
 * Handler on the main looper, so every listener call happens there. Transport errors, non-2xx
 * statuses, an empty body and JSON that fails to parse or parses to null all end in onFail.
 */
package com.jalnevo.demo.Common.OkhttpNetwork.Response;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalnevo.demo.Common.OkhttpNetwork.Exception.NetworkException;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 功能：接口返回数据回调，返回json
 */
public class JsonCallBack implements Callback {
    private ResponseListener listener;
    private Class<?> mClass;
    private Handler mHandler;

    public JsonCallBack(ResponseDataHandle handle) {
        this.listener = handle.listener;
        this.mClass = handle.mClass;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful is true for status codes 200 to 299; any other code skips reading the body.
        if (response.isSuccessful()) {
            System.out.println("交互成功，返回");
            System.out.println("--------------返回body------------"+response.body());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
            final StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine strips line terminators, so a body spread over several lines is joined into
            // one; JSON still parses because line breaks between tokens carry no meaning.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            System.out.println("--------------返回body------------"+stringBuilder.toString());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleResponse(stringBuilder.toString());
                }
            });
        }else {
            //非2xx也要回调失败，否则调用方的进度框一直不关闭
            response.close();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(new NetworkException(NETWORK_ERROR, ERROR_MESSAGE));
                }
            });
        }
    }

    //处理服务器返回的结果
    private void handleResponse(String result) {
        // An empty body, e.g. a 200 with no content, is reported with the network error code -1
        // rather than as success.
        if (result == null || result.equals("")) {
            listener.onFail(new NetworkException(NETWORK_ERROR, ERROR_MESSAGE));
            //调用失败
            return;
        }
        if (mClass == null) {
            //调用成功，返回成功
            listener.onSuccess(result);
        } else {
            Gson gson = new Gson();
            Object obj;
            try {
                // The class comes from the handle. JsonParseException covers malformed JSON and
                // JSON of the wrong shape. A body of literally 'null' makes fromJson return null.
                // Both cases end at the JSON error code -2.
                obj = gson.fromJson(result, mClass);
            } catch (JsonParseException e) {
                //不是该类型的json，按解析错误处理
                obj = null;
            }
            if (obj == null) {
                listener.onFail(new NetworkException(JSON_ERROR, ERROR_MESSAGE));
            } else {
                listener.onSuccess(obj);
            }
        }
    }

    /**
     * Codes given to NetworkException: -1 covers transport-level failures, non-2xx replies and
     * empty bodies; -2 covers parse failures.
     */
    private static final int NETWORK_ERROR = -1;//网络错误
    private static final int JSON_ERROR = -2;//JSON解析错误
    private static final int OTHER_ERROR = -3;//其他类型错误
    private static final String ERROR_MESSAGE = "emsg";//默认错误返回关键字
    private static final String REQUEST_CODE = "ecode";//默认返回状态码
}
