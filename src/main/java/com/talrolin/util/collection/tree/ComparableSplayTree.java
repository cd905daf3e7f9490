/*
 * Keeps Comparable keys in a binary search tree and moves each node it touches to the root by
 * rotations, so keys used often stay near the top. The public methods find, insert, remove, min
 * and max each do an ordinary tree walk and then call splay. The field last is written by the
 * search walk, so a missed lookup still splays the deepest node it reached. Equal keys may be
 * stored more than once, and callers may insert a Node they built themselves.
 */
package com.talrolin.util.collection.tree;

public class ComparableSplayTree<K extends Comparable<K>> {

	//****************************************************************************
	// Nested Type
	//****************************************************************************

	public static class Node<K extends Comparable<K>> {
		public final K item;
		
		private Node<K> parent;
		private Node<K> left;
		private Node<K> right;
		
		protected Node(K item) {
			this.item = item;
		}
	}

	//****************************************************************************
	// Fields
	//****************************************************************************
	private Node<K> root;
	/**
	 * Deepest node visited by the most recent search walk; it is overwritten at every step of that
	 * walk.
	 */
	private Node<K> last;
	
	//****************************************************************************
	// Methods
	//****************************************************************************
	public Node<K> find(K key) {
		if (key == null)
			return null;
		
		Node<K> result = find(root, key);
		
		// On a miss, the last node on the search path is splayed, so a failed lookup still
		// reshapes the tree.
		if (result != null)
			return splay(result);
		else
			splay(last);
			
		return null;
	}
	
	public Node<K> min() {
		return splay(min(root));
	}

	private Node<K> min(Node<K> node) {
		if (node == null)
			return null;
		
		Node<K> n;
		
		for (n = node; n.left != null; n = n.left)
			;
		
		return n;
	}
	
	public Node<K> max() {
		if (root == null)
			return null;
		
		Node<K> n;
		
		for (n = root; n.right != null; n = n.right)
			;
		
		return splay(n);
	}
	
	public void insert(K key) {
		if (key == null)
			return;
		
		insert(new Node<K>(key));
	}
	
	// you can also pass in a pre-fab'd node reference
	public void insert(Node<K> node) {
		if (node == null)
			return;
		
		if (root == null)
			root = node;
		else 
			insert(root, node);
		
		splay(node);
	}
	
	private void insert(Node<K> parent, Node<K> node) {
		for (;;) {
			// The new node's key is compared against the current node; a negative result goes left
			// and a positive one goes right.
			final int i = node.item.compareTo(parent.item);
		
			// An equal key is placed as the existing node's left child and takes over its old left
			// subtree. For example, inserting 5 under a 5 whose left child is 3 gives new 5 under
			// old 5, with 3 under new 5.
			if (i == 0) {
				node.left = parent.left;
				if (node.left != null)
					node.left.parent = node;
				parent.left = node;
				node.parent = parent;
			} else if (i < 0) {
				if (parent.left == null) {
					parent.left = node;
					node.parent = parent;
				} else {
					parent = parent.left;
					continue;
				}
			} else  {
				if (parent.right == null) {
					parent.right = node;
					node.parent = parent;
				} else { 
					parent = parent.right;
					continue;
				}
			}
			return;
		}
	}
	
	/**
	 * Puts replacement where node was beneath parent, or makes it the root when parent is null;
	 * replacement may be null to unlink a leaf.
	 */
	private void fix(Node<K> parent, Node<K> node, Node<K> replacement) {
		if (replacement != null)
			replacement.parent = parent;
		
		if (parent == null)
			root = replacement;
		else {
			if (parent.left == node)
				parent.left = replacement;
			else
				parent.right = replacement;
		}
	}

	public Node<K> remove(K key) {
		if (key == null)
			return null;
		
		Node<K> node = find(root, key);
		
		if (node == null) {
			splay(last);
			return null;
		}
		
		Node<K> parent = node.parent;
		
		if (node.left == null && node.right == null)
			fix(parent, node, null);
		else if (node.left != null && node.right == null)
			fix(parent, node, node.left);
		else if (node.left == null && node.right != null)
			fix(parent, node, node.right);
		else {
			// With two children, the smallest node of the right subtree takes the removed node's
			// place; that node has no left child.
			Node<K> min = min(node.right);
			
			// When the successor is the direct right child, it keeps its own right subtree and
			// only adopts the left one.
			if (min.parent == node) {
				min.left = node.left;
				min.left.parent = min;
			} else {
				// Otherwise the successor is first unlinked by lifting its right child into its
				// slot, and then it adopts both subtrees.
				fix(min.parent, min, min.right);
				
				min.left = node.left;
				min.left.parent = min;
				
				min.right = node.right;
				min.right.parent = min;
			}
				
			fix(parent, node, min);
		}
		
		node.parent = null;
		node.left = null;
		node.right = null;
		
		// Splays the removed node's former parent; if the root was removed this is null and
		// nothing happens.
		splay(parent);
		
		return node;
	}
	
	public boolean isEmpty() {
		return root == null;
	}
	
	private Node<K> find(Node<K> node, K key) {
		while (node != null) {
			last = node;
		
			final int i = key.compareTo(node.item);
		
			if (i == 0)
				return node;
			else if (i < 0) {
				node = node.left;
			} else {
				node = node.right;
			}
		}
		
		return null;
	}

	/**
	 * Lifts the left child above node, and that child's right subtree becomes node's left subtree.
	 */
	private void rotateright(Node<K> node) {
		if (node.left == null)
			return;
		
		final Node<K> p = node.parent;
		final Node<K> l = node.left;
		
		node.parent = l;
		
		l.parent = p;
		
		node.left = l.right;
		
		l.right = node;
		
		if (node.left != null)
			node.left.parent = node;
		
		if (p == null) {
			root = node.parent;
		} else {
			if (p.left == node)
				p.left = l;
			else
				p.right = l;
		}
	}
	
	private void rotateleft(Node<K> node) {
		if (node.right == null)
			return;
		
		final Node<K> p = node.parent;
		final Node<K> r = node.right;
		
		node.parent = r;
		
		r.parent = p;
		
		node.right = r.left;
		
		r.left = node;
		
		if (node.right != null)
			node.right.parent = node;
		
		if (p == null) {
			root = node.parent;
		} else {
			if (p.left == node)
				p.left = r;
			else
				p.right  = r;
		}
	}
	
	private Node<K> splay(final Node<K> node) {
		if (node == null)
			return null;
		
		while (node.parent != null) {
			final Node<K> p = node.parent;
			final Node<K> g = p.parent;
		
			if ((p.left == node) && (g == null)) {
				// right rotation
				rotateright(p);
			} else if ((p.right == node) && (g == null)) {
				// left rotation
				rotateleft(p);
			} else if ((p.left == node) && (g.left == p)) {
				// zig zig
				rotateright(g);
				// Zig-zig turns the grandparent first and then the parent, which lifts node two
				// levels up.
				rotateright(p);
			} else if ((p.right == node) && (g.right == p)) {
				// zag zag
				rotateleft(g);
				rotateleft(p);
			} else if ((p.left == node) && (g.right == p)) {
				// zig zag
				rotateright(p);
				// Zig-zag turns the parent first, so node and the grandparent then lie in a
				// straight line for the second rotation.
				rotateleft(g);
			} else if ((p.right == node) && (g.left == p)) {
				// zag zig
				rotateleft(p);
				rotateright(g);
			}
		}
		
		return node;
	}
}
