/*
 * Full-text editor for the lawyer's introduction. The toolbar arrow and the hardware back key both
 * go through showSelectedDialog, which asks before leaving only when the text is non-empty and
 * differs from what was passed in; the save button applies the same test and otherwise just
 * closes. No further checks are made, so any changed non-empty text is returned.
 */
package com.jalnevo.demo.Lawyer.Activity.LawyerIntroduction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevo.demo.R;

/**
 * Editor for the introduction text. It reads the current text from the "type" extra and returns
 * the edited text as "type" with result code TEXT_STRING.
 */
public class UpdateLawyerIntroductionTextActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Original text from the intent; it may be null, in which case equals never matches and any
     * non-empty input counts as changed.
     */
    private String introduction_String;
    private EditText introduction_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_lawyer_introduction_text);

        initView();
    }

    private void initView(){
        introduction_String = getIntent().getStringExtra("type");
        introduction_et = (EditText) findViewById(R.id.update_introduction_editText);
        introduction_et.setText(introduction_String);
        TextView save_tv = (TextView) findViewById(R.id.update_save);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.update_introduction_Toolbar);

        save_tv.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectedDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_save:         //更新数据同时返回意图
                // Empty text is never returned: clearing the field and saving closes without
                // setting a result.
                if (!TextUtils.isEmpty(introduction_et.getText().toString()) && !introduction_et.getText().toString().equals(introduction_String)){
                    updateSucceed();
                }else {
                    finish();
                }
                break;
        }
    }
    private void updateSucceed(){
        Intent intent = new Intent();
        intent.putExtra("type",introduction_et.getText().toString());
        setResult(LawyerInformationUpdateActivity.TEXT_STRING,intent);
        this.finish();
    }

    private void showSelectedDialog(){

        // Example: opened with "abc" and edited to "abcd", the dialog appears; edited back to
        // "abc", the screen closes at once.
        if (!TextUtils.isEmpty(introduction_et.getText().toString()) && !introduction_et.getText().toString().equals(introduction_String)){
            AlertDialog.Builder build = new AlertDialog.Builder(this);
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
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK){
            showSelectedDialog();
            // Returning true consumes the key, so the system does not close the activity before
            // the dialog is answered.
            return true;
        }
        // Other keys, such as volume, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
