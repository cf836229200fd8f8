/*
 * Lets the user pick a fixed top-up amount, asks a server to create a WeChat prepay order for it,
 * and then shows a bottom popup whose pay button hands the server's signed fields to the WeChat
 * SDK. A price button click sets the static money and calls startPayPopupWindow, which shows a
 * progress dialog and posts the order through getWxPrepayOrder. The success callback switches to
 * the UI thread, dismisses the dialog and calls showPopupWindow. The popup's pay button stores the
 * chosen amount in preferences and then calls sendReq.
 */
package com.jalnevo.demo.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalnevo.demo.Common.CustomVIew.MyProgressDialog;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Data.Order;

public class PayActivity extends PayUiActivity {
	
	/**
	 * Static, so every instance shares the last amount picked and the value outlives an activity
	 * recreated in the same process; 0 means nothing is picked, and startPayPopupWindow then does
	 * nothing.
	 */
	private static int money = 0;
	
	/**
	 * Holds the most recently shown popup so that onKeyDown can dismiss it on back.
	 */
	private PopupWindow popupWindow;
	/**
	 * Kept as a field because the pay button's listener reads its checked state when clicked.
	 */
	private CheckBox payOptionalCheckBox;
	
	/**
	 * Kept as a field so the network success callback can dismiss the dialog opened in
	 * startPayPopupWindow.
	 */
	private MyProgressDialog mProgressDialog;

	private SharedPreferences infoSp;

	/**
	 * Created and registered in onCreate; the popup's pay button sends its PayReq through it.
	 */
	IWXAPI msgApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityListUtils.getInstance().addActivity(this);
		infoSp = getSharedPreferences("Info", Context.MODE_PRIVATE);
		msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		// The registration result is only printed, so a failed registration does not stop the
		// screen from opening.
		boolean re = msgApi.registerApp("YOUR_WECHAT_APP_ID");
		System.out.println(re);

