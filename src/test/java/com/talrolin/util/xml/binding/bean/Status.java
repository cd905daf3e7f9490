/*
 * Enum whose single constant is written and read as on-hold.
 */
package com.talrolin.util.xml.binding.bean;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum Status {

	@XmlEnumValue("on-hold")
	ON_HOLD
}
