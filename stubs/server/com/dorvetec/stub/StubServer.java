// Stand-in for the app's backend (/telefonica/api/v3), the vSafe card tokenizer and the events endpoint; see the class comment.
package com.dorvetec.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend (the /telefonica/api/v3 endpoints), the vSafe card tokenizer
 * (ChargeAccountToTemporaryToken) and the events endpoint (api/v3/events), all on one local origin.
 * It keeps users, tokens, phone links, cards, checkouts, transactions, subscriptions, rewards and
 * events in memory and computes every answer from the requests; the products, banners, fee rule,
 * loyalty programme and declined test cards come from catalogue.json beside this file.
 *
 * Use from tests and the start (the app reads the base URL from the system property
 * "telefonica.server"; set it before the Application is created, e.g. in @BeforeClass):
 * <pre>
 *   StubServer server = StubServer.start();                 // 127.0.0.1, a free port
 *   System.setProperty("telefonica.server", server.baseUrl()); // "http://127.0.0.1:PORT/"
 *   server.addUser("ana@example.com", "secret123", true);   // confirmed user (false: unconfirmed,
 *                                                           // its confirmation mail goes to the outbox)
 *   server.linkMsisdn("ana@example.com", "2025550123");     // phone already linked (normalized to 1...)
 *   String jwt = server.token("ana@example.com");          // JWT as a login gives it (for prefs)
 *   String cardId = server.addCard("ana@example.com", "4111111111111111"); // saved card
 *   server.outbox().last("ana@example.com").link();         // confirmation / reset link
 *   server.outbox().last("12025550123").code();             // PIN texted to that number
 *   server.events(); server.requests();                     // what the app sent
 *   server.cards(email); server.transactions(email); server.subscriptions(email); // wire JSON
 *   server.confirmed(email); server.passwordMatches(email, pw); server.msisdns(email);
 *   server.setLoyaltyStep(email, 5);                        // reward complete: next checkout free
 *   server.revokeTokens(email);                             // the user's tokens now get 401
 *   server.stop();
 * </pre>
 * Mailed links, on the host and path the app's link filter takes:
 * {@code https://app.remit.example/telefonica/api/v3/users/confirmation?confirmation_token=T} and
 * {@code .../users/password/edit?reset_password_token=T}. Facebook/Google sign-in takes the token
 * of the sign-in stand-in (com.dorvetec.signin.SocialSignIn). PINs are 6 digits (the app's 6 boxes). Card
 * 4000000000000002 (and the other "declined_cards") tokenizes but is declined at purchase.
 */
public final class StubServer {

    private static final String P = "/telefonica/api/v3/";
    private static final String LINKS = "https://app.remit.example" + P;
    private static final long TOKEN_LIFETIME_S = 24 * 3600;
    private static final long PIN_LIFETIME_MS = 10 * 60 * 1000;
    private static final long SESSION_LIFETIME_MS = 30 * 60 * 1000;
    private static final long RESET_LIFETIME_MS = 6 * 3600 * 1000;
    private static final int PIN_ATTEMPTS = 5;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];
    private final JsonObject catalogue;
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;

    private final Map<String, User> users = new LinkedHashMap<>();      // by lower-case email
    private final Map<String, String> issuedTokens = new HashMap<>();   // JWT -> email
    private final List<Challenge> challenges = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, TempToken> tempTokens = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Outbox outbox = new Outbox();
    private long nextId = 1;

    private StubServer() throws IOException {
        random.nextBytes(secret);
        try (InputStream in = StubServer.class.getResourceAsStream("catalogue.json")) {
            if (in == null) {
                throw new IOException("catalogue.json not on the test class path");
            }
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            // Started from a daemon thread, the dispatcher thread is a daemon too: a run that never
            // calls stop() still ends.
            Thread starter = new Thread(server.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** "http://127.0.0.1:PORT/", the value for the "telefonica.server" property. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- API for tests and the start

    /** Adds a user; an unconfirmed one gets its confirmation mail in the outbox, as on sign-up. */
    public synchronized void addUser(String email, String password, boolean confirmed) {
        User u = createUser(email, password);
        u.confirmed = confirmed;
        if (!confirmed) {
            sendConfirmation(u);
        }
    }

    /** Links a phone number to the user as a verified PIN would (number normalized, e.g. 1 + 10 digits). */
    public synchronized void linkMsisdn(String email, String msisdn) {
        user(email).msisdns.add(normalize(msisdn));
    }

    /** A JWT as E5 would issue it now. */
    public synchronized String token(String email) {
        long now = now() / 1000;
        return issueToken(user(email), now, now + TOKEN_LIFETIME_S);
    }

    /** A JWT with the given issued-at and expiry (seconds since the epoch). */
    public synchronized String token(String email, long iat, long exp) {
        return issueToken(user(email), iat, exp);
    }

    /** Every token issued so far for the user is refused (401) from now on. */
    public synchronized void revokeTokens(String email) {
        issuedTokens.values().removeIf(e -> e.equalsIgnoreCase(email));
    }

    /** Saves a card for the user (only brand and last four are kept); returns its card_id. */
    public synchronized String addCard(String email, String cardNumber) {
        return addCard(user(email), cardNumber).id;
    }

    public Outbox outbox() {
        return outbox;
    }

    /** The "data" objects of the events received, oldest first. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** "METHOD /path?query" of every request received, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized JsonArray cards(String email) {
        return cardsJson(user(email));
    }

    public synchronized JsonArray transactions(String email) {
        JsonArray a = new JsonArray();
        for (Txn t : user(email).transactions) {
            a.add(t.json);
        }
        return a;
    }

    public synchronized JsonArray subscriptions(String email) {
        return subscriptionsJson(user(email)).getAsJsonArray("items");
    }

    public synchronized boolean confirmed(String email) {
        return user(email).confirmed;
    }

    public synchronized boolean passwordMatches(String email, String password) {
        return user(email).password.equals(password);
    }

    /** The device tokens (push hwids) registered for the user, oldest first. */
    public synchronized List<String> devices(String email) {
        return new ArrayList<>(user(email).devices);
    }

    public synchronized List<String> msisdns(String email) {
        return new ArrayList<>(user(email).msisdns);
    }

    /** The user's next purchase answers "pending", and so do the next {@code polls} lookups of it; then "success". */
    public synchronized void setPendingPolls(String email, int polls) {
        user(email).pendingPolls = polls;
    }

    /** Ends the user's newest transaction with a final status (e.g. "fail"), as its later lookups answer. */
    public synchronized void setLastTransactionStatus(String email, String status) {
        user(email).transactions.get(0).json.addProperty("status", status);
    }

    /** Sets the loyalty progress (capped at the goal; at the goal the next checkout is free). */
    public synchronized void setLoyaltyStep(String email, int step) {
        user(email).loyaltyStep = Math.min(step, loyalty().get("goal").getAsInt());
    }

    /** Marks whether a banner's full-screen detail shows by itself (auto_display), as the backend configures it. */
    public synchronized void setBannerAutoDisplay(String bannerId, boolean autoDisplay) {
        for (java.util.Map.Entry<String, JsonElement> place : catalogue.getAsJsonObject("banners").entrySet()) {
            for (JsonElement banner : place.getValue().getAsJsonArray()) {
                if (bannerId.equals(str(banner.getAsJsonObject(), "id"))) {
                    banner.getAsJsonObject().getAsJsonObject("full_screen").addProperty("auto_display", autoDisplay);
                }
            }
        }
    }

    /** Gives a product another product_type (e.g. one the app has no tab for), as the backend configures it. */
    public synchronized void setProductType(String productId, String type) {
        for (JsonElement country : catalogue.getAsJsonArray("countries")) {
            JsonObject p = product(country.getAsJsonObject(), productId);
            if (p != null) {
                p.addProperty("product_type", type);
            }
        }
    }

    /** What the real service would e-mail or text. */
    public static final class Outbox {
        private final List<Message> messages = new ArrayList<>();

        public synchronized List<Message> all() {
            return new ArrayList<>(messages);
        }

        /** The newest message to an e-mail address (any case) or a normalized msisdn; null if none. */
        public synchronized Message last(String to) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).to.equalsIgnoreCase(to)) {
                    return messages.get(i);
                }
            }
            return null;
        }

        public synchronized void clear() {
            messages.clear();
        }

        synchronized void add(Message m) {
            messages.add(m);
        }
    }

    public static final class Message {
        private final String kind;
        private final String to;
        private final String text;
        private final String link;
        private final String code;

        Message(String kind, String to, String text, String link, String code) {
            this.kind = kind;
            this.to = to;
            this.text = text;
            this.link = link;
            this.code = code;
        }

        /** "confirmation", "reset" or "pin". */
        public String kind() {
            return kind;
        }

        public String to() {
            return to;
        }

        public String text() {
            return text;
        }

        /** The link in a mail; null for a PIN text. */
        public String link() {
            return link;
        }

        /** The confirmation or reset token, or the PIN. */
        public String code() {
            return code;
        }

        @Override
        public String toString() {
            return kind + " to " + to + ": " + text;
        }
    }

    // ---------------------------------------------------------------- state

    private static final class User {
        String id;
        String email;
        String password;
        boolean confirmed;
        String confirmationToken;
        String resetToken;
        long resetExpires;
        String createdAt;
        String updatedAt;
        final LinkedHashSet<String> msisdns = new LinkedHashSet<>();
        final List<String> devices = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
        final List<Txn> transactions = new ArrayList<>();   // newest first
        final List<Sub> subscriptions = new ArrayList<>();
        int loyaltyStep;
        int pendingPolls;
    }

    private static final class Challenge {
        String id;
        String msisdn;
        String pin;
        long expires;
        int attempts;
    }

    private static final class Session {
        String id;
        User user;
        String productId;
        String recipient;
        JsonObject checkout;
        BigDecimal total;
        BigDecimal discount;
        long expires;
        boolean consumed;
    }

    private static final class TempToken {
        String brand;
        String last4;
        boolean declined;
        long expires;
    }

    private static final class Card {
        String id;
        String brand;
        String last4;
        boolean declined;
    }

    private static final class Txn {
        String id;
        JsonObject json;
        int pendingPolls;
    }

    private static final class Sub {
        long id;
        JsonObject json;
    }

    /** A refusal: HTTP status plus the error envelope of the app's ErrorContainer. */
    private static final class Refusal extends Exception {
        final int status;
        final String type;

        Refusal(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final Reply NO_CONTENT = new Reply(204, null);

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        byte[] raw = null;
        String contentType = "application/json; charset=utf-8";
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                requests.add(method + " " + path + (query == null ? "" : "?" + query));
            }
            if (method.equals("GET") && path.startsWith("/static/") && path.endsWith(".png")) {
                raw = png(path);
                contentType = "image/png";
                reply = new Reply(200, null);
            } else {
                Request req = new Request(ex, method, path, parseForm(query), body);
                synchronized (this) {
                    reply = route(req);
                }
            }
        } catch (Refusal r) {
            reply = new Reply(r.status, error(r.status, r.type, r.getMessage()));
        } catch (RuntimeException e) {
            reply = new Reply(500, error(500, "server_error", "Something went wrong: " + e));
        }
        if (raw == null && reply.body != null) {
            raw = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        if (raw == null || reply.status == 204) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, raw.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw);
            }
        }
        ex.close();
    }

    private final class Request {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;

        Request(HttpExchange ex, String method, String path, Map<String, String> query, byte[] body) {
            this.ex = ex;
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        Map<String, String> form() {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject json() throws Refusal {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // falls through to the refusal
            }
            throw new Refusal(400, "bad_request", "The request body is not a JSON object.");
        }
    }

    private Reply route(Request r) throws Refusal {
        String m = r.method;
        String p = r.path;
        if (m.equals("POST") && p.endsWith("api/v3/events")) {
            return postEvent(r);
        }
        if (m.equals("POST") && p.endsWith("GatewayV4ProxyJSON/Service/ChargeAccountToTemporaryToken")) {
            return vestaToken(r);
        }
        if (!p.startsWith(P)) {
            throw new Refusal(404, "not_found", "No such endpoint: " + m + " " + p);
        }
        String rest = p.substring(P.length());
        switch (m + " " + rest) {
            case "POST users": return register(r);
            case "POST users/confirmation": return resendConfirmation(r);
            case "POST users/password": return requestReset(r);
            case "PUT users/password": return resetPassword(r);
            case "POST send/tokens": return createToken(r);
            case "GET send/msisdns": return new Reply(200, strings(auth(r).msisdns));
            case "POST send/verifications": return requestPin(r);
            case "POST send/msisdns": return verifyPin(r);
            case "GET send/settings": return settings(r);
            case "GET send/banners": return banners(r);
            case "GET send/favorites": return favorites(r);
            case "GET send/products": return products(r);
            case "GET send/credit_cards": return new Reply(200, cardsJson(auth(r)));
            case "GET send/checkouts": return checkout(r);
            case "POST send/transactions": return purchase(r);
            case "GET send/transactions": return transactionList(r);
            case "GET send/subscriptions": return new Reply(200, subscriptionsJson(auth(r)));
            case "GET send/rewards": return new Reply(200, rewardsJson(auth(r)));
            case "POST devices": return registerDevice(r);
            default:
                break;
        }
        if (m.equals("DELETE") && rest.startsWith("send/credit_cards/")) {
            return deleteCard(r, rest.substring("send/credit_cards/".length()));
        }
        if (m.equals("DELETE") && rest.startsWith("send/subscriptions/")) {
            return cancelSubscription(r, rest.substring("send/subscriptions/".length()));
        }
        if (m.equals("GET") && rest.startsWith("send/transactions/")) {
            return transaction(r, rest.substring("send/transactions/".length()));
        }
        throw new Refusal(404, "not_found", "No such endpoint: " + m + " " + p);
    }

    // ---------------------------------------------------------------- users and sessions (E1-E5)

    private Reply register(Request r) throws Refusal {
        JsonObject u = telefonicaUser(r);
        String email = str(u, "email");
        String password = str(u, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refusal(422, "invalid_email", "Enter a valid e-mail address.");
        }
        if (users.containsKey(email.toLowerCase(Locale.US))) {
            throw new Refusal(422, "taken", "This e-mail address is already registered.");
        }
        checkPassword(password);
        User user = createUser(email, password);
        sendConfirmation(user);
        return new Reply(201, userJson(user));
    }

    private Reply resendConfirmation(Request r) throws Refusal {
        JsonObject u = telefonicaUser(r);
        String token = str(u, "reset_password_token");
        if (token != null) {
            User byToken = userByConfirmationToken(token);
            if (byToken == null) {
                throw new Refusal(422, "invalid_token", "This confirmation link is not valid.");
            }
            byToken.confirmed = true;
            return NO_CONTENT;
        }
        User user = users.get(lower(str(u, "email")));
        // Unknown or confirmed addresses get the same answer, so the call reveals nothing.
        if (user != null && !user.confirmed) {
            sendConfirmation(user);
        }
        return NO_CONTENT;
    }

    private Reply requestReset(Request r) throws Refusal {
        JsonObject u = telefonicaUser(r);
        String email = str(u, "email");
        if (email == null) {
            throw new Refusal(422, "invalid_email", "Enter your e-mail address.");
        }
        User user = users.get(lower(email));
        if (user != null) {
            user.resetToken = randomToken(24);
            user.resetExpires = now() + RESET_LIFETIME_MS;
            String link = LINKS + "users/password/edit?reset_password_token=" + user.resetToken;
            outbox.add(new Message("reset", user.email,
                    "Someone asked to reset your password. Choose a new one here: " + link, link, user.resetToken));
        }
        return NO_CONTENT;
    }

    private Reply resetPassword(Request r) throws Refusal {
        JsonObject u = telefonicaUser(r);
        String token = str(u, "reset_password_token");
        User user = null;
        for (User each : users.values()) {
            if (token != null && token.equals(each.resetToken)) {
                user = each;
            }
        }
        if (user == null || user.resetExpires < now()) {
            throw new Refusal(422, "invalid_token", "This reset link is not valid or has expired. Ask for a new one.");
        }
        checkPassword(str(u, "password"));
        user.password = str(u, "password");
        user.resetToken = null;
        // Following the mailed link proves the address too.
        user.confirmed = true;
        user.updatedAt = iso(now());
        return new Reply(202, null);
    }

    private Reply createToken(Request r) throws Refusal {
        JsonObject body = r.json();
        String method = str(body, "method");
        User user;
        if ("credentials".equals(method)) {
            JsonObject u = body.has("telefonica_user") && body.get("telefonica_user").isJsonObject()
                    ? body.getAsJsonObject("telefonica_user") : new JsonObject();
            user = users.get(lower(str(u, "email")));
            if (user == null || !user.password.equals(str(u, "password"))) {
                throw new Refusal(422, "invalid_credentials", "Wrong e-mail address or password.");
            }
            if (!user.confirmed) {
                throw new Refusal(422, "unconfirmed", "Confirm your e-mail address first: we sent you a link.");
            }
        } else if ("confirmation".equals(method)) {
            user = userByConfirmationToken(str(body, "confirmation_token"));
            if (user == null) {
                throw new Refusal(422, "invalid_token", "This confirmation link is not valid.");
            }
            user.confirmed = true;
            user.updatedAt = iso(now());
        } else if ("token".equals(method)) {
            user = userOfToken(str(body, "token"));
            if (user == null) {
                throw new Refusal(401, "unauthorized", "Your session has expired. Please sign in again.");
            }
        } else if ("facebook".equals(method) || "google".equals(method)) {
            user = socialUser(method, str(body, "token"));
        } else {
            throw new Refusal(422, "invalid_method", "Unknown sign-in method.");
        }
        long now = now() / 1000;
        JsonObject out = new JsonObject();
        out.addProperty("token", issueToken(user, now, now + TOKEN_LIFETIME_S));
        return new Reply(201, out);
    }

    /**
     * The provider's token as the sign-in stand-in (com.dorvetec.signin.SocialSignIn) hands it: URL-safe
     * Base64 of {"provider","email","id","issued_at"}. The account is found by e-mail or made, confirmed.
     */
    private User socialUser(String method, String token) throws Refusal {
        JsonObject claims = null;
        try {
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException ignored) {
            // refused below
        }
        String email = str(claims, "email");
        if (!method.equals(str(claims, "provider")) || email == null || !email.contains("@")) {
            throw new Refusal(422, "invalid_token", "Signing in with " + method + " failed. Please try again.");
        }
        User user = users.get(lower(email));
        if (user == null) {
            user = createUser(email, randomToken(24));
        }
        user.confirmed = true;
        return user;
    }

    private JsonObject telefonicaUser(Request r) throws Refusal {
        JsonObject body = r.json();
        if (!body.has("telefonica_user") || !body.get("telefonica_user").isJsonObject()) {
            throw new Refusal(422, "invalid_request", "telefonica_user is missing.");
        }
        return body.getAsJsonObject("telefonica_user");
    }

    private void checkPassword(String password) throws Refusal {
        if (password == null || password.length() < 8) {
            throw new Refusal(422, "weak_password", "The password needs at least 8 characters.");
        }
    }

    private User createUser(String email, String password) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.email = email;
        u.password = password;
        u.createdAt = iso(now());
        u.updatedAt = u.createdAt;
        users.put(email.toLowerCase(Locale.US), u);
        return u;
    }

    private void sendConfirmation(User u) {
        if (u.confirmationToken == null) {
            u.confirmationToken = randomToken(24);
        }
        String link = LINKS + "users/confirmation?confirmation_token=" + u.confirmationToken;
        outbox.add(new Message("confirmation", u.email,
                "Welcome! Confirm your e-mail address here: " + link, link, u.confirmationToken));
    }

    private User userByConfirmationToken(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.confirmationToken)) {
                return u;
            }
        }
        return null;
    }

    private User user(String email) {
        User u = users.get(lower(email));
        if (u == null) {
            throw new IllegalArgumentException("no user " + email);
        }
        return u;
    }

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("email", u.email);
        o.add("name", null);
        o.add("image", null);
        o.addProperty("created_at", u.createdAt);
        o.addProperty("updated_at", u.updatedAt);
        return o;
    }

    // ---------------------------------------------------------------- JWT

    /**
     * HS256 JWT whose payload segment holds only [A-Za-z0-9]: the app decodes it with Android's
     * Base64.DEFAULT, which skips '-' and '_', so a nonce claim is varied until none appears.
     */
    private String issueToken(User u, long iat, long exp) {
        String header = b64url("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject claims = new JsonObject();
        claims.addProperty("msisdn", u.msisdns.isEmpty() ? null : u.msisdns.iterator().next());
        claims.addProperty("email", u.email);
        claims.addProperty("iat", iat);
        claims.addProperty("exp", exp);
        claims.addProperty("jti", Long.toString(nextId++));
        String payload = b64url(gson.toJson(claims).getBytes(StandardCharsets.UTF_8));
        String token = header + "." + payload + "." + b64url(hmac(header + "." + payload));
        issuedTokens.put(token, u.email);
        return token;
    }

    /** The user of a valid, unexpired, unrevoked token; null otherwise. */
    private User userOfToken(String token) {
        if (token == null) {
            return null;
        }
        if (token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        String email = issuedTokens.get(token);
        String[] parts = token.split("\\.");
        if (email == null || parts.length != 3 || !parts[2].equals(b64url(hmac(parts[0] + "." + parts[1])))) {
            return null;
        }
        JsonObject claims = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.get("exp").getAsLong() * 1000 < now()) {
            return null;
        }
        return users.get(lower(email));
    }

    private User auth(Request r) throws Refusal {
        User u = userOfToken(r.header("Authorization"));
        if (u == null) {
            throw new Refusal(401, "unauthorized", "Your session has expired. Please sign in again.");
        }
        return u;
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64url(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    // ---------------------------------------------------------------- phone linking (E6-E8)

    private Reply requestPin(Request r) throws Refusal {
        // The app may send this one without a session; a token it does send must be valid.
        if (r.header("Authorization") != null) {
            auth(r);
        }
        String msisdn = normalize(r.form().get("msisdn"));
        if (!msisdn.matches("1[2-9]\\d{9}")) {
            throw new Refusal(422, "invalid_msisdn", "Enter a valid 10-digit US phone number.");
        }
        Challenge c = new Challenge();
        c.id = randomToken(12);
        c.msisdn = msisdn;
        c.pin = String.format(Locale.US, "%06d", random.nextInt(1000000));
        c.expires = now() + PIN_LIFETIME_MS;
        challenges.add(c);
        outbox.add(new Message("pin", msisdn, "Your verification code is " + c.pin, null, c.pin));
        JsonObject out = new JsonObject();
        out.addProperty("code", c.id);
        out.addProperty("length", c.pin.length());
        return new Reply(201, out);
    }

    private Reply verifyPin(Request r) throws Refusal {
        User u = auth(r);
        Map<String, String> f = r.form();
        String msisdn = normalize(f.get("msisdn"));
        Challenge c = null;
        for (Challenge each : challenges) {
            if (each.msisdn.equals(msisdn)) {
                c = each;
            }
        }
        if (c == null || c.expires < now() || c.attempts >= PIN_ATTEMPTS) {
            throw new Refusal(400, "invalid_code", "This code has expired. Ask for a new one.");
        }
        if (!c.pin.equals(f.get("code"))) {
            c.attempts++;
            throw new Refusal(400, "invalid_code", "Wrong code. Check the text message and try again.");
        }
        challenges.remove(c);
        u.msisdns.add(msisdn);
        return NO_CONTENT;
    }

    // ---------------------------------------------------------------- settings, banners, favourites

    private Reply settings(Request r) throws Refusal {
        auth(r);
        JsonObject out = new JsonObject();
        out.add("recipient_countries", catalogue.get("recipient_countries"));
        return new Reply(200, out);
    }

    private Reply banners(Request r) throws Refusal {
        auth(r);
        JsonObject conf = catalogue.getAsJsonObject("banners");
        JsonObject out = new JsonObject();
        out.add("home", bannerList(conf.getAsJsonArray("home"), null));
        out.add("profile", bannerList(conf.getAsJsonArray("profile"), null));
        String recipient = r.query.get("recipient");
        JsonArray product = new JsonArray();
        if (recipient != null) {
            JsonObject country = countryOf(normalize(recipient));
            if (country != null) {
                product = bannerList(conf.getAsJsonArray("product"), country);
            }
        }
        out.add("product", product);
        return new Reply(200, out);
    }

    /** Banners with image URLs on this server; product banners only for products the country has. */
    private JsonArray bannerList(JsonArray conf, JsonObject country) {
        JsonArray out = new JsonArray();
        for (JsonElement e : conf) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            if (b.has("product_id") && (country == null || product(country, str(b, "product_id")) == null)) {
                continue;
            }
            imageUrl(b);
            if (b.has("full_screen")) {
                imageUrl(b.getAsJsonObject("full_screen"));
            }
            out.add(b);
        }
        return out;
    }

    private void imageUrl(JsonObject o) {
        JsonElement image = o.remove("image");
        if (image != null) {
            o.addProperty("image_url", baseUrl + "static/" + image.getAsString() + ".png");
        }
    }

    private Reply favorites(Request r) throws Refusal {
        User u = auth(r);
        LinkedHashSet<String> recent = new LinkedHashSet<>();
        for (Txn t : u.transactions) {
            recent.add(str(t.json, "recipient"));
        }
        JsonArray out = new JsonArray();
        for (String msisdn : recent) {
            if (out.size() < 10) {
                JsonObject o = new JsonObject();
                o.addProperty("msisdn", msisdn);
                out.add(o);
            }
        }
        return new Reply(200, out);
    }

    // ---------------------------------------------------------------- products and checkout

    /** Digits only; a leading 011 or 00 dropped; 10 digits taken as a US number (1 + 10). */
    static String normalize(String number) {
        String d = number == null ? "" : number.replaceAll("\\D", "");
        if (d.startsWith("011")) {
            d = d.substring(3);
        } else if (d.startsWith("00")) {
            d = d.substring(2);
        }
        return d.length() == 10 ? "1" + d : d;
    }

    /** The served country whose carrier ranges hold the (normalized) number; null if none. */
    private JsonObject countryOf(String msisdn) {
        for (JsonElement e : catalogue.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            String code = str(c, "calling_code");
            if (!msisdn.startsWith(code)) {
                continue;
            }
            String national = msisdn.substring(code.length());
            if (national.length() == c.get("national_length").getAsInt() + 1 && national.startsWith("1")) {
                national = national.substring(1);   // old Mexican mobile prefix 1
            }
            if (national.length() != c.get("national_length").getAsInt()) {
                continue;
            }
            for (JsonElement prefix : c.getAsJsonArray("carrier_prefixes")) {
                if (national.startsWith(prefix.getAsString())) {
                    return c;
                }
            }
        }
        return null;
    }

    private JsonObject product(JsonObject country, String productId) {
        for (JsonElement e : country.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "product_id").equalsIgnoreCase(productId == null ? "" : productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply products(Request r) throws Refusal {
        auth(r);
        JsonArray out = new JsonArray();
        JsonObject country = countryOf(normalize(r.query.get("recipient")));
        if (country != null) {
            for (JsonElement e : country.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("product_id", str(p, "product_id"));
                o.addProperty("decimal_amount", money(p, "price"));
                o.addProperty("display_amount", dollars(money(p, "price")));
                o.addProperty("name", str(p, "name"));
                o.addProperty("product_type", str(p, "product_type"));
                o.addProperty("subtext", str(p, "subtext"));
                o.addProperty("headline_text", str(p, "headline_text"));
                o.add("renewal_periods", p.has("renewal_periods") ? p.get("renewal_periods") : new JsonArray());
                out.add(o);
            }
        }
        return new Reply(200, out);
    }

    private Reply checkout(Request r) throws Refusal {
        User u = auth(r);
        Session s = newSession(u, r.query.get("product_id"), r.query.get("recipient"));
        sessions.put(s.id, s);
        return new Reply(200, s.checkout);
    }

    /** Prices a product for a recipient: price, fee, loyalty discount, total and the vSafe session. */
    private Session newSession(User u, String productId, String rawRecipient) throws Refusal {
        String recipient = normalize(rawRecipient);
        JsonObject country = countryOf(recipient);
        if (country == null) {
            throw new Refusal(422, "invalid_recipient", "We can't top up this number. Check it and try again.");
        }
        JsonObject p = product(country, productId);
        if (p == null) {
            throw new Refusal(422, "invalid_product", "This product is not available for this number.");
        }
        BigDecimal price = money(p, "price");
        BigDecimal fee = BigDecimal.ZERO.setScale(2);
        if (price.signum() > 0) {
            JsonObject rule = catalogue.getAsJsonObject("fee");
            fee = money(rule, "fixed").add(price.multiply(new BigDecimal(str(rule, "percent")))
                    .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP));
        }
        BigDecimal discount = BigDecimal.ZERO.setScale(2);
        if (price.signum() > 0 && u.loyaltyStep >= loyalty().get("goal").getAsInt()) {
            discount = price.add(fee);
        }
        BigDecimal total = price.add(fee).subtract(discount);

        JsonArray lines = new JsonArray();
        lines.add(lineItem("product", recipient, str(p, "name"), dollars(price)));
        lines.add(lineItem("fee", null, "Service fee", dollars(fee)));
        if (discount.signum() > 0) {
            lines.add(lineItem("discount", null, str(loyalty(), "reward_name"), "-" + dollars(discount)));
        }
        Session s = new Session();
        s.id = randomToken(20);
        s.user = u;
        s.productId = str(p, "product_id");
        s.recipient = recipient;
        s.total = total;
        s.discount = discount;
        s.expires = now() + SESSION_LIFETIME_MS;

        JsonObject vestaConf = catalogue.getAsJsonObject("vesta");
        JsonObject vesta = new JsonObject();
        vesta.addProperty("organization_id", str(vestaConf, "organization_id"));
        vesta.addProperty("session_id", s.id);
        vesta.addProperty("application_name", str(vestaConf, "application_name"));
        JsonObject payment = new JsonObject();
        payment.addProperty("credit_card_required", total.signum() > 0);
        payment.add("vesta", vesta);

        JsonObject c = new JsonObject();
        c.addProperty("button_text", total.signum() > 0 ? "Pay " + dollars(total) : "Get it free");
        c.addProperty("product_title", str(p, "name"));
        c.addProperty("product_subtitle", "To +" + recipient + " · " + str(p, "foreign_amount"));
        c.addProperty("fee", dollars(fee));
        c.addProperty("fee_label", "Service fee");
        c.addProperty("total", dollars(total));
        c.addProperty("total_label", "Total");
        c.addProperty("decimal_total", total);
        c.add("line_items", lines);
        c.add("payment_data", payment);
        s.checkout = c;
        return s;
    }

    private static JsonObject lineItem(String type, String recipient, String label, String amount) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("recipient", recipient);
        o.addProperty("label", label);
        o.addProperty("amount", amount);
        return o;
    }

    // ---------------------------------------------------------------- vSafe and purchases

    private Reply vestaToken(Request r) throws Refusal {
        JsonObject body = r.json();
        JsonObject conf = catalogue.getAsJsonObject("vesta");
        String account = str(body, "AccountName");
        if (account == null || !(account.equals(str(conf, "application_name")) || account.equals(str(conf, "organization_id")))) {
            return vestaRefusal(401, "1001", "Unknown account name.");
        }
        String number = str(body, "ChargeAccountNumber");
        if (number == null || !number.matches("\\d{12,19}") || !luhn(number)) {
            return vestaRefusal(422, "1010", "The card number is not valid.");
        }
        TempToken t = new TempToken();
        t.brand = brand(number);
        t.last4 = number.substring(number.length() - 4);
        t.declined = declined(number);
        t.expires = now() + SESSION_LIFETIME_MS;
        String token = "tok" + randomToken(20);
        tempTokens.put(token, t);
        JsonObject out = new JsonObject();
        out.addProperty("ResponseCode", "0");
        out.addProperty("ChargeAccountNumberToken", token);
        out.addProperty("PaymentDeviceTypeCD", t.brand);
        out.addProperty("PaymentDeviceLast4", t.last4);
        return new Reply(200, out);
    }

    private Reply vestaRefusal(int status, String code, String message) {
        JsonObject out = error(status, "card_invalid", message);
        out.addProperty("ResponseCode", code);
        out.addProperty("ResponseText", message);
        return new Reply(status, out);
    }

    /** E16 (free), E17 (new card: card_token) and E18 (saved card: card_id) share this path. */
    private Reply purchase(Request r) throws Refusal {
        User u = auth(r);
        Map<String, String> f = r.form();
        String recipient = normalize(f.get("recipient_msisdn"));
        Session s;
        String sessionId = f.get("session_id");
        if (sessionId != null) {
            s = sessions.get(sessionId);
            if (s == null || s.user != u || s.consumed || s.expires < now()) {
                throw new Refusal(422, "invalid_session", "This checkout has expired. Please start again.");
            }
            if (!s.recipient.equals(recipient) || !s.productId.equalsIgnoreCase(String.valueOf(f.get("product_id")))) {
                throw new Refusal(422, "invalid_session", "The checkout was for another product or number.");
            }
        } else {
            s = newSession(u, f.get("product_id"), recipient);
        }
        JsonObject p = product(countryOf(recipient), s.productId);

        JsonObject period = null;
        String duration = f.get("subscription[duration]");
        String unit = f.get("subscription[unit]");
        if (duration != null || unit != null) {
            if (p.has("renewal_periods")) {
                for (JsonElement e : p.getAsJsonArray("renewal_periods")) {
                    JsonObject rp = e.getAsJsonObject();
                    if (String.valueOf(rp.get("duration").getAsInt()).equals(duration) && str(rp, "unit").equals(unit)) {
                        period = rp;
                    }
                }
            }
            if (period == null) {
                throw new Refusal(422, "invalid_subscription", "This product can't repeat with that period.");
            }
        }

        String cardToken = f.get("card_token");
        String cardId = f.get("card_id");
        Card paidWith = null;
        if (cardToken != null) {
            TempToken t = tempTokens.get(cardToken);
            if (t == null || t.expires < now()) {
                throw new Refusal(422, "invalid_card_token", "The card details have expired. Please enter them again.");
            }
            checkCvn(f.get("cvn"), false);
            checkExpiry(f.get("card_expiration_month"), f.get("card_expiration_year"));
            for (String field : new String[] {"first_name", "last_name", "street_address", "city", "state", "zip"}) {
                String v = f.get("address[" + field + "]");
                if (v == null || v.trim().isEmpty()) {
                    throw new Refusal(422, "invalid_address", "The billing address is missing its " + field.replace('_', ' ') + ".");
                }
            }
            // Single use: a charge, declined or not, spends the token; a refused form keeps it.
            tempTokens.remove(cardToken);
            if (t.declined) {
                throw declined();
            }
            paidWith = new Card();
            paidWith.brand = t.brand;
            paidWith.last4 = t.last4;
            if ("true".equalsIgnoreCase(f.get("save_card"))) {
                paidWith.id = "c" + nextId++;
                u.cards.add(paidWith);
            }
        } else if (cardId != null) {
            for (Card c : u.cards) {
                if (c.id.equals(cardId)) {
                    paidWith = c;
                }
            }
            if (paidWith == null) {
                throw new Refusal(404, "card_not_found", "This card is no longer saved. Choose another one.");
            }
            checkCvn(f.get("cvn"), true);
            if (paidWith.declined) {
                throw declined();
            }
        } else if (s.total.signum() > 0) {
            throw new Refusal(422, "payment_required", "This product needs a card to pay with.");
        }
        if (s.total.signum() > 0 && paidWith == null) {
            throw new Refusal(422, "payment_required", "This product needs a card to pay with.");
        }
        s.consumed = true;

        // Loyalty: a paid purchase is a step; the reward-paid purchase starts the count again.
        int goal = loyalty().get("goal").getAsInt();
        if (s.discount.signum() > 0) {
            u.loyaltyStep = 0;
        } else if (s.total.signum() > 0) {
            u.loyaltyStep = Math.min(goal, u.loyaltyStep + 1);
        }

        long now = now();
        Txn t = new Txn();
        t.id = "t" + nextId++;
        JsonObject j = new JsonObject();
        j.addProperty("transaction_id", t.id);
        j.addProperty("status", "success");
        j.addProperty("partner_txn_id", "MV" + (100000 + nextId++));
        j.addProperty("title", str(p, "name"));
        j.addProperty("subtitle", "To +" + recipient);
        j.addProperty("status_text", "Delivered");
        j.addProperty("usd_amount", dollars(s.total));
        j.addProperty("decimal_usd_amount", s.total);
        j.addProperty("foreign_amount", str(p, "foreign_amount"));
        j.addProperty("recipient", recipient);
        SimpleDateFormat shown = new SimpleDateFormat("MMM d, yyyy", Locale.US); // as the receipt shows it
        shown.setTimeZone(TimeZone.getTimeZone("UTC"));
        j.addProperty("date", shown.format(new Date(now)));
        j.addProperty("product_name", str(p, "name"));
        j.addProperty("product_type", str(p, "product_type"));
        j.addProperty("transaction_type", period != null ? "recurring" : "one_time");
        j.addProperty("renewal_period_title", period != null ? str(period, "title") : null);
        j.add("line_items", s.checkout.get("line_items"));
        j.add("rewards", rewardsJson(u));
        t.json = j;
        if (u.pendingPolls > 0) {
            t.pendingPolls = u.pendingPolls;
            u.pendingPolls = 0;
            j.addProperty("status", "pending");
        }
        u.transactions.add(0, t);

        if (period != null) {
            Sub sub = new Sub();
            sub.id = nextId++;
            Calendar next = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
            next.setTimeInMillis(now);
            int field = "day".equals(str(period, "unit")) ? Calendar.DAY_OF_MONTH
                    : "week".equals(str(period, "unit")) ? Calendar.WEEK_OF_YEAR
                    : "year".equals(str(period, "unit")) ? Calendar.YEAR : Calendar.MONTH;
            next.add(field, period.get("duration").getAsInt());
            SimpleDateFormat day = new SimpleDateFormat("MMM d", Locale.US);
            day.setTimeZone(TimeZone.getTimeZone("UTC"));
            JsonObject product = new JsonObject();
            product.addProperty("id", str(p, "product_id"));
            product.addProperty("title", str(p, "name"));
            JsonObject sj = new JsonObject();
            sj.addProperty("id", sub.id);
            sj.addProperty("renewal_period_text", str(period, "title"));
            sj.addProperty("recipient_msisdn", recipient);
            sj.addProperty("next_at_text", day.format(next.getTime())); // the app adds "Next:"
            sj.addProperty("created_at", iso(now));
            sj.add("product", product);
            sub.json = sj;
            u.subscriptions.add(sub);
        }
        return new Reply(201, j);
    }

    private static Refusal declined() {
        return new Refusal(402, "card_declined", "Your card was declined. Try another card.");
    }

    private void checkCvn(String cvn, boolean required) throws Refusal {
        if ((cvn != null || required) && (cvn == null || !cvn.matches("\\d{3,4}"))) {
            throw new Refusal(422, "invalid_cvn", "Enter the 3 or 4 digit security code of the card.");
        }
    }

    private void checkExpiry(String month, String year) throws Refusal {
        int m;
        int y;
        try {
            m = Integer.parseInt(month);
            y = Integer.parseInt(year);
        } catch (NumberFormatException e) {
            throw new Refusal(422, "invalid_expiry", "Enter the card's expiry date.");
        }
        if (y < 100) {
            y += 2000;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        c.setTimeInMillis(now());
        int thisMonth = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) + 1;
        if (m < 1 || m > 12 || y * 12 + m < thisMonth) {
            throw new Refusal(422, "invalid_expiry", "The card has expired or its expiry date is wrong.");
        }
    }

    private Card addCard(User u, String number) {
        Card c = new Card();
        c.id = "c" + nextId++;
        c.brand = brand(number);
        c.last4 = number.substring(number.length() - 4);
        c.declined = declined(number);
        u.cards.add(c);
        return c;
    }

    private boolean declined(String number) {
        for (JsonElement e : catalogue.getAsJsonArray("declined_cards")) {
            if (e.getAsString().equals(number)) {
                return true;
            }
        }
        return false;
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** The card type words the app knows (CardTypeDetector). */
    static String brand(String n) {
        int two = Integer.parseInt(n.substring(0, 2));
        int three = Integer.parseInt(n.substring(0, 3));
        int four = Integer.parseInt(n.substring(0, 4));
        if (n.startsWith("4")) {
            return "visa";
        } else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "mastercard";
        } else if (two == 34 || two == 37) {
            return "american_express";
        } else if (n.startsWith("6011") || two == 65 || (three >= 644 && three <= 649)) {
            return "discover";
        } else if (four >= 3528 && four <= 3589) {
            return "jbc";
        } else if (two == 36 || two == 38 || (three >= 300 && three <= 305)) {
            return "dinersclub";
        }
        return "unknown";
    }

    // ---------------------------------------------------------------- history, cards, subscriptions, rewards

    private Reply transactionList(Request r) throws Refusal {
        User u = auth(r);
        int offset = intParam(r.query.get("offset"), 0);
        int limit = intParam(r.query.get("limit"), 100);
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < u.transactions.size() && out.size() < limit; i++) {
            out.add(u.transactions.get(i).json);
        }
        return new Reply(200, out);
    }

    private Reply transaction(Request r, String id) throws Refusal {
        User u = auth(r);
        for (Txn t : u.transactions) {
            if (t.id.equals(id)) {
                if (t.pendingPolls-- <= 0) {
                    t.json.addProperty("status", "success");
                }
                return new Reply(200, t.json);
            }
        }
        throw new Refusal(404, "not_found", "This transaction was not found.");
    }

    private JsonArray cardsJson(User u) {
        JsonArray out = new JsonArray();
        for (Card c : u.cards) {
            JsonObject o = new JsonObject();
            o.addProperty("card_id", c.id);
            o.addProperty("card_type", c.brand);
            o.addProperty("last_four", c.last4);
            out.add(o);
        }
        return out;
    }

    private Reply deleteCard(Request r, String id) throws Refusal {
        User u = auth(r);
        for (Iterator<Card> it = u.cards.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(id)) {
                it.remove();
                return NO_CONTENT;
            }
        }
        throw new Refusal(404, "not_found", "This card was not found.");
    }

    private JsonObject subscriptionsJson(User u) {
        JsonArray items = new JsonArray();
        for (Sub s : u.subscriptions) {
            items.add(s.json);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    private Reply cancelSubscription(Request r, String id) throws Refusal {
        User u = auth(r);
        for (Iterator<Sub> it = u.subscriptions.iterator(); it.hasNext(); ) {
            if (String.valueOf(it.next().id).equals(id)) {
                it.remove();
                return NO_CONTENT;
            }
        }
        throw new Refusal(404, "not_found", "This subscription was not found.");
    }

    private JsonObject loyalty() {
        return catalogue.getAsJsonObject("loyalty");
    }

    private JsonObject rewardsJson(User u) {
        JsonObject l = loyalty();
        int goal = l.get("goal").getAsInt();
        JsonObject reward = new JsonObject();
        reward.addProperty("reward_id", 1);
        reward.addProperty("current_step", u.loyaltyStep);
        reward.addProperty("goal", goal);
        reward.addProperty("reward_name", str(l, "reward_name"));
        reward.addProperty("title", str(l, "title"));
        reward.addProperty("progress_description", u.loyaltyStep + " of " + goal);
        reward.addProperty("notes", str(l, "notes"));
        reward.addProperty("reward_type", "loyalty");
        JsonArray items = new JsonArray();
        items.add(reward);
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    // ---------------------------------------------------------------- devices and events

    private Reply registerDevice(Request r) throws Refusal {
        User u = auth(r);
        String token = r.form().get("token");
        if (token == null || token.isEmpty()) {
            throw new Refusal(422, "invalid_device", "The device token is missing.");
        }
        if (!u.devices.contains(token)) {
            u.devices.add(token);
        }
        return NO_CONTENT;
    }

    private Reply postEvent(Request r) throws Refusal {
        JsonObject body = r.json();
        if (!body.has("data") || !body.get("data").isJsonObject()) {
            throw new Refusal(422, "invalid_event", "The event has no data.");
        }
        events.add(body.getAsJsonObject("data"));
        return NO_CONTENT;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject error(int status, String type, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", status);
        e.addProperty("message", message);
        e.addProperty("result_code", type);
        e.addProperty("type", type);
        e.addProperty("name", message);
        e.addProperty("description", message);
        JsonObject out = new JsonObject();
        out.add("error", e);
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static BigDecimal money(JsonObject o, String key) {
        return new BigDecimal(str(o, key)).setScale(2, RoundingMode.HALF_UP);
    }

    private static String dollars(BigDecimal amount) {
        return "$" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.US);
    }

    private static int intParam(String v, int fallback) {
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Wall-clock time through java.util.Date, as the app's own token checks read it. */
    private static long now() {
        return new Date().getTime();
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private String randomToken(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return b.toString();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                out.put(k, v);
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return Collections.unmodifiableMap(out);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A plain banner picture: one solid colour chosen from the image name. */
    private static byte[] png(String path) throws IOException {
        int w = 64;
        int h = 32;
        int rgb = 0x3060C0 ^ (path.hashCode() & 0x7F7F7F);
        byte[] rows = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + 3 * w) + 1 + 3 * x;
                rows[i] = (byte) (rgb >> 16);
                rows[i + 1] = (byte) (rgb >> 8);
                rows[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int[] ints = {data.length, (int) crc.getValue()};
        out.write(new byte[] {(byte) (ints[0] >> 24), (byte) (ints[0] >> 16), (byte) (ints[0] >> 8), (byte) ints[0]});
        out.write(t);
        out.write(data);
        out.write(new byte[] {(byte) (ints[1] >> 24), (byte) (ints[1] >> 16), (byte) (ints[1] >> 8), (byte) ints[1]});
    }
}
