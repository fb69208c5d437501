// Stand-in for the app's backend: the real REST service (the "mobile-app" API behind APICtrl)
// can't be had here, so this small server replaces it. JDK com.sun.net.httpserver on 127.0.0.1
// and a free port, state in memory (Store), started from stubs/standin/seed.json. Each reply is
// computed from its request and the state. Point the app at it with
//   System.setProperty("qualebex.api", server.baseUrl());
// One-time codes that the real service would mail or text are printed on System.out and kept
// for lastCode(login).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static standin.Json.arr;
import static standin.Json.bool;
import static standin.Json.list;
import static standin.Json.map;
import static standin.Json.obj;
import static standin.Json.str;

public final class StandInServer {

    // ================================================================ life cycle

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Views views;

    private StandInServer(Store store, int port) throws IOException {
        this.store = store;
        this.views = new Views(store);
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        routes();
    }

    /** Starts a server on 127.0.0.1 and a free port, with the state of the seed file. */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(new Store(Store.loadSeed()), port);
            s.http.start();
            System.out.println("[stand-in] backend listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /** "http://127.0.0.1:PORT", the value for the "qualebex.api" system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sets the "qualebex.api" system property to this server, so the app's requests come here. */
    public StandInServer useForApp() {
        System.setProperty("qualebex.api", baseUrl());
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last one-time code sent to this login (e-mail or phone), by any running server; null if none. */
    public static String lastCode(String login) {
        return Store.LAST_CODES.get(Store.normLogin(login));
    }

    /** The one-time code this server is waiting for, for "authenticate" or "recover"; null if none. */
    public String pendingCode(String endpoint, String login) {
        synchronized (store) {
            return store.pendingCodes.get(endpoint + ":" + Store.normLogin(login));
        }
    }

    /** Lets a test make an app version unsupported (the seed already lists some). */
    public void markUnsupported(String appVersion) {
        synchronized (store) {
            list(store.app.computeIfAbsent("unsupported_versions", k -> new ArrayList<>())).add(appVersion);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.println("run the app with -Dqualebex.api=" + s.baseUrl());
        Thread.currentThread().join();
    }

    // ================================================================ HTTP plumbing

    /** A request: method, path, merged parameters (query, form or multipart fields), files. */
    static final class Call {
        String method, path, route;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<Multipart.Part> files = new ArrayList<>();
        final Map<String, String> vars = new LinkedHashMap<>();
        com.sun.net.httpserver.Headers headers;
        String host;
        Store store;

        String p(String name) {
            List<String> v = params.get(name);
            if (v == null) v = params.get(name + "[]");
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String p(String name, String def) {
            String v = p(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String name, int def) {
            try {
                String v = p(name);
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Every value of name[] (or repeated name), comma-separated values split. */
        List<String> pl(String name) {
            List<String> out = new ArrayList<>();
            for (String k : new String[] {name + "[]", name})
                for (String v : params.getOrDefault(k, Collections.emptyList()))
                    for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            return out;
        }

        boolean has(String name) {
            String v = p(name);
            return v != null && !v.trim().isEmpty();
        }

        String token() {
            String t = p("token");
            if (t == null || t.isEmpty()) {
                String auth = headers.getFirst("Authorization");
                if (auth != null && auth.startsWith("Bearer ")) t = auth.substring(7).trim();
            }
            return t == null || t.isEmpty() ? null : t;
        }

        /** The signed-in user of this call, or 401. */
        Map<String, Object> user() {
            Map<String, Object> u = store.userByToken(token());
            if (u == null) throw new Reply(401, obj("success", false, "code", "UNAUTHORIZED",
                    "description", token() == null ? "Token mancante: accedi per continuare"
                                                   : "Token non valido o scaduto: accedi di nuovo"));
            return u;
        }

        /** The signed-in user, or null for a guest or anonymous call. */
        Map<String, Object> viewer() {
            return store.userByToken(token());
        }

        /** The absolute URL of a media path on this server. */
        String media(String path) {
            if (path == null || path.isEmpty()) return null;
            if (path.startsWith("http://") || path.startsWith("https://")) return path;
            return "http://" + host + (path.startsWith("/") ? "" : "/") + path;
        }
    }

    /** A finished reply; thrown to end a handler early (401, 404, ...). */
    static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            super(null, null, false, false);
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, Object json) {
            this(status, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private void on(String route, Handler h) {
        routes.put(route, h);
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call c = read(ex);
            Handler h = route(c);
            synchronized (store) {
                Object out = h.handle(c);
                reply = out instanceof Reply ? (Reply) out
                        : out instanceof byte[] ? new Reply(200, "application/octet-stream", (byte[]) out)
                        : out instanceof String ? new Reply(200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8))
                        : new Reply(200, out);
            }
        } catch (Reply r) {
            reply = r;
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, obj("success", false, "code", "SERVER_ERROR", "description", "Errore interno: " + e));
        }
        if (!Boolean.getBoolean("standin.quiet"))
            System.out.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> " + reply.status);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(reply.body);
        }
        ex.close();
    }

    private Call read(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.store = store;
        c.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        c.headers = ex.getRequestHeaders();
        c.host = c.headers.getFirst("Host") != null ? c.headers.getFirst("Host") : "127.0.0.1:" + port();
        c.path = ex.getRequestURI().getRawPath();
        form(ex.getRequestURI().getRawQuery(), c.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            body = b.toByteArray();
        }
        String type = c.headers.getFirst("Content-Type");
        String boundary = Multipart.boundary(type);
        if (boundary != null) {
            for (Multipart.Part part : Multipart.parse(body, boundary)) {
                if (part.isFile()) c.files.add(part);
                else c.params.computeIfAbsent(part.name, k -> new ArrayList<>()).add(part.text());
            }
        } else if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded"))) {
            form(new String(body, StandardCharsets.UTF_8), c.params);
        }
        return c;
    }

    private static void form(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /**
     * Finds the handler: the path segments after ".../mobile-app/" must equal a route; without that
     * marker (callers use several base URLs) the route that matches the most trailing segments wins.
     * "{x}" in a route matches one segment. Paths that match no route are tried as media files and as
     * portal web pages (the item lookup behind APICtrl.getArticleId).
     */
    private Handler route(Call c) {
        List<String> segs = new ArrayList<>();
        for (String s : c.path.split("/")) if (!s.isEmpty()) segs.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        int api = segs.lastIndexOf("mobile-app");
        List<String> tail = api >= 0 ? segs.subList(api + 1, segs.size()) : segs;
        Handler best = null;
        int bestScore = -1;
        for (Map.Entry<String, Handler> r : routes.entrySet()) {
            String[] pat = r.getKey().split("/");
            if (pat.length > tail.size() || (api >= 0 && pat.length != tail.size())) continue;
            int off = tail.size() - pat.length, wild = 0;
            boolean ok = true;
            for (int k = 0; k < pat.length && ok; k++) {
                if (pat[k].startsWith("{")) wild++;
                else ok = pat[k].equals(tail.get(off + k));
            }
            int score = pat.length * 10 - wild;
            if (ok && score > bestScore && (api >= 0 || pat.length - wild > 0)) {
                bestScore = score;
                best = r.getValue();
                c.route = r.getKey();
            }
        }
        if (best != null) {
            String[] pat = c.route.split("/");
            int off = tail.size() - pat.length;
            for (int k = 0; k < pat.length; k++)
                if (pat[k].startsWith("{")) c.vars.put(pat[k].substring(1, pat[k].length() - 1), tail.get(off + k));
            return best;
        }
        if (segs.size() >= 3 && segs.get(0).equals("media")) return this::media;
        if (api >= 0) return x -> { throw notFound("Servizio sconosciuto: " + String.join("/", tail)); };
        return this::webPage;
    }

    // ================================================================ reply helpers

    static Map<String, Object> ok(String description, Object response) {
        Map<String, Object> m = obj("success", true, "code", "OK", "description", description);
        if (response != null) m.put("response", response);
        return m;
    }

    static Map<String, Object> fail(String code, String description) {
        return obj("success", false, "code", code, "description", description);
    }

    /** INVALID_FIELDS naming the first missing parameter, or null when all are there. */
    static Map<String, Object> missing(Call c, String... names) {
        for (String n : names)
            if (!c.has(n)) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: " + n);
        return null;
    }

    static Reply notFound(String what) {
        return new Reply(404, obj("success", false, "code", "NOT_FOUND", "description", what));
    }

    static Reply badRequest(String what) {
        return new Reply(400, obj("success", false, "code", "INVALID_FIELDS", "description", what));
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * size;
        if (from >= all.size() || size <= 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean hasText(Object o) {
        return o != null && !o.toString().trim().isEmpty();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    @SuppressWarnings("unchecked")
    static List<String> strs(Map<String, Object> m, String key) {
        Object o = m.get(key);
        if (!(o instanceof List)) {
            o = new ArrayList<String>();
            m.put(key, o);
        }
        return (List<String>) o;
    }

    Map<String, Object> item(Call c, String id) {
        Map<String, Object> it = id == null ? null : store.items.get(id);
        if (it == null || "deleted".equals(str(it, "status"))) throw notFound("Contenuto non trovato: " + id);
        return it;
    }

    /** Published items, newest first, optionally filtered. */
    List<Map<String, Object>> published(Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> it : store.items.values())
            if ("published".equals(str(it, "status", "published")) && filter.test(it)) out.add(it);
        out.sort(Comparator.comparingDouble((Map<String, Object> m) -> Json.num(m, "date", 0)).reversed());
        return out;
    }

    /** Removes items of authors the viewer blocked, and items the viewer hid by a "dislike". */
    Predicate<Map<String, Object>> visibleTo(Map<String, Object> viewer) {
        if (viewer == null) return it -> true;
        List<String> blocked = strs(viewer, "blocked");
        List<String> hidden = new ArrayList<>();
        for (Object d : list(viewer.get("dislikes"))) hidden.add(str(map(d), "key"));
        return it -> !blocked.contains(str(it, "author"))
                && !hidden.contains("channel:" + str(it, "channel"))
                && !hidden.contains("author:" + str(it, "author"))
                && !hidden.contains("item:" + str(it, "id"))
                && list(it.get("tags")).stream().noneMatch(t -> hidden.contains("tag:" + t));
    }

    // ================================================================ routes

    private void routes() {
        session();
        account();
        profile();
        channelsAndHome();
        content();
        comments();
        likes();
        dislikes();
        subscriptions();
        notifications();
        citiesAndAds();
    }

    // ---------------------------------------------------------------- A. session / app start

    private void session() {
        on("guest/token", c -> {
            Map<String, Object> m = missing(c, "device_id");
            if (m != null) return m;
            return ok("", obj("token", store.guestToken(c.p("device_id").trim())));
        });

        on("app/start", c -> {
            Map<String, Object> m = missing(c, "app_version");
            if (m != null) return m;
            String token = c.token();
            String version = c.p("app_version").trim();
            Map<String, Object> app = store.app;
            String update = str(app, "update_url");
            boolean unsupported = list(app.get("unsupported_versions")).contains(version)
                    || compareVersions(version, str(app, "min_version", "0")) < 0;
            if (unsupported)
                return obj("success", true, "code", "UNSUPPORTED_VERSION", "severty", "ERROR",
                        "title", str(app, "unsupported_title"),
                        "description", str(app, "unsupported_message").replace("{version}", version),
                        "url", update, "action_url", update,
                        // the app reads the dialog from response: title, description, action.value
                        "response", obj("title", str(app, "unsupported_title"),
                                "description", str(app, "unsupported_message").replace("{version}", version),
                                "action", obj("value", update)));
            boolean warning = list(app.get("warning_versions")).contains(version)
                    || compareVersions(version, str(app, "latest_version", version)) < 0;
            Map<String, Object> user = store.userByToken(token);
            return obj("success", true, "code", "OK", "severty", warning ? "WARNING" : "INFO",
                    "title", warning ? str(app, "update_title") : "",
                    "description", warning ? str(app, "update_message").replace("{version}", str(app, "latest_version")) : "",
                    "url", update, "action_url", update,
                    "response", obj("app_version", version, "latest_version", str(app, "latest_version"),
                            "logged_in", user != null, "token_valid", store.knownToken(token),
                            "os_version", c.p("os_version"), "device_id", c.p("device_id"),
                            "title", warning ? str(app, "update_title") : "",
                            "description", warning ? str(app, "update_message").replace("{version}", str(app, "latest_version")) : "",
                            "action", warning ? obj("value", update) : null));
        });
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[.\\-]"), y = b.split("[.\\-]");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? num(x[k]) : 0, q = k < y.length ? num(y[k]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- B. accounts

    private void account() {
        // sends the one-time code for a sign-up ("authenticate") or a password reset ("recover")
        on("user/{endpoint}", c -> {
            String endpoint = c.vars.get("endpoint");
            if (!endpoint.equals("authenticate") && !endpoint.equals("recover")) throw notFound("Operazione sconosciuta: " + endpoint);
            String type = c.p("type", "e_mail"), login = c.p("login");
            if (!Store.validLogin(type, login))
                return fail("INVALID_FIELDS", "msisdn".equals(type) ? "Numero di telefono non valido" : "Indirizzo e-mail non valido");
            Map<String, Object> u = store.userByLogin(login);
            if (endpoint.equals("authenticate")) {
                if (u != null && !Store.hasPassword(u))
                    return fail(codeOauth(), "Questo account è registrato con Facebook o Google: accedi con il social");
                if (u != null) return fail("USER_ALREADY_REGISTERED", "Esiste già un account per " + login + ": accedi");
            } else {
                if (u == null) return fail("USER_NOT_REGISTERED", "Nessun account per " + login);
                if (!Store.hasPassword(u))
                    return fail(codeOauth(), "Questo account è registrato con Facebook o Google: non ha una password");
            }
            store.issueCode(endpoint, login);
            String to = "msisdn".equals(type) ? Store.normLogin(login) : login.trim();
            return obj("success", true, "code", "OK", "description", "Ti abbiamo inviato un codice a " + to);
        });

        // checks a one-time code: field = the login, value = the code
        on("user/{endpoint}/check", c -> {
            String endpoint = c.vars.get("endpoint");
            Map<String, Object> m = missing(c, "field", "value");
            if (m != null) return m;
            if (!store.codeMatches(endpoint, c.p("field"), c.p("value")))
                return fail("WRONG_CODE", "Il codice inserito non è corretto");
            store.verified.put(endpoint + ":" + Store.normLogin(c.p("field")), c.p("value").trim());
            return obj("success", true, "code", "OK", "description", "Codice verificato");
        });

        on("user/signin", c -> {
            String type = c.p("type", "e_mail"), login = c.p("login");
            if (type.startsWith("oauth_")) {
                if (!hasText(login)) return fail("INVALID_FIELDS", "Token del social mancante");
                Map<String, Object> u = store.userByOauth(type, login.trim());
                if (u == null) return fail("USER_NOT_REGISTERED", "Nessun account collegato a questo profilo social");
                return signedIn(c, u, type, "Accesso effettuato");
            }
            Map<String, Object> m = missing(c, "login", "password");
            if (m != null) return m;
            Map<String, Object> u = store.userByLogin(login);
            if (u == null) return fail("USER_NOT_REGISTERED", "Nessun account per " + login.trim());
            if (!Store.hasPassword(u)) return fail(codeOauth(), "Questo account è registrato con Facebook o Google: accedi con il social");
            if (!c.p("password").equals(str(u, "password"))) return fail("WRONG_PASSWORD", "Password errata");
            return signedIn(c, u, type, "Accesso effettuato");
        });

        on("user/signup", c -> {
            String type = c.p("type", "e_mail");
            String value = c.p("value");
            if (!hasText(value)) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: value");
            Map<String, Object> m = missing(c, "first_name");
            if (m != null) return m;
            Map<String, Object> u;
            if (type.startsWith("oauth_")) {
                if (store.userByOauth(type, value.trim()) != null)
                    return fail("USER_ALREADY_REGISTERED", "Questo profilo social è già registrato: accedi");
                String email = c.has("email") ? c.p("email") : Store.validLogin("e_mail", c.p("password")) ? c.p("password") : null;
                if (email != null && store.userByLogin(email) != null)
                    return fail("USER_ALREADY_REGISTERED", "Esiste già un account per " + email.trim());
                u = store.createUser();
                u.put(type, value.trim());
                if (email != null) u.put("email", email.trim().toLowerCase(Locale.ROOT));
            } else {
                if (!Store.validLogin(type, value)) return fail("INVALID_FIELDS", "Contatto non valido: " + value);
                if (store.userByLogin(value) != null)
                    return fail("USER_ALREADY_REGISTERED", "Esiste già un account per " + value.trim());
                if (!store.codeMatches("authenticate", value, c.p("pin")))
                    return fail("WRONG_CODE", "Il codice di verifica non è corretto o è scaduto");
                String pw = c.p("password");
                if (pw == null || pw.length() < 6) return fail("INVALID_FIELDS", "La password deve avere almeno 6 caratteri");
                store.consumeCode("authenticate", value);
                u = store.createUser();
                u.put("msisdn".equals(type) ? "phone" : "email",
                        "msisdn".equals(type) ? Store.normLogin(value) : value.trim().toLowerCase(Locale.ROOT));
                u.put("password", pw);
            }
            for (String k : new String[] {"first_name", "last_name", "city", "province", "street", "street_number", "options"})
                if (c.has(k)) u.put(k, c.p(k).trim());
            u.put("signup_type", type);
            Multipart.Part image = firstFile(c, "image");
            if (image != null) u.put("avatar", saveUpload(image));
            // account: "options" carries the avatar chosen on the profile form
            Map<String, Object> chosen = hasText(c.p("options")) ? views.avatar(c.p("options").trim()) : null;
            if (image == null && chosen != null) { u.put("avatar", str(chosen, "image")); u.put("avatar_id", str(chosen, "id")); }
            return signedIn(c, u, type, "Registrazione completata");
        });

        on("user/recover/password", c -> {
            Map<String, Object> m = missing(c, "login", "code", "password");
            if (m != null) return m;
            Map<String, Object> u = store.userByLogin(c.p("login"));
            if (u == null) return fail("USER_NOT_REGISTERED", "Nessun account per " + c.p("login").trim());
            if (!store.codeMatches("recover", c.p("login"), c.p("code")))
                return fail("WRONG_CODE", "Il codice inserito non è corretto o è scaduto");
            if (c.p("password").length() < 6) return fail("INVALID_FIELDS", "La password deve avere almeno 6 caratteri");
            store.consumeCode("recover", c.p("login"));
            u.put("password", c.p("password"));
            store.closeSessions(str(u, "id"));
            return obj("success", true, "code", "OK", "description", "Password aggiornata: accedi con la nuova password");
        });

        on("user/delete", c -> {
            Map<String, Object> u = c.user();
            String email = c.p("email"), phone = c.p("phone");
            if (hasText(email) && !Store.normLogin(email).equals(Store.normLogin(str(u, "email"))))
                return fail("INVALID_FIELDS", "L'e-mail non corrisponde all'account");
            if (hasText(phone) && hasText(str(u, "phone")) && !Store.normLogin(phone).equals(Store.normLogin(str(u, "phone"))))
                return fail("INVALID_FIELDS", "Il telefono non corrisponde all'account");
            store.deleteUser(str(u, "id"));
            return obj("success", true, "code", "OK", "description", "Account eliminato");
        });

        on("user/data", c -> ok("", views.me(c, c.user())));
        on("user/me", c -> ok("", views.me(c, c.user())));
    }

    private static String codeOauth() {
        return "USER_ALREADY_REGISTERED_BY_OAUTH";
    }

    private Map<String, Object> signedIn(Call c, Map<String, Object> u, String type, String description) {
        String token = store.openSession(u);
        u.put("last_login", now());
        Map<String, Object> r = views.me(c, u);
        r.put("token", token);
        r.put("type", type);
        return ok(description, r);
    }

    private Multipart.Part firstFile(Call c, String field) {
        for (Multipart.Part p : c.files) if (field == null || p.name.equals(field) || p.name.equals(field + "[]")) return p;
        return null;
    }

    /** Keeps an uploaded file and returns the path it is served under. */
    private String saveUpload(Multipart.Part p) {
        String id = store.newId("f");
        store.uploads.put(id, p);
        String name = p.filename == null || p.filename.isEmpty() ? "file" : p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        return "/media/upload/" + id + "/" + name;
    }

    // ---------------------------------------------------------------- C. profile

    private static final List<String> EDITABLE = Arrays.asList("first_name", "last_name", "city", "province", "street",
            "street_number", "phone", "birth_date", "gender", "bio", "nickname");

    private void profile() {
        on("user/update", c -> {
            Map<String, Object> u = c.user();
            List<String> changed = new ArrayList<>();
            for (String k : EDITABLE) {
                String v = c.p(k);
                if (v == null && k.equals("street_number")) v = c.p("number");
                if (v == null) continue;
                if (k.equals("first_name") && v.trim().isEmpty())
                    return Json.write(fail("INVALID_FIELDS", "Il nome non può essere vuoto"));
                u.put(k, v.trim());
                changed.add(k);
            }
            String avatarId = c.p("avatar_id", c.p("avatar"));
            if (avatarId != null && !avatarId.isEmpty() && !avatarId.startsWith("/") && !avatarId.startsWith("http")) {
                Map<String, Object> av = views.avatar(avatarId);
                if (av == null) return Json.write(fail("INVALID_FIELDS", "Avatar sconosciuto: " + avatarId));
                u.put("avatar", str(av, "image"));
                u.put("avatar_id", avatarId);
                changed.add("avatar");
            }
            Multipart.Part image = firstFile(c, "image");
            if (image == null) image = firstFile(c, null);
            if (image != null) {
                u.put("avatar", saveUpload(image));
                u.remove("avatar_id");
                changed.add("avatar");
            }
            // account: the profile form's privacy choices and the position of its address
            for (String k : new String[] {"show_last_name", "show_year", "hide_zone"})
                if (c.has(k)) { u.put(k, c.p(k)); changed.add(k); }
            if (hasText(c.p("latitude")) && hasText(c.p("longitude"))) {
                u.put("lat", Double.valueOf(c.p("latitude")));
                u.put("lon", Double.valueOf(c.p("longitude")));
                changed.add("gps");
            }
            if (changed.isEmpty()) return Json.write(fail("INVALID_FIELDS", "Nessun dato da aggiornare"));
            return Json.write(ok("Profilo aggiornato", views.me(c, u)));
        });

        on("user/password", c -> {
            Map<String, Object> u = c.user();
            String old = first(c, "old_password", "current_password", "password_old", "oldPassword", "old");
            String neu = first(c, "new_password", "password_new", "newPassword", "new", "password");
            String confirm = first(c, "confirm_password", "password_confirm", "new_password_confirm", "confirm");
            if (!hasText(old)) return Json.write(fail("INVALID_FIELDS", "Inserisci la password attuale"));
            if (!hasText(neu)) return Json.write(fail("INVALID_FIELDS", "Inserisci la nuova password"));
            if (!Store.hasPassword(u)) return Json.write(fail(codeOauth(), "Questo account accede con Facebook o Google e non ha una password"));
            if (!old.equals(str(u, "password"))) return Json.write(fail("WRONG_PASSWORD", "La password attuale non è corretta"));
            if (neu.length() < 6) return Json.write(fail("INVALID_FIELDS", "La nuova password deve avere almeno 6 caratteri"));
            if (confirm != null && !confirm.equals(neu)) return Json.write(fail("INVALID_FIELDS", "Le due password non coincidono"));
            if (neu.equals(old)) return Json.write(fail("INVALID_FIELDS", "La nuova password è uguale a quella attuale"));
            u.put("password", neu);
            return Json.write(obj("success", true, "code", "OK", "description", "Password modificata"));
        });

        on("user/items", c -> {
            Map<String, Object> u = c.user();
            String type = c.p("type");
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> it : store.items.values())
                if (str(u, "id").equals(str(it, "author")) && !"deleted".equals(str(it, "status"))
                        && (!hasText(type) || type.equalsIgnoreCase(str(it, "ugc_type", str(it, "kind")))))
                    mine.add(it);
            mine.sort(Comparator.comparingDouble((Map<String, Object> m) -> Json.num(m, "date", 0)).reversed());
            for (Map<String, Object> it : mine) out.add(views.userContent(c, it));
            return ok("", out);
        });

        on("user/profile", c -> {
            String id = c.p("id", c.p("user_id"));
            Map<String, Object> u = id == null ? null : store.users.get(id);
            if (u == null) throw notFound("Utente non trovato");
            return views.author(c, u, c.viewer());
        });

        on("user/avatars", c -> {
            List<Object> out = new ArrayList<>();
            for (Object a : list(store.seed.get("avatars"))) out.add(views.avatarJson(c, map(a)));
            return ok("", out);
        });

        on("user/badges", c -> {
            Map<String, Object> u = c.viewer();
            String category = c.p("category");
            List<Object> out = new ArrayList<>();
            for (Object o : list(store.seed.get("badges"))) {
                Map<String, Object> b = map(o);
                if (hasText(category) && !category.equalsIgnoreCase(str(b, "category"))) continue;
                out.add(views.badge(c, b, u));
            }
            return ok("", out);
        });

        on("comment/list/by_user", c -> {
            String uid = c.p("user_id", c.p("id"));
            if (uid == null || !store.users.containsKey(uid)) throw notFound("Utente non trovato");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> cm : store.comments.values())
                if (uid.equals(str(cm, "author")) && bool(cm, "visible") && store.items.containsKey(str(cm, "item"))) mine.add(cm);
            mine.sort(Comparator.comparingDouble((Map<String, Object> m) -> Json.num(m, "date", 0)).reversed());
            int page = c.i("page", -1);
            List<Map<String, Object>> slice = page < 0 ? mine : page(mine, page <= 1 ? 0 : page - 1, 20);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cm : slice) out.add(views.comment(c, cm, c.viewer()));
            return obj("success", true, "count", mine.size(), "objects", out);
        });

        on("user/list/by_zone", c -> {
            Map<String, Object> u = c.user();
            String city = str(u, "city", "");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : store.users.values())
                if (o != u && city.equalsIgnoreCase(str(o, "city", "")) && !strs(u, "blocked").contains(str(o, "id")))
                    out.add(views.user(c, o));
            return obj("success", true, "zone", city, "objects", out);
        });

        on("user/ignore/add", c -> {
            Map<String, Object> u = c.user();
            String id = c.p("user_id");
            if (id == null || !store.users.containsKey(id)) return fail("NOT_FOUND", "Utente non trovato");
            if (id.equals(str(u, "id"))) return fail("INVALID_FIELDS", "Non puoi bloccare te stesso");
            if (strs(u, "blocked").contains(id)) return fail("ALREADY_DONE", "Utente già bloccato");
            strs(u, "blocked").add(id);
            return ok("Utente bloccato: non vedrai più i suoi contenuti", null);
        });
        on("user/ignore/remove", c -> {
            Map<String, Object> u = c.user();
            String id = c.p("user_id");
            if (id == null || !strs(u, "blocked").remove(id)) return fail("NOT_FOUND", "Utente non presente nella lista dei bloccati");
            return ok("Utente sbloccato", null);
        });
        on("user/ignore/list", c -> {
            Map<String, Object> u = c.user();
            List<Object> out = new ArrayList<>();
            for (String id : strs(u, "blocked")) if (store.users.containsKey(id)) out.add(views.user(c, store.users.get(id)));
            return ok("", out);
        });

        on("user/message", c -> {
            Map<String, Object> u = c.user();
            if (!hasText(c.p("message"))) return fail("INVALID_FIELDS", "Il messaggio è vuoto");
            String to = c.p("name");
            Map<String, Object> target = to == null ? null : store.users.get(to);
            if (target == null) for (Map<String, Object> o : store.users.values())
                if (to != null && to.equalsIgnoreCase(views.displayName(o))) target = o;
            if (target == null) return fail("NOT_FOUND", "Destinatario sconosciuto: " + to);
            store.messages.add(obj("id", store.newId("m"), "from", str(u, "id"), "to", str(target, "id"),
                    "sender", c.p("sender"), "message", c.p("message"), "date", now()));
            notify(target, "Nuovo messaggio", views.displayName(u) + ": " + c.p("message"), null);
            return ok("Messaggio inviato a " + views.displayName(target), null);
        });

        on("user/newsletter", c -> {
            Map<String, Object> u = c.user();
            if (c.method.equals("POST") || c.has("newsletter")) {
                String v = c.p("newsletter");
                if (v == null) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: newsletter");
                boolean on = v.equals("1") || v.equalsIgnoreCase("true");
                u.put("newsletter", on);
                return ok(on ? "Iscrizione alla newsletter attivata" : "Iscrizione alla newsletter annullata", obj("newsletter", on));
            }
            return ok("", obj("newsletter", bool(u, "newsletter")));
        });
    }

    private static String first(Call c, String... names) {
        for (String n : names) if (c.p(n) != null) return c.p(n);
        return null;
    }

    /** Adds a notification to a user's inbox. */
    void notify(Map<String, Object> user, String title, String text, String itemId) {
        if (user == null) return;
        store.notifications.add(obj("id", store.newId("n"), "user", str(user, "id"), "title", title, "text", text,
                "item", itemId, "read", false, "date", now()));
    }

    // ---------------------------------------------------------------- D/E. channels and home

    private void channelsAndHome() {
        on("channel/list", c -> {
            String parent = c.p("parent", c.p("id"));
            if (parent != null && !store.channels.containsKey(parent)) throw notFound("Canale non trovato: " + parent);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> ch : store.channels.values())
                if (parent == null ? !hasText(ch.get("parent")) : parent.equals(str(ch, "parent"))) out.add(views.channel(c, ch));
            return obj("success", true, "objects", out);
        });
        on("channel/list/dossier", c -> channelsWith(c, "dossier"));
        on("channel/list/featured", c -> channelsWith(c, "featured"));

        on("item/list/by_channel", c -> {
            String id = c.p("channel", c.p("id"));
            Map<String, Object> ch = id == null ? null : store.channels.get(id);
            if (ch == null) throw notFound("Canale non trovato: " + id);
            List<String> ids = new ArrayList<>();
            ids.add(id);
            for (Map<String, Object> sub : store.channels.values()) if (id.equals(str(sub, "parent"))) ids.add(str(sub, "id"));
            return itemPage(c, published(visibleTo(c.viewer()).and(it -> ids.contains(str(it, "channel")))), 10);
        });

        // the items of a zone: ?zone=, else the signed-in user's city, else every item
        on("item/list/by_zone", c -> {
            Map<String, Object> u = c.viewer();
            String zone = c.p("zone", u == null ? null : str(u, "city"));
            Predicate<Map<String, Object>> f = visibleTo(u);
            if (hasText(zone)) f = f.and(it -> zone.equalsIgnoreCase(str(it, "zone", "")) || zone.equalsIgnoreCase(str(it, "city", "")));
            List<Map<String, Object>> found = published(f);
            if (found.isEmpty() && c.p("zone") == null) found = published(visibleTo(u));
            return itemPage(c, found, 10);
        });

        on("home/blocks", c -> views.home(c, visibleTo(c.viewer()), c.pl("read"), c.i("limit_latest", 1)));

        // channels that have items the caller has not read yet, newest first
        on("home/latest", c -> {
            List<String> read = c.pl("read");
            Map<String, Double> newest = new LinkedHashMap<>();
            for (Map<String, Object> it : published(visibleTo(c.viewer())))
                if (!read.contains(str(it, "id"))) newest.merge(str(it, "channel"), Json.num(it, "date", 0), Math::max);
            List<String> ids = new ArrayList<>(newest.keySet());
            ids.sort(Comparator.comparing(newest::get, Comparator.reverseOrder()));
            List<Object> out = new ArrayList<>();
            for (String id : ids) if (store.channels.containsKey(id)) {
                Map<String, Object> ch = views.channel(c, store.channels.get(id));
                ch.put("unread", published(it -> id.equals(str(it, "channel")) && !read.contains(str(it, "id"))).size());
                out.add(ch);
            }
            return obj("success", true, "objects", out);
        });
    }

    private Object channelsWith(Call c, String flag) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ch : store.channels.values()) if (bool(ch, flag)) out.add(views.channel(c, ch));
        return obj("success", true, "objects", out);
    }

