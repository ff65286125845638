/*
 * Keeps the phone's configuration file in step with the gateway. It exports device database data
 * plus BLE mesh keys to one JSON file, imports a downloaded file back into the mesh and database,
 * and keeps a snapshot copy for change detection. Exports land in the upload folder and downloads
 * are read from the download folder; saveConfigSnapshotFile copies either one into the snapshot
 * folder under the same file name. Gateway version queries are delayed through a Handler message
 * when the last query was under two minutes ago, and compareVersion opens a download dialog when
 * the gateway version differs from the stored local one.
 */
package com.zennolor.BleLight.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.json.ConfigSyncMeshStorage;
import com.zennolor.BleLight.ble.json.MeshStorage;
import com.zennolor.BleLight.comm.gateway_json.DBJsonConvert;
import com.zennolor.BleLight.comm.gateway_json.GatewayJsonBean;
import com.zennolor.BleLight.comm.gateway_json.GatewayJsonConvert;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.comm.request.entity.ConfigVerGetEntity;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;

import app.device.AppPrefs;
import app.device.StoragePaths;
import app.device.request.RequestBuilder;
import app.log.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.ByteUtils;
import util.FileUtil;

/**
 * 配置文件管理
 
 */
public enum ConfigFileManager {
	/**
	 * 单例
	 */
	INSTANCE;

	/** 下载就后文件名称*/
	public static final String CONFIG_DOWNLOAD_TXT = "download_%d.txt";
	/** 下载文件保存路径*/
	public static final String CONFIG_DOWNLOAD = "/download";
	/** 上传文件保存路径*/
	public static final String Config_UPLOAD = "/upload";
	/** 上传文件快照路径*/
	public static final String CONFIG_SnapShot = "/snapshot";
	/** 配置文件名称*/
	public static final String Config_FILE = "/shareSettingJson.txt";
	/** 固件升级文件路径*/
	public static final String FIRMWARE_FILE = "/firmware";
	/** Tag*/
	public static final String TAG = ConfigFileManager.class.getSimpleName();
	/** 无版本值（配置文件状态初始化）*/
	public static final int INVALID_VERSION = -1;

	/** 防抖动， 多次连续连接的时候需要删除掉1-2分钟内的查询请求，只响应最后一次的。*/
	private final Handler mHandler = new ConfigHandler();
	/** 导出配置文件时生成的组网信息。*/
	private MeshStorage meshStorage;
	/**
	 * This is the only message code ConfigHandler acts on; getConfigVer posts it delayed and
	 * cancelGetVerRequest removes it, so at most one delayed query is pending.
	 */
	private static final int MESSAGE_GET_VER = 1;


	/**
	 * 将配置文件格式的组网信息，转变为组网使用的MeshStorage。
	 */
	private MeshStorage fromConfigSyncStorage(ConfigSyncMeshStorage configSyncMeshStorage) {
		// Shared fields are copied by reference, and each key list is rebuilt from its first entry
		// only, with index, phase and bound key fixed at 0; an absent or empty list leaves that
		// MeshStorage field untouched.
		MeshStorage meshStorage = new MeshStorage();
		meshStorage.appMeshInfo = configSyncMeshStorage.appMeshInfo;
		meshStorage.nodes = configSyncMeshStorage.nodes;
		meshStorage.meshUUID = configSyncMeshStorage.meshUUID;
		meshStorage.provisionIndex= configSyncMeshStorage.provisionIndex;

		List<ConfigSyncMeshStorage.NetworkKey> configSyncMeshStorage_netKeys = configSyncMeshStorage.netKeys;
		if (configSyncMeshStorage_netKeys != null && configSyncMeshStorage_netKeys.size()!=0)
		{
			MeshStorage.NetworkKey netKey = new MeshStorage.NetworkKey();
			netKey.index = 0;
			netKey.phase =0;
			netKey.minSecurity ="secure";
			netKey.key = configSyncMeshStorage.netKeys.get(0).key;

			meshStorage.netKeys = new ArrayList<>();
			meshStorage.netKeys.add(netKey);
		}

		List<ConfigSyncMeshStorage.ApplicationKey> configSyncMeshStorage_appKeys = configSyncMeshStorage.appKeys;
		if (configSyncMeshStorage_appKeys != null && configSyncMeshStorage_appKeys.size()!=0)
		{
			meshStorage.appKeys = new ArrayList<>();

			MeshStorage.ApplicationKey appKey= new MeshStorage.ApplicationKey();
			appKey.index = 0;
			appKey.key = configSyncMeshStorage.appKeys.get(0).key;
			appKey.boundNetKey = 0;
			meshStorage.appKeys.add(appKey);
		}

		List<ConfigSyncMeshStorage.Provisioner> configSyncMeshStorage_provisioners = configSyncMeshStorage.provisioners;
		if (configSyncMeshStorage_provisioners != null && configSyncMeshStorage_provisioners.size()!=0)
		{
			meshStorage.provisioners = new ArrayList<>();

			MeshStorage.Provisioner provisioner = new MeshStorage.Provisioner();
			provisioner.UUID = configSyncMeshStorage.provisioners.get(0).UUID;
			meshStorage.provisioners.add(provisioner);
		}

		// The IV index is always written as eight hex zeros, "00000000", whatever the imported
		// file held.
		meshStorage.ivIndex = String.format("%08X",0 & 0XFFFFFFFF);

		return meshStorage;
	}

