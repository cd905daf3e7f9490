/*
 * Runs one script against each of the five splay tree classes: ComparableSplayTree and the int,
 * long, float and double trees. The expected results are the same for all five, so a difference
 * between them shows up in the matching assertion. Lookups return a node, read through its item
 * field, or null when the key is absent. A final test builds ascending chains of 400000 keys in
 * all five trees together.
 */
package com.talrolin.util.collection.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Each tree gets 5 3 8 1 4 7 9 3, loses 5 and one 3 (both with two children once splayed to the
 * root), and must then give up the rest in ascending order through min() and remove().
 */
public class SplayTreeTest {

	/**
	 * 3 appears twice, so the tree must keep duplicates, and removing one 3 must leave the other.
	 */
	private static final int[] KEYS = {5, 3, 8, 1, 4, 7, 9, 3};
	/**
	 * These are the keys left after removing 5 and one 3 from the list above, sorted ascending: 1,
	 * 3, 4, 7, 8, 9.
	 */
	private static final String REST = "134789";

	@Test
	public void comparableTree() {
		ComparableSplayTree<Integer> tree = new ComparableSplayTree<Integer>();
		for (int key : KEYS)
			tree.insert(key);
		assertEquals(1, (int) tree.min().item);
		assertEquals(9, (int) tree.max().item);
		// 6 lies between 5 and 7, so a key missing from inside the range must give null from both
		// find and remove.
		assertNull(tree.find(6));
		assertNull(tree.remove(6));
		// The result of this find is not checked; the call is made only for its splay, which sets
		// up the root removal described above.
		tree.find(5);
		assertEquals(5, (int) tree.remove(5).item);
		tree.find(3);
		assertEquals(3, (int) tree.remove(3).item);
		// The second 3 must still be found after the first is removed.
		assertEquals(3, (int) tree.find(3).item);
		StringBuilder rest = new StringBuilder();
		// Each pass removes the current minimum, so the digits come out ascending only if min and
		// remove agree after every splay.
		while (!tree.isEmpty())
			rest.append(tree.remove(tree.min().item).item);
		assertEquals(REST, rest.toString());
	}

	@Test
	public void integerTree() {
		IntegerSplayTree tree = new IntegerSplayTree();
		for (int key : KEYS)
			tree.insert(key);
		assertEquals(1, tree.min().item);
		assertEquals(9, tree.max().item);
		assertNull(tree.find(6));
		assertNull(tree.remove(6));
		tree.find(5);
		assertEquals(5, tree.remove(5).item);
		tree.find(3);
		assertEquals(3, tree.remove(3).item);
		assertEquals(3, tree.find(3).item);
		StringBuilder rest = new StringBuilder();
		while (!tree.isEmpty())
			rest.append(tree.remove(tree.min().item).item);
		assertEquals(REST, rest.toString());
	}

	@Test
	public void longTree() {
		LongSplayTree tree = new LongSplayTree();
		// The int keys widen to long on insert; the float and double tests below widen them the
		// same way.
		for (int key : KEYS)
			tree.insert(key);
		assertEquals(1L, tree.min().item);
		assertEquals(9L, tree.max().item);
		assertNull(tree.find(6L));
		assertNull(tree.remove(6L));
		tree.find(5L);
		assertEquals(5L, tree.remove(5L).item);
		tree.find(3L);
		assertEquals(3L, tree.remove(3L).item);
		assertEquals(3L, tree.find(3L).item);
		StringBuilder rest = new StringBuilder();
		while (!tree.isEmpty())
			rest.append(tree.remove(tree.min().item).item);
		assertEquals(REST, rest.toString());
	}

	@Test
	public void floatTree() {
		FloatSplayTree tree = new FloatSplayTree();
		for (int key : KEYS)
			tree.insert(key);
		// A delta of 0 demands exact equality, which holds because small integers are exact in
		// float and double.
		assertEquals(1f, tree.min().item, 0f);
		assertEquals(9f, tree.max().item, 0f);
		assertNull(tree.find(6f));
		assertNull(tree.remove(6f));
		tree.find(5f);
		assertEquals(5f, tree.remove(5f).item, 0f);
		tree.find(3f);
		assertEquals(3f, tree.remove(3f).item, 0f);
		assertEquals(3f, tree.find(3f).item, 0f);
		StringBuilder rest = new StringBuilder();
		// The cast to int makes 1.0f append as "1", so the result can be compared with REST.
		while (!tree.isEmpty())
			rest.append((int) tree.remove(tree.min().item).item);
		assertEquals(REST, rest.toString());
	}

	@Test
	public void doubleTree() {
		DoubleSplayTree tree = new DoubleSplayTree();
		for (int key : KEYS)
			tree.insert(key);
		assertEquals(1d, tree.min().item, 0d);
		assertEquals(9d, tree.max().item, 0d);
		assertNull(tree.find(6d));
		assertNull(tree.remove(6d));
		tree.find(5d);
		assertEquals(5d, tree.remove(5d).item, 0d);
		tree.find(3d);
		assertEquals(3d, tree.remove(3d).item, 0d);
		assertEquals(3d, tree.find(3d).item, 0d);
		StringBuilder rest = new StringBuilder();
		while (!tree.isEmpty())
			rest.append((int) tree.remove(tree.min().item).item);
		assertEquals(REST, rest.toString());
	}

	/**
	 * Ascending keys leave a chain of left children as long as the tree; inserting a smaller key
	 * walks all of it, and splaying that key leaves the next one about half as deep.
	 */
	@Test
	public void walksLongChains() {
		ComparableSplayTree<Integer> comparable = new ComparableSplayTree<Integer>();
		IntegerSplayTree integers = new IntegerSplayTree();
		LongSplayTree longs = new LongSplayTree();
		FloatSplayTree floats = new FloatSplayTree();
		DoubleSplayTree doubles = new DoubleSplayTree();
		// All five trees receive the same 400000 ascending keys in one loop.
		for (int key = 1; key <= 400000; key++) {
			comparable.insert(key);
			integers.insert(key);
			longs.insert(key);
			floats.insert(key);
			doubles.insert(key);
		}
		comparable.insert(0);
		integers.insert(0);
		longs.insert(0L);
		floats.insert(0f);
		doubles.insert(0d);
		assertEquals(1, (int) comparable.find(1).item);
		assertEquals(1, integers.find(1).item);
		// The long and double trees use remove where the others use find, so both operations run
		// on the deep tree.
		assertEquals(1L, longs.remove(1L).item);
		assertEquals(1f, floats.find(1f).item, 0f);
		assertEquals(1d, doubles.remove(1d).item, 0d);
	}
}
