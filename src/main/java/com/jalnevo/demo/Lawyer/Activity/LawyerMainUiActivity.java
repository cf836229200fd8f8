package com.jalnevo.demo.Lawyer.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.jalnevo.demo.Lawyer.Fragment.LawInfoFragment.LawInfoFragment;
import com.jalnevo.demo.R;

/**
 * 律师主界面：Toolbar 与装着 LawInfoFragment 的 ViewPager
 */
public class LawyerMainUiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawyer_activity_main);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.lawyer_main_Toolbar);
        setSupportActionBar(mToolbar);

        final LawInfoFragment lawInfoFragment = LawInfoFragment.newInstance();
        ViewPager mViewPager = (ViewPager) findViewById(R.id.lawyer_main_ViewPager);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return lawInfoFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }
}
