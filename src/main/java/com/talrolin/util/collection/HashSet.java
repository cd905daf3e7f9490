/*
 * A chained hash set whose table, size and modification count are guarded by one read/write lock:
 * lookups and iteration steps take the read lock, while add, remove and clear take the write lock.
 * Null is stored as a private sentinel, hash codes are remixed, and the bucket is the low bits of
 * the mixed hash in a power-of-two table. The table doubles once size reaches threshold, and
 * iterators detect changes through modcount.
 */
package com.talrolin.util.collection;

import java.util.AbstractSet;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A hash set whose state is guarded by a read/write lock.
 * @param <T> - the element type.
 */
@SuppressWarnings("unchecked")
public class HashSet<T> extends AbstractSet<T>
{
	
	private static final int DEFAULT_INITIAL_CAPACITY = 16;
	private static final int MAXIMUM_CAPACITY = 1 << 30;
	private static final float DEFAULT_LOAD_FACTOR = 0.75f;
	/**
	 * Stands in for null so hash() and eq() always receive a non-null object.
	 */
	private static final Object NULL_KEY = new Object();
	private Element[] arr;
	private int size = 0;
	private int modcount = 0;
	private int threshold;
	private final float loadfactor;
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	
	public HashSet()
	{
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}
	
	public HashSet(int initialcapacity)
	{
		this(initialcapacity, DEFAULT_LOAD_FACTOR);
	}
	
	public HashSet(int initialcapacity, float loadfactor)
	{
		if(initialcapacity < 0)
			{throw new IllegalArgumentException("Illegal initial capacity: " + initialcapacity);}
		if(initialcapacity > MAXIMUM_CAPACITY)
			{initialcapacity = MAXIMUM_CAPACITY;}
		if(loadfactor <= 0 || Float.isNaN(loadfactor))
			{throw new IllegalArgumentException("Illegal load factor: " + loadfactor);}
		// Rounds capacity up to a power of two for indexFor: 20 becomes 32 with threshold 24 at
		// the default 0.75, and 0 gives 1 with threshold 0.
		int cap = 1;
		while(cap < initialcapacity)
			{cap <<= 1;}
		this.loadfactor = loadfactor;
		threshold = (int)(cap * loadfactor);
		arr = new Element[cap];
	}

	/**
	 * Spreads high bits into low ones, since indexFor keeps only the low bits; without this, hash
	 * codes differing only above the mask would share a bucket.
	 */
	private static int hash(Object x)
	{
		int h = x.hashCode();
		h += ~(h << 9);
		h ^= (h >>> 14);
		h += (h << 4);
		h ^= (h >>> 10);
		return h;
	}
	
	private static <T> T maskNull(T key)
		{return key == null ? (T)NULL_KEY : key;}
	
	/**
	 * With a power-of-two length the low bits are always an in-range index, even for negative h:
	 * 37 & 15 gives 5.
	 */
	private static int indexFor(int h, int length)
		{return h & (length-1);}
	
	private static boolean eq(Object a, Object b)
		{return (a == b) || a.equals(b);}

	// Not thread safe, requires locking to protect against concurrency
	private void resize(int capacity)
	{
		// At the maximum size the table stops growing and threshold is raised so add never asks
		// again.
		if(arr.length == MAXIMUM_CAPACITY)
		{
			threshold = Integer.MAX_VALUE;
			return;
		}
		Element[] src = arr;
		arr = new Element[capacity];
		for(int i = 0;i < src.length;i++)
		{
			Element e = src[i];
			if(e != null)
			{
				src[i] = null;
				do
				{
					int index = indexFor(e.hash, capacity);
					Element next = e.next;
					// Relinks each node at the head of its new bucket, which reverses the order
					// within a chain but needs no new nodes.
					e.next = arr[index];
					arr[index] = e;
					e = next;
				}
				while (e != null);
			}
		}
		threshold = (int)(capacity * loadfactor);
	}
	
	public Iterator<T> iterator()
	{
		lock.readLock().lock();
		// Only construction runs under the lock; afterwards each iterator call takes the lock
		// itself.
		try
			{return new HashSetIterator();}
		finally
			{lock.readLock().unlock();}
	}
	
	public int size()
	{
		lock.readLock().lock();
		try
			{return size;}
		finally
			{lock.readLock().unlock();}
	}
	
	public boolean isEmpty()
		{return size() == 0;}
	
	private boolean contains(int index, int hash, Object o)
	{
		Element<T> e = arr[index];
		while(e != null)
		{
			if((hash == e.hash) && (eq(o, e.item)))
				{return true;}
			e = e.next;
		}
		return false;
	}
	
