/*
 * Builds the editor's tool strip from two parallel arrays, one of labels and one of icon
 * resources, with one cell per entry. A tap turns the cell's layout position into a GPBCToolType
 * by ordinal. So the two arrays and the enum must list the tools in the same order. For example,
 * position 3 binds "Filter" with the filter icon and reports FILTER.
 */
package com.valvilin.bgchangevdo.tools;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilin.bgchangevdo.R;

/**
 * Tool strip: one cell (icon and name) per tool; a click reports the cell's tool type.
 */
public class GPBCEditingToolsAdapter extends RecyclerView.Adapter<GPBCEditingToolsAdapter.ViewHolder> {

    /**
     * NAMES sets the item count, so ICONS needs at least as many entries; otherwise binding a cell
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] NAMES = {"Brush", "Text", "Eraser", "Filter", "Emoji", "Sticker"};
    private static final int[] ICONS = {R.drawable.ic_tool_brush, R.drawable.ic_tool_text,
            R.drawable.ic_tool_eraser, R.drawable.ic_tool_filter, R.drawable.ic_tool_emoji,
            R.drawable.ic_tool_sticker};
    private OnItemSelected mOnItemSelected;

    public GPBCEditingToolsAdapter(OnItemSelected onItemSelected) {
        mOnItemSelected = onItemSelected;
    }

    /**
     * Called once per tap with the tool of the tapped cell.
     */
    public interface OnItemSelected {
        void onToolSelected(GPBCToolType toolType);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtTool.setText(NAMES[position]);
        holder.imgToolIcon.setImageResource(ICONS[position]);
    }

    @Override
    public int getItemCount() {
        // Gives six cells, one per GPBCToolType constant. Adding a tool means adding its name, its
        // icon and its constant at the same index.
        return NAMES.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgToolIcon;
        TextView txtTool;

        ViewHolder(View itemView) {
            super(itemView);
            imgToolIcon = itemView.findViewById(R.id.imgToolIcon);
            txtTool = itemView.findViewById(R.id.txtTool);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The names and icons follow the enum's order, so the position is the tool.
                    mOnItemSelected.onToolSelected(GPBCToolType.values()[getLayoutPosition()]);
                }
            });
        }
    }
}
