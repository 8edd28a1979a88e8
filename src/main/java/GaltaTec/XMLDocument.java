/*
 * Parses XML text into a tree under a fixed root element and writes the tree back out, with
 * character helpers shared with XMLElement and XMLAttribute. Text is wrapped in a ParseableObject
 * whose cIndex cursor is moved by parseName, parseValue and decodeEscape; each leaves the cursor
 * on the character that ended it, so callers step past it. Loading and writing record failures in
 * the static error string, which every instance shares, so getError reports the most recent such
 * call from any document.
 */
package GaltaTec;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class XMLDocument {
	static final int START_TAG = 0;
	static final int END_TAG = 1;
	static final int EMPTY_TAG = 2;
	static final char ascSpace = ' ';
	static final char ascTab = '\t';
	static final char ascCr = '\r';
	static final char ascLf = '\n';

	static final char ascTagBegin = '<';
	static final char ascTagEnd = '>';
	static final char ascTagTerm = '/';
	static final char ascAmper = '&';
	static final char ascSemiColon = ';';

	static final char ascLowerFirst = 'a';
	static final char ascLowerLast = 'z';
	static final char ascUpperFirst = 'A';
	static final char ascUpperLast = 'Z';
	static final char ascUnderScore = '_';
	static final char ascColon = ':';
	static final char ascNumFirst = '1';
	static final char ascNumLast = '0';
	static final char ascEquals = '=';
	static final char ascApos = '\'';
	static final char ascQuote = '"';
	static final char ascPound = '#';

	static final String strAmp = "amp";
	static final String strLessThan = "lt";
	static final String strMoreThan = "gt";
	static final String strApostrophe = "apos";
	static final String strQuote = "quot";

	/**
	 * '&' is replaced first, so entities made by the later replacements are not escaped again:
	 * "a<b" gives "a&lt;b", not "a&amp;lt;b". Leading and trailing whitespace is trimmed.
	 */
	static String escapeString(String inputString) {
		return inputString.trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("\'", "&apos;");
	}

	/**
	 * '&amp;' is decoded last, so "&amp;lt;" becomes "&lt;", not "<".
	 */
	static String unEscapeString(String inputString) {
		return inputString.trim().replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&apos;", "\'").replace("&amp;", "&");
	}

	/**
	 * Called with the cursor on '&'; collects characters up to ';' and returns the decoded text,
	 * leaving the cursor on ';'.
	 */
	static String decodeEscape(ParseableObject xmlData) {
		String outString = "";
		while (true) {
			xmlData.cIndex++;
			if (xmlData.cIndex >= xmlData.data.length) {
				// Input that ends before ';' decodes to nothing.
				return "";
			}
			if (xmlData.data[xmlData.cIndex] == ascSemiColon) {
				switch (outString) {
				case (strAmp):
					return "&";
				case (strLessThan):
					return "<";
				case (strMoreThan):
					return ">";
				case (strApostrophe):
					return "\'";
				case (strQuote):
					return "\"";
				default:
					// The cursor sits on ';', so stepping back by the collected length reaches the
					// first character after '&'. Example: for "&#x41;" the collected text is
					// "#x41", the checks find '#' then 'x', and "41" is returned as digit text.
					if (xmlData.data[xmlData.cIndex - outString.length()] == ascPound) {
						if (xmlData.data[xmlData.cIndex - outString.length() + 1] == 'x') {
							outString = outString.substring(2);
						} else {
							outString = outString.substring(1);
						}

						return outString;
					}

					// Unknown entity names decode to nothing.
					return "";
				}

			}
			outString += xmlData.data[xmlData.cIndex];
		}
	}

	/**
	 * Starts on the first name character and gathers letters, digits, '_', ':' and '-'.
	 * Whitespace, '=' or ';' marks the name finished, and the next name character then returns it
	 * with the cursor left on that character; quotes and '>' return at once. Data that ends before
	 * any such stop yields "".
	 */
	static String parseName(ParseableObject xmlData) {
		boolean bEnd = false;
		String outString = "";
		char chr;
		while (xmlData.cIndex < xmlData.data.length) {

			switch (xmlData.data[xmlData.cIndex]) {
			case (ascSpace):
			case (ascTab):
			case (ascCr):
			case (ascLf):
			case (ascEquals):
			case (ascSemiColon):
				bEnd = true;
				break;
			case (ascQuote):
			case (ascApos):
			case (ascTagEnd):
				return outString;
			case (ascTagTerm):
				// The '\0' appended by ParseableObject keeps this lookahead inside the array at
				// the last real character. A '/' not followed by '>' falls through to default,
				// where it is not a name character and is skipped.
				if (xmlData.data[xmlData.cIndex + 1] == ascTagEnd)
					return outString;

			default:
				chr = xmlData.data[xmlData.cIndex];
				if ((chr >= ascUpperFirst && chr <= ascUpperLast) || (chr >= ascLowerFirst && chr <= ascLowerLast)
						|| (chr >= '0' && chr <= '9') || chr == ascUnderScore || chr == ascColon
						|| chr == '-') {
					if (bEnd) {
						return outString;
					}
					outString += chr;
				}
			}
			xmlData.cIndex++;
		}
		return "";
	}

	/**
	 * Cursor over the text being parsed; an inner class, so it is created from an XMLDocument
	 * instance.
	 */
	class ParseableObject {
		char[] data;
		int cIndex = 0;

		public ParseableObject() {
		}

		public ParseableObject(String xmlString) {
			this.setDataString(xmlString);
		}

		public void setDataString(String xmlString) {
			// The trailing '\0' lets one-character lookahead run at the last real character
			// without leaving the array; resetting cIndex restarts parsing at the start.
			data = (xmlString + '\0').toCharArray();
			cIndex = 0;
		}
	}

	/**
	 * Static, so one message is shared by all documents.
	 */
	static String error = "";

	static final String CRLF = "\r\n";
	/**
	 * Unlike the File form, leaves error untouched.
	 */
	public static XMLDocument loadXML(String xmlDataString) {
		return new XMLDocument(xmlDataString);
	}

	public static XMLDocument loadXML(File file) {
		if (!file.exists()) {
			error = "file does not exist";
			return null;
		}
		if (!file.isFile()) {
			error = "specified path is not a file.";
			return null;
		}
		if (!file.canRead()) {
			error = "file does not have read permission";
			return null;
		}
		// Cleared only after every check passes, so a failed check keeps its own message.
		error = "";
		String xmlDataString;
		try {
			// Files.readString decodes as UTF-8 and throws IOException on malformed input as well
			// as on read failure.
			xmlDataString = Files.readString(file.toPath());
		} catch (IOException ex) {
			error = "Error reading file contents";
			return null;
		}
		return new XMLDocument(xmlDataString);
	}

	/**
	 * Same checks as loadXML(File), but parses into this document's existing root and reports the
	 * outcome as a boolean.
	 */
	public boolean read(File file) {

		if (!file.exists()) {
			error = "file does not exist";
			return false;
		}
		if (!file.isFile()) {
			error = "specified path is not a file.";
			return false;
		}
		if (!file.canRead()) {
			error = "file does not have read permission";
			return false;
		}
		error = "";
		String xmlDataString;
		try {
			xmlDataString = Files.readString(file.toPath());
		} catch (IOException ex) {
			error = "Error reading file contents";
			return false;
		}
		ParseableObject xmlData = new ParseableObject(xmlDataString);
		root.parse(xmlData);
		return true;
	}

	public boolean write(File file) {

		// A missing file is allowed, since Files.write creates it; an existing path must be a
		// writable regular file.
		if (file.exists()) {
			if (!file.isFile()) {
				error = "specified path is not a file.";
				return false;
			}
			if (!file.canWrite()) {
				error = "file does not have write permission";
				return false;
			}
		}

		error = "";
		try {
			// Written as UTF-8, the charset that reading uses.
			Files.write(file.toPath(), root.exportToString(0).getBytes(StandardCharsets.UTF_8));
		} catch (IOException ex) {
			error = ex.getMessage();
			return false;
		}
		return true;
	}

	public static String getError() {
		return error;
	}

	/**
	 * Parsed content hangs under this element named "root"; the document's element methods act on
	 * its children.
	 */
	final XMLElement root = new XMLElement("root");

	public XMLDocument() {
	}

	public XMLDocument(String xmlDataString) {
		ParseableObject xmlData = new ParseableObject(xmlDataString);
		root.parse(xmlData);
	}

	public void addElement(XMLElement element) {
		root.addElement(element);
	}

	public boolean loadData(String data) {
		// Empty text returns false without parsing.
		if (data.length() == 0)
			return false;
		// Drops an XML declaration up to its "?>" so root.parse starts at the first element; a
		// declaration without "?>" is left in place.
		if (data.startsWith("<?xml version")) {
			int headerEnd = data.indexOf("?>");
			if (headerEnd > 0) {
				data = data.substring(headerEnd + 2);
			}
		}
		ParseableObject xmlData = new ParseableObject(data);
		return root.parse(xmlData);

	}

	public int getElementCount() {
		if (root.elements == null)
			return 0;
		return root.elements.size();

	}

	public XMLElement getElement(int index) {
		// Returns null when index is at or past the end or the root has no child list.
		if (root.elements != null && root.elements.size() > index) {
			return root.elements.get(index);
		}
		return null;
	}

	public void removeElement(int index) {
		if (root.elements != null && root.elements.size() > index) {
			root.elements.remove(index);
		}
	}

	public XMLElement getRoot() {
		return root;
	}

	public String serialize() {
		return root.serialize();
	}

	/**
	 * Starts on the opening quote and returns the text up to the next quote of the same kind,
	 * leaving the cursor on it; the other quote kind is kept literally and entities go through
	 * decodeEscape. Example: 'a"b' returns a"b. No closing quote yields "".
	 */
	static String parseValue(ParseableObject xmlData) {
		boolean bEnd = false;
		String outString = "";

		char QuoteChar = xmlData.data[xmlData.cIndex];

		while (xmlData.cIndex < xmlData.data.length) {
			if (xmlData.data[xmlData.cIndex] == QuoteChar) {
				// The first match is the opening quote and turns bEnd on; the second turns it off
				// and ends the value.
				bEnd = !bEnd;
				if (!bEnd) {
					return outString;
				}

			} else if (xmlData.data[xmlData.cIndex] == ascAmper) {

				outString += decodeEscape(xmlData);
			} else {
				if (xmlData.data[xmlData.cIndex] == ascTagBegin && xmlData.data[xmlData.cIndex] == ascAmper)
					continue;
				outString += xmlData.data[xmlData.cIndex];
			}
			xmlData.cIndex++;
		}
		return "";

	}

}
