/*
 * Gives an EditText a length limit that also shows a message whenever input is cut.
 */
package com.telreza.game;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

public class StringUtils {

	/**
	 * Gives aEdit one length filter in place of those it had: input past aLimit characters is cut,
	 * and when it is cut a non-empty aMsg is shown as a toast.
	 */
	public static void lengthFilter(final Context aContext, EditText aEdit, int aLimit,
			final String aMsg) {
		aEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(aLimit) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// LengthFilter returns null when all of the input fits and the kept part
				// otherwise, so non-null means input was cut: with limit 2, setText("abc") keeps
				// "ab" and shows the toast.
				CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
				// aMsg must not be null; an empty one turns the toast off.
				if (kept != null && aMsg.length() > 0)
					Toast.makeText(aContext, aMsg, Toast.LENGTH_SHORT).show();
				return kept;
			}
		} });
	}
}
