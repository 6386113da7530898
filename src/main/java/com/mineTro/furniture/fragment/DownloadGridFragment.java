/*
 * Shows a three-column, paged grid of furniture products and, when one is tapped, hands its model
 * to the Unity player for AR viewing, downloading the model file first if it is not already
 * stored. onCreateView builds the grid and asks for the first page. The load-more listener, the
 * three fetch methods and onHiddenChanged keep three separate lists: all products, brand products
 * and category products. Each list grows page by page, using its own size as the next offset.
 * Which list the adapter shows depends on isBrandMode and on whether filter data was set with
 * setBundleData before the fragment is shown again. A tap runs startDownloadProgress and then
 * downloadItem, which shows a circular progress overlay and, on success, sends the model as JSON
 * to the Unity scene and switches back to the Unity fragment.
 */
package com.mineTro.furniture.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.OrangeGangsters.circularbarpager.library.CircularBarPager;
import com.google.gson.Gson;
import com.mineTro.furniture.Globals;
import com.mineTro.furniture.MainActivity;
import com.mineTro.furniture.R;
import com.mineTro.furniture.adapters.CategoryFilterAdapter;
import com.mineTro.furniture.adapters.GridAdapter;
import com.mineTro.furniture.expandableRecyclerView.expandableGroup.Category;
import com.mineTro.furniture.gsonResp.ProductObj;
import com.mineTro.furniture.gsonResp.UnityModelObj;
import com.mineTro.furniture.helpers.FileUtils;
import com.mineTro.furniture.helpers.OkHttpHelper;
import com.mineTro.furniture.interfaces.OnLoadMoreListener;
import com.mineTro.furniture.interfaces.OnRecyclerViewItemClickListener;
import com.unity3d.player.UnityPlayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The hardware back key, the home button and a finished download all leave this grid the same way,
 * through MainActivity.switchContent to the Unity fragment.
 */
public class DownloadGridFragment extends BackHandledFragment {

    @Bind(R.id.progressBarHolder)
    FrameLayout progressBarHolder;

    @Bind(R.id.progress_info_top_textview)
    TextView progressTitle;

    @Bind(R.id.progress_info_value_info_textview)
    TextView progressText;

    @Bind(R.id.circularBarPager)
    CircularBarPager mCircularBarPager;

    private AppCompatActivity context;

    private View fragView;
    private RecyclerView mProductRecycView;

    private GridAdapter mGridAdapter;
    private CategoryFilterAdapter mCategoryFilterAdapter;
    private GridLayoutManager mLayoutManager;

    /**
     * Unfiltered products loaded so far; its size is the offset sent for the next page of the
     * plain product list.
     */
    private List<ProductObj> mProductObjList = new ArrayList<>();
    /**
     * Products of the brand given by MainActivity.getBrandId. It is filled when the brand filter
     * is chosen and by load-more while in brand mode.
     */
    private List<ProductObj> mBrandProductObjList = new ArrayList<>();
    /**
     * Products for the spaceId and categoryId held in the bundle. It is cleared and refetched from
     * offset 0 each time the fragment is shown again with filter data.
     */
    private List<ProductObj> mCategoryProductObjList = new ArrayList<>();

    /**
     * Download fraction last drawn on the circular bar, from 0 to 1. inProgress redraws only once
     * the new fraction is at least one whole percent past it. Starting, failing and finishing a
     * download all set it back to 0.
     */
    private float lastProgress = 0.f;

    /**
     * Holds only the most recently started product request, because each fetch method overwrites
     * it. The two list-switching menu items cancel this call.
     */
    private RequestCall mCall;
    /**
     * True while the brand list is on screen. Fetch callbacks check it, so a page for a list that
     * is not shown is stored but not pushed to the adapter.
     */
    private Boolean isBrandMode = false;
    /**
     * Set while a filter switch waits out its 500 ms delay; further filter taps during that time
     * are ignored.
     */
    private Boolean inClickMenu = false;

