/*
 * Serializable category record; CategoryAdapter displays Name and selects by it.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.bean;

import java.io.Serializable;

public class Category implements Serializable {
	public String Id;
	public String Code;
	public String Name;
	public String explains;
}
