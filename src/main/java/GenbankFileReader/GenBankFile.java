package GenbankFileReader;

import BrivaTec.DNASequenceDocument;
import BrivaTec.ROI;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A GenBank flat file read into a DNA document: LOCUS name, length and topology, header fields,
 * references, the feature table and the ORIGIN sequence. The program's own COMMENT lines (codon
 * table, notes, enzyme mixes, enzyme filters) become header qualifiers and notes.
 */
public class GenBankFile extends DNASequenceDocument {

	/** Header data that has no place in the document itself. */
	public static class Header {
		public String definition = "";
		/** The COMMENT Note lines, joined with "\n". */
		public String notes = "";
		/** Keys codon_table, ENZYME, ENZMIX (names joined by '+') and RE_Filter (tab-separated); null if none. */
		public Qualifier[] qualifiers;
	}

	public final Header header = new Header();
	/**
	 * Static, so it holds the outcome of whichever load ran last, across all instances.
	 */
	private static String errorMessage = "";

	/**
	 * Groups: 1 is the name, 2 the length, 3 the unit, and 4 the rest of the line, which holds the
	 * topology.
	 */
	private static final Pattern LOCUS = Pattern.compile("^LOCUS\\s+(.*?)\\s+(\\d+)\\s+(bp|aa)\\b(.*)$");
	private static final Pattern BASES = Pattern.compile("bases (\\d+) to (\\d+)");
	/**
	 * Matches a single base or two numbers joined by "..", "^" or ".". A '<' or '>' before the
	 * second number is allowed. find skips any other character.
	 */
	private static final Pattern SPAN = Pattern.compile("(\\d+)(?:\\s*(?:\\.\\.|\\^|\\.)\\s*[<>]?(\\d+))?");
	/** Qualifiers that name a feature, best first. */
	private static final String[] NAME_KEYS = { "label", "gene", "organism", "product" };

	/** Why the last load failed. */
	public static String getErrorMessage() { return errorMessage; }

	/** null when the file cannot be read or parsed. */
	public static GenBankFile loadFile(File f) {
		try {
			return loadString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			errorMessage = "Could not read " + f.getName() + ": " + e.getMessage();
			return null;
		}
	}

	/** Parses the first record of the text; null on failure. */
	public static GenBankFile loadString(String text) {
		GenBankFile gb = new GenBankFile();
		String error;
		try {
			// Accepts CRLF, CR or LF line endings.
			error = gb.parse(text.split("\r\n|\r|\n"));
		} catch (RuntimeException e) {
			error = "Malformed GenBank text: " + e;
		}
		errorMessage = error == null ? "" : error;
		return error == null ? gb : null;
	}

	/** Returns null on success, else the error. */
	private String parse(String[] lines) {
		int i = 0;
		// Text before the first LOCUS line is ignored.
		while (i < lines.length && !lines[i].startsWith("LOCUS"))
			i++;
		if (i == lines.length)
			return "No LOCUS line found.";
		Matcher m = LOCUS.matcher(lines[i]);
		if (m.find()) {
			name = m.group(1).trim();
			// Any mention of "circular" after the unit marks the sequence as circular.
			circular = m.group(4).toLowerCase().contains("circular");
		} else
			name = lines[i].substring(5).trim();

		ArrayList<Qualifier> headerQuals = new ArrayList<Qualifier>();
		ArrayList<String> noteLines = new ArrayList<String>();
		StringBuilder origin = new StringBuilder();
		String key = "", subKey = "";
		Reference ref = null;
		Annotation feature = null;
		StringBuilder location = null;
		ArrayList<Qualifier> quals = null;
		Qualifier qual = null;
		for (i++; i < lines.length; i++) {
			String line = lines[i];
			// "//" ends the record, so any later records are ignored.
			if (line.startsWith("//"))
				break;
			// After ORIGIN, every line up to "//" goes to setSequence as is, numbers and spaces
			// included.
			if (key.equals("ORIGIN")) {
				origin.append(line);
			} else if (line.length() > 0 && line.charAt(0) != ' ') {
				// A line that starts in column 1 begins a new keyword and clears the sub-keyword.
				key = line.split("\\s+", 2)[0];
				subKey = "";
				String value = line.substring(key.length()).trim();
				switch (key) {
					case "DEFINITION": header.definition = value; break;
					// An accession of "." counts as none.
					case "ACCESSION": accession = value.equals(".") ? "" : value; break;
					case "SOURCE": source = value; break;
					case "ORGANISM": organism = value; break;
					case "REFERENCE":
						ref = new Reference();
						Matcher bases = BASES.matcher(value);
						if (bases.find()) {
							ref.start = Integer.parseInt(bases.group(1));
							ref.end = Integer.parseInt(bases.group(2));
						}
						references.append(ref);
						break;
					// key is "COMMENT" here, so the line has at least seven characters.
					case "COMMENT": comment(line.substring(7).stripLeading(), headerQuals, noteLines); break;
				}
			} else if (key.equals("FEATURES")) {
				// A feature key starts in column 6. Deeper indents are qualifiers or continuation
				// lines.
				if (line.startsWith("     ") && line.length() > 5 && line.charAt(5) != ' ') {
					// The previous feature is finished before a new one starts. The last one is
					// finished after the loop.
					addFeature(feature, location, quals);
					String[] parts = line.trim().split("\\s+", 2);
					feature = new Annotation();
					feature.gbType = parts[0];
					location = new StringBuilder(parts.length > 1 ? parts[1] : "");
					quals = new ArrayList<Qualifier>();
					qual = null;
				} else if (feature != null) {
					String t = line.stripLeading();
					// Lines before the first qualifier continue the location and are joined
					// without spaces. Qualifier continuations get a space, except in translation,
					// whose residues run on.
					if (t.startsWith("/")) {
						int eq = t.indexOf('=');
						// A qualifier without '=' gets an empty value.
						qual = eq < 0 ? new Qualifier(t.substring(1).trim(), "") : new Qualifier(t.substring(1, eq), t.substring(eq + 1));
						quals.add(qual);
					} else if (qual == null)
						location.append(t.trim());
					else
						qual.value += (qual.key.equalsIgnoreCase("translation") ? "" : " ") + t.trim();
				}
			} else {
				// indented header line: a sub-keyword in columns 1-12, or a continuation
				String sub = line.substring(0, Math.min(12, line.length())).trim();
				// Header values start at column 13.
				String add = line.length() > 12 ? line.substring(12).trim() : "";
				// Text in columns 1-12 is a sub-keyword. A line with none continues the previous
				// value and is joined with a space.
				if (sub.length() > 0)
					subKey = sub;
				else
					add = " " + add;
				// Only the ORGANISM line itself sets organism. Its continuation lines are dropped.
				if (key.equals("DEFINITION"))
					header.definition += add;
				else if (key.equals("SOURCE") && subKey.equals("ORGANISM") && sub.length() > 0)
					organism = add;
				else if (ref != null && key.equals("REFERENCE"))
					switch (subKey) {
						case "AUTHORS": ref.authors += add; break;
						case "TITLE": ref.title += add; break;
						case "JOURNAL": ref.journal += add; break;
						case "PUBMED": ref.pmid += add; break;
					}
			}
		}
		addFeature(feature, location, quals);
		header.notes = String.join("\n", noteLines);
		header.qualifiers = headerQuals.isEmpty() ? null : headerQuals.toArray(new Qualifier[0]);
		// A record without a sequence is an error, even if features were read.
		if (!setSequence(origin.toString()) || length() == 0)
			return "No sequence found in " + name + ".";
		return null;
	}

