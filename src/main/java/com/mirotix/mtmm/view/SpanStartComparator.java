/*
 * Orders ImageSpans by where they start in one Editable, for sorting spans by text position.
 * compare casts both arguments, so a span that is not an ImageSpan throws ClassCastException.
 */
package com.mirotix.mtmm.view;

import android.text.Editable;
import android.text.style.ImageSpan;

import java.util.Comparator;

public class SpanStartComparator implements Comparator {
	private Editable text = null;
	final ImageEditText editText;

	public SpanStartComparator(ImageEditText editText, Editable text) {
		this.editText = editText;
		this.text = text;
	}

	@Override
	public int compare(Object span1, Object span2) {
		return compareSpanStarts((ImageSpan) span1, (ImageSpan) span2);
	}

	public int compareSpanStarts(ImageSpan span1, ImageSpan span2) {
		// getSpanStart returns -1 for a span that is not attached to the text, so such spans sort
		// before all others.
		if (text.getSpanStart(span1) > text.getSpanStart(span2)) {
			return 1;
		} else if (text.getSpanStart(span1) == text.getSpanStart(span2)) {
			return 0;
		} else {
			return -1;
		}
	}

}
