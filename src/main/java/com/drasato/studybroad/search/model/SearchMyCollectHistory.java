package com.drasato.studybroad.search.model;

/**
 * A search term of the 我的收藏 search.
 */
public class SearchMyCollectHistory extends SearchHistory {
}
