/*
 * Shows the answer choices of a quiz question as title buttons. Once an item carries an isCorrect
 * value, its background turns green for true or red for false, and items without that key keep a
 * neutral background. Every title tap goes to the shared listener.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class AdapterTakeQuiz extends RecyclerViewAdapter {

        public AdapterTakeQuiz(Context context, View.OnClickListener l, SafeJSONArray data) {
            super(context, l, data);
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getView(parent, R.layout.item_take_quiz));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AdapterTakeQuiz.ViewHolder viewHolder = (AdapterTakeQuiz.ViewHolder) holder;

            SafeJSONObject data = getItem(position);
            if (data != null) {
                viewHolder._txtTitle.setText( data.getString( "title" ) );
                // Whether the key is present separates answered items from unanswered ones. The
                // else branch resets the background, so a recycled row never keeps an earlier
                // answer's color.
                if( data.has( "isCorrect" ) ) {
                    if( data.getBoolean( "isCorrect" ) ) {
                        viewHolder._txtTitle.setBackgroundResource(R.drawable.btn_round_corner_green);
                    } else {
                        viewHolder._txtTitle.setBackgroundResource(R.drawable.btn_round_corner_red);
                    }
                } else {
                    viewHolder._txtTitle.setBackgroundResource(R.drawable.email_password_txt);
                }
            }
            // The listener is attached even when the item is null, so such a row still reports
            // taps.
            viewHolder._txtTitle.setOnClickListener( mListener );

        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private TextView _txtTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                _txtTitle = itemView.findViewById(R.id.txtTitle);
                // Stores the holder as the item view's tag, so code that only has the view can get
                // back to the holder.
                itemView.setTag(this);
            }

        }
}
