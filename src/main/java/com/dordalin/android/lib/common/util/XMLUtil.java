/*
 * Static helpers for reading XML: attribute values from SAX `Attributes` or DOM nodes, a string
 * parsed into a DOM `Document`, and XPath expressions evaluated against a node. Parse and XPath
 * failures are swallowed and show up as a null result. Malformed numeric attribute text throws
 * `NumberFormatException` to the caller. Each XPath helper builds a fresh `XPath` from a new
 * factory, so the methods share no state. The `Document` overload of `getNodeAttibute` chains
 * `getNode` into the `Node` overload.
 */
package com.dordalin.android.lib.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XMLUtil
{
    private static final String TAG = "XMLUtil";
	
	/**
	 * A missing attribute returns `def`. Otherwise the text is parsed as a float and cast, so the
	 * fraction is truncated toward zero: "3.9" gives 3 and "-2.5" gives -2. "NaN" gives 0, and
	 * values beyond the int range clamp to `Integer.MAX_VALUE` or `MIN_VALUE`. Non-numeric text
	 * throws `NumberFormatException`.
	 */
	public static Integer saxReadIntegerAttribute(Attributes attributes, String name, Integer def)
	{
		String temp = attributes.getValue(name);
        
        return (temp != null) ? Integer.valueOf((int)(Float.parseFloat(temp))) : def;
	}

	/**
	 * A missing attribute returns def. Non-numeric text throws NumberFormatException.
	 */
	public static Float saxReadFloatAttribute(Attributes attributes, String name, Float def)
	{
		String temp = attributes.getValue(name);
        
        return (temp != null) ? Float.valueOf(temp) : def;
	}

	/**
	 * Encodes `content` as UTF-8 bytes and parses them without DTD validation. A null `content`
	 * throws `NullPointerException`, but any parse, I/O or configuration failure returns null
	 * instead of throwing.
	 */
	public static Document parseXmlString(String content)
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(true);
		// Refuse external entities where the parser supports these features
		try
		{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (ParserConfigurationException e) {}
		// Stays null unless `parse` completes, which is how callers learn the parse failed.
		Document document = null;
		try
		{
			InputStream is = new ByteArrayInputStream(content.getBytes("UTF-8"));
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(is);
		}
		catch (SAXException e) {}
		catch (IOException e) {}
		catch (ParserConfigurationException e) {}

		return document;
	}
	
	/**
	 * A null `prefix` returns `suffix` unchanged. Otherwise the two are concatenated, e.g. "<a>"
	 * and "</a>" give "<a></a>".
	 */
	public static String constructXmlString(String prefix, String suffix)
	{
		return prefix == null ? suffix : prefix + suffix;
	}
	
    /**
     * Creates a new factory and `XPath` on every call, so no XPath object is reused across the
     * helpers or across threads.
     */
    private static XPath getXpath()
    {
        XPathFactory xpathFactory = XPathFactory.newInstance();
        XPath xPath = xpathFactory.newXPath();

        return xPath;
    }

    /**
     * Compiles `expression` and evaluates it as a node set against `xml`. An expression that
     * matches nothing gives an empty list, while a syntax or evaluation error gives null.
     */
    public static NodeList getNodeList(Node xml, String expression)
    {
        XPath xPath = getXpath();

        NodeList list = null;
        try
        {
            XPathExpression xPathExpression = xPath.compile(expression);

            list = (NodeList) xPathExpression.evaluate(xml, XPathConstants.NODESET);
        }
        catch (XPathExpressionException e) {}

        return list;
    }
    
    /**
     * Returns the first node the expression selects, in document order. Returns null both when
     * nothing matches and when the expression fails to compile or evaluate.
     */
    public static Node getNode(Node xml, String expression)
    {
        XPath xPath = getXpath();
        
        Node node = null;
        try
        {
            XPathExpression xPathExpression = xPath.compile(expression);

            node = (Node) xPathExpression.evaluate(xml, XPathConstants.NODE);
        }
        catch (XPathExpressionException e) {}
        
        return node;
    }
    
    /**
     * Appends "text()" as a child step, so "title" becomes "title/text()", and an empty expression
     * becomes "text()" on the node itself. A string evaluation yields the value of the first
     * matching text node, or "" when none match. Null is returned only on an XPath error.
     */
    public static String getTextNode(Node headlineNode, String expression)
    {
    	XPath xPath = getXpath();
    	
    	String result = null;
    	try
    	{
    		String basePath = ((!"".equals(expression)) ? expression + "/" : expression);
    		
    		XPathExpression xPathExpression = xPath.compile(basePath + "text()");
    		
    		result = (String) xPathExpression.evaluate(headlineNode, XPathConstants.STRING);
    	}
        catch (XPathExpressionException e) {}
        
        return result;
    }

    /**
     * Returns the attribute's value, or null when `attributes` has no item named `attr`. The map
     * itself must be non-null.
     */
    public static String getAttibute(NamedNodeMap attributes, String attr)
    {
        Node item = attributes.getNamedItem(attr);
        
        return (item != null) ? item.getNodeValue() : null;
    }
    
    /**
     * A null `node` or an absent attribute both give null, so this can take the result of
     * `getNode` directly.
     */
    public static String getNodeAttibute(Node node, String attr)
    {
    	String s = null;
    	
    	if (node != null)
    	{
        	NamedNodeMap attributes = node.getAttributes();
        	
            Node item = attributes.getNamedItem(attr);
            if (item != null)
            {
            	s = item.getNodeValue();
            }
    	}
    	
    	return s;
    }
    
    /**
     * Uses `Integer.parseInt`, so "3.5" throws `NumberFormatException` here, whereas
     * `saxReadIntegerAttribute` truncates it to 3. A missing attribute gives null.
     */
    public static Integer getIntegerNodeAttibute(Node node, String attr)
    {
        String attrVal = getNodeAttibute(node, attr);
    	
        return (attrVal != null) ? Integer.parseInt(attrVal) : null;
    }
    
    /**
     * A missing attribute gives null. Text that is not a float throws `NumberFormatException`.
     */
    public static Float getFloatNodeAttibute(Node node, String attr)
    {
        String attrVal = getNodeAttibute(node, attr);
    	
        return (attrVal != null) ? Float.parseFloat(attrVal) : null;
    }
    
    /**
     * The `Boolean` constructor gives true only for "true" in any letter case and false for any
     * other text. A missing attribute gives null.
     */
    public static Boolean getBoolNodeAttibute(Node node, String attr)
    {
        String attrVal = getNodeAttibute(node, attr);
    	
        return (attrVal != null) ? (new Boolean(attrVal)) : null;
    }
    
    /**
     * Selects the first node matching `expression` in `xml` and reads `attr` from it. The result
     * is null when no node matches, the expression is invalid, or the attribute is absent.
     */
    public static String getNodeAttibute(Document xml, String expression, String attr)
    {
    	Node resultNode = getNode(xml, expression);
    	
    	return getNodeAttibute(resultNode, attr);    	
    }
}
