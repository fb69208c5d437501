// Stand-in for the app's backend (part of the local replacement server, see StandInServer):
// turns the stored records into the JSON shapes the app's models and listeners read
// (UserModel, User, Channel, ContentDetails, Comment, FeedModel, Dislike, Like, ...), and holds
// the small computations behind them (counts, date ranges, feeds, ads, placeholder images).
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static standin.Json.bool;
import static standin.Json.list;
import static standin.Json.map;
import static standin.Json.obj;
import static standin.Json.str;
import static standin.StandInServer.hasText;
import static standin.StandInServer.strs;

final class Views {
    /** The API base the app's models use for items and comments (APICtrl.API). */
    static final String API = "https://www.portal.example/~shared/do/api/mobile-app/";
    static final ZoneId ZONE = ZoneId.of("Europe/Rome");

    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    // ---------------------------------------------------------------- users

    String displayName(Map<String, Object> u) {
        String n = (str(u, "first_name", "") + " " + str(u, "last_name", "")).trim();
        if (n.isEmpty()) n = str(u, "nickname", "");
        if (n.isEmpty() && hasText(u.get("email"))) n = str(u, "email").split("@")[0];
        return n.isEmpty() ? "Utente " + str(u, "id") : n;
    }

    String avatarUrl(StandInServer.Call c, Map<String, Object> u) {
        return c.media(str(u, "avatar", "/media/seed/default-user.png"));
    }

    /** UserModel: the signed-in user's own profile (user/data/, user/me/, sign-in and sign-up). */
    Map<String, Object> me(StandInServer.Call c, Map<String, Object> u) {
        Map<String, Object> m = obj("id", str(u, "id"), "email", str(u, "email"), "phone", str(u, "phone"),
                "display_name", displayName(u), "name", displayName(u),
                "first_name", str(u, "first_name"), "last_name", str(u, "last_name"),
                "city", str(u, "city"), "zone", str(u, "zone"), "province", str(u, "province"), "street", str(u, "street"),
                "street_number", str(u, "street_number"), "number", str(u, "street_number"),
                "birth_date", str(u, "birth_date"), "gender", str(u, "gender"), "bio", str(u, "bio"),
                "avatar", avatarUrl(c, u), "avatar_id", str(u, "avatar_id"),
                "newsletter", bool(u, "newsletter"), "has_password", Store.hasPassword(u),
                "facebook", hasText(u.get("oauth_facebook")), "google", hasText(u.get("oauth_google")),
                "badges", badgeIds(u), "blocked_users", strs(u, "blocked").size(),
                "subscriptions", strs(u, "subscriptions").size(), "created", u.get("created"));
        // the profile form's privacy choices and the fields it can't change (account)
        m.putAll(obj("nickname", str(u, "nickname"), "show_last_name", !"false".equals(str(u, "show_last_name")),
                "show_year", "true".equals(str(u, "show_year")), "hide_zone", "true".equals(str(u, "hide_zone")),
                "read_only_fields", Arrays.asList("email")));

        m.put("type", str(u, "signup_type", hasText(u.get("email")) ? "e_mail" : "msisdn"));
        // the stored position, where the user has one
        if (u.get("lat") != null) m.put("gps", obj("latitude", String.valueOf(u.get("lat")), "longitude", String.valueOf(u.get("lon"))));
        return m;
    }

    private List<Object> badgeIds(Map<String, Object> u) {
        return new ArrayList<>(list(u.get("badges")));
    }

    /** User: an entry of the ignore list and of the users near me. */
    Map<String, Object> user(StandInServer.Call c, Map<String, Object> u) {
        return obj("id", str(u, "id"), "display_name", displayName(u), "name", displayName(u),
                "avatar", avatarUrl(c, u), "city", str(u, "city"));
    }

