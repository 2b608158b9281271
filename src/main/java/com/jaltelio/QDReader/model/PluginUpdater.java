/*
 * Reads the plugin list from an XML file under the settings data path and decides, per plugin,
 * whether to prompt the user. parseUpdateList turns each plugin element into a PluginInfo.
 * checkPlugin looks the package up: when it is absent, checkPlugin shows the download dialog with
 * the description. When needsUpdate reports a newer listed version, it shows the dialog with
 * updateDescription. Otherwise it returns true. The dialog's buttons are DownloadClickListener and
 * CancelClickListener.
 */
package com.jaltelio.QDReader.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C128373.R;
import com.jaltelio.QDReader.util.AppSettings;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PluginUpdater {
	/**
	 * Returns an empty list when the file is missing or cannot be parsed. One catch wraps the
	 * whole loop, so a failure on, say, the third element keeps the first two entries and drops
	 * the rest.
	 */
	public static ArrayList parseUpdateList(BaseApplication app) {
		String path = String.valueOf(app.getSettingsHelper().getDataPath()) + "/QDReaderAndroidUpdateNew.xml";
		ArrayList list = new ArrayList();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			factory.setExpandEntityReferences(false);
			try {
				// Turns off loading of external general and parameter entities during parsing.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持该特性时忽略
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(fis);
			
			// getElementsByTagName searches all descendants of the root, so plugin elements at any
			// depth are included, in document order.
			NodeList nodeList = doc.getDocumentElement().getElementsByTagName("plugin");
			for (int i = 0, j = nodeList.getLength(); i < j; ++i) {
				Element item = (Element) nodeList.item(i);
				
				PluginInfo bean = new PluginInfo();
				// The four numeric attributes go through Integer.parseInt, so a non-numeric value
				// throws and ends the loop through the outer catch.
				bean.pluginId = Integer.parseInt(item.getAttribute("pluginId"));
				bean.packageName = item.getAttribute("package");
				bean.apk = item.getAttribute("apk");
				bean.className = item.getAttribute("className");
				bean.name = item.getAttribute("name");
				bean.flag = Integer.parseInt(item.getAttribute("flag"));
				bean.versionCode = Integer.parseInt(item.getAttribute("versionCode"));
				bean.versionName = item.getAttribute("versionName");
				bean.title = item.getAttribute("title");
				bean.description = item.getAttribute("description");
				bean.updateDescription = item.getAttribute("updateDescription");
				bean.minVersionCode = Integer.parseInt(item.getAttribute("minVersionCode"));
				// With app.versionCode 120, a plugin with minVersionCode 100 is kept and one with
				// 130 is skipped.
				if (bean.minVersionCode <= app.versionCode) {
					list.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every exit path, including after a parse failure.
			AppSettings.close(fis);
		}
		return list;
	}

	/**
	 * PackageManager.getPackageInfo throws when the package is not installed. Here that exception
	 * is caught, so callers receive null and treat it as not installed.
	 */
	public static PackageInfo getPackageInfo2(Context ctx, String packageName, int flags) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = ctx.getPackageManager().getPackageInfo(packageName, flags);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo;
	}
	
	/**
	 * Returns true only when the package is installed, the network is available, and
	 * bean.versionCode exceeds the installed versionCode. Listed 15 against installed 12 gives
	 * true; 12 against 12 gives false.
	 */
	public static boolean needsUpdate(Context ctx, PluginInfo bean) {
		boolean flag = false;
		String packageName = bean.packageName;
		int flags = bean.flag;
		if (getPackageInfo2(ctx, packageName, flags) != null && com.jaltelio.QDReader.download.NetworkUtil.isNetworkAvailable(ctx)) {
			int versionCode = bean.versionCode;
			packageName = bean.packageName;
			// -1 remains if the scan finds no matching package, so any listed versionCode of 0 or
			// more then counts as newer.
			int versionCode2 = -1;
			List installedPackages = ctx.getPackageManager().getInstalledPackages(0);
			for (int i = 0, j = installedPackages.size(); i < j; ++i) {
				PackageInfo info = (PackageInfo) installedPackages.get(i);
				if (info.packageName.equals(packageName)) {
					versionCode2 = info.versionCode;
					break;
				}
			}
			if (versionCode > versionCode2) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Skips the dialog for a null or finishing activity. The positive button hands apk and
	 * pluginId to DownloadClickListener; the negative button only cancels.
	 */
	private static void showDownloadDialog(BaseActivity activity, int pluginId, String apk, String title, String message) {
		if (activity != null && !activity.isFinishing()) {
			(new AlertDialog.Builder(activity))
				.setTitle(title)
				.setIcon(R.drawable.icon)
				.setMessage(message)
				.setPositiveButton(activity.getResources().getString(R.string.xiazai), new DownloadClickListener(apk, activity, pluginId))
				.setNegativeButton(activity.getResources().getString(R.string.quxiao), new CancelClickListener()).show();
		}
	}
	
	/**
	 * A null bean returns false with no dialog. Both dialog branches also return false, so only an
	 * installed, up-to-date plugin yields true.
	 */
	public static boolean checkPlugin(BaseActivity activity, PluginInfo bean) {
		boolean result = false;
		if (bean != null) {
			if (getPackageInfo2((Context) activity, bean.packageName, bean.flag) == null) {
				showDownloadDialog(activity, bean.pluginId, bean.apk, bean.title, bean.description);
			} else if (needsUpdate((Context) activity, bean)) {
				showDownloadDialog(activity, bean.pluginId, bean.apk, bean.title, bean.updateDescription);
			} else {
				result = true;
			}
		}
		return result;
	}
}
