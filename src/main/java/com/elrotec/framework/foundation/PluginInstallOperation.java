/*
 * Describes one planned install step for a plugin: either a first install or an update that
 * replaces an installed version, together with the source the new APK comes from.
 * PluginVersionArbitrator creates these through the two factories. It may later overwrite latest
 * and installSource when a newer candidate for the same plugin turns up.
 */
package com.elrotec.framework.foundation;

/**
 * 插件安装操作
 */
class PluginInstallOperation {

    /**
     * 由RAW资源安装
     */
    static final int INSTALL_FROM_RAW = 0;

    /**
     * 由assets资源安装
     */
    static final int INSTALL_FROM_ASSETS = 1;

    /**
     * 由待安装目录安装
     */
    static final int INSTALL_FROM_PENDING = 2;

	/**
	 * <p/>
	 * 是否需要先卸载已经安装的Plugin:
	 * true：升级已经安装的Plugin
	 * false：首次安装
	 */
    boolean needUninstall;

	/**
	 * 已经安装的Plugin信息
	 */
    PluginDetailInfo origin;

	/**
	 * 准备安装的Plugin信息
	 */
    PluginDetailInfo latest;

	/**
	 * 安装源
	 */
    int installSource = INSTALL_FROM_PENDING;

	/**
	 * 是否从RAW资源安装
	 *
	 * @return
	 */
	boolean fromRaw() {
        // Pending is the case where neither fromRaw nor fromAssets holds.
        return installSource == INSTALL_FROM_RAW;
    }

	/**
	 * 是否从assets安装
	 *
	 * @return
	 */
	boolean fromAssets() {
        return installSource == INSTALL_FROM_ASSETS;
    }

	/**
	 * 操作描述。
	 *
	 * @return
	 */
    String description() {
        // latest must be set, which both factories do; e.g. "[type:i, old:-,
        // new:odin_plugin_map_1x2x3, source:2]" for a new install from pending.
        return "[type:" + (needUninstall ? "u" : "i") + ", old:" + (origin == null ? "-" : origin.getRawName())
                + ", new:" + latest.getRawName() + ", source:" + installSource + "]";
    }

	/**
	 * <p/>
	 * 生成新的安装操作。
	 *
	 * @param latest
	 * @param install_source
	 * @return
	 */
	static PluginInstallOperation newInstall(PluginDetailInfo latest, int install_source) {
        PluginInstallOperation operation = new PluginInstallOperation();
        // origin stays null for a first install, and description prints it as "-".
        operation.needUninstall = false;
        operation.latest = latest;
        operation.installSource = install_source;

        return operation;
    }

	/**
	 * 插件升级操作。
	 *
	 * @param origin
	 * @param latest
	 * @param install_source
	 * @return
	 */
	static PluginInstallOperation updateInstall(PluginDetailInfo origin, PluginDetailInfo latest, int install_source) {
        PluginInstallOperation operation = new PluginInstallOperation();
        operation.needUninstall = true;
        operation.origin = origin;
        operation.latest = latest;
        operation.installSource = install_source;

        return operation;
    }
}
