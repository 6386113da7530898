/*
 * Builds one instance each of four fragment types when the manager is created and holds them for
 * reuse. Callers reach them through typed getters or through a map keyed by each fragment's simple
 * class name. Fields initialise before the constructor body runs, so the map holds the very
 * objects the getters return.
 */
package com.mineTro.furniture.helpers;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.mineTro.furniture.fragment.DownloadGridFragment;
import com.mineTro.furniture.fragment.FilterCategoryFragment;
import com.mineTro.furniture.fragment.MineTroFragment;
import com.mineTro.furniture.fragment.UnityFragment;

import java.util.HashMap;
import java.util.Map;

public class MyFragmentManager {
    UnityFragment u3dFragment = new UnityFragment();
    MineTroFragment mineTroFragment = new MineTroFragment();
    Context mContext;
    DownloadGridFragment downloadGridFragment= new DownloadGridFragment();
    FilterCategoryFragment filterCategoryFragment= new FilterCategoryFragment();

    /**
     * Each of the four classes has a distinct simple name, so the four puts never overwrite one
     * another.
     */
    Map<String, Fragment> fragmentMap = new HashMap<>();

    public MyFragmentManager(Context mContext) {
        this.mContext = mContext;
        fragmentMap.put(u3dFragment.getClass().getSimpleName(),u3dFragment);
        fragmentMap.put(mineTroFragment.getClass().getSimpleName(),mineTroFragment);
        fragmentMap.put(downloadGridFragment.getClass().getSimpleName(),downloadGridFragment);
        fragmentMap.put(filterCategoryFragment.getClass().getSimpleName(),filterCategoryFragment);
    }

    public UnityFragment getU3dFragment() {
        return u3dFragment;
    }

    public MineTroFragment getiStagingFragment() {
        return mineTroFragment;
    }

    public DownloadGridFragment getDownloadGridFragment() {
        return downloadGridFragment;
    }

    /**
     * Returns the live map, so any change a caller makes is seen by every holder of this manager.
     */
    public Map<String, Fragment> getFragmentMap() {
        return fragmentMap;
    }

    public FilterCategoryFragment getFilterCategoryFragment() {
        return filterCategoryFragment;
    }
}
