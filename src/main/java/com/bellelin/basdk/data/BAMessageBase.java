package com.bellelin.basdk.data;

/**
 * Common base of messages and commands: the time (ms) a command was queued or a message stamped,
 * which the command managers compare against their 20 s timeout.
 */
public class BAMessageBase {
	protected long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
