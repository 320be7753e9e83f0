/*
 * Contract for a callback that builds or reuses the view for one adapter position.
 */
package com.pelmenex.app.Interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface GeneralAdapterListener {

    public View getView(int position, View convertView, ViewGroup parent);
}
