/*
 * Plain stand-in for the wallet's native encryption library (com.paic.zhifu.wallet.activity.db.sqlite3sec,
 * outside code, the wallet's native lib): it is not on this machine, so Encry hands back no
 * cipher text ("") and records what it was asked.
 */
package com.paic.zhifu.wallet.activity.db;

import java.util.ArrayList;
import java.util.List;

public class sqlite3sec {
	/** Each call as {publicKey, txnInfo, type, publicFour}. */
	public static final List<String[]> calls = new ArrayList<String[]>();

	public static String Encry(String publicKey, String txnInfo, String type, String publicFour) {
		calls.add(new String[] { publicKey, txnInfo, type, publicFour });
		return "";
	}
}
