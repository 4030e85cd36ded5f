/*
 * Lazily created single holder for the Application, used to open the xUtils database through
 * DbUtils. init must be called first, because getDb passes the stored Application to
 * DbUtils.create.
 */
package com.drasato.studybroad.db;

import android.app.Application;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class DBManager {
	private static final int DATABASEVERSION=1;
	private static final String DEFAULT_DBPAHT ="/sdcard/hdpt_teacher/db/";

	private static final String DEFAULT_DBNAME = "hdpt_teacher.db";

	private static DBManager instance=null;
	private Application application;
	public static DBManager getInstance(){
		if (instance==null){
			instance=new DBManager();
		}
		return instance;
	}
	public Application getApplication() {
		return application;
	}


	public void init(Application app){
		this.application=app;
	}
	public DbUtils getDb(){
		return getDb(DEFAULT_DBPAHT, DEFAULT_DBNAME);
	}

	public DbUtils getDb(String dbDirs, String dbName) {
		// When the stored version rises above the existing one, the whole database is dropped
		// rather than migrated.
		DbUtils db = DbUtils.create(application, dbName, DATABASEVERSION,new DbUtils.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
						if(newVersion>oldVersion){
							try {
								dbUtils.dropDb();
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
				});
		// Enables debug logging and transactions on every handle returned.
		db.configDebug(true);
		db.configAllowTransaction(true);
		return db;
	}

}
