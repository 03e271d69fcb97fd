// Stand-in for the channel SDK host's (com.ixlavik.single.pack) login data (no member is read here).
package com.ixlavik.single.pack.entity;

public class LoginInfo {
}
