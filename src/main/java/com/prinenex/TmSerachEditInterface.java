package com.prinenex;

/**
 * Callback carrying the current page, total pages and the search filters.
 */
public interface TmSerachEditInterface {
    void onClick(int currentPage, int TotalPage, String applicationDate, String applicantName);
}
