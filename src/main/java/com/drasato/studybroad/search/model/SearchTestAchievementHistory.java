package com.drasato.studybroad.search.model;

/**
 * A search term of the 测试成绩 search; equal terms are the same entry.
 */
public class SearchTestAchievementHistory extends SearchHistory {

	public String key;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		return key == null ? ((SearchTestAchievementHistory) o).key == null : key.equals(((SearchTestAchievementHistory) o).key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
