// Stand-in for the app's backend (part of the local replacement server, see StandInServer):
// the in-memory state, loaded from the seed file stubs/standin/seed.json, with the account,
// token and one-time-code logic.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.Json.list;
import static standin.Json.map;
import static standin.Json.str;

final class Store {
    /** Last one-time code per normalised login, across every running server (read by tests). */
    static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    final Map<String, Object> seed;
    final Map<String, Object> app;
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> channels = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> items = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> comments = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> feeds = new LinkedHashMap<>();
    final List<Map<String, Object>> notifications = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    /** Uploaded files, served back under /media/upload/{id}. */
    final Map<String, Multipart.Part> uploads = new LinkedHashMap<>();

    final Map<String, String> guestByDevice = new LinkedHashMap<>();
    final Map<String, String> guestTokens = new LinkedHashMap<>();   // token -> device id
    final Map<String, String> sessions = new LinkedHashMap<>();      // user token -> user id
    final Map<String, String> pendingCodes = new LinkedHashMap<>();  // purpose:login -> code
    final Map<String, String> verified = new LinkedHashMap<>();      // purpose:login -> code checked
    /** Push registrations: push token -> {user, enabled, prefs{id -> enabled}}. */
    final Map<String, Map<String, Object>> pushTokens = new LinkedHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 5000;

    Store(Map<String, Object> seed) {
        this.seed = seed;
        this.app = map(seed.get("app"));
        index(seed.get("users"), users);
        index(seed.get("channels"), channels);
        index(seed.get("items"), items);
        index(seed.get("comments"), comments);
        index(seed.get("feeds"), feeds);
        for (Object n : list(seed.get("notifications"))) notifications.add(map(n));
        for (Map<String, Object> u : users.values()) defaults(u);
        List<Map<String, Object>> dated = new ArrayList<>(items.values());
        dated.addAll(comments.values());
        dated.addAll(notifications);
        dated.addAll(users.values());
        for (Map<String, Object> u : users.values()) for (Object l : list(u.get("likes"))) dated.add(map(l));
        for (Map<String, Object> m : dated)
            for (String k : new String[] {"date", "start", "end", "created"})
                if (m.get(k) instanceof String) m.put(k, when((String) m.get(k)));
    }

    /**
     * Seed times are relative to the start of the server, so lists by date stay current:
     * "now", "now-3h", "now+2d", "now+2d@20:30" (that day at 20:30, Rome time); units m, h, d.
     * Anything else is read as an ISO date-time. The result is epoch seconds.
     */
    static Long when(String v) {
        String s = v.trim();
        if (!s.startsWith("now")) {
            try {
                return java.time.OffsetDateTime.parse(s).toEpochSecond();
            } catch (RuntimeException e) {
                return java.time.LocalDate.parse(s).atStartOfDay(Views.ZONE).toEpochSecond();
            }
        }
        String at = null;
        int a = s.indexOf('@');
        if (a >= 0) { at = s.substring(a + 1); s = s.substring(0, a); }
        java.time.ZonedDateTime t = java.time.ZonedDateTime.now(Views.ZONE);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([+-])(\\d+)([mhd])").matcher(s.substring(3));
        while (m.find()) {
            long n = Long.parseLong(m.group(2)) * (m.group(1).equals("-") ? -1 : 1);
            t = m.group(3).equals("m") ? t.plusMinutes(n) : m.group(3).equals("h") ? t.plusHours(n) : t.plusDays(n);
        }
        if (at != null) {
            String[] hm = at.split(":");
            t = t.withHour(Integer.parseInt(hm[0])).withMinute(hm.length > 1 ? Integer.parseInt(hm[1]) : 0).withSecond(0).withNano(0);
        }
        return t.toEpochSecond();
    }

    private static void index(Object arr, Map<String, Map<String, Object>> into) {
        for (Object o : list(arr)) {
            Map<String, Object> m = map(o);
            into.put(str(m, "id"), m);
        }
    }

    /** The per-user collections every account carries, created empty when the seed has none. */
    static void defaults(Map<String, Object> u) {
        for (String k : new String[] {"badges", "blocked", "likes", "dislikes", "follows", "subscriptions", "reactions"})
            if (!(u.get(k) instanceof List)) u.put(k, new ArrayList<>());
        if (!(u.get("push_prefs") instanceof Map)) u.put("push_prefs", new LinkedHashMap<>());
        u.putIfAbsent("newsletter", Boolean.FALSE);
        u.putIfAbsent("preferences_follows", Boolean.FALSE);
        u.putIfAbsent("wizard_completed", Boolean.FALSE);
    }

