/*
 * Shows quiz entries in item_new_quiz rows: the title plus a background chosen from the optional
 * isCorrect flag. A true flag picks btn_round_corner_green; a false or missing flag picks
 * btn_round_green_corner. The row and its delete icon share the listener given to the constructor.
 * That one handler receives both taps and can tell them apart by the clicked view.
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
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class AdapterNewQuiz extends RecyclerViewAdapter {


    public AdapterNewQuiz(Context context, View.OnClickListener onClickListener, SafeJSONArray data) {
        super(context, onClickListener, data);
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(getView(parent, R.layout.item_new_quiz));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vHolder = (ViewHolder) holder;

        final SafeJSONObject data = getItem(position);
        if (data != null) {

            vHolder._txtTitle.setText(data.getString("title"));

            // Every branch sets a background, so a recycled row never keeps the previous item's
            // colour.
            if(data.has("isCorrect")){
                if(data.getBoolean("isCorrect")){
                    vHolder._layoutMain.setBackgroundResource(R.drawable.btn_round_corner_green);


                }else {
                    vHolder._layoutMain.setBackgroundResource(R.drawable.btn_round_green_corner);
                }


            }else {
                vHolder._layoutMain.setBackgroundResource(R.drawable.btn_round_green_corner);

            }


        }

        // Both listeners are attached even when the item is null.
        vHolder._layoutMain.setOnClickListener(mListener);
        vHolder._imgDel.setOnClickListener(mListener);
    }



    /**
     * Looks up the title, row layout and delete icon once and tags the item view with itself.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView _txtTitle;
        private RelativeLayout _layoutMain;
        private ImageView _imgDel;


        public ViewHolder(View itemView) {
            super(itemView);

            _txtTitle = itemView.findViewById(R.id.txtTitle);
            _layoutMain = itemView.findViewById(R.id.layoutMain);
            _imgDel = itemView.findViewById(R.id.imgDel);

            itemView.setTag(this);

        }
    }
}
