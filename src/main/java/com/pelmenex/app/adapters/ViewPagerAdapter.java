/*
 * Pager adapter that shows one verse per page from a JSON array set through setArray. Each page is
 * a TextView labelled "( id|surah ): " and then the verse text, whose size is lowered after layout
 * according to how many lines it wraps to. getItemPosition reports every page as changed, so a new
 * array rebuilds all pages.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelmenex.app.R;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class ViewPagerAdapter extends PagerAdapter {
    Context ctx;
    LayoutInflater inflater;
    SafeJSONArray quranArray = new SafeJSONArray();
    /**
     * Overwritten by every instantiateItem call, so they hold the last page built, which need not
     * be the page on screen since ViewPager also builds neighbouring pages.
     */
    public static String surahID, verseID;
    public ViewPagerAdapter(Context ctx){
        this.ctx = ctx;
    }

    public void setArray(SafeJSONArray array) {
        this.quranArray = array;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return quranArray.length();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt from the array that setArray gave.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (RelativeLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.e("Adapter POsition", "Adapter position changeAyat "+position);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the container so its layout params apply, then added explicitly below.
        View itemView = inflater.inflate(R.layout.item_text_ayat, container, false);
        final TextView txtAyat = itemView.findViewById(R.id.txtAyat);

        SafeJSONObject mDataObj = quranArray.getJSONObject(position);
        Log.e("Adapter POsition", "Adapter object changeAyat "+mDataObj.toString());
        surahID = mDataObj.getString("surah");
        verseID = mDataObj.getString("id");
        String verseText = mDataObj.getString("verse");
        txtAyat.setText("( "+verseID + "|" + surahID+" ): " + verseText);

        // Shrink the text size once the rendered line count is known
        txtAyat.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when the line count is real. Sizes are in sp: up to 3 lines
                // gives 30, 4 to 5 gives 25, exactly 8 gives 20 and more than 9 gives 15, so a
                // 4-line verse ends at 25; other counts keep the layout's size.
                int lineCount = txtAyat.getLineCount();

                if (lineCount <= 3){
                    txtAyat.setTextSize(30f);
                }
                if (lineCount > 3 && lineCount <= 5) {
                    txtAyat.setTextSize(25f);
                } else if (lineCount > 7 && lineCount < 9) {
                    txtAyat.setTextSize(20f);
                } else if (lineCount > 9) {
                    txtAyat.setTextSize(15f);
                }

                Log.e("getLine Count", "getLineCOunt "+lineCount);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as the page key.
        container.removeView((RelativeLayout) object);
    }
}
