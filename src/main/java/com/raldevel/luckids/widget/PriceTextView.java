/*
 * Shows a price as the yen sign followed by an amount, with the part after the sign drawn enlarged
 * by a relative size span. Text from XML, setPrice and updateText all passes through the
 * overridden setText, which rebuilds the span from the current scale.
 */
package com.raldevel.luckids.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import java.math.BigDecimal;

public class PriceTextView extends AppCompatTextView {

  // Constants, so that setText can read them while the super constructor sets a layout's text.
  private final float defaultSizeScale = 1.6f;
  private final String currencySymbol = "¥";
  private float sizeScale = defaultSizeScale;
  private String displayText = currencySymbol;

  public PriceTextView(Context context) {
    super(context);
  }

  public PriceTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PriceTextView(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Null or zero shows ¥0; otherwise trailing zeros are dropped in plain notation, so 12.50 shows
   * ¥12.5 and 1E+2 shows ¥100.
   */
  public PriceTextView setPrice(BigDecimal price) {
    displayText = currencySymbol;
    if (price == null || price.compareTo(BigDecimal.ZERO) == 0) {
      displayText += "0";
    } else {
      displayText += price.stripTrailingZeros().toPlainString();
    }
    updateText();
    return this;
  }

  public PriceTextView setPrice(String price) {
    displayText = currencySymbol;
    // The string is appended unchanged, with no number formatting.
    displayText += price;
    updateText();
    return this;
  }

  public void updateText() {
    // super.setText(CharSequence) routes back into the setText override below, so the span is
    // applied here too.
    super.setText(displayText);
  }

  public PriceTextView setSizeScale(float scale) {
    // Only stored; it takes effect at the next setText, setPrice or updateText.
    this.sizeScale = scale;
    return this;
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    // Empty text is passed through without a span.
    if (TextUtils.isEmpty(text)) {
      super.setText(text, type);
    } else {
      displayText = text.toString();

      // The span starts just after the first sign, so for ¥12.5 it covers indices 1 to 5; without
      // a sign, indexOf gives -1, start becomes 0 and the whole text is enlarged.
      int start = displayText.indexOf(currencySymbol) + 1;
      int end = displayText.length();

      Spannable spannable = new SpannableString(displayText);
      // A scale of 0 falls back to 1.6.
      spannable.setSpan(new RelativeSizeSpan(sizeScale == 0 ? defaultSizeScale : sizeScale), start,
          end,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      super.setText(spannable, type);
    }
  }
}
