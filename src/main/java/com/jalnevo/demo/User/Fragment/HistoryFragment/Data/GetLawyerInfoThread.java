/*
 * Fetches one lawyer's record by id on its own thread and writes the lawyer's name into the given
 * TextView. The caller must tag that view with the same int id before start(), because the success
 * callback compares the tag with the id and skips the update when they differ. The request goes
 * through MyOkhttpClient, and ResponseDataHandle turns the reply into a LawyerInfo before
 * onSuccess sees it.
 */
package com.jalnevo.demo.User.Fragment.HistoryFragment.Data;

import android.widget.TextView;

import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Lawyer.Data.LawyerInfo;

/*
    获取律师名字
 */
class GetLawyerInfoThread extends Thread
{
    private int id;
    private TextView mTextView;

    GetLawyerInfoThread(int id, TextView textView)
    {
        this.id = id;
        this.mTextView = textView;
    }

    @Override
    public void run()
    {
        super.run();
        // The callback comes back on the main looper, so the TextView is set there, unless the
        // view has been bound to another lawyer meanwhile.
        MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_lawyer_info/", id), new ResponseDataHandle(new ResponseListener()
        {
            @Override
            public void onSuccess(Object obj)
            {
                LawyerInfo lawyerInfo = (LawyerInfo) obj;
                // equals on a boxed Integer fails for a tag stored as a Long or String with the
                // same number, and a null name also leaves the old text in place.
                if (lawyerInfo.getLawyerName() != null && Integer.valueOf(id).equals(mTextView.getTag()))
                    mTextView.setText(lawyerInfo.getLawyerName());
            }

            // Failures are dropped, so the TextView keeps whatever text it already shows.
            @Override
            public void onFail(Object obj)
            {
            }
        }, LawyerInfo.class));
    }
}
