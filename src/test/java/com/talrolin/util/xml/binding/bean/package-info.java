/**
 * JAXB-annotated beans that the binding tests marshall, unmarshall and render.
 */
@XmlSchema(namespace = "http://www.talrolin.com/util/xml/binding/bean", elementFormDefault = XmlNsForm.QUALIFIED)
package com.talrolin.util.xml.binding.bean;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
