/*
 * Shows the talk records from the local database in a RecyclerView and reloads them only when the
 * page is both visible to the user and has its views built. setUserVisibleHint records visibility
 * and onCreateView records readiness, and each of these events, like onResume, goes through
 * lazyLoad. A load reads every row through greenDAO, turns the rows into JSON with Gson, has
 * Util.getTalkList parse that JSON into list items, and replaces the adapter's whole list.
 */
package com.jalnevo.demo.User.Fragment.HistoryFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.Cache.LruCacheUtils;
import com.jalnevo.demo.DataBaseUtils.DaoMaster;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Fragment.HistoryFragment.Data.TalkRecordListData;
import com.jalnevo.demo.User.Fragment.HistoryFragment.Data.TalkRecordsListAdapter;
import com.jalnevo.demo.User.Tool.Util;

import java.util.ArrayList;

/**
 * 通话记录页：显示本地数据库 TalkRecords.db 中的通话记录
 */
public class HistoryFragment extends Fragment {
    /**
     * This is true only between onCreateView and onDestroyView, so a load never touches a
     * RecyclerView or adapter that is missing or already torn down.
     */
    private boolean isPrepare = false;
    /**
     * This starts false, so a fragment that never gets setUserVisibleHint(true) never loads.
     */
    private boolean isUserVisible;
    private RecyclerView mRecyclerView;
    private TalkRecordsListAdapter mTalkRecordsListAdapter;

    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_history_RecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTalkRecordsListAdapter = new TalkRecordsListAdapter(getActivity(), new LruCacheUtils(getActivity()));
        // The list starts empty and stays so until the first load replaces it.
        mTalkRecordsListAdapter.setTalkRecordListDataArrayList(new ArrayList<TalkRecordListData>());
        mRecyclerView.setAdapter(mTalkRecordsListAdapter);
        isPrepare = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepare = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    /**
     * Example: the hint true arrives before onCreateView, so nothing loads then; onResume then
     * finds both flags true and loads. Each later resume or hint while visible reloads everything.
     */
    private void lazyLoad() {
        if (isUserVisible && isPrepare) {
            loadTalkRecords();
        }
    }

    private void loadTalkRecords() {
        DaoMaster.DevOpenHelper mDevOpenHelper = new DaoMaster.DevOpenHelper(getActivity(), "TalkRecords.db");
        DaoMaster mDaoMaster = new DaoMaster(mDevOpenHelper.getWritableDb());
        //通话记录转成json，再由Util解析成列表
        String json = new Gson().toJson(mDaoMaster.newSession().getTalkRecordsDao().loadAll());
        // Closing right after loadAll works because the JSON string already holds every row.
        mDevOpenHelper.close();
        mTalkRecordsListAdapter.setTalkRecordListDataArrayList(Util.getTalkList(json));
        mTalkRecordsListAdapter.notifyDataSetChanged();
    }
}
