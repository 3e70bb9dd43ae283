/*
 * Shows a picker screen with three swipeable tabs, Photos, Albums and Device, and returns the
 * chosen image path to the caller as the "Path" extra with RESULT_OK. Each tab's fragment reports
 * a pick through a listener that sets the result and finishes. A sort popup writes the chosen
 * column and order into public static fields and tells the image or album fragment to re-sort. A
 * camera button asks for permissions, captures into one fixed file and returns that file's path.
 * The currentfragment field, updated on each page change, decides which fields the popup changes
 * and how the back key behaves.
 */
package com.valvilin.bgchangevdo.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilin.bgchangevdo.Fragment.GPBCDefaultFileManagerFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCFolderGalleryFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCOnlyImageFragment;
import com.valvilin.bgchangevdo.Interface.GPBCBGimage_Fragment_Listener;
import com.valvilin.bgchangevdo.Permissions.GPBCPermissionFragment;
import com.valvilin.bgchangevdo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also the click listener for the popup's sort entries, so the rows wired in setPopUpWindow all
 * land in onClick below.
 */
public class GPBCCustomeGallery_Activity extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Kept so the anonymous page listener can pass a Context to hideKeyboardFrom.
     */
    private Context context;
    /**
     * Built once in setPopUpWindow and reused; onClick and onBackPressed dismiss it.
     */
    private PopupWindow mypopupWindow;
    private TextView nameAscending,nameDescending,sizeascending,sizedescending,timeAscending,timeDescending;
    private View view;
    private ImageView sorting,customgalleryback;
    private GPBCOnlyImageFragment oneFragment;
    private ImageView cameraclick;
    private GPBCFolderGalleryFragment twoFragment;
    private GPBCDefaultFileManagerFragment threeFragment;
    /**
     * The fragment on the visible tab, kept in step by onPageSelected; it picks which sort fields
     * the popup edits and whether back goes to the album fragment first.
     */
    private Fragment currentfragment;
    // Always the same file, so it is still known when this activity is recreated while the camera
    // is open.
    private File Cameraimagepath = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
    /**
     * Request code matched in onActivityResult to tell the camera result apart from others.
     */
    private static final int REQUEST_CAMERA_IMAGE = 10;

    // Sorting  with  name  this image sorting is used in inside
    // a folder  or in a Images fragment
    private static String IMAGE_SHORTING_WITH_NAME = MediaStore.Images.Media.DISPLAY_NAME;

    // Sorting the image with last_modified
    private static String SORTING_WITH_TIME = MediaStore.Images.Media.DATE_MODIFIED;

    // Sorting  with  name this sorting is used for
    // the folders in the folder tab

    private static String FOLDER_SORTING_WITH_NAME = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;

    //this is ascending order
    private static String ASCENDINGORDER = "ASC";
    // this is corresponding  descending order
    private static String DESCENDINGORDER = "DESC";

    //this static variable are used  inside the image fragment
    public static String selected_image_sorting = IMAGE_SHORTING_WITH_NAME;
    /**
     * Folder sorting uses the bucket name column, unlike images, which sort by file display name;
     * time sorting shares DATE_MODIFIED for both.
     */
    public static String selected_Folder_sorting = FOLDER_SORTING_WITH_NAME;

    /**
     * Public static, so a choice outlives this activity instance for the life of the process; both
     * orders start ascending.
     */
    public static String selected_Orderimage = ASCENDINGORDER;
    public static String selected_Orderfolder = ASCENDINGORDER;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customegallery_view);
        // Saved before init, because the page listener created there reads it.
        context = this;
        // Must run before setupViewPager, since init creates the three fragments that the adapter
        // and the fragments list are given.
        init();
        //this is used to  setAdapteter to the view pager
        setupViewPager(viewPager);
        // this is used to setup the tabLayout
        tabLayout.setupWithViewPager(viewPager);
        // this is used to set of the pop up window of the sorting
        setPopUpWindow();
        // onPageSelected does not fire for the page first shown, so the first tab's fragment is
        // set by hand to match page 0.
        currentfragment = oneFragment;
    }

    private void init() {
        viewPager = findViewById(R.id.viewpager);
        // Keeps currentfragment and the sort icon in step with the visible tab; the scroll
        // callbacks only log.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("onPageScrolled", "position:"+position);
            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping to "Device" gives position 2, so currentfragment becomes
                // threeFragment and the sort icon is hidden, as that tab has no sort fields.
                Log.d("onPageSelected","position:"+position);
                // Any soft keyboard left open from the previous tab is closed on a tab change.
                hideKeyboardFrom(context,viewPager);
                // Works because setupViewPager adds to fragments in the same order as to the
                // adapter, so list index equals page position.
                currentfragment = fragments.get(position);
                // INVISIBLE rather than GONE keeps the icon's space, so the toolbar layout does
                // not shift between tabs.
                if(position==2)
                    sorting.setVisibility(View.INVISIBLE);
                else
                    sorting.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("onPageScrollState","position:"+state);
            }
        });

        tabLayout = findViewById(R.id.tabs);

        sorting = findViewById(R.id.sorting);
        sorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second guard beside the hidden icon: the popup is never opened while the
                // Device tab is current.
                if(!(currentfragment instanceof GPBCDefaultFileManagerFragment)) {
                    // Colours the entries for the current tab's choice before the popup is shown,
                    // since image and folder choices are kept apart.
                    settheview();
                    // The x offset moves the 600-pixel-wide popup 153 pixels left of the icon's
                    // left edge.
                    mypopupWindow.showAsDropDown(view, -153, 0);
                }
            }
        });
        oneFragment = new GPBCOnlyImageFragment();

        // All three tabs use the same callback: the picked path goes into the "Path" extra, and
        // setResult runs before finish so the caller receives it.
        oneFragment.onClickListener(new GPBCBGimage_Fragment_Listener() {
            @Override
            public void onImageSelect(String path) {
                Log.d("GPBCCustomeGallery_Activity","Selected Path:"+path);
                Intent intent = new Intent();
                intent.putExtra("Path",path);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        twoFragment = new GPBCFolderGalleryFragment();

        // Same result handling as the Photos tab, for a pick made inside an album.
        twoFragment.onClickListener(new GPBCBGimage_Fragment_Listener() {
            @Override
            public void onImageSelect(String path) {
                Log.d("GPBCCustomeGallery_Activity","Selected Path:"+path);
                Intent intent = new Intent();
                intent.putExtra("Path",path);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        threeFragment =new GPBCDefaultFileManagerFragment();

        // Same result handling again, for a file picked from the device tab.
        threeFragment.onClickListener(new GPBCBGimage_Fragment_Listener() {
            @Override
            public void onImageSelect(String path) {
                Log.d("GPBCCustomeGallery_Activity","Selected Path:"+path);
                Intent intent = new Intent();
                intent.putExtra("Path",path);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        customgalleryback = findViewById(R.id.cutomgalleryback);
        customgalleryback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through this class's onBackPressed, so the popup and album steps apply to
                // the toolbar arrow too.
                onBackPressed();
            }
        });

        cameraclick = findViewById(R.id.cameraclick);
        cameraclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new permission fragment is made on each tap; it asks for the three permissions
                // and calls back onSuccess or onFail.
                GPBCPermissionFragment dialogFragment = new GPBCPermissionFragment();

                String[] permissionarray = new String[3];
                permissionarray[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissionarray[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissionarray[2] = Manifest.permission.CAMERA;

                // Takes the permissions, two messages shown to the user, and the callback; the
                // capture starts only from onSuccess.
                dialogFragment.CheckForPermission(permissionarray,
                        "Please grant camera permission to take photo from camera..",
                        "Grant All the Permission Inside Your App setting.",
                        new GPBCPermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {

                        // resolveActivity returns null when no installed app handles image
                        // capture, in which case nothing happens.
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // Ensure that there's a camera activity to handle the intent
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go

                            Cameraimagepath = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");

                            if (Cameraimagepath != null) {
                                // The authority is the package name plus ".Provider" and has to
                                // match a provider declared in the manifest, or getUriForFile
                                // throws; the content URI lets the camera app write to the file.
                                Uri photoURI = FileProvider.getUriForFile(GPBCCustomeGallery_Activity.this,
                                        getApplicationContext().getPackageName() + ".Provider",
                                        Cameraimagepath);
                                // With EXTRA_OUTPUT the camera writes the full image to this URI,
                                // so onActivityResult reads the path from Cameraimagepath and not
                                // from the returned Intent.
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, REQUEST_CAMERA_IMAGE);
                            }
                        }
                    }
                    @Override
                    public void onFail() {
                        Log.e("MainActivityXXX","inside of Fail button2");
                    }
                });

                // Uses the framework fragment manager, not the support one used for the tabs.
                dialogFragment.show(getFragmentManager(),"dialogfragment");
            }
        });
    }

    /**
     * Inflates the sort popup once and wires its entries to onClick; must run before the sort icon
     * is tapped, as settheview and onClick use these views.
     */
    private void setPopUpWindow() {

        LayoutInflater inflater = (LayoutInflater)
                getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        view =  inflater.inflate(R.layout.popup, null);

        nameAscending = view.findViewById(R.id.nameascending);
        nameDescending = view.findViewById(R.id.namedescending);
        sizeascending = view.findViewById(R.id.sizeascending);
        sizedescending = view.findViewById(R.id.sizedescending);
        timeAscending = view.findViewById(R.id.timeascending);
        timeDescending = view.findViewById(R.id.timedescending);
        nameAscending.setOnClickListener(this);
        nameDescending.setOnClickListener(this);
        sizeascending.setOnClickListener(this);
        sizedescending.setOnClickListener(this);
        timeAscending.setOnClickListener(this);
        timeDescending.setOnClickListener(this);
        // 600 pixels wide, height wrapping its content; focusable true lets the popup take input
        // focus while shown.
        mypopupWindow = new PopupWindow(view,600,LinearLayout.LayoutParams.WRAP_CONTENT,true);
    }

    //this method is used to change the sorting text
    private void settheview() {

        // Colours each entry accent or black from the stored field pair of the current tab, so the
        // popup shows the choice that is in force.
        Log.d("CustomeGallery", "settheview: ");

        // Example: selected_image_sorting DATE_MODIFIED with selected_Orderimage "DESC" makes
        // timeDescending the accent colour and the other three black; the size entries are not
        // recoloured here.
        if(currentfragment instanceof GPBCOnlyImageFragment)
        {
            Log.d("CustomeGallery", "settheview: inside if");
            //this is used to change the colour of the text accoring to the clickeed
            switch (GPBCCustomeGallery_Activity.selected_image_sorting)
            {
                case MediaStore.Images.Media.DISPLAY_NAME :
                    if(selected_Orderimage == ASCENDINGORDER)
                    {
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    }
                    else
                    {
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    }
                    break;

                case MediaStore.Images.Media.DATE_MODIFIED :
                    if(selected_Orderimage == ASCENDINGORDER)
                    {
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    }
                    else
                    {
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                    }
                    break;
            }
        }
        else if(currentfragment instanceof GPBCFolderGalleryFragment)
        {
            // The album tab reads the folder pair, so a choice made on Photos is not shown here.
            Log.d("CustomeGallery", "settheview: inside else");
            //this is used to change the colour of the text accoring to the clickeed
            switch (GPBCCustomeGallery_Activity.selected_Folder_sorting)
            {
                case MediaStore.Images.Media.BUCKET_DISPLAY_NAME :
                    if(selected_Orderfolder == ASCENDINGORDER)
                    {
                        Log.d("CustomeGallery", "settheview: inside else if");
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    }
                    else
                    {
                        Log.d("CustomeGallery", "settheview: inside else else");
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    }
                    break;

                case MediaStore.Images.Media.DATE_MODIFIED :
                    if(selected_Orderfolder == ASCENDINGORDER)
                    {
                        Log.d("CustomeGallery", "settheview: inside else if second");

                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    }
                    else
                    {
                        Log.d("CustomeGallery", "settheview: inside else else second");
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                    }
                    break;
            }
        }

    }

    //this is used to set the adapter to the view pager
    private void setupViewPager(ViewPager viewPager) {
        // Adapter titles become the tab labels once tabLayout.setupWithViewPager runs in onCreate.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(oneFragment, "Photos");
        // fragments mirrors the adapter's order, Photos at 0, Albums at 1, Device at 2, which
        // onPageSelected relies on.
        fragments.add(oneFragment);
        adapter.addFragment(twoFragment, "Albums");
        fragments.add(twoFragment);
        adapter.addFragment(threeFragment, "Device");
        viewPager.setAdapter(adapter);
        fragments.add(threeFragment);
    }

    /**
     * Serves the fragment instances made in init, so the selection listeners set on them stay
     * attached; the two lists are parallel, title i belonging to fragment i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance at that position; it does not create a fragment.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is set on the pager, since getCount reads the list
         * size.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.d("getPageTitle","number:"+position);
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case writes a column and order into the static pair of the current tab, asks that
        // fragment to re-sort, recolours the entries and then closes the popup.
        switch (view.getId())
        {
            // according to the id i am changing here some parameter which is used to change the orderTag of the images
            case R.id.nameascending:
                // Any tab other than Photos is treated as Albums here; the Device tab cannot reach
                // this, as the popup is not shown for it.
                if(currentfragment == oneFragment)
                {
                    selected_Orderimage = ASCENDINGORDER;
                    selected_image_sorting = IMAGE_SHORTING_WITH_NAME;
                    // Called after both fields are set, so the fragment re-sorts with the new
                    // column and order together.
                    oneFragment.onSortingchange();
                }
                else
                {
                    selected_Orderfolder = ASCENDINGORDER;
                    // Folder name sorting uses the bucket name column, not the file display name
                    // used for images.
                    selected_Folder_sorting = FOLDER_SORTING_WITH_NAME;
                    twoFragment.onSortingchange();
                }
                nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                break;
            case R.id.namedescending:

                if(currentfragment == oneFragment)
                {
                    selected_Orderimage = DESCENDINGORDER;
                    selected_image_sorting = IMAGE_SHORTING_WITH_NAME;
                    oneFragment.onSortingchange();
                }
                else
                {
                    selected_Orderfolder = DESCENDINGORDER;
                    selected_Folder_sorting = FOLDER_SORTING_WITH_NAME;
                    twoFragment.onSortingchange();
                }
                nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                break;
            case R.id.timeascending:

                if(currentfragment == oneFragment)
                {
                    selected_Orderimage = ASCENDINGORDER;
                    // Time sorting uses DATE_MODIFIED for images and folders alike.
                    selected_image_sorting = SORTING_WITH_TIME;
                    oneFragment.onSortingchange();
                }
                else
                {
                    selected_Orderfolder = ASCENDINGORDER;
                    selected_Folder_sorting = SORTING_WITH_TIME;
                    twoFragment.onSortingchange();
                }
                nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                break;

            case R.id.timedescending:

                if(currentfragment == oneFragment)
                {
                    selected_Orderimage = DESCENDINGORDER;
                    selected_image_sorting = SORTING_WITH_TIME;
                    oneFragment.onSortingchange();
                }
                else
                {
                    selected_Orderfolder = DESCENDINGORDER;
                    selected_Folder_sorting = SORTING_WITH_TIME;
                    twoFragment.onSortingchange();
                }
                nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                break;
        }
        // Runs after every case, including taps on entries with no case above.
        mypopupWindow.dismiss();
    }

    @Override
    public void onBackPressed() {

        Log.d("onBackpress_main","mainback:");
        // An open popup takes the first back press and is only closed.
        if(mypopupWindow.isShowing())
            mypopupWindow.dismiss();
        else
        {
            // On the Albums tab the fragment handles back first; a false return means it did not
            // use the press, so a toast is shown and the activity goes back.
            if (currentfragment == twoFragment) {
                Log.d("onBackpress_main", "Mainback if:");
                boolean isfolderbackpressed = twoFragment.onbackpress();
                if (!isfolderbackpressed) {
                    Toast.makeText(this, "Press again to exit", Toast.LENGTH_LONG).show();
                    super.onBackPressed();
                }
            } else
                super.onBackPressed();
        }

    }

    // returns the photo taken with the camera as the selected path
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cameraimagepath is the fixed file handed to the camera, so it points to the file the
        // camera wrote. A cancelled capture leaves the gallery open.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CAMERA_IMAGE) {
            Intent intent = new Intent();
            intent.putExtra("Path",Cameraimagepath.getAbsolutePath());
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Static, so it can be used with any Context; it needs a view attached to the window, since
     * hideSoftInputFromWindow takes that view's window token, and flags 0 set no extra options.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Filled by setupViewPager in page order and read by onPageSelected; it is set up at
     * construction, before onCreate adds to it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


}
