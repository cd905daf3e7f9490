import com.talrolin.util.xml.XMLUtil;
import com.talrolin.util.xml.XPathUtil;
import com.talrolin.util.xml.convertion.XMLToJSON;

import java.io.StringWriter;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;

/**
 * Parses the XML text given as the first argument, then prints the string value of the XPath
 * expression given as the second, the document as JSON and the document as indented XML.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		Document doc = XMLUtil.parse(args[0]);
		System.out.println(XPathUtil.evaluateExpression(doc, args[1], XPathConstants.STRING));
		StringWriter json = new StringWriter();
		XMLToJSON.newInstance(doc).convert(json);
		System.out.println(json);
		System.out.print(XMLUtil.toString(doc));
	}
}
