/*
 * Serializable tag record with a code, display name and explanation text.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.bean;

import java.io.Serializable;

public class Tag implements Serializable {
	public String Code;
	public String Name;
	public String explains;
}
