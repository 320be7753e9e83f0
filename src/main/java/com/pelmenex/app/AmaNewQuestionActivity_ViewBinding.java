/*
 * Connects AmaNewQuestionActivity's rich-text editor and title field to its mEditor and etTitile
 * fields, and wires each formatting button, plus the check and cancel images, to the matching
 * method on the activity. The constructor finds every view once, keeps it in a field and attaches
 * a ButterKnife DebouncingOnClickListener that forwards the tap to target. unbind nulls both
 * activity fields, detaches each listener and drops each view reference. It may be called only
 * once per binding, because a second call finds target null and throws.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.wasabeef.richeditor.RichEditor;

public class AmaNewQuestionActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private AmaNewQuestionActivity target;

  /**
   * Each button view is stored only so that unbind can remove its click listener later; nothing
   * else in this class reads these fields.
   */
  private View undoView;
  private View redoView;
  private View boldView;
  private View italicView;
  private View subScriptView;
  private View superScriptView;
  private View strikeView;
  private View underlineView;
  private View heading1View;
  private View heading2View;
  private View heading3View;
  private View heading4View;
  private View heading5View;
  private View heading6View;
  private View textColorView;
  private View bgColorView;
  private View indentView;
  private View outdentView;
  private View alignLeftView;
  private View alignCenterView;
  private View alignRightView;
  private View bulletsView;
  private View insertNumbersView;
  private View blockQuoteView;
  private View insertImageView;
  private View insertLinkView;
  private View insertCheckBoxView;
  private View checkView;
  private View backView;

  /**
   * Searches from the window's decor view, so any view in the activity's whole window can be found
   * by id.
   */
  public AmaNewQuestionActivity_ViewBinding(AmaNewQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it directly rather than reading
   * the field, so they keep calling the activity until unbind detaches them.
   */
  public AmaNewQuestionActivity_ViewBinding(final AmaNewQuestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception carrying the given description if R.id.editor
    // is missing or is not a RichEditor.
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", RichEditor.class);
    // The title field is bound the same way and must be an EditText with id etTitile; it is the
    // one view this binding has beyond the answer screen's set.
    target.etTitile = Utils.findRequiredViewAsType(source, R.id.etTitile, "field 'etTitile'", EditText.class);
    // Every button follows one rule: a missing id stops binding with an error naming the method,
    // here undoClick, and once bound each tap runs that method on the activity.
    view = Utils.findRequiredView(source, R.id.action_undo, "method 'undoClick'");
    undoView = view;
    // The debouncing listener drops a tap that arrives too soon after a previous one, so a fast
    // double tap does not run an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.undoClick();
      }
    });
    // The redo button is stored in redoView so unbind can detach it; each tap runs redoClick.
    view = Utils.findRequiredView(source, R.id.action_redo, "method 'redoClick'");
    redoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redoClick();
      }
    });
    // The bold button forwards to boldClick; a missing action_bold view aborts the whole binding.
    view = Utils.findRequiredView(source, R.id.action_bold, "method 'boldClick'");
    boldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boldClick();
      }
    });
    // The italic button forwards to italicClick and is stored in italicView.
    view = Utils.findRequiredView(source, R.id.action_italic, "method 'italicClick'");
    italicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.italicClick();
      }
    });
    // The subscript button forwards to subScriptClick and is stored in subScriptView.
    view = Utils.findRequiredView(source, R.id.action_subscript, "method 'subScriptClick'");
    subScriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subScriptClick();
      }
    });
    // The superscript button forwards to superScriptClick and is stored in superScriptView.
    view = Utils.findRequiredView(source, R.id.action_superscript, "method 'superScriptClick'");
    superScriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.superScriptClick();
      }
    });
    // The strikethrough button forwards to strikeClick and is stored in strikeView.
    view = Utils.findRequiredView(source, R.id.action_strikethrough, "method 'strikeClick'");
    strikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.strikeClick();
      }
    });
    // The underline button forwards to underlineClick and is stored in underlineView.
    view = Utils.findRequiredView(source, R.id.action_underline, "method 'underlineClick'");
    underlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.underlineClick();
      }
    });
    // Each of the six heading buttons, action_heading1 to action_heading6, calls the method with
    // the same number, here headingClick1.
    view = Utils.findRequiredView(source, R.id.action_heading1, "method 'headingClick1'");
    heading1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headingClick1();
      }
    });
    // The level 2 heading button calls headingClick2.
    view = Utils.findRequiredView(source, R.id.action_heading2, "method 'headingClick2'");
    heading2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headingClick2();
      }
    });
    // The level 3 heading button calls headingClick3.
    view = Utils.findRequiredView(source, R.id.action_heading3, "method 'headingClick3'");
    heading3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headingClick3();
      }
    });
    // The level 4 heading button calls headingClick4.
    view = Utils.findRequiredView(source, R.id.action_heading4, "method 'headingClick4'");
    heading4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headingClick4();
      }
    });
    // The level 5 heading button calls headingClick5.
    view = Utils.findRequiredView(source, R.id.action_heading5, "method 'headingClick5'");
    heading5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headingClick5();
      }
    });
    // The level 6 heading button calls headingClick6, the last of the heading set.
    view = Utils.findRequiredView(source, R.id.action_heading6, "method 'headingClick6'");
    heading6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headingClick6();
      }
    });
    // The text colour button, id action_txt_color, calls colorClick and is stored in
    // textColorView.
    view = Utils.findRequiredView(source, R.id.action_txt_color, "method 'colorClick'");
    textColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorClick();
      }
    });
    // The background colour button calls bgColorClick and is stored in bgColorView.
    view = Utils.findRequiredView(source, R.id.action_bg_color, "method 'bgColorClick'");
    bgColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bgColorClick();
      }
    });
    // The indent button calls indentClick.
    view = Utils.findRequiredView(source, R.id.action_indent, "method 'indentClick'");
    indentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indentClick();
      }
    });
    // The outdent button calls outDentClick and is stored in outdentView.
    view = Utils.findRequiredView(source, R.id.action_outdent, "method 'outDentClick'");
    outdentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outDentClick();
      }
    });
    // The align-left button calls alignLeftClick.
    view = Utils.findRequiredView(source, R.id.action_align_left, "method 'alignLeftClick'");
    alignLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alignLeftClick();
      }
    });
    // The align-center button calls alignCenterClick.
    view = Utils.findRequiredView(source, R.id.action_align_center, "method 'alignCenterClick'");
    alignCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alignCenterClick();
      }
    });
    // The align-right button calls alignRightClick.
    view = Utils.findRequiredView(source, R.id.action_align_right, "method 'alignRightClick'");
    alignRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alignRightClick();
      }
    });
    // The bullet list button, id action_insert_bullets, calls bulletsClick.
    view = Utils.findRequiredView(source, R.id.action_insert_bullets, "method 'bulletsClick'");
    bulletsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bulletsClick();
      }
    });
    // The numbered list button calls insertNumClick and is stored in insertNumbersView.
    view = Utils.findRequiredView(source, R.id.action_insert_numbers, "method 'insertNumClick'");
    insertNumbersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertNumClick();
      }
    });
    // The block quote button calls blockQuoteClick.
    view = Utils.findRequiredView(source, R.id.action_blockquote, "method 'blockQuoteClick'");
    blockQuoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockQuoteClick();
      }
    });
    // The insert-image button calls insertImageClick.
    view = Utils.findRequiredView(source, R.id.action_insert_image, "method 'insertImageClick'");
    insertImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertImageClick();
      }
    });
    // The insert-link button calls insertLinkClick.
    view = Utils.findRequiredView(source, R.id.action_insert_link, "method 'insertLinkClick'");
    insertLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertLinkClick();
      }
    });
    // The checkbox button calls insertCheckBoxClick, the last toolbar entry.
    view = Utils.findRequiredView(source, R.id.action_insert_checkbox, "method 'insertCheckBoxClick'");
    insertCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertCheckBoxClick();
      }
    });
    // The imgCheck image, outside the formatting toolbar, calls imgCheckClick and is stored in
    // checkView.
    view = Utils.findRequiredView(source, R.id.imgCheck, "method 'imgCheckClick'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCheckClick();
      }
    });
    // The imgCancel image calls backClick and is stored in backView, the last view bound.
    view = Utils.findRequiredView(source, R.id.imgCancel, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  /**
   * Releases the activity and all bound views; afterwards none of the buttons reacts to taps.
   */
  @Override
  public void unbind() {
    AmaNewQuestionActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above rejects any later call.
    this.target = null;

    // Drops the activity's references into the released layout; mEditor and etTitile are the only
    // activity fields this binding writes.
    target.mEditor = null;
    target.etTitile = null;

    // Removing the listener matters because it holds the captured activity and would still call
    // undoClick; every button below gets the same two steps, detach then null.
    undoView.setOnClickListener(null);
    undoView = null;
    redoView.setOnClickListener(null);
    redoView = null;
    boldView.setOnClickListener(null);
    boldView = null;
    italicView.setOnClickListener(null);
    italicView = null;
    subScriptView.setOnClickListener(null);
    subScriptView = null;
    superScriptView.setOnClickListener(null);
    superScriptView = null;
    strikeView.setOnClickListener(null);
    strikeView = null;
    underlineView.setOnClickListener(null);
    underlineView = null;
    heading1View.setOnClickListener(null);
    heading1View = null;
    heading2View.setOnClickListener(null);
    heading2View = null;
    heading3View.setOnClickListener(null);
    heading3View = null;
    heading4View.setOnClickListener(null);
    heading4View = null;
    heading5View.setOnClickListener(null);
    heading5View = null;
    heading6View.setOnClickListener(null);
    heading6View = null;
    textColorView.setOnClickListener(null);
    textColorView = null;
    bgColorView.setOnClickListener(null);
    bgColorView = null;
    indentView.setOnClickListener(null);
    indentView = null;
    outdentView.setOnClickListener(null);
    outdentView = null;
    alignLeftView.setOnClickListener(null);
    alignLeftView = null;
    alignCenterView.setOnClickListener(null);
    alignCenterView = null;
    alignRightView.setOnClickListener(null);
    alignRightView = null;
    bulletsView.setOnClickListener(null);
    bulletsView = null;
    insertNumbersView.setOnClickListener(null);
    insertNumbersView = null;
    blockQuoteView.setOnClickListener(null);
    blockQuoteView = null;
    insertImageView.setOnClickListener(null);
    insertImageView = null;
    insertLinkView.setOnClickListener(null);
    insertLinkView = null;
    insertCheckBoxView.setOnClickListener(null);
    insertCheckBoxView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    // backView is the last view released; after this the binding holds no view or activity
    // references.
    backView.setOnClickListener(null);
    backView = null;
  }
}
