/*
 * Runs on its own thread to look up a lawyer's file record by numeric id and show the head icon it
 * names in the given ImageView. run issues the GET request. The success callback parses the body,
 * ignores replies that carry a result_error key or lack an icon path, and otherwise joins the
 * server root to the relative icon path. The image load is then posted to the main looper.
 * Failures are silent, apart from a printed stack trace when the body is not valid JSON.
 */
package com.jalnevo.demo.Lawyer.Fragment.UserHistoryFragment.Data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ImageLoaderUtil;
import com.jalnevo.demo.Lawyer.Data.LawyerImageInfo;
import com.jalnevo.demo.R;

import org.json.JSONException;
import org.json.JSONObject;

class GetUserImageThread extends Thread {
    /**
     * id goes straight into the request path; the view and context are held until the posted load
     * runs.
     */
    private int id;
    private ImageView mImageView;
    private Context mContext = null;

    GetUserImageThread(int id, ImageView mImageView, Context mContext) {
        this.id = id;
        this.mImageView = mImageView;
        this.mContext = mContext;
    }

    private void getImageURL(int id) {
        MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_lawyer_file/" + id, null), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                final String headImageUrl;
                try {
                    // Concatenating with an empty string turns the response into its string form,
                    // so a null response becomes the text null, which is not a JSON object and
                    // lands in the catch below.
                    JSONObject jsonObject = new JSONObject("" + responseObj);
                    if (jsonObject.has("result_error")) {

                    } else {
                        Gson gson = new Gson();
                        LawyerImageInfo lawyerImageInfo = gson.fromJson(responseObj.toString(), LawyerImageInfo.class);
                        if (lawyerImageInfo != null) {
                            if (TextUtils.isEmpty(lawyerImageInfo.getLawyerHeadIcon())) {

                            } else if ("".equals(lawyerImageInfo.getLawyerHeadIcon())) {

                            } else {
                                // No separator is added between the server root and the path, so
                                // the icon path has to carry its own leading slash.
                                headImageUrl = "http://203.0.113.1:8080" + lawyerImageInfo.getLawyerHeadIcon();
                                // The image has to be loaded on the UI thread
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageLoaderUtil.loadRemoteImage(mContext, headImageUrl, mImageView, R.drawable.noicon, R.drawable.noicon);
                                    }
                                });
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFail(Object reasonObj) {

            }
        }, null));
    }

    @Override
    public void run() {
        super.run();
        getImageURL(id);
    }
}