    /** CommentAuthor: a public profile (user/profile/). */
    Map<String, Object> author(StandInServer.Call c, Map<String, Object> u, Map<String, Object> viewer) {
        String id = str(u, "id");
        long comments = store.comments.values().stream().filter(cm -> id.equals(str(cm, "author")) && bool(cm, "visible")).count();
        long items = store.items.values().stream().filter(it -> id.equals(str(it, "author")) && "published".equals(str(it, "status", "published"))).count();
        long followers = store.users.values().stream().filter(o -> strs(o, "subscriptions").contains("user:" + id)).count();
        List<Object> badges = new ArrayList<>();
        for (Object b : list(store.seed.get("badges")))
            if (list(u.get("badges")).contains(str(map(b), "id"))) badges.add(badge(c, map(b), u));
        return obj("success", true, "id", id, "name", displayName(u), "display_name", displayName(u),
                "avatar", avatarUrl(c, u), "city", str(u, "city"), "bio", str(u, "bio"),
                "comments_count", comments, "contents_count", items, "followers", followers,
                "following", viewer != null && strs(viewer, "subscriptions").contains("user:" + id),
                "blocked", viewer != null && strs(viewer, "blocked").contains(id),
                "is_me", viewer != null && id.equals(str(viewer, "id")), "badges", badges, "created", u.get("created"));
    }

    Map<String, Object> avatar(String id) {
        for (Object a : list(store.seed.get("avatars"))) if (id.equals(str(map(a), "id"))) return map(a);
        return null;
    }

    Map<String, Object> avatarJson(StandInServer.Call c, Map<String, Object> a) {
        return obj("id", str(a, "id"), "url", c.media(str(a, "image")), "name", str(a, "name"));
    }

    Map<String, Object> badge(StandInServer.Call c, Map<String, Object> b, Map<String, Object> u) {
        return obj("id", str(b, "id"), "name", str(b, "name"), "category", str(b, "category"),
                "description", str(b, "description"), "image", c.media(str(b, "image")),
                "earned", u != null && list(u.get("badges")).contains(str(b, "id")));
    }

    Map<String, Object> userContent(StandInServer.Call c, Map<String, Object> it) {
        List<Object> images = list(it.get("images"));
        return obj("id", str(it, "id"), "type", str(it, "ugc_type", str(it, "kind")), "title", str(it, "title"),
                "status", str(it, "status", "published"), "date", it.get("date"),
                "image", images.isEmpty() ? null : c.media(String.valueOf(images.get(0))),
                "content_url", "item/get/?id=" + str(it, "id"));
    }

    // ---------------------------------------------------------------- channels, items, home

    Map<String, Object> channel(StandInServer.Call c, Map<String, Object> ch) {
        String id = str(ch, "id");
        boolean hasSubs = store.channels.values().stream().anyMatch(o -> id.equals(str(o, "parent")));
        long count = store.items.values().stream().filter(it -> id.equals(str(it, "channel")) && "published".equals(str(it, "status", "published"))).count();
        return obj("id", id, "title", str(ch, "title"), "name", str(ch, "title"), "description", str(ch, "description"),
                "color", str(ch, "color"), "image", c.media(str(ch, "image")), "parent_id", str(ch, "parent"),
                "type", str(ch, "type", "news"), "dossier", bool(ch, "dossier"), "featured", bool(ch, "featured"),
                "items_count", count,
                "sub_channels_url", hasSubs ? "channel/list/?parent=" + id : null,
                "content_url", str(ch, "content_url", "item/list/by_channel/?id=" + id));
    }

