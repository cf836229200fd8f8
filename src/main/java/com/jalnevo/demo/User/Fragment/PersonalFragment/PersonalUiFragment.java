/*
 * Inflates the personal page layout, binds its views into protected fields and sends taps on four
 * of them to other Activities. The fields are protected so a subclass can fill them with data once
 * this onCreateView has returned; until then they are null. onClick matches the tapped view's id
 * and starts the matching Activity.
 */
package com.jalnevo.demo.User.Fragment.PersonalFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevo.demo.Common.Tool.CircleImageView;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Activity.PersonalIntroduction.PersonalIntroductionActivity;
import com.jalnevo.demo.User.Activity.UserHistoryActivity;
import com.jalnevo.demo.User.Setting.SettingActivity;
import com.jalnevo.demo.wxapi.PayActivity;

/**
 * 个人页面
 */

public class PersonalUiFragment extends Fragment implements View.OnClickListener {

    /**
     * UI控件
     */
    // 余额
    protected RelativeLayout balance_Rl;
    // 交易记录
    protected RelativeLayout bill_Rl;
    // 收藏
    protected RelativeLayout collection_Rl;
    // 设置
    protected RelativeLayout setting_Rl;

    // 个人简介
    protected CardView mCardView;
    // 用户头像
    protected CircleImageView headIconImageView;
    // 用户名字
    protected TextView nameTextView;
    // 用户金额
    protected TextView moneyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_personal, container, false);

        // Each cast assumes the id refers to that widget type in fragment_personal; a mismatch
        // throws ClassCastException here.
        mCardView = (CardView) view.findViewById(R.id.fragment_personal1_CardView);

        balance_Rl = (RelativeLayout) view.findViewById(R.id.personal_Rl_balance);
        setting_Rl = (RelativeLayout) view.findViewById(R.id.personal_Rl_setting);
        headIconImageView = (CircleImageView) view.findViewById(R.id.personal_imageView);
        nameTextView = (TextView) view.findViewById(R.id.personal_name);
        moneyTextView = (TextView) view.findViewById(R.id.personal_tv_balance);

        // Clicks go to this instance's onClick, so a subclass that overrides onClick receives them
        // and must call super to keep the navigation.
        balance_Rl.setOnClickListener(this);
        setting_Rl.setOnClickListener(this);
        mCardView.setOnClickListener(this);

        // The history row is held only in a local variable, since nothing needs it after its
        // listener is set.
        RelativeLayout personal_Rl_history = (RelativeLayout) view.findViewById(R.id.personal_Rl_history);
        personal_Rl_history.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. Each case starts a new Activity with no extras and
        // leaves the host Activity running.
        switch (v.getId()) {
            case R.id.personal_Rl_balance:
                Intent intentPay = new Intent(getActivity(), PayActivity.class);
                startActivity(intentPay);
                break;
            case R.id.personal_Rl_history:
                Intent intentHistory = new Intent(getActivity(), UserHistoryActivity.class);
                startActivity(intentHistory);
                break;
            case R.id.personal_Rl_setting:
                Intent intentSetting = new Intent(getActivity(), SettingActivity.class);
                startActivity(intentSetting);
                break;
            case R.id.fragment_personal1_CardView:
                Intent intentPersonal = new Intent(getActivity(), PersonalIntroductionActivity.class);
                startActivity(intentPersonal);
                break;
        }
    }
}
