/*
 * Binds rows of a quiz list: each row shows the quiz title and, for quizzes the user has taken, a
 * score percentage and how many people completed it. The view holder caches the row views, binding
 * reads the row's JSON item from the base adapter, and a tap anywhere on the row goes to the
 * shared listener passed in at construction.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class AdapterQuiz extends RecyclerViewAdapter {

    public AdapterQuiz(Context context, View.OnClickListener l, SafeJSONArray data) {
        super(context, l, data);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getView(parent, R.layout.item_quizes));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AdapterQuiz.ViewHolder viewHolder = (AdapterQuiz.ViewHolder) holder;

        SafeJSONObject data = getItem(position);
        double percentage = 0;

        if (data != null) {
            viewHolder._txtTitle.setText(data.getString("title"));
            // Both texts are cleared before filling because holders are recycled; otherwise an
            // untaken quiz could keep a previous row's score and count.
            viewHolder._txtPercent.setText("");
            viewHolder._txtTaken.setText("");
            // Score details appear only when is_taken is exactly 1 and a user_quiz object is
            // present; in every other case the two texts stay empty.
            if( data.getInt( "is_taken" ) == 1 ) {
                SafeJSONObject userQuizData = data.getJSONObject( "user_quiz" );
                if( userQuizData != null ) {
                    int attemtedQuestion = userQuizData.getInt( "attemtedQuestion" );
                    int correctAnswer = userQuizData.getInt( "correctAnswer" );
                    int totalQuestions = userQuizData.getInt( "totalQuestions" );
                    // Avoids dividing by zero when totalQuestions is 0, and reports 0 when nothing
                    // was attempted, even if correctAnswer is non-zero.
                    if( attemtedQuestion == 0 || totalQuestions == 0 ) {
                        Logger.debug( "percentegae: 0" );
                        percentage = 0;
                    } else {
                        Logger.debug( "percentegae: "+correctAnswer+" / "+totalQuestions+" * 100" );
                        // The division is done in int and truncates before widening to double,
                        // e.g. 2 correct of 3 gives 200 / 3 = 66, so 66.0.
                        percentage = (correctAnswer*100) / totalQuestions;
                        Logger.debug( "percentegae: else" );
                        Logger.debug( "percentegae: Final: "+ (double) ( correctAnswer/totalQuestions* 100 ) );
                    }
                    Logger.debug( "percentegae: "+percentage );
                    // Concatenating the double keeps one decimal place, so the label reads like
                    // "66.0%".
                    viewHolder._txtPercent.setText( percentage+ "%" );
                    viewHolder._txtTaken.setText(ctx.getString( R.string.completed_by )+ " " +data.getString( "taken_count" ));
                }
            }
        }
        viewHolder._layoutMain.setOnClickListener( mListener );


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView _txtTitle, _txtTaken, _txtPercent;
        private RelativeLayout _layoutMain;

        public ViewHolder(View itemView) {
            super(itemView);
            _txtTitle = itemView.findViewById(R.id.txtTitle);
            _txtTaken = itemView.findViewById(R.id.txtTaken);
            _txtPercent = itemView.findViewById(R.id.txtPercent);
            _layoutMain = itemView.findViewById(R.id.layoutMain);
            // Stores the holder as the item view's tag, so code that only has the view can get
            // back to the holder.
            itemView.setTag(this);
        }

    }
}
