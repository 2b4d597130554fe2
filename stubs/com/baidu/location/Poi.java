/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location, outside code): a point of interest
 * near a fix, with the getters its callers use (a id, b rank, c name).
 */
package com.baidu.location;

public class Poi {
	private final String id;
	private final String name;
	private final double rank;

	public Poi(String id, String name, double rank) {
		this.id = id;
		this.name = name;
		this.rank = rank;
	}

	public String a() {
		return id;
	}

	public double b() {
		return rank;
	}

	public String c() {
		return name;
	}
}
