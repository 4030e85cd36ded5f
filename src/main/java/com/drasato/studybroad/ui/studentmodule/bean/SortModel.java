/*
 * Extends Student with three public sort fields, all null until set; StudentSortAdapter reads
 * sortLetters for its letter headers.
 */
package com.drasato.studybroad.ui.studentmodule.bean;

/**
 * A student with the keys the A-Z list sorts and searches by.
 */
public class SortModel extends Student {
	public String sortKey;
	public String sortLetters;
	public SortToken sortToken;
}
