// Stand-in for the Baidu map SDK's SearchResult: the outcome of a search, read through its error field.
package com.baidu.mapapi.search.core;

/**
 * Base of the search results.
 */
public class SearchResult {

    /**
     * Outcome of a search.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
