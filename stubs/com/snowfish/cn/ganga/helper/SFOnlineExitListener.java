/* Stand-in for the channel SDK (sign-in, billing, statistics), which no registry serves. */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onSDKExit(boolean isExit);

	void onNoExiterProvide();
}
