package com.drasato.studybroad.search.model;

/**
 * A search term of the 班级 search.
 */
public class SearchClassesHistory extends SearchHistory {
}
