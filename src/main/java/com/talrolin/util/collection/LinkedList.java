/*
 * Tracks the first and last of a chain of caller-supplied Link nodes. It adds at the tail and
 * removes from the tail or anywhere, delegating all relinking to the nodes' own methods.
 */
package com.talrolin.util.collection;

import java.io.Serializable;

@SuppressWarnings("unchecked")
public class LinkedList<T, E extends Link<T>> implements Serializable
{
	private static final long serialVersionUID = -7580040831146327070L;
	private E head;
	private E last;
	
	public LinkedList() {
    super();
  }

  public E head()
		{return head;}

	public E last()
		{return last;}

	public E push(E link)
	{
		if(last == null)
			{head = link;last = link;}
		else
			{last.append(link);last = link;}
		return link;
	}

	public E pop()
	{
		if(last == null)
			{return null;}
		E link = last;
		// Moves last back before unlinking, and clears head once the list becomes empty.
		last = (E)link.previous;
		if(last == null)
			{head = null;}
		link.remove();
		return link;
	}

	public E remove(T data)
	{
		E link = head;
		while(link != null)
		{
			// Matches by reference identity, not equals, and removes only the first such node.
			if(link.data == data)
				{return remove(link);}
			link = (E)link.next;
		}
		return null;
	}

	public E remove(E link)
	{
		if(link == head)
			{head = (E)link.next;}
		if(link == last)
			{last = (E)link.previous;}
		link.remove();
		return link;
	}

	public int count()
	{
		int count = 0;
		E link = head;
		while(link != null)
		{
			count++;
			link = (E)link.next;
		}
		return count;
	}
}
