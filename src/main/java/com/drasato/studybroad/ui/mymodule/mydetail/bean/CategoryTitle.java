/*
 * Serializable holder pairing a category id and title with a project code.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.bean;

import java.io.Serializable;

public class CategoryTitle implements Serializable {
	public String categoryId;
	public String categoryTitle;
	public String projectCode;
}
