/*
 * Decides which plugin APKs to install by comparing candidates from the pending directory, raw
 * resources and assets against the installed plugins, keeping at most one operation per plugin
 * name. setDataSource must be called first, since the lists and the map are read directly.
 * arbitratePluginOperation then feeds the pending, raw and asset candidates, in that order,
 * through addOperation. For each candidate addOperation builds a new-install or update operation
 * and merges it with any earlier operation for the same name.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.plugable.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * Plugin版本仲裁，根据各来源的Plugin与已安装Plugin的版本生成安装操作。
 */
class PluginVersionArbitrator {

	private static final String TAG = "PluginVersionArbitrator";
    private List<PluginDetailInfo> rawPlugins = null;
	private List<PluginDetailInfo> assetsPlugins = null;
	private List<PluginDetailInfo> pending = null;
	private HashMap<String, PluginDetailInfo> installed = null;

	/**
	 * <p/>
	 * 设置数据来源。
	 *
	 * @param rawPlugins
	 * @param assetsPlugins
	 * @param pending
	 * @param installed
	 */
	void setDataSource(List<PluginDetailInfo> rawPlugins, List<PluginDetailInfo> assetsPlugins,
            List<PluginDetailInfo> pending, HashMap<String, PluginDetailInfo> installed) {
        this.rawPlugins = rawPlugins;
        this.assetsPlugins = assetsPlugins;
        this.pending = pending;
        this.installed = installed;
    }

	/**
	 * <p/>
	 * 比较版本生成插件安装的操作序列。
	 *
	 * @return
	 */
	Collection<PluginInstallOperation> arbitratePluginOperation() {
        // 用来保存决议的操作
        HashMap<String, PluginInstallOperation> operations = new HashMap<String, PluginInstallOperation>();

		// 将所有的待安装的设置为添加操作
		for (PluginDetailInfo info : pending) {
			// Ties keep the earlier operation, so among candidates with the same version pending
			// wins over raw, and raw wins over assets.
			addOperation(info, PluginInstallOperation.INSTALL_FROM_PENDING, operations);
        }

		// 然后从资源文件夹安装
		for (PluginDetailInfo info : rawPlugins) {
			addOperation(info, PluginInstallOperation.INSTALL_FROM_RAW, operations);
        }

		// 最后是Assets目录安装
		for (PluginDetailInfo info : assetsPlugins) {
			addOperation(info, PluginInstallOperation.INSTALL_FROM_ASSETS, operations);
        }

		// 返回最终操作
		return operations.values();
    }

	/**
	 * <p/>
	 * 决定要不要放到操作集计算中。根据从Pending、本地资源文件夹和Assets文件夹的顺序按照版本号替换为最新版本，
	 * 逐个覆盖操作，保留最终的版本。
	 *
	 * @param another
	 * @param installSource
	 * @param operations
	 */
    private void addOperation(PluginDetailInfo another, int installSource,
            HashMap<String, PluginInstallOperation> operations) {

        // Both maps are keyed by plugin name without version, so all versions of a plugin compete
        // for one operation.
        PluginDetailInfo installedItem = installed.get(another.getPluginName());
        PluginInstallOperation originOperation = operations.get(another.getPluginName());

        if (installedItem == null) {
			// 新安装，合并安装模块操作
			PluginInstallOperation installOperation = PluginInstallOperation.newInstall(another, installSource);
            mergeOperation(originOperation, installOperation, operations);
        } else {
            // judgeLatestVersion returns the installed record on a tie, so a candidate equal to or
            // older than the installed version produces no operation.
            PluginDetailInfo latest_version = installedItem.judgeLatestVersion(another);

			// 版本比现在的最新，合并更新操作
			if (installedItem != latest_version) {
                PluginInstallOperation updateOperation = PluginInstallOperation.updateInstall(installedItem, another,
                        installSource);
                mergeOperation(originOperation, updateOperation, operations);
            }
        }
    }

	/**
	 * <p/>
	 * 合并插件安装操作。
	 *
	 * @param origin
	 * @param newer
	 * @param operations
	 */
    private void mergeOperation(PluginInstallOperation origin, PluginInstallOperation newer,
            HashMap<String, PluginInstallOperation> operations) {

        // e.g. installed 1.0.0 with pending 1.1.0, raw 1.2.0 and assets 1.2.0: pending adds an
        // update to 1.1.0, raw replaces it with 1.2.0 from raw, and assets ties and is dropped.
        if (origin == null) {
			// 新增加
			operations.put(newer.latest.getPluginName(), newer);
            Logger.v(TAG, "Add operation: " + newer.description());
        } else if (((origin.needUninstall && newer.needUninstall)
                || (!origin.needUninstall && !newer.needUninstall))
                && (origin.latest != origin.latest.judgeLatestVersion(newer.latest))) {

			// 新的比老的版本高，更新原来的操作
			origin.latest = newer.latest;
            // Only latest and source move; needUninstall and origin keep the values of the first
            // operation for this name.
            origin.installSource = newer.installSource;
            Logger.v(TAG, "Merge operation: " + origin.description());
        }
    }
}
