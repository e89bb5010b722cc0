// Stand-in for com.baidu.mapapi.search.core.SearchResult of the Baidu map SDK: the outcome of a
// search, error NO_ERROR when it found something.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
