/*
 * Displays the privacy policy page from the app's host in a web view, under a header titled with
 * the privacy policy string, and closes when the back icon is tapped. setValues hides the check
 * icon and sets the web view to fit the page to the screen, with zoom allowed, before loading the
 * page.
 */
package com.pelmenex.app;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.datamanager.ParentActivity;

public class TermsActivity extends ParentActivity {

  @BindView(R.id.webView)
  WebView webView;

  @Override
  protected void setViews() {

  }

  @Override
  protected void setValues() {

    ImageView imgCheck = findViewById(R.id.imgCheck);
    imgCheck.setVisibility(View.INVISIBLE);

    TextView txtTitle = findViewById(R.id.txtTitle);
    txtTitle.setText(getString(R.string.privacy_policy));

    // Overview mode with a wide viewport and an initial scale of 1 shows the page zoomed out to
    // fit the width, and the zoom settings let the user enlarge it.
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSupportZoom(true);
    webView.setInitialScale(1);

    // A plain WebViewClient keeps link navigation inside this web view rather than handing it to
    // another app.
    webView.setWebViewClient(new WebViewClient());

    webView.loadUrl("https://www.app-host.example/privacy-policy/");
  }

  @Override
  protected void setActions() {

  }

  @Override
  protected int getLayoutRes() {

    return R.layout.activity_terms;
  }

  @OnClick(R.id.imgBack)
  void backClick(){

    finish();
  }

  @Override
  public void onClick(View view) {

  }
}
