package StorageClasses;

/**
 * Holds the start and stop positions and the lengths of digest bands.
 */
public class DigestBands
{
    public int[] bandStarts;
    public int[] bandStops;
    public int[] bandLengths;

    /**
     * Clears all three arrays so that a later pass starts with no stale band data.
     */
    public void reset()
    {
        this.bandStarts=null;
        this.bandStops=null;
        this.bandLengths=null;
    }
}
