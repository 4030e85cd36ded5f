/*
 * Creates the local SQLite schema through SQLiteOpenHelper: when the database is first created,
 * onCreate builds the ClassDescribe and DownloadFile tables. Table names are public constants so
 * other code can refer to them.
 */
package com.drasato.studybroad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "study_plat.db";

	/**
	 * 當前数据库的版本
	 */
	public static final int DB_VERSION = 2;

	// ////////////////////////////////////////////////////下載文件文件數據表

	public static final String DownloadFile = "DownloadFile";

	public static final String ClassDescribe = "ClassDescribe";

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs only when the database file is first created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		createShoppingCart(db);
		createDownloadFile(db);

	}

	/**
	 * No statements run here, so a version increase leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	/**
	 * 創建班級信息表
	 * 
	 * @param db
	 */
	private void createShoppingCart(SQLiteDatabase db) {

		// Every column except the autoincrement _id is text, so numbers, dates and coordinates are
		// stored as strings; IF NOT EXISTS makes repeat calls harmless.
		String stmt = "CREATE TABLE IF NOT EXISTS  " + ClassDescribe
                + "(_id integer primary key autoincrement," +
                "classCode text," +
                "className text," +
                "schoolName text," +
                "classType text," +
                "lessonCount text," +
                "classStartDate text," +
                "lessonFinished text," +
                "classSprintTime text," +
                "studentMaxCount text," +
                "studentNormalCount text," +
                "fee text," +
                "classEndDate text," +
                "classAddress text," +
                "longitude text," +
                "latitude text," +
                "classStatus text," +
                "rownum text," +
                "xdfSchoolId text," +
                "teacherCode text," +
				"userId text)";
		db.execSQL(stmt);
	}

	/**
	 * 創建下載文件表
	 * 
	 * @param db
	 */
	private void createDownloadFile(SQLiteDatabase db) {
		// Stores one row per download with its url, state, size, type, paths, hash and owning
		// userId, all as text.
		String stmt = "CREATE TABLE IF NOT EXISTS  " + DownloadFile
				+ "(_id integer primary key autoincrement,url text,state text,"
				+ "fileName text,fileSize text,fileType text,fileSDPath text,"
				+ "fullPath text,fileHash text,userId text)";
		db.execSQL(stmt);
	}

}
