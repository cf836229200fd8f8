/*
 * Fills the personal page built by PersonalUiFragment with the user's name, head icon and balance,
 * fetched from three server endpoints. lazyLoad is the single entry point. setUserVisibleHint and
 * onResume both call it, and it starts the requests only when the fragment is visible and its view
 * exists, so the callbacks can write into the views bound by the superclass. Each request reads
 * the user id from SharePreferencesManager and is skipped when that id is 0. Every failure is
 * reported with a Toast on the host Activity.
 */
package com.jalnevo.demo.User.Fragment.PersonalFragment;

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
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Data.UserImageInfo;
import com.jalnevo.demo.User.Data.UserInfo;
import com.jalnevo.demo.User.Data.UserMoneyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends PersonalUiFragment implements View.OnClickListener {
    /**
     * Set to true in onCreateView and back to false whenever the fragment becomes invisible.
     */
    private boolean isPrepare = false;
    private boolean isUserVisible;
    private boolean isFirstInit = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        if (!isUserVisible) {
            isPrepare = false;
        }
        lazyLoad();
    }

    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the data is refreshed each time the page comes back while it is
        // visible.
        lazyLoad();
    }

    private void lazyLoad() {
        //页面的View建好之后才加载，回调会用到这些View和Activity
        if (isUserVisible && getView() != null) {
            // Cleared on the first load and never set back to true.
            isFirstInit = false;
            // Each callback updates a different view, so no request depends on another's result.
            getUserInfo();
            initIcon();
            getMoneyInfo();
        }
    }

    private void initIcon() {
        // A stored id of 0, which is also the default when none is stored, skips the request
        // entirely.
        int id = (int) SharePreferencesManager.get("id", 0);
        if (id != 0) {
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_user_file/", id),
                    new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    try {
                        JSONObject jsonObject = new JSONObject("" + responseObj);
                        // The server reports failures inside a successful response as a
                        // result_error field, so this check comes before the body is parsed as
                        // UserImageInfo.
                        if (jsonObject.has("result_error")) {
                            String error = jsonObject.getString("result_error");
                            // This exact error text gets its own message; any other error text is
                            // shown as received.
                            if ("<QuerySeter> no row found".equals(error)) {
                                Toast.makeText(getActivity(), "获取文件信息失败,找不到记录", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Gson gson = new Gson();
                            UserImageInfo info = gson.fromJson(responseObj.toString(), UserImageInfo.class);
                            // A null result or an empty head icon path leaves the current image
                            // untouched.
                            if (info != null &&
                                    !TextUtils.isEmpty(info.getUserHeadIcon()) &&
                                    !"".equals(info.getUserHeadIcon())) {
                                // The returned icon path is appended to the server's base address
                                // to form the full image URL.
                                String imageUrl = "http://203.0.113.1:8080" + info.getUserHeadIcon();
                                // R.drawable.noicon is passed for both drawable arguments.
                                ImageLoaderUtil.loadRemoteImage(getActivity(), imageUrl, headIconImageView,
                                        R.drawable.noicon, R.drawable.noicon);
                            }
                        }
                    } catch (JSONException e) {
                        // Reached when the body cannot be parsed as a JSON object.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "获取文件信息失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Object reasonObj) {
                    Toast.makeText(getActivity(), "获取文件信息失败", Toast.LENGTH_SHORT).show();
                }
            }, null));
        }
    }

    private void getUserInfo() {
        int id = (int) SharePreferencesManager.get("id", 0);
        if (id != 0) {
            // Uses the same id check and result_error handling as initIcon, with its own messages.
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_user_info/", id),
                    new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    try {
                        JSONObject jsonObject = new JSONObject("" + responseObj);
                        if (jsonObject.has("result_error")) {
                            String error = jsonObject.getString("result_error");
                            if ("<QuerySeter> no row found".equals(error)) {
                                Toast.makeText(getActivity(), "获取个人信息失败,找不到记录", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Gson gson = new Gson();
                            UserInfo info = gson.fromJson(responseObj.toString(), UserInfo.class);
                            if (info != null) {
                                // Shows the telephone number when the name is the empty string,
                                // and the name otherwise.
                                nameTextView.setText("".equals(info.getUserName()) ? info.getUserTelephone() : info.getUserName());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "获取个人信息失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Object reasonObj) {
                    Toast.makeText(getActivity(), "获取个人信息失败", Toast.LENGTH_SHORT).show();
                }
            }, null));
        }
    }

    private void getMoneyInfo() {
        int id = (int) SharePreferencesManager.get("id", 0);
        if (id != 0) {
            // Unlike the other two requests, the id is appended to the URL path and no parameter
            // is passed. UserMoneyInfo.class is handed to ResponseDataHandle, and onSuccess casts
            // its result to that type.
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_user_money/" + id, null),
                    new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    UserMoneyInfo info = (UserMoneyInfo) responseObj;
                    // A nonzero amount is divided by 100 before display; a zero amount shows as
                    // the text 0.0.
                    if (info.getUserMoney() != 0) {
                        moneyTextView.setText(String.valueOf(info.getUserMoney() / 100));
                    } else {
                        moneyTextView.setText(String.valueOf(0.0));
                    }
                }

                @Override
                public void onFail(Object reasonObj) {
                    Toast.makeText(getActivity(), "获取金额失败", Toast.LENGTH_SHORT).show();
                }
            }, UserMoneyInfo.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the fragment as prepared before the superclass inflates and binds the views that
        // the request callbacks write to.
        isPrepare = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // All navigation is handled by PersonalUiFragment.onClick.
        super.onClick(v);
    }

}
