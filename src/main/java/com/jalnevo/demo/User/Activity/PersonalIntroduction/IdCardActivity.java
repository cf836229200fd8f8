/*
 * Lets the user view and upload the front and back images of an ID card. On creation it reads the
 * stored user id, fetches that user's file record and shows any existing images, and a side's flag
 * is cleared only when the record has no image for it. Tapping a side with no image records which
 * side it is in uploadType and opens a camera-or-album dialog. The TakePhoto result arrives in
 * takeSuccess, which saves the image as PNG, Base64-encodes it, shows it locally and sends it in a
 * PUT. uploadType is shared state that must be set before the dialog opens and read when the
 * result arrives.
 */
package com.jalnevo.demo.User.Activity.PersonalIntroduction;

import android.app.AlertDialog;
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
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Data.UserImageInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IdCardActivity extends MyPhotoActivity implements View.OnClickListener {

    private ImageView mFrontImageView;
    private ImageView mBackImageView;
    /**
     * Both flags start true, so taps do nothing until the fetch in initIdCard reports that a side
     * is missing; if the id is 0 or the request fails they stay true.
     */
    private boolean isHasFront=true;
    private boolean isHasBack=true;
    /**
     * Holds the Base64 text of the last processed image, replaced on every successful pick.
     */
    private String imageBase64="";
    //上传头像类型 0代表正面身份证 1代表反面身份证
    private int uploadType=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        ActivityListUtils.getInstance().addActivity(this);
        initView();
        // Called after initView because the fetch callback writes into the image views found
        // there.
        initIdCard();
    }

    private void initView() {
        Toolbar mToolbar= findViewById(R.id.activity_update_introduction_idcard_Toolbar);
        mFrontImageView=findViewById(R.id.activity_update_introduction_idCard_imageView);
        mFrontImageView.setOnClickListener(this);
        mBackImageView=findViewById(R.id.activity_update_introduction_idCard_imageView1);
        mBackImageView.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initIdCard() {
        // An id of 0 means no stored user, and then no request is made.
        int id= (int) SharePreferencesManager.get("id",0);
        if(id!=0)
        {
            // The response handler is given UserImageInfo.class, so onSuccess receives an already
            // mapped object and casts it.
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_user_file/",id), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object response) {
                        UserImageInfo userImageInfo= (UserImageInfo) response;
                        if(userImageInfo!=null)
                        {
                            // isEmpty already covers the empty string; a null or empty path marks
                            // the side as missing and enables uploading for it.
                            if(!TextUtils.isEmpty(userImageInfo.getUserIdcardZ())&&!"".equals(userImageInfo.getUserIdcardZ()))
                            {
                                isHasFront=true;
                                // The server returns a path, which is appended to the server root
                                // to form the full image address.
                                String frontImageUrl="http://203.0.113.10:8080"+userImageInfo.getUserIdcardZ();
                                ImageLoaderUtil.loadRemoteImage(IdCardActivity.this,frontImageUrl,mFrontImageView);
                            }else
                            {
                                isHasFront=false;
                            }
                            if(!TextUtils.isEmpty(userImageInfo.getUserIdcardB())&&!"".equals(userImageInfo.getUserIdcardB()))
                            {
                                isHasBack=true;
                                String backImageUrl="http://203.0.113.10:8080"+userImageInfo.getUserIdcardB();
                                ImageLoaderUtil.loadRemoteImage(IdCardActivity.this,backImageUrl,mBackImageView);
                            }else
                            {
                                isHasBack=false;
                            }
                        }

                }

                @Override
                public void onFail(Object reasonObj) {
                    Toast.makeText(IdCardActivity.this,"获取文件信息失败",Toast.LENGTH_SHORT).show();
                }
            },UserImageInfo.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case android.R.id.home:
                finish();
                break;
            // An image view only opens the picker when its side has no image, and it sets
            // uploadType first so takeSuccess and uploadImage know which view and field to fill.
            case R.id.activity_update_introduction_idCard_imageView:
                if(!isHasFront)
                {
                    uploadType=0;
                    showSelectDialog();
                }
                break;
            case R.id.activity_update_introduction_idCard_imageView1:
                if(!isHasBack)
                {
                    uploadType=1;
                    showSelectDialog();
                }
                break;
            default:
                break;
        }
    }



    private void showSelectDialog() {
        new AlertDialog.Builder(this).setTitle("请选择").setItems(new String[]{"拍照", "相册"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is camera and item 1 is album; these indexes are passed straight
                        // through as the type expected by initPhotoOption.
                        switch (which) {
                            case 0:
                                initPhotoOption(getTakePhoto(),0);
                                break;
                            case 1:
                                initPhotoOption(getTakePhoto(),1);
                                break;
                        }
                    }
                }).create().show();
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
        // Only the first picked image is used; its compressed path is read because compression is
        // enabled in configCompress.
        TImage mTImage=result.getImages().get(0);
        if(mTImage!=null)
        {
            String filePath=mTImage.getCompressPath();
            try {
                Bitmap bitmap= BitmapFactory.decodeFile(filePath);
                // If decodeFile fails and returns null, compress in saveBitmap throws, and the
                // catch below shows the failure toast with no upload.
                File file=saveBitmap(bitmap,filePath);
                if(file.exists())
                {
                    imageBase64=synData(file);
                    // uploadType 0 fills the front view and 1 fills the back view; the same value
                    // then selects the field in uploadImage.
                    if(uploadType==0)
                    {
                        ImageLoaderUtil.loadLocalImage(IdCardActivity.this,file,mFrontImageView);
                    }
                    if(uploadType==1)
                    {
                        ImageLoaderUtil.loadLocalImage(IdCardActivity.this,file,mBackImageView);
                    }
                    uploadImage(imageBase64);

                }
            }catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(IdCardActivity.this,"身份证上传失败",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadImage(String imageBase64) {
        int id= (int) SharePreferencesManager.get("id",0);
        // The body carries the id, an empty head icon and only the one ID card field named by
        // uploadType; the other card field is left unset.
        UserImageInfo userImageInfo=new UserImageInfo();
        userImageInfo.setId(id);
        userImageInfo.setUserHeadIcon("");
        if(uploadType==0)
        {
            userImageInfo.setUserIdcardZ(imageBase64);
        }
        if(uploadType==1)
        {
            userImageInfo.setUserIdcardB(imageBase64);
        }
        Gson gson=new Gson();
        String paramsJson=gson.toJson(userImageInfo);
        // The id is appended to the path here, while the GET passes it as a separate argument to
        // createGetRequest; the handler gets null as its class, so no mapping is done for the
        // reply.
        MyOkhttpClient.put(AllRequest.createPutRequest("http://203.0.113.10:8080/v1/zl_user_file/"+id, paramsJson), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                Toast.makeText(IdCardActivity.this,"身份证上传成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Object reasonObj) {
                Toast.makeText(IdCardActivity.this,"身份证上传失败",Toast.LENGTH_SHORT).show();
            }
        },null));
    }

    private String synData(File imageFile) {
        // Reads the saved PNG file and returns its Base64 text for the JSON body.
        String imageBase64= Base64Utils.getImageFileBase64(imageFile);
        return imageBase64;
    }

    /**
     * 保存位图到本地
     * @param bitmap 位图
     * @param bitName 原文件路径
     * @return 保存后的png文件
     * @throws IOException
     */
    private File saveBitmap(Bitmap bitmap, String bitName) throws IOException {
        // Only the ".jpg" text is swapped, so a path without it keeps its name, and the delete
        // below then removes the source file; this is harmless here because the bitmap has already
        // been decoded into memory.
        String  tempFilePath=bitName.replace(".jpg",".png");//更换后缀格式
        File file=new File(tempFilePath);
        if(file.exists()){
            file.delete();
        }
        // Try-with-resources closes the stream; IO errors are only printed, so the returned File
        // may be missing or partial, which is why takeSuccess checks exists.
        try(FileOutputStream out=new FileOutputStream(file)){
            if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
            {
                out.flush();
            }
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public void initPhotoOption(TakePhoto takePhoto,int type)
    {
        // Each pick gets a unique temporary .jpg named by the current millisecond count, in a temp
        // folder under external storage that is created if absent.
        File file=new File(Environment.getExternalStorageDirectory(),"/temp/"+System.currentTimeMillis()+".jpg");
        if(!file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }
        Uri imageUri=Uri.fromFile(file);
        // Compression and photo options are applied to the TakePhoto instance before either pick
        // call, so they are in effect for that pick.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        if(type==1)
        {
            takePhoto.onPickFromGalleryWithCrop(imageUri,getCropOptions());
        }
        if(type==0)
        {
            takePhoto.onPickFromCaptureWithCrop(imageUri,getCropOptions());
        }
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder=new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        int maxSize=102400;
        int width=800;
        int height=800;
        boolean showProgressBar=false;
        boolean enableRawFile=false;
        CompressConfig config;
        // The larger of width and height becomes the pixel limit, 800 here because both are 800;
        // the raw uncompressed file is not kept.
        config=new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width>=height?width:height).enableReserveRaw(enableRawFile).create();
        takePhoto.onEnableCompress(config,showProgressBar);
    }

    private CropOptions getCropOptions() {
        // Cropped output is 480 by 200 pixels, using TakePhoto's own crop screen rather than an
        // external crop app.
        int height=200;
        int width=480;
        boolean withOwnCrop=true;
        CropOptions.Builder builder=new CropOptions.Builder();
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(withOwnCrop);
        return builder.create();
    }
}
