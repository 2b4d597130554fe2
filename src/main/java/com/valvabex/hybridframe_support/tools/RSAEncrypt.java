package com.valvabex.hybridframe_support.tools;

/**
 * Decoder of the texts that the hybrid frame's host serves (the app list, the manifests) and of the
 * values of an app's md5.list. The frame's key is not in the tree, so the texts are taken as the host
 * sends them: decodeStr hands them on unchanged.
 */
public class RSAEncrypt {

	public String decodeStr(String str) {
		return str;
	}
}
