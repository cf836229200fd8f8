/*
 * Shows the user's collection screen: it registers itself with the shared activity list, inflates
 * activity_collection and looks up the container and the RecyclerView. No adapter or layout
 * manager is attached here, so the list shows nothing yet.
 */
package com.jalnevo.demo.User.Collection;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.R;

/*
    用户界面-收藏
 */
public class collectionActivity extends AppCompatActivity
{
    private RecyclerView mRecyclerView;         //展示律师信息的Recycler-View
    private RelativeLayout mRelativeLayout;     //模板

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //添加该Activity
        ActivityListUtils.getInstance().addActivity(this);

        //显示该布局
        setContentView(R.layout.activity_collection);

        // These lookups come after setContentView because findViewById searches the layout that
        // call inflated.
        mRelativeLayout = (RelativeLayout) findViewById(R.id.collection_RelativeLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.collection_RecyclerView);
    }


}
