package DocumentFilters;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A DocumentFilter that passes all inserted text, typed or set, through filterText.
 */
public class DocumentKeyFilter extends DocumentFilter {
	/** Digits only. */
	public static final DocumentKeyFilter NumberFilter = new DocumentKeyFilter("0-9", false);

	/** The characters of GenBank feature keys, e.g. misc_feature, 5'UTR, D-loop. */
	public static final DocumentKeyFilter GenbankNameFilter = new DocumentKeyFilter("A-Za-z0-9_'\\-", false);

	private final String allowed;
	private final boolean upperCase;

	/** Passes all text. */
	public DocumentKeyFilter() {
		this(null, false);
	}

	/** Keeps only the characters of a regex character class body, e.g. "\\w\\-'", upper-cased first when upperCase. */
	protected DocumentKeyFilter(String allowed, boolean upperCase) {
		this.allowed = allowed;
		this.upperCase = upperCase;
	}

	/** Returns the part of the text that may be inserted. */
	public String filterText(String unfiltered) {
		// allowed is put inside a negated character class, so with "0-9" the text "a1b2" becomes
		// "12"; upper-casing comes first, so an upper-case-only set still keeps typed lower-case
		// letters.
		return allowed == null ? unfiltered : (upperCase ? unfiltered.toUpperCase() : unfiltered).replaceAll("[^" + allowed + "]", "");
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
		fb.insertString(offset, filterText(text), attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// A null text, a pure deletion, passes through unfiltered.
		fb.replace(offset, length, text == null ? null : filterText(text), attrs);
	}
}
