/* Stand-in for the channel SDK (sign-in, billing, statistics), which no registry serves. */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {
	void onResponse(String stateMsg, String extMsg);
}
