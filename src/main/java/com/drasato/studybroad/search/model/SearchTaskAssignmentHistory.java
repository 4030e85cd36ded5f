package com.drasato.studybroad.search.model;

/**
 * A search term of the 任务作业 search; equal terms are the same entry.
 */
public class SearchTaskAssignmentHistory extends SearchHistory {

	public String key;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		return key == null ? ((SearchTaskAssignmentHistory) o).key == null : key.equals(((SearchTaskAssignmentHistory) o).key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
