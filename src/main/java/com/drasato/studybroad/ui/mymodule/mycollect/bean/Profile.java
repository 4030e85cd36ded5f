/*
 * Serializable record of one material entry in public fields. ProfileAdapter displays realName,
 * materialsName and fileType, and uses mate_ID with storePoint to find local copies.
 */
package com.drasato.studybroad.ui.mymodule.mycollect.bean;

import java.io.Serializable;

public class Profile  implements Serializable
{
	public String Name;// 文件名称
	public String createTime;// 文件创建时间
	public String fileType;// 文件类型

    /**
     * 老师 教学名称
     */
	public String nickName;
    /**
     * 学生 老师名称
     */
    public String realName;
	public String mate_ID;
    public String RoleID;
    public String url;
    //资源名称
    public String materialsName;
    /***
     * 0表示未收藏，1表示已收藏
     * */
    public String storePoint;
}
