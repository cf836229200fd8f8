// Stand-in for the JusTalk SDK's login API (a sign-in service that can't be had here): signs in locally at once.
package com.justalk.cloud.juslogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.justalk.cloud.lemon.MtcCli;

public class LoginDelegate {

    public interface Callback {
        void mtcLoginOk();

        void mtcLoginDidFail();

        void mtcLogouted();

        void mtcLogoutOk();

        void mtcAuthRequire(String s, String s1);
    }

    private static int initState = 0;
    private static Context context;
    private static Callback callback;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        initState = 1;
    }

    public static int getInitState() {
        return initState;
    }

    public static Context getContext() {
        return context;
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * This checks only that user and password are non-empty and ignores server, unlike the SDK,
     * which signs in against a remote server.
     */
    public static void login(String user, String password, String server) {
        final boolean ok = !TextUtils.isEmpty(user) && !TextUtils.isEmpty(password);
        if (ok) {
            MtcCli.Mtc_CliSetState(2);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.mtcLoginOk();
                } else {
                    callback.mtcLoginDidFail();
                }
            }
        });
    }

    public static boolean logout() {
        MtcCli.Mtc_CliSetState(0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.mtcLogoutOk();
                }
            }
        });
        return true;
    }
}
