/*
 * Is the base for fragments that take part in back handling through FragmentBackHandler.
 */
package com.mineTro.furniture.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.mineTro.furniture.interfaces.FragmentBackHandler;

public abstract class BackHandledFragment extends Fragment implements FragmentBackHandler {

    @Override
    public final boolean onBackPressed() {
        Log.d("BackHandledFragment", "onBackPressed!!");
        return true;
    }

    /**
     * Subclasses override this to intercept back. The default returns false.
     */
    public boolean interceptBackPressed() {
        Log.d("BackHandledFragment", "interceptBackPressed!!");
        return false;
    }
}
