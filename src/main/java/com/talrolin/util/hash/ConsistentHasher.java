package com.talrolin.util.hash;

import com.talrolin.util.collection.HashSet;
import com.talrolin.util.sorting.ComparableInsertionSort;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang.StringUtils;

/**
 * A util standard consistent hashing algorithm, that maps an object to node.<br>
 * If a node is removed, the objects mapped to it get mapped to another node.<br>
 * This class is thread safe.
 */
public final class ConsistentHasher {

	private static final ComparableInsertionSort<Entry> SORTER = new ComparableInsertionSort<>();

	private final int replicas;
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private final Set<String> set = new HashSet<>();

	/** Sorted by hash value */
	private Entry[] virtual = null;

	/**
	 * Init an empty hash ring.
	 * 
	 * @param replicas The number of replicas for each added node.
	 */
	public ConsistentHasher(int replicas) {
		this.replicas = replicas;
	}

	private void grow(int amount) {
		if (virtual == null) {
			virtual = new Entry[amount];
		} else {
			Entry[] tmp = new Entry[virtual.length + amount];
			System.arraycopy(virtual, 0, tmp, 0, virtual.length);
			virtual = tmp;
		}
	}

	private void add(Node node, int pos) {
		for (int i = pos; i < pos + replicas; i++) {
			String key = node.id + "-" + (i - pos);
			virtual[i] = new Entry(hash(key), node);
		}
	}

	/**
	 * Add a node to the hasher.
	 * 
	 * @param node The node to add.
	 * @return {@code true} if the node has been added, {@code false} if the node already existed.
	 */
	public boolean add(Node node) {
		lock.writeLock().lock();
		try {
			if (set.contains(node.id)) {
				return false;
			}
			set.add(node.id);
			grow(replicas);
			add(node, virtual.length - replicas);
			SORTER.sort(virtual);
			return true;
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Add a node to the hasher.
	 * 
	 * @param id The id of the node to add.
	 */
	public void add(String id) {
		add(new Node(id));
	}

	/**
	 * Add a collection of nodes to the hasher.
	 * 
	 * @param nodes The nodes to add.
	 * @return The number of nodes added.
	 */
	public int addAll(Collection<Node> nodes) {
		lock.writeLock().lock();
		try {
			int size = 0;
			Node[] arr = new Node[nodes.size()];
			for (Node node : nodes) {
				if (set.add(node.id)) {
					arr[size++] = node;
				}
			}
			if (size == 0) {
				return 0;
			}
			grow(size * replicas);
			for (int i = 0; i < size; i++) {
				add(arr[i], virtual.length - (i + 1) * replicas);
			}
			SORTER.sort(virtual);
			return size;
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Remove the node with the given id from this hasher.
	 * 
	 * @param id The id of the node to remove.
	 * @return {@code true} if the node has been removed, {@code false} if the node does not exist.
	 */
	public boolean remove(String id) {
		lock.writeLock().lock();
		try {
			if (!set.contains(id)) {
				return false;
			}
			int size = virtual.length - replicas;
			if (size == 0) {
				virtual = null;
				set.clear();
				return true;
			}
			Entry[] old = virtual;
			virtual = new Entry[size];
			int index = 0;
			for (int i = 0; i < old.length; i++) {
				if (!StringUtils.equals(old[i].node.id, id)) {
					virtual[index++] = old[i];
				}
			}
			set.remove(id);
			return true;
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Clear this hasher.
	 */
	public void clear() {
		lock.writeLock().lock();
		try {
			virtual = null;
			set.clear();
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Returns {@code true} if this hasher does not contain any nodes.
	 * 
	 * @return {@code true} if this hasher is empty.
	 */
	public boolean isEmpty() {
		lock.readLock().lock();
		try {
			return virtual == null;
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Returns the number of virtual entries (nodes times replicas) in this hasher.
	 * 
	 * @return The number of virtual entries in this hasher.
	 */
	public int size() {
		lock.readLock().lock();
		try {
			return virtual == null ? 0 : virtual.length;
		} finally {
			lock.readLock().unlock();
		}
	}

	private Node findNode(int hash) {
		int l = 0;
		int h = virtual.length - 1;
		while (l <= h) {
			int mid = (l + h) / 2;
			Entry e = virtual[mid];
			if (e.hash == hash) {
				return e.node;
			} else if (e.hash > hash) {
				h = mid - 1;
			} else {
				l = mid + 1;
			}
		}
		return virtual[l % this.virtual.length].node;
	}

	private int hash(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] result = digest.digest(text.getBytes());
			return new BigInteger(1, result).intValue();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Maps an object to a node, with consistent hashing applied.<br>
	 * Warning: the returned node will be {@code null} if no nodes have been added to this hasher.
	 * 
	 * @param o The object to map to a node. The {@link Object#toString()} method will be called.
	 * @return The node identified, {@code null} if no nodes have been added to this hasher.
	 */
	public Node hashToNode(Object o) {
		lock.readLock().lock();
		try {
			if (virtual == null) {
				return null;
			}
			int hash = hash(o.toString());
			return findNode(hash);
		} finally {
			lock.readLock().unlock();
		}
	}

	public static class Node {

		private final String id;

		public Node(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Node)) {
				return false;
			}
			return StringUtils.equals(((Node) o).id, id);
		}

		@Override
		public int hashCode() {
			return id.hashCode();
		}

	}

	private static class Entry implements Comparable<Entry> {

		private final int hash;
		private final Node node;

		public Entry(int hash, Node node) {
			this.hash = hash;
			this.node = node;
		}

		@Override
		public int compareTo(Entry o) {
			return o.hash == hash ? 0 : (o.hash < hash ? 1 : -1);
		}

	}
}
