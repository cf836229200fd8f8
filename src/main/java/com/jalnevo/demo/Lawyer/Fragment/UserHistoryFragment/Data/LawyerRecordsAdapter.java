/*
 * Binds a list of business records to rows that show the consulting user's name, the record time
 * and a round avatar. Each bind reads the user id from the record's JSON explain text and resets
 * the reused row. It then fires two GET requests, one for user info and one for the avatar file.
 * Rows are recycled while requests are in flight, so both views are tagged with the user id, and
 * each callback writes only if the tag still matches. setListDataArrayList must be called before
 * the adapter is asked for its item count.
 */
package com.jalnevo.demo.Lawyer.Fragment.UserHistoryFragment.Data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.CircleImageView;
import com.jalnevo.demo.Common.Tool.ImageLoaderUtil;
import com.jalnevo.demo.Lawyer.Data.BusinessRecord;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Data.UserImageInfo;
import com.jalnevo.demo.User.Data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class LawyerRecordsAdapter extends RecyclerView.Adapter<LawyerRecordsAdapter.HistoryViewHolder> {
    private Context myContext;
    /**
     * Held by reference, not copied; setListDataArrayList does not notify the adapter, so the
     * caller must trigger the refresh.
     */
    private ArrayList<BusinessRecord> listDataArrayList;
    private RecyclerView mRecyclerView;
    public LawyerRecordsAdapter(Context context) {

        super();
        this.myContext = context;

    }

    public void setListDataArrayList(ArrayList<BusinessRecord> listDataArrayList) {
        this.listDataArrayList = listDataArrayList;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myContext).inflate(R.layout.fragment_law_history_list_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        //对每一个item设置数据
        BusinessRecord businessRecord = listDataArrayList.get(position);
        if (businessRecord != null) {
            // uid stays 0 when the explain text is missing, is not JSON, or lacks the 咨询用户 key;
            // every parse failure is swallowed.
            int uid = 0;
            try {
                    String explain = businessRecord.getRecordExplain();
                    JSONObject jsonObject = new JSONObject(explain);
                    if(jsonObject.has("咨询用户")){
                        uid = jsonObject.getInt("咨询用户");
                    }
            } catch (Exception e) {

            }
            //复用的行先清空，并记下本行的用户，迟到的回复只写回仍属于该用户的行
            holder.userName.setTag(uid);
            holder.icon.setTag(uid);
            holder.userName.setText("");
            holder.linkTime.setText("");
            // Resetting to the placeholder keeps a recycled row from showing the previous user's
            // avatar while the new request runs.
            ImageLoaderUtil.loadLocalImage(myContext, R.drawable.noicon, holder.icon, R.drawable.noicon, R.drawable.noicon);
            // With uid 0 no request is made, so the row keeps the blank name, blank time and
            // placeholder icon.
            if(uid!=0) {
                try {
                        // The three steps share one try, so an exception in an earlier step, such
                        // as a create time that does not fit the pattern, skips the steps after
                        // it.
                        getInfo(uid, holder.userName);
                        // Parsing and reformatting with the same pattern returns a value already
                        // in year-month-day hour:minute:second form unchanged; a value missing the
                        // time part throws ParseException.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        holder.linkTime.setText(sdf.format(sdf.parse(businessRecord.getRecordCreateTime())));
                        getImage(uid, holder.icon);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }

    @Override
    public int getItemCount() {
        return listDataArrayList.size();//返回个数，有多少个条目
    }
    /**
     * Looks up the three row views once per inflated row, so binding does not search the layout
     * each time.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView icon;
        private TextView userName;
        private TextView linkTime;


        public HistoryViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.law_history_list_item_icon);
            userName = (TextView) itemView.findViewById(R.id.law_history_list_item_username);
            linkTime = (TextView) itemView.findViewById(R.id.law_history_list_item_time);
        }
    }


    private void getInfo(final int id, final TextView nameTextView) {

        MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_user_info/", id), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {

                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(responseObj.toString(), UserInfo.class);
                // The tag comparison drops replies for a row that has since been rebound to
                // another user; an empty user name falls back to the telephone number.
                if (userInfo != null && Integer.valueOf(id).equals(nameTextView.getTag())) {
                    nameTextView.setText("".equals(userInfo.getUserName()) ? userInfo.getUserTelephone() : userInfo.getUserName());
                }


            }

            @Override
            public void onFail(Object reasonObj) {
                System.out.println(reasonObj.toString());
            }
        }, null));
    }


    private void getImage(final int id, final CircleImageView imageView) {

        MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_user_file/", id), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Gson gson = new Gson();
                UserImageInfo userImageInfo = gson.fromJson(responseObj.toString(), UserImageInfo.class);
                String headImageUrl;
                // Same tag check as getInfo. A null or empty head icon leaves the placeholder set
                // during binding, and the relative path is appended to the server root with no
                // separator added.
                if (userImageInfo != null && Integer.valueOf(id).equals(imageView.getTag())) {
                    if (TextUtils.isEmpty(userImageInfo.getUserHeadIcon())) {

                    } else if ("".equals(userImageInfo.getUserHeadIcon())) {

                    } else {
                        headImageUrl = "http://203.0.113.1:8080" + userImageInfo.getUserHeadIcon();
                        ImageLoaderUtil.loadRemoteImage(myContext, headImageUrl, imageView, R.drawable.noicon, R.drawable.noicon);
                    }
                }
            }

            @Override
            public void onFail(Object reasonObj) {

            }
        }, null));
    }
}
