// Stand-in for the channel SDK host's (com.ixlavik.single.pack) login listener (no member is called here).
package com.ixlavik.single.pack.notifier;

public interface LoginListener {
}
