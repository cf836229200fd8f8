/*
 * Binds a list of LawyerListInfo entries to RecyclerView rows, filling in name, address, price and
 * head image for each row, and reports row clicks together with the clicked entry. The list is set
 * by reference through setLawyerListInfoArrayList and must be set before the adapter is attached,
 * because getItemCount and onBindViewHolder read it directly. The adapter holds the RecyclerView
 * only while attached. onClick uses it to turn a clicked row view into its current adapter
 * position.
 */
package com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevo.demo.Common.Tool.ImageLoaderUtil;
import com.jalnevo.demo.Lawyer.Data.LawyerInfo;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList.Data.LawyerListIconInfo;
import com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList.Data.LawyerListInfo;

import java.util.ArrayList;

public class LawyerInformationAdapter extends RecyclerView.Adapter<LawyerInformationAdapter.InformationViewHolder> implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Shared by reference with the caller, so rows appended there appear after a notify call
     * without calling the setter again.
     */
    private ArrayList<LawyerListInfo> mLawyerListInfoArrayList;
    private Handler mHandler = new Handler();
    private RecyclerView mRecyclerView;
    private Context mContext;

    public LawyerInformationAdapter(Context context) {
        mContext = context;
    }

    public void setLawyerListInfoArrayList(ArrayList<LawyerListInfo> list) {
        mLawyerListInfoArrayList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @Override
    public InformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_lawyer_recyclerview_item, parent, false);
        // One listener, the adapter itself, serves every row. The position is looked up at click
        // time rather than stored at bind time, so it stays correct after rows shift.
        view.setOnClickListener(this);
        return new InformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InformationViewHolder holder, int position) {
        //根据position获得数据
        LawyerListInfo mLawyerListInfo = mLawyerListInfoArrayList.get(position);

        LawyerInfo mLawyerInfo = mLawyerListInfo.getLawyerinfo();
        LawyerListIconInfo mLawyerListIconInfo = mLawyerListInfo.getLawyerlisticoninfo();

        // Keeps this holder out of the recycle pool, so a head image loaded for one lawyer does
        // not stay in another lawyer's row when the image load below is skipped.
        holder.setIsRecyclable(false);
        //把取出来的数据设置给item的各个组件
        holder.nameTextView.setText(mLawyerInfo.getLawyerName());
        holder.locateTextView.setText(mLawyerInfo.getLawyerAddress());
        // The price is divided by 100 with integer division before display. For example, 12345
        // shows as 123 and 99 shows as 0. Zero is shown as "0" directly.
        holder.costTextView.setText(mLawyerInfo.getLawyerPrice()!=0?String.valueOf(mLawyerInfo.getLawyerPrice()/100):"0");

        // The ids are compared as strings, so the icon record is used only when it belongs to the
        // same lawyer as the info record.
        boolean isSameLawyer = ("" + mLawyerInfo.getId()).equals("" + mLawyerListIconInfo.getId());

        if (!"".equals(mLawyerListIconInfo.getLawyerHeadIcon()) && isSameLawyer) {
            String path = "http://203.0.113.10:8080" + mLawyerListIconInfo.getLawyerHeadIcon();

            ImageLoaderUtil.loadRemoteImageForTag(mContext, path, holder.headImage, R.drawable.noicon, R.drawable.noicon);

        }
    }

    @Override
    public int getItemCount() {
        return mLawyerListInfoArrayList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set or when the adapter is detached, since
        // onDetachedFromRecyclerView clears mRecyclerView.
        if (mOnItemClickListener != null && mRecyclerView != null) {
            int position = mRecyclerView.getChildAdapterPosition(v);
            // Right after a notify and before the next layout the row has no position yet.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mOnItemClickListener.onItemClick(mRecyclerView, v, position, mLawyerListInfoArrayList.get(position));
        }
    }

    static class InformationViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private TextView locateTextView;
        private TextView costTextView;
        private ImageView headImage;

        public InformationViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.lawyer_Name);
            locateTextView = (TextView) itemView.findViewById(R.id.lawyer_Locate);
            costTextView = (TextView) itemView.findViewById(R.id.lawyer_Cost);
            headImage = (ImageView) itemView.findViewById(R.id.lawyer_CircleView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, LawyerListInfo mLawyerListInfo);
    }
}
