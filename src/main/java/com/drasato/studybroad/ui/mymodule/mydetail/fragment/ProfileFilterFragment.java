/*
 * Presents three single-choice grids (file type, year, and subcategories fetched from the server)
 * and remembers the current pick in each so a host can read them back as request parameters. The
 * CategoryTitle argument supplies the category id and project code used for the subcategory
 * request. init builds the fixed file-type list, initViews builds the year list, wires the grids
 * and starts loadData, and onSuccessData fills the subject grid once the response arrives. The
 * getXxxParam methods turn the selections into ids, with an empty id meaning "all".
 */
package com.drasato.studybroad.ui.mymodule.mydetail.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BasePageFragment;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.FileType;
import com.drasato.studybroad.ui.mymodule.mydetail.adapter.CategoryAdapter;
import com.drasato.studybroad.ui.mymodule.mydetail.adapter.FileTypeAdapter;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.Category;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.CategoryTitle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFilterFragment extends BasePageFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


	//定义控件
	private FileTypeAdapter     fileTypeAdapter;
	private FileTypeAdapter     yearAdapter;
	private CategoryAdapter     categoryAdapter;
	private RequestEngineImpl   uei;

	private String typeCode;//请求参数主项分类id

	private String projectCode;//课程的code

	/**
	 * Set from the fragment arguments in getIntentvalue; initViews reads its title and
	 * getCategoryParam reads its title and project code, so both need getIntentvalue to have run
	 * first.
	 */
	CategoryTitle    item;
	FileType         currentSelectFileType;
	FileType         currentSelectYear;
	/**
	 * Runs at construction, so the "all" category counts as selected before any categories load;
	 * getCategoryParam checks only its empty Id, not whether it is the same instance that sits in
	 * the list.
	 */
	Category         currentSelectCategory = getCategory();
	List<Category>  dataCategory;//数据源
	List<FileType> dataFileType;//获取数据源
	List<FileType> dataYear;//获取数据源


	@BindView(R.id.gv_file_type)
	GridView gv_file_type;
	@BindView(R.id.gv_year)
    GridView gv_year;
	@BindView(R.id.rlt_subject)
    RelativeLayout rlt_subject;
	@BindView(R.id.gv_subject)
    GridView gv_subject;
	@BindView(R.id.rlt_year)
    RelativeLayout rlt_year;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_profile_filter;
	}

	@Override
	protected void getIntentvalue() {
		// The arguments must hold a serializable CategoryTitle under this key; otherwise item is
		// null and reading its fields on the next line throws.
		item = (CategoryTitle) getArguments().getSerializable("CategoryTitle");
		typeCode = item.categoryId;
		projectCode = item.projectCode;
	}

	@Override
	protected void init() {
		uei = RequestEngineImpl.getInstance();
		dataFileType = getFileTypeData();
		// Index 0 is the "all" entry with an empty id, so by default getFileTypeParam returns an
		// empty string.
		currentSelectFileType = dataFileType.get(0);
	}

	@Override
	protected void findViews() {
		ButterKnife.bind(this,getView());
	}

	@Override
	public void initViews() {
		fileTypeAdapter = new FileTypeAdapter(getActivity());
		gv_file_type.setAdapter(fileTypeAdapter);
		gv_file_type.setOnItemClickListener(this);
		fileTypeAdapter.setData(dataFileType);
		fileTypeAdapter.setSelectedFileType(currentSelectFileType);

		// The year list is rebuilt from the current calendar each time the views are set up; entry
		// 0 is "all" again.
		dataYear = getYearData();
		currentSelectYear = dataYear.get(0);
		yearAdapter = new FileTypeAdapter(getActivity());
		gv_year.setAdapter(yearAdapter);
		gv_year.setOnItemClickListener(this);
		yearAdapter.setData(dataYear);
		yearAdapter.setSelectedFileType(currentSelectYear);

		categoryAdapter = new CategoryAdapter(getActivity());
		gv_subject.setAdapter(categoryAdapter);
		// The year row is shown only when the title equals this exact string; for any other title
		// it is hidden, but currentSelectYear is still set.
		if("考情回顾".equals(item.categoryTitle)){
			rlt_year.setVisibility(View.VISIBLE);
		}else{
			rlt_year.setVisibility(View.GONE);
		}
		loadData();
	}

	@Override
	protected void bindListener() {
		gv_subject.setOnItemClickListener(this);
	}

	/**
	 * 加载二级分类
	 */
	public void loadData() {
		// This fragment is passed as the callback, so the reply comes back through onSuccessData
		// or onFailure.
		uei.getCatetorys(getActivity(), projectCode, typeCode,this,"");
	}

	@Override
	public void onFailure(String type, String infomation) {

	}

	@Override
	public void onSuccessData(String response, String type, String parameters) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optJSONArray yields null when "Data" is absent or is not an array; dataCategory then
			// keeps whatever value it already had.
			JSONArray respData = jsonObject.optJSONArray("Data");
			if (respData != null) {
				Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
				//将json中JSONArray字符串转换成对应的集合
				dataCategory = gson.fromJson(respData.toString(), new TypeToken<ArrayList<Category>>() {}.getType());
			}
			if(dataCategory != null && dataCategory.size()>0){
				rlt_subject.setVisibility(View.VISIBLE);
				// Putting the "all" entry at index 0 keeps grid positions equal to list indexes,
				// which onItemClick relies on.
				dataCategory.add(0,getCategory());
				categoryAdapter.setData(dataCategory);
				categoryAdapter.setSelectedCategory(currentSelectCategory);
			}else{
				rlt_subject.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// One listener serves all three grids and dispatches on the parent's view id; each branch
		// updates the adapter highlight and the stored selection together so the parameter matches
		// what the user sees.
		switch (parent.getId()){
			case R.id.gv_file_type:
				fileTypeAdapter.setSelectedFileType(dataFileType.get(position));
				currentSelectFileType = dataFileType.get(position);
				break;
			case R.id.gv_year:
				yearAdapter.setSelectedFileType(dataYear.get(position));
				currentSelectYear = dataYear.get(position);
				break;
			case R.id.gv_subject:
				categoryAdapter.setSelectedCategory(dataCategory.get(position));
				currentSelectCategory = dataCategory.get(position);
				break;
		}
	}

	/**
	 * 获取一个默认的Category(全部分类)
	 */
	public static Category getCategory() {
		Category category = new Category();
		category.Name = "全部";
		// An empty Id marks the "all" choice; getCategoryParam detects it with TextUtils.isEmpty.
		category.Id = "";
		return category;
	}

	/**
	 * 获取文件类型数据
	 */
	public static List<FileType> getFileTypeData(){
		List<FileType> data = new ArrayList<FileType>();
		// Seven fixed entries: index 0 is "all" with an empty id, and only the video entry has an
		// id that differs from its label.
		for (int i = 0; i < 7; i++) {
			FileType fileType = new FileType();
			switch (i){
				case 0:
					fileType.fileType = "全部";
					fileType.id = "";
					break;
				case 1:
					fileType.fileType = "excel";
					fileType.id = "excel";
					break;
				case 2:
					fileType.fileType = "word";
					fileType.id = "word";
					break;
				case 3:
					fileType.fileType = "ppt";
					fileType.id = "ppt";
					break;
				case 4:
					fileType.fileType = "pdf";
					fileType.id = "pdf";
					break;
				case 5:
					fileType.fileType = "mp3";
					fileType.id = "mp3";
					break;
				case 6:
					fileType.fileType = "视频";
					fileType.id = "video";
					break;
			}
			data.add(fileType);
		}
		return data;
	}
	/**
	 * 获取年份数据
	 */
	public static List<FileType> getYearData(){
		List<FileType> data = new ArrayList<FileType>();
		//获取当前年份
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);

		//这里只显示五个，第一个为全部
		for (int i = 0; i < 5; i++) {
			FileType year = new FileType();
			switch (i){
				case 0:
					year.fileType = "全部";
					year.id = "";
					break;
				case 1:
					year.fileType = (currentYear-3)+"";
					year.id = (currentYear-3)+"";
					break;
				case 2:
					year.fileType = (currentYear-2)+"";
					year.id = (currentYear-2)+"";
					break;
				case 3:
					year.fileType = (currentYear-1)+"";
					year.id = (currentYear-1)+"";
					break;
				case 4:
					year.fileType = currentYear+"";
					year.id = currentYear+"";
					break;
			}
			data.add(year);
		}
		return data;
	}

	public String getFileTypeParam(){
		return currentSelectFileType.id;
	}

	public String getYearParam(){
		// currentSelectYear is first set in initViews, so this is only valid once the views have
		// been set up.
		return currentSelectYear.id;
	}

	public String getCategoryParam(){
		String id = "";
		// With categories loaded and "all" chosen, every loaded id is joined; because entry 0 has
		// an empty Id the result starts with a comma, for example ids "", "7", "9" give ",7,9".
		if(dataCategory != null && dataCategory.size() > 0){
			if(TextUtils.isEmpty(currentSelectCategory.Id)){
				id = getShowContent(dataCategory);
			}else{
				id = currentSelectCategory.Id;
			}
		}else{
			// When no categories were loaded, a fixed id is chosen from the project code and the
			// title; any combination not listed leaves the id empty.
			if (projectCode.equals("1515")) {
				if ("留学".equals(item.categoryTitle)) {
					id = "1005";
				}
			} else if (projectCode.equals("0145")) {
				if ("留学".equals(item.categoryTitle)) {
					id = "1006";
				}
			}else if (projectCode.equals("0145")) {
				if ("文史阅读".equals(item.categoryTitle)) {
					id = "2426";
				} else if ("核心词汇".equals(item.categoryTitle)) {
					id = "2427";
				} else if ("留学".equals(item.categoryTitle)) {
					id = "2428";
				}
			}
		}
		return id;
	}

	//拼接所有分类的Id，以逗号分隔
	public String getShowContent(List<Category> mMultiSelected) {
		StringBuilder sb = new StringBuilder();
		if (mMultiSelected != null && mMultiSelected.size() > 0) {
			// Comma goes after each entry except the last, so there is no trailing comma; a null
			// or empty list gives "".
			for (int i = 0; i < mMultiSelected.size(); i++) {
				if (i == mMultiSelected.size() - 1) {
					sb.append((mMultiSelected.get(i)).Id);
				} else {
					sb.append((mMultiSelected.get(i)).Id + ",");
				}
			}
		}
		return sb.toString();
	}
}
