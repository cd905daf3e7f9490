/*
 * Caches values behind soft references so the garbage collector may reclaim them under memory
 * pressure. Each entry is an Element registered with the shared reference queue. Every public call
 * first drains that queue and drops the map entries whose values were collected, so stale keys
 * vanish lazily rather than at collection time.
 */
package com.talrolin.util.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>A cache whose values are each held through a {@link
 * java.lang.ref.SoftReference}.  When a value is garbage
 * collected, the cache entry corresponding to the value
 * is removed.</p>
 *
 * <p>Cache entries can also be explicitly
 * removed using the {@link #remove} method.</p>
 *
 */
public class SoftReferenceCache<K, V>
{
	/**
	 * Receives Elements once their referents are cleared; only clean() reads it.
	 */
	private final ReferenceQueue<V> queue;
	private final Map<K,Element> map;

	/**
	 * Creates a SoftReference Cache {@code {@link SoftReferenceCache}&lt;K, V&gt;}.
	 */
	public SoftReferenceCache()
	{
		this.queue = new ReferenceQueue<V>();
		this.map = new ConcurrentHashMap<K,Element>();
	}
	
	/**
	 * Remove all cleared references from this cache.
	 */
	private void clean()
	{
		@SuppressWarnings("unchecked")
		Element e;
		// Each polled reference is an Element, because every reference registered with this queue
		// is created in Element's constructor.
		while((e = (Element)queue.poll()) != null)
			{map.remove(e.key, e);}
	}
	
	/** Returns the value in the cache for {@code key}, or {@code null} if
	 * {@code key} is not in the cache. */
	public V get(K key)
	{
		clean();
		Element e = map.get(key);
		if(e == null)
			{return null;}
		// Can still be null for a present key whose value was cleared but not yet enqueued.
		return e.get();
	}
	
	/** Map {@code key} to {@code value}. May not be {@code null}.
	 * Returns the previous value, if any, for {@code key}.
	 * @throws NullPointerException if either key or value are null. */
	public V put(K key, V value) throws NullPointerException
	{
		clean();
		if(value == null)
			{throw new NullPointerException();}
		// ConcurrentHashMap rejects a null key with NullPointerException; the replaced Element's
		// value may already be cleared, giving null.
		Element e = map.put(key, new Element(key, value));
		if(e != null)
			{return e.get();}
		else
			{return null;}
	}

	/** Remove the value for {@code key} from this cache if present. */
	public V remove(K key)
	{
		clean();
		Element e = map.remove(key);
		if(e != null)
			{return e.get();}
		else
			{return null;}
	}
	
	/** Returns the number of key-value pairs in the cache. */
	public int size()
	{
		clean();
		return map.size();
	}

	public void clear()
	{
		clean();
		map.clear();
	}
	
	private class Element extends SoftReference<V>
	{
		private K key;
		private Element(K key, V value)
		{
			super(value, queue);
			this.key = key;
		}
	}
}
