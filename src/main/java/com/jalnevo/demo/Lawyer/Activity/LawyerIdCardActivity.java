/*
 * Lets a lawyer view the front and back ID card photos and upload a side that is still missing. On
 * start it fetches the user's file record, loads any stored images and sets isHasFront and
 * isHasBack. Tapping a side that has no image sets uploadType (0 front, 1 back) and offers camera
 * or gallery. The TakePhoto library, set up with compression and a fixed crop ratio, returns the
 * image to takeSuccess. takeSuccess saves a PNG copy, Base64-encodes it, previews it in the
 * matching view and sends it with a PUT. uploadType links each tap to both the preview and the
 * field that is uploaded.
 */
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 实现用户身份证照片的上传或者更换照片功能
 */
public class LawyerIdCardActivity extends MyPhotoActivity implements View.OnClickListener {
    Context mContext;
    protected ImageView mFrontImageView;
    protected ImageView mBackImageView;

    /**
     * Holds the most recent encoded image. Each successful pick overwrites it.
     */
    private String imageBase64 = "";
    /**
     * 0 selects the front side and 1 the back. It is set in onClick before the dialog and read
     * again when the photo returns, so it must not change between those two points.
     */
    protected int uploadType = 0;
    /**
     * True once the server record has a non-empty path for that side. A side that already has an
     * image does not respond to taps.
     */
    protected boolean isHasFront;
    protected boolean isHasBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        ActivityListUtils.getInstance().addActivity(this);
        mContext = this;
        initView();
        initIdCard();
    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.activity_update_introduction_idcard_Toolbar);
        mFrontImageView = (ImageView) findViewById(R.id.activity_update_introduction_idCard_imageView);
        mFrontImageView.setOnClickListener(this);
        mBackImageView = (ImageView) findViewById(R.id.activity_update_introduction_idCard_imageView1);
        mBackImageView.setOnClickListener(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//让ToolBar具有返回功能
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LawyerIdCardActivity.this.finish();
            }
        });
    }

    /**
     * Nothing is requested when no id is stored (0). onSuccess casts the delivered object to
     * LawyerImageInfo, which matches the class given to ResponseDataHandle.
     */
    protected void initIdCard() {
        final int uid = (int) SharePreferencesManager.get("id", 0);
        if (uid != 0) {
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_lawyer_file/", uid), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    LawyerImageInfo mLawyerImageInfo = (LawyerImageInfo) object;
                    if (mLawyerImageInfo != null) {
                        // The stored value is a path that is appended to the server root to form
                        // the image URL. An empty value marks the side as missing, so it stays
                        // open for upload.
                        if (!TextUtils.isEmpty(mLawyerImageInfo.getLawyerIdcardZ()) && !"".equals(mLawyerImageInfo.getLawyerIdcardZ())) {
                            isHasFront = true;
                            String frontImageUrl = "http://203.0.113.1:8080" + mLawyerImageInfo.getLawyerIdcardZ();
                            ImageLoaderUtil.loadRemoteImage(mContext, frontImageUrl, mFrontImageView);
                        } else
                            isHasFront = false;

                        if (!TextUtils.isEmpty(mLawyerImageInfo.getLawyerIdcardB()) && !"".equals(mLawyerImageInfo.getLawyerIdcardB())) {
                            isHasBack = true;
                            String backImageUrl = "http://203.0.113.1:8080" + mLawyerImageInfo.getLawyerIdcardB();
                            ImageLoaderUtil.loadRemoteImage(mContext, backImageUrl, mBackImageView);
                        } else
                            isHasBack = false;
                    }
                }

                @Override
                public void onFail(Object object) {
                    Toast.makeText(mContext, "初始化身份证信息失败", Toast.LENGTH_SHORT).show();
                }
            }, LawyerImageInfo.class));
        }
    }


    // 监听
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.activity_update_introduction_idCard_imageView:
                // A tap starts a pick only when that side has no image yet.
                if (!isHasFront) {
                    uploadType = 0;
                    showSelectDialog();
                }
                break;
            case R.id.activity_update_introduction_idCard_imageView1:
                if (!isHasBack) {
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
                        // Item index 0 is the camera and 1 is the gallery, following the order of
                        // the items array. Both are passed through as the method argument of
                        // initPhotoOption.
                        switch (i) {
                            case 0:
                                initPhotoOption(getTakePhoto(), 0);
                                break;
                            case 1:
                                initPhotoOption(getTakePhoto(), 1);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image of the result is used. The compressed path is read because
        // configCompress turned compression on before the pick.
        TImage mTImage = result.getImages().get(0);
        if (mTImage != null) {
            String filePath = mTImage.getCompressPath();
            Bitmap mBitmap;
            try {
                mBitmap = BitmapFactory.decodeFile(filePath);
                // saveBitmap writes a PNG copy, so a path ending in .jpg becomes the same path
                // ending in .png. That copy is what gets previewed and encoded.
                File file = saveBitmap(mBitmap, filePath);
                if (file.exists()) {
                    imageBase64 = synData(file);
                    // uploadType picks which ImageView shows the preview. The same value later
                    // picks which upload field receives the data.
                    if (uploadType == 0)
                        ImageLoaderUtil.loadLocalImage(mContext, file, mFrontImageView);
                    if (uploadType == 1)
                        ImageLoaderUtil.loadLocalImage(mContext, file, mBackImageView);
                    uploadImage(imageBase64);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a record that has only the chosen side's ID field, holding the Base64 data, and sets
     * both paper fields to empty strings. The other ID side is left null, and Gson leaves null
     * fields out of its JSON by default. The record is then sent as a PUT to the user's file path.
     */
    protected void uploadImage(String imageBase64) {
        int uid = (int) SharePreferencesManager.get("id", 0);
        LawyerImageInfo mLawyerImageInfo = new LawyerImageInfo();
        mLawyerImageInfo.setId(uid);
        mLawyerImageInfo.setLawyerPaperB("");
        mLawyerImageInfo.setLawyerPaperZ("");
        if (uploadType == 0)
            mLawyerImageInfo.setLawyerIdcardZ(imageBase64);
        if (uploadType == 1)
            mLawyerImageInfo.setLawyerIdcardB(imageBase64);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(mLawyerImageInfo);
        String url = "http://203.0.113.1:8080/v1/zl_lawyer_file/" + uid;
        MyOkhttpClient.put(AllRequest.createPutRequest(url, paramsJson), new ResponseDataHandle(new ResponseListener() {

            @Override
            public void onSuccess(Object object) {
                Toast.makeText(mContext, "身份证上传成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Object object) {
                Toast.makeText(mContext, "身份证上传失败", Toast.LENGTH_SHORT).show();
            }
        }, null));
    }

    /**
     * 先将图片文件读出来，然后转成Base64数据结构的String类
     */
    private String synData(File imageFile) {
        String imageBase64 = Base64Utils.getImageFileBase64(imageFile);
        return imageBase64;
    }

    /**
     * @return 以png格式保存的图片文件
     */
    private File saveBitmap(Bitmap mBitmap, String bitName) throws IOException {
        //将图片写入文件
        File f = new File(bitName.replace(".jpg", ".png"));
        // Any existing file at the target path is removed first. When bitName has no .jpg, f is
        // the source file itself, and the bitmap has already been decoded from it.
        if (f.exists()) {//如果已经存在则删除
            f.delete();
        }
        // PNG is lossless, so the quality value 100 does not matter. The stream is closed by
        // try-with-resources, and write errors are only printed, which is why takeSuccess checks
        // exists() before using the file.
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * The target file is named after the current time in milliseconds, in a temp folder on
     * external storage, and the folder is created if it is missing. Compression and options are
     * configured before the pick call, because that call starts the capture or gallery flow.
     * method 1 opens the gallery, 0 opens the camera, and any other value does nothing.
     */
    public void initPhotoOption(TakePhoto takePhoto, int method) {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        if (method == 1) {
            takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
        }

        if (method == 0) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
        }
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);//纠正拍照的照片旋转角
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        // 開啟壓縮功能
        int maxSize = 100 * 1024;//设置最大的字节数为100K
        int width = 800;
        int height = 600;
        boolean showProgressBar = false;// 是否顯示進度提示bar
        boolean enableRawFile = false;// 圖片壓縮後是否保留壓縮前圖片
        // The larger of width and height, 800, becomes the pixel limit. A 4000x3000 photo is
        // therefore scaled until its long side is no more than 800 pixels.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)//按原图比例缩小尺寸
                .enableReserveRaw(enableRawFile)
                .create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * 800:600 sets a 4:3 crop frame. Only the ratio is fixed here, not the output size, which the
     * compression step limits instead.
     */
    private CropOptions getCropOptions() {
        int height = 600;
        int width = 800;
        boolean withOwnCrop = true;

        CropOptions.Builder builder = new CropOptions.Builder();
        //设置裁剪的比例
        builder.setAspectX(width).setAspectY(height);
        //使用自带的裁剪工具
        builder.setWithOwnCrop(withOwnCrop);
        return builder.create();
    }
}
