package BinaryTrees;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * An ordered list with a String key per item. add(item) keys the item by toString(); adding under
 * a key already present replaces that item in place.
 */
public class BinaryChain<T> implements Iterable<T> {
	private final ArrayList<T> items = new ArrayList<T>();
	private final ArrayList<String> keys = new ArrayList<String>();
	private final HashMap<String, T> index = new HashMap<String, T>();

	/**
	 * A null item throws here, as its key is taken from toString().
	 */
	public void add(T item) { add(item, item.toString()); }
	public void add(T item, String key) {
		// Replacement keeps the old position; keys.indexOf makes this linear in size.
		if (index.containsKey(key))
			items.set(keys.indexOf(key), item);
		else {
			items.add(item);
			keys.add(key);
		}
		index.put(key, item);
	}
	public void addIfAbsent(String key, T item) {
		if (!index.containsKey(key))
			add(item, key);
	}
	/** null when absent. */
	public T get(String key) { return index.get(key); }
	public T get(int i) { return items.get(i); }
	public boolean containsKey(String key) { return index.containsKey(key); }
	/**
	 * Linear in size; an absent key changes nothing.
	 */
	public void remove(String key) {
		int i = keys.indexOf(key);
		if (i >= 0) {
			keys.remove(i);
			items.remove(i);
			index.remove(key);
		}
	}
	public int size() { return items.size(); }
	public boolean isEmpty() { return items.isEmpty(); }
	public void clear() {
		items.clear();
		keys.clear();
		index.clear();
	}
	/** Reorders the items, and their keys with them, in place. */
	@SuppressWarnings("unchecked")
	public void sort(Comparator c) {
		ArrayList<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++)
			order.add(i);
		// Indices are sorted so that keys follow their items. The sort is stable, so equal items
		// keep their order. The index map needs no change, since each key still maps to the same
		// item.
		order.sort((a, b) -> c.compare(items.get(a), items.get(b)));
		ArrayList<T> sortedItems = new ArrayList<T>();
		ArrayList<String> sortedKeys = new ArrayList<String>();
		for (int i : order) {
			sortedItems.add(items.get(i));
			sortedKeys.add(keys.get(i));
		}
		items.clear();
		items.addAll(sortedItems);
		keys.clear();
		keys.addAll(sortedKeys);
	}
	@Override
	public Iterator<T> iterator() { return items.iterator(); }
}
