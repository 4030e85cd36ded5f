package com.drasato.studybroad.search.model;

/**
 * A search term of the 资料 search; equal terms are the same entry.
 */
public class SearchProFileHistory extends SearchHistory {

	public String key;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		return key == null ? ((SearchProFileHistory) o).key == null : key.equals(((SearchProFileHistory) o).key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
