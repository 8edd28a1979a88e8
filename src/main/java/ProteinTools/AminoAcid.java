package ProteinTools;

import java.awt.Color;

/**
 * One amino acid with the properties the translation can be coloured by. A Table holds a set of
 * them with their current colours.
 */
public class AminoAcid {
	public enum Properties { None, Acidic, Amidic, Basic, R_group_charge, Essential, Hydrophobic, Hydroxylic, PI, Mwt, R_group_polarity, Polar_uncharged, Solubility, Sulfur_Containing, Surface, Volume }

	public final char letter;
	public final String name;
	/** Flags in the order of the flag letters a (acidic), m (amidic), b (basic), e (essential), h (hydrophobic), o (hydroxylic), p (polar), u (polar uncharged), s (sulfur). */
	private final String flags;
	public final int charge;
	public final double pI, mwt, solubility, surface, volume;
	/** Current colour; null means not coloured. */
	public Color color;

	private AminoAcid(char letter, String name, String flags, int charge, double pI, double mwt, double solubility, double surface, double volume) {
		this.letter = letter;
		this.name = name;
		this.flags = flags;
		this.charge = charge;
		this.pI = pI;
		this.mwt = mwt;
		this.solubility = solubility;
		this.surface = surface;
		this.volume = volume;
	}

	/**
	 * Only the presence of a letter counts; the order within flags does not matter here.
	 */
	public boolean has(char flag) { return flags.indexOf(flag) >= 0; }

	/** The value of p, as 1/0 for yes/no properties. */
	public double getValue(Properties p) {
		// None, and any property not listed, give 0.
		switch (p) {
			case Acidic: return has('a') ? 1 : 0;
			case Amidic: return has('m') ? 1 : 0;
			case Basic: return has('b') ? 1 : 0;
			case R_group_charge: return charge;
			case Essential: return has('e') ? 1 : 0;
			case Hydrophobic: return has('h') ? 1 : 0;
			case Hydroxylic: return has('o') ? 1 : 0;
			case PI: return pI;
			case Mwt: return mwt;
			case R_group_polarity: return has('p') ? 1 : 0;
			case Polar_uncharged: return has('u') ? 1 : 0;
			case Solubility: return solubility;
			case Sulfur_Containing: return has('s') ? 1 : 0;
			case Surface: return surface;
			case Volume: return volume;
			default: return 0;
		}
	}

	/** The twenty amino acids of a translation, with their colours. */
	public static class Table {
		/**
		 * Built per Table, so each Table holds its own acids and colours.
		 */
		public final AminoAcid[] acids = {
				new AminoAcid('A', "Alanine", "h", 0, 6.00, 89.09, 16.65, 115, 88.6),
				new AminoAcid('R', "Arginine", "bep", 1, 10.76, 174.20, 71.8, 225, 173.4),
				new AminoAcid('N', "Asparagine", "mpu", 0, 5.41, 132.12, 2.4, 160, 114.1),
				new AminoAcid('D', "Aspartic acid", "ap", -1, 2.77, 133.10, 0.42, 150, 111.1),
				new AminoAcid('C', "Cysteine", "pus", 0, 5.07, 121.16, 28.0, 135, 108.5),
				new AminoAcid('Q', "Glutamine", "mpu", 0, 5.65, 146.15, 3.6, 180, 143.8),
				new AminoAcid('E', "Glutamic acid", "ap", -1, 3.22, 147.13, 0.86, 190, 138.4),
				new AminoAcid('G', "Glycine", "h", 0, 5.97, 75.07, 24.99, 75, 60.1),
				new AminoAcid('H', "Histidine", "bep", 1, 7.59, 155.16, 4.19, 195, 153.2),
				new AminoAcid('I', "Isoleucine", "eh", 0, 6.02, 131.17, 4.12, 175, 166.7),
				new AminoAcid('L', "Leucine", "eh", 0, 5.98, 131.17, 2.43, 170, 166.7),
				new AminoAcid('K', "Lysine", "bep", 1, 9.74, 146.19, 100.0, 200, 168.6),
				new AminoAcid('M', "Methionine", "ehs", 0, 5.74, 149.21, 5.14, 185, 162.9),
				new AminoAcid('F', "Phenylalanine", "eh", 0, 5.48, 165.19, 2.97, 210, 189.9),
				new AminoAcid('P', "Proline", "h", 0, 6.30, 115.13, 162.3, 145, 112.7),
				new AminoAcid('S', "Serine", "opu", 0, 5.68, 105.09, 5.02, 115, 89.0),
				new AminoAcid('T', "Threonine", "eopu", 0, 5.60, 119.12, 9.0, 140, 116.1),
				new AminoAcid('W', "Tryptophan", "eh", 0, 5.89, 204.23, 1.14, 255, 227.8),
				new AminoAcid('Y', "Tyrosine", "opu", 0, 5.66, 181.19, 0.045, 230, 193.6),
				new AminoAcid('V', "Valine", "eh", 0, 5.96, 117.15, 8.85, 155, 140.0) };

		/** null for a stop or unknown letter. */
		public AminoAcid get(char letter) {
			// Case is ignored, so 'a' finds Alanine.
			for (AminoAcid aa : acids)
				if (aa.letter == Character.toUpperCase(letter))
					return aa;
			return null;
		}
		/** The colour of a letter; null when it is not coloured. */
		public Color getColor(char letter) {
			AminoAcid aa = get(letter);
			return aa == null ? null : aa.color;
		}
		/**
		 * Colours every acid by p on a scale from low (colour a) to high (colour b); yes/no
		 * properties give a for yes and b for no. None clears the colours.
		 */
		public void colorBy(Properties p, Color a, Color b) {
			// The yes/no properties; they take a or b with no scale.
			boolean flag = p == Properties.Acidic || p == Properties.Amidic || p == Properties.Basic || p == Properties.Essential
					|| p == Properties.Hydrophobic || p == Properties.Hydroxylic || p == Properties.R_group_polarity
					|| p == Properties.Polar_uncharged || p == Properties.Sulfur_Containing;
			// min and max of p over all twenty acids. For R_group_charge they are -1 and 1, so
			// neutral acids land halfway between a and b.
			double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
			for (AminoAcid aa : acids) {
				min = Math.min(min, aa.getValue(p));
				max = Math.max(max, aa.getValue(p));
			}
			for (AminoAcid aa : acids) {
				// None clears the colours; a and b are not read.
				if (p == Properties.None)
					aa.color = null;
				else if (flag)
					aa.color = aa.getValue(p) > 0 ? a : b;
				else {
					// Example for Volume, with a black and b white: Alanine is (88.6 - 60.1) /
					// (227.8 - 60.1) = 0.17 of the way, giving grey 43.
					float f = (float) ((aa.getValue(p) - min) / (max - min));
					// Each channel is truncated toward zero, not rounded.
					aa.color = new Color((int) (a.getRed() + f * (b.getRed() - a.getRed())),
							(int) (a.getGreen() + f * (b.getGreen() - a.getGreen())),
							(int) (a.getBlue() + f * (b.getBlue() - a.getBlue())));
				}
			}
		}
	}
}
