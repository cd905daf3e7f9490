package com.talrolin.util.xml.binding;

import static org.junit.Assert.assertEquals;

import com.talrolin.util.xml.XMLUtil;
import com.talrolin.util.xml.binding.bean.Note;
import com.talrolin.util.xml.binding.bean.Order;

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
		order.note = new Note();
		order.note.lang = "en";
		order.note.text = "hi";
		order.any = Arrays.asList(XMLUtil.parse("<extra>x</extra>").getDocumentElement());
		StringWriter w = new StringWriter();
		XMLUtil.write(QuickRender.render(order), w);
		assertEquals("<order id=\"7\"><code>c</code><note lang=\"en\">hi</note><amount>2.5</amount><extra>x</extra></order>",
				w.toString());
	}
}
