// Stand-in for the hybrid frame's app server (com.valvabex.hybridframe_support: ManifestController,
// OverController, DownLoadManager), which also serves the cashier H5 app that
// com.nortetix.pay.union.PAUnionCashier installs and updates: the app list, each app's manifest
// (newest, and per installed version with the increment from it), and the full and incremental zips
// with their md5.list, all built from the seed's "hybridApps"; part of InsurerServer.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class HybridRoutes {
	/** The host segment (system property hybridframe.host); hybridframe.properties puts urlbase at apps, the list at apps/applist.json. */
	static final String SEGMENT = "hf";
	static final String BASE = "apps/";
	static final String LIST = "applist.json";

	private HybridRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put(SEGMENT + "/**", HybridRoutes::answer);
	}

	/**
	 * LIST: [{appId, appName, appDescribe}]; APPID/manifest.mf: the newest manifest;
	 * APPID/VERSION/manifest.mf: the newest manifest with the increment from VERSION;
	 * APPID/VERSION/full.zip and APPID/VERSION/update-NEWEST.zip: the packages.
	 */
	private static Answer answer(Request r) throws Exception {
		if (!r.path.startsWith(BASE)) {
			return Answer.text(404, "no such path: " + r.path);
		}
		String path = r.path.substring(BASE.length());
		String[] parts = path.split("/");
		if (path.equals(LIST)) {
			JSONArray list = new JSONArray();
			JSONArray apps = InsurerServer.data().list("hybridApps");
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.optJSONObject(i);
				list.put(InsurerServer.object("appId", app.optString("appId"), "appName", app.optString("appName"),
						"appDescribe", app.optString("appDescribe")));
			}
			return new Answer(200, "text/plain; charset=UTF-8", list.toString().getBytes(StandardCharsets.UTF_8));
		}
		JSONObject app = app(parts[0]);
		if (app == null) {
			return Answer.text(404, "no such app: " + parts[0]);
		}
		JSONArray versions = app.optJSONArray("versions");
		String newest = versions.optJSONObject(versions.length() - 1).optString("version");
		if (parts.length == 2 && parts[1].equals("manifest.mf")) {
			return manifest(app, newest, null);
		}
		Map<String, String> from = parts.length == 3 ? files(app, parts[1]) : null;
		if (from == null) {
			return Answer.text(404, "no such version: " + path);
		}
		if (parts[2].equals("manifest.mf")) {
			return manifest(app, newest, parts[1]);
		}
		if (parts[2].equals("full.zip")) {
			return new Answer(200, "application/zip", zip(from, null));
		}
		if (parts[2].equals("update-" + newest + ".zip")) {
			return new Answer(200, "application/zip", zip(files(app, newest), from));
		}
		return Answer.text(404, "no such file: " + path);
	}

	private static JSONObject app(String appId) {
		JSONArray apps = InsurerServer.data().list("hybridApps");
		for (int i = 0; i < apps.length(); i++) {
			if (apps.optJSONObject(i).optString("appId").equals(appId)) {
				return apps.optJSONObject(i);
			}
		}
		return null;
	}

	/** The files of a version: those of the versions before it, changed and added to by its own; null if unknown. */
	private static Map<String, String> files(JSONObject app, String version) {
		Map<String, String> files = new TreeMap<String, String>();
		JSONArray versions = app.optJSONArray("versions");
		for (int i = 0; i < versions.length(); i++) {
			JSONObject one = versions.optJSONObject(i);
			JSONObject own = one.optJSONObject("files");
			for (Iterator<String> names = own.keys(); names.hasNext();) {
				String name = names.next();
				files.put(name, own.optString(name));
			}
			if (one.optString("version").equals(version)) {
				return files;
			}
		}
		return null;
	}

	/** The manifest of the newest version, with the increment from an installed one if given. */
	private static Answer manifest(JSONObject app, String newest, String installed) throws Exception {
		String base = InsurerServer.root() + SEGMENT + "/" + BASE + app.optString("appId") + "/";
		Map<String, String> files = files(app, newest);
		StringBuilder md5s = new StringBuilder();
		for (String line : md5List(files).split("\n")) {
			md5s.append(line.substring(line.indexOf('=') + 1));
		}
		String increaseUrl = "";
		String increaseMd5 = "";
		if (installed != null && !installed.equals(newest)) {
			increaseUrl = base + installed + "/update-" + newest + ".zip";
			increaseMd5 = md5(zip(files, files(app, installed)));
		}
		JSONObject manifest = InsurerServer.object("APPID", app.optString("appId"), "APPNAME", app.optString("appName"),
				"APPDESCRIBE", app.optString("appDescribe"), "MESSAGE", app.optString("message"),
				"FLAG_ONLINE", app.optInt("online", 1), "FLAG_COMPULSIVELYUPDATE", app.optInt("force"),
				"FLAG_UPDATEINSTART", app.optInt("updateInStart"), "FLAG_ONLYUPDATEINWIFI", app.optInt("anyNetwork", 1),
				"TIMESTAMP", app.optLong("timestamp"), "REQUIREDFRAMEVERSION", app.optLong("requiredFrameVersion"),
				"NEWEST_VERSION", newest, "NEWEST_ADD_MD5", md5(md5s.toString().getBytes(StandardCharsets.UTF_8)),
				"NEWEST_ZIPURL", base + newest + "/full.zip", "NEWEST_FULL_ZIPMD5", md5(zip(files, null)),
				"INCREASE_ZIPURL", increaseUrl, "INCREASE_ZIPMD5", increaseMd5);
		return new Answer(200, "text/plain; charset=UTF-8", manifest.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** "name=MD5" a line, in name order. */
	private static String md5List(Map<String, String> files) throws NoSuchAlgorithmException {
		StringBuilder list = new StringBuilder();
		for (Map.Entry<String, String> file : files.entrySet()) {
			list.append(file.getKey()).append('=').append(md5(file.getValue().getBytes(StandardCharsets.UTF_8))).append('\n');
		}
		return list.toString();
	}

	/** A zip of the files (only those that differ from the installed ones, if given) and md5.list of all. */
	private static byte[] zip(Map<String, String> files, Map<String, String> installed) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Map.Entry<String, String> file : files.entrySet()) {
				if (installed == null || !file.getValue().equals(installed.get(file.getKey()))) {
					put(zip, file.getKey(), file.getValue());
				}
			}
			put(zip, "md5.list", md5List(files));
		}
		return bytes.toByteArray();
	}

	private static void put(ZipOutputStream zip, String name, String text) throws IOException {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(0L); // the same content gives the same zip, so its MD5 holds between requests
		zip.putNextEntry(entry);
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	/** Upper-case hex MD5, as the frame's MD5Tools compares them. */
	static String md5(byte[] bytes) throws NoSuchAlgorithmException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}
}
