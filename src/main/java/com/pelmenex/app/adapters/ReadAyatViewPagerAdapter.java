/*
 * Builds the reading pages of a ViewPager, one per entry of a JSON array, where each page holds a
 * snapping vertical RecyclerView of verses and a quick-selection ListView. instantiateItem reads
 * the page's quran_ID, loads the matching verse array saved in shared preferences, and hands it to
 * both lists. The adapter talks back to the hosting ReadAyatActivity: it reads its viewPager and
 * verticalScrollPosition and calls calculateBottomBar, setScrollPosition and setSurahName, so the
 * context passed in must be that activity. pageMap tracks the views of pages currently built,
 * keyed by position.
 */
package com.pelmenex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelmenex.app.Interfaces.GeneralAdapterListener;
import com.pelmenex.app.R;
import com.pelmenex.app.ReadAyatActivity;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.GestureListener;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

import java.util.HashMap;

public class ReadAyatViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context _mContext;

    /**
     * One JSON object per page; getCount, instantiateItem and the scroll listener all index into
     * it by page position.
     */
    private SafeJSONArray _mArray;
    int index = 0;
    /**
     * Given to every page's quick-selection list; the pager itself does not react to those clicks.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public ReadAyatViewPagerAdapter(Context context, SafeJSONArray array, AdapterView.OnItemClickListener onItemClickListener) {
        this._mContext = context;
        this._mArray = array;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Swaps the page data; because getItemPosition keeps PagerAdapter's default, pages already
     * built keep their views and only the page count is read again.
     */
    public void setItemsData(SafeJSONArray array){
        this._mArray = array;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Logger.debug("_mArray:PagerAdapter: "+_mArray.length());
        return _mArray.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a plain identity check pairs
        // a page with its view.
        return view == (RelativeLayout) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RelativeLayout layout = (RelativeLayout) object;
        ((ViewPager) container).removeView(layout);

        // Drops the page from pageMap so the map only holds views still attached to the pager.
        pageMap.remove(position);

    }

    /**
     * Page views by pager position, filled at the end of instantiateItem and cleared in
     * destroyItem; public so other code can reach a built page.
     */
    public HashMap<Integer, View> pageMap = new HashMap<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout_ attributes are not applied; the view is
        // added to the pager at the end of this method.
        final View view = inflater.inflate(R.layout.item_read_ayat, null);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ListView listQuickSelection = view.findViewById(R.id.listQuickSelection);

        SafeJSONArray _recyclerViewArray = null;
        // Starts with no items; setRecyclerView fills it only when a stored verse array exists for
        // this page.
        final  AdapterReadAyat _adapterReadAyat = new AdapterReadAyat(_mContext,this, null, position);

        ((Activity) _mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ViewPager calls instantiateItem on the UI thread, where runOnUiThread runs its
                // block at once, so these blocks run in the order written. The snap helper makes
                // each fling settle on a single verse.
                PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                pagerSnapHelper.attachToRecyclerView(recyclerView);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mContext);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(_adapterReadAyat);
            }
        });

        SafeJSONObject pageEntry = _mArray.getJSONObject(position);

        Logger.debug("mArray: data: "+position+", "+pageEntry.toString());

        if(pageEntry != null) {
            // The key is "ayatArray" followed by the page's quran_ID, e.g. quran_ID 12 reads
            // "ayatArray12"; a missing or empty string leaves both lists of the page empty and
            // skips the bottom bar update.
            String arrayStr = UIUtils.getSharedPreferencesString(_mContext,"ayatArray"+pageEntry.getString("quran_ID"));

            Logger.debug("arrayStr: "+arrayStr);

            if (arrayStr != null && arrayStr.length() > 0)
                _recyclerViewArray = new SafeJSONArray(arrayStr);

            if (_recyclerViewArray != null && _recyclerViewArray.length() > 0) {

                setRecyclerView(_adapterReadAyat, _recyclerViewArray);

                adjustListView(inflater, listQuickSelection, _recyclerViewArray);

                // Only the page at position 1 reports its first verse to the activity's bottom bar
                // while it is built; other pages update the bar through the scroll listener below.
                if (position == 1) {
                    Logger.debug("BottomBar position: " + position);

                    SafeJSONObject verseObj = _recyclerViewArray.getJSONObject(0);

                    Logger.debug("BottomBar verseObj: " + verseObj);

                    if (verseObj != null) {
                        ((Activity) _mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String aya = verseObj.getString("aya");
                                String quranId = verseObj.getString("quran_ID");

                                ((ReadAyatActivity) _mContext).calculateBottomBar(aya, verseObj.getString("sura"), quranId);
                            }
                        });
                    }
                }
            }
        }

        ((Activity) _mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setClickable(true);
                recyclerView.setFocusable(true);
                GestureListener customTouchListener = new GestureListener(_mContext,recyclerView);
                final GestureDetector gestureDetector = new GestureDetector(_mContext, customTouchListener);

                // The detector only watches touches: returning false lets the RecyclerView still
                // receive every event and keep scrolling as usual.
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (gestureDetector != null) {
                            gestureDetector.onTouchEvent(event);
                        }
                        return false;
                    }
                });
            }
        });

        ((Activity) _mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Item clicks on the quick list go straight to the listener given to the
                // constructor.
                listQuickSelection.setOnItemClickListener(onItemClickListener);
            }
        });

        ((Activity) _mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When scrolling settles, update the bottom bar and surah name for the first visible verse
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Picks the quran_ID from the pager's current page rather than the
                            // position this page was built for, so the lookup follows what is on
                            // screen.
                            int scrollStatePage = ((ReadAyatActivity) _mContext).viewPager.getCurrentItem();

                            Log.e("currentPage", "currentPage = " + scrollStatePage);
                            SafeJSONObject pageEntry = _mArray.getJSONObject(scrollStatePage);

                            if(pageEntry != null) {
                                String quranId = pageEntry.getString("quran_ID");

                                if (quranId != null && quranId.length() > 0) {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                                    // Example: if the first visible verse is 4 and the activity
                                    // already stores 4, nothing more runs; otherwise 4 is stored
                                    // and the verse at index 4 drives the bottom bar and the surah
                                    // name.
                                    int position = layoutManager.findFirstVisibleItemPosition();

                                    if(position == ((ReadAyatActivity) _mContext).verticalScrollPosition){
                                        return;
                                    }

                                    ((ReadAyatActivity) _mContext).verticalScrollPosition = position;

                                    ((ReadAyatActivity) _mContext).setScrollPosition(position);

                                    Log.e("position", "position = " + position);

                                    // Re-reads and parses the stored array on every settled scroll
                                    // instead of reusing the one loaded when the page was built.
                                    String arrayStr = UIUtils.getSharedPreferencesString(_mContext, "ayatArray"+quranId);

                                    if (arrayStr != null && arrayStr.length() > 0) {
                                        SafeJSONArray _quranArray = new SafeJSONArray(arrayStr);

                                        if (_quranArray.length() > 0) {
                                            SafeJSONObject verseObj = _quranArray.getJSONObject(position);

                                            Log.e("verseObj", "verseObj = " + verseObj);

                                            if (verseObj != null) {
                                                String aya = verseObj.getString("aya");
                                                String quranID = verseObj.getString("quran_ID");
                                                final int surah_id = verseObj.getInt("sura");

                                                ((ReadAyatActivity) _mContext).calculateBottomBar(aya, verseObj.getString("sura"), quranID);
                                                ((ReadAyatActivity) _mContext).setSurahName(surah_id);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });

        ((Activity) _mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Keyed by the position this call received, the same key destroyItem removes.
                pageMap.put(position, view);

            }
        });

        ((Activity) _mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ((ViewPager) container).addView(view);

            }
        });


        // The same view serves as the page key checked by isViewFromObject and cast in
        // destroyItem.
        return view;

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Fills the quick-selection list with one row per verse in the page's array.
     */
    private void adjustListView(LayoutInflater layoutInflater, ListView listView, SafeJSONArray _recyclerViewArray) {

        ((Activity) _mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                GeneralAdapter adapter = new GeneralAdapter(_mContext, new GeneralAdapterListener() {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        // Each row is inflated fresh, ignoring convertView; for sura 2, aya 5 the
                        // text reads "( 2:5 ): " followed by the verse.
                        View itemView = layoutInflater.inflate(R.layout.item_list_quick, parent, false);
                        TextView txtAyatList = itemView.findViewById(R.id.txtAyatList);

                        SafeJSONObject mDataObj = _recyclerViewArray.getJSONObject(position);

                        txtAyatList.setText("( " + mDataObj.getString("sura")
                                + ":" + mDataObj.getString("aya") + " ): "
                                + mDataObj.getString("verse"));

                        return itemView;
                    }
                });

                adapter.setArray(_recyclerViewArray);
                listView.setAdapter(adapter);

            }
        });

    }

    /**
     * Hands the page's verses to its list adapter on the UI thread, which makes the adapter redraw
     * its rows.
     */
    private void setRecyclerView(
            final  AdapterReadAyat _adapterReadAyat, final SafeJSONArray recyclerViewArray) {

        ((Activity) _mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _adapterReadAyat.setItemsData(recyclerViewArray);
            }
        });
    }

}
