package com.mineTro.furniture.interfaces;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.List;

/**
 * Interface for {@link android.support.v4.app.Fragment}s to handle onBackPressed.
 *
 * when using FragmentBackHandler, dont forget to add this line of code into its parent Activity.
 * @Override
 *    public void onBackPressed() {
 *        if (FragmentBackHandler.Helper.handleBackPress(this) == false) {
 *            // Activity doesn't handle back press. Process as usual
 *            super.onBackPressed();
 *        }
 *    }
 */

public interface FragmentBackHandler {
    /**
     * Return true when the fragment consumed the back press; that stops the search.
     */
    boolean onBackPressed();

    class Helper {
        /**
         * Dont call this method. Call the other overloads to handle onBackPressed
         */

        @SuppressWarnings("WeakerAccess")
        public static boolean handleBackPress(FragmentManager fragmentManager) {

            List<Fragment> fragmentList = fragmentManager.getFragments();
            // A null list counts as not handled.
            if (fragmentList != null) {
                Log.d("FragmentBackHandler","fragments not null");
                // iterate in the reverse order as to handle the last fragment added first
                for (int i = fragmentList.size() - 1; i >= 0; i--) {
                    Fragment fragment = fragmentList.get(i);
                    // Only visible fragments that implement this interface are asked. The first
                    // one returning true ends the loop, so earlier fragments in the list are not
                    // asked.
                    if (fragment != null &&
                            fragment.isVisible() &&
                            fragment instanceof FragmentBackHandler &&
                            ((FragmentBackHandler) fragment).onBackPressed()) {
                        Log.d("FragmentBackHandler","fragments for loop");

                        return true;
                    }
                }
                Log.d("FragmentBackHandler","fragmentManager.getBackStackEntryCount() :"+fragmentManager.getBackStackEntryCount());
                // If no fragment consumed the press, one back-stack entry is popped and the press
                // counts as handled. The result is false only when the stack is empty, which
                // leaves the press to the activity.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    Log.d("FragmentBackHandler","popBackStack");

                    fragmentManager.popBackStack();
                    return true;
                }
                Log.d("FragmentBackHandler","final false");

                return false;
            }
            Log.d("FragmentBackHandler","fragments null");

            return false;
        }

        /**
         * Delegates the back press to the child fragments of the given fragment.
         *
         * @return true if any fragment handled the onBackPressed call. False otherwise.
         */
        public static boolean handleBackPress(Fragment parentFragment) {
            Log.d("FragmentBackHandler","fragment handleBackPress");

            // Asks only the fragment's nested fragments, not the parent fragment itself.
            return handleBackPress(parentFragment.getChildFragmentManager());
        }

        /**
         * Delegates {@link android.app.Activity#onBackPressed()} to the fragments of the
         * given activity, which may in turn delegate down to their own children through
         * {@link FragmentBackHandler#onBackPressed()}.
         *
         * @return true if any fragment handled the onBackPressed call. False otherwise.
         */
        public static boolean handleBackPress(FragmentActivity activity) {
            Log.d("FragmentBackHandler","fragmentActivity handleBackPress");

            return handleBackPress(activity.getSupportFragmentManager());
        }
    }
}
