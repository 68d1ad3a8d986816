/*
 * Supplies a shared xUtils DbUtils handle for the database named by DbName, which holds the
 * VideoInfo table. Each getInstance call re-initialises the shared helper with the given context
 * and opens the database at version 4. On a version change, the upgrade listener drops the whole
 * database and recreates only the VideoInfo table, so earlier rows are lost. getDb falls back to a
 * new, unversioned DbUtils if initialisation left db null.
 */
package com.torbevel.pad.download_vido.utils;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.torbevel.pad.download_vido.bean.VideoInfo;
import com.torbevel.pad.utils.LogUtils;

public class DbHelper {
    public static String DbName = "xutil";//数据名称
    public static DbHelper helper = new DbHelper();//单例
    DbUtils db = null;//操作对象
    public Context context = null;//上下文

    public static DbHelper getInstance(Context context) {
        // helper is created eagerly at class load, so this branch runs only if the field was set
        // to null elsewhere.
        if (helper == null) {
            helper = new DbHelper();
        }
        helper.initDb(context);
        return helper;
    }

    /**
     * @see 初始化db,数据库表，注意更新
     */
    private void initDb(Context context) {
        this.context = context;
        try {
            // Bumping the version passed here triggers onUpgrade on existing installs and wipes
            // their stored data.
            db = DbUtils.create(context, DbName, 4, new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
                    try {
                        dbUtils.dropDb();
                        dbUtils.createTableIfNotExist(VideoInfo.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Ensures the table exists on a fresh database, where onUpgrade is not called.
            db.createTableIfNotExist(VideoInfo.class);
        } catch (Exception e) {
            LogUtils.log("Debug_DownLoadFragment", "initDb" + e);
            Log.e("Debug_DownLoadFragment", "initDb" + e.getMessage());
        }
    }


    public DbUtils getDb() {
        // The fallback handle is not stored, so each call made while db is null creates another
        // one.
        return db == null ? DbUtils.create(context, DbName) : db;
    }

    public void initDefauleTable() {
        if (db != null) {
            try {
                db.createTableIfNotExist(VideoInfo.class);
            } catch (Exception e) {
                LogUtils.log("Debug_DownLoadFragment", "initDefauleTable" + e);
                Log.e("Debug_DownLoadFragment", "initDefauleTable" + e.getMessage());
            }
        }
    }
}
