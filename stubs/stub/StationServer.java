// Stand-in for the station server that can't be had: answers the app's web API, ICY radio streams,
// station playlists, pictures and media files for station-one.example and station-two.example,
// in-process on 127.0.0.1, reached through the JVM's http.proxyHost/http.proxyPort.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StationServer {
	private static final int METAINT = 1024;
	private static StationServer shared;

	private final StationData data = new StationData();
	private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
	private final HttpServer server;

	/** Starts the stub once per JVM and routes the JVM's plain-HTTP traffic to it. */
	public static synchronized StationServer shared() {
		if (shared == null) {
			try {
				shared = new StationServer();
			} catch (IOException e) {
				throw new IllegalStateException("stub server did not start", e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(shared.port()));
		}
		return shared;
	}

	private StationServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "station-stub");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Every station's flux_mp3 URL, both hosts. */
	public List<String> streamUrls() {
		List<String> out = new ArrayList<>();
		for (StationData.Station s : data.stations) out.add(s.flux());
		return out;
	}

	/** "Artist - Song" that the station's stream announces now, or null for an unknown URL. */
	public String nowPlaying(String fluxUrl) {
		StationData.Station s = data.station(fluxUrl);
		if (s == null) return null;
		StationData.Track t = s.current();
		return t.artist + " - " + t.title;
	}

	/** Cover URL that station playlists give for that artist, or null. */
	public String coverOf(String artist) {
		for (StationData.Station s : data.stations)
			for (StationData.Track t : s.tracks) if (t.artist.equals(artist)) return t.cover;
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = String.valueOf(ex.getRequestURI().getHost());
			host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getRawPath();
			List<String> seg = new ArrayList<>();
			for (String p : path.substring(1).split("/", -1)) seg.add(URLDecoder.decode(p, StandardCharsets.UTF_8));
			if (!host.equals(StationData.ONE) && !host.equals(StationData.TWO)) {
				send(ex, 404, "text/plain", "unknown host".getBytes(StandardCharsets.UTF_8));
			} else if (seg.get(0).equals("api") && seg.size() > 1) {
				String json = data.api(host, seg.subList(1, seg.size()), form(ex));
				if (json == null) send(ex, 404, "application/json; charset=UTF-8", "{\"error\":{\"message\":\"Not found\"}}".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			} else if (seg.get(0).equals("media") && seg.size() == 2 && !seg.get(1).isEmpty()) {
				send(ex, 200, "image/png", pictures.computeIfAbsent(seg.get(1), StationServer::png));
			} else if (seg.get(0).equals("files") && seg.size() == 2 && !seg.get(1).isEmpty()) {
				send(ex, 200, "audio/mpeg", new byte[4096]);
			} else if (seg.get(0).equals("radio") && seg.size() == 3 && seg.get(2).equals("playlist.json") && station(host, seg.get(1)) != null) {
				send(ex, 200, "application/json; charset=UTF-8", playlist(station(host, seg.get(1))).getBytes(StandardCharsets.UTF_8));
			} else if (seg.get(0).equals("stream") && seg.size() == 2 && station(host, seg.get(1)) != null) {
				stream(ex, station(host, seg.get(1)));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private StationData.Station station(String host, String id) {
		for (StationData.Station s : data.stations) if (s.host.equals(host) && String.valueOf(s.id).equals(id)) return s;
		return null;
	}

	/** The station's playlist, starting with the track on air now. */
	private static String playlist(StationData.Station s) {
		List<Object> out = new ArrayList<>();
		int now = s.indexAt(System.currentTimeMillis());
		for (int i = 0; i < s.tracks.size(); i++) out.add(s.tracks.get((now + i) % s.tracks.size()).json());
		return Json.write(out);
	}

	/** ICY stream: with "Icy-MetaData: 1", two blocks of METAINT audio bytes + a StreamTitle block; else plain bytes. */
	private static void stream(HttpExchange ex, StationData.Station s) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
		ex.getResponseHeaders().set("icy-name", s.title);
		if (!"1".equals(String.valueOf(ex.getRequestHeaders().getFirst("Icy-MetaData")).trim())) {
			byte[] audio = new byte[4096];
			ex.sendResponseHeaders(200, audio.length);
			ex.getResponseBody().write(audio);
			return;
		}
		StationData.Track t = s.current();
		byte[] title = ("StreamTitle='" + t.artist + " - " + t.title + "';").getBytes(StandardCharsets.UTF_8);
		int blocks = (title.length + 15) / 16;
		byte[] one = new byte[METAINT + 1 + blocks * 16];
		one[METAINT] = (byte) blocks;
		System.arraycopy(title, 0, one, METAINT + 1, title.length);
		ex.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
		// A live ICY station streams without a declared length until the client disconnects, but
		// this stub declares a fixed length of two metadata intervals and then ends the response.
		// The audio bytes are all zero, not MPEG frames.
		ex.sendResponseHeaders(200, 2L * one.length);
		OutputStream out = ex.getResponseBody();
		out.write(one);
		out.flush();
		out.write(one);
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			if (part.isEmpty()) continue;
			int eq = part.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
			form.put(k, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	/** A 64x64 PNG of one colour derived from the name. */
	private static byte[] png(String name) {
		int rgb = (name.hashCode() * 0x9E3779B1) >>> 8 | 0x202020;
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}
}
