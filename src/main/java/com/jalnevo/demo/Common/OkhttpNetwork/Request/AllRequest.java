/*
 * Builds OkHttp Request objects for GET, POST and PUT from a URL and a request object. GET turns
 * the object into part of the URL. POST and PUT send the object's toString() as a body typed with
 * Const.JSON. These methods only build requests; sending them is up to the caller.
 */
package com.jalnevo.demo.Common.OkhttpNetwork.Request;

import com.jalnevo.demo.Common.Tool.Const;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 功能：对所有请求的一个封装
 */
public class AllRequest {
    public static Request createGetRequest(String url,Object requestObj) {
        StringBuilder urlBuilder = new StringBuilder(url);
        if (requestObj != null) {
            // The object is appended as-is, with no separator and no encoding, so it must already
            // carry any query syntax; e.g. base '/users' plus '?id=3' becomes '/users?id=3'.
            urlBuilder.append(requestObj);
        }
        System.out.println("-------------------url------------------"+urlBuilder.toString());
        Request request = new Request.Builder()
                .get()
                .url(urlBuilder.toString())
                .build();
        return request;
    }

    public static Request createPostRequest(String url, Object requestObj) {
        // requestObj must not be null, since its toString() becomes the body; the same rule holds
        // for createPutRequest.
        RequestBody requestBody = RequestBody.create(Const.JSON,requestObj.toString());
        Request request = new Request.Builder()
                                     .url(url)
                                     .post(requestBody)
                                     .build();
        return request;
    }

    //创建修改的请求
    public static Request createPutRequest(String url,Object requestObj){
        RequestBody requestBody = RequestBody.create(Const.JSON,requestObj.toString());
        Request request = new Request.Builder()
                .put(requestBody)
                .url(url)
                .build();
        return request;
    }
}
