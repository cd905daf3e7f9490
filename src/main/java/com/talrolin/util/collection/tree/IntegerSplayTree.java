package com.talrolin.util.collection.tree;

/**
 * <code>IntegerSplayTree</code> is a tree structure specialized for
 * storing collections of elements that are primitive integers.
 * 
 */
public class IntegerSplayTree {

	//****************************************************************************
	// Nested Type
	//****************************************************************************

	/**
	 * A single piece of data that references the <code>IntegerSplayTree</code>'s
	 * elements.
	 */
	public static class Node {
		
		public final int item;
		
		private Node parent;
		private Node left;
		private Node right;
		
		protected Node(int item) {
			this.item = item;
		}
	}

	//****************************************************************************
	// Fields
	//****************************************************************************
	
	/**
	 * The root node in this tree.
	 */
	private Node root;
	
	/**
	 * The last node visited by a search.
	 */
	private Node last;
	
	//****************************************************************************
	// Methods
	//****************************************************************************
	
	/**
	 * Finds the matching object from the element and returns it, or <code>null</code>
	 * if one did not exist. The matching object is how comparisons were made
	 * on <code>key</code> when inserted into the <code>IntegerSplayTree</code>.
	 *  
	 * @param key The matching object that was used when inserted.
	 * 
	 * @return Returns the matching <code>Node</code> or <code>null</code>.
	 */
	public Node find(int key) {
		final Node result = find(root, key);
		
		if (result != null)
			return splay(result);
		else
			splay(last);
			
		return null;
	}
	
	/**
	 * Gets the <code>Node</code> object that is minimum in the tree.
	 * 
	 * @return Returns reference to the <code>Node</code> object.
	 */
	public Node min() {
		return splay(min(root));
	}

	private Node min(Node node) {
		if (node == null)
			return null;
		
		Node n;
		
		for (n = node; n.left != null; n = n.left) ;
		
		return n;
	}
	
	/**
	 * Gets the <code>Node</code> object that is maximum in the tree.
	 * 
	 * @return Returns reference to the <code>Node</code> object.
	 */
	public Node max() {
		if (root == null)
			return null;
		
		Node n;
		
		for (n = root; n.right != null; n = n.right) ;
		
		return splay(n);
	}
	
	/**
	 * Inserts <code>key</code> wrapped in a newly allocated <code>Node</code>
	 * object into the tree.
	 *  
	 * @param key The object to insert.
	 */
	public void insert(int key) {
		insert(new Node(key));
	}
	
	/**
	 * Inserts <code>node</code> into the tree.
	 *  
	 * @param node The <code>Node</code> to insert.
	 */
	public void insert(final Node node) {
		if (node == null)
			return;
		
		if (root == null)
			root = node;
		else 
			insert(root, node);
		
		splay(node);
	}
	
	private void insert(Node parent, final Node node) {
		for (;;) {
			if (node.item == parent.item) {
				node.left = parent.left;
				if (node.left != null)
					node.left.parent = node;
				parent.left = node;
				node.parent = parent;
			} else if (node.item < parent.item) {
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
	
	private void fix(Node parent, final Node node, Node replacement) {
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

	/**
	 * Removes the matching object from the element and returns it, or <code>null</code>
	 * if one did not exist. The matching object is how comparisons were made
	 * on <code>key</code> when inserted into the <code>IntegerSplayTree</code>.
	 *  
	 * @param key The matching object that was used when inserted.
	 * 
	 * @return Returns the matching <code>Node</code> or <code>null</code>.
	 */
	public Node remove(int key) {
		final Node node = find(root, key);
		
		if (node == null) {
			splay(last);
			return null;
		}
		
		final Node parent = node.parent;
		
		if (node.left == null && node.right == null)
			fix(parent, node, null);
		else if (node.left != null && node.right == null)
			fix(parent, node, node.left);
		else if (node.left == null && node.right != null)
			fix(parent, node, node.right);
		else {
			final Node min = min(node.right);
			
			if (min.parent == node) {
				min.left = node.left;
				min.left.parent = min;
			} else {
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
		
		splay(parent);
		
		return node;
	}
	
	/**
	 * Checks if the tree is empty.
	 * 
	 * @return Returns whether or not the tree is empty.
	 */
	public boolean isEmpty() {
		return root == null;
	}
	
	private Node find(Node node, int key) {
		while (node != null) {
			last = node;
		
			if (key == node.item)
				return node;
			else if (key < node.item) {
				node = node.left;
			} else {
				node = node.right;
			}
		}
		
		return null;
	}

	private void rotateright(Node node) {
		if (node.left == null)
			return;
		
		final Node p = node.parent;
		final Node l = node.left;
		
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
	
	private void rotateleft(Node node) {
		if (node.right == null)
			return;
		
		final Node p = node.parent;
		final Node r = node.right;
		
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
	
	private Node splay(final Node node) {
		if (node == null)
			return null;
		
		while (node.parent != null) {
			final Node p = node.parent;
			final Node g = p.parent;
		
			if ((p.left == node) && (g == null)) {
				// right rotation
				rotateright(p);
			} else if ((p.right == node) && (g == null)) {
				// left rotation
				rotateleft(p);
			} else if ((p.left == node) && (g.left == p)) {
				// zig zig
				rotateright(g);
				rotateright(p);
			} else if ((p.right == node) && (g.right == p)) {
				// zag zag
				rotateleft(g);
				rotateleft(p);
			} else if ((p.left == node) && (g.right == p)) {
				// zig zag
				rotateright(p);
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
