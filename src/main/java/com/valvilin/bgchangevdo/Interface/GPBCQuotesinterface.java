package com.valvilin.bgchangevdo.Interface;

public interface GPBCQuotesinterface {
    /**
     * category is the text of the tapped entry (a whole quote in GPBCQuotes_Activity).
     */
    void categaryselected(String category);
}
