/*
 * Base screen for editing a lawyer's profile: it inflates the edit layout, binds every row and
 * value view into protected fields for a subclass to fill and wire, and inflates the
 * activity_introduction_update_save menu into the toolbar. It also implements the photo hook from
 * MyPhotoActivity, which writes a picked or captured picture into a fresh file on external storage
 * after setting compression, rotation correction and a 150 by 150 crop. A subclass must let
 * onCreate run first, since each view field stays null until initView has assigned it.
 */
package com.jalnevo.demo.Lawyer.Activity.LawyerIntroduction;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jalnevo.demo.Common.Activity.MyPhotoActivity;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.Common.Tool.CircleImageView;
import com.jalnevo.demo.R;

import java.io.File;

public class LawyerInformationUpdateUiActivity extends MyPhotoActivity {

    protected Toolbar mToolbar;
    protected CircleImageView mCircleImageView;
    /**
     * Row containers for each editable item; the sex row is bound but hidden in initView, so its
     * TextView is found yet never shown.
     */
    protected RelativeLayout headImage_Rl, username_Rl, age_Rl, sex_Rl, mail_Rl, address_Rl;
    protected RelativeLayout idCardImage_Rl, qualification_Rl;
    protected RelativeLayout cost_Rl, introduction_Rl;
    protected TextView username_tv, age_tv, sex_tv, mail_tv, address_tv, cost_tv;

    //银行卡和微信账号
    protected RelativeLayout rlBankCard;
    protected RelativeLayout rlWechat;
    protected TextView tvBankCard;
    protected TextView tvWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawyer_activity_update_introduction);
        // Registers this instance with the ActivityListUtils singleton, as UpdateActivity also
        // does.
        ActivityListUtils.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        mToolbar = ((Toolbar) findViewById(R.id.activity_lawyer_update_introduction_toolbar));
        // Installing the toolbar as the action bar is what lets onCreateOptionsMenu place its
        // items on it.
        setSupportActionBar(mToolbar);

        mCircleImageView = (CircleImageView) findViewById(R.id.update_introduction_headimage);

        headImage_Rl = ((RelativeLayout) findViewById(R.id.update_introduction_headimage_Rl));
        idCardImage_Rl = ((RelativeLayout) findViewById(R.id.update_introduction_idcard_Rl));
        qualification_Rl = ((RelativeLayout) findViewById(R.id.update_introduction_qualification_Rl));
        cost_Rl = ((RelativeLayout) findViewById(R.id.update_lawyer_cost_Rl));
        introduction_Rl = ((RelativeLayout) findViewById(R.id.update_lawyer_introduction_Rl));

        username_Rl = ((RelativeLayout) findViewById(R.id.update_introduction_username_Rl));
        age_Rl = ((RelativeLayout) findViewById(R.id.update_introduction_age_Rl));
        sex_Rl = ((RelativeLayout) findViewById(R.id.update_introduction_sex_Rl));
        sex_Rl.setVisibility(View.GONE);
        mail_Rl = ((RelativeLayout) findViewById(R.id.update_introduction_mail_Rl));
        address_Rl = ((RelativeLayout) findViewById(R.id.update_introduction_address_Rl));

        username_tv = ((TextView) findViewById(R.id.activity_update_introduction_name));
        age_tv = ((TextView) findViewById(R.id.activity_update_introduction_age));
        sex_tv = ((TextView) findViewById(R.id.activity_update_introduction_sex));
        mail_tv = ((TextView) findViewById(R.id.activity_update_introduction_mail));
        address_tv = ((TextView) findViewById(R.id.activity_update_introduction_address));
        cost_tv = ((TextView) findViewById(R.id.update_lawyer_cost_TextView));

        //银行卡和微信账户
        rlBankCard = (RelativeLayout) findViewById(R.id.update_introduction_bankcard_Rl);
        rlWechat = (RelativeLayout) findViewById(R.id.update_introduction_wechat_Rl);
        tvBankCard = (TextView) findViewById(R.id.activity_update_introduction_bankcard);
        tvWechat = (TextView) findViewById(R.id.activity_update_introduction_wechat);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_introduction_update_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only delegates, so a click on the inflated menu item is left to the superclass or to an
        // override.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initPhotoOption(TakePhoto takePhoto, int flag) {
        // A new name per call from the current millisecond time, giving <external
        // storage>/temp/<millis>.jpg, so repeated picks do not overwrite one another.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // The library writes its output to this path, so the temp directory has to exist first;
        // the mkdirs result is not checked.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Compression and options are set on the TakePhoto instance before the pick call so they
        // apply to this result.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);

        //从图库中选择照片
        if (flag == 1) {
            // Flag 1 opens the gallery and flag 0 the camera, both cropping into imageUri; any
            // other value only creates the directory and starts nothing.
            takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
        }
        //拍照获取照片
        if (flag == 0) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
        }
    }

    /**
     * 配置TakePhoto选项
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        //设置是否进行纠正拍照的照片旋转角度
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 实例化照片压缩的配置类
     */
    private void configCompress(TakePhoto takePhoto) {
        // Limits passed on: 100 * 1024 = 102400 as max size, and the larger side, here 800, as max
        // pixel; the ternary keeps the longer edge if width and height ever differ.
        int maxSize = 100 * 1024;
        int width = 800;
        int height = 800;
        // No progress bar during compression, and the uncompressed original is not kept
        // (enableReserveRaw false).
        boolean showProgressBar = false;
        boolean enableRawFile = false;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(enableRawFile)
                .create();

        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * 实例化一个裁剪的方法，这里使用默认的
     */
    private CropOptions getCropOptions() {
        // Crop output is a fixed square of 150 by 150 pixels, set through setOutputX and
        // setOutputY below.
        int height = 150;
        int width = 150;

        boolean withOwnCrop = true;
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(withOwnCrop);

        return builder.create();
    }
}
