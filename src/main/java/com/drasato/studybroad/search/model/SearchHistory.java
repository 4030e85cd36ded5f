/*
 * A value type whose identity is its key together with its exact runtime class, so each subclass's
 * terms stay apart.
 */
package com.drasato.studybroad.search.model;

/**
 * Base of the search-history entities; each search screen stores its terms in its own subclass
 * (own table). Entries of one kind with equal terms are the same entry.
 */
public class SearchHistory {

	public String key;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Classes must match exactly: a SearchClassesHistory and a SearchProFileHistory with the
		// key "ielts" are not equal.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		return key == null ? ((SearchHistory) o).key == null : key.equals(((SearchHistory) o).key);
	}

	@Override
	public int hashCode() {
		// Agrees with equals, and a null key hashes to 0.
		return key == null ? 0 : key.hashCode();
	}
}
