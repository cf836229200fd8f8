/*
 * Shows a paged list of lawyers, newest first. Each page is loaded with two chained GET requests,
 * one for the info records and one for the matching file records, which Util.getList merges and
 * appends to resultLawyerListInfoArrayList. The first page loads once, when the view is first
 * created, behind a progress dialog, and each swipe-to-refresh then asks for the next page. start
 * and size give the offset and limit of a page, and any failure rolls back both start and
 * isRefresh. The adapter is created on the first successful page and holds the same list, so later
 * pages only need notifyDataSetChanged.
 */
package com.jalnevo.demo.User.Fragment.LawyerListFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevo.demo.Common.CustomVIew.MyProgressDialog;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Activity.LawyerIntroductionActivity;
import com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList.Data.LawyerListIconInfo;
import com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList.Data.LawyerListInfo;
import com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList.LawyerInformationAdapter;
import com.jalnevo.demo.User.Tool.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LawyerListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Grows with every successful page and is never cleared here. The adapter reads this list
     * directly.
     */
    public ArrayList<LawyerListInfo> resultLawyerListInfoArrayList = new ArrayList<>();
    public Map<String, LawyerListIconInfo> resultLawyerListIconMap = new HashMap<>();
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    public ViewGroup contentLayout;
    private boolean isRefresh = false;
    private MyProgressDialog mMyProgressDialog;
    /**
     * lazyLoad clears this flag, so a later onViewCreated on the kept content view does not run
     * initView again or reload the first page.
     */
    boolean isFirst = true;
    /**
     * Offset of the page most recently requested. It starts at 0 and moves by size with each
     * accepted swipe, so it goes 0, 10, 20.
     */
    private int start = 0;
    private int size = 10;

    Context mContext = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentLayout == null) {
            mContext = getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in contentLayout and returned again on later calls, so the
        // list and its adapter survive when the view is recreated.
        if (contentLayout == null) {
            contentLayout = (ViewGroup) inflater.inflate(R.layout.fragment_lawyer, container, false);
        }
        return contentLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirst) {
            initView();
            lazyLoad();
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) contentLayout.findViewById(R.id.fragment_lawyer_RecyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) contentLayout.findViewById(R.id.fragment_lawyer_SwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public static LawyerListFragment newInstance() {
        Bundle args = new Bundle();
        LawyerListFragment fragment = new LawyerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void lazyLoad() {
        isFirst = false;
        // The dialog closes when the info request fails or when the icon request returns, whether
        // it succeeds or fails.
        mMyProgressDialog = MyProgressDialog.show(mContext, "加载中...", false, null);

        startLawyerListInfoThread("http://203.0.113.10:8080/v1/zl_lawyer_info/");
    }


    @Override
    public void onRefresh() {
        synchronized (this) {
            // isRefresh stops a second swipe from starting another page while one is in flight.
            // start moves on only when a swipe is accepted, and back when its page fails.
            if (!isRefresh) {
                isRefresh = true;
                start = start + size;
                startLawyerListInfoThread("http://203.0.113.10:8080/v1/zl_lawyer_info/");
            }
        }
    }

    private void startLawyerListInfoThread(String url) {
        // The page bounds are copied into finals so the callbacks work on the page they asked for,
        // even if start changes before they run.
        final int startRow = start;
        final int limitSize = size;
        String params = "?sortby=Id&order=desc&limit=" + limitSize +
                "&offset=" + startRow;

        MyOkhttpClient.get(AllRequest.createGetRequest(url, params), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(final Object responseObj) {
                // The icon request is sent only after the info request succeeds, with the same
                // limit and offset, so both responses cover the same rows. The info body is passed
                // along as a string for the merge.
                startLawyerIconThread("http://203.0.113.10:8080/v1/zl_lawyer_file", startRow, limitSize, responseObj.toString());
            }

            @Override
            public void onFail(Object reasonObj) {
                // On failure the dialog and the spinner close and nothing is appended. start goes
                // back so that the next swipe asks for this page again.
                if (mMyProgressDialog != null) {
                    mMyProgressDialog.dismiss();
                }
                // Rolls start back to the page before this one. For example, a failed swipe for
                // offset 20 sets start to 10, and a failed first load at 0 sets it to -10, so the
                // next swipe asks for offset 0 again.
                start = startRow - limitSize;
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }));
    }

    private void startLawyerIconThread(String url, int startRow, int limitSize, String infoJson) {
        String params = "?sortby=Id&order=desc&limit=" + limitSize +
                "&offset=" + startRow;
        MyOkhttpClient.get(AllRequest.createGetRequest(url, params), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(final Object responseObj) {
                if (mMyProgressDialog != null) {
                    mMyProgressDialog.dismiss();
                }
                updateUI(infoJson, responseObj.toString());
            }

            @Override
            public void onFail(Object reasonObj) {
                if (mMyProgressDialog != null) {
                    mMyProgressDialog.dismiss();
                }
                // Same rollback as a failed info request, so a page whose icons fail is not
                // appended and is asked for again on the next swipe.
                start = startRow - limitSize;
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }));
    }

    //由于这里updateUI有更改数据操作 加锁防止多线程时出问题
    private synchronized void updateUI(String infoJson, String iconJson) {
        // Nothing is appended when the merge returns null or an empty list, but the adapter is
        // still created or notified below.
        ArrayList<LawyerListInfo> mLawyerListInfoArrayList = Util.getList(infoJson, iconJson);
        if (mLawyerListInfoArrayList != null && mLawyerListInfoArrayList.size() > 0) {
            resultLawyerListInfoArrayList.addAll(mLawyerListInfoArrayList);
        }
        LawyerInformationAdapter mLawyerInformationAdapter = (LawyerInformationAdapter) mRecyclerView.getAdapter();
        // The adapter is created by the first page that gets here. It is given the shared list
        // before setAdapter, because its getItemCount reads that list.
        if (mLawyerInformationAdapter == null) {
            mLawyerInformationAdapter = new LawyerInformationAdapter(getActivity());
            mLawyerInformationAdapter.setOnItemClickListener(new LawyerInformationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, LawyerListInfo mLawyerListInfo) {
                    Intent mIntent = new Intent(getActivity(), LawyerIntroductionActivity.class);
                    // The detail activity receives only the lawyer id, under the extra key
                    // lawyerId.
                    int lawyerId = mLawyerListInfo.getLawyerinfo().getId();
                    mIntent.putExtra("lawyerId", lawyerId);
                    LawyerListFragment.this.startActivity(mIntent);
                }
            });
            mLawyerInformationAdapter.setLawyerListInfoArrayList(resultLawyerListInfoArrayList);
            //设置适配器
            mRecyclerView.setAdapter(mLawyerInformationAdapter);
        } else {
            mLawyerInformationAdapter.notifyDataSetChanged();
        }

        // Only a swipe shows the spinner, so on success isRefresh is reset only here. The first
        // load never set it.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
        }
    }
}