    /** ContentDetails: an item in a list. */
    Map<String, Object> details(StandInServer.Call c, Map<String, Object> it) {
        String id = str(it, "id");
        List<Object> images = new ArrayList<>();
        for (Object o : list(it.get("images"))) images.add(c.media(String.valueOf(o)));
        Map<String, Object> ch = store.channels.get(str(it, "channel", ""));
        Map<String, Object> au = store.users.get(str(it, "author", ""));
        Map<String, Object> m = obj("id", id, "title", str(it, "title"), "subtitle", str(it, "subtitle"),
                "summary", str(it, "subtitle", plain(str(it, "body", ""), 160)),
                "type", str(it, "kind", "news"), "category", str(it, "category"), "tags", list(it.get("tags")),
                "image", images.isEmpty() ? null : images.get(0), "images", images,
                "date", it.get("date"), "date_iso", iso(it.get("date")),
                "author", au == null ? obj("id", null, "name", str(it, "signature", "Redazione"))
                                     : obj("id", str(au, "id"), "name", displayName(au), "avatar", avatarUrl(c, au)),
                "channel", ch == null ? null : obj("id", str(ch, "id"), "title", str(ch, "title"), "color", str(ch, "color")),
                "channel_id", str(it, "channel"), "zone", str(it, "zone"), "address", str(it, "address"),
                "lat", it.get("lat"), "lon", it.get("lon"),
                "start", it.get("start"), "end", it.get("end"), "start_iso", iso(it.get("start")), "end_iso", iso(it.get("end")),
                "place", str(it, "place"), "price", it.get("price"),
                "comments", commentCount(id), "likes", likeCount(id), "reactions", reactionCount(id),
                "url", hasText(it.get("web_path")) ? "https://www.portal.example" + str(it, "web_path") : null,
                "domain", API, "content_id", id, "content_url", "item/get/?id=" + id);
        Object video = it.get("video");
        if (video instanceof Map) {
            Map<String, Object> v = map(video);
            m.put("video", obj("url", c.media(str(v, "url")), "thumbnail", c.media(str(v, "thumbnail")),
                    "duration", v.get("duration"), "vertical", bool(v, "vertical")));
        }
        return m;
    }

    /** ContentBody: the full article (item/get/). */
    Map<String, Object> body(StandInServer.Call c, Map<String, Object> it, Map<String, Object> viewer) {
        Map<String, Object> m = details(c, it);
        m.put("success", true);
        m.put("body", str(it, "body", ""));
        m.put("views", it.get("views"));
        m.put("status", str(it, "status", "published"));
        m.put("comments_enabled", !bool(it, "comments_closed"));
        m.put("liked", viewer != null && likedBy(viewer, str(it, "id")));
        m.put("reaction", reaction(str(it, "id"), viewer));
        m.put("related_url", "item/list/related/?id=" + str(it, "id"));
        // the item's own blocks: a table, a web embed, a tracking URL, a film's facts
        for (String k : List.of("table", "web", "track_url")) if (it.get(k) != null) m.put(k, Json.copy(it.get(k)));
        if (it.get("film") instanceof Map) {
            Map<String, Object> film = map(Json.copy(it.get("film")));
            film.put("cover", c.media(str(film, "cover")));
            film.put("trailer", c.media(str(film, "trailer")));
            m.put("film", film);
        }
        if ("event".equals(str(it, "kind"))) {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("d/M/yyyy HH:mm").withZone(ZONE);
            m.put("details", Arrays.asList(str(it, "place"), "Dal " + f.format(Instant.ofEpochSecond((long) Json.num(it, "start", 0)))
                    + " al " + f.format(Instant.ofEpochSecond((long) Json.num(it, "end", 0))), "Ingresso: " + it.get("price")));
        }
        // a premium item's text goes out encrypted, with a key the app doesn't have
        if (bool(it, "premium")) {
            m.put("premium", true);
            m.put("body", null);
            m.put("encrypted_body", encrypt(str(it, "body", "")));
        }
        return m;
    }

    private static final javax.crypto.SecretKey PREMIUM_KEY = premiumKey();

    private static javax.crypto.SecretKey premiumKey() {
        try {
            return javax.crypto.KeyGenerator.getInstance("AES").generateKey();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encrypt(String text) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, PREMIUM_KEY);
            ByteBuffer out = ByteBuffer.allocate(12 + text.getBytes(StandardCharsets.UTF_8).length + 16);
            out.put(cipher.getIV()).put(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return java.util.Base64.getEncoder().encodeToString(out.array());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    Map<String, Object> detailsPage(StandInServer.Call c, List<Map<String, Object>> items, int page, int total, int size) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> it : items) out.add(details(c, it));
        return obj("success", true, "page", page, "total", total, "has_more", (page + 1) * size < total, "objects", out);
    }

