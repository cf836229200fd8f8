/*
 * Single-field editor: the caller passes a toolbar title, the field's index, its current value as
 * "type" and a hint as "message", and the user edits one EditText. Saving sends the new text back
 * in the "type" extra, using the matching LawyerInformationUpdateActivity constant as the result
 * code, so the caller tells fields apart by result code rather than by RESULT_OK. Age and fee
 * input is checked first, and a failed check keeps the screen open with a toast. The save button
 * and the toolbar back arrow both treat empty or unchanged text as nothing to save and just
 * finish.
 */
package com.jalnevo.demo.Lawyer.Activity.LawyerIntroduction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.R;

public class UpdateActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Which field is edited; matched against LawyerInformationUpdateActivity constants in
     * updateSucceed, and 0 if the extra is absent.
     */
    private int index;
    private EditText mEditText;
    /**
     * Original value from the "type" extra; the edited text is compared with it to decide whether
     * anything changed.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udpate);
        ActivityListUtils.getInstance().addActivity(this);
        initToolbar();
        initView();
    }
    private void initToolbar(){
        String title = getIntent().getStringExtra("title");
        Toolbar mToolbar = (Toolbar) findViewById(R.id.update_Toolbar);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        //Toolbar添加返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mEditText is assigned in initView, which onCreate calls right after initToolbar,
                // so it is set before any click can arrive.
                if (TextUtils.isEmpty(mEditText.getText().toString()) || mEditText.getText().toString().equals(type)){
                    finish();
                }else {
                    showSelectedDialog();
                }
            }
        });
    }
    private void initView(){
        index = getIntent().getIntExtra("index", 0);
        type = getIntent().getStringExtra("type");
        String message = getIntent().getStringExtra("message");
        mEditText = (EditText) findViewById(R.id.update_editText);
        TextView messageTextView = (TextView) findViewById(R.id.update_message);
        TextView saveTextView = (TextView) findViewById(R.id.update_save);
        saveTextView.setOnClickListener(this);
        // An absent or empty value leaves the field blank.
        mEditText.setText(TextUtils.isEmpty(type)?null:type);
        messageTextView.setText(TextUtils.isEmpty(message)?null:message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_save:         //更新数据同时返回意图
                // Same test as the back arrow: only non-empty, changed text is saved, so leaving
                // "30" as "30" just closes the screen.
                if (!TextUtils.isEmpty(mEditText.getText().toString()) && !mEditText.getText().toString().equals(type)){
                    updateSucceed();
                }else {
                    finish();
                }
        }
    }

    /**
     * 根据 index 值来对 intent 进行 setResult
     */
    private void updateSucceed(){
        // The result carries the raw edited text in "type", unconverted even for the numeric
        // fields.
        Intent intent = new Intent(this, LawyerInformationUpdateActivity.class);
        String input = mEditText.getText().toString();
        intent.putExtra("type",mEditText.getText().toString());
        switch (index){
            /**
             * 注意类型的转换，在进行类型转换的时候有可能出现异常
             */
            case LawyerInformationUpdateActivity.USER_NAME:
                setResult(LawyerInformationUpdateActivity.USER_NAME, intent);
                break;
            case LawyerInformationUpdateActivity.AGE: //年龄
                try {
                    if (TextUtils.isEmpty(input)){
                        setResult(LawyerInformationUpdateActivity.AGE, intent);
                    }
                    // Age must parse as an int from 1 to 150: "45" is returned, while "0", "200"
                    // or "abc" shows a toast.
                    int age = Integer.parseInt(input);
                    if (age > 150 || age <= 0) {
                        Toast.makeText(this, "请输入正确的年龄", Toast.LENGTH_LONG).show();
                    } else {
                        setResult(LawyerInformationUpdateActivity.AGE, intent);
                        break;
                    }
                }catch (Exception e){
                    Toast.makeText(this, "请输入正确的年龄", Toast.LENGTH_LONG).show();
                    return;
                }
                // Reached after an out-of-range age; returning skips finish so the user can
                // correct the value.
                return;
            case LawyerInformationUpdateActivity.MAIL:
                setResult(LawyerInformationUpdateActivity.MAIL, intent);
                break;
            case LawyerInformationUpdateActivity.ADDRESS:
                setResult(LawyerInformationUpdateActivity.ADDRESS, intent);
                break;
            case LawyerInformationUpdateActivity.COST:
                try{
                    int tempMoney = Integer.parseInt(input);
                    // Fee must be at least 100 and a whole multiple of 100: 300 passes, 250 fails
                    // because 250 % 100 = 50, and 50 fails as too small.
                    if (tempMoney < 100 || tempMoney % 100 != 0) {
                        Toast.makeText(this, "请输入100以上或者100倍数的金额", Toast.LENGTH_LONG).show();
                        return;
                    }else{
                        setResult(LawyerInformationUpdateActivity.COST, intent);
                        break;
                    }
                }catch (Exception e){
                    Toast.makeText(this, "请输入合法金额", Toast.LENGTH_LONG).show();
                    return;
                }
            // Result code TEXT_STRING is not produced here; UpdateLawyerIntroductionTextActivity returns it.
            case LawyerInformationUpdateActivity.BANKCARD:
                setResult(LawyerInformationUpdateActivity.BANKCARD, intent);
                break;
            case LawyerInformationUpdateActivity.WECHAT:
                setResult(LawyerInformationUpdateActivity.WECHAT, intent);
                break;
        }
        // Runs after every break, including an index that matches no case, where no result was
        // set.
        this.finish();
    }

    private void showSelectedDialog(){

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        // Unsaved-change prompt: the negative button discards and closes, the positive one goes
        // through updateSucceed, so the age and fee checks still apply and a bad value leaves the
        // screen open.
        build.setMessage("是否保存后再退出?").setNegativeButton("不保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateSucceed();
            }
        }).create();
        build.show();
    }
}
