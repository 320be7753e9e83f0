/*
 * Parent row of an expandable list: it shows a Header's name, keeps an arrow icon at 0° when
 * collapsed or 180° when expanded, and animates the arrow when the user toggles the row. A long
 * press on the header hands the row's adapter position to IslamicViewActivity.editSubSection, so
 * the holder must be created with that activity as its context.
 */
package com.pelmenex.app.datamanager;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.pelmenex.app.IslamicViewActivity;
import com.pelmenex.app.R;

public class ExpandableViewHolder extends ParentViewHolder {

    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    private final ImageView mArrowExpandImageView;
    private TextView mNameTextView;
    private Context context;


    private LinearLayout headerView;

    public ExpandableViewHolder(View itemView, Context context) {
        super(itemView);
        mNameTextView = itemView.findViewById(R.id.recipe_textview);
        mArrowExpandImageView = itemView.findViewById(R.id.arrow_expand_imageview);

        headerView = itemView.findViewById(R.id.headerView);

        this.context = context;
        // Tagging the view with its holder lets code that holds only the view get back to it.
        itemView.setTag(this);


    }

    public void bind(final Header header, final ExpandableViewHolder parentViewHolder) {
        mNameTextView.setText(header.getName());

        headerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((IslamicViewActivity) context).editSubSection(parentViewHolder.getAdapterPosition());
                return false;
            }
        });
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        // View.setRotation exists only from Honeycomb on; older devices keep the arrow unrotated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            if (expanded) {
                mArrowExpandImageView.setRotation(ROTATED_POSITION);
            } else {
                mArrowExpandImageView.setRotation(INITIAL_POSITION);
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            RotateAnimation rotateAnimation;
            if (expanded) {
                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                // The animation runs on top of the rotation setExpanded already set, going from
                // ±180° back to 0 around the icon's centre, so the arrow appears to turn from its
                // old orientation to the new one over 200 ms; fill-after holds the end frame.
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            mArrowExpandImageView.startAnimation(rotateAnimation);
        }
    }
}
