package GenbankFileReader;

import java.io.Serializable;

/** A feature or header qualifier: /key=value. */
public class Qualifier implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String value;

	public Qualifier(String key, String value) {
		this.key = key;
		this.value = value;
	}
	@Override
	public Qualifier clone() { return new Qualifier(key, value); }
	/** One feature-table qualifier line, indented to column 22. */
	public String toGBString() {
		// The value is written as is, with no quotes added. GenBankFile strips surrounding quotes
		// when reading.
		return "                     /" + key + "=" + value;
	}
}
