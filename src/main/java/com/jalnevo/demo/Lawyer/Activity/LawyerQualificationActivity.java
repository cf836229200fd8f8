package com.jalnevo.demo.Lawyer.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ImageLoaderUtil;
import com.jalnevo.demo.Lawyer.Data.LawyerImageInfo;

/**
 * 律师执业证照片的上传：正面 LawyerPaperZ，反面 LawyerPaperB；选图和上传的流程与身份证相同
 */
public class LawyerQualificationActivity extends LawyerIdCardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("执业证");
    }

    @Override
    protected void initIdCard() {
        int uid = (int) SharePreferencesManager.get("id", 0);
        if (uid != 0) {
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_lawyer_file/", uid), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    LawyerImageInfo mLawyerImageInfo = (LawyerImageInfo) object;
                    isHasFront = !TextUtils.isEmpty(mLawyerImageInfo.getLawyerPaperZ());
                    if (isHasFront) {
                        ImageLoaderUtil.loadRemoteImage(mContext, "http://203.0.113.1:8080" + mLawyerImageInfo.getLawyerPaperZ(), mFrontImageView);
                    }
                    isHasBack = !TextUtils.isEmpty(mLawyerImageInfo.getLawyerPaperB());
                    if (isHasBack) {
                        ImageLoaderUtil.loadRemoteImage(mContext, "http://203.0.113.1:8080" + mLawyerImageInfo.getLawyerPaperB(), mBackImageView);
                    }
                }

                @Override
                public void onFail(Object object) {
                    Toast.makeText(mContext, "初始化执业证信息失败", Toast.LENGTH_SHORT).show();
                }
            }, LawyerImageInfo.class));
        }
    }

    @Override
    protected void uploadImage(String imageBase64) {
        int uid = (int) SharePreferencesManager.get("id", 0);
        LawyerImageInfo mLawyerImageInfo = new LawyerImageInfo();
        mLawyerImageInfo.setId(uid);
        if (uploadType == 0)
            mLawyerImageInfo.setLawyerPaperZ(imageBase64);
        if (uploadType == 1)
            mLawyerImageInfo.setLawyerPaperB(imageBase64);
        String paramsJson = new Gson().toJson(mLawyerImageInfo);
        String url = "http://203.0.113.1:8080/v1/zl_lawyer_file/" + uid;
        MyOkhttpClient.put(AllRequest.createPutRequest(url, paramsJson), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                Toast.makeText(mContext, "执业证上传成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Object object) {
                Toast.makeText(mContext, "执业证上传失败", Toast.LENGTH_SHORT).show();
            }
        }, null));
    }
}
