package com.drasato.studybroad.search.model;

/**
 * Base of the search-history entities; each search screen stores its terms in its own subclass
 * (own table), with the term in the subclass's key field.
 */
public class SearchHistory {
}
