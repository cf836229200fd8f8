/*
 * Base screen for payment: it inflates the pay layout, looks up the nine price buttons, the
 * message text, the toolbar and the container layout, and registers itself as the click listener
 * of every price button. Its own onClick is empty, so a subclass such as PayActivity overrides it
 * to react to a price choice. The protected fields let subclasses use these views, for example
 * linearLayout as the popup anchor. setAllButtonEnable and setAllButtonNotEnable switch all nine
 * buttons together.
 */
package com.jalnevo.demo.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.R;

/**
 * Implements View.OnClickListener so that initView can pass this to every price button.
 */
public class PayUiActivity extends AppCompatActivity implements View.OnClickListener {

	protected LinearLayout linearLayout;
	protected Button tenButton;
	protected Button thirtyButton;
	protected Button fiftyButton;
	protected Button oneHundredButton;
	protected Button twoHundredButton;
	protected Button threeHundredButton;
	protected Button fiveHundredButton;
	protected Button oneThousandButton;
	protected Button twoThousandButton;
	protected TextView messageTextView;
	protected Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById returns views only from the
		// content view.
		setContentView(R.layout.activity_pay);
		ActivityListUtils.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		mToolbar = (Toolbar) findViewById(R.id.activity_pay_Toolbar);
		tenButton = (Button) findViewById(R.id.activity_pay_price_ten);
		thirtyButton = (Button) findViewById(R.id.activity_pay_price_thirty);
		fiftyButton = (Button) findViewById(R.id.activity_pay_price_fifty);
		oneHundredButton = (Button) findViewById(R.id.activity_pay_price_one_hundred);
		twoHundredButton = (Button) findViewById(R.id.activity_pay_price_two_hundred);
		threeHundredButton = (Button) findViewById(R.id.activity_pay_price_three_hundred);
		fiveHundredButton = (Button) findViewById(R.id.activity_pay_price_five_hundred);
		oneThousandButton = (Button) findViewById(R.id.activity_pay_price_one_thousand);
		twoThousandButton = (Button) findViewById(R.id.activity_pay_price_two_thousand);
		messageTextView = (TextView) findViewById(R.id.activity_pay_TextView_message);
		// Subclasses use this container as the parent view when showing a popup.
		linearLayout = (LinearLayout) findViewById(R.id.activity_pay_LinearLayout);

		tenButton.setOnClickListener(this);
		thirtyButton.setOnClickListener(this);
		fiftyButton.setOnClickListener(this);
		oneHundredButton.setOnClickListener(this);
		twoHundredButton.setOnClickListener(this);
		threeHundredButton.setOnClickListener(this);
		fiveHundredButton.setOnClickListener(this);
		oneThousandButton.setOnClickListener(this);
		twoThousandButton.setOnClickListener(this);
	}

	/**
	 * Left empty; a subclass overrides it and calls super first.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Enables all nine price buttons together; the message text and toolbar are not touched.
	 */
	protected void setAllButtonEnable() {
		tenButton.setEnabled(true);
		thirtyButton.setEnabled(true);
		fiftyButton.setEnabled(true);
		oneHundredButton.setEnabled(true);
		twoHundredButton.setEnabled(true);
		threeHundredButton.setEnabled(true);
		fiveHundredButton.setEnabled(true);
		oneThousandButton.setEnabled(true);
		twoThousandButton.setEnabled(true);
	}

	/**
	 * Disables all nine price buttons together, so clicks no longer reach onClick until
	 * setAllButtonEnable runs.
	 */
	protected void setAllButtonNotEnable() {
		tenButton.setEnabled(false);
		thirtyButton.setEnabled(false);
		fiftyButton.setEnabled(false);
		oneHundredButton.setEnabled(false);
		twoHundredButton.setEnabled(false);
		threeHundredButton.setEnabled(false);
		fiveHundredButton.setEnabled(false);
		oneThousandButton.setEnabled(false);
		twoThousandButton.setEnabled(false);
	}
}
