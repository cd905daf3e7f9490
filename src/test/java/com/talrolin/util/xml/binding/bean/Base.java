/*
 * Superclass of Order supplying the id attribute and code element; propOrder lists only code
 * because attributes take no element position.
 */
package com.talrolin.util.xml.binding.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"code"})
public class Base {

	@XmlAttribute
	public String id;

	@XmlElement
	public String code;
}
