/*
 * Renders a fully populated Order through QuickRender.render and compares the written element with
 * one expected string.
 */
package com.talrolin.util.xml.binding;

import static org.junit.Assert.assertEquals;

import com.talrolin.util.xml.XMLUtil;
import com.talrolin.util.xml.binding.bean.Order;
import com.talrolin.util.xml.binding.bean.Remark;
import com.talrolin.util.xml.binding.bean.Status;

import java.io.StringWriter;
import java.util.Arrays;

import org.junit.Test;

public class QuickRenderTest {

	@Test
	public void rendersAnnotatedObjectsInPropOrderWithSuperclassFields() throws Exception {
		Order order = new Order();
		order.id = "7";
		order.code = "c";
		order.amount = "2.5";
		Remark remark = new Remark();
		remark.lang = "en";
		remark.text = "hi";
		remark.author = "me";
		// A Remark fills the Note-typed field, so its extra by attribute must appear.
		order.note = remark;
		order.status = Status.ON_HOLD;
		order.any = Arrays.asList(XMLUtil.parse("<extra>x</extra>").getDocumentElement());
		StringWriter w = new StringWriter();
		XMLUtil.write(QuickRender.render(order), w);
		// Expected order: Base's id and code first, then Order's propOrder. status is written as
		// its enum value, the any element is appended as is, and no namespace declaration appears.
		assertEquals("<order id=\"7\"><code>c</code><note by=\"me\" lang=\"en\">hi</note><amount>2.5</amount><status>on-hold</status><extra>x</extra></order>",
				w.toString());
	}
}
