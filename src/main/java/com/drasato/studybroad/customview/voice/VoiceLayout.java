/*
 * Shows a vertical list of voice recordings, one inflated Mp3PlayerView per RecordData, and keeps
 * a parallel list of the RecordData in insertion order. Each player reports play and delete clicks
 * back through VoiceClickListener using a 1-based position. That position indexes both the data
 * list and the player children found by getAllVoices, so items are expected to be added only
 * through addVoiceItem. Deleting asks for confirmation, then pauses playback, deletes the
 * recording's files, removes the view and renumbers the rest. Play clicks notify an optional
 * VoicePlayClickListener and pause the other players.
 */
package com.drasato.studybroad.customview.voice;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.RecordData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceLayout extends LinearLayout implements Mp3PlayerView.VoiceClickListener {
	private Context context;
	/**
	 * Compared against the 1-based position in playVoiceClick; 0 matches no player.
	 */
	private int currentClickIndex=0;//当前播放的位置

	/**
	 * Kept in the same order as the Mp3PlayerView children so that position-1 selects matching
	 * entries in both.
	 */
	private ArrayList<RecordData> taskAudios=new ArrayList<>();


	public VoiceLayout(Context context) {
		super(context);
		this.context=context;
	}

	public VoiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public VoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {

	}

	public ArrayList<RecordData> getTaskAudios() {
		return taskAudios;
	}

	/**
	 * The view is added before renumbering, so a new item always gets the next number, e.g. the
	 * third item added gets index 3.
	 */
	public void addVoiceItem(RecordData audio,boolean canDel){
		Mp3PlayerView taskVoice= (Mp3PlayerView) View.inflate(context, R.layout.mp3player,null);
		taskVoice.setData(audio,canDel,this);
		addView(taskVoice);
		taskAudios.add(audio);
		setVoiceIndex();
	}

	/**
	 * Clears only the data list; the player views are left in the layout.
	 */
	public void removeAllAudio() {
		taskAudios.clear();
	}

	/**
	 * Numbers players from 1 in child order; run after every add or remove so positions reported
	 * back stay in step with taskAudios.
	 */
	private void setVoiceIndex(){
		List<Mp3PlayerView> voices=getAllVoices();
		for (int j = 0; j <voices.size(); j++) {
			voices.get(j).setIndex(j+1);
		}
	}
	public void setVoiceCanDel(boolean canDel){
		List<Mp3PlayerView> voices=getAllVoices();
		for (int j = 0; j <voices.size(); j++) {
			voices.get(j).setCanDel(canDel);
		}
	}

	@NonNull
	private List<Mp3PlayerView> getAllVoices() {
		List<Mp3PlayerView> voices=new ArrayList<>();
		for (int i=0;i<getChildCount();i++){
			View view=getChildAt(i);
			if (view instanceof Mp3PlayerView){
				voices.add((Mp3PlayerView) view);
			}
		}
		return voices;

	}

	@Override
	public void delVoiceClick(final int position) {
		android.support.v7.app.AlertDialog.Builder  builder = new android.support.v7.app.AlertDialog.Builder(context);
		builder.setTitle("提示").setMessage("确定移除本条语音？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pauses playback before the item and its files are removed.
						pauseAllVoice();
						// The data and view are both read before the list entry is removed, e.g.
						// deleting position 2 of 3 takes index 1 from each, and renumbering then
						// gives the remaining players 1 and 2.
						RecordData audio=taskAudios.get(position-1);
						Mp3PlayerView task_voice=(Mp3PlayerView) getAllVoices().get(position-1);
						taskAudios.remove(position-1);
                        FileUtils.deleteAllFilesOfDir(new File(audio.getRecordPath()));
						removeView(task_voice);
						setVoiceIndex();
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();// 取消弹出框
					}
				});
		builder.create().show();	}

	@Override
	public void playVoiceClick(int position) {
		if (listener!=null)
			listener.voicePlay();
		// When the clicked player matches currentClickIndex nothing else is paused.
		if (currentClickIndex==position){
		}else {
			List<Mp3PlayerView> voices=getAllVoices();
			for (int i=0;i<voices.size();i++){
				Mp3PlayerView voiceView=voices.get(i);
				// Position is 1-based, so the clicked player is at i == position-1 and keeps
				// playing.
				if (i!=position-1) {
					voiceView.pause();
				}
			}
		}
	}

	public void pauseAllVoice(){
		List<Mp3PlayerView> voices=getAllVoices();
		for (int i=0;i<voices.size();i++){
			Mp3PlayerView voiceView=voices.get(i);
			voiceView.pause();
		}
	}

	VoicePlayClickListener listener;

	public void addVoicePlayClickListener(VoicePlayClickListener listener){
		this.listener=listener;
	}


	public interface VoicePlayClickListener{
		void voicePlay();
	}
}