		// mToolbar is assigned by the superclass's initView during super.onCreate, so this call
		// must come after it.
		initToolBar();
	}

	/**
	 * 初始化标题
	 */
	private void initToolBar() {
		setSupportActionBar(mToolbar);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Go by the assigned value rather than by the id: activity_pay_price_thirty sets 200,
		// which startPayPopupWindow later sends as 20000; ids not listed leave money unchanged and
		// open nothing.
		switch (v.getId()) {
		case R.id.activity_pay_price_ten:	
			money = 1;
			startPayPopupWindow();
			break;
		case R.id.activity_pay_price_thirty:	
			money = 200;
			startPayPopupWindow();
			break;
		case R.id.activity_pay_price_fifty:
			money = 300;
			startPayPopupWindow();
			break;
		case R.id.activity_pay_price_one_hundred:
			money = 500;
			startPayPopupWindow();
			break;
		case R.id.activity_pay_price_two_hundred:
			money = 1000;
			startPayPopupWindow();
			break;
		case R.id.activity_pay_price_three_hundred:
			money = 2000;
			startPayPopupWindow();
			break;
		case R.id.activity_pay_price_five_hundred:
			money = 3000;
			startPayPopupWindow();
			break;
		case R.id.activity_pay_price_one_thousand:
			money = 5000;
			startPayPopupWindow();
			break;
		case R.id.activity_pay_price_two_thousand:
			money = 10000;
			startPayPopupWindow();
			break;
		default:
			break;
		}
	}

	/** 
	 * 显示选择支付方式的popupwindow 
	 */  
	private void showPopupWindow(View parent, final WXPayData wxPayData) {  
		// Inflated with a null root, so the width and height are set explicitly on the popup
		// below.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_select_popup_view, null);
		initPopupView(view, wxPayData);
		popupWindow = new PopupWindow(view);
		//设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//弹出窗口的宽
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//弹出窗口的高
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置可获取焦点
		popupWindow.setFocusable(true);
		//设置可否触摸popupwindow以外的地方
		popupWindow.setOutsideTouchable(true);

		//设置半透背景
		final WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
		// Dims the whole activity window to half opacity; the dismiss listener restores this same
		// params object to 1.0.
		wlBackground.alpha=0.5f;
		getWindow().setAttributes(wlBackground);
		//设置动画并在底部显示
		popupWindow.setAnimationStyle(R.style.AnimPayPopupView);
		// Anchored to the bottom of parent's window with no offset.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		//popWindow消失时恢复背景
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				wlBackground.alpha = 1.0f;
				getWindow().setAttributes(wlBackground);
			}
		});
	}

	private void initPopupView(View view, final WXPayData wxPayData) {
		TextView moneyTextView = (TextView) view.findViewById(R.id.activity_pay_popup_money_TextView);
		payOptionalCheckBox = (CheckBox) view.findViewById(R.id.activity_pay_select_popup_view_checkbox);
		Button payButton = (Button) view.findViewById(R.id.activity_pay_select_popup_view_PayButton);

		// Shows the amount in whole units, not the ×100 value sent to the server.
		moneyTextView.setText(String.valueOf(money));

		// The listener does nothing; only isChecked is consulted when the pay button is pressed.
		payOptionalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton popupPayOptionalCheckBox, boolean b) {
			}
		});

		payButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The checkbox is the only payment option, so an unchecked box shows a toast and
				// sends nothing.
				if (!payOptionalCheckBox.isChecked()) {
					Toast.makeText(PayActivity.this,"请选择支付方式",Toast.LENGTH_SHORT).show();
				} else {
					//微信支付
					if(!"".equals(wxPayData.getPrepayid()) && !"".equals(wxPayData.getNoncestr()) && !"".equals(wxPayData.getSign())){
						// The request is built only when prepayid, noncestr and sign are all
						// non-empty; the package value is always "Sign=WXPay" rather than the
						// value in the response.
						PayReq request = new PayReq();
						request.appId = wxPayData.getAppid();
						request.partnerId = wxPayData.getPartnerid();
						request.prepayId= wxPayData.getPrepayid();
						request.packageValue = "Sign=WXPay";
						request.nonceStr= wxPayData.getNoncestr();
						request.timeStamp= wxPayData.getTimestamp();
						request.sign= wxPayData.getSign();

						System.out.println("request.appId:"+wxPayData.getAppid());
						System.out.println("request.partnerId:"+wxPayData.getPartnerid());
						System.out.println("request.prepayId:"+wxPayData.getPrepayid());
						System.out.println("request.packageValue:"+"Sign=WXPay");
						System.out.println("request.nonceStr:"+wxPayData.getNoncestr());
						System.out.println("request.timeStamp:"+wxPayData.getTimestamp());
						System.out.println("request.sign:"+wxPayData.getSign());

						// The amount is saved under orderMoney before sendReq; apply writes to
						// disk asynchronously.
						SharedPreferences moneyPreferences = getSharedPreferences("moneyPreferences", MODE_PRIVATE);
						SharedPreferences.Editor editor = moneyPreferences.edit();
						editor.putInt("orderMoney", money);
						editor.apply();

						// Hands the request to the WeChat app; no result is handled here.
						msgApi.sendReq(request);
					}else {
						Toast.makeText(PayActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * 开启popupwindow
	 */
	private void startPayPopupWindow() {
		if (money == 0) { return; }

		hideKeyBoard();
		// The dialog stays up until the order request succeeds; the amount is then posted
		// multiplied by 100, so picking 200 sends 20000.
		mProgressDialog = MyProgressDialog.show(this, "生成订单中...", false, null);
        //下单成功后拉起支付popupwindow
		getWxPrepayOrder(money * 100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press dismisses the popup and is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Only hides the keyboard when the input method is active and a view has focus, because a
		// focused view is needed for its window token.
		if(imm.isActive() && getCurrentFocus()!=null){
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获取微信预支付订单
	 */
	private void getWxPrepayOrder(int payMoney) {
		// The login id comes from preferences; when it is 0, no order request is made.
		int id = (int)SharePreferencesManager.get("id", 0);
		if(id != 0) {
			Order order = new Order();
			// The order id is 0, and payMoney is the ×100 value from startPayPopupWindow.
			order.setId(0);
			order.setLoginId(id);
			order.setPayMoney(payMoney);
			Gson gson = new Gson();
			String json = gson.toJson(order);
			// ResponseDataHandle is given WXPayData.class, and onSuccess casts its result to that
			// type.
			MyOkhttpClient.post(AllRequest.createPostRequest("http://203.0.113.10:8080/v1/zl_wechat_pay/", json), new ResponseDataHandle(new ResponseListener() {
				@Override
				public void onSuccess(Object obj) {
					final WXPayData wxPayData = (WXPayData) obj;
					// Overwrites whatever package value the server returned.
					wxPayData.setMpackage("Sign=WXPay");
                    if (wxPayData != null) {
						// The popup and dialog are touched only through runOnUiThread, because the
						// network callback may arrive off the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
								}
								//拉起支付popupwindow
								showPopupWindow(linearLayout, wxPayData);
							}
						});
					}else{
						Toast.makeText(PayActivity.this, "下单失败，请稍后再试!", Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void onFail(Object obj) {
					// Only a toast is shown; no retry is made.
					Toast.makeText(PayActivity.this, "下单失败，请稍后再试!", Toast.LENGTH_LONG).show();
				}
			}, WXPayData.class));
		}
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
