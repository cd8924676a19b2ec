/*
 * Stands in for the app's cloud signal server, which can't be had here. A small working
 * replacement: an HTTP server on 127.0.0.1 that decodes requests with the app's own
 * ConfigCipher/PayloadCodec and answers from the devices it has registered and the points it holds.
 */
package com.selsalor.server;

import android.content.Context;

import com.selsalor.utils.config.ConfigCipher;
import com.selsalor.utils.config.PayloadCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CloudServer {
	private final Context context;
	private final List<double[]> points = new ArrayList<>(); // {lat, lon, level, status}; fixed after load
	private final Set<String> imeis = ConcurrentHashMap.newKeySet();
	private final Set<String> verCodes = ConcurrentHashMap.newKeySet();
	private HttpServer server;

	public CloudServer(Context context, File pointsCsv) throws IOException {
		this.context = context;
		List<String> lines = Files.readAllLines(pointsCsv.toPath(), StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.isEmpty() || (i == 0 && !Character.isDigit(line.charAt(0)) && line.charAt(0) != '-')) continue;
			String[] f = line.split(",");
			try {
				points.add(new double[] {Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
						Integer.parseInt(f[2].trim()), Integer.parseInt(f[3].trim())});
			} catch (RuntimeException e) {
				throw new IOException("Bad CSV line: " + line, e);
			}
		}
	}

	public synchronized int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(null);
		server.start();
		return server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String reply = null;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			int type = Integer.parseInt(param(ex.getRequestURI().getRawQuery(), "type"));
			if ("POST".equals(ex.getRequestMethod()) && (type == 50961 || type == 50963 || type == 50967)) {
				String text = ConfigCipher.decrypt(context, body);
				if (type == 50967) text = PayloadCodec.decode(text);
				JSONObject info = new JSONObject(text).getJSONObject("Phone_Info");
				String json = (type == 50961 ? register(info) : type == 50963 ? phoneInfo(info) : pointData(info)).toString();
				if (type == 50967) json = PayloadCodec.encode(json);
				reply = ConfigCipher.encrypt(context, json);
			}
		} catch (Exception e) {
			// bad type or body: answered 400 below
		}
		if (reply == null) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static String param(String query, String name) {
		if (query != null) for (String kv : query.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0 && kv.substring(0, i).equals(name)) return kv.substring(i + 1);
		}
		return "";
	}

	private static String str(JSONObject o, String key) {
		return o.isNull(key) ? "" : o.opt(key).toString();
	}

	private static JSONObject wrap(JSONObject info) throws Exception {
		return new JSONObject().put("Phone_Info", info);
	}

	private JSONObject register(JSONObject in) throws Exception {
		String imei = str(in, "IMEI");
		if (imei.isEmpty()) return wrap(new JSONObject().put("RetCode", 0).put("RetMsg", "No IMEI in the request."));
		imeis.add(imei);
		recordVer(in);
		return wrap(new JSONObject().put("RetCode", 1));
	}

	private void recordVer(JSONObject in) {
		String ver = str(in, "VerCode");
		if (!ver.isEmpty()) verCodes.add(ver);
	}

	private JSONObject phoneInfo(JSONObject in) throws Exception {
		recordVer(in);
		int n = points.size(), m = imeis.size();
		return wrap(new JSONObject().put("RetCode", 1).put("Phone_model_num", m).put("Phone_Rom_Num", verCodes.size())
				.put("LaLon_Num", n).put("RetMsg", "<b>" + n + "</b> signal points from <b>" + m + "</b> phones")
				.put("IsNeedAdv", 0).put("AdvType", 0));
	}

	private JSONObject pointData(JSONObject in) throws Exception {
		if (!imeis.contains(str(in, "IMEI")))
			return wrap(new JSONObject().put("RetCode", 0).put("RetMsg", "Device not registered."));
		double lat = in.getDouble("Latitude"), lon = in.getDouble("Lontitude");
		double dist = in.optDouble("Distance", 3000);
		int st = in.optInt("Status", 0), mask = in.optInt("DbmRange", 7);
		JSONArray arr = new JSONArray();
		for (double[] p : points) {
			boolean match = st == 1 ? p[3] == 1 : ((int) p[2] & mask) != 0;
			if (match && haversine(lat, lon, p[0], p[1]) <= dist)
				arr.put(new JSONObject().put("LATITUDE", p[0]).put("LONTITUDE", p[1]));
		}
		return wrap(new JSONObject().put("RetCode", 1)).put("ValueInfo", arr);
	}

	private static double haversine(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