    /**
     * Home: a first block with the newest item not yet seen, one block per featured channel, the
     * newest video, then the latest items (10 per page of limit_latest). "read" holds the times (ms)
     * of earlier home loads and/or item ids already read: items newer than the last load are "new".
     */
    Map<String, Object> home(StandInServer.Call c, java.util.function.Predicate<Map<String, Object>> visible,
                             List<String> read, int limitLatest) {
        long lastVisit = 0;
        List<String> readIds = new ArrayList<>();
        for (String r : read) {
            if (r.matches("\\d{11,}")) lastVisit = Math.max(lastVisit, Long.parseLong(r) / 1000);
            else readIds.add(r);
        }
        final long since = lastVisit;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> it : store.items.values())
            if ("published".equals(str(it, "status", "published")) && visible.test(it)) all.add(it);
        all.sort((a, b) -> Double.compare(Json.num(b, "date", 0), Json.num(a, "date", 0)));
        List<Object> blocks = new ArrayList<>();
        List<String> used = new ArrayList<>();
        Map<String, Object> hero = null;
        for (Map<String, Object> it : all) if (!readIds.contains(str(it, "id"))) { hero = it; break; }
        if (hero == null && !all.isEmpty()) hero = all.get(0);
        if (hero != null) {
            blocks.add(block(c, "news-single-light", "In primo piano", null, List.of(hero), since));
            used.add(str(hero, "id"));
        }
        for (Map<String, Object> ch : store.channels.values()) {
            if (!bool(ch, "featured")) continue;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> it : all)
                if (items.size() < 3 && !used.contains(str(it, "id")) && inChannel(it, str(ch, "id"))) items.add(it);
            if (items.isEmpty()) continue;
            items.forEach(it -> used.add(str(it, "id")));
            blocks.add(block(c, "news-single-light", str(ch, "title"), str(ch, "id"), items, since));
        }
        for (Map<String, Object> it : all)
            if (it.get("video") instanceof Map && !used.contains(str(it, "id"))) {
                blocks.add(block(c, "video-single", "Video", null, List.of(it), since));
                used.add(str(it, "id"));
                break;
            }
        List<Map<String, Object>> latest = new ArrayList<>();
        int rest = 0;
        for (Map<String, Object> it : all)
            if (!used.contains(str(it, "id")) && rest++ < 10 * Math.max(1, limitLatest)) latest.add(it);
        if (!latest.isEmpty()) blocks.add(block(c, "news-single-light", "Ultime notizie", null, latest, since));
        long fresh = all.stream().filter(it -> Json.num(it, "date", 0) > since).count();
        return obj("success", true, "base_url", API, "new_items", since == 0 ? all.size() : fresh,
                "generated", StandInServer.now(), "pages", Math.max(1, (rest + 9) / 10), "blocks", blocks);
    }

    private boolean inChannel(Map<String, Object> it, String channelId) {
        String ch = str(it, "channel", "");
        return ch.equals(channelId) || channelId.equals(str(store.channels.getOrDefault(ch, Map.of()), "parent"));
    }

    private Map<String, Object> block(StandInServer.Call c, String type, String title, String channel,
                                      List<Map<String, Object>> items, long since) {
        List<Object> objects = new ArrayList<>();
        for (Map<String, Object> it : items) {
            Map<String, Object> d = details(c, it);
            d.put("is_new", since > 0 && Json.num(it, "date", 0) > since);
            objects.add(d);
        }
        return obj("type", type, "title", title, "channel_id", channel, "objects", objects);
    }

    /** Start/end (epoch s) of a range filter: today, tomorrow, weekend, week, month, all, or yyyy-MM-dd[,yyyy-MM-dd]. */
    long[] range(String range) {
        LocalDate today = LocalDate.now(ZONE);
        LocalDate from, to;
        switch (range.toLowerCase(Locale.ROOT)) {
            case "all": case "": case "tutti": case "sempre": return null;
            case "today": case "oggi": from = today; to = today.plusDays(1); break;
            case "tomorrow": case "domani": from = today.plusDays(1); to = today.plusDays(2); break;
            case "weekend": case "fine settimana": {
                LocalDate sat = today.getDayOfWeek() == DayOfWeek.SUNDAY ? today.minusDays(1) : today.with(DayOfWeek.SATURDAY);
                from = sat.isBefore(today) ? today : sat;
                to = sat.plusDays(2);
                break;
            }
            case "week": case "settimana": from = today; to = today.plusDays(7); break;
            case "month": case "mese": from = today; to = today.plusMonths(1); break;
            default:
                try {
                    String[] p = range.split(",");
                    from = LocalDate.parse(p[0].trim());
                    to = (p.length > 1 ? LocalDate.parse(p[1].trim()) : from).plusDays(1);
                } catch (RuntimeException e) {
                    return null;
                }
        }
        return new long[] {from.atStartOfDay(ZONE).toEpochSecond(), to.atStartOfDay(ZONE).toEpochSecond()};
    }

    String parentCategory(String category) {
        if (category == null) return null;
        for (Object group : map(store.seed.get("filters")).values())
            for (Object f : list(map(group).get("categories")))
                if (category.equals(str(map(f), "name"))) return str(map(f), "parent");
        return null;
    }

    /** FiltersGroup: {ranges:[{name,title}], categories:[{name,title,parent}]}. */
    Map<String, Object> filters(Map<String, Object> f) {
        Map<String, Object> out = map(Json.copy(f));
        out.put("success", true);
        return out;
    }

    // ---------------------------------------------------------------- comments

    long commentCount(String itemId) {
        return store.comments.values().stream().filter(cm -> itemId.equals(str(cm, "item")) && bool(cm, "visible")).count();
    }

    Map<String, Object> comment(StandInServer.Call c, Map<String, Object> cm, Map<String, Object> viewer) {
        Map<String, Object> au = store.users.get(str(cm, "author", ""));
        Map<String, Object> parent = hasText(cm.get("parent")) ? store.comments.get(str(cm, "parent")) : null;
        Map<String, Object> parentAuthor = parent == null ? null : store.users.get(str(parent, "author", ""));
        return obj("id", str(cm, "id"), "parent_id", hasText(cm.get("parent")) ? str(cm, "parent") : null,
                "content_id", str(cm, "item"), "domain", API, "body", str(cm, "body"),
                "author", au == null ? obj("id", null, "name", "Utente eliminato")
                                     : obj("id", str(au, "id"), "name", displayName(au), "avatar", avatarUrl(c, au)),
                "parent_author_name", parentAuthor == null ? null : displayName(parentAuthor),
                "date", cm.get("date"), "date_iso", iso(cm.get("date")), "edited", cm.get("edited") != null,
                "likes", strs(cm, "likes").size(), "liked", viewer != null && strs(cm, "likes").contains(str(viewer, "id")),
                "visible", bool(cm, "visible"), "mine", viewer != null && str(viewer, "id").equals(str(cm, "author")));
    }

    /** CommentsOptions (top level of comment/options/). */
    Map<String, Object> commentOptions(StandInServer.Call c, Map<String, Object> it, Map<String, Object> viewer) {
        boolean closed = bool(it, "comments_closed");
        return obj("success", true, "code", "OK",
                "description", closed ? "I commenti sono chiusi" : viewer == null ? "Accedi per commentare" : "",
                "id", str(it, "id"), "content_id", str(it, "id"), "domain", API,
                "enabled", !closed, "can_write", !closed, "login_required", viewer == null,
                "count", commentCount(str(it, "id")), "max_length", (long) Json.num(store.app, "comment_max_length", 1500));
    }

    /** False when the text holds a word the seed lists as banned: the comment then waits for moderation. */
    boolean acceptable(String text) {
        String t = text.toLowerCase(Locale.ROOT);
        for (Object w : list(store.app.get("banned_words"))) if (t.contains(String.valueOf(w).toLowerCase(Locale.ROOT))) return false;
        return text.length() <= Json.num(store.app, "comment_max_length", 1500);
    }

    // ---------------------------------------------------------------- likes, reactions

    boolean likedBy(Map<String, Object> u, String itemId) {
        for (Object o : list(u.get("likes"))) if (itemId.equals(str(map(o), "id"))) return true;
        return false;
    }

    int likeCount(String itemId) {
        int n = 0;
        for (Map<String, Object> u : store.users.values()) if (likedBy(u, itemId)) n++;
        return n;
    }

    /** Like (like/list/): the saved item with its state. */
    Map<String, Object> like(StandInServer.Call c, Map<String, Object> entry, Map<String, Object> u) {
        String id = str(entry, "id");
        Map<String, Object> it = store.items.get(id);
        Map<String, Object> m = obj("id", id, "domain", str(entry, "domain", API), "enabled", true,
                "count", likeCount(id), "date", entry.get("date"));
        if (it != null) m.put("content", details(c, it));
        if (it != null) m.put("title", str(it, "title"));
        return m;
    }

    /** Like state of one item for the viewer (like/get/, like/list/by_ids/). */
    Map<String, Object> likeState(StandInServer.Call c, String id, String domain, Map<String, Object> viewer) {
        return obj("id", id, "domain", domain == null ? API : domain,
                "enabled", viewer != null && likedBy(viewer, id), "count", likeCount(id), "exists", store.items.containsKey(id));
    }

    int reactionCount(String itemId) {
        int n = 0;
        for (Map<String, Object> u : store.users.values()) if (strs(u, "reactions").contains(itemId)) n++;
        return n;
    }

    /** Reaction: {reaction: the viewer reacted, count}. */
    Map<String, Object> reaction(String itemId, Map<String, Object> viewer) {
        return obj("id", itemId, "reaction", viewer != null && strs(viewer, "reactions").contains(itemId), "count", reactionCount(itemId));
    }

    // ---------------------------------------------------------------- dislikes / follows

    String prefKey(String type, String dislikeId, String contentId) {
        if (dislikeId != null && dislikeId.contains(":")) return dislikeId;
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (t.endsWith("s")) t = t.substring(0, t.length() - 1);
        return t + ":" + (hasText(dislikeId) ? dislikeId : contentId);
    }

    Map<String, Object> dislike(Map<String, Object> e, boolean enabled) {
        String key = str(e, "key");
        String type = key.substring(0, key.indexOf(':'));
        return obj("id", key, "name", str(e, "name"), "content_type", str(e, "content_type", type),
                "content_id", str(e, "content_id", key.substring(key.indexOf(':') + 1)), "domain", str(e, "domain", API),
                "enabled", enabled, "data", obj("type", type));
    }

    private boolean hasPref(Map<String, Object> u, String listName, String key) {
        if (u == null) return false;
        for (Object o : list(u.get(listName))) if (key.equals(str(map(o), "key"))) return true;
        return false;
    }

    /** The "hide this" choices of an item: its channel, its author, its tags, the item itself. */
    List<Object> dislikeOptions(StandInServer.Call c, Map<String, Object> it, Map<String, Object> viewer) {
        List<Object> out = new ArrayList<>();
        String id = str(it, "id");
        Map<String, Object> ch = store.channels.get(str(it, "channel", ""));
        if (ch != null) out.add(option("channel:" + str(ch, "id"), "Non mostrarmi più " + str(ch, "title"), id, viewer));
        Map<String, Object> au = store.users.get(str(it, "author", ""));
        if (au != null) out.add(option("author:" + str(au, "id"), "Non mostrarmi più i contenuti di " + displayName(au), id, viewer));
        for (Object t : list(it.get("tags"))) out.add(option("tag:" + t, "Non mi interessa #" + t, id, viewer));
        out.add(option("item:" + id, "Nascondi questo contenuto", id, viewer));
        return out;
    }

    private Map<String, Object> option(String key, String name, String contentId, Map<String, Object> viewer) {
        Map<String, Object> m = dislike(obj("key", key, "name", name, "content_id", contentId, "content_type", "item"), hasPref(viewer, "dislikes", key));
        return m;
    }

    /** dislike/prefs/ and follow/prefs/: every channel and topic, enabled when the user hid / follows it. */
    List<Object> editorialPrefs(StandInServer.Call c, Map<String, Object> viewer, String listName) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ch : store.channels.values()) {
            String key = "channel:" + str(ch, "id");
            out.add(dislike(obj("key", key, "name", str(ch, "title"), "content_type", "channel", "content_id", str(ch, "id")),
                    hasPref(viewer, listName, key)));
        }
        for (Object t : list(store.seed.get("topics"))) {
            String key = "tag:" + t;
            out.add(dislike(obj("key", key, "name", "#" + t, "content_type", "tag", "content_id", String.valueOf(t)),
                    hasPref(viewer, listName, key)));
        }
        return out;
    }

    // ---------------------------------------------------------------- feeds

    /** The seed's feeds plus one "user" feed per account (someone you can follow), minus blocked users. */
    List<Map<String, Object>> allFeeds(Map<String, Object> viewer) {
        List<Map<String, Object>> out = new ArrayList<>(store.feeds.values());
        for (Map<String, Object> u : store.users.values()) {
            if (viewer != null && (u == viewer || strs(viewer, "blocked").contains(str(u, "id")))) continue;
            out.add(userFeed(u));
        }
        return out;
    }

    private Map<String, Object> userFeed(Map<String, Object> u) {
        return obj("id", "user:" + str(u, "id"), "type", "user", "title", displayName(u), "user", str(u, "id"),
                "image", str(u, "avatar", "/media/seed/default-user.png"));
    }

    Map<String, Object> feedById(String id) {
        if (id == null) return null;
        if (store.feeds.containsKey(id)) return store.feeds.get(id);
        if (id.startsWith("user:") && store.users.containsKey(id.substring(5))) return userFeed(store.users.get(id.substring(5)));
        return null;
    }

    /** The feed a subscription names: a feed id, a user id (type user), or a new tag (type tag with a name). */
    Map<String, Object> feedFor(String type, String objectId, String objectName) {
        Map<String, Object> f = feedById(objectId);
        if (f != null) return f;
        if ("user".equalsIgnoreCase(type) && store.users.containsKey(objectId)) return userFeed(store.users.get(objectId));
        for (Map<String, Object> x : store.feeds.values())
            if (objectId.equalsIgnoreCase(str(x, "tag", "")) || objectId.equalsIgnoreCase(str(x, "zone", ""))) return x;
        if ("tag".equalsIgnoreCase(type)) {
            String tag = (hasText(objectName) ? objectName : objectId).replaceFirst("^#", "").trim().toLowerCase(Locale.ROOT);
            if (tag.isEmpty()) return null;
            Map<String, Object> nf = obj("id", "tag-" + tag.replaceAll("[^a-z0-9]+", "-"), "type", "tag", "title", "#" + tag, "tag", tag);
            store.feeds.put(str(nf, "id"), nf);
            return nf;
        }
        return null;
    }

    String feedTitle(Map<String, Object> f) {
        return str(f, "title", str(f, "id"));
    }

    /** FeedModel of a followable feed. */
    Map<String, Object> feed(StandInServer.Call c, Map<String, Object> f, Map<String, Object> viewer) {
        String id = str(f, "id");
        long followers = store.users.values().stream().filter(u -> strs(u, "subscriptions").contains(id)).count();
        return obj("id", id, "title", feedTitle(f), "domain", str(f, "domain", API), "content_id", id,
                "type", obj("name", str(f, "type", "tag").toLowerCase(Locale.ROOT)),
                "subscribed", viewer != null && strs(viewer, "subscriptions").contains(id),
                "image", c.media(str(f, "image")), "followers", followers, "zone", str(f, "zone"),
                "description", str(f, "description"));
    }

    /** FeedModel of an item in a timeline. */
    Map<String, Object> feedItem(StandInServer.Call c, Map<String, Object> it, Map<String, Object> viewer) {
        Map<String, Object> d = details(c, it);
        Map<String, Object> m = obj("id", str(it, "id"), "title", str(it, "title"), "domain", API, "content_id", str(it, "id"),
                "type", obj("name", "content"), "subscribed", false, "reaction", reaction(str(it, "id"), viewer));
        d.forEach(m::putIfAbsent);
        return m;
    }

    /** Does an item belong to a feed (by feed id, or a bare tag)? */
    boolean itemInFeed(Map<String, Object> it, String feedId) {
        Map<String, Object> f = feedById(feedId);
        if (f == null) return list(it.get("tags")).contains(feedId.replaceFirst("^#", "").toLowerCase(Locale.ROOT));
        switch (str(f, "type", "tag").toLowerCase(Locale.ROOT)) {
            case "user": return str(f, "user").equals(str(it, "author"));
            case "zone": return str(f, "zone", "").equalsIgnoreCase(str(it, "zone", ""));
            case "area": return list(f.get("zones")).stream().anyMatch(z -> String.valueOf(z).equalsIgnoreCase(str(it, "zone", "")));
            default: return list(it.get("tags")).contains(str(f, "tag"));
        }
    }

    // ---------------------------------------------------------------- notifications, push, cities, ads

    Map<String, Object> notification(StandInServer.Call c, Map<String, Object> n) {
        String item = str(n, "item");
        return obj("id", str(n, "id"), "title", str(n, "title"), "text", str(n, "text"), "message", str(n, "text"),
                "read", bool(n, "read"), "date", n.get("date"), "date_iso", iso(n.get("date")),
                "content_id", item, "comment_id", str(n, "comment"), "domain", API, "url", item == null ? null : "https://www.portal.example" + str(store.items.getOrDefault(item, Map.of()), "web_path", "/"),
                "image", c.media(str(n, "image")));
    }

    boolean pushPreferenceKnown(String id) {
        for (Object p : list(store.seed.get("push_preferences"))) if (id.equals(str(map(p), "id"))) return true;
        return false;
    }

    /** NotificationPreference list for one push registration (defaults from the seed). */
    List<Object> pushPreferences(Map<String, Object> reg, Map<String, Object> user) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> prefs = reg == null ? Map.of() : map(reg.get("prefs"));
        for (Object o : list(store.seed.get("push_preferences"))) {
            Map<String, Object> p = map(o);
            Object v = prefs.get(str(p, "id"));
            boolean enabled = v instanceof Boolean ? (Boolean) v : bool(p, "default_enabled");
            out.add(obj("id", str(p, "id"), "title", str(p, "title"), "description", str(p, "description"),
                    "disabled", !enabled, "registered", reg != null && bool(reg, "enabled")));
        }
        return out;
    }

    Map<String, Object> city(StandInServer.Call c, Map<String, Object> city) {
        Map<String, Object> m = map(Json.copy(city));
        m.put("logo", c.media(str(city, "logo")));
        return m;
    }

    /** Ads for a page type; a slot with max_per_visitor stops once the visitor has seen that many pages. */
    List<Object> ads(StandInServer.Call c, String pageType, String itemType, String channelId, long shown) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(map(store.seed.get("ads")).get(pageType))) {
            Map<String, Object> a = map(o);
            List<Object> channels = list(a.get("channels"));
            if (!channels.isEmpty() && (channelId == null || !channels.contains(channelId))) continue;
            List<Object> types = list(a.get("item_types"));
            if (!types.isEmpty() && (itemType == null || !types.contains(itemType))) continue;
            if (a.get("max_per_visitor") != null && shown >= Json.num(a, "max_per_visitor", 0)) continue;
            Map<String, Object> ad = map(Json.copy(a));
            ad.remove("channels");
            ad.remove("item_types");
            ad.remove("max_per_visitor");
            if (ad.get("image") != null) ad.put("image", c.media(str(ad, "image")));
            out.add(ad);
        }
        return out;
    }

    // ---------------------------------------------------------------- small helpers

    static String plain(String html, int max) {
        String t = html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        return t.length() <= max ? t : t.substring(0, max - 1).trim() + "…";
    }

    static String iso(Object epochSeconds) {
        if (!(epochSeconds instanceof Number)) return null;
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(Instant.ofEpochSecond(((Number) epochSeconds).longValue()).atZone(ZONE));
    }

    /** A 48x48 PNG in a colour taken from the name, so each seed image looks different. */
    static byte[] png(String name) {
        int w = 48, h = 48, rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, k = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                boolean stripe = ((x + y) / 8) % 2 == 0;
                raw[k++] = (byte) ((rgb >> 16) & (stripe ? 0xFF : 0xC0));
                raw[k++] = (byte) ((rgb >> 8) & (stripe ? 0xFF : 0xC0));
                raw[k++] = (byte) (rgb & (stripe ? 0xFF : 0xC0));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
