package com.drasato.studybroad.search.model;

/**
 * A search term of the 测试成绩 search.
 */
public class SearchTestAchievementHistory extends SearchHistory {
}
