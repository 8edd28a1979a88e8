/*
 * A growable list of ints backed by an array larger than its contents. intCount holds the last
 * used index, -1 when empty, so size is intCount + 1. append goes through pAppend, which grows the
 * buffer with expandArray when the new values would not fit. getInts copies out only the used
 * part, sort reorders in place, and clear returns to a new ten-slot buffer.
 */
package StorageClasses;

public class IntsArray {

    public static final int SORT_LOWEST_TO_HIGHEST = 0;
    public static final int SORT_HIGHEST_TO_LOWEST = 1;
    private static final int BUFFERSIZE = 10;

    private int[] intArray = new int[BUFFERSIZE];
    private int bufferedArraySize = BUFFERSIZE;
    private int intCount = -1;

    public IntsArray() {
    }

    public IntsArray(int... newInts) {
        pAppend(this, newInts);
    }

    public void sort(int sortDirection) {
        if (sortDirection == SORT_LOWEST_TO_HIGHEST) {
            sortAscending(this);

        } else if (sortDirection == SORT_HIGHEST_TO_LOWEST) {
            sortDecending(this);
        }
    }

    public void append(int... newInts) {
        pAppend(this, newInts);
    }

    public void append(IntsArray newInts) {
        pAppend(this, newInts.getInts());
    }

    public int[] getInts() {
        int[] outInt = new int[intCount + 1];
        for (int x = 0; x <= intCount; x++) {
            outInt[x] = intArray[x];
        }

        return outInt;

    }

    public void clear() {
        intArray = new int[BUFFERSIZE];
        bufferedArraySize = BUFFERSIZE;
        intCount = -1;
    }

    public int get(int index) {
        // Reads the buffer directly, so the index is bounded by the buffer length, not by size().
        return intArray[index];
    }

    public int size() {
        return intCount + 1;
    }

    private static void pAppend(IntsArray src, int... newInt) {
        // intCount is the last used index, so the last new index must stay below the buffer size
        if (src.intCount + newInt.length >= src.bufferedArraySize) {
            expandArray(src, newInt.length + BUFFERSIZE);
        }

        for (int x = 0; x < newInt.length; x++) {
            src.intCount = (src.intCount + 1);
            src.intArray[src.intCount] = newInt[x];
        }

    }

    /**
     * The new length is intCount plus the number added. With ten values stored (intCount 9) and
     * three more coming, addedCount is 13, and the buffer grows from 10 to 22, which leaves nine
     * free slots after the append.
     */
    private static void expandArray(IntsArray src, int addedCount) {
        int newCount = src.intCount + addedCount;
        src.bufferedArraySize = newCount;
        int[] outInt = new int[newCount];

        // The whole old buffer is copied, including unused slots, which is always possible because
        // the new length exceeds intCount + 1 by at least the number of values being added.
        System.arraycopy(src.intArray, 0, outInt, 0, src.intArray.length);

        src.intArray = outInt;

    }

    private static void sortDecending(IntsArray src) {
        if (src.intCount < 1) {
            return;
        }
        // Each outer pass x swaps the largest remaining value into slot x, which takes on the
        // order of n squared comparisons; fewer than two values return at once.
        for (int x = 0; x < src.intCount; x++) {
            for (int y = x + 1; y <= src.intCount; y++) {
                if (src.intArray[x] < src.intArray[y]) {
                    int tmpInt = src.intArray[y];
                    src.intArray[y] = src.intArray[x];
                    src.intArray[x] = tmpInt;
                }
            }
        }

    }

    private static void sortAscending(IntsArray src) {
        if (src.intCount < 1) {
            return;
        }
        // This is the mirror of sortDecending: each pass x swaps the smallest remaining value into
        // slot x.
        for (int x = 0; x < src.intCount; x++) {
            for (int y = x + 1; y <= src.intCount; y++) {
                if (src.intArray[x] > src.intArray[y]) {
                    int tmpInt = src.intArray[y];
                    src.intArray[y] = src.intArray[x];
                    src.intArray[x] = tmpInt;
                }
            }
        }
    }
}
