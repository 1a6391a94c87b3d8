package com.dorvetec.send.movistar.util;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * A text watcher that formats the text of an EditText after a mask, where 'd' stands for a digit
 * and any other character is inserted as it is, keeping the cursor in place.
 */

public class PinInputWatcher implements TextWatcher {
	private Pattern digitPattern = Pattern.compile("\\d");
	private final String mask;
	private RelativeSizeSpan sizeSpan;
	private Spannable spannable;
	private EditText editText;

	public PinInputWatcher(String mask, EditText editText) {
		this.mask = mask;
		this.editText = editText;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		timber.log.Timber.v("mPinAdvancer.beforeTextChanged length:%d start:%d count:%d, after:%d", s.length(), start, count, after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		timber.log.Timber.v("mPinAdvancer.onTextChanged length:%d: start:%d count:%d", s.length(), start, count);
		// Rebuilt on every change. afterTextChanged reads it, so this must run first.
		sizeSpan = new RelativeSizeSpan(1.0f);
		spannable = new SpannableString(s);
		// marks the changed range so that its end can be used as the cursor position
		spannable.setSpan(sizeSpan, start, start + count, Spanned.SPAN_COMPOSING);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Detached while rewriting; otherwise setText would call this watcher again and recurse.
		editText.removeTextChangedListener(this);
		int cursorPosition = spannable.getSpanEnd(sizeSpan);

		String numbers = s.toString();
		StringBuilder result = new StringBuilder();

		int srcIndex = 0;
		int numbersIndex = 0;
		// With mask "dd-dd" and text "123", two digits match and '-' is inserted without consuming
		// '3'. Then '3' matches, giving "12-3". Input past the end of the mask is dropped.
		while (srcIndex < mask.length() && numbersIndex < numbers.length()) {
			char srcChar = mask.charAt(srcIndex++);
			char numbersChar = numbers.charAt(numbersIndex++);

			if (matchesToken(srcChar, numbersChar)) {
				result.append(numbersChar);
			} else if (isPlaceholder(srcChar)) {
				// A non-digit in a digit slot is skipped, and the cursor moves back if it lay
				// after that character.
				if (numbersIndex < cursorPosition) {
					cursorPosition--;
				}

				// The placeholder is still waiting for a matching character
				srcIndex--;
			} else {
				result.append(srcChar);

				// adjust the cursor if any previous characters are being entered
				if (numbersIndex <= cursorPosition) {
					cursorPosition++;
				}

				// Pointer back to the current character (i.e. we haven't consumed it yet)
				numbersIndex--;
			}
		}

		String finalResult = result.toString();
		editText.setText(finalResult);
		// Clamped to 0..length because the adjustments can overshoot the rewritten text.
		cursorPosition = Math.max(0, Math.min(finalResult.length(), cursorPosition));
		editText.setSelection(cursorPosition);

		// Re-attached only after text and selection are set.
		editText.addTextChangedListener(this);
	}

	private boolean matchesToken(char maskToken, char srcChar) {
		switch (maskToken) {
			case 'd':
				return digitPattern.matcher(srcChar + "").matches();
			default:
				return maskToken == srcChar;
		}
	}

	private boolean isPlaceholder(char maskToken) {
		switch (maskToken) {
			case 'd':
				return true;
			default:
				return false;
		}
	}
}
