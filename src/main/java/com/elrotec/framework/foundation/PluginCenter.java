/*
 * Brings plugin files into the running app and keeps them current on disk. load works on a
 * background thread. It first trims the installed directory to one file per plugin name. It then
 * gathers candidates from raw resources, an assets index, the pending directory and the installed
 * directory, and applies the uninstall and install operations chosen by PluginVersionArbitrator.
 * On the UI thread it reads the installed files into activatedPlugins, injects their resources and
 * an instrumentation hook, and has PluginSettler build class loaders that are handed to every
 * observer. commitPendingPlugin stages a newer plugin file in the pending directory for the next
 * load.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.res.Resources;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.hack.AndroidHack;
import com.elrotec.framework.hack.InstrumentationHook;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.framework.utils.ThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * activatedPlugins is empty until load reaches its UI-thread step, and the same map instance is
 * shared with the settler, so the map's contents decide what gets settled and what
 * getInstalledPluginStream can open.
 */
class PluginCenter {

    // 优化后的DEX文件的后缀
    private static final String DEX_FILES_SUFFIX = ".dex";

    private static final String TAG = "PluginCenter";

    private static final String TEMP_PENDING_FILES_SUFFIX = ".tmppd";

    // 观察者列表
    private final List<PluginObserver> observers = new ArrayList<>();

    // 上下文
    private Application application = null;

    // 已激活的插件
    private final HashMap<String, PluginDetailInfo> activatedPlugins = new HashMap<>();

    // 文件操作类
    private PluginFileHelper fileHelper = null;

    // 插件处理类
    private PluginSettler settler = null;

    // 插件版本仲裁类（用于判断最终安装哪些插件）
    private final PluginVersionArbitrator arbitrator = new PluginVersionArbitrator();

    // 是否检查内置插件的存在性
    private boolean checkBuildInPluginExistence;

    PluginCenter(Application application) {
        this.application = application;
        fileHelper = new PluginFileHelper(application);
        // The settler receives the same activatedPlugins map, which parsePluginResources fills
        // before settlePluginFiles is called.
        settler = new PluginSettler(activatedPlugins, fileHelper, application);
        // Only an explicit Boolean.TRUE enables the check; a missing (null) or false value adds
        // raw and asset entries without opening them.
        Boolean configValue = (Boolean) CustomizedConfig.getInstance().getConfig(ConfigType.CheckBuildInPluginExistence);
        checkBuildInPluginExistence = (configValue != null && configValue.equals(Boolean.TRUE));
    }

    /**
     * Observers are notified while activatePlugins runs, so one added after that point never
     * learns about loaders that were already activated.
     */
    void addObserver(PluginObserver observer) {
        observers.add(observer);
    }

    void addMetaFileParser(MetaFileParser parser) {
        settler.addMetaFileParser(parser);
    }

