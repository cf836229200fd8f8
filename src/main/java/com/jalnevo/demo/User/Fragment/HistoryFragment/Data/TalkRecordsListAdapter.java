/*
 * Binds talk records to rows showing the lawyer's name, icon and link time. The list is set from
 * outside; each bind tags the name and icon views with the record's other id, resets the icon, and
 * starts GetLawyerInfoThread and GetImageThread for that id. GetImageThread receives the adapter's
 * LruCacheUtils, so icons survive rebinding.
 */
package com.jalnevo.demo.User.Fragment.HistoryFragment.Data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevo.demo.Common.Cache.LruCacheUtils;
import com.jalnevo.demo.Common.Tool.CircleImageView;
import com.jalnevo.demo.R;

import java.util.ArrayList;

/*
    每条记录View的设计
 */
public class TalkRecordsListAdapter extends RecyclerView.Adapter<TalkRecordsListAdapter.ViewHolder>
{
    private Context mContext;
    private ArrayList<TalkRecordListData> mTalkRecordListDataArrayList;
    /**
     * Passed to every GetImageThread, so one cache serves all rows of this adapter.
     */
    private LruCacheUtils mLruCacheUtils;
    public TalkRecordsListAdapter(Context context, LruCacheUtils lruCacheUtils)
    {
        this.mContext = context;
        this.mLruCacheUtils = lruCacheUtils;
    }

    public void setTalkRecordListDataArrayList(ArrayList<TalkRecordListData> talkRecordListDataArrayList)
    {
        this.mTalkRecordListDataArrayList = talkRecordListDataArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_history_recyclerview_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Each bind starts two new threads, one for the name and one for the icon. Both finish
        // after this method returns and write to the holder's views only while the views are
        // still tagged with the lawyer they were started for, so a reused holder keeps its row.
        TalkRecordListData talkRecordListData = mTalkRecordListDataArrayList.get(position);
        if (talkRecordListData != null)
        {
            // Tags are set before the threads start, so even a thread that finishes at once
            // compares against the current id.
            holder.lawyerName.setTag(talkRecordListData.getOtherId());
            holder.lawyerIcon.setTag(talkRecordListData.getOtherId());
            // Reset to the placeholder so a reused holder does not show the previous lawyer's
            // picture while loading, or keep it when the new lawyer has no icon.
            holder.lawyerIcon.setImageResource(R.drawable.noicon);
            //获取律师name
            new GetLawyerInfoThread(talkRecordListData.getOtherId(),holder.lawyerName).start();
            //Set LinkTime
            holder.linkTime.setText(String.valueOf(talkRecordListData.getLinktime()));
            //获取律师头像
            new GetImageThread(talkRecordListData.getOtherId(),holder.lawyerIcon,mLruCacheUtils).start();
        }
    }


    @Override
    public int getItemCount()
    {
        // Requires setTalkRecordListDataArrayList to have been called first, since the list is
        // read directly.
        return mTalkRecordListDataArrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        private CircleImageView lawyerIcon;
        private TextView lawyerName;
        private TextView linkTime;

        ViewHolder(View itemView)
        {
            super(itemView);
            lawyerIcon = (CircleImageView) itemView.findViewById(R.id.talk_time_lawyer_icon);
            lawyerName = (TextView) itemView.findViewById(R.id.talk_time_lawyer_name);
            linkTime = (TextView) itemView.findViewById(R.id.talk_time_link_time);
        }
    }
}
