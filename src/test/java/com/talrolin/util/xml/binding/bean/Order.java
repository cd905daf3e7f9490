/*
 * Root bean named order, extending Base. The tests expect Base's code to be written before this
 * class's note, amount, status and any. Unknown child elements are kept as DOM elements in any.
 */
package com.talrolin.util.xml.binding.bean;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

@XmlRootElement(name = "order")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"note", "amount", "status", "any"})
public class Order extends Base {

	@XmlElement
	public String amount;

	@XmlElement
	public Note note;

	@XmlElement
	public Status status;

	@XmlAnyElement
	public List<Element> any;
}
