/*
 * Lets a lawyer view and edit their profile. On the first resume it fetches the stored avatar and
 * profile fields from the server. Each tapped row opens an editor screen or a picker, and the
 * result is written back into that row. The save menu item turns the shown values into JSON and
 * sends them with a PUT. A new avatar takes its own path: from the photo callback, through PNG
 * re-encoding and Base64, to a separate PUT sent at once. The lawyer id read from shared
 * preferences keys every request, and the introduction text is kept in a field, not a view.
 */
package com.jalnevo.demo.Lawyer.Activity.LawyerIntroduction;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.Common.Tool.Base64Utils;
import com.jalnevo.demo.Common.Tool.ImageLoaderUtil;
import com.jalnevo.demo.Lawyer.Activity.LawyerIdCardActivity;
import com.jalnevo.demo.Lawyer.Activity.LawyerQualificationActivity;
import com.jalnevo.demo.Lawyer.Data.LawyerImageInfo;
import com.jalnevo.demo.Lawyer.Data.LawyerInfo;
import com.jalnevo.demo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 律师--功能页--简介--律师简介编辑
 */
public class LawyerInformationUpdateActivity extends LawyerInformationUpdateUiActivity implements View.OnClickListener {

    /**
     * Each constant is both the request code for startActivityForResult and the "index" extra, so
     * onActivityResult can route the returned text back to the row that opened the editor.
     */
    public static final int USER_NAME = 1;
    public static final int AGE = 2;
    public static final int MAIL = 3;
    public static final int ADDRESS = 4;
    public static final int COST = 5;
    public static final int TEXT_STRING = 6;
    public static final int BANKCARD = 7;
    public static final int WECHAT = 8;

    /**
     * Makes onResume load server data only once. Returning from an editor also triggers onResume,
     * right after onActivityResult, and a second load would overwrite the value just edited.
     */
    private boolean isFirstInit = true;
    /**
     * Holds the introduction text, which has no row view of its own. initData fills it, the
     * TEXT_STRING result replaces it, and loadData reads it.
     */
    private String introductionText;
    private String headImageBase64;

    private Context mContext;
    /**
     * Dialog items; the index the user picks selects the text written into sex_tv.
     */
    String[] sexArray = {"男", "女"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加到Activity工具类
        ActivityListUtils.getInstance().addActivity(this);

        //初始化上下文
        mContext = this;
        // Registers this activity as the listener for every row; onClick then dispatches by view
        // id.
        setOnClickListener();
    }