    /** A page of items as {objects:[ContentDetails]}; page counts from 1 (0 is the first page too). */
    private Object itemPage(Call c, List<Map<String, Object>> all, int size) {
        int page = Math.max(1, c.i("page", 1));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> it : page(all, page - 1, size)) out.add(views.details(c, it));
        return obj("success", true, "page", page, "count", all.size(), "has_more", page * size < all.size(), "objects", out);
    }

    // ---------------------------------------------------------------- F. content

    private void content() {
        on("item/get", c -> {
            Map<String, Object> it = item(c, c.p("id", c.vars.get("id")));
            if (!"published".equals(str(it, "status", "published"))) {
                Map<String, Object> u = c.viewer();
                if (u == null || !str(u, "id").equals(str(it, "author"))) throw notFound("Contenuto in attesa di approvazione");
            }
            it.put("views", (long) Json.num(it, "views", 0) + 1);
            return views.body(c, it, c.viewer());
        });

        on("item/list/related", c -> {
            Map<String, Object> it = item(c, c.p("id"));
            List<Object> tags = list(it.get("tags"));
            List<Map<String, Object>> rel = published(visibleTo(c.viewer()).and(o -> o != it
                    && (str(o, "channel", "").equals(str(it, "channel")) || list(o.get("tags")).stream().anyMatch(tags::contains))));
            rel.sort(Comparator.comparingInt((Map<String, Object> o) -> -(int) list(o.get("tags")).stream().filter(tags::contains).count()));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : rel.subList(0, Math.min(5, rel.size()))) out.add(views.details(c, o));
            return obj("success", true, "objects", out);
        });

        on("item/list/events", c -> listing(c, "event", c.p("q")));
        on("item/list/films", c -> listing(c, "film", c.p("q")));
        on("item/search", c -> {
            if (c.has("offset") || c.has("author") || c.has("metadata") || !c.has("range")) return search(c);
            return listing(c, null, c.p("q"));
        });

        on("item/list/by_position", c -> {
            double lat = Double.parseDouble(c.p("lat", "NaN")), lon = Double.parseDouble(c.p("lon", "NaN"));
            if (Double.isNaN(lat) || Double.isNaN(lon)) return badRequest("lat e lon sono obbligatori");
            double radius = Json.num(store.app, "map_radius_km", 25);
            List<Map<String, Object>> near = new ArrayList<>();
            for (Map<String, Object> it : published(visibleTo(c.viewer())))
                if (it.get("lat") != null && km(lat, lon, Json.num(it, "lat", 0), Json.num(it, "lon", 0)) <= radius) near.add(it);
            near.sort(Comparator.comparingDouble(it -> km(lat, lon, Json.num(it, "lat", 0), Json.num(it, "lon", 0))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> it : near) {
                Map<String, Object> d = views.details(c, it);
                d.put("distance_km", Math.round(km(lat, lon, Json.num(it, "lat", 0), Json.num(it, "lon", 0)) * 10) / 10.0);
                out.add(d);
            }
            return obj("success", true, "objects", out);
        });

        on("item/types", c -> {
            String city = c.p("city");
            List<Object> out = new ArrayList<>();
            for (Object o : list(store.seed.get("content_types"))) {
                Map<String, Object> t = map(o);
                List<Object> cities = list(t.get("cities"));
                if (hasText(city) && !cities.isEmpty() && cities.stream().noneMatch(x -> city.equalsIgnoreCase(String.valueOf(x)))) continue;
                Map<String, Object> copy = map(Json.copy(t));
                copy.remove("cities");
                out.add(copy);
            }
            return ok("", out);
        });

        on("item/create/{kind}", c -> {
            Map<String, Object> u = c.user();
            String kind = c.vars.get("kind");
            if (!Arrays.asList("content", "discussion", "event", "product").contains(kind)) throw notFound("Tipo sconosciuto: " + kind);
            String title = first(c, "title", "name", "subject");
            String text = first(c, "description", "body", "text", "message");
            if (!hasText(title) && !(kind.equals("discussion") && hasText(text)))
                return fail("INVALID_FIELDS", "Campo obbligatorio mancante: title");
            if (kind.equals("event") && !hasText(first(c, "date", "start_date", "date_start", "from")))
                return fail("INVALID_FIELDS", "Campo obbligatorio mancante: date");
            if (kind.equals("product") && !hasText(c.p("price")))
                return fail("INVALID_FIELDS", "Campo obbligatorio mancante: price");
            List<Object> images = new ArrayList<>();
            Object video = null;
            int cover = c.i("cover", 0);
            List<Multipart.Part> media = new ArrayList<>();
            for (Multipart.Part p : c.files) media.add(p);
            for (int k = 0; k < media.size(); k++) {
                Multipart.Part p = media.get(k);
                String path = saveUpload(p);
                boolean isVideo = (p.contentType != null && p.contentType.startsWith("video/"))
                        || p.filename.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|mov|webm|mkv)$");
                if (isVideo) video = path;
                else if (k == cover) images.add(0, path);
                else images.add(path);
            }
            Map<String, Object> it = new LinkedHashMap<>();
            it.put("id", store.newId(""));
            it.put("kind", kind.equals("content") ? "news" : kind);
            it.put("ugc_type", kind);
            it.put("status", "pending");
            it.put("title", hasText(title) ? title.trim() : text.trim().split("\n")[0]);
            it.put("body", hasText(text) ? "<p>" + text.trim().replace("<", "&lt;").replace("\n", "</p><p>") + "</p>" : "");
            it.put("author", str(u, "id"));
            it.put("channel", first(c, "channel", "channel_id", "category_id"));
            it.put("category", first(c, "category", "category_id", "type"));
            it.put("city", c.p("city", str(u, "city")));
            it.put("zone", c.p("zone", str(u, "city")));
            it.put("address", c.p("address"));
            if (c.has("lat") && c.has("lon")) {
                it.put("lat", Double.parseDouble(c.p("lat")));
                it.put("lon", Double.parseDouble(c.p("lon")));
            }
            it.put("price", c.p("price"));
            it.put("start", first(c, "date", "start_date", "date_start", "from"));
            it.put("end", first(c, "end_date", "date_end", "to"));
            it.put("images", images);
            if (video != null) it.put("video", obj("url", video));
            // A discussion's topic (a feed's tag or title) puts it in that feed.
            String tag = c.p("tag");
            it.put("tags", hasText(tag) ? new ArrayList<>(List.of(tag.replaceFirst("^#", "").toLowerCase(Locale.ROOT))) : new ArrayList<>());
            it.put("date", now());
            it.put("fields", new LinkedHashMap<>(flat(c.params)));
            store.items.put(str(it, "id"), it);
            return ok("Grazie! Il contenuto è stato inviato e sarà pubblicato dopo la verifica della redazione",
                    obj("id", str(it, "id"), "status", "pending", "media", images.size() + (video == null ? 0 : 1)));
        });

        on("filter/list/{kind}", c -> {
            Map<String, Object> f = map(map(store.seed.get("filters")).get(c.vars.get("kind")));
            if (f.isEmpty()) throw notFound("Filtri sconosciuti: " + c.vars.get("kind"));
            return views.filters(f);
        });

        on("item/report", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> it = store.items.get(c.p("id", ""));
            // The report listeners read only the description of a reply, so refusals are HTTP errors.
            if (it == null) throw notFound("Contenuto non trovato");
            if (!hasText(c.p("reason"))) throw badRequest("Indica il motivo della segnalazione");
            store.reports.add(obj("kind", "item", "id", str(it, "id"), "by", str(u, "id"), "reason", c.p("reason"), "date", now()));
            return ok("Segnalazione inviata: la redazione la esaminerà", null);
        });

        on("item/delete", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> it = store.items.get(c.p("id", ""));
            if (it == null || "deleted".equals(str(it, "status"))) return fail("NOT_FOUND", "Contenuto non trovato");
            if (!str(u, "id").equals(str(it, "author"))) return fail("FORBIDDEN", "Puoi eliminare solo i tuoi contenuti");
            it.put("status", "deleted");
            return ok("Contenuto eliminato", obj("id", str(it, "id")));
        });
    }

    private static Map<String, String> flat(Map<String, List<String>> params) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet())
            if (!e.getKey().equals("token") && !e.getValue().isEmpty()) m.put(e.getKey(), String.join(",", e.getValue()));
        return m;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** Events / films / search by range and categories, as a ContentsDetailsPage (pages from 0). */
    private Object listing(Call c, String kind, String q) {
        String range = c.p("range", "all");
        List<String> cats = c.pl("category");
        boolean children = !"false".equalsIgnoreCase(c.p("children", "true"));
        long[] window = views.range(range);
        List<Map<String, Object>> found = published(visibleTo(c.viewer()).and(it -> {
            if (kind != null && !kind.equals(str(it, "kind"))) return false;
            if (!cats.isEmpty() && !cats.contains(str(it, "category", "")) && !(children && cats.contains(views.parentCategory(str(it, "category"))))) return false;
            if (hasText(q) && !matches(it, q)) return false;
            if (window == null) return true;
            long start = (long) Json.num(it, "start", Json.num(it, "date", 0)), end = (long) Json.num(it, "end", start);
            return end >= window[0] && start < window[1];
        }));
        if (kind != null) found.sort(Comparator.comparingDouble(it -> Json.num(it, "start", 0)));
        int page = Math.max(0, c.i("page", 0)), size = 10;
        return views.detailsPage(c, page(found, page, size), page, found.size(), size);
    }

    private Object search(Call c) {
        String q = c.p("q");
        List<String> authors = c.pl("author");
        String meta = c.p("metadata");
        List<Map<String, Object>> found = published(visibleTo(c.viewer()).and(it ->
                (!hasText(q) || matches(it, q))
                        && (authors.isEmpty() || authors.contains(str(it, "author", "")))
                        && (!hasText(meta) || list(it.get("tags")).contains(meta) || meta.equalsIgnoreCase(str(it, "kind"))
                            || meta.equalsIgnoreCase(str(it, "category", "")))));
        int offset = Math.max(0, c.i("offset", 0)), size = 10;
        List<Map<String, Object>> slice = offset >= found.size() ? new ArrayList<>() : found.subList(offset, Math.min(found.size(), offset + size));
        return views.detailsPage(c, slice, offset / size, found.size(), size);
    }

    private boolean matches(Map<String, Object> it, String q) {
        String hay = (str(it, "title", "") + " " + str(it, "subtitle", "") + " " + str(it, "body", "").replaceAll("<[^>]+>", " ")
                + " " + list(it.get("tags"))).toLowerCase(Locale.ROOT);
        for (String w : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    // ---------------------------------------------------------------- G. comments

    private void comments() {
        on("comment/options", c -> {
            Map<String, Object> it = store.items.get(c.p("id", ""));
            if (it == null) return fail("NOT_FOUND", "Contenuto non trovato");
            return views.commentOptions(c, it, c.viewer());
        });

        on("comment/list", c -> {
            Map<String, Object> it = store.items.get(c.p("id", ""));
            if (it == null) return obj("success", false, "description", "Contenuto non trovato", "objects", arr());
            Map<String, Object> viewer = c.viewer();
            List<String> blocked = viewer == null ? Collections.emptyList() : strs(viewer, "blocked");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> cm : store.comments.values())
                if (str(it, "id").equals(str(cm, "item")) && (bool(cm, "visible") || viewer != null && str(viewer, "id").equals(str(cm, "author")))
                        && !blocked.contains(str(cm, "author"))) found.add(cm);
            found.sort(Comparator.comparingDouble(m -> Json.num(m, "date", 0)));
            int limit = c.i("limit", 150);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cm : found.subList(0, Math.min(found.size(), Math.max(0, limit)))) out.add(views.comment(c, cm, viewer));
            return obj("success", true, "count", found.size(), "objects", out);
        });

        on("comment/create", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> it = store.items.get(c.p("id", ""));
            if (it == null) throw notFound("Contenuto non trovato");
            if (bool(it, "comments_closed")) throw new Reply(403, fail("COMMENTS_CLOSED", "I commenti su questo contenuto sono chiusi"));
            String text = c.p("text");
            if (!hasText(text)) throw badRequest("Il commento è vuoto");
            String parent = c.p("parent_id");
            Map<String, Object> parentComment = hasText(parent) ? store.comments.get(parent) : null;
            if (hasText(parent) && parentComment == null) throw notFound("Il commento a cui rispondi non esiste più");
            boolean visible = views.acceptable(text);
            Map<String, Object> cm = obj("id", store.newId("c"), "item", str(it, "id"), "parent", hasText(parent) ? parent : null,
                    "author", str(u, "id"), "body", text.trim(), "date", now(), "visible", visible, "likes", new ArrayList<>());
            store.comments.put(str(cm, "id"), cm);
            if (visible && parentComment != null && !str(u, "id").equals(str(parentComment, "author")))
                notify(store.users.get(str(parentComment, "author")), "Nuova risposta",
                        views.displayName(u) + " ha risposto al tuo commento su \"" + str(it, "title") + "\"", str(it, "id"));
            return obj("success", true, "code", "OK",
                    "description", visible ? "Commento pubblicato" : "Il commento sarà visibile dopo la moderazione",
                    "response", obj("id", str(cm, "id"), "visible", visible));
        });

        on("comment/update", c -> {
            Map<String, Object> u = c.user();
            String id = c.p("comment_id");
            Map<String, Object> cm = id == null ? null : store.comments.get(id);
            if (cm == null) return fail("NOT_FOUND", "Commento non trovato");
            if (!str(u, "id").equals(str(cm, "author"))) return fail("FORBIDDEN", "Puoi modificare solo i tuoi commenti");
            if (!hasText(c.p("text"))) return fail("INVALID_FIELDS", "Il commento è vuoto");
            cm.put("body", c.p("text").trim());
            cm.put("edited", now());
            cm.put("visible", views.acceptable(c.p("text")));
            return ok(bool(cm, "visible") ? "Commento modificato" : "Il commento sarà visibile dopo la moderazione",
                    obj("id", str(cm, "id"), "visible", bool(cm, "visible")));
        });

        on("comment/reactions", c -> {
            Map<String, Object> u = c.user();
            List<Object> out = new ArrayList<>();
            for (String id : c.pl("id")) {
                Map<String, Object> cm = store.comments.get(id);
                if (cm == null) continue;
                out.add(obj("id", id, "reaction", strs(cm, "likes").contains(str(u, "id")), "count", strs(cm, "likes").size()));
            }
            return ok("", out);
        });

        on("comment/reaction/{op}", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> cm = store.comments.get(c.p("comment_id", ""));
            if (cm == null) return fail("NOT_FOUND", "Commento non trovato");
            List<String> likes = strs(cm, "likes");
            boolean add = c.vars.get("op").equals("add");
            if (add && str(u, "id").equals(str(cm, "author"))) return fail("FORBIDDEN", "Non puoi mettere mi piace ai tuoi commenti");
            if (add == likes.contains(str(u, "id")))
                return fail("ALREADY_DONE", add ? "Hai già messo mi piace a questo commento" : "Non avevi messo mi piace a questo commento");
            if (add) {
                likes.add(str(u, "id"));
                notify(store.users.get(str(cm, "author")), "Mi piace", views.displayName(u) + " ha apprezzato il tuo commento", str(cm, "item"));
            } else likes.remove(str(u, "id"));
            return ok(add ? "Mi piace aggiunto" : "Mi piace rimosso", obj("id", str(cm, "id"), "reaction", add, "count", likes.size()));
        });

        on("comment/report", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> cm = store.comments.get(c.p("comment_id", ""));
            if (cm == null) throw notFound("Commento non trovato");
            for (Map<String, Object> r : store.reports)
                if ("comment".equals(str(r, "kind")) && str(cm, "id").equals(str(r, "id")) && str(u, "id").equals(str(r, "by")))
                    return obj("success", true, "code", "ALREADY_DONE", "description", "Hai già segnalato questo commento");
            store.reports.add(obj("kind", "comment", "id", str(cm, "id"), "by", str(u, "id"), "reason", c.p("reason"),
                    "type", c.p("type"), "date", now()));
            long count = store.reports.stream().filter(r -> "comment".equals(str(r, "kind")) && str(cm, "id").equals(str(r, "id"))).count();
            if (count >= Json.num(store.app, "reports_to_hide", 3)) cm.put("visible", false);
            return ok("Segnalazione inviata: grazie", null);
        });
    }

    // ---------------------------------------------------------------- H. likes and item reactions

    private void likes() {
        on("like/list", c -> {
            Map<String, Object> u = c.user();
            List<Object> likes = new ArrayList<>(list(u.get("likes")));
            Collections.reverse(likes);
            int limit = c.i("limit", likes.size());
            List<Object> out = new ArrayList<>();
            for (Object o : likes.subList(0, Math.min(Math.max(0, limit), likes.size()))) out.add(views.like(c, map(o), u));
            return ok("", out);
        });

        on("like/list/by_ids", c -> {
            Map<String, Object> u = c.viewer();
            List<Object> out = new ArrayList<>();
            for (String id : c.pl("id")) out.add(views.likeState(c, id, c.p("domain"), u));
            return ok("", out);
        });

        on("like/get", c -> {
            Map<String, Object> m = missing(c, "id");
            if (m != null) throw badRequest(str(m, "description"));
            return ok("", views.likeState(c, c.p("id"), c.p("domain"), c.viewer()));
        });

        on("like/{op}", c -> {
            Map<String, Object> u = c.user();
            String id = c.p("id");
            if (!hasText(id)) throw badRequest("Campo obbligatorio mancante: id");
            boolean add = c.vars.get("op").equals("add");
            if (!add && !c.vars.get("op").equals("remove")) throw notFound("Operazione sconosciuta");
            List<Object> likes = list(u.get("likes"));
            Object existing = null;
            for (Object o : likes) if (id.equals(str(map(o), "id"))) existing = o;
            if (add && existing == null) {
                if (!store.items.containsKey(id)) throw notFound("Contenuto non trovato");
                likes.add(obj("id", id, "domain", c.p("domain"), "date", now()));
            } else if (!add && existing != null) likes.remove(existing);
            int count = views.likeCount(id);
            return ok(add ? (existing == null ? "Salvato nei preferiti" : "Già nei preferiti")
                          : (existing != null ? "Rimosso dai preferiti" : "Non era nei preferiti"),
                    obj("id", id, "enabled", add, "count", count));
        });

        on("reaction/get", c -> {
            String id = c.p("id");
            if (!hasText(id)) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: id");
            return ok("", views.reaction(id, c.viewer()));
        });

        on("reaction/{op}", c -> {
            Map<String, Object> u = c.user();
            String id = c.p("id");
            if (!hasText(id)) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: id");
            if (!store.items.containsKey(id)) return fail("NOT_FOUND", "Contenuto non trovato");
            boolean add = c.vars.get("op").equals("add");
            List<String> mine = strs(u, "reactions");
            if (add == mine.contains(id)) return fail("ALREADY_DONE", add ? "Hai già reagito a questo contenuto" : "Nessuna reazione da togliere");
            if (add) mine.add(id);
            else mine.remove(id);
            return ok(add ? "Reazione aggiunta" : "Reazione rimossa", views.reaction(id, u));
        });
    }

    // ---------------------------------------------------------------- I. dislikes and follow preferences

    private void dislikes() {
        on("dislike/list", c -> {
            Map<String, Object> it = store.items.get(c.p("id", ""));
            if (it == null) throw notFound("Contenuto non trovato");
            return ok("", views.dislikeOptions(c, it, c.viewer()));
        });

        on("dislike/prefs", c -> views.editorialPrefs(c, c.viewer(), "dislikes"));
        on("follow/prefs", c -> views.editorialPrefs(c, c.viewer(), "follows"));

        on("dislike/list/by_user", c -> {
            Map<String, Object> u = c.user();
            List<Object> out = new ArrayList<>();
            for (Object o : list(u.get("dislikes"))) out.add(views.dislike(map(o), true));
            return ok("", out);
        });

        on("dislike/{op}", c -> preference(c, "dislikes", c.vars.get("op")));
        on("follow/{op}", c -> preference(c, "follows", c.vars.get("op")));
    }

    /** Adds or removes one entry of a user's "dislikes" (hidden topics) or "follows" (followed topics). */
    private Object preference(Call c, String listName, String op) {
        Map<String, Object> u = c.user();
        if (!op.equals("add") && !op.equals("remove")) throw notFound("Operazione sconosciuta: " + op);
        String type = c.p("type", c.p("content_type", ""));
        String id = c.p("dislike_id", c.p("id"));
        if (!hasText(id) || !hasText(type)) {
            return fail("INVALID_FIELDS", "Campo obbligatorio mancante: " + (hasText(type) ? "dislike_id" : "type"));
        }
        String key = views.prefKey(type, id, c.p("id"));
        List<Object> entries = list(u.get(listName));
        Object found = null;
        for (Object o : entries) if (key.equals(str(map(o), "key"))) found = o;
        if (op.equals("add")) {
            if (found != null) return obj("success", true, "code", "ALREADY_DONE", "description", "Preferenza già salvata");
            entries.add(obj("key", key, "id", id, "name", c.p("name"), "type", type, "content_type", c.p("content_type"),
                    "content_id", c.p("id"), "domain", c.p("domain"), "date", now()));
            return obj("success", true, "code", "OK", "description",
                    listName.equals("dislikes") ? "Non vedrai più contenuti di: " + c.p("name", id) : "Ora segui: " + c.p("name", id));
        }
        if (found == null) return obj("success", false, "code", "NOT_FOUND", "description", "Preferenza non trovata");
        entries.remove(found);
        return obj("success", true, "code", "OK", "description", "Preferenza rimossa");
    }

    // ---------------------------------------------------------------- J. feeds and subscriptions

    private void subscriptions() {
        on("subscription/suggested", c -> feedList(c, f -> !hasText(c.p("type")) || c.p("type").equalsIgnoreCase(str(f, "type")), 20));
        on("subscription/wizard/suggested", c -> feedList(c, f -> bool(f, "wizard")
                && (!hasText(c.p("name")) || views.feedTitle(f).toLowerCase(Locale.ROOT).contains(c.p("name").toLowerCase(Locale.ROOT))), 20));
        on("subscription/wizard", c -> c.viewer() != null && bool(c.viewer(), "wizard_completed")
                ? fail("WIZARD_ALREADY_COMPLETED", "Hai già scelto cosa seguire") : feedList(c, f -> bool(f, "wizard"), 50));

        on("subscription/list/by_user", c -> {
            Map<String, Object> u = c.user();
            List<Object> out = new ArrayList<>();
            for (String id : strs(u, "subscriptions")) {
                Map<String, Object> f = views.feedById(id);
                if (f != null) out.add(views.feed(c, f, u));
            }
            return ok("", out);
        });
        on("subscription/wizard/list/by_user", c -> {
            Map<String, Object> u = c.user();
            List<Object> out = new ArrayList<>();
            for (String id : strs(u, "subscriptions")) {
                Map<String, Object> f = views.feedById(id);
                if (f != null && bool(f, "wizard")) out.add(views.feed(c, f, u));
            }
            return ok("", out);
        });

        on("subscription/activity/by_user", c -> {
            String uid = c.p("user");
            if (uid == null || !store.users.containsKey(uid)) throw notFound("Utente non trovato");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> it : published(it -> uid.equals(str(it, "author")))) out.add(views.feedItem(c, it, c.viewer()));
            return obj("success", true, "objects", out);
        });

        on("subscription/{op}", c -> {
            String op = c.vars.get("op");
            Map<String, Object> u = c.user();
            if (op.equals("track")) {
                if (!hasText(c.p("type"))) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: type");
                list(u.computeIfAbsent("tracked", k -> new ArrayList<>())).add(obj("url", c.p("url"), "type", c.p("type"), "date", now()));
                return ok("Tracciato: " + c.p("type"), null);
            }
            if (!op.equals("add") && !op.equals("remove")) throw notFound("Operazione sconosciuta: " + op);
            String oid = hasText(c.p("object_id")) ? c.p("object_id") : "tag".equalsIgnoreCase(c.p("type")) ? c.p("object_name") : null;
            if (!hasText(oid)) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: object_id");
            Map<String, Object> f = views.feedFor(c.p("type"), oid, c.p("object_name"));
            if (f == null) return fail("NOT_FOUND", "Elemento da seguire non trovato: " + oid);
            if ("USER".equalsIgnoreCase(str(f, "type")) && str(u, "id").equals(str(f, "user")))
                return fail("INVALID_FIELDS", "Non puoi seguire te stesso");
            List<String> subs = strs(u, "subscriptions");
            boolean add = op.equals("add");
            if (add == subs.contains(str(f, "id")))
                return fail("ALREADY_DONE", add ? "Segui già " + views.feedTitle(f) : "Non seguivi " + views.feedTitle(f));
            if (add) {
                subs.add(str(f, "id"));
                if ("USER".equalsIgnoreCase(str(f, "type")))
                    notify(store.users.get(str(f, "user")), "Nuovo follower", views.displayName(u) + " ha iniziato a seguirti", null);
            } else subs.remove(str(f, "id"));
            return ok(add ? "Ora segui " + views.feedTitle(f) : "Non segui più " + views.feedTitle(f), views.feed(c, f, u));
        });

        on("subscription/search", c -> searchFeeds(c, false));
        on("subscription/wizard/search", c -> searchFeeds(c, true));

        on("subscription/news", c -> {
            Map<String, Object> u = c.user();
            String tag = c.p("tag");
            List<String> subs = strs(u, "subscriptions");
            List<Map<String, Object>> found = published(visibleTo(u).and(it -> {
                if (hasText(tag)) return views.itemInFeed(it, tag);
                for (String f : subs) if (views.itemInFeed(it, f)) return true;
                return false;
            }));
            int page = Math.max(0, c.i("page", 0));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> it : page(found, page, 10))
                out.add(views.feedItem(c, it, u));
            return ok("", out);
        });

        on("subscription/options", c -> {
            Map<String, Object> u = c.user();
            List<Object> out = new ArrayList<>();
            for (Object o : list(store.seed.get("subscription_options"))) {
                Map<String, Object> opt = map(Json.copy(o));
                opt.put("checked", strs(u, "subscriptions").contains(str(opt, "feed")));
                out.add(opt);
            }
            return ok("", out);
        });

        on("subscription/welcome", c -> {
            Map<String, Object> u = c.user();
            return ok("", obj("preferences_follows", bool(u, "preferences_follows") || !strs(u, "subscriptions").isEmpty(),
                    "wizard_completed", bool(u, "wizard_completed"), "subscriptions", strs(u, "subscriptions").size()));
        });

        on("subscription/wizard/complete", c -> {
            Map<String, Object> u = c.user();
            if (strs(u, "subscriptions").isEmpty()) return fail("INVALID_FIELDS", "Scegli almeno un argomento da seguire");
            u.put("wizard_completed", true);
            u.put("preferences_follows", true);
            return ok("Preferenze salvate", null);
        });

        on("subscription/list/by_object", c -> {
            Map<String, Object> viewer = c.viewer();
            String type = c.p("content_type", "user");
            String oid = hasText(c.p("home_id")) ? c.p("home_id") : c.p("id");
            if (!hasText(oid)) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: id");
            Predicate<Map<String, Object>> f;
            if (type.equalsIgnoreCase("user")) {
                if (!store.users.containsKey(oid)) return fail("NOT_FOUND", "Utente non trovato");
                f = it -> oid.equals(str(it, "author"));
            } else if (type.equalsIgnoreCase("channel")) f = it -> oid.equals(str(it, "channel"));
            else f = it -> views.itemInFeed(it, oid);
            // each entry names the object asked for and whether the viewer follows it (a user: "user:<id>")
            Map<String, Object> feed = views.feedById(type.equalsIgnoreCase("user") ? "user:" + oid : oid);
            Map<String, Object> object = obj("id", oid, "name", feed == null ? oid : views.feedTitle(feed), "type", type.toLowerCase(Locale.ROOT));
            boolean subscribed = feed != null && viewer != null && strs(viewer, "subscriptions").contains(str(feed, "id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> it : published(visibleTo(viewer).and(f))) {
                Map<String, Object> m = views.feedItem(c, it, viewer);
                m.put("object", object);
                m.put("subscribed", subscribed);
                out.add(m);
            }
            return ok("", out);
        });
    }

    private Object feedList(Call c, Predicate<Map<String, Object>> filter, int max) {
        Map<String, Object> u = c.viewer();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : views.allFeeds(u)) if (filter.test(f) && out.size() < max) out.add(views.feed(c, f, u));
        return ok("", out);
    }

    private Object searchFeeds(Call c, boolean wizard) {
        String q = c.p("q", "").toLowerCase(Locale.ROOT).trim();
        String type = c.p("type");
        String zone = c.p("zone_id");
        Map<String, Object> u = c.viewer();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : views.allFeeds(u)) {
            if (wizard && !bool(f, "wizard")) continue;
            if (hasText(type) && !type.equalsIgnoreCase(str(f, "type"))
                    && !(type.equalsIgnoreCase("ZONE") && "AREA".equalsIgnoreCase(str(f, "type")))) continue;
            if (hasText(zone) && hasText(f.get("zone")) && !zone.equals(str(f, "zone"))) continue;
            if (!q.isEmpty() && !views.feedTitle(f).toLowerCase(Locale.ROOT).contains(q)) continue;
            out.add(views.feed(c, f, u));
        }
        return ok("", out);
    }

    // ---------------------------------------------------------------- K. notifications, push

    private void notifications() {
        on("notification/list", c -> {
            Map<String, Object> u = c.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> n : store.notifications) if (str(u, "id").equals(str(n, "user"))) mine.add(n);
            mine.sort(Comparator.comparingDouble((Map<String, Object> n) -> Json.num(n, "date", 0)).reversed());
            int size = Math.max(1, c.i("size", 10));
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> slice = page(mine, c.i("page", 0), size);
            for (Map<String, Object> n : slice) out.add(views.notification(c, n));
            long unread = mine.stream().filter(n -> !bool(n, "read")).count();
            return obj("success", true, "code", "OK", "description", "", "total", mine.size(), "unread", unread, "response", out);
        });

        on("push/preferences", c -> {
            String pt = c.p("push_token");
            Map<String, Object> u = c.viewer();
            if (!hasText(pt) && u == null) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: push_token");
            Map<String, Object> reg = hasText(pt) ? store.pushTokens.get(pt) : null;
            return ok("", views.pushPreferences(reg, u));
        });

        on("push/{op}", c -> {
            String op = c.vars.get("op");
            String pt = c.p("push_token");
            if (!hasText(pt)) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: push_token");
            Map<String, Object> u = c.viewer();
            Map<String, Object> reg = store.pushTokens.computeIfAbsent(pt, k -> obj("token", k, "enabled", false, "prefs", new LinkedHashMap<>()));
            if (u != null) reg.put("user", str(u, "id"));
            switch (op) {
                case "enable":
                    reg.put("enabled", true);
                    return ok("Notifiche attivate", obj("enabled", true));
                case "disable":
                    reg.put("enabled", false);
                    return ok("Notifiche disattivate", obj("enabled", false));
                case "preference": {
                    String id = c.p("id");
                    if (!hasText(id)) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: id");
                    if (!views.pushPreferenceKnown(id)) return fail("NOT_FOUND", "Preferenza sconosciuta: " + id);
                    if (!c.has("enabled")) return fail("INVALID_FIELDS", "Campo obbligatorio mancante: enabled");
                    boolean on = "true".equalsIgnoreCase(c.p("enabled")) || "1".equals(c.p("enabled"));
                    map(reg.get("prefs")).put(id, on);
                    return ok(on ? "Preferenza attivata" : "Preferenza disattivata", obj("id", id, "disabled", !on));
                }
                default:
                    throw notFound("Operazione sconosciuta: " + op);
            }
        });
    }

    // ---------------------------------------------------------------- L/M. cities, ads, media, web pages

    private void citiesAndAds() {
        on("city/list", c -> {
            List<Object> out = new ArrayList<>();
            for (Object o : list(store.seed.get("cities"))) out.add(views.city(c, map(o)));
            return ok("", out);
        });

        on("ad/list", c -> {
            String pageType = c.p("page_type", "");
            String visitor = null;
            String cookie = c.headers.getFirst("Cookie");
            if (cookie != null) for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("qbx_visitor")) visitor = kv[1];
            }
            if (visitor == null) visitor = store.newToken("v");
            Map<String, Object> seen = map(store.app.computeIfAbsent("ad_impressions", k -> new LinkedHashMap<>()));
            long shown = (long) Json.num(seen, visitor, 0);
            List<Object> out = views.ads(c, pageType, c.p("item_type"), c.p("channel_id"), shown);
            seen.put(visitor, shown + 1);
            return new Reply(200, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8))
                    .header("Set-Cookie", "qbx_visitor=" + visitor + "; Path=/; Max-Age=31536000")
                    .header("X-Ad-Impressions", String.valueOf(shown + 1));
        });
    }

    /** /media/seed/{name}: a generated placeholder image; /media/upload/{id}/{name}: an uploaded file. */
    private Object media(Call c) {
        String[] segs = c.path.replaceAll("^/+", "").split("/");
        if (segs[1].equals("upload")) {
            Multipart.Part p = store.uploads.get(segs[2]);
            if (p == null) throw notFound("File non trovato");
            return new Reply(200, p.contentType == null ? "application/octet-stream" : p.contentType, p.data);
        }
        if (segs[1].equals("seed")) return new Reply(200, "image/png", Views.png(segs[segs.length - 1]));
        throw notFound("File non trovato");
    }

    /** A portal web page: known item pages answer with the item and its id in X-Blackstone-Api (APICtrl.getArticleId). */
    private Object webPage(Call c) {
        String path = c.path.replaceAll("/+$", "");
        for (Map<String, Object> it : store.items.values()) {
            String web = str(it, "web_path");
            if (web != null && web.replaceAll("/+$", "").equals(path) && "published".equals(str(it, "status", "published"))) {
                // the app asks for an item's page as it asks item/get, so the page answers with the item
                return new Reply(200, views.body(c, it, c.viewer())).header("X-Blackstone-Api", "item@" + str(it, "id"));
            }
        }
        throw new Reply(404, "text/html; charset=utf-8", ("<!doctype html><html><body><h1>Pagina non trovata</h1><p>"
                + c.path.replace("<", "&lt;") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
