/*
 * Performs the server stage of login: it sends the phone number in a GET request, decides the
 * outcome from the response, and reports one result to whichever ServerLoginCallBack is
 * registered. A "return_error" field, a password mismatch, an account with status "on", a success
 * and a failure or non-JSON response each map to their own callback. The callback is held in a
 * static weak reference, so it must be set before login is called, and a result that arrives after
 * the receiver is collected is dropped.
 */
package com.jalnevo.demo.Common.Activity.Login;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Register.RegisterData.UserData;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestManager {

    /**
     * Weak, so this static field does not keep an activity alive; every use checks get() for null.
     */
    private static WeakReference<ServerLoginCallBack> sLoginCallBack;

    /**
     * Package-private: only classes in this package can implement it.
     */
    interface ServerLoginCallBack {
        void userLoginSuccessful(int id, String justalkPw, String loginType);
        void userLoginError(String msg);
        void userLoginPasswordError();
        void connectionTimeOut();
    }

    public static void setServerLoginCallBack(ServerLoginCallBack loginCallBack) {
        // Passing null clears the receiver, so later results are discarded.
        sLoginCallBack = (loginCallBack == null ? null : new WeakReference<ServerLoginCallBack>(loginCallBack));
    }

    private static ServerLoginCallBack getServerLoginCallBack() {
        return (sLoginCallBack == null ? null : sLoginCallBack.get());
    }

    /**
     * The password never goes into the request; it must already be in the form the server stores,
     * because it is compared as a string with the returned value.
     */
    public static void login(String url, final String telephone, final String password) {

        MyOkhttpClient.get(AllRequest.createGetRequest(url, telephone),
                new ResponseDataHandle(new ResponseListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj.toString());

                            // A server-reported error takes priority, and its text is shown to the
                            // user as it is.
                            if (jsonObject.has("return_error")) {

                                ServerLoginCallBack serverLoginCallBack = getServerLoginCallBack();
                                if (null != serverLoginCallBack) {
                                    serverLoginCallBack.userLoginError(jsonObject.getString("return_error"));
                                }

                            }else {

                                Gson gson = new Gson();
                                // A null parse result fires no callback at all.
                                UserData loginDataCallBack = gson.fromJson(obj.toString(), UserData.class);

                                if(loginDataCallBack != null){

                                    // An exact, case-sensitive string comparison with the server's
                                    // stored password.
                                    if(password.equals(loginDataCallBack.getLoginPasswd())){

                                        ServerLoginCallBack serverLoginCallBack = getServerLoginCallBack();
                                        // A status of "on" marks a locked account. It is reported
                                        // only after the password matched, so a wrong password
                                        // never reveals the lock.
                                        if("on".equals(loginDataCallBack.getLoginStatus())) {
                                            if (null != serverLoginCallBack) {
                                                serverLoginCallBack.userLoginError("账号已锁定，请联系管理员");
                                            }
                                        }else {
                                            if (null != serverLoginCallBack) {
                                                serverLoginCallBack.userLoginSuccessful(loginDataCallBack.getId(),
                                                        loginDataCallBack.getLoginJusttalk(),
                                                        loginDataCallBack.getLoginRole());
                                            }
                                        }
                                    }else {

                                        ServerLoginCallBack serverLoginCallBack = getServerLoginCallBack();
                                        if (null != serverLoginCallBack) {
                                            serverLoginCallBack.userLoginPasswordError();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // The catch runs this object's own onFail, so malformed data is
                            // reported as connectionTimeOut, exactly like a network failure.
                            e.printStackTrace();
                            //返回的不是json，按请求失败处理
                            onFail(e);
                        }
                    }

                    @Override
                    public void onFail(Object obj) {

                        // Every request failure is reported as connectionTimeOut, whatever the
                        // cause.
                        ServerLoginCallBack serverLoginCallBack = getServerLoginCallBack();
                        if(null != serverLoginCallBack) {
                            serverLoginCallBack.connectionTimeOut();
                        }
                    }
                }, null));
    }
}
