/*
 * Supplies the release notes shown in help as HTML, held in three fragments for new features, bug
 * fixes and known bugs. getHTML joins FrmHelp's header, an opening main div, each non-empty
 * fragment under its own underlined title, and a closing html tag. The getters return the bare
 * fragments, without titles.
 */
package Help;

public class ChangesMade {
	/**
	 * Fragments use HTML, so spacing comes from &nbsp and line breaks from <br>; plain spaces and
	 * newlines would collapse.
	 */
	private static String newFeatures = "<b>&nbsp Open Recent Menu</b>" +
			"<br>&nbsp&nbsp - The File>Recent menu now has an option at the top to remove dead links." +
			"<br>" +
			"<br><b>&nbsp Multi-Selection with control + click</b>" +
			"<br>&nbsp&nbsp - Enzymes" +
			"<br>&nbsp&nbsp&nbsp - The main map can have multiple enzymes selected by "
			+ "pressing control while clicking additional enzymes" +
			"<br>&nbsp&nbsp&nbsp - Remove all option added in the popup menu for multiple"
			+ " enzyme selections." +
			"<br>&nbsp&nbsp&nbsp - Add as mix option added in the popup menu for multiple enzyme selections."
			+
			"<br>&nbsp&nbsp - Features" +
			"<br>&nbsp&nbsp&nbsp - Colors and graphics for all selected items can be changed simultaneously." +
			"<br>&nbsp&nbsp&nbsp - The Reverse/complement feature option is now functional from the right "
			+ "click menu or main window Edit menu." +
			"<br>&nbsp&nbsp - Sequence editing window" +
			"<br>&nbsp&nbsp&nbsp - Sequence editing window has option to blend or not blend ROI colors." +
			"<br>&nbsp&nbsp - AA to DNA Window" +
			"<br>&nbsp&nbsp&nbsp - codons update automatically when combobox is changed." +
			"<br>&nbsp&nbsp&nbsp - Highlighting amino acids by property in the window no longer affects the main window"
			+ " sequence options." +
			"<br>&nbsp&nbsp - Restriction Enzyme Window" +
			"<br>&nbsp&nbsp&nbsp - Pressing Ctrl + S will automatically save the changes and close the window."
			+ "<br>";
	/**
	 * Top-level entries start with one &nbsp and a dash and sub-items add more &nbsp for
	 * indentation; each entry ends with <br>. No leading <br> is needed because bugFixTitle
	 * already ends with one.
	 */
	private static String bugFixes =
			"&nbsp - Search window" +
					"<br>&nbsp&nbsp - Issues with finding all instances of a query that has gaps in it and degenerate"
					+ " sequences has been fixed." +
					"<br>&nbsp - AA to DNA Window" +
					"<br>&nbsp&nbsp - codons update automatically when combobox is changed." +
					"<br>&nbsp&nbsp - Highlighting amino acids by property in the window no longer affects the main "
					+ "window sequence options." +
					"<br>&nbsp - Sequence editing window" +
					"<br>&nbsp&nbsp - Sequence editing window no longer shows incorrect case after case change." +
					"<br>&nbsp&nbsp - Sequence editing window correctly draws topmost colors on top instead of inverse."
					+
					"<br>&nbsp&nbsp - A mismatch between the 1- and 3-letter codes of the Trp and Val menu items in the"
					+ " popup menu when right clicking on a codon" +
					"<br>&nbsp&nbsp&nbsp&nbsp has been fixed." +
					"<br>&nbsp - Save as" +
					"<br>&nbsp&nbsp - Save as now correctly prompts for overwriting existing files." +
					"<br>";
	/**
	 * Same layout as the other fragments; its heading reads in the singular, "Known Bug".
	 */
	private static String knownBugs =
			"&nbsp - Undo/Redo doesn't reset enzyme cut counts or labels correctly if enzymes were removed/added"
					+ " by undo/redo." +
					"<br>";
	/**
	 * Each title opens with <br>, which after the previous section's closing <br> leaves a blank
	 * line between sections.
	 */
	private static final String newFeaturesTitle = "<br><b><u>New Features</u></b><br>";
	private static final String bugFixTitle = "<br><b><u>Bug Fixes</u></b><br>";
	private static final String knownBugsTitle = "<br><b><u>Known Bug</u></b><br>";

	public static String getBugFixes() {
		return bugFixes;
	}

	public static String getKnownBugs() {
		return knownBugs;
	}

	public static String getChangedFeatures() {
		return newFeatures;
	}

	/**
	 * Sections are appended in a fixed order: features, fixes, known bugs. A null or empty
	 * fragment drops both its title and its text.
	 */
	public static String getHTML() {
		String outString;
		outString = FrmHelp.header + "<div class=main>";
		if (newFeatures != null && newFeatures.length() > 0) {
			outString += newFeaturesTitle;
			outString += newFeatures;
		}
		if (bugFixes != null && bugFixes.length() > 0) {
			outString += bugFixTitle;
			outString += bugFixes;
		}
		if (knownBugs != null && knownBugs.length() > 0) {
			outString += knownBugsTitle;
			outString += knownBugs;
		}
		return outString + "</html>";

	}
}