	public boolean contains(Object o)
	{
		Object item = maskNull(o);
		int hash = hash(item);
		lock.readLock().lock();
		try
		{
			int index = indexFor(hash, arr.length);
			return contains(index, hash, item);
		}
		finally
			{lock.readLock().unlock();}
	}
	
	public boolean add(T o)
	{
		T item = maskNull(o);
		int hash = hash(item);
		lock.writeLock().lock();
		try
		{
			int index = indexFor(hash, arr.length);
			if(contains(index, hash, item))
				{return false;}
			modcount++;
			Element<T> e = arr[index];
			arr[index] = new Element<T>(hash, item, e);
			// Compares the size before the increment: with 16 buckets and threshold 12, the
			// thirteenth add sees 12 and doubles the table to 32.
			if(size++ >= threshold)
				{resize(2 * arr.length);}
			return true;
		}
		finally
			{lock.writeLock().unlock();}
	}
	
	private boolean remove(int index, int hash, Object o)
	{
		Element<T> e = arr[index];
		Element<T> prev = e;
		while(e != null)
		{
			Element<T> next = e.next;
			if((e.hash == hash) && (eq(o, e.item)))
			{
				modcount++;
				size--;
				// prev equals e only while the match is the bucket's first node, so the bucket
				// head is replaced.
				if(prev == e)
					{arr[index] = next;}
				else
					{prev.next = next;}
				return true;
			}
			prev = e;
			e = next;
		}
		return false;
	}
	
	public boolean remove(Object o)
	{
		Object item = maskNull(o);
		int hash = hash(item);
		lock.writeLock().lock();
		try
		{
			int index = indexFor(hash, arr.length);
			return remove(index, hash, item);
		}
		finally
			{lock.writeLock().unlock();}
	}
	
	public void clear()
	{
		lock.writeLock().lock();
		try
		{
			for(int i = 0;i < arr.length;i++)
				{arr[i] = null;}
			size = 0;
			modcount++;
		}
		finally
			{lock.writeLock().unlock();}
	}
	
	public Object clone()
	{
		lock.readLock().lock();
		try
		{
			// arr.length is already a power of two, so the copy gets the same capacity and every
			// bucket index stays valid; chains come out reversed and items are shared, not
			// duplicated.
			HashSet hs = new HashSet(arr.length, loadfactor);
			for(int i = 0;i < arr.length;i++)
			{
				Element<T> e = arr[i];
				while(e != null)
				{
					hs.arr[i] = new Element(e.hash, e.item, hs.arr[i]);
					e = e.next;
				}
			}
			hs.size = size;
			return hs;
		}
		finally
			{lock.readLock().unlock();}
	}
	
	private static class Element<T>
	{
		private final int hash;
		private final T item;
		private Element<T> next;
		public Element(int hash, T item, Element<T> next)
		{
			this.hash = hash;
			this.item = item;
			this.next = next;
		}
	}
	
	private class HashSetIterator implements Iterator<T>
	{
		private Element<T> next;
		private Element<T> current;
		private int expectedmodcount;
		private int index;
		private HashSetIterator()
		{
			expectedmodcount = modcount;
			// Walks buckets from the highest index down, stopping at the first non-empty one.
			index = arr.length;
			if(size > 0)
			{
				while(index > 0 && (next = arr[--index]) == null) {}
			}
		}
		public boolean hasNext()
		{
			lock.readLock().lock();
			try
			{
				if(expectedmodcount != modcount)
					{throw new ConcurrentModificationException();}
				return next != null;
			}
			finally
				{lock.readLock().unlock();}
		}
		public T next()
		{
			lock.readLock().lock();
			try
			{
				if(expectedmodcount != modcount)
					{throw new ConcurrentModificationException();}
				if(next == null)
					{throw new NoSuchElementException();}
				current = next;
				next = next.next;
				while(index > 0 && next == null)
					{next = arr[--index];}
				return current.item == NULL_KEY ? null : current.item;
			}
			finally
				{lock.readLock().unlock();}
		}
		public void remove()
		{
			lock.writeLock().lock();
			try
			{
				if(expectedmodcount != modcount)
					{throw new ConcurrentModificationException();}
				if(current == null)
					{throw new IllegalStateException();}
				// Recomputes the bucket from the stored hash under the write lock, then
				// resynchronises expectedmodcount so this iterator can continue after its own
				// removal.
				HashSet.this.remove(indexFor(current.hash, arr.length), current.hash, current.item);
				current = null;
				expectedmodcount = modcount;
			}
			finally
				{lock.writeLock().unlock();}
		}
	}
}
