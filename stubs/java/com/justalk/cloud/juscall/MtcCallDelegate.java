// Stand-in for the JusTalk SDK's call API (a video-call service that can't be had here): a call connects and ends at once.
package com.justalk.cloud.juscall;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.justalk.cloud.juslogin.LoginDelegate;

public class MtcCallDelegate {

    /**
     * Every argument is ignored.
     */
    public static void call(String number, String displayName, String serverUri, boolean video, String info) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(LoginDelegate.getContext());
        manager.sendBroadcast(new Intent("MtcCallTalkingNotification"));
        manager.sendBroadcast(new Intent("MtcCallDidTermNotification"));
    }
}
