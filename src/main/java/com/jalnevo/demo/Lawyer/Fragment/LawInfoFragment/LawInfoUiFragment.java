/*
 * Builds the personal page's views and routes taps to other screens, leaving data loading to the
 * subclass. onCreateView inflates the layout and keeps the widgets in protected fields that
 * LawInfoFragment writes into. It also relabels the balance title and registers this fragment as
 * the click listener. onClick then opens the introduction, history or settings screen according to
 * the tapped view's id.
 */
package com.jalnevo.demo.Lawyer.Fragment.LawInfoFragment;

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
import com.jalnevo.demo.Lawyer.Activity.LawyerHistoryActivity;
import com.jalnevo.demo.Lawyer.Activity.LawyerIntroduction.LawIntroductionActivity;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Setting.SettingActivity;

public class LawInfoUiFragment extends Fragment implements View.OnClickListener {
	/**
	 * Protected so the subclass can fill them when a response arrives; they are null until
	 * onCreateView runs.
	 */
	protected CardView mCardView;
	protected RelativeLayout balance_Rl,bill_Rl,collection_Rl,setting_Rl,
			personal_Rl_history;
	protected CircleImageView headIconImageView;
	protected TextView nameTextView,moneyTextView,tvBalance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_personal,container,false);
		mCardView=(CardView)view.findViewById(R.id.fragment_personal1_CardView);
		balance_Rl=(RelativeLayout)view.findViewById(R.id.personal_Rl_balance);
		setting_Rl=(RelativeLayout)view.findViewById(R.id.personal_Rl_setting);
		headIconImageView=(CircleImageView)view.findViewById(R.id.personal_imageView);
		nameTextView=(TextView)view.findViewById(R.id.personal_name);
		moneyTextView=(TextView)view.findViewById(R.id.personal_tv_balance);
		tvBalance=(TextView)view.findViewById(R.id.tvBalance);
		// Replaces the layout's balance label so this page reads as performance rather than
		// balance.
		tvBalance.setText("业绩");
		balance_Rl.setOnClickListener(this);
		setting_Rl.setOnClickListener(this);
		mCardView.setOnClickListener(this);
		personal_Rl_history=(RelativeLayout)view.findViewById(R.id.personal_Rl_history);
		personal_Rl_history.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		// Ids without a case here, including the balance row registered above, are ignored.
		switch (view.getId()){
			case R.id.fragment_personal1_CardView:{
				Intent intentPersonal=new Intent(getActivity(), LawIntroductionActivity.class);
				startActivity(intentPersonal);
				break;
			}case R.id.personal_Rl_history:{
				Intent intentHistory=new Intent(getActivity(), LawyerHistoryActivity.class);
				startActivity(intentHistory);
				break;
			}case R.id.personal_Rl_setting:{
				Intent intentSetting=new Intent(getActivity(), SettingActivity.class);
				// If SettingActivity is already in the task, the activities above it are closed
				// and that instance receives the intent instead of a new one starting.
				intentSetting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intentSetting);
				break;
			}
		}
	}
}
