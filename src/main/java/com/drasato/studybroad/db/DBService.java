/*
 * Stores class descriptions and downloaded-file records in a local SQLite database through one
 * process-wide instance obtained from getInstance. Each public method fetches the writable
 * database from the helper into the shared database field and runs its SQL with bound string
 * arguments. Most methods close the database again at the end, so each method reopens it before
 * use instead of relying on an earlier call. The insert methods first look a row up by its key
 * (class code, full path, or hash plus type) and then choose an UPDATE or an INSERT, and the list
 * variants loop over them; reads rebuild bean objects column by column from a cursor. Failure
 * handling differs per method: some print and swallow, some return null, and others let the
 * exception reach the caller.
 */
package com.drasato.studybroad.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drasato.studybroad.bean.ClassDescribe;
import com.drasato.studybroad.bean.DownloadFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库服务
 */
public class DBService {
	

	/**
	 * Context from the first getInstance call; contexts passed to later calls are ignored because
	 * the instance already exists.
	 */
	Context context;
	/**
	 * Helper that every method asks for the writable database, since earlier calls may have closed
	 * it.
	 */
	DBOpenHelper dbHelper;
	/**
	 * Shared handle reassigned at the start of every method and closed at the end of most, so it
	 * must not be reused across calls without reopening.
	 */
	private SQLiteDatabase database;
	
	/**
	 * 单体对象
	 */
	private static DBService mInstance;
	
	/**
	 * 静态声明
	 * @param context
	 * @return
	 */
	public synchronized static DBService getInstance(Context context) {
		// Only the first call constructs the service; the method is synchronized so two threads
		// cannot both see null and build two instances.
		if (mInstance == null) {
			mInstance = new DBService(context);
		}
		return mInstance;
	}
	
	private DBService(Context context) {
		this.context = context;
		dbHelper = new DBOpenHelper(context);
		// Opens the database eagerly, so a failure to open surfaces from the first getInstance
		// call.
		database = dbHelper.getWritableDatabase();
	}

