package BrivaTec;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A growable array of T; the element class is kept so that toArray returns a real T[].
 */
public class ExtensibleArray<T> implements Iterable<T> {
	private static final int BUFFERSIZE = 100;
	private final Class<T> cls;
	/** Backing array, longer than size; DNASequenceDocument hands it out live. */
	T[] items;
	private int count = 0;

	@SuppressWarnings("unchecked")
	public ExtensibleArray(Class<T> cls) {
		this.cls = cls;
		items = (T[]) Array.newInstance(cls, BUFFERSIZE);
	}

	private void ensure(int needed) {
		if (needed > items.length)
			items = Arrays.copyOf(items, Math.max(needed, items.length + items.length / 2 + BUFFERSIZE));
	}
	public int getBufferSize() { return BUFFERSIZE; }
	public int size() { return count; }
	public boolean isEmpty() { return count == 0; }
	@SuppressWarnings("unchecked")
	public void clear() {
		// A new array rather than a wiped one, so an array handed out earlier keeps its old
		// contents.
		items = (T[]) Array.newInstance(cls, BUFFERSIZE);
		count = 0;
	}
	public void append(T item) {
		ensure(count + 1);
		items[count++] = item;
	}
	/** Null entries are skipped. */
	public void append(T[] newItems) {
		// Room is reserved for the nulls too, though they are skipped.
		ensure(count + newItems.length);
		for (T item : newItems)
			if (item != null)
				items[count++] = item;
	}
	/** Inserts before index; index == size appends. */
	public void insert(T item, int index) {
		ensure(count + 1);
		// index must lie between 0 and size.
		System.arraycopy(items, index, items, index + 1, count - index);
		items[index] = item;
		count++;
	}
	/** A null array inserts nothing. */
	public void insert(int index, T[] newItems) {
		if (newItems == null)
			return;
		ensure(count + newItems.length);
		System.arraycopy(items, index, items, index + newItems.length, count - index);
		System.arraycopy(newItems, 0, items, index, newItems.length);
		count += newItems.length;
	}
	/** Overwrites a slot; index == size appends. */
	public void replace(T item, int index) {
		if (index == count)
			append(item);
		else
			items[index] = item;
	}
	/** Null when out of range. */
	public T get(int index) {
		return index >= 0 && index < count ? items[index] : null;
	}
	public void delete(int index) {
		System.arraycopy(items, index + 1, items, index, count - index - 1);
		// The freed slot is cleared so that it holds no reference.
		items[--count] = null;
	}
	/** Removes by reference; an absent item is ignored. */
	public void delete(T item) {
		int index = indexOf(item);
		if (index >= 0)
			delete(index);
	}
	/**
	 * Compares by reference, so an equal but distinct object is not found.
	 */
	public int indexOf(T item) {
		for (int x = 0; x < count; x++)
			if (items[x] == item)
				return x;
		return -1;
	}
	public boolean swap(int a, int b) {
		if (a < 0 || b < 0 || a >= count || b >= count)
			return false;
		T tmp = items[a];
		items[a] = items[b];
		items[b] = tmp;
		return true;
	}
	@SuppressWarnings("unchecked")
	public void sort(Comparator c) {
		// Only the used part is sorted; the spare slots are left alone.
		Arrays.sort(items, 0, count, c);
	}
	public T[] toArray() {
		return Arrays.copyOf(items, count);
	}
	/** Replaces the contents with src's elements (shallow). */
	public void copyFrom(ExtensibleArray<T> src) {
		T[] copy = src.toArray();
		clear();
		append(copy);
	}
	/** Rotates so that the element at the 0-based index comes first. */
	public boolean rotateTo(int index) {
		if (index < 0 || index >= count)
			return false;
		// Keeps the same capacity: count 5 rotated to index 2 turns a, b, c, d, e into c, d, e, a,
		// b.
		T[] rotated = Arrays.copyOf(items, items.length);
		System.arraycopy(items, index, rotated, 0, count - index);
		System.arraycopy(items, 0, rotated, count - index, index);
		items = rotated;
		return true;
	}
	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			int next = 0;
			@Override
			public boolean hasNext() { return next < count; }
			@Override
			public T next() { return items[next++]; }
		};
	}
}