    /**
     * Filter data with spaceId and categoryId keys; null means no category filter. The back key,
     * the home button and the filter items clear it.
     */
    private Bundle mBundleData = null;
    private Menu menu;
    private MenuItem filterNoneItem;
    private MenuItem filterOtherItem;

    /**
     * Both handlers are bound to the looper of the thread that creates the fragment, so the work
     * they post runs on that thread.
     */
    Handler handlerDownloadUpdated = new Handler();
    /**
     * Runs the 500 ms delayed steps: the filter switches and the hand-off to Unity after a
     * finished download.
     */
    Handler mHandler = new Handler();

    public Bundle getBundleData() {
        return mBundleData;
    }

    public void setBundleData(Bundle bundle) {
        mBundleData = bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // save parent activity to context after onAttach.
        context = (AppCompatActivity) getActivity();

        // Retaining the instance keeps its three product lists across activity re-creation.
        // setHasOptionsMenu is what makes onCreateOptionsMenu get called for this fragment.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        fragView = inflater.inflate(R.layout.grid_layout, container, false);
        // Must run after inflation and before any of the bound progress views are touched.
        ButterKnife.bind(this, fragView);

        Toolbar toolbar = (Toolbar) fragView.findViewById(R.id.toolBar);
        toolbar.setTitle(R.string.select_furniture);

        // The host activity has to be a MainActivity; any other host fails this cast.
        MainActivity mActivity = (MainActivity) getActivity();
        mActivity.setSupportActionBar(toolbar);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        mProductRecycView = (RecyclerView) fragView.findViewById(R.id.productRecycView);

        // init GridLayout
        mLayoutManager = new GridLayoutManager(context, 3);

        // the loading row spans the full width of the grid
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (mGridAdapter.isLoading(position) ? mLayoutManager.getSpanCount() : 1);
            }
        });
        mProductRecycView.setLayoutManager(mLayoutManager);

        // The adapter is given the same list object that getProductList appends to. Switching to
        // another list later goes through updateData.
        mGridAdapter = new GridAdapter(getActivity(), mProductObjList, mProductRecycView);
        mProductRecycView.setAdapter(mGridAdapter);

        // Must follow the adapter's creation, because the listener is set on mGridAdapter.
        setOnLoadMoreListenerToAdapter();

        mGridAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, ProductObj data) {
                // Products whose Android model URL is empty are ignored on tap.
                if (data.getAndroid_unityFile_url().length() > 0) {
                    startDownloadProgress(data);
                }
            }

            // Category clicks do nothing in this grid.
            @Override
            public void onItemClick(View view, Category data) {

            }
        });

        // Asks for the page after whatever is already held. A fresh list gives offset 0. When the
        // retained fragment's view is re-created with 40 products already in the list, the request
        // is for offset 40, so the list continues instead of repeating.
        getProductList(mProductObjList == null ? "0" : String.valueOf(mProductObjList.size()));

        // The root view takes focus so that its key listener receives the hardware back key.
        fragView.setFocusableInTouchMode(true);
        fragView.requestFocus();
        fragView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both key-down and key-up of back are consumed, so the activity never sees them.
                // Only key-down switches fragments, so one press switches once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.d("DownloadGrid", "hard back, key down");
                        // Clearing the filter data first means onHiddenChanged later keeps the
                        // current list instead of reloading a category.
                        setBundleData(null);
                        ((MainActivity) getActivity()).switchContent("DownloadGridFragment", "UnityFragment");
                    }
                    return true;
                }
                return false;
            }
        });

        return fragView;
    }

    /**
     * Installs the adapter's load-more callback, which picks one of three lists. It uses the
     * category list when filter data is set, the plain list when brand mode is off, and the brand
     * list otherwise. Each branch appends a null loading row, waits 5 seconds, removes the row and
     * fetches the next page, using the list's size as the offset.
     */
    private void setOnLoadMoreListenerToAdapter() {
        mGridAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.d("DownloadGrid", "load more event");
                if (getBundleData() != null) {
                    // Pages arrive FETCH_DATA_LIMIT items at a time, so a size that is not a
                    // multiple of it means the last page was short. With a limit of 20, 45 items
                    // give 45 % 20 = 5 and stop here, while 40 items give 0 and load the next
                    // page. An empty list also gives 0 and goes on.
                    Log.d("DownloadGrid", "divide: " + mCategoryProductObjList.size() % Integer.valueOf(Globals.FETCH_DATA_LIMIT));
                    //check #recycle item is multiple of FETCH_DATA_LIMIT or not, is not then not load more item
                    if ((mCategoryProductObjList.size() % Integer.valueOf(Globals.FETCH_DATA_LIMIT)) > 0) {
                        mGridAdapter.setLoaded();
                        return;
                    }
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    mCategoryProductObjList.add(null);
                    // The adapter is pointed at this list before the insert notice, so the
                    // reported position is the null row just appended.
                    mGridAdapter.updateData(mCategoryProductObjList);
                    mGridAdapter.notifyItemInserted(mCategoryProductObjList.size() - 1);

                    // The next page is requested only after a fixed 5000 ms delay; the loading row
                    // stays on screen for that whole time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("DownloadGrid", "Load More category product");
                            // The null row is removed only if it is still last; a filter switch
                            // during the wait may already have removed it.
                            if (mGridAdapter.isLoading(mGridAdapter.getItemCount() - 1)) {
                                //remove progress item
                                mCategoryProductObjList.remove(mCategoryProductObjList.size() - 1);
                                // After removal the old last index equals the new size. For
                                // example, a list of 41 with the null row at index 40 shrinks to
                                // 40, and position 40 is reported as removed.
                                mGridAdapter.notifyItemRemoved(mCategoryProductObjList.size());
                            }

                            // The offset is the number of real items already held, so the next
                            // page continues right after them. A filter dropped meanwhile leaves
                            // this page unfetched.
                            String index = String.valueOf(mCategoryProductObjList.size());
                            if (getBundleData() != null) {
                                getCategoryProduct(getBundleData().getString("spaceId"), getBundleData().getString("categoryId"), index);
                            }
                        }
                    }, 5000);
                } else if (!isBrandMode) {
                    // Same flow as the category branch, applied to the unfiltered list, with
                    // getProductList fetching the next page.
                    Log.d("DownloadGrid", "divide: " + mProductObjList.size() % Integer.valueOf(Globals.FETCH_DATA_LIMIT));
                    //check #recycle item is multiple of FETCH_DATA_LIMIT or not, is not then not load more item
                    if ((mProductObjList.size() % Integer.valueOf(Globals.FETCH_DATA_LIMIT)) > 0) {
                        mGridAdapter.setLoaded();
                        return;
                    }
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    mProductObjList.add(null);
                    mGridAdapter.updateData(mProductObjList);
                    mGridAdapter.notifyItemInserted(mProductObjList.size() - 1);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("DownloadGrid", "Load More all product");
                            if (mGridAdapter.isLoading(mGridAdapter.getItemCount() - 1)) {
                                //remove progress item
                                mProductObjList.remove(mProductObjList.size() - 1);
                                mGridAdapter.notifyItemRemoved(mProductObjList.size());
                            }

                            String index = String.valueOf(mProductObjList.size());
                            getProductList(index);
                        }
                    }, 5000);
                } else {
                    // Brand mode: same flow applied to the brand list, with getBrandProduct
                    // fetching the next page.
                    Log.d("DownloadGrid", "divide: " + mBrandProductObjList.size() % Integer.valueOf(Globals.FETCH_DATA_LIMIT));
                    //check #recycle item is multiple of FETCH_DATA_LIMIT or not, is not then not load more item
                    if ((mBrandProductObjList.size() % Integer.valueOf(Globals.FETCH_DATA_LIMIT)) > 0) {
                        mGridAdapter.setLoaded();
                        return;
                    }
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    mBrandProductObjList.add(null);
                    mGridAdapter.updateData(mBrandProductObjList);
                    mGridAdapter.notifyItemInserted(mBrandProductObjList.size() - 1);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("DownloadGrid", "Load More brand product");
                            if (mGridAdapter.isLoading(mGridAdapter.getItemCount() - 1)) {
                                //remove progress item
                                mBrandProductObjList.remove(mBrandProductObjList.size() - 1);
                                mGridAdapter.notifyItemRemoved(mBrandProductObjList.size());
                            }

                            String index = String.valueOf(mBrandProductObjList.size());
                            getBrandProduct(index);
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * Builds the headers sent with every product request: the app's version name, a fixed platform
     * value "android", the OS release, the manufacturer and the model. If the package lookup
     * fails, the version header is sent as an empty string.
     */
    private Map<String, String> getRequestHeaderMap() {
        Map<String, String> headerMap = new HashMap<String, String>();
        PackageManager pm = getActivity().getPackageManager();
        String version = "";
        String systemVersion = Build.VERSION.RELEASE;
        String brand = Build.MANUFACTURER;
        String device = Build.MODEL;
        try {
            PackageInfo pInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DownloadGrid", "can not get version");
        }
        Log.d("DownloadGrid", "version = " + version +
                ", platformVer = " + systemVersion +
                ", brand = " + brand + ", device = " + device);

        headerMap.put("version", version);
        headerMap.put("platform", "android");
        headerMap.put("platformVersion", systemVersion);
        headerMap.put("brand", brand);
        headerMap.put("device", device);

        return headerMap;
    }

    /**
     * Value for the country query parameter, read from MainActivity on every request, so a change
     * there applies to the next page.
     */
    private String getRegion() {
        return MainActivity.getRegion();
    }

    /**
     * Brand id placed in the brand products path, read fresh for each request.
     */
    private String getBrandId() {
        return MainActivity.getBrandId();
    }

    /**
     * Requests one page of the unfiltered product list at the given offset and keeps the call in
     * mCall. On success the JSON array is appended to mProductObjList and shown only when brand
     * mode is off; on failure the message is shown as a long toast.
     */
    private void getProductList(String offset) {
        OkHttpHelper mOkHttpHelper = new OkHttpHelper(context);
        Map<String, String> paramsMap = new HashMap<String, String>();

        // set request header
        Map<String, String> headerMap = getRequestHeaderMap();

        // set offset
        Log.d("DownloadGrid", "offset = " + offset);
        String url = Globals.getProductList();

        // set query string
        paramsMap.put("country", getRegion());
        paramsMap.put("offset", offset);
        paramsMap.put("limit", Globals.FETCH_DATA_LIMIT);

        mCall = mOkHttpHelper.getRequestAPI(url, headerMap, paramsMap, new OkHttpHelper.HttpResultListener() {

            @Override
            public void onResult(final boolean bSuccess, final String message) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                // List and adapter changes are made on the UI thread, where the adapter's views
                // must be touched.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bSuccess) {
                            Gson gson = new Gson();

                            // Gson maps the body to a product array and the page is appended. With
                            // 20 products held and 20 returned, the next offset becomes 40.
                            ProductObj[] jsonResult = gson.fromJson(message, ProductObj[].class);
                            List<ProductObj> productObjList = Arrays.asList(jsonResult);
                            Log.d("DownloadGrid", "productObjList size = " + productObjList.size());

                            mProductObjList.addAll(productObjList);

                            // While the brand list is on screen, the page is kept for later and
                            // the adapter is left alone.
                            if (!isBrandMode) {
                                mGridAdapter.updateData(mProductObjList);
                                mGridAdapter.notifyDataSetChanged();
                                mGridAdapter.setLoaded();
                            }
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same request and handling as getProductList, but on the brand path: the brand list URL
     * followed by the brand id and /products. Results go to mBrandProductObjList and reach the
     * adapter only in brand mode.
     */
    private void getBrandProduct(String offset) {
        OkHttpHelper mOkHttpHelper = new OkHttpHelper(context);
        Map<String, String> paramsMap = new HashMap<String, String>();

        // set request header
        Map<String, String> headerMap = getRequestHeaderMap();

        String brandId = getBrandId();
        // The brand id from MainActivity is put into the path as it is, with no check for an empty
        // value.
        String url = Globals.getBrandProductList() + "/" + brandId + "/products";

        // set query string
        paramsMap.put("country", getRegion());
        paramsMap.put("offset", offset);
        paramsMap.put("limit", Globals.FETCH_DATA_LIMIT);

        mCall = mOkHttpHelper.getRequestAPI(url, headerMap, paramsMap, new OkHttpHelper.HttpResultListener() {

            @Override
            public void onResult(final boolean bSuccess, final String message) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bSuccess) {
                            Gson gson = new Gson();

                            ProductObj[] jsonResult = gson.fromJson(message, ProductObj[].class);
                            List<ProductObj> productObjList = Arrays.asList(jsonResult);
                            Log.d("DownloadGrid", "productObjList size = " + productObjList.size());

                            mBrandProductObjList.addAll(productObjList);

                            if (isBrandMode) {
                                mGridAdapter.updateData(mBrandProductObjList);
                                mGridAdapter.notifyDataSetChanged();
                                mGridAdapter.setLoaded();
                            }
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests a page of the product list narrowed by spaceId and categoryId query parameters.
     * Results are appended to mCategoryProductObjList and shown when brand mode is off.
     * onHiddenChanged calls it with offset 0 after clearing that list, and load-more calls it with
     * the list's size.
     */
    private void getCategoryProduct(String spaceId, String categoryId, String offset) {
        OkHttpHelper mOkHttpHelper = new OkHttpHelper(context);
        Map<String, String> paramsMap = new HashMap<String, String>();

        // set request header
        Map<String, String> headerMap = getRequestHeaderMap();

        String url = Globals.getProductList();

        // set query string
        paramsMap.put("country", getRegion());
        paramsMap.put("offset", offset);
        paramsMap.put("limit", Globals.FETCH_DATA_LIMIT);
        paramsMap.put("spaceId", spaceId);
        paramsMap.put("categoryId", categoryId);

        mCall = mOkHttpHelper.getRequestAPI(url, headerMap, paramsMap, new OkHttpHelper.HttpResultListener() {

            @Override
            public void onResult(final boolean bSuccess, final String message) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bSuccess) {
                            Gson gson = new Gson();

                            ProductObj[] jsonResult = gson.fromJson(message, ProductObj[].class);
                            List<ProductObj> productObjList = Arrays.asList(jsonResult);
                            Log.d("DownloadGrid", "category productObjList size = " + productObjList.size());

                            mCategoryProductObjList.addAll(productObjList);

                            if (!isBrandMode) {
                                mGridAdapter.updateData(mCategoryProductObjList);
                                mGridAdapter.notifyDataSetChanged();
                                mGridAdapter.setLoaded();
                            }
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes the folder Android/data/<package name>/files/<folderName>/ under external storage,
     * creating any missing parents; an existing folder is left as it is.
     */
    private void createFolder(String folderName) {
        String packageName = context.getPackageName();
        String relFilePath = "/Android/data/" + packageName + "/files/" + folderName + "/";
        String fullFilePath = Environment.getExternalStorageDirectory() + relFilePath;

        File folder = new File(fullFilePath);
        if (!folder.exists())
            folder.mkdirs();
    }

    /**
     * Resets the bar and text to 0% first, then shows or hides the download overlay. The main menu
     * group is hidden while the overlay is up and shown again when it goes.
     */
    public void showProgress(boolean show) {
        resetProgressBarInfo();
        if (show) {
            progressBarHolder.setVisibility(View.VISIBLE);
            showOverflowMenu(false);
        } else {
            progressBarHolder.setVisibility(View.INVISIBLE);
            showOverflowMenu(true);
        }
    }

    /**
     * Runs from the download's onError. It resets the stored fraction and the bar, hides the
     * overlay, restores the menu and reports the failure in a long toast.
     */
    private void downloadFailAction() {
        lastProgress = 0.f;
        Log.d("checkDownloadFinish", "handler finish download");
        mCircularBarPager.getCircularBar().animateProgress(0, 0, 1);
        showProgress(false);
        showOverflowMenu(true);
        Toast.makeText(context, context.getString(R.string.err_project_download), Toast.LENGTH_LONG).show();
    }

    /**
     * Package-visible; showProgress runs it on every call, so the overlay always opens at 0%.
     */
    void resetProgressBarInfo() {
        progressText.setText("0%");
        mCircularBarPager.getCircularBar().animateProgress(0, 0, 100);
    }

    /**
     * Copies the product's width and height into its Unity model object and sets kits to false.
     * Then, on the UI thread, it either opens an already stored model file in Unity or starts
     * downloading it. Files are named after the object id with an .assetbundle suffix in the AR
     * folder, so a model downloaded once is reused on later taps.
     */
    public void startDownloadProgress(final ProductObj productObj) {
        final UnityModelObj unityModelObj = productObj.getUnityModelObj();
        unityModelObj.setWidth(productObj.getWidth());
        unityModelObj.setHeight(productObj.getHeight());
        unityModelObj.setKits(false);

        // Posting through the handler defers the work to a later pass of its looper instead of
        // running it inside the click callback.
        handlerDownloadUpdated.post(new Runnable() {
            @Override
            public void run() {
                // context is set in onCreateView; before that it is null, and a tap only logs.
                if(context != null){
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final String url = productObj.getAndroid_unityFile_url();
                            final String fileName = productObj.getObjectId() + ".assetbundle";

                            String packageName = context.getPackageName();
                            String relFilePath = "/Android/data/" + packageName + "/files/AR/";
                            String fullFilePath = Environment.getExternalStorageDirectory() + relFilePath;

                            File file = new File(fullFilePath + fileName);
                            if (file.exists()) {
                                // Unity receives the part of the path after the first "/files".
                                // For .../Android/data/app/files/AR/42.assetbundle the value is
                                // /AR/42.assetbundle.
                                String relFilePathWithName = (fullFilePath + fileName).split("/files")[1];
                                unityModelObj.setFilePath(relFilePathWithName);
                                Gson gson = new Gson();
                                String params = gson.toJson(unityModelObj);
                                Log.d("DownloadGrid", params);
                                // The model is sent as JSON to the OpenUnityARMode method of the
                                // MainScene object before switching back to the Unity fragment.
                                UnityPlayer.UnitySendMessage("MainScene", "OpenUnityARMode", params);

                                ((MainActivity) getActivity()).switchContent("DownloadGridFragment", "UnityFragment");
                            } else {
                                progressTitle.setText(R.string.download_title);
                                showProgress(true);
                                lastProgress = 0.f;
                                mCircularBarPager.getCircularBar().animateProgress(0, 0, 1);
                                showOverflowMenu(false);
                                // Downloads into the same AR folder and file name that the
                                // existence check above used.
                                downloadItem(url, "AR", fileName, unityModelObj);
                            }

                            return;
                        }
                    });
                } else {
                    Log.d("DownloadGrid", "activity is null");
                }
            }
        });
    }

    /**
     * Deletes any old file of that name, makes the folder, and downloads the URL into it with
     * 20-second connect, read and write timeouts. The callbacks update the circular bar while
     * bytes arrive, run downloadFailAction on error, and on success hand the file to Unity after
     * 500 ms.
     */
    private void downloadItem(String url, String folderName, final String fileName, final UnityModelObj unityModelObj) {
        String packageName = context.getPackageName();
        String relFilePath = "/Android/data/" + packageName + "/files/" + folderName + "/";
        final String fullFilePath = Environment.getExternalStorageDirectory() + relFilePath;

        File file = new File(fullFilePath + fileName);
        if (file.exists()) {
            FileUtils.deleteRecursive(file);
        }
        // Makes sure the target folder exists before the download starts writing into it.
        createFolder(folderName);

        Log.d("DownloadGrid", "url = " + url +
                ", fullFilePath = " + fullFilePath + ", fileName = " + fileName);

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new FileCallBack(fullFilePath, fileName) {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.d("DownloadManager", "download onError : " + e.getMessage());
                        downloadFailAction();
                    }

                    @Override
                    public void onResponse(File file) {
                        Log.d("DownloadManager", "onResponse :" + file.getAbsolutePath());
                        Log.d("DownloadManager", "hi res raw photo gen low res");

                        // wait 500 ms before handing the model to Unity
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A model that arrives after the fragment has left its activity is dropped.
                                if (getActivity() == null) {
                                    return;
                                }
                                lastProgress = 0.f;
                                Log.d("checkDownloadFinish", "handler finish download");
                                mCircularBarPager.getCircularBar().animateProgress(0, 0, 1);
                                showProgress(false);
                                showOverflowMenu(true);

                                // Same relative-path rule as in startDownloadProgress, so both
                                // ways into Unity pass a value such as /AR/42.assetbundle.
                                String relFilePathWithName = (fullFilePath + fileName).split("/files")[1];
                                unityModelObj.setFilePath(relFilePathWithName);
                                Gson gson = new Gson();
                                String params = gson.toJson(unityModelObj);
                                Log.d("DownloadGrid", params);
                                UnityPlayer.UnitySendMessage("MainScene", "OpenUnityARMode", params);

                                ((MainActivity) getActivity()).switchContent("DownloadGridFragment", "UnityFragment");
                            }
                        }, 500);
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        super.inProgress(progress);
                        // Fractions become whole percents. With lastProgress 0.42 and progress
                        // 0.437, start is 42 and end is 43; they differ by 1, so the bar animates
                        // from 42 to 43 and the text shows 43%. At 0.425 both are 42 and nothing
                        // is redrawn.
                        int startProgress = (int) (lastProgress * 100);
                        int endProgress = (int) (progress * 100);
                        if ((endProgress - startProgress) >= 1) {
                            Log.d("uploadCallback", "start: " + startProgress + ", end:" + endProgress
                                    + ", progress: " + progress + ", lastProgress: " + lastProgress);

                            mCircularBarPager.getCircularBar().animateProgress(startProgress, endProgress, 100);
                            progressText.setText(endProgress + "%");
                            // lastProgress only grows, so the next step is measured from the
                            // highest fraction drawn so far.
                            if (progress > lastProgress) {
                                lastProgress = progress;
                            }
                        }
                    }
                });
    }

    /**
     * Clears any existing items before inflating, so repeated calls do not duplicate them. It
     * keeps the menu so that showOverflowMenu can toggle its main group.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        inflater.inflate(R.menu.download_grid_menu, menu);
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        Log.d("DownloadGrid", "onCreateOptionsMenu");
    }

    /**
     * Shows or hides the main_menu_group items. Calls made before the menu has been created do
     * nothing, because the menu field is still null.
     */
    public void showOverflowMenu(boolean showMenu) {
        if(menu != null) {
            menu.setGroupVisible(R.id.main_menu_group, showMenu);
        }
    }

    /**
     * Every listed case returns true, even when a filter tap is ignored because a switch is
     * pending; any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bResult;
        switch (item.getItemId()) {
            // Home acts like the hardware back key: the filter data is cleared and the Unity
            // fragment is shown.
            case android.R.id.home: {
                setBundleData(null);
                Log.d("DownloadGrid", "onOptionsItemSelected back press");
                ((MainActivity) getActivity()).switchContent("DownloadGridFragment", "UnityFragment");
                bResult = true;
                break;
            }
            // Going back to the full list scrolls to the top now and does the switch 500 ms later.
            // At that point the loading row is dropped from the list on screen, the pending
            // request is cancelled and the unfiltered list is shown.
            case R.id.filterNone: {
                if(!inClickMenu) {
                    setBundleData(null);
                    Log.d("DownloadGrid", "filterNone click");

                    Toast.makeText(getActivity(), R.string.filter_none, Toast.LENGTH_LONG).show();
                    mLayoutManager.scrollToPositionWithOffset(0, 0);

                    inClickMenu = true;

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("DownloadGrid", "filterNone click, cancel loading state");
                            if (mGridAdapter.isLoading(mGridAdapter.getItemCount() - 1)) {
                                //remove progress item from the list on screen, which holds it
                                mGridAdapter.getData().remove(mGridAdapter.getItemCount() - 1);
                            }
                            // Cancels only the request held in mCall, which is the last one
                            // started, whichever list it was for.
                            mCall.cancel();
                            mGridAdapter.setLoaded();
                            isBrandMode = false;
                            mGridAdapter.updateData(mProductObjList);
                            mGridAdapter.notifyDataSetChanged();

                            inClickMenu = false;

                            showOverflowMenu(true);
                        }
                    }, 500);
                }

                bResult = true;
                break;
            }
            // Brand filter: the same delayed switch, but it turns brand mode on. It fetches the
            // first brand page only when the brand list is empty; otherwise it shows the pages
            // already held.
            case R.id.filterOtherBrands: {
                if(!inClickMenu) {
                    setBundleData(null);
                    Log.d("DownloadGrid", "filterOtherBrands click");

                    Toast.makeText(getActivity(), R.string.filter_other_brand, Toast.LENGTH_LONG).show();
                    mLayoutManager.scrollToPositionWithOffset(0, 0);

                    inClickMenu = true;

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("DownloadGrid", "filterOtherBrands click, cancel loading state, loading" +
                                    mGridAdapter.isLoading(mGridAdapter.getItemCount() - 1));
                            if (mGridAdapter.isLoading(mGridAdapter.getItemCount() - 1)) {
                                //remove progress item from the list on screen, which holds it
                                mGridAdapter.getData().remove(mGridAdapter.getItemCount() - 1);
                            }
                            mCall.cancel();
                            mGridAdapter.setLoaded();
                            isBrandMode = true;
                            if (mBrandProductObjList.size() == 0) {
                                getBrandProduct("0");
                            } else {
                                mGridAdapter.updateData(mBrandProductObjList);
                                mGridAdapter.notifyDataSetChanged();
                            }

                            inClickMenu = false;
                            showOverflowMenu(true);
                        }
                    }, 500);
                }

                bResult = true;
                break;
            }
            // Opens the category filter screen. The grid later reloads a category only if filter
            // data has been set by the time onHiddenChanged runs.
            case R.id.filterByCategory: {
                if(!inClickMenu) {
                    setBundleData(null);
                    Log.d("DownloadGrid", "filterByCategory click");
                    ((MainActivity) getActivity()).switchContent("DownloadGridFragment", "FilterCategoryFragment");
                }

                bResult = true;
                break;
            }
            default: {
                bResult = super.onOptionsItemSelected(item);
                break;
            }
        }
        return bResult;
    }

    /**
     * Runs on each hide and show; hiding does nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // When the grid is shown again with filter data, the category list is emptied and its
            // first page is fetched, with brand mode off so that it is shown. Without a bundle, the
            // current list is kept as is.
            Bundle bundle = getBundleData();
            if (bundle != null) {
                isBrandMode = false;
                String spaceId = (String) bundle.get("spaceId");
                String categoryId = (String) bundle.get("categoryId");
                Log.d("DownloadGrid", "filter space :" + spaceId + ", category :" + categoryId);
                // Clearing first makes the offset-0 page the start of the list, so products from a
                // new filter never mix with those from an old one.
                mCategoryProductObjList.clear();
                getCategoryProduct(spaceId, categoryId, "0");
            } else {
                Log.d("DownloadGrid", "normal back");
            }
        }
    }
}
