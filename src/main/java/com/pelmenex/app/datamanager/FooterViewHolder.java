/*
 * Child row of the expandable list: it shows a Footer's title and renders its HTML body in a
 * WebView with JavaScript on. Long presses on the row or the WebView send the bound position to
 * IslamicViewActivity.editSubSection, which requires that activity as the context.
 */
package com.pelmenex.app.datamanager;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.pelmenex.app.IslamicViewActivity;
import com.pelmenex.app.R;
import com.pelmenex.app.models.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FooterViewHolder extends ChildViewHolder {

    private TextView mNameTextView;
    Context mContext;
    private WebView webView;
    int position;
    private LinearLayout footerView, verseLayout;

    public FooterViewHolder(View itemView, Context context) {
        super(itemView);

        this.mContext = context;

        mNameTextView = itemView.findViewById(R.id.ingredient_textview);
        webView = itemView.findViewById(R.id.webView);
        footerView = itemView.findViewById(R.id.footerView);
        verseLayout = itemView.findViewById(R.id.verseLayout);

        itemView.setTag(this);

    }

    public void bind(Footer footer, int position) {

        // Stored for the shared long-click listener, which reads it at press time.
        this.position = position;

        String value = footer.getName();

        if (value.length() > 0 && value != null) {
            verseLayout.setVisibility(View.VISIBLE);
        }

        mNameTextView.setText(footer.getName());

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.requestFocus();

        String data = footer.getBody();

        // Prefix link targets that have no scheme and are not anchors with "http://"
        Pattern p = Pattern.compile("((?<=(<a href=\"))(?![a-zA-Z][a-zA-Z0-9+-]*:|#))");
        Matcher m = p.matcher(data);
        String cleaned = m.replaceAll("http://");

        // A null base URL means relative references in the body resolve against no site.
        webView.loadDataWithBaseURL(null, cleaned, "text/html", "UTF-8", null);


        footerView.setOnLongClickListener(onLongClickListener);
        webView.setOnLongClickListener(onLongClickListener);
    }

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ((IslamicViewActivity) mContext).editSubSection(position);

            Logger.debug("positionTag: " + position);
            return false;
        }
    };

}
