package com.pelmenex.app.fragements;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

//this is the class that holds all the redundancies as per fragments, like ParentActivity does for activities.

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View view;
    protected Context mContext;
    protected Activity mActivity;

    //forces child class to specify which layout to inflate
    protected abstract int getResLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before ButterKnife binds views, and the bound views exist before
        // setViews, setValues and setActions run in that order.
        view = inflater.inflate(getResLayout(), container, false);

        ButterKnife.bind(this, view);      //binds all the references to the fragment

        mContext = getActivity();
        mActivity = getActivity();

        setViews();
        setValues();
        setActions();

        return view;
    }

    protected abstract void setViews();

    protected abstract void setValues();

    protected abstract void setActions();

}
