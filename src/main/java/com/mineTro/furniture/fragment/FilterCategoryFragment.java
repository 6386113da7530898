/*
 * Lists spaces, each of which expands into its categories, as loaded from a remote system list.
 * Picking a category passes its space and category ids to DownloadGridFragment. onCreateView sets
 * up the toolbar, up navigation and the hardware back key, and then calls getSystemList.
 * getSystemList sends app and device headers through OkHttpHelper. On the UI thread it turns the
 * parsed SystemObj into Space and Category groups and attaches a CategoryFilterAdapter and its
 * click listener. The adapter field stays null until a request succeeds, so onSaveInstanceState
 * checks it.
 */
package com.mineTro.furniture.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mineTro.furniture.Globals;
import com.mineTro.furniture.MainActivity;
import com.mineTro.furniture.R;
import com.mineTro.furniture.adapters.CategoryFilterAdapter;
import com.mineTro.furniture.adapters.GridAdapter;
import com.mineTro.furniture.expandableRecyclerView.expandableGroup.Category;
import com.mineTro.furniture.expandableRecyclerView.expandableGroup.Space;
import com.mineTro.furniture.gsonResp.CategoryObj;
import com.mineTro.furniture.gsonResp.ProductObj;
import com.mineTro.furniture.gsonResp.SpaceObj;
import com.mineTro.furniture.gsonResp.SystemObj;
import com.mineTro.furniture.helpers.OkHttpHelper;
import com.mineTro.furniture.interfaces.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterCategoryFragment extends BackHandledFragment {

    private AppCompatActivity context;
    private View fragView;
    private RecyclerView mProductRecycView;
    private Menu menu;

    private List<ProductObj> mProductObjList = new ArrayList<>();
    private GridAdapter mGridAdapter;
    /**
     * Stays null until the system list has loaded, and a new adapter replaces it after each
     * successful load.
     */
    private CategoryFilterAdapter mCategoryFilterAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = (AppCompatActivity) getActivity();
        setHasOptionsMenu(false);

        fragView = inflater.inflate(R.layout.black_grid_layout, container, false);

        final Toolbar toolbar = (Toolbar) fragView.findViewById(R.id.toolBar);
        toolbar.setTitle("Filter by Category");

        MainActivity mActivity = (MainActivity) getActivity();
        // setSupportActionBar has to run before the getSupportActionBar calls below, so that they
        // configure this toolbar.
        mActivity.setSupportActionBar(toolbar);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Up navigation goes back to DownloadGridFragment with no bundle, so no category filter is
        // passed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("FilterCatFrag", "home selected");
                ((MainActivity)getActivity()).switchContent("FilterCategoryFragment", "DownloadGridFragment");
            }
        });

        mProductRecycView = (RecyclerView) fragView.findViewById(R.id.productRecycView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mProductRecycView.setLayoutManager(layoutManager);

        // The root view must be focusable in touch mode and hold focus, or its key listener gets
        // no key events.
        fragView.setFocusableInTouchMode(true);
        fragView.requestFocus();
        fragView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back returns true on both ACTION_DOWN and ACTION_UP, so the whole press is
                // consumed here. Only ACTION_DOWN switches content, so one press switches once.
                // Any other key returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.d("FilterCatFrag", "hard back, key down");
                        ((MainActivity)getActivity()).switchContent("FilterCategoryFragment", "DownloadGridFragment");
                    }
                    return true;
                }
                return false;
            }

        });

        // The request is asynchronous, so the view is returned with no adapter set and the list is
        // empty until a reply arrives.
        getSystemList();
        return fragView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter only exists once the system list has loaded
        if (mCategoryFilterAdapter != null) {
            mCategoryFilterAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean interceptBackPressed() {
        Log.d("FilterCatFrag", "interceptBackPressed");
        return false;
    }

    private void getSystemList() {

        OkHttpHelper mOkHttpHelper = new OkHttpHelper(context);

        Map<String, String> headerMap = new HashMap<>();
        // The query map is left empty, so the request carries only headers.
        Map<String, String> paramsMap = new HashMap<>();

        PackageManager pm = getActivity().getPackageManager();
        // If the package lookup fails, version stays an empty string and the version header is
        // still sent.
        String version = "";
        String systemVersion = Build.VERSION.RELEASE;
        String brand = Build.MANUFACTURER;
        String device = Build.MODEL;

        try {
            PackageInfo pInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FilterCatFrag", "can not get version");
        }

        headerMap.put("version", version);
        headerMap.put("platform", "android");
        headerMap.put("platformVersion", systemVersion);
        headerMap.put("brand", brand);
        headerMap.put("device", device);

        String url = Globals.getSystemList();
        mOkHttpHelper.getRequestAPI(url, headerMap, paramsMap, new OkHttpHelper.HttpResultListener() {
            @Override
            public void onResult(final boolean bSuccess, final String message) {

                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The code moves to the UI thread before it sets the adapter or shows a Toast,
                // because both touch views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (bSuccess) {
                            Gson gson = new Gson();
                            // On success, message is parsed as the JSON body. On failure, the same
                            // string is shown as error text.
                            SystemObj jsonResult = gson.fromJson(message, SystemObj.class);

                            List<SpaceObj> spaceObjList = jsonResult.getSpace();
                            List<Space> spaceList = new ArrayList<>();

                            // Each SpaceObj becomes one Space group, in server order. For example,
                            // two spaces with 3 and 0 categories give two groups, and the second
                            // group has no children.
                            for (int i = 0 ; i < spaceObjList.size() ; i++) {

                                List<Category> tempCategoryList = new ArrayList<>();
                                SpaceObj spaceObj = spaceObjList.get(i);
                                List<CategoryObj> categoryObjList = spaceObj.getCategory();

                                for (int j = 0 ; j < categoryObjList.size() ; j++) {
                                    CategoryObj categoryObj = categoryObjList.get(j);
                                    // Each Category also keeps its parent space's objectId, so a
                                    // click can report both ids without looking up its group.
                                    Category tempCategory = new Category(categoryObj.getTitle(), categoryObj.getImage(), spaceObj.getObjectId(), categoryObj.getObjectId());
                                    tempCategoryList.add(tempCategory);
                                }

                                Space tempSpace = new Space(spaceObjList.get(i).getTitle(), tempCategoryList, spaceObjList.get(i).getImage());
                                spaceList.add(tempSpace);

                            }

                            Log.d("FilterCatFrag", "spaceList size = " + spaceList.size());

                            // Replacing the adapter drops any expanded state the previous one
                            // held.
                            mCategoryFilterAdapter = new CategoryFilterAdapter(getActivity(),spaceList);

                            mProductRecycView.setAdapter(mCategoryFilterAdapter);
                            mCategoryFilterAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, ProductObj data) {
                                }

                                @Override
                                public void onItemClick(View view, Category data) {

                                    // DownloadGridFragment receives the ids under the keys spaceId
                                    // and categoryId.
                                    Bundle bundle = new Bundle();
                                    String spaceId = data.getSpaceId();
                                    String categoryId = data.getCategoryId();
                                    bundle.putString("spaceId", spaceId);
                                    bundle.putString("categoryId", categoryId);
                                    Log.d("FilterCategory", "spaceId : " + spaceId + ", categoryId = " + categoryId);
                                    ((MainActivity)getActivity()).switchContent("FilterCategoryFragment", "DownloadGridFragment", bundle);
                                }
                            });

                        } else {
                            // On failure, the message is shown as a long toast, and the list and
                            // adapter stay as they were.
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
