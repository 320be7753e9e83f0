package com.pelmenex.app.models;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener type for lists that load further pages as they scroll. The code names it only
 * as a field type (StatusAndPollActivity, where the paging is done by an inline
 * RecyclerView.OnScrollListener), so it adds nothing to RecyclerView.OnScrollListener.
 */
public class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
}