    // 执行插件框架加载工作
    void load(final PluginLoadListener listener) {
        // 在后台线程清理并安装插件
        ThreadUtil.runOnNewBackgroundThread(new Runnable() {
            // Cleaning must come before installing: the installed directory is later read into a
            // map keyed by plugin name, and two files with the same name would overwrite each
            // other there.
            @Override
            public void run() {
                // 清理多余的插件文件
                cleanRedundantPlugins(fileHelper.getInstalledPluginDir());

                // 安装插件
                installPlugins();

                // The remaining steps run in a fixed order: resources are injected, then class
                // loaders are settled, and only the settle callback reaches
                // listener.onLoadFinished.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 解析插件资源（在UI线程执行）
                        parsePluginResources();

                        // 处理插件文件
                        settler.settlePluginFiles(new PluginSettler.OnSettleListener() {
                            // Observers get the class loaders before the dex permissions change
                            // and before the caller is told loading finished.
                            @Override
                            public void onSettled(List<PluginClassLoader> classloaderList) {
                                // 激活插件
                                activatePlugins(classloaderList);

                                // 去掉优化后DEX文件对其他用户的可读权限
                                changeOptimizedDexPermission();

                                // 通知上层加载成功
                                listener.onLoadFinished();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * HashMap.values() is a live view, so the returned collection reflects later changes to
     * activatedPlugins.
     */
    Collection<PluginDetailInfo> getActivatedPluginInfo() {
        return activatedPlugins.values();
    }

    /**
     * The file is checked against the activated version only, not against what is already pending;
     * the arbitrator settles pending entries on the next load.
     */
    void commitPendingPlugin(File pluginFile, CommitListener listener) {
        // A null result means the file name is not a valid plugin name; the file is then deleted
        // and the listener is told false.
        PluginDetailInfo info = PluginDetailInfo.fetch(pluginFile.getName(), true);
        if (info == null) {
            boolean result = pluginFile.delete();
            Logger.i(TAG, "Commit plugin failed, name is invalid: " + pluginFile.getName() + ", delete plugin: " + result);
            notifyCommitResult(listener, false);
        } else {
            PluginDetailInfo activated = activatedPlugins.get(info.getPluginName());
            // This is an identity comparison. When judgeLatestVersion returns the activated
            // instance itself, the candidate is not newer, so it is deleted rather than staged.
            if (activated != null && activated == activated.judgeLatestVersion(info)) {
                boolean result = pluginFile.delete();
                Logger.i(TAG, "No need commit, plugin version is older than the activated one: " + pluginFile.getName() + ", delete plugin: " + result);
                notifyCommitResult(listener, false);
            } else {
                // The commit only moves the file; the new version takes effect when the next load
                // runs the arbitrator.
                commitPlugin(pluginFile, info, listener);
            }
        }
    }

    void status() {
        Logger.d(TAG, "Plugin center status begin to output");
        for (PluginDetailInfo detail : activatedPlugins.values()) {
            Logger.d(TAG, "Activated: " + detail.toInfo());
        }
        Logger.d(TAG, "Plugin center status end output");
    }

    /**
     * The listener may be null; in that case the result is dropped.
     */
    private void notifyCommitResult(CommitListener listener, boolean success) {
        if (listener != null) {
            listener.onResult(success);
        }
    }

    // 执行文件提交
    private void commitPlugin(File pluginFile, PluginDetailInfo detailInfo, final CommitListener listener) {
        // The target name is the plugin's full name, so a later pending-directory scan can parse
        // it again with PluginDetailInfo.fetch.
        File pendingFile = fileHelper.getPendingPluginFileByFullName(detailInfo.getFullName());
        // The move happens asynchronously, and the listener is reported the move's result, not a
        // synchronous value.
        FileUtil.safeAsyncMove(pluginFile, pendingFile, new FileUtil.MoveListener() {
            @Override
            public void onMove(boolean result) {
                notifyCommitResult(listener, result);
            }
        });
    }

    /**
     * 清理多余的插件文件，只保留最新的插件
     */
    private void cleanRedundantPlugins(File dir) {
        // For each plugin name, the map holds the newest entry seen so far while the directory
        // listing is walked.
        Map<String, PluginDetailInfo> infos = new HashMap<String, PluginDetailInfo>();
        File[] files = dir.listFiles();
        for (File file : files) {
            PluginDetailInfo info = PluginDetailInfo.fetch(file.getName(), true);
            if (info != null) {
                PluginDetailInfo existed = infos.get(info.getPluginName());
                if (existed != null) {
                    // Deletion is by raw-name prefix, so companion files such as the raw name plus
                    // ".dex" are removed together with the losing plugin file.
                    if (existed == existed.judgeLatestVersion(info)) {
                        FileUtil.deleteFilesWithPrefix(dir, info.getRawName());
                        Logger.v(TAG, "Clean redundant plugin: " + info.getRawName() + ", remain: " + existed.getRawName());
                        // The existing entry stays in the map; the newer file that just replaced
                        // it is recorded by the put below.
                        continue;
                    } else {
                        FileUtil.deleteFilesWithPrefix(dir, existed.getRawName());
                        Logger.v(TAG, "Clean redundant plugin: " + existed.getRawName() + ", remain: " + info.getRawName());
                    }
                }
                infos.put(info.getPluginName(), info);
            }
        }
    }

    /**
     * 安装・卸载插件
     */
    private void installPlugins() {
        // 获取所有数据源
        List<PluginDetailInfo> rawInfos = new ArrayList<PluginDetailInfo>();
        // Four sources are read: raw and assets are lists, pending is a list, and installed is a
        // map keyed by plugin name.
        getAllRawPluginInfos(rawInfos);
        List<PluginDetailInfo> assetsInfos = new ArrayList<PluginDetailInfo>();
        getAllAssetsPluginInfos(assetsInfos);
        List<PluginDetailInfo> pending = new ArrayList<PluginDetailInfo>();
        HashMap<String, PluginDetailInfo> installed = new HashMap<String, PluginDetailInfo>();
        getAllPluginInfos(fileHelper.getPendingPluginDir(), pending);
        getAllPluginInfos(fileHelper.getInstalledPluginDir(), installed);
        Logger.i(TAG, "Begin to install plugin, get " + rawInfos.size() + " plugin(s) from raw, " +
                assetsInfos.size() + " plugin(s) from assets, " +
                pending.size() + " plugin(s) from pending, " +
                installed.size() + " plugin(s) from installed");


        // 设置所有数据源并进行仲裁
        arbitrator.setDataSource(rawInfos, assetsInfos, pending, installed);
        // Each operation names a latest entry to install and, when needUninstall is set, an origin
        // entry whose files are deleted first.
        Collection<PluginInstallOperation> ops = arbitrator.arbitratePluginOperation();
        for (PluginInstallOperation op : ops) {
            // 首先判断是否需要进行卸载
            if (op.needUninstall) {
                // Uninstalling matches files by plugin name, so it must run before the new file is
                // written; otherwise the fresh copy would be deleted too.
                uninstall(op.origin.getPluginName());
            }

            // 然后进行安装
            if (op.fromRaw()) {
                // Raw resources are looked up by raw name because resource identifiers carry no
                // file extension, while the assets and pending sources use the full file name.
                installRawPlugin(op.latest.getRawName());
            } else if (op.fromAssets()) {
                installAssetPlugin(op.latest.getFullName());
            } else {
                installPendingPlugin(op.latest.getFullName());
            }
        }
    }

    /**
     * 修改最终加载的DEX文件的权限，去掉其他用户的可读权限
     */
    private void changeOptimizedDexPermission() {
        // Runs after activation, on the raw name plus ".dex" in the installed directory for each
        // activated plugin.
        String baseDir = fileHelper.getInstalledPluginDir().getAbsolutePath();
        for (PluginDetailInfo info : activatedPlugins.values()) {
            FileUtil.removeFileOtherReadPermission(baseDir, info.getRawName() + DEX_FILES_SUFFIX);
        }
    }

    /**
     * 解析所有的资源
     */
    private void parsePluginResources() {
        File dir = fileHelper.getInstalledPluginDir();
        // This is where activatedPlugins gets filled, from every parseable file name in the
        // installed directory; entries with the same plugin name overwrite each other.
        getAllPluginInfos(dir, activatedPlugins);
        List<String> apkPaths = new ArrayList<String>();
        for (PluginDetailInfo info : activatedPlugins.values()) {
            // Each path is the installed directory plus the full name, for example dir + "/" +
            // fullName.
            apkPaths.add(dir.getAbsolutePath() + "/" + info.getFullName());
        }
        MixedResources.inject(application, apkPaths);
        // The hook is injected only after the resources are merged; a failure here is logged and
        // does not stop loading.
        injectInstrument();
    }

    /**
     * 激活插件
     */
    private void activatePlugins(List<PluginClassLoader> classloaderList) {
        // Each loader goes to every observer before the activation is logged.
        for (PluginClassLoader clsLoader : classloaderList) {
            notifyObserver(clsLoader);
            Logger.i(TAG, "Activate the plugin: " + clsLoader.pluginDetailInfo.toInfo());
        }
    }

    /**
     * 卸载相关插件文件
     */
    private void uninstall(final String pluginName) {
        // Example for pluginName "foo": "foo_2.apk" has its last "_" at index 3, which equals the
        // name length, so it matches. "foo_bar_2.apk" has its last "_" at index 7, so a plugin
        // named "foo_bar" is left alone.
        File dir = fileHelper.getInstalledPluginDir();
        FileUtil.deleteFilesWithRule(dir, new FileUtil.FileNameMatchRule() {
            @Override
            public boolean match(String fileName) {
                boolean matched = false;
                if (fileName.startsWith(pluginName + "_")) {
                    int pos = fileName.lastIndexOf("_");
                    if (pluginName.length() == pos) {
                        matched = true;
                    }
                }
                return matched;
            }
        });
    }

    /**
     * 从pending中安装插件文件
     */
    private void installPendingPlugin(String fullName) {
        File dir = fileHelper.getPendingPluginDir();
        File originFile = new File(dir, fullName);
        File installedFile = fileHelper.getInstalledPluginFileByFullName(fullName);
        // The file is renamed rather than copied. When renameTo returns false, the file stays in
        // the pending directory and the failure is only logged.
        boolean result = originFile.renameTo(installedFile);
        Logger.i(TAG, "Install pending plugin finished: " + installedFile.getName() + ", result: " + result);
    }

    /**
     * 从assets文件夹下安装插件文件
     */
    private void installAssetPlugin(String assetName) {
        InputStream is = null;
        OutputStream os = null;
        File file = null;
        try {
            is = application.getAssets().open(assetName);
            // The installed file takes the asset's full name, so the next installed-directory scan
            // parses the same name.
            file = fileHelper.getInstalledPluginFileByFullName(assetName);
            os = new FileOutputStream(file);
            FileUtil.copyStream(is, os);
        } catch (IOException e) {
            Logger.e(TAG, "Install asset plugin failed, io error");
            // a partly copied plugin must not stay installed
            if (file != null) {
                // file is still null when opening the asset failed, in which case no copy was
                // started.
                FileUtil.recursiveDelete(file);
            }
        } finally {
            FileUtil.safeCloseStream(is);
            FileUtil.safeCloseStream(os);
        }
    }

    /**
     * 从res文件夹下安装插件文件
     */
    private void installRawPlugin(String rawName) {
        InputStream is = null;
        OutputStream os = null;
        File file = null;
        try {
            Resources resources = application.getResources();
            String pkgName = application.getPackageName();
            is = resources.openRawResource(
                    resources.getIdentifier(rawName, "raw", pkgName));
            // The installed file path is derived from the raw name, not from a full file name.
            file = fileHelper.getInstalledPluginFileByRawName(rawName);
            os = new FileOutputStream(file);
            FileUtil.copyStream(is, os);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so Java requires it to be caught
            // first.
            Logger.e(TAG, "Install raw plugin failed, file not found");
        } catch (IOException e) {
            Logger.e(TAG, "Install raw plugin failed, io error");
            // a partly copied plugin must not stay installed
            if (file != null) {
                FileUtil.recursiveDelete(file);
            }
        } catch (Resources.NotFoundException e) {
            // getIdentifier returns 0 for an unknown name, and openRawResource then throws this
            // unchecked Resources.NotFoundException.
            Logger.e(TAG, "Install raw plugin failed, res not found");
        } finally {
            FileUtil.safeCloseStream(is);
            FileUtil.safeCloseStream(os);
        }
    }

    /**
     * 检查插件在asset文件夹下是否存在
     */
    private boolean checkAssetsPluginExistence(String assetName) {
        InputStream is = null;
        try {
            is = application.getAssets().open(assetName);
            // Opening the asset successfully counts as proof that it exists; the stream is closed
            // in finally.
            return true;
        } catch (IOException e) {
            Logger.i(TAG,"Asset plugin file is not existed: " + assetName);
            return false;
        }  finally {
            FileUtil.safeCloseStream(is);
        }
    }

    /**
     *检查插件在raw文件夹下是否存在
     */
    private boolean checkRawPluginExistence(String rawName) {
        InputStream is = null;
        try {
            Resources resources = application.getResources();
            String pkgName = application.getPackageName();
            is = resources.openRawResource(
                    resources.getIdentifier(rawName, "raw", pkgName));
            // Presence is judged by whether the resource opens; an unknown name fails through a
            // zero identifier.
            return true;
        } catch (Resources.NotFoundException e) {
            Logger.i(TAG,"Raw plugin file is not existed: " + rawName);
            return false;
        } finally {
            FileUtil.safeCloseStream(is);
        }
    }

    /**
     * 获取全部assets文件
     */
    private void getAllAssetsPluginInfos(List<PluginDetailInfo> infos) {
        InputStream is = null;
        try {
            is = application.getAssets().open("odin_plugin_addressing");
            // The index asset holds one plugin name per line, trimmed before parsing. If the index
            // is missing, an IOException is logged and the list stays empty.
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            for ( ; ; ) {
                String line = r.readLine();
                if (line == null) {
                    break;
                }
                // Index entries are parsed with false, as raw field names are, while directory
                // scans pass true.
                PluginDetailInfo info = PluginDetailInfo.fetch(line.trim(), false);
                if (info != null) {
                    // When the check is off, each entry that parses is added without opening its
                    // asset.
                    if (!checkBuildInPluginExistence || checkAssetsPluginExistence(info.getFullName())) {
                        infos.add(info);
                        Logger.v(TAG, "Get plugin name from assets index file: " + info.getRawName());
                    }
                }
            }
        } catch (IOException e) {
            Logger.v(TAG, "Cannot read assets index file");
        } finally {
            FileUtil.safeCloseStream(is);
        }
    }

    /**
     * 获取全部raw文件
     */
    private void getAllRawPluginInfos(List<PluginDetailInfo> infos) {
        ClassLoader appClassloader = application.getClassLoader();
        // A configured package name takes precedence; an empty one falls back to the app's own
        // package.
        String packageName = (String) CustomizedConfig.getInstance().getConfig(ConfigType.PackageNameForRawPlugin);
        if (StringUtil.isEmpty(packageName)) {
            packageName = application.getPackageName();
        }
        // For package p the class loaded is "p.R$raw", and each of its public field names is
        // treated as a raw resource name.
        String rawClassName = packageName + ".R$raw";
        try {
            Class<?> rawClass = appClassloader.loadClass(rawClassName);
            Field[] fields = rawClass.getFields();
            for (int count = 0; count < fields.length; count++) {
                PluginDetailInfo info = PluginDetailInfo.fetch(fields[count].getName(), false);
                if (info != null) {
                    if (!checkBuildInPluginExistence || checkRawPluginExistence(info.getRawName())) {
                        infos.add(info);
                        Logger.v(TAG, "Get plugin from raw: " + info.getRawName());
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // If the class is missing, the list stays empty and no raw plugins are offered to the
            // arbitrator.
            Logger.e(TAG, "Get raw info failed:", e);
        }
    }

    /**
     * 获取文件夹下全部PluginDetailInfo
     */
    private void getAllPluginInfos(File dir, List<PluginDetailInfo> infos) {
        // Every parseable name is added, duplicates included, so several versions of one plugin
        // can appear.
        File[] files = dir.listFiles();
        for (File file : files) {
            PluginDetailInfo info = PluginDetailInfo.fetch(file.getName(), true);
            if (info != null) {
                infos.add(info);
            }
        }
    }

    /**
     * 获取文件夹下全部PluginDetailInfo
     */
    private void getAllPluginInfos(File dir, HashMap<String, PluginDetailInfo> infos) {
        // Entries are keyed by plugin name, so when a directory holds duplicates, the one listed
        // last wins.
        File[] files = dir.listFiles();
        for (File file : files) {
            PluginDetailInfo info = PluginDetailInfo.fetch(file.getName(), true);
            if (info != null) {
                infos.put(info.getPluginName(), info);
            }
        }
    }

    /**
     * 通知观察者插件数据，配置更新
     */
    private void notifyObserver(PluginClassLoader clsLoader) {
        // Observers are called in registration order on the calling thread.
        for (PluginObserver observer : observers) {
            observer.onPluginInstalled(clsLoader);
        }
    }

    /**
     * 注入拓展Instrument
     */
    private void injectInstrument() {
        try {
            AndroidHack.injectInstrumentationHook(new InstrumentationHook(
                    AndroidHack.getInstrumentation(), application.getBaseContext(), application));
        } catch (Exception e) {
            // Any exception is caught, so plugins still load, only without the instrumentation
            // hook.
            Logger.e(TAG, "Inject instrument failed:", e);
        }
    }

    /**
     * 获得插件文件的inputstream
     */
    InputStream getInstalledPluginStream(PluginInfo pluginInfo) {
        // Returns null for a null info or name, for a plugin that is not activated, for a missing
        // file, or when opening fails; the caller closes any stream it gets.
        InputStream inputStream = null;
        if (pluginInfo != null && pluginInfo.name != null) {
            PluginDetailInfo pluginDetailInfo = activatedPlugins.get(pluginInfo.name);
            if (pluginDetailInfo != null) {
                File pluginFile = fileHelper.getInstalledPluginFileByFullName(pluginDetailInfo.getFullName());
                if (pluginFile.exists()) {
                    try {
                        inputStream = new FileInputStream(pluginFile);
                    }catch (FileNotFoundException e) {
                        inputStream = null;
                    }
                }
            }
        }
        return inputStream;
    }

    // 观察者接口
    interface PluginObserver {
        /**
         * Called once per settled class loader during activation.
         */
        void onPluginInstalled(PluginClassLoader clsLoader);
    }

    // 提交监听接口
    interface CommitListener {
        /**
         * Gets true only when the move into the pending directory succeeds; an invalid name or a
         * plugin that is not newer gives false.
         */
        void onResult(boolean success);
    }
}
