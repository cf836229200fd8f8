/*
 * Inflates the same lawyer list layout, sets a vertical linear layout manager on its RecyclerView
 * and registers itself for swipe-to-refresh, but loads no data. It creates a
 * LawyerInformationAdapter and exposes it through a public field. This class neither gives the
 * adapter a list nor sets it on mRecyclerView.
 */
package com.jalnevo.demo.User.Fragment.LawyerListFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList.LawyerInformationAdapter;

public class LawyerListUiFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    public LawyerInformationAdapter mLawyerInformationAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lawyer, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_lawyer_RecyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_lawyer_SwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // A new adapter is made on every onCreateView, so the field always refers to the adapter
        // from the latest view.
        mLawyerInformationAdapter = new LawyerInformationAdapter(getActivity());

        return view;
    }

    @Override
    public void onRefresh() {

    }
}
