package com.pingan.carinsure.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An element of a document read by XmlParser: its name, text and child elements. Paths name the
 * elements from this one down, joined by "/" (util.DateUtil.buildXmlPath).
 */
public class XmlNode {

	final String name;
	final StringBuilder text = new StringBuilder();
	final List<XmlNode> children = new ArrayList<XmlNode>();

	XmlNode(String name) {
		this.name = name;
	}

	private XmlNode find(String path) {
		String[] names = path.split("/");
		if (!names[0].equals(name)) {
			return null;
		}
		XmlNode node = this;
		for (int i = 1; i < names.length && node != null; i++) {
			XmlNode next = null;
			for (XmlNode child : node.children) {
				if (child.name.equals(names[i])) {
					next = child;
					break;
				}
			}
			node = next;
		}
		return node;
	}

	/** The text of the element at the path; null if there is none. */
	public String getValue(String path) {
		XmlNode node = find(path);
		return node == null ? null : node.text.toString().trim();
	}

	/** The children named tag of the element at the path, each as a map of its children's texts. */
	public List<HashMap<String, String>> getList(String path, String tag) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		XmlNode node = find(path);
		if (node != null) {
			for (XmlNode item : node.children) {
				if (item.name.equals(tag)) {
					HashMap<String, String> map = new HashMap<String, String>();
					for (XmlNode field : item.children) {
						map.put(field.name, field.text.toString().trim());
					}
					list.add(map);
				}
			}
		}
		return list;
	}
}
