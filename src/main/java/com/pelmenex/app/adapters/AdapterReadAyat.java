/*
 * Binds verse rows for reading, each showing "( sura:aya ): verse". The language entry is chosen
 * by a fixed index into the hosting ReadAyatActivity's _mArray, and it is looked up on every bind.
 * When that entry's languageID is "ar" (any case), an Arabic font from assets is applied to the
 * verse text. The context passed in must be a ReadAyatActivity, or the cast in binding throws
 * ClassCastException.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.ReadAyatActivity;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

import java.util.Locale;

public class AdapterReadAyat extends RecyclerViewAdapter {

    /**
     * Its own context field, which hides the inherited ctx; the constructor sets it to the same
     * context that is passed to super.
     */
    Context ctx;

    /**
     * Index into the activity's _mArray. It is fixed for the adapter's life, so every row of one
     * adapter gets the same font decision.
     */
    private int langPosition = 0;

    public AdapterReadAyat(Context context, View.OnClickListener l, SafeJSONArray data, int position) {
        super(context, l, data);
        ctx = context;

        langPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getView(parent, R.layout.item_text_ayat));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AdapterReadAyat.ViewHolder viewHolder = (AdapterReadAyat.ViewHolder) holder;

        SafeJSONObject data = getItem(position);

        if (data != null) {

            int sura = data.getInt("sura");
            String aya = data.getString("aya");
            String verseText = data.getString("verse");

            // Read from the activity at bind time, so a change to _mArray affects rows bound after
            // that change; getJSONObject may return null, which is checked below.
            SafeJSONObject selectedValue = ((ReadAyatActivity) ctx)._mArray.getJSONObject(langPosition);
            if (selectedValue != null) {
                Log.e("position", "position verseID" + selectedValue.toString());

                String langId = selectedValue.getString("languageID");
                if (langId.equalsIgnoreCase("ar")) {
                    // The font is created from the assets folder under fonts/ each time an Arabic
                    // row is bound.
                    Typeface type = Typeface.createFromAsset(ctx.getAssets(), String.format(Locale.US, "fonts/%s", "UthmanicHafs1-Ver09.otf"));
                    viewHolder._txtAyat.setTypeface(type);
                }
            }
            // For example, sura 2 with aya "255" gives "( 2:255 ): " followed by the verse text.
            viewHolder._txtAyat.setText("( " + sura + ":" + aya + " ): " + verseText);
            Log.e("viewHolder_txtAyat", "viewHolder._txtAyat = " + viewHolder._txtAyat.getText());
        }
    }

    public static void changeTypeFace(SafeJSONObject data, TextView txtNumOfLike) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _txtAyat;
        private NestedScrollView scrollView;

        public ViewHolder(View itemView) {
            super(itemView);
            _txtAyat = itemView.findViewById(R.id.txtAyat);
            scrollView = itemView.findViewById(R.id.scrollView);
        }
    }
}
