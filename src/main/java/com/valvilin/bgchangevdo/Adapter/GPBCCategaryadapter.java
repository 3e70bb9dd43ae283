/*
 * Lists category names from a string array as tappable rows and passes the name of a tapped row to
 * a GPBCQuotesinterface through categaryselected. The array given to the constructor supplies both
 * the row count and the row text, so row i shows and reports categarylist[i].
 */
package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Interface.GPBCQuotesinterface;
import com.valvilin.bgchangevdo.R;

    public class GPBCCategaryadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private GPBCQuotesinterface GPBCQuotesinterface;
        private Context mcontext;
        /**
         * Starts as an empty array with length 0; the constructor replaces it with the caller's
         * array.
         */
        private String[] categarylist = new String[0];


        public GPBCCategaryadapter(Context context, String[] categlist, GPBCQuotesinterface quotesfov) {

            this.mcontext = context;
            this.categarylist = categlist;
            this.GPBCQuotesinterface = quotesfov;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mcontext);

        View mView = mInflater.inflate(R.layout.categaryitemlayout, parent, false);

        return new Item(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

                // This cast holds because onCreateViewHolder only ever creates Item holders.
                final Item item = (Item) holder;
                 item.categarytext.setText(categarylist[position]);
                 // The click is set on the row container rather than on the label, so a tap
                 // anywhere in the row counts.
                 item.categaryitem.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Log.d("ContentValues", " inside categary adapter click");
                         if (GPBCQuotesinterface != null) {
                             Log.d("ContentValues", " inside categary adapter click interface");
                             // Sends the category name itself rather than its position.
                             GPBCQuotesinterface.categaryselected(categarylist[position]);
                         }
                     }
                 });
    }

@Override
            public int getItemCount() {
        return categarylist.length;
    }


    /**
     * Holds the label and the row container that receives the clicks.
     */
    public class Item extends RecyclerView.ViewHolder {
        TextView categarytext;
        LinearLayout categaryitem;

        public Item(View mView) {
            super(mView);
            categarytext = mView.findViewById(R.id.categarytext);
            categaryitem = mView.findViewById(R.id.categaryitem);

        }
    }

}
