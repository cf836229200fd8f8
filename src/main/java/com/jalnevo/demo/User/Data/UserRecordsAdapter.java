/*
 * Binds business records to rows of the user's history list. Each record's explanation is parsed
 * as JSON to find a lawyer id; with a nonzero id the adapter formats the record's creation time
 * itself and starts two asynchronous GET requests through MyOkhttpClient, one whose LawyerInfo
 * reply fills the name and one whose LawyerImageInfo reply loads the head icon. Those replies
 * write to the row's views after binding has returned, which is why rows are kept out of
 * recycling.
 */
package com.jalnevo.demo.User.Data;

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
import com.jalnevo.demo.Lawyer.Data.LawyerImageInfo;
import com.jalnevo.demo.Lawyer.Data.LawyerInfo;
import com.jalnevo.demo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserRecordsAdapter extends RecyclerView.Adapter<UserRecordsAdapter.HistoryViewHolder>
{
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Must be set through setListDataArrayList before the RecyclerView asks for the count, because
     * getItemCount reads its size directly.
     */
    private ArrayList<BusinessRecord> listDataArrayList;

    public UserRecordsAdapter(Context context)
    {
        this.mContext = context;
    }

    public void setListDataArrayList(ArrayList<BusinessRecord> listDataArrayList)
    {
        this.listDataArrayList = listDataArrayList;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_user_history_list_item, parent,false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position)
    {
        // Replies arrive after this method returns and write into this holder's views; keeping the
        // holder out of the recycle pool stops a late reply from landing on another row.
        holder.setIsRecyclable(false);
        BusinessRecord businessRecord  = listDataArrayList.get(position);
        if(businessRecord != null)
        {
            // Stays 0 when the explanation is null, not JSON or lacks the lawyer key; 0 then means
            // no lawyer, and the row keeps its views as inflated.
            int uid = 0;
            try
            {
                String explain = businessRecord.getRecordExplain();
                JSONObject jsonObject = new JSONObject(explain);
                if (jsonObject.has("咨询律师")) {
                    uid = jsonObject.getInt("咨询律师");
                }
            }catch (Exception e){
            }
            if (uid != 0)
            {
                try
                {
                    //设置律师名字
                    getInfo(uid,holder.userName);
                    //设置记录创建时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Parsing and formatting use the same pattern; a time that does not match
                    // throws, and the catch then skips getImage, while the name request already
                    // sent still completes.
                    holder.linkTime.setText(sdf.format(sdf.parse(businessRecord.getRecordCreateTime())));
                    //设置律师联系记录图片
                    getImage(uid,holder.icon);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return listDataArrayList.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder
    {
        private CircleImageView icon;
        private TextView userName;
        private TextView linkTime;
        public HistoryViewHolder(View itemView)
        {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.law_history_list_item_icon);
            userName = (TextView) itemView.findViewById(R.id.law_history_list_item_username);
            linkTime  = (TextView) itemView.findViewById(R.id.law_history_list_item_time);
        }
    }

    /**
     * Fetches one lawyer's record by id and writes the name into the given view; on failure the
     * reply is only printed and the view keeps its text.
     */
    private void getInfo(int id,final TextView nameTextView)
    {
        MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_lawyer_info/",id), new ResponseDataHandle(new ResponseListener()
        {
            @Override
            public void onSuccess(Object obj)
            {
                Gson gson = new Gson();
                LawyerInfo lawyerInfo = gson.fromJson(obj.toString(),LawyerInfo.class);
                if(lawyerInfo!=null)
                    nameTextView.setText(lawyerInfo.getLawyerName());
            }

            @Override
            public void onFail(Object obj)
            {
                System.out.println(obj.toString());
                return;
            }
        },null));
    }
    /**
     * Fetches the lawyer's file record; only a nonempty head icon path is made into a URL by
     * prefixing the server root and loaded, with noicon as both placeholder and error image.
     */
    private void  getImage(int id, final CircleImageView icon)
    {
        MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_lawyer_file/",id),new ResponseDataHandle(new ResponseListener()
        {
            @Override
            public void onSuccess(Object obj)
            {
                Gson gson = new Gson();
                LawyerImageInfo lawyerImageInfo = gson.fromJson(obj.toString(),LawyerImageInfo.class);
                if(lawyerImageInfo != null && !TextUtils.isEmpty(lawyerImageInfo.getLawyerHeadIcon()) && !"".equals(lawyerImageInfo.getLawyerHeadIcon()))
                {
                    String headImageUrl = "http://203.0.113.1:8080" + lawyerImageInfo.getLawyerHeadIcon();
                    ImageLoaderUtil.loadRemoteImage(mContext,headImageUrl,icon,R.drawable.noicon,R.drawable.noicon);
                }
            }

            @Override
            public void onFail(Object obj)
            {
                return;
            }
        },null));
    }
}
