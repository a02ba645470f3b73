/*
 * Process-wide singleton cache of key-to-object pairs, with case-insensitive keys and at most 10
 * entries. set rejects an empty key or a null value, so a null from get always means the key is
 * absent. release empties the list and drops the instance; the next getInstance then builds a
 * fresh cache, and any reference to the released instance keeps getting null and no-ops.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.text.TextUtils;

import java.util.ArrayList;

public class VisualManager {

	private static VisualManager instance;
	private ArrayList<Entry> entries = null;
	private final static int MAX_SIZE = 10;

	public static synchronized VisualManager getInstance() {
		if (instance == null) {
			instance = new VisualManager();
		}
		return instance;
	}

	private VisualManager() {
		if (entries == null) {
			entries = new ArrayList<Entry>();
		}
		entries.clear();
	}

	private synchronized void removeByKey(String key) {
		if (entries == null) {
			return;
		}
		for (int i = 0; i < entries.size(); i++) {
			if (key.equalsIgnoreCase(entries.get(i).getKey())) {
				entries.remove(i);
				break;
			}
		}
	}

	public void clear(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		removeByKey(key);
	}

	/**
	 * An existing key is updated in its original slot; a new key evicts index 0 when 10 entries
	 * exist. For example, adding an eleventh distinct key removes the oldest inserted entry, even
	 * one updated recently.
	 */
	private synchronized void put(String key, Object value) {
		if (entries == null) {
			return;
		}
		boolean replace = updateExisting(key, value);
		if (!replace) {
			if (entries.size() >= MAX_SIZE) {
				entries.remove(0);
			}
			entries.add(new Entry(key, value));
		}
	}

	public void set(String key, Object value) {
		if (TextUtils.isEmpty(key) || value == null) {
			return;
		}
		put(key, value);
	}

	/**
	 * Unlike set and clear, get does not check the key for empty before comparing.
	 */
	public synchronized Object get(String key) {
		ArrayList<Entry> entries = this.entries;
		if (entries == null) {
			return null;
		}
		for (Entry e : entries) {
			if (key.equalsIgnoreCase(e.getKey())) {
				return e.getValue();
			}
		}
		return null;
	}

	/**
	 * Called only from put while put holds the lock, and it stops at the first match; since put
	 * never adds a duplicate key, there is at most one match.
	 */
	private boolean updateExisting(String key, Object value) {
		ArrayList<Entry> entries = this.entries;
		if (entries == null) {
			return false;
		}
		for (Entry e : entries) {
			if (key.equalsIgnoreCase(e.getKey())) {
				e.setValue(value);
				return true;
			}
		}
		return false;
	}

	public synchronized void release() {
		if (entries != null) {
			entries.clear();
		}
		entries = null;
		instance = null;
	}

	private class Entry {
		private String key;
		private Object value;

		Entry(String key, Object value) {
			this.key = key;
			this.value = value;
		}

		public void setValue(Object o) {
			value = o;
		}

		public String getKey() {
			return key;
		}

		public Object getValue() {
			return value;
		}

	}

}
