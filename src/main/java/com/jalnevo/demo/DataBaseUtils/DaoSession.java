/*
 * Holds per-session greenDAO state for TalkRecords. The constructor copies the shared DAO
 * configuration, gives the copy its own identity scope of the requested type, builds the
 * TalkRecordsDao on it and registers it so generic session calls find it by entity class.
 */
package com.jalnevo.demo.DataBaseUtils;

import com.jalnevo.demo.User.Activity.DialActivity.TalkRecords;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig talkRecordsDaoConfig;

    private final TalkRecordsDao talkRecordsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity-scope cache separate from other sessions built
        // from the same map.
        talkRecordsDaoConfig = daoConfigMap.get(TalkRecordsDao.class).clone();
        talkRecordsDaoConfig.initIdentityScope(type);

        talkRecordsDao = new TalkRecordsDao(talkRecordsDaoConfig, this);

        registerDao(TalkRecords.class, talkRecordsDao);
    }
    
    public void clear() {
        talkRecordsDaoConfig.clearIdentityScope();
    }

    public TalkRecordsDao getTalkRecordsDao() {
        return talkRecordsDao;
    }

}
