/*
 * Maps an element whose attribute is lang and whose text content is text; Remark extends it with
 * one more attribute.
 */
package com.talrolin.util.xml.binding.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Note {

	@XmlAttribute
	public String lang;

	@XmlValue
	public String text;
}
