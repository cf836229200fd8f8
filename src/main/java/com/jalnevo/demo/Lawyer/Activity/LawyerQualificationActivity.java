package com.jalnevo.demo.Lawyer.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jalnevo.demo.Common.Activity.MyPhotoActivity;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.Common.Tool.Base64Utils;
import com.jalnevo.demo.Common.Tool.ImageLoaderUtil;
import com.jalnevo.demo.Lawyer.Data.LawyerImageInfo;
import com.jalnevo.demo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 律师执业证照片的上传：正面 LawyerPaperZ，反面 LawyerPaperB
 */
public class LawyerQualificationActivity extends MyPhotoActivity implements View.OnClickListener {
    Context mContext;
    private ImageView mImageView;
    private ImageView mImageView1;
    private int uploadType = 0;
    private boolean isHasPaper;
    private boolean isHasPaper1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        ActivityListUtils.getInstance().addActivity(this);
        mContext = this;
        initView();
        initPaper();
    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.activity_update_introduction_idcard_Toolbar);
        mToolbar.setTitle("执业证");
        mImageView = (ImageView) findViewById(R.id.activity_update_introduction_idCard_imageView);
        mImageView.setOnClickListener(this);
        mImageView1 = (ImageView) findViewById(R.id.activity_update_introduction_idCard_imageView1);
        mImageView1.setOnClickListener(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initPaper() {
        int uid = (int) SharePreferencesManager.get("id", 0);
        if (uid != 0) {
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_lawyer_file/", uid), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    LawyerImageInfo mLawyerImageInfo = (LawyerImageInfo) object;
                    isHasPaper = !TextUtils.isEmpty(mLawyerImageInfo.getLawyerPaperZ());
                    if (isHasPaper) {
                        ImageLoaderUtil.loadRemoteImage(mContext, "http://203.0.113.1:8080" + mLawyerImageInfo.getLawyerPaperZ(), mImageView);
                    }
                    isHasPaper1 = !TextUtils.isEmpty(mLawyerImageInfo.getLawyerPaperB());
                    if (isHasPaper1) {
                        ImageLoaderUtil.loadRemoteImage(mContext, "http://203.0.113.1:8080" + mLawyerImageInfo.getLawyerPaperB(), mImageView1);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_update_introduction_idCard_imageView:
                if (!isHasPaper) {
                    uploadType = 0;
                    showSelectDialog();
                }
                break;
            case R.id.activity_update_introduction_idCard_imageView1:
                if (!isHasPaper1) {
                    uploadType = 1;
                    showSelectDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showSelectDialog() {
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        initPhotoOption(getTakePhoto(), i);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage mTImage = result.getImages().get(0);
        if (mTImage != null) {
            String filePath = mTImage.getCompressPath();
            try {
                File file = saveBitmap(BitmapFactory.decodeFile(filePath), filePath);
                if (file.exists()) {
                    ImageLoaderUtil.loadLocalImage(mContext, file, uploadType == 0 ? mImageView : mImageView1);
                    updatePaperImage(Base64Utils.getImageFileBase64(file));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updatePaperImage(String imageBase64) {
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

    /**
     * @return 以png格式保存的图片文件
     */
    private File saveBitmap(Bitmap mBitmap, String bitName) throws IOException {
        File f = new File(bitName.replace(".jpg", ".png"));
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = new FileOutputStream(f);
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
        return f;
    }

    @Override
    public void initPhotoOption(TakePhoto takePhoto, int method) {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(config, false);
        TakePhotoOptions.Builder optionsBuilder = new TakePhotoOptions.Builder();
        optionsBuilder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(optionsBuilder.create());

        CropOptions.Builder cropBuilder = new CropOptions.Builder();
        cropBuilder.setAspectX(800).setAspectY(600);
        cropBuilder.setWithOwnCrop(true);
        if (method == 1) {
            takePhoto.onPickFromGalleryWithCrop(imageUri, cropBuilder.create());
        }
        if (method == 0) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, cropBuilder.create());
        }
    }
}
