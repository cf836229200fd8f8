/*
 * Shows the home page and, when its find-lawyer view is tapped, posts MessageEvent(1) on the
 * default EventBus. Subscribers of that event act on it; this fragment keeps no state of its own.
 */
package com.jalnevo.demo.User.Fragment.HomePageFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevo.demo.Lawyer.Activity.MessageEvent;
import com.jalnevo.demo.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页：“找律师”切换到律师列表页
 */
public class HomepageFragment extends Fragment implements View.OnClickListener {

    public static HomepageFragment newInstance() {
        Bundle args = new Bundle();
        HomepageFragment fragment = new HomepageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        view.findViewById(R.id.homepage_find_lawyer).setOnClickListener(this);
        return view;
    }

    /**
     * Only the find-lawyer view has this listener, so every click posts the same event with code
     * 1.
     */
    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new MessageEvent(1));
    }
}
