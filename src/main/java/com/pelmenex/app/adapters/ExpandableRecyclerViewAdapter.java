/*
 * Supplies the bignerdranch expandable list, with Header items as parents and Footer items as
 * their children. The library calls the create methods to inflate header_view or footer_view and
 * the bind methods to fill them, and each holder gets this adapter's Context. Both view-type
 * methods return one fixed type, and isParentViewType is how the library tells parent rows from
 * child rows.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.pelmenex.app.R;
import com.pelmenex.app.datamanager.ExpandableViewHolder;
import com.pelmenex.app.datamanager.Footer;
import com.pelmenex.app.datamanager.FooterViewHolder;
import com.pelmenex.app.datamanager.Header;

import java.util.List;

public class ExpandableRecyclerViewAdapter extends ExpandableRecyclerAdapter<Header, Footer, ExpandableViewHolder, FooterViewHolder> {

    /**
     * Parent types 0 and 1 must stay distinct from child types 2 and 3, because isParentViewType
     * treats only 0 and 1 as parents.
     */
    private static final int PARENT_VEGETARIAN = 0;
    private static final int PARENT_NORMAL = 1;
    private static final int CHILD_VEGETARIAN = 2;
    private static final int CHILD_NORMAL = 3;
    private LayoutInflater mInflater;
    private List<Header> headersList;
    Context mContext;

    public ExpandableRecyclerViewAdapter(Context mContext, @NonNull List<Header> parentItemList) {
        super(parentItemList);
        // This is a separate reference to the list given to super, and getChildViewType uses it to
        // look up a header by position.
        headersList = parentItemList;
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ExpandableViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int parentViewType) {

        View view = mInflater.inflate(R.layout.header_view, parentViewGroup, false);
        return new ExpandableViewHolder(view, mContext);


    }

    @NonNull
    @Override
    public FooterViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int childViewType) {
        View view = mInflater.inflate(R.layout.footer_view, childViewGroup, false);

        return new FooterViewHolder(view, mContext);
    }

    @Override
    public void onBindParentViewHolder(@NonNull ExpandableViewHolder headerViewHolder, int parentPosition, @NonNull Header header) {

        headerViewHolder.bind(header, headerViewHolder);
    }

    @Override
    public void onBindChildViewHolder(@NonNull FooterViewHolder footerViewHolder, int parentPosition, int childPosition, @NonNull Footer footer) {

        // The child holder receives the parent position, not childPosition.
        footerViewHolder.bind(footer, parentPosition);

    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        // Whatever the header or its footer, every child row gets CHILD_NORMAL, so all children
        // share one layout.
        Header header = headersList.get(parentPosition);
        header.getFooter(childPosition);
        return CHILD_NORMAL;


    }

    @Override
    public int getParentViewType(int parentPosition) {
        return PARENT_NORMAL;

    }

    @Override
    public boolean isParentViewType(int parentViewType) {
        return parentViewType == PARENT_VEGETARIAN || parentViewType == PARENT_NORMAL;
    }
}
