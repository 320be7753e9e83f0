/*
 * Shows a translation picker in which each item's type field decides the row. Items with type 1
 * are language headers showing languageName in item_header. Other non-null items are translator
 * rows from item_language_setting, showing the tanslator field and an on or off icon taken from
 * isSelected. getItemViewType feeds getViewHolder, and onBindViewHolder calls it again to choose
 * which views to fill, so the two stay in step. Only translator rows get the shared click
 * listener.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class AdapterLanguageSelection extends RecyclerViewAdapter {

    public static final int HEADER_TYPE = 1;
    public static final int FOOTER_TYPE = 2;


    public AdapterLanguageSelection(Context context, View.OnClickListener onClickListener, SafeJSONArray data) {
        super(context, onClickListener, data);
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            return new ViewHolder(getView(parent, R.layout.item_header));
        } else {
            return new ViewHolder(getView(parent, R.layout.item_language_setting));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vholder = (ViewHolder) holder;
        SafeJSONObject data = getItem(position);
        if (data != null) {
            // Each holder looks up all four ids whatever its layout, so the fields of the other
            // layout are null; this type check keeps binding away from them.
            if (getItemViewType(position) == HEADER_TYPE) {
                vholder._txtHeader.setText(data.getString("languageName"));

            } else {
                vholder._txtItem.setText(data.getString("tanslator"));

                if (data.getBoolean("isSelected"))
                    vholder._btnImage.setImageResource(R.drawable.news_on);
                else
                    vholder._btnImage.setImageResource(R.drawable.news_off);

                vholder._layoutMain.setOnClickListener(mListener);
            }
        }
    }

    /**
     * Reads itemsData directly by position. A null entry yields type 0, which getViewHolder treats
     * like a translator row because only HEADER_TYPE picks the header layout.
     */
    @Override
    public int getItemViewType(int position) {
        SafeJSONObject data = itemsData.getJSONObject(position);
        if (data != null && data.getInt("type") == 1)
            return HEADER_TYPE;
        else if (data != null)
            return FOOTER_TYPE;
        else return 0;
    }

    /**
     * Reads a boolean preference keyed by the given id through UIUtils.
     */
    private boolean checkFavStatus(String id) {
        return UIUtils.getSharedPreferencesBoolean(ctx, id);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView _txtHeader;
        private TextView _txtItem;

        private ImageView _btnImage;
        private RelativeLayout _layoutMain;


        public ViewHolder(View itemView) {
            super(itemView);
            _txtHeader = itemView.findViewById(R.id.txtHeader);
            _txtItem = itemView.findViewById(R.id.txtTranslatorName);

            _btnImage = itemView.findViewById(R.id.imgNews_ON_OFF);
            _layoutMain = itemView.findViewById(R.id.listLayoutLanguage);

            itemView.setTag(this);

        }
    }
}
