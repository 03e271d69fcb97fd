/*
 * Public name-and-version description of a plugin, used both for concrete plugins and as a pattern
 * in which "*" stands for any name or any version. equals matches with wildcards and ignores
 * snapshot data. strictEquals also requires the same snapshot flag and, for snapshots, the same
 * snapshot version. PluginDetailInfo.toInfo builds the concrete instances through the create
 * factories.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.versionsafe.AvailableAfterVersion;

public class PluginInfo {

    /**
	 * 版本通配符
	 */
    private static final String wildcard = "*";

	/**
	 * Presently, presume the version of a plugin follow the format M.m.r...
	 * M means major, m means minor, r means revision.
	 */
    public String version;
    public String name;
    /**
     * Null for releases; for snapshots it holds "<date>.<timestamp>", e.g. "12345678.123456" as
     * built by toInfo.
     */
    private String snapshotVersion;

	/**
	 * 是不是快照版本
	 */
    private boolean isSnapshot = false;

	/**
	 * <p/>
	 * 构造指定版本的PluginInfo，所指定的版本为非快照版本。
	 *
	 * @param name    Plugin功能名称
	 * @param version Plugin版本号
	 * @return
	 */
    @AvailableAfterVersion("0.9.1")
    public static PluginInfo create(String name, String version) {
        PluginInfo plugin = new PluginInfo();
        plugin.name = name;
        plugin.version = version;
        return plugin;
    }

	/**
	 * <p/>
	 * 构造指定版本的PluginInfo，所指定的版本是快照版本。
	 *
	 * @param name         Plugin功能名称
	 * @param version      Plugin普通版本号
	 * @param snap_version Plugin快照版本号
	 * @return
	 */
	@AvailableAfterVersion("0.9.2")
	public static PluginInfo createSnapshot(String name, String version, String snap_version) {
        PluginInfo plugin = new PluginInfo();
        plugin.name = name;
        plugin.version = version;
        plugin.isSnapshot = true;
        plugin.snapshotVersion = snap_version;
        return plugin;
    }

	/**
	 * 构造指定名称、匹配任意版本的PluginInfo。
	 *
	 * @param name
	 * @return
	 */
	@AvailableAfterVersion("0.9.1")
    public static PluginInfo createWildcard(String name) {
        PluginInfo plugin = new PluginInfo();
        plugin.name = name;
        plugin.version = wildcard;
        return plugin;
    }

	/**
	 * <p/>
	 * 构造匹配全部Plugin及其所有版本的PluginInfo。
	 *
	 * @return
	 */
	@AvailableAfterVersion("0.9.1")
    public static PluginInfo createWildcard() {
        PluginInfo plugin = new PluginInfo();
        plugin.name = wildcard;
        plugin.version = wildcard;
        return plugin;
    }

	/**
	 * 判断两个PluginInfo是否相等，任一方为通配符也视为相等。
	 *
	 * @param other
	 * @return
	 */
	@AvailableAfterVersion("0.9.1")
    public boolean equals(PluginInfo other) {
        // This overloads rather than overrides Object.equals, so it is chosen only when the
        // argument's static type is PluginInfo; lookups through Object.equals, such as
        // List.contains, use identity.
        if (other == null) {
            return false;
        }

		// 名称相等
        boolean isNameEq = other.name.equals(wildcard) || name.equals(wildcard)
                || name.equals(other.name);

		// 版本相等
        boolean isVersionEq = other.version.equals(wildcard) || version.equals(wildcard)
                || version.equals(other.version);
        // Wildcards work from either side, so createWildcard("map") matches every version of
        // "map". A release 1.2.3 also matches a snapshot 1.2.3, since snapshot fields are not
        // compared.
        return isNameEq && isVersionEq;
    }

	/**
	 * 严格的判断PluginInfo相等。
	 *
	 * @param other
	 * @return
	 */
	@AvailableAfterVersion("0.9.2")
	public boolean strictEquals(PluginInfo other) {

		// 不能为空吧
        if (other == null || other.isSnapshot != isSnapshot) {
            // Wildcard instances are created as non-snapshots, so a wildcard pattern never
            // strictly matches a snapshot info.
            return false;
        }

		// 更严格的使用快照的方式进行判断
        if (!isSnapshot) {
            return equals(other);
        } else {

			// 先比较名字
            boolean isNameEq = other.name.equals(wildcard) || name.equals(wildcard) || name.equals(other.name);

			// 再比较版本
            boolean isVersionEq = other.version.equals(wildcard) || version.equals(wildcard)
                || (version.equals(other.version) && snapshotVersion.equals(other.snapshotVersion));

            // A wildcard version on either side skips the snapshot version comparison.
            return isNameEq && isVersionEq;
        }
    }

    /**
	 * 判断PluginInfo是不是快照版本。
	 *
	 * @return
	 */
	@AvailableAfterVersion("0.9.2")
	public boolean isSnapshotVersion() {
        return isSnapshot;
    }

    /**
	 * 获得PluginInfo的快照版本号。
	 *
	 * @return
	 */
	@AvailableAfterVersion("0.9.2")
	public String getSnapshotVersion() {
        return snapshotVersion;
    }

    @Override
    public String toString() {
        // e.g. "{name: odin_plugin_map, version: 1.2.3.12345678.123456}" for a snapshot.
        return "{" + "name: " + name + ", version: " + version + (isSnapshot ? "." + snapshotVersion + "}" : "}");
    }
}
