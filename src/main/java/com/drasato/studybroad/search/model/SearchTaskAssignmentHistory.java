package com.drasato.studybroad.search.model;

/**
 * A search term of the 任务作业 search.
 */
public class SearchTaskAssignmentHistory extends SearchHistory {
}
