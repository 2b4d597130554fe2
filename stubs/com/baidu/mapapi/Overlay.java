/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi, outside code; a map renderer and location service): a layer of the map view.
 */
package com.baidu.mapapi;

public class Overlay {
}
