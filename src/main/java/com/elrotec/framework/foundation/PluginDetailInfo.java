/*
 * Parses plugin APK file names of the form odin_plugin_<name>_<M>x<m>x<r>, optionally followed by
 * xsx<8 digits>x<6 digits> for snapshots, into a record of name parts and version numbers, and
 * picks the newer of two records. fetch is where the fields are set, and it returns null for any
 * name that does not fit the pattern. judgeLatestVersion compares major, minor and revision, then
 * the snapshot date and timestamp. toInfo turns the record into the public PluginInfo form. The
 * raw and full names are what PluginFileHelper uses to build the paths of the installed APK and
 * its extracted folder.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.utils.StringUtil;

/**
 * <p/>
 * Plugin详细信息。
 */
class PluginDetailInfo {

	/**
	 * 快照版本日期位数
	 */
    private static final int SNAPSHOT_DATE_LENGTH = 8;

	/**
	 * 快照版本时间戳位数
	 */
    private static final int SNAPSHOT_TIMESTAMP_LENGTH = 6;

	/**
	 * Plugin 名字与版本号之间分隔符
	 */
    private static final String PLUGIN_APK_NAME_SEPARATOR = "_";

	/**
	 * 非快照版本位数
	 */
    private static final int RELEASE_VERSION_SEGMENT_COUNT = 3;

	/**
	 * 快照版本位数
	 */
    private static final int SNAPSHOT_VERSION_SEGMENT_COUNT = 6;

	/**
	 * 快照版本标识
	 */
    private static final String SNAPSHOT_VERSION_TAG = "s";

	/**
	 * 快照版本标识在快照版本各部分中的位置
	 */
    private static final int SNAPSHOT_VERSION_TAG_POS = 3;

	/**
	 * 快照版本日期在快照版本各部分中的位置
	 */
    private static final int SNAPSHOT_VERSION_DATE_POS = 4;

	/**
	 * 快照版本时间戳在快照版本各部分中的位置
	 */
    private static final int SNAPSHOT_VERSION_TIMESTAMP_POS = 5;

	/**
	 * 默认非快照版本日期
	 */
    private static final int SNAPSHOT_DATE_RELEASE_VALUE = 99999999;

	/**
	 * 默认非快照版本时间戳
	 */
    private static final int SNAPSHOT_TIMESTAMP_RELEASE_VALUE = 999999;

	/**
	 * Plugin名字
	 */
    private String pluginName;

	/**
	 * 不带.apk后缀的Plugin原始名称
	 */
    private String rawName;

	/**
	 * 带.apk后缀的Plugin完整名称
	 */
    private String fullName;

	/**
	 * 主版本号
	 */
    private int majorVersion;

	/**
	 * 次版本号
	 */
    private int minorVersion;

	/**
	 * 修正版本号
	 */
    private int revisionVersion;

	/**
	 * 是不是快照版本
	 */
    private boolean snapshotVersion;

	/**
	 * 快照版本日期
	 */
    private int snapshotDate;

	/**
	 * 快照版本时间戳
	 */
    private int snapshotTimestamp;

