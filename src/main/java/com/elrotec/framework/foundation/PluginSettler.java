/*
 * Prepares every activated plugin for loading. On background threads it extracts native libraries
 * and root-level meta XML files from each installed APK, passes the meta files to the registered
 * parsers, and builds one class loader per plugin. All loaders are then handed to a listener on
 * the UI thread. settlePluginFiles drives this, running one worker thread per plugin and joining
 * them with a barrier. Parsers are read by the workers, so they must be registered through
 * addMetaFileParser before that call to be applied. The 32- or 64-bit library folder inside the
 * APK is chosen in the constructor from the app's primary CPU ABI.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.Barrier;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <p/>
 * Plugin加载器。
 */
class PluginSettler {

    /**
     * 用来在加载完成后回调
     */
    interface OnSettleListener {
        /**
		 * 加载完成回调
		 *
		 * @param plugins
		 */
    	void onSettled(List<PluginClassLoader> plugins);
    }

    private static final String TAG = "PluginSettler";
    
    private static final String LIB_32_FILE_FILTER = "lib/armeabi/";
    private static final String LIB_64_FILE_FILTER = "lib/arm64-v8a/";
    private static final String LIB_FILES_SUFFIX = ".so";

	/**
	 * <p/>
	 * 使用的依赖So库目录过滤器，根据应用的主CPU ABI选取32位或64位的依赖库路径。
	 */
    private static String LIB_FILE_FILTER = LIB_32_FILE_FILTER;

	/**
	 * 已激活的Plugin
	 */
	private HashMap<String, PluginDetailInfo> activatedPlugins = null;

	/**
	 * 可用的元数据解析器
	 */
	private final List<MetaFileParser> metaFileParsers = new ArrayList<MetaFileParser>();

	/**
	 * 文件帮助类
	 */
	private PluginFileHelper fileHelper = null;
    private Application application = null;

    /**
	 * 实例化PluginSettler。
	 *
	 * @param activated_plugins
	 * @param fileHelper
	 * @param application
	 */
    PluginSettler(HashMap<String, PluginDetailInfo> activated_plugins,
            PluginFileHelper fileHelper, Application application) {
        // The map is used by reference; its size when settlePluginFiles runs fixes the barrier
        // count.
        this.activatedPlugins = activated_plugins;
        this.fileHelper = fileHelper;
        this.application = application;
        // The filter is static, so it is shared by all instances and holds the choice of the
        // latest construction when entries are extracted.
        LIB_FILE_FILTER = isUseArm64() ? LIB_64_FILE_FILTER : LIB_32_FILE_FILTER;
    }