	/** Maps the program's COMMENT lines; other comments are skipped. */
	private static void comment(String c, ArrayList<Qualifier> quals, ArrayList<String> noteLines) {
		// Accepts "Note:" with or without a following space.
		if (c.startsWith("Note:"))
			noteLines.add(c.startsWith("Note: ") ? c.substring(6) : c.substring(5));
		else if (c.startsWith("RE_Filter"))
			quals.add(new Qualifier("RE_Filter", c.substring(c.indexOf(':') + 1).trim()));
		else if (c.startsWith("Project Codon Table") && c.contains("="))
			quals.add(new Qualifier("codon_table", c.substring(c.indexOf('=') + 1).trim()));
		else if (c.startsWith("ENZYME") && c.contains("="))
			quals.add(new Qualifier("ENZYME", c.substring(c.indexOf('=') + 1).trim()));
		else if (c.startsWith("ENZMIX") && c.contains("=")) {
			// written as [A+B],[seqA,seqB]; only the names are kept
			String v = c.substring(c.indexOf('=') + 1).trim();
			// The brackets are stripped only when ']' comes after the first character.
			if (v.startsWith("[") && v.indexOf(']') > 0)
				v = v.substring(1, v.indexOf(']'));
			quals.add(new Qualifier("ENZMIX", v));
		}
	}

	/** Finishes a feature: location, unquoted values and name, then appends it as a ROI. */
	private void addFeature(Annotation feature, StringBuilder location, ArrayList<Qualifier> quals) {
		if (feature == null)
			return;
		String loc = location.toString();
		ArrayList<int[]> spans = new ArrayList<int[]>();
		Matcher m = SPAN.matcher(loc);
		while (m.find()) {
			// Numbers too large for an int throw, which loadString reports as an error.
			int a = Integer.parseInt(m.group(1));
			spans.add(new int[] { a, m.group(2) == null ? a : Integer.parseInt(m.group(2)) });
		}
		// "complement" anywhere in the location makes the whole feature antisense.
		feature.locus.antisense = loc.contains("complement");
		// join(complement(b),complement(a)) lists the parts from the far end
		if (feature.locus.antisense && !loc.startsWith("complement"))
			Collections.reverse(spans);
		if (!spans.isEmpty()) {
			// Only the first and last spans set the range. An empty location leaves start and stop
			// at 0.
			feature.locus.start = spans.get(0)[0];
			feature.locus.stop = spans.get(spans.size() - 1)[1];
		}
		for (Qualifier q : quals)
			if (q.value.length() >= 2 && q.value.startsWith("\"") && q.value.endsWith("\""))
				q.value = q.value.substring(1, q.value.length() - 1).replace("\"\"", "\"");
		// The key order comes first, so label wins over gene wherever each appears. The first
		// match for a key is kept.
		for (String k : NAME_KEYS)
			for (Qualifier q : quals)
				if (feature.name.length() == 0 && q.key.equalsIgnoreCase(k))
					feature.name = q.value;
		feature.qualifiers = quals.isEmpty() ? null : quals.toArray(new Qualifier[0]);
		features.append(ROI.fromAnnotation(feature));
	}
}
