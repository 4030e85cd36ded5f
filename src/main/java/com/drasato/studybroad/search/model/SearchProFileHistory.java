package com.drasato.studybroad.search.model;

/**
 * A search term of the 资料 search.
 */
public class SearchProFileHistory extends SearchHistory {
}
