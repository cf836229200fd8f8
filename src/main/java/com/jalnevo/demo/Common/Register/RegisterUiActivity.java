/*
 * Sets up the registration screen for its subclass: it inflates the layout, asks for the
 * phone-state permission when needed, and binds the widgets and the toolbar into protected fields.
 * A subclass calls super.onCreate first and attaches its listeners afterwards, because the fields
 * are filled only once initView has run.
 */
package com.jalnevo.demo.Common.Register;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.R;

public class RegisterUiActivity extends AppCompatActivity {
    protected LinearLayout llAgreement;
    protected CheckBox cbAgreement;
    protected EditText passWordEditText;
    protected EditText hasPassWordEditText;
    protected EditText telephoneEditText;
    protected Button registeredButton;
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListUtils.getInstance().addActivity(this);
        setContentView(R.layout.activity_register_ui);
        // The permission request is asynchronous, so initView runs straight away without waiting
        // for the user's answer.
        checkPermission();
        // Must follow setContentView, since findViewById only finds views in the layout that is
        // already inflated.
        initView();

    }
    private void initView() {
        llAgreement = findViewById(R.id.llAgreement);
        cbAgreement = findViewById(R.id.cbAgreement);
        passWordEditText = findViewById(R.id.activity_registered_Password);
        hasPassWordEditText = findViewById(R.id.activity_registered_Password_again);
        telephoneEditText = findViewById(R.id.activity_registered_Telephone);
        registeredButton = findViewById(R.id.activity_registered_Button);
        mToolbar = findViewById(R.id.activity_registered_Toolbar);
        // setSupportActionBar installs the toolbar first, so that getSupportActionBar on the next
        // line returns an action bar backed by it.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void checkPermission() {
        // Runtime permissions apply above LOLLIPOP_MR1, i.e. from API 23 on, and older versions
        // skip the check. Request code 0 is the value a permission-result callback would receive.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }
    }
}
