/*
 * A fragment with no layout of its own: its view is MainActivity's Unity player, so it works only
 * inside MainActivity.
 */
package com.mineTro.furniture.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mineTro.furniture.MainActivity;

/**
 * Shows the activity's Unity player view.
 */
public class UnityFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ((MainActivity) getActivity()).getUnityPlayer();
    }
}
