/*
 * Holds one name/value attribute of an XML element, reads it from the shared parse cursor and
 * writes it back as text. parse moves the ParseableObject cursor through the name and then the
 * quoted value, using XMLDocument's parseName and parseValue, and stops right after the value.
 * serialize picks a quote delimiter from what the value contains and escapes the value to match.
 */
package GaltaTec;

public class XMLAttribute {
	String keyWord = "";
	String value = "";
	XMLElement parent;

	public XMLAttribute() {

	}

	public XMLAttribute(String keyWord, String value) {
		setKeyWord(keyWord);
		setValue(value);
	}

	String serialize() {
		// Either part null yields an empty string rather than a partial attribute.
		if (keyWord == null || value == null)
			return "";
		String escapedString = value.replace("&", "&amp;").replace("<", "&lt;");

		// '&' and '<' are always escaped. Only a value holding both quote kinds is fully
		// entity-escaped; otherwise the quote kind the value lacks is used as the delimiter.
		if (value.contains("\'") && value.contains("\"")) {
			// escapeString starts from the raw value, so '&' is escaped only once; it also trims
			// surrounding whitespace and escapes '>' and both quote kinds.
			escapedString = XMLDocument.escapeString(value);
			return keyWord + "=\"" + escapedString + "\"";
		}
		if (value.contains("\"")) {
			// Example: the value say "hi" is written as key='say "hi"'.
			return keyWord + "='" + escapedString + "\'";
		}
		return keyWord + "=\"" + escapedString + "\"";
	}

	@Override
	public String toString() {
		return serialize();
	}

	void parse(XMLDocument.ParseableObject xmlData) {
		// A read value leaves the cursor on its closing quote; with no quoted value the loop runs
		// to the end of the data.
		while (xmlData.cIndex < xmlData.data.length) {
			switch (xmlData.data[xmlData.cIndex]) {
			case (XMLDocument.ascSpace):
			case (XMLDocument.ascTab):
			case (XMLDocument.ascCr):
			case (XMLDocument.ascLf):
			case (XMLDocument.ascTagEnd):
				break;
			case (XMLDocument.ascQuote):
			case (XMLDocument.ascApos):
				// Appends to whatever value already holds; parseValue starts on the opening quote
				// and stops on the closing one.
				value += XMLDocument.parseValue(xmlData);
				return;
			default:
				if (xmlData.data[xmlData.cIndex] >= XMLDocument.ascUpperFirst
						&& xmlData.data[xmlData.cIndex] <= XMLDocument.ascUpperLast
						|| xmlData.data[xmlData.cIndex] >= XMLDocument.ascLowerFirst
								&& xmlData.data[xmlData.cIndex] <= XMLDocument.ascLowerLast
						|| xmlData.data[xmlData.cIndex] == XMLDocument.ascUnderScore
						|| xmlData.data[xmlData.cIndex] == XMLDocument.ascColon) {
					keyWord = XMLDocument.parseName(xmlData);
					// parseName stops on the character after the name, such as '='. Stepping back
					// one makes the increment below land on that character instead of skipping it;
					// '=' then falls to default and is passed over.
					xmlData.cIndex--;
				}
			}
			xmlData.cIndex++;
		}
	}

	private void setValue(String value) {
		this.value = value;
	}

	private void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
