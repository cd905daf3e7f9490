/*
 * Checks ConsistentHasher with 100 ring entries per node. add and addAll skip a node whose id is
 * already present, and size counts ring entries. The keys spread over all the nodes, and removing
 * a node moves only the keys that mapped to it.
 */
package com.talrolin.util.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrolin.util.hash.ConsistentHasher.Node;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class ConsistentHasherTest {

	@Test
	public void spreadsKeysAndMovesOnlyTheRemovedNodesKeys() {
		ConsistentHasher hasher = new ConsistentHasher(100);
		hasher.add("A");
		assertTrue(hasher.add(new Node("B")));
		assertFalse(hasher.add(new Node("B")));
		// addAll returns 2 because "A" is already present.
		assertEquals(2, hasher.addAll(Arrays.asList(new Node("C"), new Node("D"), new Node("A"))));
		// Four nodes at 100 entries each give 400.
		assertEquals(400, hasher.size());
		Map<String, String> before = new HashMap<String, String>();
		for (int i = 0; i < 1000; i++) {
			before.put("k" + i, hasher.hashToNode("k" + i).getId());
		}
		// With 1000 keys, each of the four nodes must receive at least one.
		assertEquals(4, new HashSet<String>(before.values()).size());
		assertTrue(hasher.remove("B"));
		assertFalse(hasher.remove("B"));
		assertEquals(300, hasher.size());
		// Keys that mapped to B must move to another node, and every other key must stay on the
		// node it had before.
		for (Map.Entry<String, String> entry : before.entrySet()) {
			String now = hasher.hashToNode(entry.getKey()).getId();
			if (entry.getValue().equals("B")) {
				assertNotEquals("B", now);
			} else {
				assertEquals(entry.getValue(), now);
			}
		}
		hasher.clear();
		assertTrue(hasher.isEmpty());
		// An empty hasher gives null for any key.
		assertNull(hasher.hashToNode("k0"));
	}
}
