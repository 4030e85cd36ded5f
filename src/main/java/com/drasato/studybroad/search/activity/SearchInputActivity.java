/*
 * Hosts a search-history fragment and offers static helpers keyed by an int search type from 1 to
 * 7. The helpers pick the history record class, the hint string and the result screen for each
 * type. getIntentvalue copies this activity's intent extras into static fields, and the static
 * goSearchResultActivity later reads them to fill the result intent. Because those fields are
 * static, they keep whatever the most recent launch wrote. Types 1 and 3 share
 * SearchClassesHistory and the classes hint, and types 2 and 6 share SearchProFileHistory and the
 * profile hint.
 */
package com.drasato.studybroad.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.SelectClassData;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.search.fragment.SearchHistoryFragment;
import com.drasato.studybroad.search.model.SearchClassesHistory;
import com.drasato.studybroad.search.model.SearchHistory;
import com.drasato.studybroad.search.model.SearchMyCollectHistory;
import com.drasato.studybroad.search.model.SearchProFileHistory;
import com.drasato.studybroad.search.model.SearchTaskAssignmentHistory;
import com.drasato.studybroad.search.model.SearchTestAchievementHistory;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.ProfileType;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchInputActivity extends BaseActivity {
	
	/**
	 * Search type codes. Type 0 means no type: goSearchInputActivity starts nothing for it, and
	 * every switch below falls through to its starting value.
	 */
	public final static int  SEARCH_TYPE_DEFAULT = 0;
	
	public final static int  SEARCH_TYPE_CLASSES = 1;
	
	public final static int  SEARCH_TYPE_PROFILE = 2;
	
	public final static int  SEARCH_TYPE_CLASSES4SELECTED = 3;
	
	public final static int  SEARCH_TYPE_TASK_ASSIGNMENT = 4;

	public final static int  SEARCH_TYPE_MYCOLLECT = 5;

	public final static int SEARCH_TYPE_PROFILE_SELEECT = 6;

	public final static int  SEARCH_TYPE_TESTACHIEVEMENT = 7;
	
	/**
	 * Extra keys used both when launching this activity and when launching each result screen.
	 */
	public static String SEARCH_TYPE_KEY = "search_type";
	public static String SEARCH_KEY_WORD = "search_keyword";
	
	/**
	 * These static fields are written by getIntentvalue and read by goSearchResultActivity, which
	 * is static and has no instance to read from. They outlive the activity and hold the values of
	 * the last launch.
	 */
	static List<SelectClassData> scList=new ArrayList<SelectClassData>();
	public static boolean isWordTask = false;
	static Tag tag=null;
	static ProfileType profileType=null;
	static String labelId ="";
	static String year ="";
	static String materialsType ="";
	static int classtype = 0;

	static String classId;
	static String projectCode;
	static String schoolId;
	static String sName;
	static String stPublisher;
	private int searchType = 0;
	
	@Override
	protected RootViewManager getRootViewManager() {
		// Uses the other_main layout with the title bar hidden; that layout's detail_contain
		// container receives the history fragment in initViews.
		RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
		mRootManager.setContentView(R.layout.other_main, null, null);
		mRootManager.hideTitleView();
		return mRootManager;
	}

	/**
	 * Left empty because this activity sends no network requests of its own.
	 */
	@Override
	public void onFailure(String type, String infomation) {
		
	}

	@Override
	public void onSuccessData(String response, String type, String parameters) {
		
	}

	@Override
	protected void getIntentvalue() {
		// Every field is overwritten on each launch. A missing object or string extra becomes
		// null, and a missing int or boolean becomes 0 or false. goSearchInputActivity puts only
		// the search type, so a launch through it resets every other static here.
		scList=(List<SelectClassData>) getIntent().getSerializableExtra("scList");
		classtype=getIntent().getIntExtra("classtype",0);
		searchType = getIntent().getIntExtra(SEARCH_TYPE_KEY, 0);
		isWordTask=getIntent().getBooleanExtra("isWordTask",false);
		
		tag = (Tag)getIntent().getSerializableExtra("tag");
		profileType = (ProfileType)getIntent().getSerializableExtra("currentProfileType");
		labelId =getIntent().getStringExtra("labelId");
		year =getIntent().getStringExtra("year");
		materialsType =getIntent().getStringExtra("materialsType");

		classId =getIntent().getStringExtra("classId");
		projectCode =getIntent().getStringExtra("projectCode");
		schoolId =getIntent().getStringExtra("schoolId");
		sName =getIntent().getStringExtra("sName");
		stPublisher =getIntent().getStringExtra("stPublisher");
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void findViews() {
		
	}

	@Override
	protected void initViews() {
		// commitAllowingStateLoss lets the replace go through even after the activity state has
		// been saved, but the transaction is then lost if that state is later restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, new SearchHistoryFragment()).commitAllowingStateLoss();
	}

	@Override
	protected void bindListener() {
	}

	/**
	 * Starts nothing for SEARCH_TYPE_DEFAULT. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context,
	 * such as the application context, start the screen.
	 */
	public static void goSearchInputActivity(Context context, int searchType){
		if(searchType != SEARCH_TYPE_DEFAULT){
			Intent intent = new Intent(context, SearchInputActivity.class);
			intent.putExtra(SEARCH_TYPE_KEY, searchType);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Chooses the result screen by type and passes the static fields that screen needs. For
	 * example, type 4 opens SearchTaskAssignmentActivity with classId, projectCode, sName and
	 * stPublisher, while type 5 sends only the type and keyword. Types outside 1 to 7 start
	 * nothing.
	 */
	public static void goSearchResultActivity(Context context, int searchType, String keyWord){
				if (searchType == SEARCH_TYPE_CLASSES) {
					Intent intent = new Intent(context, SearchResultActivity.class);
					intent.putExtra(SEARCH_TYPE_KEY, searchType);
					intent.putExtra(SEARCH_KEY_WORD, keyWord);
					intent.putExtra("classtype", classtype);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else if (searchType == SEARCH_TYPE_PROFILE){
					Intent intent = new Intent(context, SearchResultActivity.class);
					intent.putExtra(SEARCH_TYPE_KEY, searchType);
					intent.putExtra(SEARCH_KEY_WORD, keyWord);
					intent.putExtra("tag", tag);
					intent.putExtra("currentProfileType", profileType);
					intent.putExtra("labelId", labelId);
					intent.putExtra("year", year);
					intent.putExtra("materialsType", materialsType);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else if(searchType == SEARCH_TYPE_CLASSES4SELECTED){
					// Unlike the other branches, type 3 passes its extras through a Bundle, omits
					// SEARCH_TYPE_KEY and sets no NEW_TASK flag. It therefore depends on context
					// being an Activity.
					Intent sra =new Intent();
					sra.setClass(context, SearchSelectClassActivity.class);
					Bundle bundle=new Bundle();
					// The cast requires the list held in scList to be Serializable; the list is
					// null if the launching intent carried no scList.
					bundle.putSerializable("scList", (Serializable) scList);				
					bundle.putString(SEARCH_KEY_WORD, keyWord);
					bundle.putBoolean("isWordTask",isWordTask);
					sra.putExtras(bundle);
					context.startActivity(sra);
				}else if(searchType == SEARCH_TYPE_TASK_ASSIGNMENT){
					Intent intent = new Intent(context, SearchTaskAssignmentActivity.class);
					intent.putExtra(SEARCH_TYPE_KEY, searchType);
					intent.putExtra(SEARCH_KEY_WORD, keyWord);
					intent.putExtra("classId", classId);
					intent.putExtra("projectCode", projectCode);
					intent.putExtra("sName", sName);
					intent.putExtra("stPublisher", stPublisher);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else if(searchType == SEARCH_TYPE_MYCOLLECT){
					Intent intent = new Intent(context, SearchMyCollectActivity.class);
					intent.putExtra(SEARCH_TYPE_KEY, searchType);
					intent.putExtra(SEARCH_KEY_WORD, keyWord);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else if(searchType== SEARCH_TYPE_PROFILE_SELEECT){
					Intent intent = new Intent(context, SearchSelectDatumActivity.class);
					intent.putExtra(SEARCH_TYPE_KEY, searchType);
					intent.putExtra(SEARCH_KEY_WORD, keyWord);
					intent.putExtra("schoolId", schoolId);
					intent.putExtra("projectCode", projectCode);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else if (searchType == SEARCH_TYPE_TESTACHIEVEMENT) {
					Intent intent = new Intent(context, SearchTestAchievementListActivity.class);
					intent.putExtra(SEARCH_TYPE_KEY, searchType);
					intent.putExtra(SEARCH_KEY_WORD, keyWord);
					intent.putExtra("classId", classId);
					intent.putExtra("stPublisher", stPublisher);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
	}
	
	/**
	 * Casts the history to the subclass that matches the type and returns its key. A history of a
	 * different subclass throws ClassCastException, and an unknown type returns an empty string.
	 */
	public static String getKeyContent(int searchType, SearchHistory searchHistory){
		String keyContant = "";
		switch (searchType) {
		case SEARCH_TYPE_CLASSES:
			keyContant = ((SearchClassesHistory)searchHistory).key;
			break;
		case SEARCH_TYPE_PROFILE:
			keyContant = ((SearchProFileHistory)searchHistory).key;
			break;
			case SEARCH_TYPE_CLASSES4SELECTED:
			keyContant = ((SearchClassesHistory)searchHistory).key;
			break;
		case SEARCH_TYPE_TASK_ASSIGNMENT:
			keyContant = ((SearchTaskAssignmentHistory)searchHistory).key;
			break;
		case SEARCH_TYPE_MYCOLLECT:
			keyContant = ((SearchMyCollectHistory)searchHistory).key;
			break;
		case SEARCH_TYPE_PROFILE_SELEECT:
			keyContant = ((SearchProFileHistory)searchHistory).key;
			break;
			case SEARCH_TYPE_TESTACHIEVEMENT:
				keyContant = ((SearchTestAchievementHistory)searchHistory).key;
				break;
		}
		return keyContant;
	}
	
	/**
	 * For a known type, the passed-in history is discarded and a fresh record of the matching
	 * subclass is built with the key. For example, type 6 gives a new SearchProFileHistory. For an
	 * unknown type the argument is returned unchanged.
	 */
	public static SearchHistory getSearchHistory(String key, SearchHistory searchHistory, int seacrhType){
		switch (seacrhType) {
		case SEARCH_TYPE_CLASSES:
			searchHistory = new SearchClassesHistory();
			((SearchClassesHistory)searchHistory).key = key;
			break;
		case SEARCH_TYPE_PROFILE:
			searchHistory = new SearchProFileHistory();
			((SearchProFileHistory)searchHistory).key = key;
			break;
			case SEARCH_TYPE_CLASSES4SELECTED:
			searchHistory = new SearchClassesHistory();
			((SearchClassesHistory)searchHistory).key = key;
			break;
		case SEARCH_TYPE_TASK_ASSIGNMENT:
			searchHistory = new SearchTaskAssignmentHistory();
			((SearchTaskAssignmentHistory)searchHistory).key = key;
			break;
		case SEARCH_TYPE_MYCOLLECT:
			searchHistory = new SearchMyCollectHistory();
			((SearchMyCollectHistory)searchHistory).key = key;
			break;
		case SEARCH_TYPE_PROFILE_SELEECT:
			searchHistory = new SearchProFileHistory();
			((SearchProFileHistory)searchHistory).key = key;
			break;
		case SEARCH_TYPE_TESTACHIEVEMENT:
			searchHistory = new SearchTestAchievementHistory();
			((SearchTestAchievementHistory)searchHistory).key = key;
			break;
		}
		return searchHistory;
	}
	
	/**
	 * Returns the history class for the type, using the same mapping as getSearchHistory, so
	 * callers can look up records of one type. For an unknown type the passed-in class is returned
	 * unchanged.
	 */
	public static Class<?> getaTypeClass(Class<?> aTypeClass, int seacrhType){
		switch (seacrhType) {
		case SEARCH_TYPE_CLASSES:
			aTypeClass = SearchClassesHistory.class;
			break;
		case SEARCH_TYPE_PROFILE:
			aTypeClass = SearchProFileHistory.class;
			break;
			case SEARCH_TYPE_CLASSES4SELECTED:
			aTypeClass = SearchClassesHistory.class;
			break;
		case SEARCH_TYPE_TASK_ASSIGNMENT:
			aTypeClass = SearchTaskAssignmentHistory.class;
			break;
		case SEARCH_TYPE_MYCOLLECT:
			aTypeClass = SearchMyCollectHistory.class;
			break;
		case SEARCH_TYPE_PROFILE_SELEECT:
			aTypeClass = SearchProFileHistory.class;
			break;
		case SEARCH_TYPE_TESTACHIEVEMENT:
			aTypeClass = SearchTestAchievementHistory.class;
			break;
		}
		return aTypeClass;
	}
	
	/**
	 * Loads the hint text from string resources. Types 1 and 3 share one hint, as do types 2 and
	 * 6, and an unknown type gives an empty string.
	 */
	public static String initSearchHint(int searchType, Context con){
		String searchHintContent = "";
		switch (searchType) {
		case SEARCH_TYPE_CLASSES:
			searchHintContent = con.getResources().getString(R.string.search_hint_classes);
			break;
		case SEARCH_TYPE_PROFILE:
			searchHintContent = con.getResources().getString(R.string.search_hint_profile);
			break;
			case SEARCH_TYPE_CLASSES4SELECTED:
			searchHintContent = con.getResources().getString(R.string.search_hint_classes);
			break;
		case SEARCH_TYPE_TASK_ASSIGNMENT:
			searchHintContent = con.getResources().getString(R.string.search_hint_task_assignment);
			break;
		case SEARCH_TYPE_MYCOLLECT:
			searchHintContent = con.getResources().getString(R.string.search_hint_mycollect);
			break;
		case SEARCH_TYPE_PROFILE_SELEECT:
			searchHintContent = con.getResources().getString(R.string.search_hint_profile);
			break;
		case SEARCH_TYPE_TESTACHIEVEMENT:
			searchHintContent = con.getResources().getString(R.string.search_hint_test_achievement);
			break;
		}
		return searchHintContent;
	}
}
