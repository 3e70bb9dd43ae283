/*
 * Shows one row per PhotoFilter constant, labelled with the constant's name, and hands the tapped
 * constant to the listener. Binding and clicking both index the same cached array. So row i always
 * stands for the constant at ordinal i, and the row count equals the number of constants.
 */
package com.valvilin.bgchangevdo.filters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Interface.GPBCFilterListener;
import com.valvilin.bgchangevdo.R;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * One cell per photo filter, showing the filter's name; a click reports that filter.
 */
public class GPBCFilterViewAdapter extends RecyclerView.Adapter<GPBCFilterViewAdapter.ViewHolder> {

    /**
     * Cached once for the class, because values() returns a fresh copy on every call.
     */
    private static final PhotoFilter[] FILTERS = PhotoFilter.values();
    private GPBCFilterListener mFilterListener;

    public GPBCFilterViewAdapter(GPBCFilterListener filterListener) {
        mFilterListener = filterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtFilterName.setText(FILTERS[position].name());
    }

    @Override
    public int getItemCount() {
        return FILTERS.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFilterName;

        ViewHolder(View itemView) {
            super(itemView);
            txtFilterName = itemView.findViewById(R.id.txtFilterName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position indexes the same array that onBindViewHolder used, so
                    // the reported filter matches the label the user tapped.
                    mFilterListener.onFilterSelected(FILTERS[getLayoutPosition()]);
                }
            });
        }
    }
}
