/*
 * Binds StatusFragment's rich editor under a layout root and attaches debounced click listeners to
 * the insert-image, insert-link and next buttons, which call the matching fragment methods. The
 * three button views are kept in fields so that unbind can detach their listeners. unbind nulls
 * the fragment's editor field and the stored views. It may run only once; a second call throws.
 */
package com.pelmenex.app.fragements;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmenex.app.R;

import jp.wasabeef.richeditor.RichEditor;

public class StatusFragment_ViewBinding implements Unbinder {
  private StatusFragment target;

  private View insertImageView;

  private View insertLinkView;

  private View imgNextView;

  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the editor id is missing or is not a RichEditor, and the message names the
    // field.
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", RichEditor.class);
    view = Utils.findRequiredView(source, R.id.action_insert_image, "method 'insertImageClick'");
    insertImageView = view;
    // Debounced, so a quick double tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_insert_link, "method 'insertLinkClick'");
    insertLinkView = view;
    // Debounced, so a quick double tap opens only one link dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNext, "method 'nextClick'");
    imgNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
  }

  @Override
  public void unbind() {
    StatusFragment target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditor = null;

    // Listeners are removed before the views are dropped so that their anonymous classes stop
    // referring to the fragment.
    insertImageView.setOnClickListener(null);
    insertImageView = null;
    insertLinkView.setOnClickListener(null);
    insertLinkView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
  }
}
