/*
 * Public fields named after the reply's keys; renaming Code or Name breaks mapping.
 */
package com.drasato.studybroad.bean;

/**
 * One project of /Home/queryProjectList (same shape as mydetail.bean.Tag).
 */
public class Project {
	public String Code;
	public String Name;
	public String explains;
}
