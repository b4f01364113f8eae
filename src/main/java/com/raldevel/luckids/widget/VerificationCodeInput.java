/*
 * Builds a row of single-character edit boxes for entering a code, and reports the joined code
 * once every box holds a character. Typing into a box moves focus to the first empty box and
 * checks for completion. The delete key moves focus to the last filled box. The focused box gets
 * the focus background and the others the normal one. Child index equals box index, which the
 * focus and completion scans rely on. onMeasure spreads the boxes evenly across the width, and
 * onLayout places them using the spacing it computed.
 */
package com.raldevel.luckids.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldevel.luckids.R;

public class VerificationCodeInput extends ViewGroup {
  public interface OnCompleteListener {
    void onComplete(String content);
  }

  /**
   * The constructor overwrites every one of these from attributes; the 120px width and height
   * survive only as fallbacks.
   */
  private int codeLength = 4;
  private int itemWidth = 120;
  private int itemHeight = 120;
  private int itemSpacing = 14;
  private int verticalPadding = 14;
  private OnCompleteListener onCompleteListener;
  private String inputType = "password";
  private Drawable focusedBackground = null;
  private Drawable unfocusedBackground = null;

  public VerificationCodeInput(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Spacing and vertical padding default to 0 here,
    // replacing the field defaults. Without the type attribute, inputType becomes null and no
    // input-type branch applies.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput);
    // Box count is 4 when the box attribute is absent.
    codeLength = array.getInt(R.styleable.VerificationCodeInput_box, 4);
    itemSpacing =
        (int) array.getDimension(R.styleable.VerificationCodeInput_child_h_padding, 0);
    verticalPadding =
        (int) array.getDimension(R.styleable.VerificationCodeInput_child_v_padding, 0);
    focusedBackground = array.getDrawable(R.styleable.VerificationCodeInput_box_bg_focus);
    unfocusedBackground =
        array.getDrawable(R.styleable.VerificationCodeInput_box_bg_normal);
    inputType =
        array.getString(R.styleable.VerificationCodeInput_inputType);
    itemWidth = (int) array.getDimension(R.styleable.VerificationCodeInput_child_width,
        itemWidth);
    itemHeight =
        (int) array.getDimension(R.styleable.VerificationCodeInput_child_height,
            itemHeight);
    array.recycle();
    // Boxes are built only after all attributes are read, since sizes, backgrounds and input type
    // are applied to each box.
    initChildViews();
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  private void initChildViews() {
    TextWatcher watcher = new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e("beforeTextChanged", "length " + s.length());
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("onTextChanged", "length " + s.length());
      }

      @Override public void afterTextChanged(Editable s) {
        // Only a box gaining text moves focus forward; a box emptied by delete leaves focus to the
        // key listener.
        if (s.length() > 0) {
          focusNextEmptyItem();
          notifyComplete();
        }
      }
    };
    OnKeyListener keyListener = new OnKeyListener() {

      // Returns false so the box still handles the key itself; onKey fires for both the down and
      // the up event of a delete press, so the backward scan runs on each.
      @Override public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
          focusPreviousItem();
        }
        return false;
      }
    };
    // Every box shares the same watcher and key listener, is limited to one character, and takes
    // its margins from the spacing attributes; box 0 starts with the focus background.
    for (int i = 0; i < codeLength; i++) {
      NullMenuEditText editText = new NullMenuEditText(getContext());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
      params.bottomMargin = verticalPadding;
      params.topMargin = verticalPadding;
      params.leftMargin = itemSpacing;
      params.rightMargin = itemSpacing;
      params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
      editText.setOnKeyListener(keyListener);
      if (i == 0) {
        setItemBackground(editText, true);
      } else {
        setItemBackground(editText, false);
      }
      editText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
      editText.setLayoutParams(params);
      editText.setGravity(Gravity.CENTER);
      editText.setFilters(new InputFilter[] {
          new InputFilter.LengthFilter(1)
      });
      // Password keeps the default input type and only masks shown characters; a missing or
      // unknown type leaves the input type as it is.
      if ("number".equals(inputType)) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
      } else if ("password".equals(inputType)) {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
      } else if ("text".equals(inputType)) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
      } else if ("phone".equals(inputType)) {
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
      }
      // Ids run from 0 to codeLength - 1.
      editText.setId(i);
      editText.setEms(1);
      editText.addTextChangedListener(watcher);
      // Added at index i so getChildAt(i) returns box i.
      addView(editText, i);
    }
  }

  /**
   * Scans backward and focuses the last box holding a character, with the cursor after it; empty
   * boxes passed on the way, except box 0, get the normal background. With all boxes empty,
   * nothing is focused.
   */
  private void focusPreviousItem() {
    int itemCount = getChildCount();
    for (int i = itemCount - 1; i >= 0; --i) {
      NullMenuEditText child = (NullMenuEditText) getChildAt(i);
      if (child.getText().length() == 1) {
        child.requestFocus();
        child.setSelection(1);
        setItemBackground(child, true);
        break;
      } else {
        if (i != 0) {
          setItemBackground(child, false);
        }
      }
    }
  }

  /**
   * Scans forward and focuses the first empty box; filled boxes before it get the normal
   * background. If all boxes are filled, each gets the normal background and no box is asked for
   * focus.
   */
  private void focusNextEmptyItem() {
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      NullMenuEditText child = (NullMenuEditText) getChildAt(i);
      if (child.getText().length() < 1) {
        child.requestFocus();
        setItemBackground(child, true);
        break;
      } else {
        setItemBackground(child, false);
      }
    }
  }

  /**
   * A null drawable for the requested state leaves the background unchanged; the same drawable
   * instance is set on every box.
   */
  private void setItemBackground(NullMenuEditText child, boolean focused) {
    if (unfocusedBackground != null && !focused) {
      child.setBackground(unfocusedBackground);
    } else if (focusedBackground != null && focused) {
      child.setBackground(focusedBackground);
    }
  }

  /**
   * Joins box texts in order and stops at the first empty box, so the listener is called only when
   * all codeLength boxes are filled; boxes holding 1, 2, nothing and 4 give no call.
   */
  private void notifyComplete() {
    StringBuilder builder = new StringBuilder();
    boolean hasEmpty = false;
    for (int i = 0; i < codeLength; i++) {
      String value = ((NullMenuEditText) getChildAt(i)).getText().toString();
      if (value.length() == 0) {
        hasEmpty = true;
        break;
      } else {
        builder.append(value);
      }
    }
    if (!hasEmpty && onCompleteListener != null) {
      onCompleteListener.onComplete(builder.toString());
      setEnabled(true);
    }
  }

  /**
   * Applies the flag to each box only.
   */
  @Override public void setEnabled(boolean enabled) {
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      getChildAt(i).setEnabled(enabled);
    }
  }

  public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
    this.onCompleteListener = onCompleteListener;
  }

  @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
    // Children declared in XML get LinearLayout params.
    return new LinearLayout.LayoutParams(getContext(), attrs);
  }

  /**
   * Recomputes itemSpacing on each pass so that all gaps, including both ends, are equal. For
   * example, width 1080 with four 120px boxes gives (1080 - 480) / 5 = 120, and a measured width
   * of 480 + 120 × 5 = 1080. Every box is sized from the first one, and the height is the first
   * box's height plus verticalPadding on each side.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int selfWidth = getMeasuredWidth();
    if (selfWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
      selfWidth = getScreenWidth();
    }
    Log.d(getClass().getName(), "onMeasure width " + selfWidth);
    View child;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      child = getChildAt(i);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }
    if (childCount > 0) {
      View firstChild = getChildAt(0);
      int childWidth = firstChild.getMeasuredWidth();
      if (selfWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
        itemSpacing = (selfWidth - childWidth * childCount) / (childCount + 1);
      }
      int childHeight = firstChild.getMeasuredHeight() + verticalPadding * 2;
      setMeasuredDimension(
          resolveSize(childWidth * childCount + itemSpacing * (childCount + 1), widthMeasureSpec),
          resolveSize(childHeight, heightMeasureSpec));
    }
  }

  private int getScreenWidth() {
    return getResources().getDisplayMetrics().widthPixels;
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    Log.d(getClass().getName(), "onLayout width = " + getMeasuredWidth());
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      // Forces each box visible on every layout pass.
      child.setVisibility(VISIBLE);
      int childMeasuredWidth = child.getMeasuredWidth();
      int contentHeight = child.getMeasuredHeight();
      // Box i starts after i + 1 gaps and i boxes: with spacing 120 and box width 120, box 2
      // starts at 120 + 240 × 2 = 600.
      int left = itemSpacing + (itemSpacing + childMeasuredWidth) * i;
      int bottom = verticalPadding + contentHeight;
      child.layout(left, verticalPadding, left + childMeasuredWidth, bottom);
    }
  }

}
