/*
 * Wraps the user-agent load in a Runnable so that it can run on a separate thread.
 */
package app.web;

import android.content.Context;

public final class UserAgentTask implements Runnable {
	public final Context context;

	public UserAgentTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		UserAgentLoader.loadUserAgent(context);
	}
}
