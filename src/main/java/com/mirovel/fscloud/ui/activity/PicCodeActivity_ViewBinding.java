/*
 * Connects PicCodeActivity to its views. It finds the input, the code text and the image by id and
 * stores them in the activity's fields. It routes the input's editor actions and text changes, and
 * the image's clicks, to the activity's methods. It keeps the input and image views so unbind can
 * clear the fields and remove each listener it added.
 */
package com.mirovel.fscloud.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class PicCodeActivity_ViewBinding implements Unbinder {
  private PicCodeActivity target;

  private View etInputView;
  private TextWatcher etInputWatcher;
  private View imgView;

  public PicCodeActivity_ViewBinding(PicCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicCodeActivity_ViewBinding(final PicCodeActivity target, View source) {
    this.target = target;

    View view;
    // One view backs the etInput field and both input callbacks, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.pic_code_et_input, "field 'etInput', method 'editorAction', and method 'otherIputChange'");
    target.etInput = Utils.castView(view, R.id.pic_code_et_input, "field 'etInput'", EditText.class);
    etInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.editorAction(p0, p1, p2);
      }
    });
    // Only onTextChanged is forwarded; the other two callbacks do nothing. The watcher is kept so
    // unbind can remove this same instance.
    etInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.otherIputChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etInputWatcher);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.pic_code_tv_code, "field 'tvCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pic_code_img, "field 'img' and method 'imgClick'");
    target.img = Utils.castView(view, R.id.pic_code_img, "field 'img'", ImageView.class);
    imgView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so rapid
    // taps on the image do not each start a reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PicCodeActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.tvCode = null;
    target.img = null;

    ((TextView) etInputView).setOnEditorActionListener(null);
    ((TextView) etInputView).removeTextChangedListener(etInputWatcher);
    etInputWatcher = null;
    etInputView = null;

    imgView.setOnClickListener(null);
    imgView = null;
  }
}
