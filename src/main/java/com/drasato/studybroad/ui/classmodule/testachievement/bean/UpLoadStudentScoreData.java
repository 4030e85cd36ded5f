package com.drasato.studybroad.ui.classmodule.testachievement.bean;

import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.bean.RecordData;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:   批阅数据
 */
public class UpLoadStudentScoreData {

    /** 成绩 */
    public String score;
    /** 评语 */
    public String comment;
    /** 是否保密 */
    public int secrecy;
    /** 学生id */
    public String studentId;
    /** 作业id */
    public int midwkTestId;

    /** 语音总上传名称 */
    public String fileId;
    /** 批阅图片 */
    public List<PictureData> pic = new ArrayList<>();
    /** 批阅语音 */
    public List<RecordData> audio = new ArrayList<>();
    /** 批阅语音时长 */
    public List<Integer> audioDurations = new ArrayList<>();

}
