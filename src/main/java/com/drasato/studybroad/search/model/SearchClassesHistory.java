package com.drasato.studybroad.search.model;

/**
 * A search term of the 班级 search; equal terms are the same entry.
 */
public class SearchClassesHistory extends SearchHistory {

	public String key;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		return key == null ? ((SearchClassesHistory) o).key == null : key.equals(((SearchClassesHistory) o).key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
