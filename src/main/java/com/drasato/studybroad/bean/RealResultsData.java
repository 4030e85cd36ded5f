/*
 * Score payload: Data holds the highest total score and a list of items, each holding one exam's
 * section scores, date, type, image and owner fields.
 */
package com.drasato.studybroad.bean;

import java.util.List;

public class RealResultsData{


	/**
	 * Both inner classes are non-static, so each instance needs an enclosing RealResultsData.
	 */
	public  class ScoreItem{
		public String createTime;
		public String createdBy;
		public String essayAnaylsisScore;
		public String essayReadScore;
		public String essayWriteScore;
		/**
		 * examDate and openEssay are boxed and may be null, while isOwn is a primitive that
		 * defaults to 0.
		 */
		public Long examDate;
		public String examType;
		public String id;
		public String imgUrl;
		public String isActive;
		public int isOwn;
		public String listenScore;
		public String mathScore;
		public String modifyTime;
		public Integer openEssay;
		public String projectCode;
		public String readScore;
		public String readWriteScore;
		public String reportImgName;
		public String speakScore;
		public String totalScore;
		public String uid;
		public String writeScore;
	}

	public class ResultData{
		/**
		 * maxTotalScore is a Float, whereas each item's totalScore is text.
		 */
		public Float maxTotalScore;
		public List<ScoreItem> scoreList;
	}

	public ResultData Data;

}
