package Chromatograms;

/**
 * The traces, peak positions, confidences and called bases of a four-channel sequencing trace file.
 */
public class Chromatogram {
	/**
	 * All fields start null until something fills them.
	 */
	public byte[] bytesATrace, bytesTTrace, bytesCTrace, bytesGTrace, bytesPeaks;
	public short[] aTrace, tTrace, cTrace, gTrace, basePos;
	public String conf;
	public String sequence;
}
