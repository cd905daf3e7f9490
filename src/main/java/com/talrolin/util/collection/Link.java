/*
 * A doubly linked node whose neighbours are public fields that the methods below rewire in place.
 */
package com.talrolin.util.collection;

import java.io.Serializable;

public class Link<T> implements Serializable
{
	private static final long serialVersionUID = 3251669768086179432L;
	public T data;
	public Link<T> previous;
	public Link<T> next;
	
	public Link() {
    super();
  }


  /**
   * Joins the neighbours to each other, then detaches this node completely.
   */
  public void remove()
	{
		if(previous != null)
			{previous.next = next;}
		if(next != null)
			{next.previous = previous;}
		previous = null;
		next = null;
	}

	/**
	 * Splices link just before this node, overwriting link's own pointers.
	 */
	public void insert(Link<T> link)
	{
		if(previous != null)
			{previous.next = link;}
		link.previous = previous;
		link.next = this;
		previous = link;
	}

	public void append(Link<T> link)
	{
		if(next != null)
			{next.previous = link;}
		link.previous = this;
		link.next = next;
		next = link;
	}
}
