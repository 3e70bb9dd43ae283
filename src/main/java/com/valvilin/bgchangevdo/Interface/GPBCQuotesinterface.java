package com.valvilin.bgchangevdo.Interface;

public interface GPBCQuotesinterface {
    /**
     * category is the selected quote category name.
     */
    void categaryselected(String category);
}