	///===========================ClassDescribe======================
	/**
     * 插入 班级信息
     * @param item
     */
	public boolean insertItemClassInfo(ClassDescribe item) {
		// Ends up true only when a row with this class code already existed and the update branch
		// was taken; false after an insert or when the lookup itself failed.
		boolean isNew = false;
		String sql = "";
		database = dbHelper.getWritableDatabase();
		try {
			sql = "select * from ClassDescribe where classCode=?";
			// Every value is bound as its String.valueOf text, so a null reference is matched and
			// stored as the text null rather than SQL NULL.
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(item.getClassCode()) });
			Object[] args;
			// moveToFirst succeeds when at least one row has this class code, which selects the
			// update branch.
			if(cursor.moveToFirst())
			{
				String strID = Integer.toString(cursor.getInt(0));
				sql = "update ClassDescribe set " +
						"className=?," + 
						"schoolName=?," + 
						"classType=?," + 
						"lessonCount=?," + 
						"classStartDate=?," + 
						"lessonFinished=?," + 
						"classSprintTime=?," + 
						"studentMaxCount=?," + 
						"studentNormalCount=?," + 
						"fee=?," + 
						"classEndDate=?," +
						"classAddress=?," + 
						"longitude=?," + 
						"latitude=?," + 
						"classStatus=?," + 
						"rownum=?," + 
						"xdfSchoolId=?," + 
						"teacherCode=?," +
						"userId=?";
				
				// The WHERE matches every row with this code, so duplicate codes are all
				// overwritten with the same values.
				sql += " where classCode=?";
				// Order must follow the placeholders: the nineteen SET values first, then
				// classCode for the WHERE, twenty arguments in all.
				args = new Object[] {
						String.valueOf(item.getClassName()),
						String.valueOf(item.getSchoolName()),
						String.valueOf(item.getClassType()),
						String.valueOf(item.getLessonCount()),
						String.valueOf(item.getClassStartDate()),
						String.valueOf(item.getLessonFinished()),
						String.valueOf(item.getClassSprintTime()),
						String.valueOf(item.getStudentMaxCount()),
						String.valueOf(item.getStudentNormalCount()),
						String.valueOf(item.getFee()),
						String.valueOf(item.getClassEndDate()),
						String.valueOf(item.getClassAddress()),
						String.valueOf(item.getLongitude()),
						String.valueOf(item.getLatitude()),
						String.valueOf(item.getClassStatus()),
						String.valueOf(item.getRownum()),
						String.valueOf(item.getXdfSchoolId()),
						String.valueOf(item.getTeacherCode()),
						String.valueOf(item.getUserId()),
						String.valueOf(item.getClassCode()) };
				isNew = true;
			}
			else {
				// Twenty columns and twenty placeholders; the argument array below lists values in
				// this same column order.
				sql = "insert into ClassDescribe("
						+ "classCode,className,schoolName,classType,lessonCount,classStartDate,lessonFinished,classSprintTime," +
						"studentMaxCount,studentNormalCount,fee,classEndDate,classAddress,longitude,latitude,classStatus,rownum,xdfSchoolId,teacherCode,userId)"
						+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				args = new Object[] {
						String.valueOf(item.getClassCode()),
						String.valueOf(item.getClassName()),
						String.valueOf(item.getSchoolName()),
						String.valueOf(item.getClassType()),
						String.valueOf(item.getLessonCount()),
						String.valueOf(item.getClassStartDate()),
						String.valueOf(item.getLessonFinished()),
						String.valueOf(item.getClassSprintTime()),
						String.valueOf(item.getStudentMaxCount()),
						String.valueOf(item.getStudentNormalCount()),
						String.valueOf(item.getFee()),
						String.valueOf(item.getClassEndDate()),
						String.valueOf(item.getClassAddress()),
						String.valueOf(item.getLongitude()),
						String.valueOf(item.getLatitude()),
						String.valueOf(item.getClassStatus()),
						String.valueOf(item.getRownum()),
						String.valueOf(item.getXdfSchoolId()),
						String.valueOf(item.getTeacherCode()),
						String.valueOf(item.getUserId()) };
			}
			// Any exception from here jumps to the catch, which only prints it, and the method
			// then returns whatever isNew already held.
			database.execSQL(sql, args);
			cursor.close();
			// Closing here is why every other method fetches the database from the helper again
			// before running SQL.
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNew;
	}
	
	/**
     * 设置 班级信息
     * @param items
     */
	public void insertListClassInfo(List<ClassDescribe> items) {
		// Each item opens and closes the database separately with no surrounding transaction, and
		// a failure on one item is swallowed inside insertItemClassInfo, so the loop continues
		// with the next.
		for(ClassDescribe item : items) {
			insertItemClassInfo(item);
		}
	}
	
	/**
     * 修改 班级信息
     * @param item
     */
	public void updateClassInfo(ClassDescribe item) {
		// No try block here, so an SQLException reaches the caller; an unknown class code simply
		// updates zero rows.
		database = dbHelper.getWritableDatabase();
		String sql = "update ClassDescribe set " +
				"className=?," + 
				"schoolName=?," + 
				"classType=?," + 
				"lessonCount=?," + 
				"classStartDate=?," + 
				"lessonFinished=?," + 
				"classSprintTime=?," + 
				"studentMaxCount=?," + 
				"studentNormalCount=?," + 
				"fee=?," + 
				"classEndDate=?," +
				"classAddress=?," + 
				"longitude=?," + 
				"latitude=?," + 
				"classStatus=?," + 
				"rownum=?," + 
				"xdfSchoolId=?," + 
				"teacherCode=?," +
				"userId=?";
		sql += " where classCode=?";
		// Same twenty arguments as the update branch of insertItemClassInfo, ending with classCode
		// for the WHERE.
		database.execSQL(sql, new Object[] {
				String.valueOf(item.getClassName()),
				String.valueOf(item.getSchoolName()),
				String.valueOf(item.getClassType()),
				String.valueOf(item.getLessonCount()),
				String.valueOf(item.getClassStartDate()),
				String.valueOf(item.getLessonFinished()),
				String.valueOf(item.getClassSprintTime()),
				String.valueOf(item.getStudentMaxCount()),
				String.valueOf(item.getStudentNormalCount()),
				String.valueOf(item.getFee()),
				String.valueOf(item.getClassEndDate()),
				String.valueOf(item.getClassAddress()),
				String.valueOf(item.getLongitude()),
				String.valueOf(item.getLatitude()),
				String.valueOf(item.getClassStatus()),
				String.valueOf(item.getRownum()),
				String.valueOf(item.getXdfSchoolId()),
				String.valueOf(item.getTeacherCode()),
				String.valueOf(item.getUserId()),
				String.valueOf(item.getClassCode()) });
		database.close();
	}
	
	/**
     * 删除 班级信息
     * @param item
     */
	public void deleteClassInfo(ClassDescribe item) {
		database = dbHelper.getWritableDatabase();
		String sql = "delete from ClassDescribe where classCode=?";
		// Deletes every row carrying this code, not just one.
		database.execSQL(sql, new Object[] { String.valueOf(item.getClassCode()) });
		database.close();
	}
	
	/**
     * 删除 班级信息
     * @param classCode
     */
	public void deleteClassInfo(String classCode) {
		Log.d("deleteClassInfo", "classCode : " + classCode);
		database = dbHelper.getWritableDatabase();
		String sql = "delete from ClassDescribe where classCode=?";
		// A null classCode becomes the text null, which matches rows whose code was stored from a
		// null value by the insert methods.
		database.execSQL(sql, new Object[] { String.valueOf(classCode) });
		database.close();
	}
	
	/**
     * 获取  班级信息
     */
    public List<ClassDescribe> getListClassInfo() {
    	database = dbHelper.getWritableDatabase();
    	List<ClassDescribe> list = null;
		try {
			// The list is created inside the try, so an empty table yields an empty list while any
			// exception yields null.
			list = new ArrayList<ClassDescribe>();
			String sql = "select * from ClassDescribe";
			Cursor cursor = database.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				ClassDescribe item = new ClassDescribe();
				// Columns are looked up by name, so the column order of select * does not matter;
				// a missing column gives index -1, getString then throws, and the whole method
				// returns null.
				item.setClassCode(cursor.getString(cursor.getColumnIndex("classCode")));
				item.setClassName(cursor.getString(cursor.getColumnIndex("className")));
				item.setSchoolName(cursor.getString(cursor.getColumnIndex("schoolName")));
				item.setClassType(cursor.getString(cursor.getColumnIndex("classType")));
				item.setLessonCount(cursor.getString(cursor.getColumnIndex("lessonCount")));
				item.setClassStartDate(cursor.getString(cursor.getColumnIndex("classStartDate")));
				item.setLessonFinished(cursor.getString(cursor.getColumnIndex("lessonFinished")));
				item.setClassSprintTime(cursor.getString(cursor.getColumnIndex("classSprintTime")));
				item.setStudentMaxCount(cursor.getString(cursor.getColumnIndex("studentMaxCount")));
				item.setStudentNormalCount(cursor.getString(cursor.getColumnIndex("studentNormalCount")));
				item.setFee(cursor.getString(cursor.getColumnIndex("fee")));
				item.setClassEndDate(cursor.getString(cursor.getColumnIndex("classEndDate")));
				item.setClassAddress(cursor.getString(cursor.getColumnIndex("classAddress")));
				item.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
				item.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
				item.setClassStatus(cursor.getString(cursor.getColumnIndex("classStatus")));
				item.setRownum(cursor.getString(cursor.getColumnIndex("rownum")));
				item.setXdfSchoolId(cursor.getString(cursor.getColumnIndex("xdfSchoolId")));
				item.setTeacherCode(cursor.getString(cursor.getColumnIndex("teacherCode")));
				item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				list.add(item);			
			}
			
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must treat null, meaning failure, differently from an empty list, meaning no
			// rows.
			list = null;
		}
    	
    	return list;
    }
    
    //==================DownloadFile================
    
    /**
     * 插入 DownloadFile
     * @param item
     */
	public boolean insertItemDownloadFile(DownloadFile item) {
		// Same upsert pattern as insertItemClassInfo, keyed by fullPath; true means an existing
		// row was updated.
		boolean isNew = false;
		String sql = "";
		database = dbHelper.getWritableDatabase();
		try {
			sql = "select * from DownloadFile where fullPath=?";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(item.getFullPath()) });
			Object[] args;
			if(cursor.moveToFirst())
			{
				String strID = Integer.toString(cursor.getInt(0));
				// fullPath is set to its own value, so the key is unchanged by this update.
				sql = "update DownloadFile set " +
						"url=?," + 
						"fileName=?," + 
						"fileSize=?," + 
						"fileType=?," + 
						"fileSDPath=?," + 
						"fullPath=?," + 
						"state=?," + 
						"fileHash=?," +
						"userId=?";
				
				sql += " where fullPath=?";
				// Ten arguments: nine SET values, then fullPath again for the WHERE.
				args = new Object[] {
						String.valueOf(item.getUrl()),
						String.valueOf(item.getFileName()),
						String.valueOf(item.getFileSize()),
						String.valueOf(item.getFileType()),
						String.valueOf(item.getFileSDPath()),
						String.valueOf(item.getFullPath()),
						String.valueOf(item.getState()),
						String.valueOf(item.getFileHash()),
						String.valueOf(item.getUserId()),
						String.valueOf(item.getFullPath()) };
				isNew = true;
			}
			else {
				// Column order differs from the update: state comes second here, and the argument
				// array follows this order.
				sql = "insert into DownloadFile("
						+ "url,state,fileName,fileSize,fileType,fileSDPath,fullPath,fileHash,userId)"
						+ " values(?,?,?,?,?,?,?,?,?)";
				args = new Object[] {
						String.valueOf(item.getUrl()),
						String.valueOf(item.getState()),
						String.valueOf(item.getFileName()),
						String.valueOf(item.getFileSize()),
						String.valueOf(item.getFileType()),
						String.valueOf(item.getFileSDPath()),
						String.valueOf(item.getFullPath()),
						String.valueOf(item.getFileHash()),
						String.valueOf(item.getUserId()) };
			}
			database.execSQL(sql, args);
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNew;
	}
	
	/**
     * 插入 DownloadFile 消息图片
     * @param item
     */
	public boolean insertMessagePictureDownloadFile(DownloadFile item) {
		// Upsert keyed by the pair of fileHash and fileType, so the same hash can have one row per
		// type, for example one big and one small picture.
		boolean isNew = false;
		String sql = "";
		database = dbHelper.getWritableDatabase();
		try {
			sql = "select * from DownloadFile where fileHash=? and fileType=?";
			Cursor cursor = database.rawQuery(sql, new String[] {
					String.valueOf(item.getFileHash()), String.valueOf(item.getFileType()) });
			Object[] args;
			if(cursor.moveToFirst())
			{
				// Takes the first column of the first matching row as the _id used in the WHERE
				// below, so only that one row is updated even if several match.
				String strID = Integer.toString(cursor.getInt(0));
				sql = "update DownloadFile set " +
						"url=?," + 
						"fileName=?," + 
						"fileSize=?," + 
						"fileType=?," + 
						"fileSDPath=?," + 
						"fullPath=?," + 
						"state=?," + 
						"fileHash=?," +
						"userId=?";
				
				// The id is concatenated rather than bound; it comes from Integer.toString, so it
				// is plain digits, and the argument array holds only the nine SET values.
				sql += " where _id=" + strID;
				args = new Object[] {
						String.valueOf(item.getUrl()),
						String.valueOf(item.getFileName()),
						String.valueOf(item.getFileSize()),
						String.valueOf(item.getFileType()),
						String.valueOf(item.getFileSDPath()),
						String.valueOf(item.getFullPath()),
						String.valueOf(item.getState()),
						String.valueOf(item.getFileHash()),
						String.valueOf(item.getUserId()) };
				isNew = true;
			}
			else {
				sql = "insert into DownloadFile("
						+ "url,state,fileName,fileSize,fileType,fileSDPath,fullPath,fileHash,userId)"
						+ " values(?,?,?,?,?,?,?,?,?)";
				args = new Object[] {
						String.valueOf(item.getUrl()),
						String.valueOf(item.getState()),
						String.valueOf(item.getFileName()),
						String.valueOf(item.getFileSize()),
						String.valueOf(item.getFileType()),
						String.valueOf(item.getFileSDPath()),
						String.valueOf(item.getFullPath()),
						String.valueOf(item.getFileHash()),
						String.valueOf(item.getUserId()) };
			}
			database.execSQL(sql, args);
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNew;
	}
	
	/**
     * 列表插入 DownloadFile
     * @param items
     */
	public void insertListDownloadFile(List<DownloadFile> items) {
		// Delegates per item; duplicates of a fullPath within the list end as one row holding the
		// last item's values.
		for(DownloadFile item : items) {
			insertItemDownloadFile(item);
		}
	}
	
	/**
     * 修改 DownloadFile
     * @param item
     */
	public void updateDownloadFile(DownloadFile item) {
		// Column order here starts with state and ends with userId, then fullPath for the WHERE,
		// nine arguments that must stay aligned with the array below.
		database = dbHelper.getWritableDatabase();
		String sql = "update DownloadFile set " +
				"state=?," + 
				"fileName=?," + 
				"fileSize=?," + 
				"fileType=?," + 
				"fileSDPath=?," + 
				"url=?," + 
				"fileHash=?," +
				"userId=?";
		sql += " where fullPath=?";
		database.execSQL(sql, new Object[] {
				String.valueOf(item.getState()),
				String.valueOf(item.getFileName()),
				String.valueOf(item.getFileSize()),
				String.valueOf(item.getFileType()),
				String.valueOf(item.getFileSDPath()),
				String.valueOf(item.getUrl()),
				String.valueOf(item.getFileHash()),
				String.valueOf(item.getUserId()),
				String.valueOf(item.getFullPath()) });
		database.close();
	}
	
	/**
     * 删除 DownloadFile
     * @param item
     */
	public void deleteDownloadFile(DownloadFile item) {
		// Only android.database.SQLException is caught; any other runtime exception, such as a
		// null item, still reaches the caller.
		try {
			database = dbHelper.getWritableDatabase();
			String sql = "delete from DownloadFile where fullPath=?";
			database.execSQL(sql, new Object[] { String.valueOf(item.getFullPath()) });
			database.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 删除 DownloadFile All
     */
	public void deleteDownloadFileAll() {
		database = dbHelper.getWritableDatabase();
		String sql = "delete from DownloadFile";
		// Removes rows for every user, unlike the reads, which filter by userId.
		database.execSQL(sql);
		database.close();
	}
	
	/**
     * 获取  下载文件列表
     * @param userId
     */
    public List<DownloadFile> getListDownloadFile(String userId) {
    	database = dbHelper.getWritableDatabase();
    	List<DownloadFile> list = null;
		try {
			// An empty list means no files for this user; null means the query or a column lookup
			// failed.
			list = new ArrayList<DownloadFile>();
			String sql = "select * from DownloadFile where userId=?";
			
			// A null userId is bound as the text null and matches rows stored from a null userId.
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(userId) });
			while (cursor.moveToNext()) {
				DownloadFile item = new DownloadFile();
				item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				item.setState(cursor.getString(cursor.getColumnIndex("state")));
				item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				item.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
				item.setFileType(cursor.getString(cursor.getColumnIndex("fileType")));
				item.setFileSDPath(cursor.getString(cursor.getColumnIndex("fileSDPath")));
				item.setFullPath(cursor.getString(cursor.getColumnIndex("fullPath")));
				item.setFileHash(cursor.getString(cursor.getColumnIndex("fileHash")));
				item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				list.add(item);			
			}
			
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
    	
    	return list;
    }
    
    /**
     * 获取  下载文件
     * @param userId
     * @param fullPath
     */
    public DownloadFile getItemDownloadFile(String userId, String fullPath) {
    	database = dbHelper.getWritableDatabase();
		try {
			String sql = "select * from DownloadFile where userId=? and fullPath=?";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(userId), String.valueOf(fullPath) });
			// Created before the check but returned only when a row matches; otherwise it is
			// discarded.
			DownloadFile item = new DownloadFile();
			if(cursor.moveToFirst())
			{
				item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				item.setState(cursor.getString(cursor.getColumnIndex("state")));
				item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				item.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
				item.setFileType(cursor.getString(cursor.getColumnIndex("fileType")));
				item.setFileSDPath(cursor.getString(cursor.getColumnIndex("fileSDPath")));
				item.setFullPath(cursor.getString(cursor.getColumnIndex("fullPath")));
				item.setFileHash(cursor.getString(cursor.getColumnIndex("fileHash")));
				// userId is copied from the argument instead of the column, which the WHERE
				// already required to equal its String.valueOf text.
				item.setUserId(userId);
				cursor.close();
				return item;
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Both an error and no matching row produce null, so callers cannot tell them apart.
			return null;
		}
    	
    	return null;
    }
    
    /**
     * 获取  下载文件
     * @param fileHash
     * @param isBigPicture
     */
    public DownloadFile getMessagePictureDownloadFile(String fileHash, Boolean isBigPicture) {
    	database = dbHelper.getWritableDatabase();
		try {
			// Picks the stored type from the flag: true looks up MessagePicture_Big, false looks
			// up MessagePicture_Small.
			String fileType = "MessagePicture_Big";
			// Unboxing a null Boolean throws NullPointerException here, which the catch turns into
			// a null result.
			if(!isBigPicture) fileType = "MessagePicture_Small";
			String sql = "select * from DownloadFile where fileHash=? and fileType=?";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(fileHash), fileType });
			DownloadFile item = new DownloadFile();
			if(cursor.moveToFirst())
			{
				item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				item.setState(cursor.getString(cursor.getColumnIndex("state")));
				item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				item.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
				item.setFileType(cursor.getString(cursor.getColumnIndex("fileType")));
				item.setFileSDPath(cursor.getString(cursor.getColumnIndex("fileSDPath")));
				item.setFullPath(cursor.getString(cursor.getColumnIndex("fullPath")));
				item.setFileHash(cursor.getString(cursor.getColumnIndex("fileHash")));
				// Unlike getItemDownloadFile, userId comes from the stored row, because this
				// lookup has no userId filter.
				item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				cursor.close();
				return item;
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    	
    	return null;
    }
	
}
