/*
 * Builds, and creates on demand, the plugin directory layout under the app's private "odin"
 * directory. A pending directory holds APKs waiting to be installed. An installed directory holds
 * each installed APK next to a folder named by its raw name, and that folder contains lib and meta
 * subfolders. The base directory and the two top directories are created on first access and kept
 * in fields for later calls. Per-plugin paths are only computed, not created.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;

import com.elrotec.framework.utils.FileUtil;

import java.io.File;

/**
 * <p/>
 * Plugin相关文件辅助类，负责管理各个Plugin文件的访问路径。
 */
class PluginFileHelper {

    /**
     * 路径分隔符
     */
    public static final String FILE_SEPARATOR = "/";

    /**
     * 安装Plugin的根目录
     */
    private static final String PLUGIN_PLACE_BASE_DIR = "odin";

	/**
	 * 已经安装的Plugin目录
	 */
    private static final String INSTALLED_PLUGIN_PLACE_DIR = "deified";

	/**
	 * 待安装的Plugin目录
	 */
    private static final String PENDING_PLUGIN_PLACE_DIR = "pending";

	/**
	 * Plugin内lib目录
	 */
    private static final String INSTALLED_LIBS_SUB_DIR = "lib";

    /**
     * Plugin内meta目录
     */
    private static final String INSTALLED_METAFILES_SUB_DIR = "meta";

    /**
     * Cached directories, null until first use; after that the getters return the same File
     * objects.
     */
    private Application application = null;
    private File pluginBaseDir = null;
    private File installedPluginDir = null;
    private File pendingPluginDir = null;
    private File intermediatePluginDir = null;

    /**
	 * 实例化Plugin文件辅助类。
	 *
	 * @param application
	 */
    PluginFileHelper(Application application) {
        this.application = application;
    }

    /**
	 * 获取Plugin安装根目录。
	 *
	 * @return
	 */
    private File getPluginBaseDir() {
        if (pluginBaseDir != null) {
            return pluginBaseDir;
        }

        // Context.getDir creates the directory if it is missing and gives it an "app_" prefix
        // inside the app's data folder.
        File dir = application.getDir(PLUGIN_PLACE_BASE_DIR, Context.MODE_PRIVATE);
        FileUtil.makeSureFullDirExisted(dir);
        pluginBaseDir = dir;
        return dir;
    }

    /**
     * 获取不同目录下的Plugin目录：待安装的、已安装的。
     * @param cache
     * @param subdir_name
     * @return
     */
    private File getPluginInnerDir(File cache, String subdir_name) {
        // The cache is passed in and the result returned rather than stored here, so each caller
        // writes the result back into its own field.
        File dir = cache;
        if (dir == null) {
            dir = new File(getPluginBaseDir(), subdir_name);
            FileUtil.makeSureFullDirExisted(dir);
        }
        return dir;
    }

	/**
	 * 返回已安装Plugin目录。
	 *
	 * @return
	 */
	File getInstalledPluginDir() {
        installedPluginDir = getPluginInnerDir(installedPluginDir, INSTALLED_PLUGIN_PLACE_DIR);
        return installedPluginDir;
    }

    /**
	 * 返回待安装Plugin目录。
	 *
	 * @return
	 */
	File getPendingPluginDir() {
        pendingPluginDir = getPluginInnerDir(pendingPluginDir, PENDING_PLUGIN_PLACE_DIR);
        return pendingPluginDir;
    }

    /**
	 * 根据不带.apk后缀的原始名称获取安装目录内Plugin文件路径。
	 *
	 * @param raw_name
	 * @return
	 */
	File getInstalledPluginFileByRawName(String raw_name) {
        return getInstalledPluginFileByFullName(raw_name + ".apk");
    }

	/**
	 * 获取安装目录内Plugin文件路径
	 *
	 * @param full_name
	 * @return
	 */
	File getInstalledPluginFileByFullName(String full_name) {
        // The APK sits directly in the installed directory, e.g.
        // deified/odin_plugin_map_1x2x3.apk, beside its extracted folder
        // deified/odin_plugin_map_1x2x3.
        return new File(getInstalledPluginDir(), full_name);
    }

	/**
	 * 获取待安装目录内Plugin文件路径
	 *
	 * @param full_name
	 * @return
	 */
	File getPendingPluginFileByFullName(String full_name) {
        return new File(getPendingPluginDir(), full_name);
    }

	/**
	 * 获取Plugin解压后的目录。
	 *
	 * @param plugin_info
	 * @return
	 */
	File getInstalledPluginRootDir(PluginDetailInfo plugin_info) {
        return new File(getInstalledPluginDir(), plugin_info.getRawName());
    }

	/**
	 * 获取Plugin的依赖so库存放目录。
	 *
	 * @param plugin_info
	 * @return
	 */
	File getInstalledPluginLibDir(PluginDetailInfo plugin_info) {
        // e.g. deified/odin_plugin_map_1x2x3/lib; this path is not created here, so callers check
        // whether it exists.
        return new File(getInstalledPluginRootDir(plugin_info), INSTALLED_LIBS_SUB_DIR);
    }

    /**
     * 获取Plugin解压后的meta文件夹，主要存放ODIN运行所需的配置XML文件。
     * @param plugin_info
     * @return
     */
    File getInstalledPluginMetaDir(PluginDetailInfo plugin_info) {
        return new File(getInstalledPluginRootDir(plugin_info), INSTALLED_METAFILES_SUB_DIR);
    }
}