	/**
	 * <p/>
	 * 加载存在的Plugin，每个Plugin在独立的线程中做安装，并等待全部Plugin安装完成。
	 *
	 * @param listener
	 */
	void settlePluginFiles(final OnSettleListener listener) {
        // The whole flow runs off the calling thread, so this method returns at once and results
        // arrive only through the listener.
        ThreadUtil.runOnNewBackgroundThread(new Runnable() {

			@Override
            public void run() {

				// 该集合保存创建的Plugin的ClassLoader
				final List<PluginClassLoader> classloaderList = new ArrayList<PluginClassLoader>();
                // One party per plugin plus this coordinating thread, and each of them calls
                // waitOthers once; e.g. three activated plugins give a count of 4.
                final Barrier barrier = new Barrier(activatedPlugins.size() + 1);
                Logger.v(TAG, "begin to settle plugin files");

				// 逐个安装Plugin
				for (final PluginDetailInfo plugin : activatedPlugins.values()) {
                    ThreadUtil.runOnNewBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            // Extraction must come before the loader is built, because the loader
                            // gets the lib folder only if it exists by then.
                            parsePluginFile(plugin);
							PluginClassLoader classloader = createPluginClassLoader(plugin, application);
							// Workers add their loaders concurrently, so the shared list is
							// guarded; its order follows finishing order, not map order.
							synchronized (classloaderList) {
                                classloaderList.add(classloader);
                            }
                            barrier.waitOthers();
                        }

                    });
                }

                // 等待全部plugin加载完成
				barrier.waitOthers();
                Logger.v(TAG, "All plugin file has been settled");

                // 回调到主线程
				ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is complete here because each worker adds its loader before
                        // reaching the barrier.
                        listener.onSettled(classloaderList);
                    }
                });
            }
        });
    }

    private void parsePluginFile(PluginDetailInfo plugin) {
        // Fast-loaded plugins skip extraction and meta parsing, but the worker still creates their
        // class loader from whatever is on disk.
        if (needFastLoad(plugin)) {
            Logger.d(TAG, "Fast load config is found, no need settle plugin: " + plugin.getPluginName());
        } else {
            long begin_time = System.currentTimeMillis();
            settlePluginFile(plugin);
            parseMetaFile(plugin);
            long end_time = System.currentTimeMillis();
            Logger.v(TAG, "Plugin file has been settled: " + plugin.getPluginName() + ", last " +  
                (end_time - begin_time) + " ms");
        }
    }

    void addMetaFileParser(MetaFileParser parser) {
        // Parsers are kept in registration order, which is the order parseMetaFile applies them
        // in.
        metaFileParsers.add(parser);
    }

	/**
	 * <p/>
	 * 创建Plugin对应的类加载器。
	 *
	 * @param detail_info
	 * @param context
	 * @return
	 */
	private PluginClassLoader createPluginClassLoader(PluginDetailInfo detail_info, Context context) {

		// 可能没有so文件需要加载
		String lib_path = null;
		File libDir = fileHelper.getInstalledPluginLibDir(detail_info);
		// A native library path is passed only when a lib folder exists; otherwise the loader gets
		// null.
		if (libDir.exists()) {
            lib_path = libDir.getAbsolutePath();
        }

        String dex_path = fileHelper.getInstalledPluginDir().getAbsolutePath()
                + PluginFileHelper.FILE_SEPARATOR + detail_info.getFullName();

		long begin_time = System.currentTimeMillis();
        
        // 创建ClassLoader
		PluginClassLoader clsLoader = new PluginClassLoader(dex_path, FileUtil.getFilePath(dex_path),
                lib_path, context.getClassLoader());
        
        // 记录创建ClassLoader所耗时间
		long end_time = System.currentTimeMillis();
        Logger.v(TAG, "Create pathClassloader finished: " + detail_info.getFullName() 
        		+ ", last " + (end_time - begin_time) + " ms");

		// 记录Plugin详细信息
        clsLoader.pluginDetailInfo = detail_info;
        return clsLoader;
    }

	/**
	 * <p/>
	 * 是否快速加载Plugin。配置在快速加载列表中的Plugin无需解压和解析meta文件。
	 *
	 * @param detail
	 * @return
	 */
	private boolean needFastLoad(PluginDetailInfo detail) {
        boolean fast_load = false;

        List<PluginInfo> fastloads = (List<PluginInfo>) CustomizedConfig
                .getInstance().getConfig(ConfigType.FastLoadPlugin);
        PluginInfo judge;

        // A missing config means no plugin is fast-loaded.
        if (fastloads != null) {
            // Entries are matched with the wildcard-aware PluginInfo.equals, so
            // createWildcard(name) fast-loads every version of that plugin, and a release entry
            // also matches a snapshot with the same numbers.
            judge = detail.toInfo();

			// 遍历快速加载列表
			for (PluginInfo info : fastloads) {
				// 在快速加载列表中
				if (info.equals(judge)) {
                    fast_load = true;
                    break;
                }
            }
        }

        return fast_load;
    }

	/**
	 * <p/>
	 * 实际安装Plugin。读取安装后的Plugin文件，并解压.so和meta文件到指定目录。
	 *
	 * @param installed
	 */
	private void settlePluginFile(PluginDetailInfo installed) {
        // 判断Plugin根目录存不存在
		File rootDir = fileHelper.getInstalledPluginRootDir(installed);

		// 不存在时需要解压
		if (!rootDir.exists()) {
			// 获取Plugin文件
			File file = fileHelper.getInstalledPluginFileByFullName(installed.getFullName());
            // An existing root folder is taken as a finished extraction, which is why a failed
            // extraction below removes it.
            ZipFile zipFile = null;

            try {
				// 打开Plugin APK文件
				zipFile = new ZipFile(file);

                // 读取每个文件条目
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
                File libDir = fileHelper.getInstalledPluginLibDir(installed);
                File metaDir = fileHelper.getInstalledPluginMetaDir(installed);

				// 逐个处理APK中的条目
				while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();

                    if (entry.isDirectory()) {
						// 跳过目录条目
						continue;
                    }

                    String entry_name = entry.getName();
                    // A separator after the first character means the entry is not at the APK
                    // root; only the meta branch reads this.
                    boolean hasFoundSecondarySeparator = entry_name.indexOf(PluginFileHelper.FILE_SEPARATOR) > 0;

					// Plugin的.so文件，满足条件
					if (entry_name.startsWith(LIB_FILE_FILTER) && entry_name.endsWith(LIB_FILES_SUFFIX)) {
                        // 确保目录存在
						FileUtil.makeSureFullDirExisted(libDir);

                        // 解压so文件到指定路径
						String dest_name = entry_name.substring(entry_name.lastIndexOf(PluginFileHelper.FILE_SEPARATOR) + 1);
                        // Library paths are flattened to the bare file name, e.g.
                        // lib/armeabi/libfoo.so is written as <root>/lib/libfoo.so.
                        FileUtil.zipFileToDest(zipFile.getInputStream(entry), libDir.getAbsolutePath()
                                + PluginFileHelper.FILE_SEPARATOR + dest_name);

                        Logger.v(TAG, "Extract lib file " + dest_name + " from plugin " + installed.getRawName());
                    // Plugin的odin开头xml元数据文件，只解析根目录下的文件
					} else if (entry_name.startsWith("odin") && entry_name.endsWith(".xml")
                            && !hasFoundSecondarySeparator) {

						FileUtil.makeSureFullDirExisted(metaDir);
                        // Meta entries keep their root-level name, e.g. odin_config.xml goes to
                        // <root>/meta/odin_config.xml, while odin/x.xml is skipped by the
                        // separator check.
                        FileUtil.zipFileToDest(zipFile.getInputStream(entry), metaDir.getAbsolutePath()
                                + PluginFileHelper.FILE_SEPARATOR + entry_name);

                        Logger.v(TAG, "Extract meta file " + entry_name + " from plugin " + installed.getRawName());
                    }
                }
            } catch (IOException e) {
                // The partly extracted root dir is removed so that the next launch extracts again;
                // a class loader is still created for this plugin.
                Logger.e(TAG, "Settle plugin " + installed.getPluginName() + " failed:", e);
                FileUtil.recursiveDelete(rootDir);
            } finally {
                // Runs on both paths; zipFile is still null here when opening the APK threw.
                FileUtil.safeCloseZipFile(zipFile);
            }
        }
    }

    /**
	 * <p/>
	 * 解析meta文件。遍历meta目录下全部XML配置文件进行解析和加载。
	 *
	 * @param installed
	 */
	private void parseMetaFile(PluginDetailInfo installed) {
        File metaDir = fileHelper.getInstalledPluginMetaDir(installed);

		if (metaDir.exists()) {
			// 遍历全部xml文件
			File[] files = metaDir.listFiles();
            // listFiles returns null when the path is not a readable directory; both that and an
            // empty folder end the parse without calling any parser.
            if (files == null || files.length == 0) {
                return;
            }

			// 不同的解析器解析不同的xml，解析器由addMetaFileParser注册
			for (MetaFileParser parser : metaFileParsers) {
				// 遍历全部的xml文件进行解析
				for (File file : files) {
					Logger.v(TAG, "Begin to parse meta file " + file.getName() + " by parser " + parser.name());
                    // Every parser sees every file, so two parsers and three XML files give six
                    // parse calls, each with the plugin name.
                    parser.parse(file.getAbsolutePath(), installed.getPluginName());
                }
            }
        }
    }

	/**
	 * <p/>
	 * 通过反射判断应用的主CPU ABI是否为64位。
	 *
	 * @return
	 */
	private boolean isUseArm64() {
        boolean is_use = true;

        try {
			// 获取ApplicationInfo的primaryCpuAbi字段
            Class applicationInfoClazz = Class.forName(ApplicationInfo.class.getName());
            // primaryCpuAbi is a hidden ApplicationInfo field, so it is read by reflection; any
            // failure falls back to the 32-bit filter.
            Field primaryCpuAbiField = applicationInfoClazz.getDeclaredField("primaryCpuAbi");
            primaryCpuAbiField.setAccessible(true);

			// 判断CPU类型
			String abi = (String) primaryCpuAbiField.get(application.getApplicationInfo());
            // A null ABI, or any value not starting with arm64 such as armeabi-v7a or x86, selects
            // the 32-bit filter.
            Logger.d(TAG, "Get primary CPU abi: " + abi);

			// 为64位
			is_use = (abi != null && abi.startsWith("arm64"));
        } catch (Exception e) {
            Logger.d(TAG, "Get primary CPU abi failed, use default");
            // The initial true is always replaced, either by the ABI check or by false here.
            is_use = false;
        }

		return is_use;
    }
}
