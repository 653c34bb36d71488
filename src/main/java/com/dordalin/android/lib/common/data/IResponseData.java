package com.dordalin.common.data;

import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A parsed part of a response. It receives SAX events along with the stack of open element names,
 * innermost on top, and can be passed on as a Parcelable.
 */
public interface IResponseData extends Parcelable
{
	public void startElement(Stack<String> path, String localName, String qName, Attributes attributes) throws SAXException;
	public void endElement(Stack<String> path, String localName, String qName) throws SAXException;
	public void characters(Stack<String> path, String data) throws SAXException;
}