    /** Reads the seed: system property standin.seed (a file), else the class path, else stubs/standin/seed.json. */
    static Map<String, Object> loadSeed() {
        try {
            String file = System.getProperty("standin.seed");
            if (file != null) return map(Json.parse(Files.readString(Paths.get(file))));
            try (InputStream in = Store.class.getResourceAsStream("/standin/seed.json")) {
                if (in != null) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    in.transferTo(b);
                    return map(Json.parse(b.toString(StandardCharsets.UTF_8)));
                }
            }
            for (Path p : new Path[] {Paths.get("stubs/standin/seed.json"), Paths.get("seed.json")})
                if (Files.exists(p)) return map(Json.parse(Files.readString(p)));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed unreadable", e);
        }
        throw new IllegalStateException("stand-in seed.json not found");
    }

    String newId(String prefix) { return prefix + (nextId++); }

    String newToken(String prefix) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder(prefix);
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---------------------------------------------------------------- tokens

    String guestToken(String deviceId) {
        return guestByDevice.computeIfAbsent(deviceId, d -> {
            String t = newToken("guest-");
            guestTokens.put(t, d);
            return t;
        });
    }

    boolean knownToken(String token) { return token != null && (guestTokens.containsKey(token) || sessions.containsKey(token)); }

    Map<String, Object> userByToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    String openSession(Map<String, Object> user) {
        String t = newToken("user-");
        sessions.put(t, str(user, "id"));
        return t;
    }

    void closeSessions(String userId) { sessions.values().removeIf(userId::equals); }

    // ---------------------------------------------------------------- accounts

    /** e-mail in lower case; a phone number as its digits without a leading 00. */
    static String normLogin(String login) {
        if (login == null) return "";
        String l = login.trim();
        if (l.contains("@")) return l.toLowerCase(Locale.ROOT);
        String d = l.replaceAll("[^0-9]", "");
        if (d.startsWith("00")) d = d.substring(2);
        return d.isEmpty() ? l.toLowerCase(Locale.ROOT) : d;
    }

    static boolean validLogin(String type, String login) {
        if (login == null || login.isBlank()) return false;
        String l = login.trim();
        if ("msisdn".equalsIgnoreCase(type)) return l.replaceAll("[^0-9]", "").length() >= 8 && l.matches("[+0-9 ()-]+");
        return l.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
    }

    Map<String, Object> userByLogin(String login) {
        String n = normLogin(login);
        if (n.isEmpty()) return null;
        for (Map<String, Object> u : users.values())
            if (n.equals(normLogin(str(u, "email"))) || n.equals(normLogin(str(u, "phone")))) return u;
        return null;
    }

    /** provider = "oauth_facebook" or "oauth_google"; the provider token the account was registered with. */
    Map<String, Object> userByOauth(String provider, String token) {
        if (token == null || token.isEmpty()) return null;
        for (Map<String, Object> u : users.values()) if (token.equals(str(u, provider))) return u;
        return null;
    }

    static boolean hasPassword(Map<String, Object> u) {
        String p = str(u, "password");
        return p != null && !p.isEmpty();
    }

    Map<String, Object> createUser() {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", newId("u"));
        u.put("created", Long.valueOf(System.currentTimeMillis() / 1000));
        defaults(u);
        users.put(str(u, "id"), u);
        return u;
    }

    void deleteUser(String id) {
        users.remove(id);
        closeSessions(id);
        for (Map<String, Object> u : users.values()) list(u.get("blocked")).remove(id);
        pushTokens.values().forEach(p -> { if (id.equals(str(p, "user"))) p.remove("user"); });
    }

    // ---------------------------------------------------------------- one-time codes

    /** Makes and "sends" a 6-digit code: printed on System.out and kept for lastCode(login). */
    String issueCode(String purpose, String login) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        String n = normLogin(login);
        pendingCodes.put(purpose + ":" + n, code);
        verified.remove(purpose + ":" + n);
        LAST_CODES.put(n, code);
        System.out.println("[stand-in] one-time code for " + login + " (" + purpose + "): " + code);
        return code;
    }

    boolean codeMatches(String purpose, String login, String code) {
        String expected = pendingCodes.get(purpose + ":" + normLogin(login));
        return expected != null && code != null && expected.equals(code.trim());
    }

    void consumeCode(String purpose, String login) {
        pendingCodes.remove(purpose + ":" + normLogin(login));
        verified.remove(purpose + ":" + normLogin(login));
    }
}
