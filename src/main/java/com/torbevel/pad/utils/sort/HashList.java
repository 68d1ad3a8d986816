/*
 * Keeps values in groups keyed by what the KeySort returns for each value, with the keys held in a
 * list so groups can be addressed by position. Keys enter the list in the order their first value
 * was added; sort reorders that list afterwards but leaves the values inside each group as they
 * are.
 */
package com.torbevel.pad.utils.sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HashList<K, V> {
	private List<K> keys = new ArrayList<K>();
	private HashMap<K, List<V>> groups = new HashMap<K, List<V>>();
	private KeySort<K, V> keySort;

	public HashList(KeySort<K, V> keySort) {
		this.keySort = keySort;
	}

	public K getKey(V obj) {
		return keySort.getSortKey(obj);
	}

	public void sort(Comparator<K> comparator) {
		Collections.sort(keys, comparator);
	}

	public K getKeyAt(int index) {
		return keys.get(index);
	}

	public List<V> getValues(int index) {
		// Returns the list stored in the map itself, so a caller that sorts or changes it alters
		// the group.
		return groups.get(getKeyAt(index));
	}

	public V getValue(int group, int index) {
		return getValues(group).get(index);
	}

	public int size() {
		return keys.size();
	}

	public void clear() {
		Iterator<K> iterator = groups.keySet().iterator();
		while (iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}
	}

	public boolean remove(Object object) {
		return false;
	}

	public boolean isEmpty() {
		return false;
	}

	public Object get(int location) {
		return null;
	}

	public boolean contains(Object object) {
		return false;
	}

	public boolean removeAll(Collection<?> collection) {
		return false;
	}

	public boolean retainAll(Collection<?> collection) {
		return false;
	}

	public Object set(int location, Object object) {
		return keys.set(location, (K) object);
	}

	public List subList(int start, int end) {
		return keys.subList(start, end);
	}

	public Object[] toArray() {
		return keys.toArray();
	}

	public Object[] toArray(Object[] contents) {
		return keys.toArray(contents);
	}

	public boolean add(Object object) {

		// Example with a first-letter key: adding "apple", "Banana", "avocado" yields keys [A, B]
		// and groups A=[apple, avocado], B=[Banana].
		K key = getKey((V) object);
		if (!groups.containsKey(key)) {
			List<V> group = new ArrayList<V>();
			group.add((V) object);
			keys.add(key);
			groups.put(key, group);
		} else {
			List<V> group = groups.get(key);
			group.add((V) object);

		}
		return false;
	}

	public int indexOf(K object) {
		return keys.indexOf(object);
	}

}
