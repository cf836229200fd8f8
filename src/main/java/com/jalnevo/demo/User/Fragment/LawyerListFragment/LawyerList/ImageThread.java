/*
 * Fetches one lawyer's file record by id and, when that record carries a head icon path, loads the
 * remote image into the given ImageView, with the noicon drawable as placeholder and error image.
 * The constructor only stores the id, view and context. The request is sent when start() runs
 * run(). Its result comes back through the ResponseDataHandle callback, which parses the body as
 * LawyerImageInfo.
 */
package com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ImageLoaderUtil;
import com.jalnevo.demo.Lawyer.Data.LawyerImageInfo;
import com.jalnevo.demo.R;

public class ImageThread extends Thread {
    private int id;
    private ImageView mImageView;
    private Context context;

    public ImageThread(int id, ImageView mImageView, Context context) {
        this.id = id;
        this.mImageView = mImageView;
        this.context = context;
    }

    private void loadImage(int id) {
        MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_lawyer_file/", id), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                LawyerImageInfo lawyerImageInfo = (LawyerImageInfo) responseObj;
                // Nothing is loaded when the record is null or its icon path is empty, so the view
                // keeps whatever image it already shows.
                if (lawyerImageInfo != null && !TextUtils.isEmpty(lawyerImageInfo.getLawyerHeadIcon()) && !"".equals(lawyerImageInfo.getLawyerHeadIcon())) {
                    String headImageUrl = "http://203.0.113.10:8080" + lawyerImageInfo.getLawyerHeadIcon();
                    ImageLoaderUtil.loadRemoteImage(context, headImageUrl, mImageView, R.drawable.noicon, R.drawable.noicon);
                }
            }

            @Override
            public void onFail(Object reasonObj) {

            }
        }, LawyerImageInfo.class));
    }

    @Override
    public void run() {
        // The thread is built without a Runnable, so super.run() does nothing and only loadImage
        // does work.
        super.run();
        loadImage(id);
    }
}
