/*
 * Lists fonts from the Font asset folder, each shown as a sample "Hello" in that typeface, and
 * marks one as selected. A tap stores the position in selectedfont and passes the Typeface to the
 * listener set through setOntextstylePickerClickListener. It then rebinds all rows so only the
 * chosen row gets the highlight colour and frame. The constructor without a typeface list loads
 * the typefaces itself via getDefaulttextstyle, which also records the file names in a static list
 * used when logging clicks.
 */
package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GPBCTextstylepickerAdapter extends RecyclerView.Adapter<GPBCTextstylepickerAdapter.ViewHolder> {
   private Context context;
   private LayoutInflater inflater;
   private OntextstylePickerClickListener ontextstylePickerClickListener;
   /**
    * -1 matches no position, so no row is highlighted until the first tap.
    */
   private int selectedfont=-1;
   /**
    * Static, so one list is shared by every adapter instance, and each getDefaulttextstyle call
    * appends another copy of the font names.
    */
   private static ArrayList<String> name=new ArrayList<>();


   private  List<Typeface> textstylePicker;

    public GPBCTextstylepickerAdapter(@NonNull Context context, @NonNull List<Typeface> textstylePicker) {
        this.context=context;
        this.inflater= LayoutInflater.from(context);
        this.textstylePicker = textstylePicker;
    }
    public GPBCTextstylepickerAdapter(@NonNull Context context)
    {
        // getDefaulttextstyle is static, so it can run inside the constructor chain before this
        // instance exists.
        this(context,getDefaulttextstyle(context));
        this.context=context;
        this.inflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public GPBCTextstylepickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview=inflater.inflate(R.layout.textstyle_picker_view,parent,false);
        return new GPBCTextstylepickerAdapter.ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull final GPBCTextstylepickerAdapter.ViewHolder holder, final int position) {
        // Both branches set the colour and the background, because a recycled holder may still
        // carry the highlight from another row.
        if(selectedfont==position)
        {
            holder.teststylePickerView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.parentview.setBackgroundResource(R.drawable.frameblue);
        }
        else
        {
            holder.teststylePickerView.setTextColor(context.getResources().getColor(R.color.buttonunpresscolor));
            holder.parentview.setBackground(null);

        }

        final Typeface typeface = textstylePicker.get(position);
        holder.teststylePickerView.setTypeface(typeface);
        holder.teststylePickerView.setText("Hello");

       final View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GPBCUtils.log("GPBCTextstylepickerAdapter","inside on item click in font:"+position);
                GPBCUtils.log("GPBCTextstylepickerAdapter","inside on item click in font:"+name.get(position));
                selectedfont=position;
                if (ontextstylePickerClickListener !=null)
                ontextstylePickerClickListener.onTextstylePickerClickListener(textstylePicker.get(position));
                // A full refresh both clears the previously highlighted row and highlights the new
                // one, since the old position is not stored.
                GPBCTextstylepickerAdapter.this.notifyDataSetChanged();

            }

        };
        holder.itemView.setOnClickListener(onClickListener);
    }


    @Override
    public int getItemCount() {
        return textstylePicker.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView teststylePickerView;
        FrameLayout parentview;

        public ViewHolder(View itemView) {
            super(itemView);

            teststylePickerView=itemView.findViewById(R.id.textstyle_picker_view);
            parentview=itemView.findViewById(R.id.parentview);

        }
    }
    public void  setOntextstylePickerClickListener(OntextstylePickerClickListener listener)
    {
        this.ontextstylePickerClickListener = listener;
    }
    public interface OntextstylePickerClickListener{
         void onTextstylePickerClickListener(Typeface typeface);
    }
    /**
     * Creates one Typeface per file under Font, in asset listing order, and appends the same names
     * to the static name list, so for an adapter built this way name.get(i) is the file behind
     * textstylePicker item i.
     */
    public static List<Typeface> getDefaulttextstyle(Context context)
    {
        List<Typeface> textarra=new ArrayList<Typeface>();
        String[] itemname;
        AssetManager am = context.getResources().getAssets();
        try {
            itemname = am.list("Font");

        } catch (IOException e) {
            e.printStackTrace();
            itemname=null;
        }
        if(itemname.length>0)
        {
            for(int i=0;i<itemname.length;i++)
            {
                textarra.add(Typeface.createFromAsset(context.getAssets(), "Font/" + itemname[i]));
                name.add(itemname[i]);

            }
        }
        Log.d("Textstylepicker","textarray size:"+textarra.size());
        return textarra;
    }

}
