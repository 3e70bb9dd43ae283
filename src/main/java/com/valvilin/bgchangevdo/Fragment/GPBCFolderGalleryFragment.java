/*
 * Shows the device's JPEG and PNG images grouped by folder name in a three-column grid, and
 * switches to a grid of one folder's images when a folder is tapped. The folder list comes from a
 * MediaStore query whose bucket name must contain the folder search text. That query runs first in
 * a background AsyncTask when the view is created, and again on the main thread after each search
 * keystroke, sort change or back press. A folder tap comes back through onFolderClick and stores
 * that folder's index in al_images, so later image searches and sort changes query the same folder
 * by name, filtered by file name. Sort column and direction are read from static fields of
 * GPBCCustomeGallery_Activity, and image taps go to whatever listener onClickListener stored
 * before each image adapter was built.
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
import com.valvilin.bgchangevdo.Adapter.GPBCFolderList_Adapter;
import com.valvilin.bgchangevdo.Interface.GPBCBGimage_Fragment_Listener;
import com.valvilin.bgchangevdo.Interface.GPBCFolderClickListener;
import com.valvilin.bgchangevdo.Modelclass.GPBCModel_images;
import com.valvilin.bgchangevdo.R;

import java.util.ArrayList;

public class GPBCFolderGalleryFragment extends Fragment implements GPBCFolderClickListener {
    /**
     * Taken from the inflated view in onCreateView; every query and adapter needs it, so init and
     * the folder load may only run after it is set.
     */
    private Context context;
    /**
     * One entry per folder name in the order the query returned them. folder_imagespath returns a
     * new list each time, which replaces this one on the main thread.
     */
    private ArrayList<GPBCModel_images> al_images = new ArrayList<>();
    /**
     * Paths of the open folder's images, replaced by each image query from a folder tap, an image
     * search or a sort change.
     */
    private ArrayList<String> folderimages = new ArrayList<>();
    private boolean boolean_folder;
    private GPBCFolderList_Adapter GPBCFolderList_adapter;
    private GPBCBGimageList_Adapter GPBCBGimageList_adapter;
    private RecyclerView folderimagerecyclerview, folderrecyclerview;
    private GPBCFolderClickListener GPBCFolderClickListener;
    private GPBCBGimage_Fragment_Listener GPBCBGimage_fragment_listener;
    private SearchView foldersearchview, folderimagesearchview;
    /**
     * Both start empty, so the first queries use the pattern %% and no name is filtered out; each
     * is kept so sorting and back presses re-query with the current text.
     */
    private String foldersearchkeyword = "", imageSearchkeyword = "";
    private LinearLayout folderview,
            folderimageview, onfolderresultview, onimageresultview;
    /**
     * Index into the current al_images of the folder whose images are open; set only in
     * onFolderClick, and read by image search and sort changes to get the folder name.
     */
    private int selectedfolderposition;
    private ProgressBar progressbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folderimagefragment_view, container, false);
        context = view.getContext();
        init(view);
        Log.d("TAG", "inside on folder and image Viewcreate");
        // Started after init, so the progress bar and folder recycler exist when onPreExecute and
        // onPostExecute touch them.
        new loadFolder().execute();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init(View view) {
        folderimagerecyclerview = view.findViewById(R.id.folderimagerecyclerview);
        folderrecyclerview = view.findViewById(R.id.folderrecyclerview);
        folderview = view.findViewById(R.id.folderview);
        folderimageview = view.findViewById(R.id.folderimageview);
        progressbar = view.findViewById(R.id.progressbar);
        onfolderresultview = view.findViewById(R.id.onfolderresultview);
        onimageresultview = view.findViewById(R.id.onimageresultview);
        foldersearchview = view.findViewById(R.id.foldersearchview);
        // Folder search: each keystroke re-queries on the main thread and replaces al_images, then
        // shows either the no-result view or a fresh folder grid.
        foldersearchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                foldersearchkeyword = s;
                al_images = folder_imagespath(GPBCCustomeGallery_Activity.selected_Folder_sorting, GPBCCustomeGallery_Activity.selected_Orderfolder, foldersearchkeyword);
                if (al_images.size() <= 0) {
                    onfolderresultview.setVisibility(View.VISIBLE);
                    folderrecyclerview.setVisibility(View.GONE);
                } else {

                    onfolderresultview.setVisibility(View.GONE);
                    folderrecyclerview.setVisibility(View.VISIBLE);
                    display_folder_view();
                }
                Log.d("Search_Result", "onQueryTextSubmit: " + al_images.size() + "Search:" + s);
                return false;
            }
        });
        folderimagesearchview = view.findViewById(R.id.folderimagesearchview);
        // Image search within the open folder: the bucket name stays fixed and the keyword filters
        // file names.
        folderimagesearchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                imageSearchkeyword = s;
                // The folder name is looked up at selectedfolderposition in al_images as it stands
                // now, not the list that existed when the folder was tapped.
                folderimages = getAllGalleryImage(GPBCCustomeGallery_Activity.selected_image_sorting, GPBCCustomeGallery_Activity.selected_Orderfolder, imageSearchkeyword, al_images.get(selectedfolderposition).getStr_folder());
                if (folderimages.size() <= 0) {
                    onimageresultview.setVisibility(View.VISIBLE);
                    folderimagerecyclerview.setVisibility(View.GONE);
                } else {
                    onimageresultview.setVisibility(View.GONE);
                    folderimagerecyclerview.setVisibility(View.VISIBLE);
                    displayfolderimageview(folderimages);
                }
                Log.d("Search_Result", "onQueryTextSubmit: " + al_images.size() + "Search:" + s);
                return false;
            }
        });
    }

    /**
     * Builds a new adapter over the current al_images on every call, with this fragment as click
     * listener so folder taps reach onFolderClick; it also switches the visible panel back to
     * folders.
     */
    private void display_folder_view() {
        folderview.setVisibility(View.VISIBLE);
        folderimageview.setVisibility(View.GONE);
        GPBCFolderList_adapter = new GPBCFolderList_Adapter(context, al_images, this);
        folderrecyclerview.setLayoutManager(new GridLayoutManager(context, 3));
        folderrecyclerview.setAdapter(GPBCFolderList_adapter);
    }

    private void displayfolderimageview(ArrayList<String> imagestringarray) {
        folderview.setVisibility(View.GONE);
        folderimageview.setVisibility(View.VISIBLE);
        // This adapter gets the last listener passed to onClickListener, which may still be null.
        GPBCBGimageList_adapter = new GPBCBGimageList_Adapter(context, imagestringarray, GPBCBGimage_fragment_listener, null, 0);
        folderimagerecyclerview.setLayoutManager(new GridLayoutManager(context, 3));
        folderimagerecyclerview.setAdapter(GPBCBGimageList_adapter);
    }

    /**
     * Groups the matching images by folder. For example, rows (a.jpg, Camera), (b.jpg,
     * Screenshots), (c.jpg, Camera) give Camera=[a,c] and Screenshots=[b], with folders in the
     * order each first appears. The result is a new list, so the background scan never fills the
     * list that is shown.
     */
    public ArrayList<GPBCModel_images> folder_imagespath(String selectedsortingMethod, String selectedsortingorderfolder, String searchingkeyword) {
        ArrayList<GPBCModel_images> al_images = new ArrayList<>();
        boolean boolean_folder = false;
        int int_position = 0;
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        String absolutePathOfImage = null;
        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;


        //store column titles in string array
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};


        // The first three values fill the three MIME_TYPE placeholders in order and the fourth
        // fills LIKE; a keyword of "Cam" becomes "%Cam%", which matches a folder named Camera.
        String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg", "%" + searchingkeyword + "%"};

        //order data by the selected column and direction
        final String sortOrder = selectedsortingMethod + " " + selectedsortingorderfolder;

        //run query
        cursor = context.getContentResolver().query(uri, projection, "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?) AND" + " " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " " + "LIKE ?", selectionArgs, sortOrder);

        //get column for path and folder name
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        // Each row is matched by a linear scan over the folders found so far, so the cost grows
        // with rows times folders.
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);
            Log.e("Column", absolutePathOfImage);
            Log.e("Folder", cursor.getString(column_index_folder_name));
            // Once the list is non-empty this loop sets boolean_folder for every row; for the
            // first row it is still false from its declaration, so that row always starts a new
            // folder.
            for (int i = 0; i < al_images.size(); i++) {
                if (al_images.get(i).getStr_folder().equals(cursor.getString(column_index_folder_name))) {
                    boolean_folder = true;
                    int_position = i;
                    break;
                } else {
                    boolean_folder = false;
                }
            }
            if (boolean_folder) {
                // Appending copies the folder's existing paths into a new list with the new path
                // at the end, then stores that list on the model.
                ArrayList<String> al_path = new ArrayList<>();
                al_path.addAll(al_images.get(int_position).getAl_imagepath());
                al_path.add(absolutePathOfImage);
                al_images.get(int_position).setAl_imagepath(al_path);

            } else {
                ArrayList<String> al_path = new ArrayList<>();
                al_path.add(absolutePathOfImage);
                GPBCModel_images obj_model = new GPBCModel_images();
                obj_model.setStr_folder(cursor.getString(column_index_folder_name));
                obj_model.setAl_imagepath(al_path);
                al_images.add(obj_model);

            }
        }
        // Closed only after the last row is read, since every cursor read above depends on it.
        cursor.close();
        return al_images;
    }

    public class loadFolder extends AsyncTask<Void, Void, ArrayList<GPBCModel_images>> {
        // The list shown when the scan starts. A search, sort or back press during the scan
        // replaces it, and then its newer result stays on screen.
        private final ArrayList<GPBCModel_images> shown = al_images;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<GPBCModel_images> doInBackground(Void... voids) {
            // The folders go to onPostExecute, so al_images is only written on the UI thread.
            return folder_imagespath(GPBCCustomeGallery_Activity.selected_Folder_sorting, GPBCCustomeGallery_Activity.selected_Orderfolder, foldersearchkeyword);
        }

        @Override
        protected void onPostExecute(ArrayList<GPBCModel_images> folders) {
            super.onPostExecute(folders);
            // Compares by reference: any synchronous reload assigns a new list to al_images, so a
            // match means nothing replaced the list while the scan ran.
            if (al_images == shown) {
                al_images = folders;
                display_folder_view();
            }
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFolderClick(int position) {
        // Only folders with at least one path open; the image panel is shown before the query, so
        // an empty result shows the no-result view inside that panel.
        if (al_images != null && al_images.get(position).getAl_imagepath().size() > 0) {
            selectedfolderposition = position;
            folderview.setVisibility(View.GONE);
            folderimageview.setVisibility(View.VISIBLE);
            folderimages = getAllGalleryImage(GPBCCustomeGallery_Activity.selected_image_sorting, GPBCCustomeGallery_Activity.selected_Orderfolder, imageSearchkeyword, al_images.get(selectedfolderposition).getStr_folder());
            if (folderimages.size() <= 0) {
                onimageresultview.setVisibility(View.VISIBLE);
                folderimagerecyclerview.setVisibility(View.GONE);
            } else {
                onimageresultview.setVisibility(View.GONE);
                folderimagerecyclerview.setVisibility(View.VISIBLE);
                displayfolderimageview(folderimages);
            }
        }
    }

    /**
     * Returns paths of JPEG and PNG images in one bucket whose file name contains the keyword; the
     * arguments fill the three MIME placeholders, then the exact bucket name, then LIKE, so folder
     * Camera with keyword IMG gives Camera's images whose names contain IMG.
     */
    private ArrayList<String> getAllGalleryImage(String selectedsortingMethod, String selectedsortingorderimage, String searchingkeyword, String selectedfoldername) {
        String absolutePathOfImage = null;
        Uri uri;
        Cursor cursor;
        int column_index_data;

        ArrayList<String> listOfAllImages = new ArrayList<String>();


        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        //store column titles in string array
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};


        String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg", selectedfoldername, "%" + searchingkeyword + "%"};

        //order data by the selected column and direction
        final String sortOrder = selectedsortingMethod + " " + selectedsortingorderimage;

        //run query
        cursor = context.getContentResolver().query(uri, projection, "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?) AND" + " (" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?)"
                + " AND" + " " + MediaStore.Files.FileColumns.DISPLAY_NAME + " " + "LIKE ?", selectionArgs, sortOrder);
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add(absolutePathOfImage);

        }
        cursor.close();
        return listOfAllImages;
    }

    /**
     * Only adapters built after this call receive the new listener; an adapter already on screen
     * keeps the one it was built with.
     */
    public void onClickListener(GPBCBGimage_Fragment_Listener imageCustomFragment_onBGimage_itemclick_imagecustomfragment) {
        this.GPBCBGimage_fragment_listener = imageCustomFragment_onBGimage_itemclick_imagecustomfragment;
    }

    /**
     * Returns true when it handled back by leaving a folder's image grid, after re-querying the
     * folders with the current folder keyword; false means the folder grid was showing and the
     * caller handles back.
     */
    public boolean onbackpress() {
        Log.d("onBackpress_fragment", "fragemtn back:");
        if (folderimageview.getVisibility() == View.VISIBLE) {
            folderview.setVisibility(View.VISIBLE);
            folderimageview.setVisibility(View.GONE);
            Log.d("onBackpress_fragment", "fragment back inside if:");
            al_images = folder_imagespath(GPBCCustomeGallery_Activity.selected_Folder_sorting, GPBCCustomeGallery_Activity.selected_Orderfolder, foldersearchkeyword);
            display_folder_view();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Re-queries only the panel that is visible: folders use selected_Folder_sorting and the image
     * grid uses selected_image_sorting, both with selected_Orderfolder.
     */
    public void onSortingchange() {
        if (folderview.getVisibility() == View.VISIBLE) {
            al_images = folder_imagespath(GPBCCustomeGallery_Activity.selected_Folder_sorting, GPBCCustomeGallery_Activity.selected_Orderfolder, foldersearchkeyword);
            display_folder_view();
        } else {
            folderimages = getAllGalleryImage(GPBCCustomeGallery_Activity.selected_image_sorting,GPBCCustomeGallery_Activity.selected_Orderfolder,imageSearchkeyword,al_images.get(selectedfolderposition).getStr_folder());
            displayfolderimageview(folderimages);

        }


    }
}
