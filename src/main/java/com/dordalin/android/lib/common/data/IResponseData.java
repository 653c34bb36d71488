package com.dordalin.android.lib.common.data;

import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A parsed part of a response. It receives SAX events along with the stack of open element names,
 * innermost on top, and can be passed on as a Parcelable. startElement returns the child entity
 * that takes over the element's subtree, or null; endElement receives the element's text.
 */
public interface IResponseData extends Parcelable
{
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException;
	public default void endElement(Stack<String> path, String uri, String qName, String text) throws SAXException {}

	// The older event pair, still used by some entities: the text arrives through characters,
	// then the 3-argument endElement follows.
	public default void endElement(Stack<String> path, String localName, String qName) throws SAXException {}
	public default void characters(Stack<String> path, String data) throws SAXException {}
}