	/**
	 * Runs the version query against whichever activity is current when the message is delivered,
	 * not the one that was current when it was scheduled.
	 */
	private static class ConfigHandler extends Handler
	{
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESSAGE_GET_VER)
			{
				// 获取配置文件版本。
				Context context = BaseActivity.getCurrentContext();
				doGetConfigVer(context);
			}
		}
	}

	ConfigFileManager()
	{
		mHandler.removeMessages(MESSAGE_GET_VER);
	}

	/**
	 * 向网关请求配置文件版本，结果通知给界面并记录获取时间。
	 *
	 * @param context 界面上下文。
	 */
	private static void doGetConfigVer(Context context) {
		// The result listener parses the returned version string as an int, and any non-success
		// status maps to INVALID_VERSION (-1). The time is stored after both outcomes, so failed
		// queries also count toward the two-minute wait in getConfigVer.
		RequestBuilder request = new RequestBuilder(context);
		request.prepareConfigVerGet();
		request.setResultListener((status, result) -> {
			int version;
			if (status == CommStatus.SUCCESS) {
				version = Integer.parseInt(((ConfigVerGetEntity) result).ret.getVersion());
			} else {
				AppLog.debugToFile(TAG, "配置文件版本取得失败：" + status);
				version = INVALID_VERSION;
			}
			// Only a BaseActivity context receives the version; other contexts just get the
			// timestamp update.
			if (context instanceof BaseActivity) {
				((BaseActivity) context).onFileVersionReady(version);
			}
			AppPrefs.setVersionTimestamp(System.currentTimeMillis());
		});
		request.sendRequest();
	}

	/**
	 * 取消配置文件版本值获取的延时请求。
	 */
	public void cancelGetVerRequest() {
		mHandler.removeMessages(MESSAGE_GET_VER);
	}

	/**
	 * 快照文件不存在或需要强制更新时，重新导出配置文件并保存快照。
	 *
	 * @param context     界面上下文。
	 * @param forceUpdate true 强制更新快照
	 */
	public void checkSnapshotFile(Context context, boolean forceUpdate) {
		// Order matters: exportConfig writes the upload file first, and
		// saveConfigSnapshotFile(true) then copies that upload file into the snapshot folder.
		String filePath = getFileSnapshotDir(context) + Config_FILE;
		if (!new File(filePath).exists() || forceUpdate) {
			exportConfig(context, false);
			saveConfigSnapshotFile(context, true);
		}
	}

	/**
	 * 检查配置文件版本。
	 * @param context 界面上下文。
	 * @param newVersion 网关文件版本号。
	 * @return true（与手机版本一致）
	 */
	public boolean compareVersion(Context context, int newVersion) {
		// The lock state picks the dialog: when locked (edit mode) it shows the
		// confirm_to_synch_config_file text and downloads with download(false); when unlocked it
		// shows the standard download confirm dialog.
		boolean isEditMode = FileLockManager.INSTANCE.getLockState();

		int localVersion = AppPrefs.getLocalVersion();
		AppLog.debugToFile(TAG, String.format(Locale.getDefault(), "比较配置文件版本,gateway:%d,local:%d", newVersion, localVersion));

		// Any difference counts, whether older or newer; an INVALID_VERSION (-1) argument also
		// differs from any stored version other than -1 and opens a dialog.
		if (newVersion != localVersion) {
			// Any open dialog is closed first so the new one is not stacked on it.
			DialogManager.INSTANCE.forceCloseCurrentDialog();
			if (isEditMode) {
				// 如果不一致，等用户确定。
				String fwConfirmMsg = context.getString(R.string.confirm_to_synch_config_file);

				DialogManager.INSTANCE.showUndefineDialog(fwConfirmMsg, BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG, ()->{
					((BaseActivity) BaseActivity.getCurrentContext()).showLoading();
					ConfigFileSyncManager.INSTANCE.download(false);
				});
				
			} else {
				AppLog.debug("FILE_TAG",String.format("有配置文件需要更新：%s,%s",newVersion,localVersion));
				//显示确认对话框
				DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_CONFIG_FILE_DOWNLOAD_CONFIRM_DIALOG, this::startToDownLoad);
			}
			//有新版本文件，返回false
			return false;

		} else {
			//无新版本文件，返回true
			return true;
		}
	}


	/**
	 * 配置文件版本号检索。手机端只维定期获取配置文件版本。不能无限制获取。
	 */
	public void getConfigVer(boolean needResetTime ) {
		// Example: with the last query 30000 ms ago and needResetTime true, the delay is 120000 −
		// 30000 = 90000 ms (90 s). If needResetTime is false, the elapsed time is negative, or two
		// minutes have passed, the query runs at once.
		long cur = System.currentTimeMillis();
		// AppPrefs.getVersionTimestamp 记录了上次获取版本号的时间。
		int dur = (int)(cur - AppPrefs.getVersionTimestamp());
		// 距离上次获取不足2分钟时，延时获取。
		if ((dur >= 0 && dur < 120000L) && needResetTime) {
			//设定到2分钟后再发起请求：
			AppLog.debugToFile(TAG, (120000L - dur) / 1000 + "秒之后进行版本取得.");
			mHandler.removeMessages(MESSAGE_GET_VER);
			mHandler.sendEmptyMessageDelayed(MESSAGE_GET_VER, 120000L - dur);
		} else {
			doGetConfigVer(BaseActivity.getCurrentContext());
		}
	}


	/**
	 * 开始下载配置文件
	 */
	private void startToDownLoad() {
		((BaseActivity) BaseActivity.getCurrentContext()).showLoading();
		ConfigFileSyncManager.INSTANCE.download();
	}

	/**
	 * 获取文件上传路径
	 *
	 * @param context 界面上下文。
	 * @return 文件上传路径
	 */
	public File getFileUploadDir(Context context) {
		// Each folder getter creates its folder on first use, so callers can append Config_FILE
		// and open the path directly.
		File file = new File(StoragePaths.getRootPath(context) + Config_UPLOAD);
		if (!file.exists()) {
			file.mkdirs();
		}

		return file;
	}

	/**
	 * 获取文件下载路径
	 *
	 * @param context 界面上下文。
	 * @return 文件下载路径
	 */
	public File getFileDownloadDir(Context context) {
		File file = new File(StoragePaths.getRootPath(context) + CONFIG_DOWNLOAD);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取程序bin文件路径
	 *
	 * @param context 界面上下文。
	 * @return 程序bin文件路径
	 */
	public File getFileFirmware(Context context) {
		// The firmware folder comes from StoragePaths.getFirmwarePath rather than the root path
		// plus FIRMWARE_FILE.
		File file = new File(StoragePaths.getFirmwarePath(context, false) + "");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取文件快找路径
	 *
	 * @param context 界面上下文。
	 * @return 文件快找路径
	 */
	public File getFileSnapshotDir(Context context) {
		File file = new File(StoragePaths.getRootPath(context) + CONFIG_SnapShot);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取下载文件命名
	 *
	 * @param fileVer 版本号
	 * @return 下载文件命名
	 */
	@SuppressLint("DefaultLocale")
	public String getDownTxtName(int fileVer) {
		// Example: version 12 gives "download_12.txt".
		return String.format(CONFIG_DOWNLOAD_TXT, fileVer);
	}


	/**
	 * 导出配置文件
	 */
	public File exportConfig(Context context, boolean isSnapShot) {
		// The bean is built first; the logging block that follows swallows any exception, so a
		// logging failure never stops the file from being written.
		GatewayJsonBean jsonBean = getConfigBean(isSnapShot);

		try {
			AppLog.debugToFile("FILE_SYNC", "文件导出: fileVer=" + jsonBean.getFileVer() );
			AppLog.debugToFile("FILE_SYNC", "文件导出组网信息: " + BLEManager.INSTANCE.getMeshInfo().toString() );


			for (NodeInfo nodeInfo : BLEManager.INSTANCE.getMeshInfo().nodes) {
				AppLog.debugToFile("FILE_SYNC", "nodeInfo.meshAddress: " + nodeInfo.meshAddress);
				AppLog.debugToFile("FILE_SYNC", "nodeInfo.macAddress:  " + nodeInfo.macAddress );
				AppLog.debugToFile("FILE_SYNC", "nodeInfo.deviceUUID:  " + ByteUtils.bytesToHex(nodeInfo.deviceUUID ).toUpperCase());
				AppLog.debugToFile("FILE_SYNC", "nodeInfo.deviceKey: ******");
			}
		} catch (Exception e) {

		}

		// Returns the result of FileUtil.saveToFile for Config_FILE inside the upload folder.
		File configFileUploadDir = getFileUploadDir(context);

		//导出为JSON文件
		return exportConfigToJsonFile(configFileUploadDir, jsonBean);
	}

	/**
	 * Writes the compact Gson text of the bean under Config_FILE inside the given folder.
	 */
	private File exportConfigToJsonFile(File saveFile, GatewayJsonBean data) {
		// 保存到上传用文件夹
		return FileUtil.saveToFile(saveFile, Config_FILE, exportConfigToJsonFile(data));
	}

	/**
	 * 构建导出的配置文件的bean类
	 *
	 * @param isSnapShot true 快照
	 * @return GatewayJsonBean
	 */
	public GatewayJsonBean getConfigBean(boolean isSnapShot) {
		//网关数据库转NODE数据
		DBJsonConvert dbJsonConvert = new DBJsonConvert();
		GatewayJsonBean convertJsonBean = dbJsonConvert.saveToGWJsonFormDevDB();

		// Each export is stamped with AppPrefs.getNextVersion(), not the current local version.
		convertJsonBean.setFileVer(AppPrefs.getNextVersion());
		AppLog.debugToFile(TAG, "上传配置文件的版本：" + AppPrefs.getNextVersion());

		//export meshstrage
		BLEManager bleManager = BLEManager.INSTANCE;
		// Order: export the BLE mesh and store it, then merge in the DB nodes through
		// getMeshStorage(). toConfigSyncStorage reads the merged result.
		MeshStorage meshStorage = bleManager.exportBLEConfigJMeshStorage();

		setMeshStorage(meshStorage);

		//将 JMeshInfo和DB进行合并。
		meshStorage = bleManager.updateExportBLEConfigNodesMeshStorage(getMeshStorage());

		// The merged storage stays in the field after return, so getMeshStorage() afterwards
		// reflects the last export.
		setMeshStorage(meshStorage);

		// toConfigSyncStorage reads element 0 of provisioners, netKeys and appKeys, so the merged
		// storage needs at least one of each.
		convertJsonBean.setMeshStorage(toConfigSyncStorage(getMeshStorage()));

		return convertJsonBean;
	}

	/**
	 * 获取组网信息。
	 */
	public MeshStorage getMeshStorage() {
		return meshStorage;
	}

	/**
	 * 设置组网信息。
	 */
	public void setMeshStorage(MeshStorage meshStorage) {
		this.meshStorage = meshStorage;
	}

	/**
	 * 导入配置文件内容到数据库、组网
	 *
	 * @param context 界面上下文。
	 */
	public void importConfig(Context context) {
		// Steps: read the downloaded file, parse it, push its mesh data into BLEManager, write
		// device data to the database, notify listeners, then store the file version as local.
		// Because the version is stored last, an exception in any earlier step leaves the old
		// local version for the next compareVersion.
		Gson gsonBF = new GsonBuilder().setPrettyPrinting().create();

		String filePath = getFileDownloadDir(context) + Config_FILE;
		String mHeartDate = FileUtil.readFile(new File(filePath));
		AppLog.debug("ConfigFileManager", "ConfigFileManager import jsonData: " + mHeartDate);
 
		try {
			AppLog.debugToFile("FILE_SYNC", "文件导入-源文件: " + mHeartDate.length() );
			AppLog.debugToFile("FILE_SYNC", "文件导入-源文件 组网信息: " + BLEManager.INSTANCE.getMeshInfo().toString() );
		} catch (Exception e) {

		}

		//将JSON转数据库(使用最新的数据库JSON格式)
		GatewayJsonBean importJsonBean = gsonBF.fromJson(mHeartDate, GatewayJsonBean.class);

		//分离出组网信息和保存的内容不同单独分离出来。
		ConfigSyncMeshStorage meshStorage = importJsonBean.getMeshStorage();

		// Mesh keys arrive in the reduced ConfigSyncMeshStorage form; they are expanded back to
		// MeshStorage and serialized before being handed to BLEManager as JSON.
		MeshStorage importedMeshStorage = fromConfigSyncStorage(meshStorage);
		//将组网信息写入到组网内
		String meshJson = gsonBF.toJson(importedMeshStorage);

		BLEManager bleManager = BLEManager.INSTANCE;
		bleManager.importConfigJson(meshJson);

		// The mesh import runs before the database write, and listeners are notified only after
		// both.
		GatewayJsonConvert.saveToDBDevJosnFormGateway(importJsonBean);

		NotifyManager.INSTANCE.notifyChange();

		try {
			AppLog.debugToFile("FILE_SYNC", "文件导入-结果: fileVer=" + importJsonBean.getFileVer() );
			AppLog.debugToFile("FILE_SYNC", "文件导入-结果 组网信息: " + bleManager.getMeshInfo().toString() );


			for (NodeInfo nodeInfo : bleManager.getMeshInfo().nodes  ) {
				AppLog.debugToFile("FILE_SYNC", "nodeInfo.meshAddress: " + nodeInfo.meshAddress);
				AppLog.debugToFile("FILE_SYNC", "nodeInfo.macAddress:  " + nodeInfo.macAddress );
				AppLog.debugToFile("FILE_SYNC", "nodeInfo.deviceUUID:  " + ByteUtils.bytesToHex(nodeInfo.deviceUUID ).toUpperCase());
				AppLog.debugToFile("FILE_SYNC", "nodeInfo.deviceKey: ******");
			}
		} catch (Exception e) {}


		// Total database node count over the seven device lists; this count and the mesh node
		// count are only logged, never compared.
		int dbNodeSize = importJsonBean.getLightList().size() + importJsonBean.getRelaySWList().size ()
				+ importJsonBean.getRelayUTList ().size() + importJsonBean.getCurtainMotorList().size()
				+ importJsonBean.getSceneSWList().size() + importJsonBean.getPanelList ().size ()
				+ importJsonBean.getGWList().size();

		int meshNodeSize = bleManager.getMeshInfo().nodes.size();

		AppLog.debug(TAG,"meshNodeSize: " + meshNodeSize);
		AppLog.debug(TAG, "dbNodeSize: " + dbNodeSize);

		//刷新文件版本号
		AppPrefs.setLocalVersion( importJsonBean.getFileVer() );
	}

	/**
	 * 判断两JSON进行对比是否相同
	 *
	 * @param jsonSnapShot 已保存过快照的JSON内容
	 * @param jsonBase     当前JSON内容
	 * @return true 相同
	 */
	public boolean isEqual(GatewayJsonBean jsonSnapShot, GatewayJsonBean jsonBase) {
		//置空mesh数据 和 version
		jsonSnapShot.setMeshStorage(null);
		// Both beans are changed in place: mesh storage is cleared and the base's file version is
		// copied to the snapshot, so the next line leaves both holding it. Example: snapshot 5 and
		// base 7 become 7 and 7, so only device data decides the result.
		jsonBase.setMeshStorage(null);
		jsonSnapShot.setFileVer(jsonBase.getFileVer());
		jsonBase.setFileVer(jsonSnapShot.getFileVer());

		String snapShotJson = exportConfigToJsonFile(jsonSnapShot);
		String baseJson = exportConfigToJsonFile(jsonBase);

		// Besides identical JSON text, the mesh local address must match the one stored in
		// AppPrefs.
		boolean isEqual = snapShotJson.equals(baseJson) && (BLEManager.INSTANCE.getMeshInfo().localAddress == AppPrefs.getMeshLocalAddress ());

		if (!isEqual) {
			AppLog.debug(TAG, "jsonSnapShot: " + snapShotJson);
			AppLog.debug(TAG, "jsonBase: " + baseJson);
		}

		return isEqual;
	}

	/**
	 * 判断快照内容与当前JSON内容是否不同
	 *
	 * @param context 界面上下文。
	 * @param json     当前JSON内容
	 * @return true 不相同
	 */
	public boolean isEquals(Context context, GatewayJsonBean json) {
		// Reads the stored snapshot and returns the inverse of isEqual, so true means the current
		// data has changed since the snapshot was taken.
		Gson gsonBF = new GsonBuilder().setPrettyPrinting().create();
		String filePath = getFileSnapshotDir(context) + Config_FILE;
		String mHeartDate = FileUtil.readFile(new File(filePath));
		GatewayJsonBean jsonSnapShot = gsonBF.fromJson(mHeartDate, GatewayJsonBean.class);
		return !isEqual(jsonSnapShot, json);
	}


	/**
	 * 把相关信息对应Bean转换为JSON字符串
	 *
	 * @param mGatewayJsonBean 被导出的JSON内容
	 * @return JSON字符串
	 */
	private String exportConfigToJsonFile(GatewayJsonBean mGatewayJsonBean) {
		// A non-pretty Gson gives both sides of isEqual the same compact format, so only content
		// differences make the strings differ.
		Gson gson = new GsonBuilder().create();
		return gson.toJson(mGatewayJsonBean);
	}


	/**
	 * 保存配置文件快照
	 *
	 * @param context    c
	 * @param isSnapShot true 快照
	 */
	public void saveConfigSnapshotFile(Context context, boolean isSnapShot) {
		// With isSnapShot true the just-exported upload file is copied, and with false the
		// downloaded file; either one overwrites the snapshot. IO errors are printed and
		// swallowed, and the finally block closes whichever channels were opened.
		File fileSnapshot = new File(getFileSnapshotDir(context) + Config_FILE);
		File configFile;
		if (isSnapShot) {
			configFile = new File(getFileUploadDir(context) + Config_FILE);
		} else {
			configFile = new File(getFileDownloadDir(context) + Config_FILE);
		}

		FileChannel srcChannel = null;
		FileChannel dstChannel = null;
		try {
			srcChannel = new FileInputStream(configFile).getChannel();
			dstChannel = new FileOutputStream(fileSnapshot).getChannel();

			// Copies the whole source, from position 0 for its full size, into the snapshot file.
			dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (srcChannel != null) {
					srcChannel.close();
				}
				if (dstChannel != null) {
					dstChannel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将网关的相关信息(MeshStorage)，转变为配置文件的Mesjson字段。
	 * @param meshStorage 网关的相关信息。
	 * @return 配置文件格式的MeshJson。
	 */
	public ConfigSyncMeshStorage toConfigSyncStorage(MeshStorage meshStorage) {
		// Reverse of fromConfigSyncStorage: shared fields are copied by reference, but only the
		// first provisioner UUID, network key and application key are kept, which drops the index,
		// phase and binding data that import later resets to 0.
		ConfigSyncMeshStorage configSyncMeshStorage = new ConfigSyncMeshStorage();

		configSyncMeshStorage.appMeshInfo = meshStorage.appMeshInfo;
		configSyncMeshStorage.nodes = meshStorage.nodes;
		configSyncMeshStorage.provisionIndex = meshStorage.provisionIndex;
		configSyncMeshStorage.meshUUID = meshStorage.meshUUID;

		List<ConfigSyncMeshStorage.Provisioner> provisioners = new ArrayList<>();
		ConfigSyncMeshStorage.Provisioner provisioner = new ConfigSyncMeshStorage.Provisioner();
		provisioner.UUID = meshStorage.provisioners.get(0).UUID;

		provisioners.add(provisioner);
		configSyncMeshStorage.provisioners = provisioners ;

		List<ConfigSyncMeshStorage.NetworkKey> netKeys = new ArrayList<>();
		ConfigSyncMeshStorage.NetworkKey netKey = new ConfigSyncMeshStorage.NetworkKey();
		netKey.key = meshStorage.netKeys.get(0).key;
		netKeys.add(netKey);

		configSyncMeshStorage.netKeys =netKeys;

		List<ConfigSyncMeshStorage.ApplicationKey> appKeys = new ArrayList<>();
		ConfigSyncMeshStorage.ApplicationKey appKey = new ConfigSyncMeshStorage.ApplicationKey();
		appKey.key = meshStorage.appKeys.get(0).key;
		appKeys.add(appKey);

		configSyncMeshStorage.appKeys = appKeys;

		return configSyncMeshStorage;
	}
}
