/*
 * Base fragment that stores its host activity as a BaseActivity during onCreate, so subclasses can
 * use it. The field stays null until onCreate runs, and the cast throws if the host is any other
 * activity type.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixdeza.pizzatirazhe.activities.BaseActivity;

public class BaseFragment extends Fragment {

    protected BaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }
}