    /**
	 * 实例化PluginDetailInfo。
	 *
	 * @param full_name
	 * @param full_name_with_suffix 名称是否包含.apk后缀
	 * @return
	 */
    static PluginDetailInfo fetch(String full_name, boolean full_name_with_suffix) {

		// 解析时.apk文件名需要以odin_plugin_作为开头
        if (!full_name.startsWith("odin_plugin_")) {
            return null;
        }

        if (full_name_with_suffix && !full_name.endsWith(".apk")) {
			// 原本就要有后缀，然而并没有...
            return null;
        }

        // Both names are derived so either input form gives the same pair:
        // "odin_plugin_map_1x2x3.apk" with true and "odin_plugin_map_1x2x3" with false both give
        // raw "odin_plugin_map_1x2x3" and full "odin_plugin_map_1x2x3.apk".
        String file_full_name = full_name;
        String file_raw_name = full_name;

		// 获得各个命名结构
        if (full_name_with_suffix) {
            file_raw_name = full_name.replace(".apk", "");
        } else {
            file_full_name += ".apk";
        }

		// 加载后的Plugin.apk命名需满足ApkName + _ + VersionName1x2x3...
		// 分割Plugin.apk的名词与版本号
        int separator_pos = file_raw_name.lastIndexOf(PLUGIN_APK_NAME_SEPARATOR);
        // The last underscore splits name from version, so the name may contain underscores and
        // keeps the prefix: "odin_plugin_map_1x2x3" gives plugin name "odin_plugin_map" and
        // version text "1x2x3".
        if (separator_pos == -1) {
            return null;
        }

		// Plugin名称
        String plugin_name = file_raw_name.substring(0, separator_pos);

		// 取出各个版本段
        String[] version_segments = file_raw_name.substring(separator_pos + 1).split("x");

		// 默认非快照版本
        boolean is_snapshot = false;
        // The release defaults are the largest 8- and 6-digit values, so in judgeLatestVersion a
        // release always ranks at least as high as a snapshot with the same major.minor.revision.
        int snapshot_date = SNAPSHOT_DATE_RELEASE_VALUE;
        int snapshot_timestamp = SNAPSHOT_TIMESTAMP_RELEASE_VALUE;

		// 检测快照版本
        if (version_segments.length == SNAPSHOT_VERSION_SEGMENT_COUNT) {

            // Six segments must follow the exact snapshot layout, e.g. "1x2x3xsx12345678x123456"
            // splits into 1, 2, 3, s, 12345678, 123456; any other six-segment name is rejected
            // rather than read as a release. String.split drops trailing empty strings, so
            // "1x2x3x" still counts as three segments.
            if (version_segments[SNAPSHOT_VERSION_TAG_POS].equals(SNAPSHOT_VERSION_TAG) &&
                    (version_segments[SNAPSHOT_VERSION_DATE_POS].length() == SNAPSHOT_DATE_LENGTH)&&
                    (version_segments[SNAPSHOT_VERSION_TIMESTAMP_POS].length() == SNAPSHOT_TIMESTAMP_LENGTH) &&
                    StringUtil.isNumber(version_segments[SNAPSHOT_VERSION_DATE_POS]) &&
                    StringUtil.isNumber(version_segments[SNAPSHOT_VERSION_TIMESTAMP_POS])) {

				// 快照版本
                is_snapshot = true;

                // These segments have at most 8 and 6 digits here, so they always fit in an int.
                snapshot_date = Integer.valueOf(version_segments[SNAPSHOT_VERSION_DATE_POS]);
                snapshot_timestamp = Integer.valueOf(version_segments[SNAPSHOT_VERSION_TIMESTAMP_POS]);
            } else {
				// 段数与快照版本相同，但不符合快照版本格式
                return null;
            }
        } else if (version_segments.length != RELEASE_VERSION_SEGMENT_COUNT) {
			// 不是快照版本也不是常规版本
            return null;
        }

		// 版本号是否规范
        for (int i = 0; i < version_segments.length; i++) {
            // The "s" tag is let through only where snapshot names carry it, at position 3.
            if (!StringUtil.isNumber(version_segments[i]) && !(is_snapshot && i == SNAPSHOT_VERSION_TAG_POS)) {
				// 版本号需要能够转为数,排除快照标签
                return null;
            }
        }

		// 可以构造PluginDetailInfo了
        PluginDetailInfo detail = new PluginDetailInfo();

        detail.fullName = file_full_name;
        detail.rawName = file_raw_name;
        detail.pluginName = plugin_name;
        // Segments 0 to 2 hold major, minor and revision in both layouts, and they have passed the
        // StringUtil.isNumber check in the loop above.
        detail.majorVersion = Integer.valueOf(version_segments[0]);
        detail.minorVersion = Integer.valueOf(version_segments[1]);
        detail.revisionVersion = Integer.valueOf(version_segments[2]);
        detail.snapshotVersion = is_snapshot;
        detail.snapshotDate = snapshot_date;
        detail.snapshotTimestamp = snapshot_timestamp;

        return detail;
    }

    public String getRawName() {
        return rawName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isSnapshotVersion() {
        return snapshotVersion;
    }

	/**
	 * <p/>
	 * 判断两个模块的最新版本。
	 *
	 * @param another
	 * @return 返回新版本的PluginDetailInfo对象
	 */
	PluginDetailInfo judgeLatestVersion(
            PluginDetailInfo another) {

		// 主版本
        if (majorVersion > another.majorVersion) {
            // Each level decides only when the values differ; equal values fall through to the
            // next level.
            return this;
        } else if (majorVersion < another.majorVersion) {
            return another;
        }

		// 次版本
        if (minorVersion > another.minorVersion) {
            return this;
        } else if (minorVersion < another.minorVersion) {
            return another;
        }

		// 修正版本
        if (revisionVersion > another.revisionVersion) {
            return this;
        } else if (revisionVersion < another.revisionVersion) {
            return another;
        }

		// 都不是快照版本时无需比较快照信息
        if (!snapshotVersion && !another.snapshotVersion) {
			// 版本号一模一样，保留当前版本
            return this;
        }

		// 快照日期
        if (snapshotDate > another.snapshotDate) {
            // When only one side is a snapshot, the release defaults decide here, so release 1.2.3
            // (date 99999999) beats snapshot 1.2.3 with date 12345678.
            return this;
        } else if (snapshotDate < another.snapshotDate) {
            return another;
        }

		// 快照版本时间戳
        if (snapshotTimestamp > another.snapshotTimestamp) {
            return this;
        } else if (snapshotTimestamp < another.snapshotTimestamp) {
            return another;
        }

        // A full tie returns this, so the receiver wins; PluginVersionArbitrator relies on this to
        // treat an equal version as not newer.
        return this;
    }

	/**
	 * 获取Plugin版本信息。
	 *
	 * @return
	 */
	PluginInfo toInfo() {
        // e.g. major 1, minor 2, revision 3 gives "1.2.3".
        String version = majorVersion + "." + minorVersion + "." + revisionVersion;
        PluginInfo info = null;

        if (!snapshotVersion) {
            info = PluginInfo.create(pluginName, version);
        } else {
            // The snapshot part is rebuilt from ints, so leading zeros are lost: date 12345678
            // with timestamp segment "012345" becomes "12345678.12345".
            String snapshot_version = snapshotDate + "." + snapshotTimestamp;
            info = PluginInfo.createSnapshot(pluginName, version, snapshot_version);
        }
        return info;
    }
}
