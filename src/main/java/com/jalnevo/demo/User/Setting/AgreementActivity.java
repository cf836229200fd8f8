/*
 * Shows the user or lawyer agreement text, chosen by the register_type extra of the starting
 * Intent; the toolbar's navigation button closes the screen.
 */
package com.jalnevo.demo.User.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.R;

public class AgreementActivity extends AppCompatActivity {

    TextView tvAgreement = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        /*
          将当前Activity添加到管理列表
         */
        ActivityListUtils.getInstance().addActivity(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.about_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        Intent intent = getIntent();
        // The extra is null when the starting Intent did not set it.
        String type = intent.getStringExtra("register_type");
        // Calling equals on the literal is null-safe, so a missing extra or any value other than
        // "lawyer" shows the user agreement.
        if ("lawyer".equals(type)) {
            tvAgreement.setText(getString(R.string.app_agreement_lawyer));
        } else {
            tvAgreement.setText(getString(R.string.app_agreement_user));
        }
    }
}
