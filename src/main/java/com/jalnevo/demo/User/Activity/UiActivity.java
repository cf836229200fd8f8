/*
 * Hosts the main screen's four fragment pages in a ViewPager and keeps them in step with a
 * four-tab BottomNavigationBar. onCreate sets the layout and toolbar, then runs initFragment
 * before initView because the pager adapter reads mFragmentArrayList. A tab tap moves the pager in
 * onTabSelected, a swipe moves the tab in onPageSelected, and an EventBus MessageEvent can switch
 * pages from elsewhere. Registration with the default EventBus happens in onStart; the subclass
 * UserMainActivity unregisters in onStop.
 */
package com.jalnevo.demo.User.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.Lawyer.Activity.MessageEvent;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Fragment.HistoryFragment.HistoryFragment;
import com.jalnevo.demo.User.Fragment.HomePageFragment.HomepageFragment;
import com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerListFragment;
import com.jalnevo.demo.User.Fragment.PersonalFragment.PersonalFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：ViewPager 与底部导航栏联动
 */
public class UiActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;

    private BottomNavigationBar mBottomNavigationBar;

    /**
     * Pages in tab order: index n in this list is the page shown for tab n, so both must hold four
     * entries in the same order.
     */
    private ArrayList<Fragment> mFragmentArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //将Activity加入栈中
        ActivityListUtils.getInstance().addActivity(this);
        //设置Toolbar为Appbar
        Toolbar mToolbar=(Toolbar)findViewById(R.id.activity_main_Toolbar);
        setSupportActionBar(mToolbar);

        //加载主要Fragment
        initFragment();
        initView();
    }

    //加载Fragment
    private void initFragment(){
        mFragmentArrayList = new ArrayList<Fragment>();

        HomepageFragment homepageFragment = HomepageFragment.newInstance();
        LawyerListFragment lawyerListFragment = LawyerListFragment.newInstance();
        HistoryFragment historyFragment = HistoryFragment.newInstance();
        PersonalFragment personalFragment = PersonalFragment.newInstance();

        // Insertion order fixes the page indices: 0 home, 1 lawyer list, 2 history, 3 personal,
        // matching the order of the four tabs added in initView.
        mFragmentArrayList.add(homepageFragment);//添加首页
        mFragmentArrayList.add(lawyerListFragment);//添加律师
        mFragmentArrayList.add(historyFragment);
        mFragmentArrayList.add(personalFragment);
    }

    //设置主View
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.activity_main_ViewPager);
        // The adapter hands out the prebuilt fragments from the list instead of creating new ones,
        // and getCount of 4 bounds the positions the pager, tabs and MessageEvent may use.
        FragmentStatePagerAdapter mFragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentArrayList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentArrayList.size();
            }
        };

        mViewPager.setAdapter(mFragmentStatePagerAdapter);
        // Listening for page changes lets swipes drive the bottom bar through onPageSelected.
        mViewPager.addOnPageChangeListener(this);

        mBottomNavigationBar = (BottomNavigationBar) findViewById(R.id.activity_main_navigation_bar);
        // clearAll drops any items already added, so calling the public initView again rebuilds
        // four tabs instead of appending a second set.
        mBottomNavigationBar.clearAll();
        // Style and mode are set before the items are added and initialise is called, since
        // initialise builds the bar from these settings and the added items.
        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigationBar
                .addItem(
                        new BottomNavigationItem(R.drawable.ic_home_page_check, "主页")
                                .setInactiveIconResource(R.drawable.ic_home_page_uncheck)
                                .setActiveColorResource(R.color.theme)
                )
                .addItem(
                        new BottomNavigationItem(R.drawable.ic_lawyer_list_check, "律师")
                                .setInactiveIconResource(R.drawable.ic_lawyer_list_uncheck)
                                .setActiveColorResource(R.color.theme)
                )
                .addItem(
                        new BottomNavigationItem(R.drawable.ic_bill_check, "法律超市")
                                .setInactiveIconResource(R.drawable.ic_bill_uncheck)
                                .setActiveColorResource(R.color.theme)
                )
                .addItem(
                        new BottomNavigationItem(R.drawable.ic_personal_check, "我的")
                                .setInactiveIconResource(R.drawable.ic_personal_uncheck)
                                .setActiveColorResource(R.color.theme)
                )
                .initialise();
        // Tab taps reach onTabSelected, which mirrors the tap onto the pager.
        mBottomNavigationBar.setTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(int position) {
        // Changing the page fires onPageSelected, which calls selectTab on the tab that is already
        // selected; that goes to the empty onTabReselected rather than back here, so the two
        // listeners do not loop.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bar in step after a swipe or a programmatic setCurrentItem, such as the one in
        // onMessageEvent.
        mBottomNavigationBar.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // From here on onMessageEvent receives MessageEvent posts made on the default bus.
        EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the ViewPager can be changed here
     * even when the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int position =event.getPosition();
        // The position must be 0 to 3; for example 1 shows the lawyer list and, through
        // onPageSelected, highlights the second tab.
        mViewPager.setCurrentItem(position);
    }
}
