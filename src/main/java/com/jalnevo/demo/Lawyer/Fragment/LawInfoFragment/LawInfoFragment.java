/*
 * Fills the lawyer's own profile page with server data once the page is both visible and its views
 * exist. Two flags gate loading: isPrepare turns on in onCreateView and off when the page is
 * hidden, while isUserVisible follows setUserVisibleHint. lazyLoad runs only when both are set,
 * and it is called from setUserVisibleHint and onResume. Each load sends three independent GET
 * requests keyed by the stored id, for the name, the head icon and the earnings. Each callback
 * writes into views bound by LawInfoUiFragment or shows a toast on failure.
 */
package com.jalnevo.demo.Lawyer.Fragment.LawInfoFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ImageLoaderUtil;
import com.jalnevo.demo.Lawyer.Data.LawyerImageInfo;
import com.jalnevo.demo.Lawyer.Data.LawyerInfo;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Data.LawyerMoneyInfo;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class LawInfoFragment extends LawInfoUiFragment implements View.OnClickListener {
	private boolean isPrepare=false;

	private boolean isUserVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isUserVisible=isVisibleToUser;
		// Clearing isPrepare here means that after the page is hidden, becoming visible again does
		// not reload until onCreateView runs once more.
		if(!isUserVisible){
			isPrepare=false;
		}
		// Called on every visibility change. Before onCreateView the view fields are still null,
		// and only the false isPrepare keeps lazyLoad from touching them.
		lazyLoad();
	}

	public static LawInfoFragment newInstance() {

		Bundle args = new Bundle();

		LawInfoFragment fragment = new LawInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void lazyLoad(){
		if (isUserVisible&&isPrepare){
			getUserInfo();
			initIcon();
			getMoneyInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	private void initIcon(){
		// An id of 0 is the default when none was saved, so no request is sent without a stored
		// id.
		int id=(int)SharePreferencesManager.get("id",0);
		if (id==0){
			return;
		}
		MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_lawyer_file/",id), new ResponseDataHandle(new ResponseListener() {
			@Override
			public void onSuccess(Object obj) {
				try {
					JSONObject jsonObject=new JSONObject(obj+"");
					// The server reports errors as a result_error key in an otherwise normal
					// response. A not-found message gets a fixed "record not found" toast, and any
					// other message is shown as sent.
					if (jsonObject.has("result_error")){
						String msg=jsonObject.getString("result_error");
						if("<QuerySeter> no row found".equals(msg)){
							Toast.makeText(getActivity(),"获取文件信息失败,找不到记录",Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
						}
					}else {
						Gson gson=new Gson();
						LawyerImageInfo info=gson.fromJson(obj.toString(),LawyerImageInfo.class);
						// With no icon path, the view keeps whatever image it already had.
						if (info==null||TextUtils.isEmpty(info.getLawyerHeadIcon())||"".equals(info.getLawyerHeadIcon())){
							return;
						}
						// The stored icon is a path on the same server, so it is joined to the
						// base address; for example, /img/a.png becomes the base followed by
						// /img/a.png. noicon serves both as the loading placeholder and the error
						// image.
						String imageHead="http://203.0.113.10:8080"+info.getLawyerHeadIcon();
						ImageLoaderUtil.loadRemoteImage(getActivity(),imageHead,headIconImageView,R.drawable.noicon,R.drawable.noicon);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"获取文件信息失败",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(Object obj) {
				Toast.makeText(getActivity(),"获取文件信息失败",Toast.LENGTH_SHORT).show();
			}
		},null));
	}

	private void getUserInfo(){
		int id=(int)SharePreferencesManager.get("id",0);
		if (id==0){
			return;
		}
		MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_lawyer_info/",id),new ResponseDataHandle(new ResponseListener() {
			@Override
			public void onSuccess(Object obj) {
				try {
					JSONObject jsonObject=new JSONObject(obj+"");
					if (jsonObject.has("result_error")){
						String msg=jsonObject.getString("result_error");
						if("<QuerySeter> no row found".equals(msg)){
							Toast.makeText(getActivity(),"获取个人信息失败,找不到记录",Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
						}
					}else {
						Gson gson=new Gson();
						LawyerInfo info=gson.fromJson(obj.toString(),LawyerInfo.class);
						// Only an empty-string name falls back to the telephone; a null name is
						// not equal to "", so it is passed to setText unchanged.
						if (info!=null) {
							nameTextView.setText("" .equals(info.getLawyerName()) ?
									info.getLawyerTelephone() : info.getLawyerName());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"获取个人信息失败",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(Object obj) {
				Toast.makeText(getActivity(),"获取个人信息失败",Toast.LENGTH_SHORT).show();
			}
		},null));
	}

	private void getMoneyInfo() {
		int id=(int)SharePreferencesManager.get("id",0);
		if (id==0){
			return;
		}
		// Unlike the other two requests, the id is appended to the URL and no parameter is passed.
		// The cast in onSuccess relies on ResponseDataHandle returning a LawyerMoneyInfo when
		// given that class, rather than raw JSON.
		MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_lawyer_money/"+id,null),new ResponseDataHandle(new ResponseListener() {
			@Override
			public void onSuccess(Object obj) {
				LawyerMoneyInfo info= (LawyerMoneyInfo) obj;
				if (info.getLawyerMoney()!=0){
					DecimalFormat df=new DecimalFormat("#.00");
					// Shows 40 percent of the stored amount after dividing by 100, formatted to
					// two decimals; "#.00" drops the leading zero, so a result of 0.4 prints as
					// .40.
					moneyTextView.setText(df.format(info.getLawyerMoney()/100*0.4));
				}else {
					// String.valueOf(0.00) yields "0.0", so the zero case shows one decimal rather
					// than two.
					moneyTextView.setText(String.valueOf(0.00));
				}
			}

			@Override
			public void onFail(Object obj) {
				Toast.makeText(getActivity(),"获取金额失败",Toast.LENGTH_SHORT).show();
			}
		}, LawyerMoneyInfo.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before the views are inflated, but no load starts here; the first fetch comes from
		// onResume or the next visibility change.
		isPrepare=true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

}
