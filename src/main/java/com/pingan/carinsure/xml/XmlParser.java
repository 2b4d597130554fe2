/*
 * Builds an XmlNode tree from UTF-8 bytes with the platform pull parser. It keeps a stack of the
 * elements still open, so each start tag becomes a child of the element on top, and getRoot then
 * gives the outermost element.
 */
package com.pingan.carinsure.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads an XML document (UTF-8) into XmlNode elements.
 */
public class XmlParser {

	private XmlNode root;

	public void parse(byte[] data) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(data), "UTF-8");
		Deque<XmlNode> open = new ArrayDeque<XmlNode>();
		// Cleared first so a root from an earlier parse never survives this one.
		root = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				XmlNode node = new XmlNode(parser.getName());
				if (open.isEmpty()) {
					root = node;
				} else {
					open.peek().children.add(node);
				}
				open.push(node);
			} else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
				// Text is appended to the innermost open element, so pieces split around child
				// elements join up; text outside every element is dropped.
				open.peek().text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				open.pop();
			}
		}
	}

	public XmlNode getRoot() {
		return root;
	}
}
