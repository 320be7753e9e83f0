/*
 * Lists the options of one status in two modes. While the user has not voted and the status has
 * not expired, each option is a tappable green title that reports the status row index and the
 * option id through OptionClick. Once the user has voted or the status has expired, each row shows
 * the option's vote share as a percentage and a progress bar, with a check mark on the user's own
 * choice. The view type depends only on adapter-wide flags, so all rows of one adapter share one
 * mode.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class AdapterStatusOptions extends RecyclerViewAdapter {

    private OptionClick optionClick;
    /**
     * Index of the outer status row, set through setPosition; it is read when a title is clicked,
     * not when the row is bound, and stays 0 until it is set.
     */
    public int selectedPosition;
    private static final int STATUS_OPTION_ONE = 1;
    private static final int STATUS_OPTION_TWO = 2;
    /**
     * Status-wide values from the outer item; for isTaken and is_expired, the value 1 means true.
     */
    private int isTaken, totalVotes, user_selected_id, is_expired;

    public AdapterStatusOptions(Context context, View.OnClickListener l, SafeJSONArray data, OptionClick listener, int isTaken, int totalVotes, int user_selected_id, int is_expired) {
        super(context, l, data);
        optionClick = listener;
        this.isTaken = isTaken;
        this.totalVotes = totalVotes;
        this.user_selected_id = user_selected_id;
        this.is_expired = is_expired;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if( viewType == STATUS_OPTION_ONE ) {
            return new AdapterStatusOptions.ViewHolder(getView(parent, R.layout.item_take_quiz));
        } else {
            return new AdapterStatusOptions.ViewHolder(getView(parent, R.layout.item_quiz_2));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AdapterStatusOptions.ViewHolder viewHolder = (AdapterStatusOptions.ViewHolder) holder;
        final SafeJSONObject data = getItem(position);
        viewHolder._txtTitle.setText( data.getString( "title" ) );

        if( getItemViewType( position ) == STATUS_OPTION_ONE ) {
            if (data != null) {
                viewHolder._txtTitle.setBackgroundResource(R.drawable.green_corner_rounded_shape);
            }
            viewHolder._txtTitle.setTextColor( ContextCompat.getColor( ctx, R.color.greenBack ) );
            viewHolder._txtTitle.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the outer status index together with this option's "id" field.
                    optionClick.optionClick( selectedPosition, data.getInt( "id" ) );
                }
            } );
        } else {
            // The check is hidden first so recycled rows don't keep it; it is shown only when the
            // user has voted and this option's id equals user_selected_id.
            viewHolder.imgCheck.setVisibility( View.GONE );
            if( isTaken == 1 ) {
                if( data.getInt( "id" ) == user_selected_id ) {
                    viewHolder.imgCheck.setVisibility( View.VISIBLE );
                }
            }

            double result = 0.0;
            int votes = data.getInt( "votes" );
            // Zero votes gives 0 without dividing. Otherwise, for example, 3 of 8 gives 37.5,
            // which "%.0f %%" rounds half-up to "38 %".
            if(votes == 0 ) {
                result = 0.0;
            } else {
                result = (votes*100.0)/totalVotes;
            }
            String percentage = String.format("%.0f %%", result );
            viewHolder.txtPercentage.setText( percentage );

            // The cast truncates, so 37.5 gives progress 37, and the bar can sit one below the
            // rounded label.
            int progress = (int) result;
            // Below 100 one drawable is used; at 100 or more the other is used.
            if( progress < 100 ) {
                viewHolder.progressBar.setProgressDrawable( ContextCompat.getDrawable( ctx, R.drawable.custom_progress_bar_status ) );
            } else {
                viewHolder.progressBar.setProgressDrawable( ContextCompat.getDrawable( ctx, R.drawable.custom_progress_bar_status2 ) );
            }
            viewHolder.progressBar.setProgress( progress );
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = STATUS_OPTION_ONE;
        // Either flag alone switches every row to the result mode.
        if( isTaken == 1 || is_expired == 1 ) {
            type = STATUS_OPTION_TWO;
        }
        return type;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView _txtTitle, txtPercentage;
        private ProgressBar progressBar;
        private ImageView imgCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            _txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPercentage = itemView.findViewById(R.id.txtPercentage);
            progressBar = itemView.findViewById(R.id.custom_progress_bar);
            imgCheck = itemView.findViewById( R.id.imgCheck );
            itemView.setTag(this);
        }
    }

    public void setPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * position is the outer status row index and option is the tapped option's id.
     */
    public interface OptionClick {
        void optionClick(int position, int option);
    }
}
