/*
 * Maps TalkRecords objects to rows of the TALK_RECORDS SQLite table for greenDAO, keyed by the
 * entity's int id. Column positions follow one fixed order everywhere: the Properties ordinals,
 * the CREATE TABLE column list, the 1-based bind indexes (ordinal + 1) and the cursor offsets
 * (offset + ordinal). Adding or reordering a field therefore means editing all of them together.
 * Writes go through bindValues and reads through readKey and readEntity. The key always comes from
 * the entity itself, not from SQLite.
 */
package com.jalnevo.demo.DataBaseUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnevo.demo.User.Activity.DialActivity.TalkRecords;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TALK_RECORDS".
*/
public class TalkRecordsDao extends AbstractDao<TalkRecords, Integer> {

    public static final String TABLENAME = "TALK_RECORDS";

    /**
     * Properties of entity TalkRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name; query builders use these to refer to columns.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "ID");
        public final static Property Oid = new Property(1, Long.class, "oid", false, "OID");
        public final static Property SelfTelephone = new Property(2, String.class, "selfTelephone", false, "SELF_TELEPHONE");
        public final static Property OtherTelephone = new Property(3, String.class, "otherTelephone", false, "OTHER_TELEPHONE");
        public final static Property SelfId = new Property(4, int.class, "selfId", false, "SELF_ID");
        public final static Property OtherId = new Property(5, int.class, "otherId", false, "OTHER_ID");
        public final static Property Linktime = new Property(6, int.class, "linktime", false, "LINKTIME");
        public final static Property Createdate = new Property(7, String.class, "createdate", false, "CREATEDATE");
        public final static Property Token = new Property(8, String.class, "token", false, "TOKEN");
    }


    public TalkRecordsDao(DaoConfig config) {
        super(config);
    }
    
    public TalkRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TALK_RECORDS"
        // (...), so a repeated call does nothing; with false, a second call fails because the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by a Java int are NOT NULL, while the Long and String fields map to
        // nullable columns; the isNull checks in readEntity rely on this split.
        db.execSQL("CREATE TABLE " + constraint + "\"TALK_RECORDS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"OID\" INTEGER," + // 1: oid
                "\"SELF_TELEPHONE\" TEXT," + // 2: selfTelephone
                "\"OTHER_TELEPHONE\" TEXT," + // 3: otherTelephone
                "\"SELF_ID\" INTEGER NOT NULL ," + // 4: selfId
                "\"OTHER_ID\" INTEGER NOT NULL ," + // 5: otherId
                "\"LINKTIME\" INTEGER NOT NULL ," + // 6: linktime
                "\"CREATEDATE\" TEXT," + // 7: createdate
                "\"TOKEN\" TEXT);"); // 8: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TALK_RECORDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TalkRecords entity) {
        // Null fields are simply left unbound, so clearing first matters. After clearBindings an
        // unbound parameter is NULL, whereas a reused statement without it would keep the previous
        // entity's value for that column.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        // Nullable fields are bound only when present: an entity whose token is null leaves
        // parameter 9 unbound, and the row stores NULL.
        Long oid = entity.getOid();
        if (oid != null) {
            stmt.bindLong(2, oid);
        }
 
        String selfTelephone = entity.getSelfTelephone();
        if (selfTelephone != null) {
            stmt.bindString(3, selfTelephone);
        }
 
        String otherTelephone = entity.getOtherTelephone();
        if (otherTelephone != null) {
            stmt.bindString(4, otherTelephone);
        }
        // Primitive int fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getSelfId());
        stmt.bindLong(6, entity.getOtherId());
        stmt.bindLong(7, entity.getLinktime());
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(8, createdate);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(9, token);
        }
    }

    /**
     * Same binding as the Database variant above, but on Android's SQLiteStatement; greenDAO can
     * call either one, so the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TalkRecords entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        Long oid = entity.getOid();
        if (oid != null) {
            stmt.bindLong(2, oid);
        }
 
        String selfTelephone = entity.getSelfTelephone();
        if (selfTelephone != null) {
            stmt.bindString(3, selfTelephone);
        }
 
        String otherTelephone = entity.getOtherTelephone();
        if (otherTelephone != null) {
            stmt.bindString(4, otherTelephone);
        }
        stmt.bindLong(5, entity.getSelfId());
        stmt.bindLong(6, entity.getOtherId());
        stmt.bindLong(7, entity.getLinktime());
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(8, createdate);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(9, token);
        }
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset.
        return cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TalkRecords readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because getLong would yield 0 instead of
        // null for a NULL oid. The int columns are read directly since the schema forbids NULL
        // there.
        TalkRecords entity = new TalkRecords( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // oid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // selfTelephone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // otherTelephone
            cursor.getInt(offset + 4), // selfId
            cursor.getInt(offset + 5), // otherId
            cursor.getInt(offset + 6), // linktime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createdate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // token
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TalkRecords entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructing
        // readEntity.
        entity.setId(cursor.getInt(offset + 0));
        entity.setOid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSelfTelephone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOtherTelephone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSelfId(cursor.getInt(offset + 4));
        entity.setOtherId(cursor.getInt(offset + 5));
        entity.setLinktime(cursor.getInt(offset + 6));
        entity.setCreatedate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToken(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Integer updateKeyAfterInsert(TalkRecords entity, long rowId) {
        // bindValues writes the id explicitly, and an INTEGER PRIMARY KEY column is the row's
        // rowid, so the entity's own id already equals rowId and is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(TalkRecords entity) {
        // Returns null only for a null entity; otherwise the int id is boxed.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TalkRecords entity) {
        // Any call throws, because the primitive int key gives no way to tell a set key from an
        // unset one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
