/*
 * Thread that writes one TalkRecords row with TalkRecordsDao.insertOrReplace, so DialActivity's
 * database write runs off the calling thread; start it once per record.
 */
package com.jalnevo.demo.User.Activity.DialActivity;

import com.jalnevo.demo.DataBaseUtils.TalkRecordsDao;

public class DataBaseThread extends Thread {
    private TalkRecords talkRecords;
    private TalkRecordsDao talkRecordsDao;
    public DataBaseThread(TalkRecords talkRecords, TalkRecordsDao talkRecordsDao) {
      this.talkRecords = talkRecords;
      this.talkRecordsDao = talkRecordsDao;
    }

   private void insertToDB(){
        talkRecordsDao.insertOrReplace(talkRecords);
   }
    @Override
    public void run() {
        super.run();
        insertToDB();
    }
}
