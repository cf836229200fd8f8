package com.jalnevo.demo.Common.OkhttpNetwork.Listener;

/**
 * 功能：接口返回数据相应
 */
public interface ResponseListener {
    /**
     * 请求成功调用
     * @param responseObj 返回数据
     *                    请求成功，返回解析过(解析过程因为用了泛型，所以在方法调用的具体过程中，也就是在callback的response方法中，具体解析)
     *                    的数据对象
     *                    请求成功，但没有解析的返回是String对象
     */
    void onSuccess(Object responseObj);

    /**
     * 请求失败调用
     * @param reasonObj 返回原因
     */
    void onFail(Object reasonObj);
}
