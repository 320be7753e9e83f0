/*
 * Collects the answer options for a poll being composed in NewStatusActivity, and keeps them in
 * that activity's shared _optionsArray instead of in this fragment. addClick appends a {"title":
 * text} object to that array, and the delete handler in onClick rebuilds the array without the
 * tapped row. Each change is then pushed to the adapter with setItemsData. The back button moves
 * the activity's pager to page 0. setValues must run before any click handler, because the
 * handlers use the adapter it creates.
 */
package com.pelmenex.app.fragements;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.NewStatusActivity;
import com.pelmenex.app.R;
import com.pelmenex.app.adapters.AdapterNewQuiz;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class PollFragment extends BaseFragment {

    /**
     * Input box for a new option's text; addClick reads it and clears it after a successful add.
     */
    @BindView(R.id.etTitile)
    EditText txtOptions;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in setValues; onClick and addClick both call it, so they depend on setValues having
     * run first.
     */
    private AdapterNewQuiz _mAdapter;

    @Override
    protected int getResLayout() {
        return R.layout.fragment_poll;
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setActions() {

    }

    @Override
    protected void setValues() {
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getString(R.string.poll));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets this fragment and the activity's shared array; onClick below expects
        // taps on imgDel whose parent view carries the adapter's ViewHolder as its tag.
        _mAdapter = new AdapterNewQuiz(mContext, this, ((NewStatusActivity) getActivity())._optionsArray);
        recyclerView.setAdapter(_mAdapter);

        _mAdapter.setItemsData(((NewStatusActivity) getActivity())._optionsArray);

        // Turns off the list's own nested scrolling so that an enclosing scrolling container
        // handles the scroll.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgDel) {
            // Gets the row's ViewHolder from the tag on the delete icon's parent, and from it the
            // row's current adapter position.
            AdapterNewQuiz.ViewHolder holder = (AdapterNewQuiz.ViewHolder) ((View) v.getParent()).getTag();

            // The old array is kept here before the activity field is replaced, so the loop can
            // copy from it into the fresh array.
            SafeJSONArray array = ((NewStatusActivity) getActivity())._optionsArray;

            ((NewStatusActivity) getActivity())._optionsArray = new SafeJSONArray();

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Skips exactly one index: with options [A, B, C] and a delete at position 1,
                    // the new array is [A, C]; a position of -1 matches no index, so every option
                    // is copied.
                    if (i != holder.getAdapterPosition())
                        ((NewStatusActivity) getActivity())._optionsArray.addJSONObject(array.getJSONObject(i));
                }
            }
            _mAdapter.setItemsData(((NewStatusActivity) getActivity())._optionsArray);
        }
    }

    @OnClick(R.id.btnAddOption)
    void addClick() {
        // Empty input adds nothing, but the list is still refreshed below.
        if (txtOptions.getText().toString().length() > 0) {
            SafeJSONObject object = new SafeJSONObject();
            object.putString("title", txtOptions.getText().toString());
            ((NewStatusActivity) getActivity())._optionsArray.addJSONObject(object);
            txtOptions.setText("");
        }
        _mAdapter.setItemsData(((NewStatusActivity) getActivity())._optionsArray);
    }

    @OnClick(R.id.imgBack)
    void backClick(){
        ((NewStatusActivity) getActivity()).viewPager.post(new Runnable() {
            @Override
            public void run() {
                ((NewStatusActivity) getActivity()).viewPager.setCurrentItem(0);
            }
        });
    }
}
