/*
 * Shows every JPEG and PNG image on the device in a three-column grid, filtered by file name and
 * sorted by the column and direction held in static fields of GPBCCustomeGallery_Activity. The
 * first load runs in the LoadAllGalleryimage AsyncTask started from onCreateView; search
 * keystrokes and onSortingchange query on the main thread and rebuild the adapter. Image taps go
 * to the listener stored by onClickListener, which is passed to each adapter when it is built.
 * newsortfilebymonth groups paths into a TreeMap keyed by a leading part of each file's
 * last-modified timestamp.
 */
package com.valvilin.bgchangevdo.Fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.valvilin.bgchangevdo.Activity.GPBCCustomeGallery_Activity;
import com.valvilin.bgchangevdo.Adapter.GPBCBGimageList_Adapter;
import com.valvilin.bgchangevdo.Interface.GPBCBGimage_Fragment_Listener;
import com.valvilin.bgchangevdo.Modelclass.GPBCMyObject;
import com.valvilin.bgchangevdo.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class GPBCOnlyImageFragment extends Fragment {
    private Context context;
    private ArrayList<String> imagepaths = new ArrayList<>();
    private GPBCBGimage_Fragment_Listener GPBCBGimage_fragment_listener;
    /**
     * A TreeMap, so iterating it visits the date keys in ascending numeric order;
     * newsortfilebymonth fills it.
     */
    private Map<Long, ArrayList<GPBCMyObject>> sortedallvideofilelist = new TreeMap<>();
    /**
     * Prefix lengths of the yyyyMMddHHmmss timestamp: 4 keeps the year, 6 year and month, 8 year,
     * month and day.
     */
    private final int SORTBYYEAR = 4, SORTBYMONTH = 6, SORTBYDAY = 8;
    private GPBCBGimageList_Adapter GPBCBGimageList_adapter;
    private RecyclerView imagerecyclerview;
    private SearchView searchView;
    /**
     * Shared by search, sort changes and the background load, so each reload keeps the current
     * filter.
     */
    private String searchingkeyword = "";
    private ProgressBar progressBar;
    private LinearLayout onresultview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onlyimagefragment_view, container, false);
        Log.d("TAG", "inside on Only image Viewcreate");
        context = view.getContext();
        init(view);
        // Started after init so progressBar and imagerecyclerview exist when the task touches
        // them.
        new LoadAllGalleryimage().execute();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init(View view) {
        imagerecyclerview = view.findViewById(R.id.imagerecyclerview);
        progressBar = view.findViewById(R.id.progressbar);
        searchView = view.findViewById(R.id.searchView);
        onresultview = view.findViewById(R.id.onresultview);
        // Each keystroke re-queries on the main thread and shows either the no-result view or a
        // new grid.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchingkeyword = s;
                // The old list object is emptied first; the reassignment below then makes
                // imagepaths differ from a pending load's shown, so that load will not overwrite
                // this result.
                imagepaths.clear();
                imagepaths = getAllGalleryImage(GPBCCustomeGallery_Activity.selected_image_sorting, GPBCCustomeGallery_Activity.selected_Orderimage, searchingkeyword);
                if (imagepaths.size() <= 0) {
                    onresultview.setVisibility(View.VISIBLE);
                    imagerecyclerview.setVisibility(View.GONE);
                } else {

                    onresultview.setVisibility(View.GONE);
                    imagerecyclerview.setVisibility(View.VISIBLE);
                    loadgalleryrecycleview();
                }
                Log.d("Search_Result", "onQueryTextSubmit: " + imagepaths.size() + "Search:" + s);
                return false;
            }
        });
    }

    /**
     * The four arguments fill the three MIME_TYPE placeholders and then LIKE on the file's display
     * name; a keyword of "IMG" becomes "%IMG%" and keeps only names containing IMG.
     */
    private ArrayList<String> getAllGalleryImage(String selectedsortingMethod, String selectedsortingorderimage, String searchingkeyword) {
        String absolutePathOfImage = null;
        Uri uri;
        Cursor cursor;
        int column_index_data;

        ArrayList<String> listOfAllImages = new ArrayList<String>();


        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        //store column titles in string array
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};


        String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg", "%" + searchingkeyword + "%"};

        //order data by the selected column and direction
        final String sortOrder = selectedsortingMethod + " " + selectedsortingorderimage;

        //run query
        cursor = context.getContentResolver().query(uri, projection, "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?) AND" + " " + MediaStore.Files.FileColumns.DISPLAY_NAME + " " + "LIKE ?", selectionArgs, sortOrder);
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        // This result is discarded and only checks that the column exists.
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add(absolutePathOfImage);

        }
        cursor.close();
        return listOfAllImages;
    }

    /**
     * Builds a new adapter over the current imagepaths and listener on each call, so it must run
     * after imagepaths is replaced.
     */
    private void loadgalleryrecycleview() {
        Log.d("TAG", "size of galleryimagepath:" + imagepaths.size());
        GPBCBGimageList_adapter = new GPBCBGimageList_Adapter(context, imagepaths, GPBCBGimage_fragment_listener, null, 0);
        imagerecyclerview.setLayoutManager(new GridLayoutManager(context, 3));
        imagerecyclerview.setAdapter(GPBCBGimageList_adapter);
    }

    /**
     * Re-queries with the current keyword on the main thread; unlike a search, it does not switch
     * the no-result view.
     */
    public void onSortingchange() {

        imagepaths = getAllGalleryImage(GPBCCustomeGallery_Activity.selected_image_sorting, GPBCCustomeGallery_Activity.selected_Orderimage, searchingkeyword);
        loadgalleryrecycleview();

    }

    public void onClickListener(GPBCBGimage_Fragment_Listener imageCustomFragment_onBGimage_itemclick_imagecustomfragment) {
        this.GPBCBGimage_fragment_listener = imageCustomFragment_onBGimage_itemclick_imagecustomfragment;
    }

    /**
     * Adds each path to the list keyed by the first value digits of its last-modified timestamp,
     * creating a list on a key's first use; with value 6, two files changed in the same month
     * share one key and one list.
     */
    private void newsortfilebymonth(ArrayList<String> allfilepathsorigianl, Map<Long, ArrayList<GPBCMyObject>> sortedallvideofilelist, int value) {
        Log.d("TAG", "arraysize:" + allfilepathsorigianl.size());
        for (int i = 0; i < allfilepathsorigianl.size(); i++) {

            File file = new File(allfilepathsorigianl.get(i));
            // Formats in the device's default time zone, so keys follow local dates.
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");

            // Parsing the prefix as a number keeps the TreeMap order chronological, since earlier
            // years and months give smaller numbers.
            Long month = Long.parseLong(sd.format(file.lastModified()).substring(0, value));

            ArrayList<GPBCMyObject> filelist = sortedallvideofilelist.get(month);
            if (filelist == null) {
                filelist = new ArrayList<>();
                sortedallvideofilelist.put(month, filelist);
            }

            // Each entry keeps the full timestamp string and the absolute path, so files can still
            // be told apart within one key.
            filelist.add(new GPBCMyObject(sd.format(file.lastModified()), file.getAbsolutePath()));
        }
    }

    public class LoadAllGalleryimage extends AsyncTask<Void, Void, ArrayList<String>> {
        // The list shown when the load starts. A search or sort during the load replaces it, and
        // then its newer result stays on screen.
        private final ArrayList<String> shown = imagepaths;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            // The paths go to onPostExecute, which assigns imagepaths and builds the adapter on
            // the main thread.
            return getAllGalleryImage(GPBCCustomeGallery_Activity.selected_image_sorting, GPBCCustomeGallery_Activity.selected_Orderimage, searchingkeyword);
        }

        @Override
        protected void onPostExecute(ArrayList<String> images) {
            super.onPostExecute(images);
            // Compares by reference: any search or sort change assigns a new list, and then this
            // older result is dropped while the progress bar is still hidden.
            if (imagepaths == shown) {
                imagepaths = images;
                loadgalleryrecycleview();
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
