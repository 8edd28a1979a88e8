package BinaryTrees;

import java.util.Iterator;
import java.util.TreeMap;

/** A keyed set iterated in key order; put keys the item by toString(). */
public class BinaryTree<T> implements Iterable<T> {
	private final TreeMap<String, T> map = new TreeMap<String, T>();

	/**
	 * Keeps the first item under a key, whereas put replaces it.
	 */
	public void putIfAbsent(String key, T item) { map.putIfAbsent(key, item); }
	public void put(T item) { map.put(item.toString(), item); }
	public boolean isEmpty() { return map.isEmpty(); }
	public int size() { return map.size(); }
	@Override
	public Iterator<T> iterator() { return map.values().iterator(); }
}
