/*
 * Shows fragment_quotes_fragment unchanged. The fragment keeps no state and attaches no listeners,
 * so all its behaviour comes from that layout.
 */
package com.valvilin.bgchangevdo.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvilin.bgchangevdo.R;

public class GPBCQuotes_fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quotes_fragment, container, false);
    }



}