    /**
     * 设置点击事件
     */
    private void setOnClickListener() {
        headImage_Rl.setOnClickListener(this);
        idCardImage_Rl.setOnClickListener(this);
        qualification_Rl.setOnClickListener(this);
        username_Rl.setOnClickListener(this);
        age_Rl.setOnClickListener(this);
        sex_Rl.setOnClickListener(this);
        mail_Rl.setOnClickListener(this);
        address_Rl.setOnClickListener(this);
        cost_Rl.setOnClickListener(this);
        introduction_Rl.setOnClickListener(this);
        rlBankCard.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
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
        // Only the first image in the result is used, and it is the compressed copy's path that
        // gets re-encoded.
        TImage mTImage = result.getImages().get(0);
        if (mTImage != null) {
            String filePath = mTImage.getCompressPath();
            try {
                //解码压缩后的图片
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                //保存为png文件
                File file = saveBitmap(bitmap, filePath);
                // The preview and upload happen only when the PNG file is present; any exception
                // along the way ends in the failure toast instead.
                if (file.exists()) {
                    // The Base64 text is sent immediately by updateUserHeadImage, without waiting
                    // for the save menu item.
                    headImageBase64 = synData(file);
                    //显示图片
                    ImageLoaderUtil.loadLocalImage(mContext, file, mCircleImageView, R.drawable.noicon, R.drawable.noicon);
                    //更新服务器
                    updateUserHeadImage(headImageBase64);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 将文件转为base64位
     *
     * @param imageFile
     * @return
     */
    private String synData(File imageFile) {
        //将文件以base64的形式表现出来
        String imageBase64 = Base64Utils.getImageFileBase64(imageFile);
        return imageBase64;
    }

    //更新服务器头像
    private void updateUserHeadImage(final String headImageBase64) {
        // The id defaults to 0 when none is stored, and it is appended to the file endpoint path.
        int id = (int) SharePreferencesManager.get("id", 0);
        //定义JSONInfo对象
        LawyerImageInfo mLawyerImageInfo = new LawyerImageInfo();
        mLawyerImageInfo.setId(id);
        mLawyerImageInfo.setLawyerHeadIcon(headImageBase64);
        // Only the head icon carries data; the four document image fields go out as empty strings.
        mLawyerImageInfo.setLawyerIdcardB("");
        mLawyerImageInfo.setLawyerIdcardZ("");
        mLawyerImageInfo.setLawyerPaperB("");
        mLawyerImageInfo.setLawyerPaperZ("");
        Gson gson = new Gson();
        String paramsJson = gson.toJson(mLawyerImageInfo);

        //定义上传的url
        String url = "http://203.0.113.10:8080/v1/zl_lawyer_file/" + id;
        // The PUT runs asynchronously. Success only shows a toast, since takeSuccess has already
        // put the new image on screen.
        MyOkhttpClient.put(AllRequest.createPutRequest(url, paramsJson), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                Toast.makeText(mContext, "修改头像成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Object obj) {
                // On failure the preview set in takeSuccess is replaced by the placeholder
                // drawable, so the screen does not keep an avatar the server did not accept.
                Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
                //失败不显示图片
                ImageLoaderUtil.loadLocalImage(mContext, R.drawable.noicon,
                        mCircleImageView, R.drawable.noicon, R.drawable.noicon);
            }
        }, null));
    }

    /**
     * 将bitmap以png格式保存到文件
     *
     * @param bitmap
     * @param filePath
     * @throws IOException
     */
    private File saveBitmap(Bitmap bitmap, String filePath) throws IOException {
        File file;
        //jpg替换成png
        String tempFilePath = filePath.replace(".jpg", ".png");
        file = new File(tempFilePath);
        if (file.exists()) {
            file.delete();
        }
        //创建文件输出流
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality value 90. flush runs only when
            // compress reports success, and try-with-resources closes the stream either way.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
            }
        } catch (FileNotFoundException e) {
            // Write errors are only logged here; the caller then uses file.exists() to decide
            // whether to go on.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstInit) {
            isFirstInit = false;
            //初始化数据
            init();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        // Text rows open UpdateActivity with the row's current text as "type", plus a title and a
        // hint; the request code equals the index so the reply can be matched. The introduction
        // row uses its own editor and sends introductionText. The ID card and qualification rows
        // open screens without expecting a result.
        switch (view.getId()) {
            case R.id.update_introduction_username_Rl:
                //进行页面跳转
                intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("index", USER_NAME);
                intent.putExtra("type", username_tv.getText().toString());
                intent.putExtra("title", "用户名");
                intent.putExtra("message", "输入一个用户名，简单好记");
                startActivityForResult(intent, USER_NAME);
                break;
            case R.id.update_introduction_age_Rl:
                //进行页面跳转
                intent = new Intent(this, UpdateActivity.class);
                //请求码
                intent.putExtra("index", AGE);
                intent.putExtra("type", age_tv.getText().toString());
                intent.putExtra("title", "年龄");
                intent.putExtra("message", "输入年龄");
                startActivityForResult(intent, AGE);
                break;
            case R.id.update_introduction_mail_Rl:
                //进行页面跳转
                intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("index", MAIL);
                intent.putExtra("type", mail_tv.getText().toString());
                intent.putExtra("title", "邮箱");
                intent.putExtra("message", "输入邮箱，便于信息推送和密码找回");
                startActivityForResult(intent, MAIL);
                break;
            case R.id.update_introduction_address_Rl:
                //进行页面跳转
                intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("index", ADDRESS);
                intent.putExtra("type", address_tv.getText().toString());
                intent.putExtra("title", "地址");
                intent.putExtra("message", "输入地址，便于找到更合适搭配！");
                startActivityForResult(intent, ADDRESS);
                break;
            case R.id.update_lawyer_cost_Rl:
                //进行页面跳转
                intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("index", COST);
                intent.putExtra("type", cost_tv.getText().toString());
                intent.putExtra("title", "定价");
                intent.putExtra("message", "输入合理的定价，会收到更多用户的青睐哦！");
                startActivityForResult(intent, COST);
                break;
            case R.id.update_lawyer_introduction_Rl:
                //进行页面跳转
                intent = new Intent(this, UpdateLawyerIntroductionTextActivity.class);
                intent.putExtra("index", TEXT_STRING);
                intent.putExtra("type", introductionText);
                startActivityForResult(intent, TEXT_STRING);
                break;
            // The sex and avatar rows open dialogs on this screen instead of starting another
            // activity.
            case R.id.update_introduction_sex_Rl:
                showSexSelectDialog();
                break;
            case R.id.update_introduction_headimage_Rl:
                showSelectDialog();
                break;
            case R.id.update_introduction_idcard_Rl:
                //进行页面跳转
                intent = new Intent(this, LawyerIdCardActivity.class);
                startActivity(intent);
                break;
            case R.id.update_introduction_qualification_Rl:
                //进行页面跳转
                intent = new Intent(this, LawyerQualificationActivity.class);
                startActivity(intent);
                break;
            case R.id.update_introduction_bankcard_Rl:
                intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("index", BANKCARD);
                intent.putExtra("type", tvBankCard.getText().toString());
                intent.putExtra("title", "银行卡");
                intent.putExtra("message", "输入银行卡，方便体现！");
                startActivityForResult(intent, BANKCARD);
                break;
            case R.id.update_introduction_wechat_Rl:
                intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("index", WECHAT);
                intent.putExtra("type", tvWechat.getText().toString());
                intent.putExtra("title", "微信号");
                intent.putExtra("message", "输入微信号，方便体现！");
                startActivityForResult(intent, WECHAT);
                break;
        }
    }

    /**
     * 选择男女的弹窗
     */
    private void showSexSelectDialog() {
        // The chosen item only changes the text in sex_tv.
        new AlertDialog.Builder(this).setTitle("选择")
                .setItems(sexArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                sex_tv.setText("男");
                                break;
                            case 1:
                                sex_tv.setText("女");
                                break;
                        }
                    }
                }).create().show();
    }



    /**
     * Offers two image sources. The item index, 0 or 1, goes straight to initPhotoOption along
     * with the TakePhoto instance, and the chosen image comes back through takeSuccess.
     */
    private void showSelectDialog() {
        new AlertDialog.Builder(this).setTitle("请选择")
                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                initPhotoOption(getTakePhoto(), 0);
                                break;
                            case 1:
                                initPhotoOption(getTakePhoto(), 1);
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * 用于请求回调判断什么状态，获取返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case copies the editor's "type" extra into the matching row. A null Intent, such as
        // when the editor closes without data, leaves the row unchanged.
        switch (requestCode) {
            case USER_NAME:
                if (data != null) {
                    username_tv.setText(data.getStringExtra("type"));
                }
                break;
            case AGE:
                if (data != null) {
                    age_tv.setText(data.getStringExtra("type"));
                }
                break;
            case MAIL:
                if (data != null) {
                    mail_tv.setText(data.getStringExtra("type"));
                }
                break;
            case ADDRESS:
                if (data != null) {
                    address_tv.setText(data.getStringExtra("type"));
                }
                break;
            case COST:
                if (data != null) {
                    cost_tv.setText(data.getStringExtra("type"));
                }
                break;
            case TEXT_STRING:
                // The introduction goes into the field rather than a view, and loadData reads it
                // from there at save time.
                if (data != null) {
                    //保存律师简介文本
                    introductionText = data.getStringExtra("type");
                }
                break;
            case BANKCARD:
                if (data != null) {
                    tvBankCard.setText(data.getStringExtra("type"));
                }
                break;
            case WECHAT:
                if (data != null) {
                    tvWechat.setText(data.getStringExtra("type"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving starts the PUT, and the item is still passed on to the inherited handler
        // afterwards.
        if (item.getItemId() == R.id.update_introduction_menu_save) {
            //点击保存，更新服务器数据
            doSave();
        }
        return super.onOptionsItemSelected(item);
    }

    private void doSave() {
        //获得id值
        int id = (int) SharePreferencesManager.get("id", 0);

        //拼成json对象
        String paramsJson = loadData();
        //定义上传的url
        String url = "http://203.0.113.10:8080/v1/zl_lawyer_info/" + id;

        // No target class is given to the handler here, and obj is read as the response body via
        // toString. A body with a "return_error" key counts as a failure even though the request
        // itself succeeded, and only a clean save closes the screen.
        MyOkhttpClient.put(AllRequest.createPutRequest(url, paramsJson), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    System.out.println(obj.toString());
                    // A body that is not a JSON object throws here and is reported as a failed
                    // save.
                    JSONObject mJSONObject = new JSONObject(obj.toString());
                    if (mJSONObject.has("return_error")) {
                        Toast.makeText(LawyerInformationUpdateActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LawyerInformationUpdateActivity.this, "信息保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LawyerInformationUpdateActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object obj) {
                Toast.makeText(LawyerInformationUpdateActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();
            }
        }, null));
    }

    private String loadData() {
        // The telephone and the id come from shared preferences, not from the form.
        String telephone = (String) SharePreferencesManager.get("telephone", "");
        int id = (int) SharePreferencesManager.get("id", 0);
        String lawyername = username_tv.getText().toString();
        String address = address_tv.getText().toString();
        String email = mail_tv.getText().toString();
        int cost;
        // An empty field counts as 0, so parseInt is never given an empty string.
        if ("".equals(cost_tv.getText().toString())) {
            cost = 0;
        } else {
            cost = Integer.parseInt(cost_tv.getText().toString());
        }
        int age;
        if ("".equals(age_tv.getText().toString())) {
            age = 0;
        } else {
            age = Integer.parseInt(age_tv.getText().toString());
        }

        String bankCard = tvBankCard.getText().toString().trim();
        String wechat = tvWechat.getText().toString().trim();
        // Cost is sent in hundredths of the unit shown, so a displayed 150 is sent as 15000.
        // initData divides by 100 to reverse this.
        if (cost != 0) {
            cost *= 100;
        }
        //创建律师信息实体类
        LawyerInfo mLawyerInfo = new LawyerInfo(id, address, age, email,
                introductionText, lawyername, cost, "",
                telephone, bankCard, wechat);
        //不必声明键值对
        Gson gson = new Gson();
        // Gson builds the JSON from the entity's fields, so the key names in the body follow
        // LawyerInfo.
        String paramsJson = gson.toJson(mLawyerInfo);
        return paramsJson;
    }


    /**
     * The avatar request and the profile request run independently and may complete in either
     * order.
     */
    private void init() {
        //初始化头像
        initIcon();
        //初始化其他基本信息
        initData();
    }

    private void initData() {
        //获得id值
        int id = (int) SharePreferencesManager.get("id", 0);
        // When no id is stored, no request is made and the rows keep their layout text.
        if (id != 0) {
            //定义请求的url
            String messageBodyUrl = "http://203.0.113.10:8080/v1/zl_lawyer_info/" + id;
            // LawyerInfo.class is passed to the handler, matching the cast in onSuccess.
            MyOkhttpClient.get(AllRequest.createGetRequest(messageBodyUrl, null), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object obj) {
                    //后台返回的律师信息
                    LawyerInfo lawyerInfo = (LawyerInfo) obj;
                    // An empty string or a zero age from the server leaves that row's existing
                    // text in place, while the wechat and bank card rows are always overwritten.
                    if (!TextUtils.isEmpty(lawyerInfo.getLawyerEmail())) {
                        mail_tv.setText(lawyerInfo.getLawyerEmail());
                    }
                    if (!TextUtils.isEmpty(lawyerInfo.getLawyerAddress())) {
                        address_tv.setText(lawyerInfo.getLawyerAddress());
                    }
                    if (!TextUtils.isEmpty(lawyerInfo.getLawyerName())) {
                        username_tv.setText(lawyerInfo.getLawyerName());
                    }
                    if (lawyerInfo.getLawyerAge() != 0) {
                        age_tv.setText(String.valueOf(lawyerInfo.getLawyerAge()));
                    }
                    //查询价格
                    int tempPrice = lawyerInfo.getLawyerPrice();
                    // A stored price of 15000 displays as 150, and a zero price displays "0"
                    // explicitly.
                    if (tempPrice != 0) {
                        cost_tv.setText("" + tempPrice / 100);
                    }else{
                        cost_tv.setText("0");
                    }
                    // Kept for the introduction editor and for loadData, since no row displays it.
                    introductionText = lawyerInfo.getLawyerIntroduce();
                    tvWechat.setText(lawyerInfo.getLawyerWechat());
                    tvBankCard.setText(lawyerInfo.getLawyerBankcard());

                }

                @Override
                public void onFail(Object obj) {
                    Toast.makeText(mContext, "信息同步失败", Toast.LENGTH_SHORT).show();
                }
            }, LawyerInfo.class));
        }
    }

    private void initIcon() {
        //获得id值
        int id = (int) SharePreferencesManager.get("id", 0);
        if (id != 0) {
            // Here the id is handed to createGetRequest as its second argument instead of being
            // appended to the URL.
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_lawyer_file/", id), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object obj) {
                    LawyerImageInfo lawyerImageInfo = (LawyerImageInfo) obj;
                    //转换头像
                    if (lawyerImageInfo != null && !TextUtils.isEmpty(lawyerImageInfo.getLawyerHeadIcon()) && !"".equals(lawyerImageInfo.getLawyerHeadIcon())) {
                        String headImageUrl = "http://203.0.113.10:8080" + lawyerImageInfo.getLawyerHeadIcon();
                        ImageLoaderUtil.loadRemoteImage(mContext, headImageUrl, mCircleImageView, R.drawable.noicon, R.drawable.noicon);
                    }
                }

                @Override
                public void onFail(Object obj) {
                    Toast.makeText(mContext, "初始化头像失败", Toast.LENGTH_SHORT).show();
                }
            }, LawyerImageInfo.class));
        }
    }
}
