/*
 * Shows the users handed over by the previous screen as a vertical list and opens a user's profile
 * when their row is tapped. setViews finds the RecyclerView, setValues parses the intent extra and
 * attaches the adapter, and onClick maps a tapped row view back to its adapter position to fetch
 * that user's JSON object.
 */
package com.pelmenex.app;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.adapters.AdapterActiveUsers;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

/**
 * Lists the users active in a chat room. CommentActivity passes them as the String extra "array"
 * (the room's active_users_list JSON array).
 */
public class ActiveUsersActivity extends ParentActivity {

    /**
     * The list that setValues fills; onClick also uses it to find which row a tapped view belongs
     * to.
     */
    RecyclerView recyclerView;
    /**
     * Kept after setValues so onClick can look up the tapped row's user object by position.
     */
    private AdapterActiveUsers _mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_active_users;
    }

    @Override
    protected void setViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void setValues() {
        // setValues reads recyclerView, so it relies on setViews having run first.
        SafeJSONArray users = new SafeJSONArray(getIntent().getStringExtra("array"));
        _mAdapter = new AdapterActiveUsers(this, this, users);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(_mAdapter);
    }

    @Override
    protected void setActions() {

    }

    @Override
    public void onClick(View v) {
        // Views with other ids are ignored.
        if (v.getId() == R.id.layoutMain) {
            // a tapped user opens in the profile screen
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(v);
            // findContainingViewHolder returns null when the view is not inside a row of this
            // list, so nothing opens then.
            if (holder != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is
                // changing, so the null check below also guards against that case.
                SafeJSONObject object = _mAdapter.getItem(holder.getAdapterPosition());
                if (object != null) {
                    // The profile screen is identified by the entry's "userID" string.
                    UIUtils.navigateToUserDetail(this, object.getString("userID"));
                }
            }
        }
    }
}
