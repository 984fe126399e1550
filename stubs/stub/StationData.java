// Stand-in for the station server (web API, streams, pictures): its small data set and in-memory state,
// and the API logic answering each path (lists, items, search, top ten, history, posts).
package stub;

import static stub.Json.obj;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class StationData {
	static final String ONE = "station-one.example", TWO = "station-two.example";
	static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static final class Track {
		final String artist, title, cover;
		Track(String host, String artist, String title) {
			this.artist = artist;
			this.title = title;
			this.cover = "http://" + host + "/media/cover-" + java.text.Normalizer.normalize(artist, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-") + ".png";
		}
		Map<String, Object> json() { return obj("artist", artist, "title", title, "cover", cover); }
	}

	static final class Station {
		final int id;
		final String host, title, subtitle, playlistId;
		final List<Track> tracks = new ArrayList<>();
		Station(String host, int id, String title, String subtitle, String playlistId, String tracks) {
			this.host = host; this.id = id; this.title = title; this.subtitle = subtitle; this.playlistId = playlistId;
			for (String t : tracks.split(";")) this.tracks.add(new Track(host, t.split("\\|")[0], t.split("\\|")[1]));
		}
		String flux() { return "http://" + host + "/stream/" + id; }
		int indexAt(long millis) { return (int) ((millis / 120000 + id) % tracks.size()); }
		Track current() { return tracks.get(indexAt(System.currentTimeMillis())); }
		Map<String, Object> json() {
			return obj("id", id, "title", title, "subtitle", subtitle, "flux_mp3", flux(), "file", "radio" + id + ".png",
					"playlist", "http://" + host + "/radio/" + id + "/playlist.json", "playlist_id", playlistId,
					"type", "radio", "category", "webradio");
		}
	}

	final List<Station> stations = new ArrayList<>();
	private final List<Map<String, Object>> items = new ArrayList<>();
	private final List<Map<String, Object>> emissions = new ArrayList<>();
	private final Map<String, String[]> users = new LinkedHashMap<>(); // email -> {id, username, password}
	private final Set<String> newsletter = new HashSet<>();
	private final Set<String> participations = new HashSet<>(); // "<contest id>/<email>"

	StationData() {
		stations.add(new Station(TWO, 21, "Station Two Jazz", "Le jazz jour et nuit", "201",
				"Lena Marsh|Blue Harbour;The Quiet Keys|Midnight Steps;Oscar Vale Trio|Copper Moon;Nadia Brook|Slow Rain;Elio Ferrand|Late Train"));
		stations.add(new Station(TWO, 22, "Station Two Soul", "Soul & funk", "202",
				"Maya Sol|Golden Hour;The Velvet Lines|Hold On Tight;Junior Haze|Sweet Signal;Clara Moss|Open Door;Ruben Gale|Sunday Light"));
		stations.add(new Station(TWO, 23, "Station Two Groove", "Groove non-stop", "203",
				"Funk Unit 9|Slide Away;Dina Rey|Bounce Back;The Brass Corner|Street Parade;Koji Lane|Night Drive"));
		stations.add(new Station(ONE, 11, "Station One Pop", "Les tubes du moment", "101",
				"Ava Lune|Paper Hearts;Nova Park|Summer Lines;The Bright Kids|Run Together;Sami Rowe|Glass City;Iris Kane|Call Me Back"));
		stations.add(new Station(ONE, 12, "Station One Rock", "Rock sans filtre", "102",
				"Stone Ferry|Loud Roads;The Rust Hounds|Engine Heart;Mara Vex|Wild Fire;Broken Compass|North Line"));
		stations.add(new Station(ONE, 13, "Station One Classics", "Chansons d'hier", "103",
				"Léo Marchand|Les Jours Heureux;Sylvie Arnaud|Chanson d'été;Paul Devaux|Le Vieux Port;Anne Roussel|Toujours là;Marc Olivier|Rue des Lilas"));

		LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
		item(101, "news", "culture", "Festival d'été : la programmation", "Trois jours de concerts en plein air", "<p>Le festival revient avec <b>vingt artistes</b> et une scène jazz.</p>", now.minusDays(1), null);
		item(102, "news", "musique", "Nouvel album pour Lena Marsh", "Sortie le mois prochain", "<p>Dix titres enregistrés en live, \"sans retouche\".</p>", now.minusDays(3), null);
		item(103, "news", "societe", "La radio fête ses 20 ans", "Une journée spéciale à l'antenne", "<p>Invités, archives et surprises toute la journée.</p>", now.minusDays(6), null);
		item(111, "son", "interview", "Interview : Maya Sol", "Rencontre en studio", "<p>Maya Sol parle de sa tournée.</p>", now.minusDays(2), null, "Interview intégrale", "maya-sol-interview");
		item(112, "son", "live", "Session live : The Quiet Keys", "Trois titres en acoustique", "<p>Une session enregistrée dans nos studios.</p>", now.minusDays(4), null, "Midnight Steps (live)", "quiet-keys-1", "Blue Night (live)", "quiet-keys-2");
		item(113, "son", "podcast", "Podcast : histoire du jazz", "Épisode 1", "<p>Des clubs de la Nouvelle-Orléans aux festivals.</p>", now.minusDays(8), null, "Épisode 1", "histoire-jazz-1");
		item(121, "video", "clip", "Clip : Dina Rey - Bounce Back", "En exclusivité", "<p>Le nouveau clip tourné en ville.</p>", now.minusDays(1), null, "Bounce Back (clip)", "dina-rey-clip");
		item(122, "video", "live", "Vidéo : concert au studio", "The Brass Corner en live", "<p>Le concert complet en vidéo.</p>", now.minusDays(5), null, "Street Parade", "brass-corner-1", "Final", "brass-corner-2");
		item(123, "video", "coulisses", "Dans les coulisses de la matinale", "Un réveil en musique", "<p>Une journée avec l'équipe du matin.</p>", now.minusDays(9), null, "Reportage", "coulisses-matinale");
		item(131, "concours", "places", "Gagnez vos places pour le festival", "2 pass 3 jours à gagner", "<p>Remplissez le formulaire pour participer.</p>", now.minusDays(2), null);
		item(132, "concours", "cadeaux", "Un vinyle dédicacé à gagner", "Tirage au sort vendredi", "<p>Le vinyle de Lena Marsh, signé.</p>", now.minusDays(4), null);
		item(133, "concours", "voyage", "Un week-end à la mer", "Pour deux personnes", "<p>Hôtel et concert inclus.</p>", now.minusDays(7), null);
		item(141, "agenda", "concert", "Concert au parc", "Gratuit, dès 18h", "<p>Les artistes de la station en plein air.</p>", now.minusDays(1), now.plusDays(2).withHour(18).withMinute(0));
		item(142, "agenda", "soiree", "Soirée jazz club", "Avec Oscar Vale Trio", "<p>Réservation conseillée.</p>", now.minusDays(2), now.plusDays(10).withHour(21).withMinute(0));
		item(143, "agenda", "salon", "Salon du disque", "Vinyles et raretés", "<p>Plus de cinquante exposants.</p>", now.minusDays(3), now.plusDays(30).withHour(10).withMinute(0));
		comment(101, "Julie", "Vivement cet été !", now.minusHours(20));
		comment(101, "Marc", "Super programmation.", now.minusHours(5));
		comment(111, "Sam", "Très belle interview.", now.minusDays(1));
		comment(131, "Nina", "Je tente ma chance !", now.minusDays(1));
		comment(131, "Paul", "Trop bien.", now.minusHours(30));
		comment(131, "Léa", "Merci la radio !", now.minusHours(3));
		comment(141, "Tom", "J'y serai.", now.minusHours(12));

		emission("La Matinale", "<b>Du lundi au vendredi</b> : infos, météo et musique", "06:00", "emission1.png");
		emission("Midi Jazz", "<b>Chaque jour</b> : les classiques du jazz", "12:00", "emission2.png");
		emission("Drive Soul", "<b>En semaine</b> : soul et funk pour rentrer", "17:00", "emission3.png");
		emission("Nuit Groove", "<b>Tous les soirs</b> : mix sans interruption", "22:00", "emission4.png");

		users.put("demo@station-two.example", new String[] {"1", "demo", "demo123"});
	}

	private void item(int id, String type, String category, String title, String subtitle, String text,
			LocalDateTime updated, LocalDateTime start, String... media) {
		List<Object> detail = new ArrayList<>();
		for (int i = 0; i < media.length; i += 2)
			detail.add(obj("title", media[i], "file", "http://" + TWO + "/files/" + media[i + 1] + ".mp3"));
		items.add(obj("id", id, "type", type, "category", category, "title", title, "subtitle", subtitle, "text", text,
				"picture", type + id + ".png", "media_url", "http://" + TWO + "/media/", "updated_at", SECONDS.format(updated),
				"start_date", SECONDS.format(start != null ? start : updated), "comments", new ArrayList<Object>(), "detail_media", detail));
	}

	@SuppressWarnings("unchecked")
	private void comment(int id, String name, String text, LocalDateTime when) {
		((List<Object>) find(id).get("comments")).add(obj("name", name, "comment", text, "date", MINUTES.format(when)));
	}

	private void emission(String title, String subtitle, String hour, String picture) {
		emissions.add(obj("title", title, "subtitle", subtitle, "start_hour", hour, "picture", picture));
	}

	private Map<String, Object> find(int id) {
		for (Map<String, Object> it : items) if (((Integer) it.get("id")) == id) return it;
		return null;
	}

	Station station(String fluxUrl) {
		for (Station s : stations) if (s.flux().equals(fluxUrl)) return s;
		return null;
	}

	private static Map<String, Object> list(String host, List<?> content) {
		return obj("media_url", "http://" + host + "/media/", "content", content);
	}

	private static Map<String, Object> error(String message) {
		return obj("error", obj("message", message));
	}

	private static int num(String s) {
		try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
	}

	private static String field(Map<String, String> form, String name) {
		String v = form.get(name);
		return v == null ? "" : v.trim();
	}

	/** Answers GET/POST under /api/; seg holds the decoded path segments after "api/". Returns JSON text, or null for 404. */
	synchronized String api(String host, List<String> seg, Map<String, String> form) {
		Object reply = route(host, seg, form);
		return reply == null ? null : Json.write(reply);
	}

	private Object route(String host, List<String> seg, Map<String, String> form) {
		String head = seg.get(0);
		boolean two = TWO.equals(host);
		List<Map<String, Object>> mine = two ? items : Collections.<Map<String, Object>>emptyList();
		if (seg.size() == 1) {
			switch (head) {
				case "webradio": {
					List<Object> out = new ArrayList<>();
					for (Station s : stations) if (s.host.equals(host)) out.add(s.json());
					return list(host, out);
				}
				case "news": case "son": case "video": case "concours": case "agenda": {
					List<Object> out = new ArrayList<>();
					for (Map<String, Object> it : mine) if (head.equals(it.get("type"))) out.add(it);
					return list(host, out);
				}
				case "emission": return list(host, two ? emissions : Collections.emptyList());
				case "login": return login(form);
				case "register": return register(form);
				case "newsletter": return newsletter(form);
				default: return null;
			}
		}
		if (seg.size() == 2) {
			switch (head) {
				case "playlist": return "10".equals(seg.get(1)) ? topTen(host, mine) : null;
				case "search": return search(host, mine, seg.get(1));
				case "comment_post": return commentPost(num(seg.get(1)), form);
				case "concours_post": return contestPost(num(seg.get(1)), form);
				default: return null;
			}
		}
		if (seg.size() == 3) {
			for (Map<String, Object> it : mine)
				if (it.get("type").equals(head) && it.get("category").equals(seg.get(1)) && it.get("id").equals(num(seg.get(2))))
					return obj("content", it);
			return null;
		}
		if (seg.size() == 4 && head.equals("history")) return history(host, seg.get(1), seg.get(2), seg.get(3));
		return null;
	}

	private Object topTen(String host, List<Map<String, Object>> mine) {
		List<Map<String, Object>> sorted = new ArrayList<>(mine);
		sorted.sort(Comparator.comparing((Map<String, Object> it) -> -((List<?>) it.get("comments")).size())
				.thenComparing(it -> (Integer) it.get("id")));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> it : sorted.subList(0, Math.min(10, sorted.size())))
			out.add(obj("id", it.get("id"), "type", it.get("type"), "category", it.get("category"), "title", it.get("title"),
					"subtitle", it.get("subtitle"), "file", it.get("picture")));
		return list(host, out);
	}

	private Object search(String host, List<Map<String, Object>> mine, String key) {
		String k = key.trim().toLowerCase(Locale.ROOT);
		List<Object> out = new ArrayList<>();
		if (!k.isEmpty())
			for (Map<String, Object> it : mine)
				for (String f : new String[] {"title", "subtitle", "text"})
					if (((String) it.get(f)).toLowerCase(Locale.ROOT).contains(k)) { out.add(it); break; }
		return list(host, out);
	}

	private Object history(String host, String playlistId, String date, String hourText) {
		LocalDate day;
		int hour = num(hourText);
		try { day = LocalDate.parse(date); } catch (RuntimeException e) { return error("Date invalide : " + date); }
		if (hour < 0 || hour > 23) return error("Heure invalide : " + hourText);
		List<Object> out = new ArrayList<>();
		for (Station s : stations) {
			if (!s.playlistId.equals(playlistId)) continue;
			long now = System.currentTimeMillis();
			for (int minute = 48; minute >= 0; minute -= 12) { // one track every 12 minutes, latest first
				LocalDateTime at = day.atTime(hour, minute);
				long millis = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
				if (millis > now) continue;
				Track t = s.tracks.get(s.indexAt(millis));
				out.add(obj("artist", t.artist, "title", t.title, "hour", String.format("%02d:%02d", hour, minute), "date", day.toString()));
			}
		}
		return list(host, out);
	}

	private Object login(Map<String, String> form) {
		String[] u = users.get(field(form, "email").toLowerCase(Locale.ROOT));
		if (u == null || !u[2].equals(form.getOrDefault("password", "")))
			return obj("0", obj("error", obj("title", u == null ? "Adresse e-mail inconnue." : "Mot de passe incorrect.")));
		return obj("user", u[0]);
	}

	private Object register(Map<String, String> form) {
		String name = field(form, "username"), email = field(form, "email").toLowerCase(Locale.ROOT), pass = form.getOrDefault("password", "");
		if (name.isEmpty() || email.isEmpty() || pass.isEmpty()) return error("Tous les champs sont obligatoires.");
		if (!email.contains("@")) return error("Adresse e-mail invalide.");
		if (users.containsKey(email)) return error("Cette adresse e-mail est déjà utilisée.");
		users.put(email, new String[] {String.valueOf(users.size() + 1), name, pass});
		return obj("content", "Votre compte a été créé.");
	}

	private Object newsletter(Map<String, String> form) {
		String email = field(form, "email").toLowerCase(Locale.ROOT);
		if (!email.contains("@")) return error("Adresse e-mail invalide.");
		if (!newsletter.add(email)) return error("Cette adresse est déjà inscrite à la newsletter.");
		return obj("content", "Merci, votre inscription à la newsletter est enregistrée.");
	}

	@SuppressWarnings("unchecked")
	private Object commentPost(int id, Map<String, String> form) {
		Map<String, Object> it = find(id);
		if (it == null) return error("Article introuvable.");
		String text = field(form, "comment"), email = field(form, "email").toLowerCase(Locale.ROOT);
		if (text.isEmpty()) return error("<p>Le commentaire est <b>vide</b>.</p>");
		String[] u = users.get(email);
		String name = u != null ? u[1] : email.isEmpty() ? "Anonyme" : email.split("@")[0];
		((List<Object>) it.get("comments")).add(obj("name", name, "comment", text, "date", MINUTES.format(LocalDateTime.now())));
		return obj("content", "Votre commentaire a été publié.");
	}

	private Object contestPost(int id, Map<String, String> form) {
		Map<String, Object> it = find(id);
		if (it == null || !"concours".equals(it.get("type"))) return error("Concours introuvable.");
		for (String f : new String[] {"email", "firstname", "lastname", "telephone", "postalcode", "year", "month", "day", "city", "address"})
			if (field(form, f).isEmpty()) return error("Champ obligatoire manquant : " + f);
		if (!participations.add(id + "/" + field(form, "email").toLowerCase(Locale.ROOT)))
			return error("Vous participez déjà à ce concours.");
		return obj("content", "Votre participation est enregistrée. Bonne chance !");
	}
}
