/*
 * Base for fragments whose whole view is a React Native root; a subclass only names the JavaScript
 * component to run.
 */
package com.mineTro.furniture.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.mineTro.furniture.MainApplication;

/**
 * Hosts a React Native root view that runs the component named by getMainComponentName on the app's instance
 * manager.
 */
public abstract class ReactFragment extends Fragment {

    public abstract String getMainComponentName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReactRootView reactRootView = new ReactRootView(getActivity());
        // Every onCreateView makes a new root view but takes the instance manager from the
        // application's single host. The activity's application must be MainApplication, or the
        // cast fails.
        reactRootView.startReactApplication(
                ((MainApplication) getActivity().getApplication()).getReactNativeHost().getReactInstanceManager(),
                getMainComponentName());
        return reactRootView;
    }
}
