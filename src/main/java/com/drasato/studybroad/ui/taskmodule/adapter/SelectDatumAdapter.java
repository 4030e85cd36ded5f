/*
 * Lists SelectDatumData materials with a type icon, name and author, and lets each row's preview
 * area open the material. Preview routing depends on the storage point: "2" opens a detail screen,
 * while "1" opens an audio screen for mp3 or wav files and otherwise asks the server for a
 * download address. The adapter is itself the callback for that request, and onSuccessData turns
 * the response into a PDF reader launch. Rows are recycled through a Holder kept as the view tag.
 */
package com.drasato.studybroad.ui.taskmodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.SelectDatumData;
import com.drasato.studybroad.customview.PDFReadActivity;
import com.drasato.studybroad.network.RequestCallBackInterface;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.FileType;
import com.drasato.studybroad.ui.mymodule.mydetail.activity.Mp3DetailActivity;
import com.drasato.studybroad.ui.mymodule.video.DataPublicclassDetailTestActivity;

import java.util.HashMap;
import java.util.List;

public class SelectDatumAdapter extends BaseAdapter implements RequestCallBackInterface {
	private Context context;
	private List<SelectDatumData> sdlist;

	class Holder {
		public ImageView iv_detum_type;
		public TextView tv_datum_name;
		public TextView tv_datum_author;
		public View rl_preview;
	}


	public SelectDatumAdapter(Context context, List<SelectDatumData> sdlist) {
		this.context = context;
		this.sdlist = sdlist;
	}

	@Override
	public int getCount() {
		return sdlist.size();
	}

	@Override
	public Object getItem(int position) {
		return sdlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_datum, null);

			holder.iv_detum_type = (ImageView) convertView.findViewById(R.id.iv_detum_type);

			holder.tv_datum_name = (TextView) convertView.findViewById(R.id.tv_datum_name);
			holder.tv_datum_author = (TextView) convertView.findViewById(R.id.tv_datum_author);
			holder.rl_preview = convertView.findViewById(R.id.rl_preview);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Type matching is case-sensitive: "mp4" and uppercase "FLV" map to the video icon, and
		// the other types are lowercase. An unmatched type sets no icon.
		if(sdlist.get(position).getFileType().equals("mp4") || sdlist.get(position).getFileType().equals("FLV")){
			holder.iv_detum_type.setImageResource(R.drawable.video_icon);
		}else if(sdlist.get(position).getFileType().equals("docx")){
			holder.iv_detum_type.setImageResource(R.drawable.word_icon);
		}else if(sdlist.get(position).getFileType().equals("ppt") || sdlist.get(position).getFileType().equals("pptx")){
			holder.iv_detum_type.setImageResource(R.drawable.ppt_icon);
		}else if(sdlist.get(position).getFileType().equals("xlsx")){
			holder.iv_detum_type.setImageResource(R.drawable.excel_icon);
		}else if(sdlist.get(position).getFileType().equals("mp3")){
			holder.iv_detum_type.setImageResource(R.drawable.voicetwo_icon);
		}else if(sdlist.get(position).getFileType().equals("pdf")){
			holder.iv_detum_type.setImageResource(R.drawable.pdf_icon);
		}
		holder.tv_datum_name.setText(sdlist.get(position).getName());
		holder.tv_datum_author.setText(sdlist.get(position).getNickName());
		// The position is stored in the tag so that the listener, which is replaced on every bind,
		// looks up the row at click time.
		holder.rl_preview.setTag(position);
		holder.rl_preview.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				SelectDatumData sd = sdlist.get((Integer) v.getTag());

				if(sd != null){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					String storePoint = sd.getStorePoint();
					String stid = sd.getMate_ID();

					// Storage point "2" sends the same Mate_ID under both the Mate_ID and ST_ID
					// keys, plus isFromTask, to the detail screen. A storage point other than "2"
					// or "1" does nothing.
					if(storePoint.equals("2")){
						bundle.putString("Mate_ID", stid);
						bundle.putString("ST_ID", stid);
						bundle.putString("fileName", sd.getName());
						intent.putExtra("isFromTask", true);
						intent.putExtras(bundle);
						intent.setClass(context, DataPublicclassDetailTestActivity.class);
						context.startActivity(intent);
					}else if(storePoint.equals("1")){
						String type = sd.getFileType();
						if(type.equals("mp3") || type.equals("wav")){
							bundle.putString("ST_ID", stid);
							bundle.putString("fileName", sd.getName());
							intent.setClass(context, Mp3DetailActivity.class);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}else{

							// Other files stored at point "1" need a server lookup first, and the
							// result arrives in onSuccessData.
							getFileHash(stid);

						}
					}


				}



			}
		});


		return convertView;
	}

	/**
	 * Failures and error responses are ignored, so a failed lookup shows the user no message.
	 */
	@Override
	public void onFailure(String type, String infomation) {

	}

	@Override
	public void onSuccessData(String result, String type, String url) {
		switch (type) {
			case "获取文件下载地址":
				// An empty body is ignored silently. A parsed response without Data.gkMap shows a
				// not-found tip instead.
				if(!TextUtils.isEmpty(result)){
					FileType fileType = GsonUtils.getEntity(result, FileType.class);
					if(fileType != null && fileType.Data != null && fileType.Data.gkMap != null){
						// The file name is passed both as the title and as the file name, together
						// with the full path, the hash and the request url reported by the
						// callback.
						PDFReadActivity.actionStartPdfReadActivity(context,fileType.Data.gkMap.getFilename(),fileType.Data.gkMap.getFullpath(),fileType.Data.gkMap.getFilename(),fileType.Data.gkMap.getFilehash(),url);
					}else{
						Tips.tipShort(context,"没找着当前文件");
					}
				}
				break;

		}
	}


	@Override
	public void onErrorRsp(String info, String type) {

	}
	private void getFileHash(String mateId) {
		HashMap<String, Object> para = new HashMap<>();
		para.put("mateId", mateId);
		RequestEngineImpl.getInstance().getFileDownloadUrl(context, para, this, mateId);
	}


}
