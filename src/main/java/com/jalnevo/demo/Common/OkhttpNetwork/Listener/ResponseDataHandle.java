/*
 * Pairs the listener that receives a request's outcome with an optional target class; a null
 * mClass means the reply is handed over unparsed.
 */
package com.jalnevo.demo.Common.OkhttpNetwork.Listener;

/**
 * 功能：接口返回数据处理对象，即返回数据如何处理。
 */
public class ResponseDataHandle {
    public ResponseListener listener = null;
    public Class<?> mClass = null;
    //请求成功后，是否解析数据
    public ResponseDataHandle(ResponseListener listener) {
        this.listener = listener;
    }

    public ResponseDataHandle(ResponseListener listener, Class<?> clazz) {
        this.listener = listener;
        this.mClass = clazz;
    }
}
