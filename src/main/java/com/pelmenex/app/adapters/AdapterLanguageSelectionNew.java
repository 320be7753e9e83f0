/*
 * Shows a translation picker split into language headers and translator rows by each item's type
 * field. Type 1 items are headers showing languageName; other non-null items are translator rows
 * with an on or off icon from isSelected. The translator's label is chosen in steps. The
 * translator field is set first, then replaced by translator_english when that is non-empty.
 * Otherwise a name is built from quran_ID. getItemViewType both selects the layout and guides
 * binding, so rows are filled only through the views of their own layout.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class AdapterLanguageSelectionNew extends RecyclerViewAdapter {

    public static final int HEADER_TYPE = 1;
    public static final int FOOTER_TYPE = 2;


    public AdapterLanguageSelectionNew(Context context, View.OnClickListener onClickListener, SafeJSONArray data) {
        super(context, onClickListener, data);
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            return new ViewHolder(getView(parent, R.layout.item_header));
        } else {
            return new ViewHolder(getView(parent, R.layout.item_language_setting));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vholder = (ViewHolder) holder;
        SafeJSONObject data = getItem(position);
        if (data != null) {
            if (getItemViewType(position) == HEADER_TYPE) {
                vholder._txtHeader.setText(data.getString("languageName"));

            } else {
                // This text remains only when both translator_english and quran_ID are null or
                // empty; either one overwrites it below.
                vholder._txtItem.setText(data.getString("translator"));

                if (data.getBoolean("isSelected"))
                    vholder._btnImage.setImageResource(R.drawable.news_on);
                else
                    vholder._btnImage.setImageResource(R.drawable.news_off);

                final String translatorEng = data.getString("translator_english");

                if(translatorEng !=null && translatorEng.length() >0){
                    vholder._txtItem.setText(translatorEng);
                }else {
                    // Build a display name from the id: dashes become spaces, each word capitalised
                    final String quranId = data.getString("quran_ID");
                    // An empty or null quran_ID leaves the translator text from above in place.
                    if(quranId !=null && quranId.length()>0){

                        String spacedId = quranId.replaceAll("-", " ");
                        Logger.debug("quran_ID: "+spacedId);

                        if(spacedId !=null && spacedId.length()>0){
                            // Example: "abc-def" becomes "Abc Def " with a trailing space. A
                            // leading dash or a double dash yields an empty word, which is skipped.
                            String[] words = spacedId.split(" ");
                            StringBuilder builder = new StringBuilder();
                            // split drops trailing empty strings, so a string of only spaces gives
                            // an empty array. For example, quran_ID "--" becomes two spaces, and
                            // the else branch shows them as they are.
                            if(words !=null && words.length>0){
                                for(String word : words) {
                                    if (word.length() == 0)
                                        continue;
                                    // toUpperCase uses the device's default locale, so the
                                    // capitalised first letter can differ between locales.
                                    String firstLetter = word.substring(0, 1).toUpperCase();
                                    String restLetters = word.substring(1);
                                    String result = firstLetter + restLetters;
                                    builder.append(result+ " ");
                                }

                                vholder._txtItem.setText(builder.toString());
                            }else {
                                vholder._txtItem.setText(spacedId);
                            }



                        }
                    }
                }

                vholder._layoutMain.setOnClickListener(mListener);
            }
        }
    }

    /**
     * Reads itemsData directly by position. A null entry returns type 0, which getViewHolder
     * treats like a translator row.
     */
    @Override
    public int getItemViewType(int position) {
        SafeJSONObject data = itemsData.getJSONObject(position);
        if (data != null && data.getInt("type") == 1)
            return HEADER_TYPE;
        else if (data != null)
            return FOOTER_TYPE;
        else return 0;
    }

    /**
     * Holds the views of either layout; the ids missing from the inflated layout are found as
     * null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView _txtHeader;
        private TextView _txtItem;

        private ImageView _btnImage;
        private RelativeLayout _layoutMain;


        public ViewHolder(View itemView) {
            super(itemView);
            _txtHeader = itemView.findViewById(R.id.txtHeader);
            _txtItem = itemView.findViewById(R.id.txtTranslatorName);

            _btnImage = itemView.findViewById(R.id.imgNews_ON_OFF);
            _layoutMain = itemView.findViewById(R.id.listLayoutLanguage);

            itemView.setTag(this);

        }
    }
}
