/*
 * Holds two spelling strings that start empty rather than null, so they can be matched without
 * null checks.
 */
package com.drasato.studybroad.ui.studentmodule.bean;

import java.io.Serializable;

/**
 * Pinyin initials (simpleSpell) and full pinyin (wholeSpell) of a sort key.
 */
public class SortToken implements Serializable {
	public String simpleSpell = "";
	public String wholeSpell = "";
}
