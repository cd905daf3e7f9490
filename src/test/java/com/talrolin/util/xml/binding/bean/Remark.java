/*
 * Note subtype adding an author attribute written under the name by; the tests put it in a
 * Note-typed field.
 */
package com.talrolin.util.xml.binding.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Remark extends Note {

	@XmlAttribute(name = "by")
	public String author;
}
