/*
 * Feeds a spinner or list with plain strings: it creates one row per list entry, inflated from
 * item_spinner, with the string shown in txtQuestion.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmenex.app.R;

import java.util.List;

public class AdapterSpinner extends BaseAdapter {

    Context context;
    private List<String> listQuestion;

    public AdapterSpinner(Context context, List<String> list) {
        super();
        this.context = context;
        this.listQuestion = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the widget never calls getItem on it.
        if (listQuestion == null) {
            return 0;
        }
        return listQuestion.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are unique only within the current list.
        return position;
    }

    @Override
    public String getItem(int position) {
        return listQuestion.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call and convertView is ignored; with a null root, the
        // layout_* attributes of the XML root are not applied.
        View view = inflater.inflate(R.layout.item_spinner, null);
        TextView txtQuestion = view.findViewById(R.id.txtQuestion);

        String item = getItem(position);
        txtQuestion.setText(item);

        return view;
    }
}
