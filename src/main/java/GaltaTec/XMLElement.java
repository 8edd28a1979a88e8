package GaltaTec;

import java.util.ArrayList;

/**
 * One element: a name, attributes, text and child elements. An element without a parent (the
 * document's root) is only a container, so its tag is neither written nor expected when read.
 */
public class XMLElement {
	String name;
	String value = "";
	XMLElement parent;
	ArrayList<XMLAttribute> attributes;
	ArrayList<XMLElement> elements;

	XMLElement(String name) {
		this.name = name;
	}

	void addElement(XMLElement child) {
		if (elements == null)
			elements = new ArrayList<>();
		child.parent = this;
		elements.add(child);
	}

	/**
	 * Reads the text and children of this element up to its end tag or the end of the data; the
	 * index is left after the end tag. Returns false on a malformed tag.
	 */
	boolean parse(XMLDocument.ParseableObject xmlData) {
		char[] c = xmlData.data;
		StringBuilder text = new StringBuilder();
		// A '\0' ends the data just as the end of the array does.
		while (xmlData.cIndex < c.length && c[xmlData.cIndex] != '\0') {
			char chr = c[xmlData.cIndex];
			if (chr == XMLDocument.ascAmper) {
				text.append(XMLDocument.decodeEscape(xmlData));
				xmlData.cIndex++;
			} else if (chr != XMLDocument.ascTagBegin) {
				text.append(chr);
				xmlData.cIndex++;
			} else if (c[xmlData.cIndex + 1] == XMLDocument.ascTagTerm || c[xmlData.cIndex + 1] == '?' || c[xmlData.cIndex + 1] == '!') {
				// The end tag's name is not compared with this element's name; any end tag closes
				// it.
				boolean end = c[xmlData.cIndex + 1] == XMLDocument.ascTagTerm;
				// Declarations, comments and end tags are skipped up to the next '>'.
				while (xmlData.cIndex < c.length && c[xmlData.cIndex] != XMLDocument.ascTagEnd)
					xmlData.cIndex++;
				xmlData.cIndex++;
				if (end)
					break;
			} else {
				xmlData.cIndex++;
				XMLElement child = new XMLElement(XMLDocument.parseName(xmlData));
				addElement(child);
				if (!child.parseTag(xmlData))
					return false;
			}
		}
		// All text pieces between children are merged and trimmed, so the text's place among the
		// children is lost.
		value = text.toString().trim();
		return true;
	}

	/**
	 * Reads the attributes after the name, then the content unless the tag is empty.
	 */
	private boolean parseTag(XMLDocument.ParseableObject xmlData) {
		char[] c = xmlData.data;
		while (xmlData.cIndex < c.length) {
			char chr = c[xmlData.cIndex];
			// "/>" closes an empty tag, which gets neither text nor children.
			if (chr == XMLDocument.ascTagTerm && c[xmlData.cIndex + 1] == XMLDocument.ascTagEnd) {
				xmlData.cIndex += 2;
				return true;
			} else if (chr == XMLDocument.ascTagEnd) {
				xmlData.cIndex++;
				// parse reads the content and also consumes the matching end tag.
				return parse(xmlData);
			} else if (Character.isLetter(chr) || chr == XMLDocument.ascUnderScore || chr == XMLDocument.ascColon) {
				XMLAttribute attribute = new XMLAttribute();
				attribute.parse(xmlData);
				attribute.parent = this;
				if (attributes == null)
					attributes = new ArrayList<>();
				attributes.add(attribute);
				xmlData.cIndex++;
			} else if (Character.isWhitespace(chr)) {
				xmlData.cIndex++;
			} else {
				return false;
			}
		}
		// Data that ends inside a tag is malformed.
		return false;
	}

	/**
	 * Writes the element indented by tabs, one child per line.
	 */
	String exportToString(int indentLevel) {
		StringBuilder out = new StringBuilder();
		// The root writes only its children, at the same indent level it was given.
		if (parent == null) {
			if (elements != null)
				for (XMLElement e : elements)
					out.append(e.exportToString(indentLevel));
			return out.toString();
		}
		String indent = "\t".repeat(indentLevel);
		out.append(indent).append(openTag());
		// With no children and no text, the element is written as a self-closing tag.
		if (elements == null && value.length() == 0)
			return out.append(" />").append(XMLDocument.CRLF).toString();
		// Text follows '>' directly. Children go on the following lines, and the end tag is then
		// indented to this element's level.
		out.append('>').append(XMLDocument.escapeString(value));
		if (elements != null) {
			out.append(XMLDocument.CRLF);
			for (XMLElement e : elements)
				out.append(e.exportToString(indentLevel + 1));
			out.append(indent);
		}
		return out.append("</").append(name).append('>').append(XMLDocument.CRLF).toString();
	}

	/**
	 * The same as exportToString, on one line.
	 */
	String serialize() {
		// Unlike exportToString, this writes no self-closing form: an empty element becomes
		// <a></a>, and its text comes before its children.
		StringBuilder out = new StringBuilder();
		if (parent != null)
			out.append(openTag()).append('>').append(XMLDocument.escapeString(value));
		if (elements != null)
			for (XMLElement e : elements)
				out.append(e.serialize());
		if (parent != null)
			out.append("</").append(name).append('>');
		return out.toString();
	}

	private String openTag() {
		StringBuilder out = new StringBuilder("<").append(name);
		if (attributes != null)
			for (XMLAttribute a : attributes)
				out.append(' ').append(a.serialize());
		return out.toString();
	}
}
