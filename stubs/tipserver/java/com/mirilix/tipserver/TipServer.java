// Stand-in for the app's tip server, which can't be had: an in-memory server written from the app's
// protocol (what ui/WebserverConnection and its callbacks send and read), for the tests and the start.
package com.mirilix.tipserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory stand-in for the tip server. It serves the app's unchanged URLs
 * ({@code http://tipserver.example/mirilix/index.php/sync/<endpoint>}) as an HTTP proxy on a loopback
 * port, keeps users, matches, tips, groups, memberships, tokens and payments in memory, and computes
 * every answer from that state. Seed data comes from {@code /tipserver/matches.json}, with kick-off
 * times relative to the server's start. All state access goes through one lock (this object).
 */
public final class TipServer {

    private static final int PAGE = 20;
    private static final int EVERYBODY = 1;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Set<String> ENDPOINTS = Set.of("registration", "login", "matches", "groups",
            "mygroupusers", "savetip", "deleteuser", "savegroup", "deletemygroup", "subscriptionssearchgroup",
            "subscribegroup", "deletegroupsubscription", "matchstat", "matchplayerstip", "groupranking",
            "playertips", "changepassword", "setgcmid", "initpayment", "validatepayment");

    /** A registered player. */
    private static final class User {
        int id, payed;
        String email, password, nick;
    }

    /** A match; results are -1 until known, {@code deleted} is 0 while active. */
    private static final class Match {
        int id, result1 = -1, result2 = -1;
        long date, deleted;
        String team1, team2;
    }

    /** One user's tip on one match; {@code point} is -1 until the match has a result. */
    private static final class Tip {
        int user, match, tip1, tip2, point = -1;
        long time;
    }

    /** A group; {@code owner} 0 means nobody administers it (group 1). */
    private static final class Group {
        int id, subscribeEnabled, owner;
        long created, deleted;
        String name, description;
    }

    /** A user's link to a group; {@code end} is 0 while it lasts, else when it was left or removed. */
    private static final class Member {
        int group, user;
        long since, end;
    }

    private final long startedAt = now();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Match> matches = new TreeMap<>();
    private final List<Tip> tips = new ArrayList<>();
    private final TreeMap<Integer, Group> groups = new TreeMap<>();
    private final List<Member> members = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Set<String>> paymentHashes = new HashMap<>();
    private final Set<String> usedOrderIds = new HashSet<>();
    private final Map<Integer, String> gcmIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;

    private TipServer() {
    }

    // ---------------------------------------------------------------- public API

    /** Loads the seed data, starts serving and points the JVM's HTTP proxy settings at this server. */
    public static TipServer start() throws IOException {
        TipServer server = new TipServer();
        try (InputStream in = TipServer.class.getResourceAsStream("/tipserver/matches.json")) {
            if (in == null) {
                throw new IOException("/tipserver/matches.json not on the classpath");
            }
            server.load(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad /tipserver/matches.json", e);
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tipserver");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.pool);
        server.http.createContext("/", server::serve);
        server.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
        return server;
    }

    /** Stops serving. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sets a match's result and scores every tip on it. */
    public synchronized void setResult(int matchId, int goals1, int goals2) {
        Match m = matches.get(matchId);
        if (m == null) {
            throw new IllegalArgumentException("no match " + matchId);
        }
        m.result1 = goals1;
        m.result2 = goals2;
        for (Tip t : tips) {
            if (t.match == matchId) {
                t.point = score(t, m);
            }
        }
    }

    /** Deletes a match: tips on it are refused, and the next sync hands it on with match_del set. */
    public synchronized void deleteMatch(int matchId) {
        matches.get(matchId).deleted = now();
    }

    /** Marks the user with this e-mail as paid, so that the next login's USER_DATA says so. */
    public synchronized void setPaid(String email) {
        User u = userByEmail(email);
        if (u == null) {
            throw new IllegalArgumentException("no user " + email);
        }
        u.payed = 1;
    }

    // ---------------------------------------------------------------- loading and HTTP

    private void load(JSONObject data) throws JSONException {
        JSONArray ms = data.getJSONArray("matches");
        for (int i = 0; i < ms.length(); i++) {
            JSONObject o = ms.getJSONObject(i);
            Match m = new Match();
            m.id = o.getInt("id");
            m.team1 = o.getString("team1");
            m.team2 = o.getString("team2");
            m.date = startedAt + 60L * o.getLong("kickoff_min");
            JSONArray result = o.optJSONArray("result");
            if (result != null) {
                m.result1 = result.getInt(0);
                m.result2 = result.getInt(1);
            }
            matches.put(m.id, m);
        }
        JSONArray us = data.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject o = us.getJSONObject(i);
            User u = newUser(o.getString("email"), o.getString("password"));
            u.id = o.getInt("id");
            u.payed = o.optInt("payed", 0);
            users.put(u.id, u);
        }
        JSONArray gs = data.getJSONArray("groups");
        for (int i = 0; i < gs.length(); i++) {
            JSONObject o = gs.getJSONObject(i);
            Group g = new Group();
            g.id = o.getInt("id");
            g.name = o.getString("name");
            g.description = o.getString("description");
            g.subscribeEnabled = o.getInt("subscribe_enabled");
            g.owner = o.getInt("owner");
            g.created = startedAt + 60L * o.getLong("created_min");
            groups.put(g.id, g);
            JSONArray ids = o.getJSONArray("members");
            for (int j = 0; j < ids.length(); j++) {
                join(g.id, ids.getInt(j), g.created + 3600L * j);
            }
        }
        JSONArray ts = data.getJSONArray("tips");
        for (int i = 0; i < ts.length(); i++) {
            JSONArray a = ts.getJSONArray(i);
            Tip t = new Tip();
            t.user = a.getInt(0);
            t.match = a.getInt(1);
            t.tip1 = a.getInt(2);
            t.tip2 = a.getInt(3);
            t.time = startedAt - 5 * 86400L + 60L * i;
            Match m = matches.get(t.match);
            t.point = m.result1 < 0 ? -1 : score(t, m);
            tips.add(t);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            String path = ex.getRequestURI().getPath();
            String endpoint = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            answer = ENDPOINTS.contains(endpoint) ? answer(endpoint, readData(ex)) : status("NOT_FOUND");
        } catch (Exception e) {
            answer = status("ERROR");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads the form-encoded body and returns its {@code data} field as JSON. */
    private static JSONObject readData(HttpExchange ex) throws IOException, JSONException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String field : body.split("&")) {
            if (field.startsWith("data=")) {
                return new JSONObject(URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8));
            }
        }
        throw new JSONException("no data field");
    }

    private synchronized JSONObject answer(String endpoint, JSONObject req) throws JSONException {
        if (endpoint.equals("registration")) {
            return registration(req);
        }
        if (endpoint.equals("login")) {
            return login(req);
        }
        Integer userId = tokens.get(req.optString("token", ""));
        User me = userId == null ? null : users.get(userId);
        if (me == null) {
            return endpoint.equals("setgcmid") ? status("INVALID_TOKEN")
                    : status("INVALID_TOKEN").put("TOKEN", "INVALID");
        }
        switch (endpoint) {
            case "matches": return matchList(me);
            case "groups": return groupList(me);
            case "mygroupusers": return myGroupUsers(me, req);
            case "savetip": return saveTip(me, req);
            case "deleteuser": return deleteUser(me, req);
            case "savegroup": return saveGroup(me, req);
            case "deletemygroup": return deleteMyGroup(me, req);
            case "subscriptionssearchgroup": return searchGroups(me, req);
            case "subscribegroup": return subscribeGroup(me, req);
            case "deletegroupsubscription": return leaveGroup(me, req);
            case "matchstat": return matchStat(me, req);
            case "matchplayerstip": return matchPlayersTip(me, req);
            case "groupranking": return groupRanking(me, req);
            case "playertips": return playerTips(me, req);
            case "changepassword": return changePassword(me, req);
            case "setgcmid": return setGcmId(me, req);
            case "initpayment": return initPayment(me);
            default: return validatePayment(me, req);
        }
    }

    // ---------------------------------------------------------------- account endpoints

    private JSONObject registration(JSONObject req) throws JSONException {
        String email = req.optString("email", "");
        String password = req.optString("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            return status("EMPTY_FIELD");
        }
        if (!EMAIL.matcher(email).matches()) {
            return status("INVALID_EMAIL");
        }
        if (userByEmail(email) != null) {
            return status("EMAIL_ALREADY_REGISTERED");
        }
        User u = newUser(email, password);
        u.id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        users.put(u.id, u);
        join(EVERYBODY, u.id, now());
        return status("OK").put("EMAIL", email).put("PASSWORD", password);
    }

    private JSONObject login(JSONObject req) throws JSONException {
        String email = req.optString("email", "");
        String password = req.optString("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            return status("EMPTY_FIELD");
        }
        if (!EMAIL.matcher(email).matches()) {
            return status("INVALID_EMAIL");
        }
        User u = userByEmail(email);
        if (u == null || !u.password.equals(password)) {
            return status("INVALID_EMAIL_OR_PASSWORD");
        }
        String token = randomHex();
        tokens.put(token, u.id);
        return status("OK").put("TOKEN", token).put("USER_DATA", userData(u));
    }

    private JSONObject changePassword(User me, JSONObject req) throws JSONException {
        String old = req.optString("old_password", "").trim();
        String fresh = req.optString("new_password", "").trim();
        if (!old.equals(me.password) && !old.equals(me.password.trim())) {
            return status("INVALID_OLD_PASSWORD");
        }
        if (fresh.isEmpty()) {
            return status("EMPTY_NEW_PASSWORD");
        }
        me.password = fresh;
        return status("OK");
    }

    private JSONObject setGcmId(User me, JSONObject req) throws JSONException {
        String gcmId = req.optString("GCMID", "");
        if (gcmId.isEmpty()) {
            return status("ERROR");
        }
        gcmIds.put(me.id, gcmId);
        return status("OK");
    }

    private JSONObject initPayment(User me) throws JSONException {
        String hash = randomHex();
        paymentHashes.computeIfAbsent(me.id, k -> new HashSet<>()).add(hash);
        return status("OK").put("HASH", hash);
    }

    private JSONObject validatePayment(User me, JSONObject req) throws JSONException {
        JSONObject purchase;
        try {
            purchase = new JSONObject(req.optString("purchase", ""));
        } catch (JSONException e) {
            return status("INVALID_PAYMENT");
        }
        String orderId = purchase.optString("orderId", "");
        String payload = purchase.optString("developerPayload", "");
        Set<String> hashes = paymentHashes.getOrDefault(me.id, Set.of());
        if (!"sku_premium".equals(purchase.optString("productId")) || purchase.optInt("purchaseState", -1) != 0
                || !hashes.contains(payload) || orderId.isEmpty() || usedOrderIds.contains(orderId)) {
            return status("INVALID_PAYMENT");
        }
        hashes.remove(payload);
        usedOrderIds.add(orderId);
        me.payed = 1;
        return status("OK").put("USER_DATA", userData(me));
    }

    // ---------------------------------------------------------------- matches and tips

    private JSONObject matchList(User me) throws JSONException {
        JSONArray rows = new JSONArray();
        for (Match m : matches.values()) {
            Tip t = tip(me.id, m.id);
            rows.put(new JSONObject().put("match_id", m.id).put("match_date", m.date)
                    .put("match_team_1", m.team1).put("match_team_2", m.team2).put("match_first_team", 1)
                    .put("match_result_team_1", m.result1).put("match_result_team_2", m.result2)
                    .put("tip_team_1", t == null ? -1 : t.tip1).put("tip_team_2", t == null ? -1 : t.tip2)
                    .put("tip_point", t == null ? -1 : t.point).put("match_del", m.deleted));
        }
        return status("OK").put("MATCHES", rows);
    }

    private JSONObject saveTip(User me, JSONObject req) throws JSONException {
        int tip1 = goals(req.optString("tip_left", ""));
        int tip2 = goals(req.optString("tip_right", ""));
        if (tip1 < 0 || tip2 < 0) {
            return status("INVALID_TIP");
        }
        Match m = matches.get(req.optInt("match_id", -1));
        if (m == null || m.deleted != 0) {
            return status("INVALID_MATCH");
        }
        if (now() >= m.date) {
            return status("TIP_EXPIRED");
        }
        Tip t = tip(me.id, m.id);
        if (t == null) {
            t = new Tip();
            t.user = me.id;
            t.match = m.id;
            tips.add(t);
        }
        t.tip1 = tip1;
        t.tip2 = tip2;
        t.point = -1;
        t.time = now();
        return status("OK");
    }

    private JSONObject matchStat(User me, JSONObject req) throws JSONException {
        Group g = groups.get(req.optInt("grp_id", -1));
        Match m = matches.get(req.optInt("match_id", -1));
        if (g == null || m == null || !isMember(g.id, me.id)) {
            return status("NOT_ALLOWED");
        }
        int total = 0, win1 = 0, draw = 0, win2 = 0;
        Map<String, int[]> byScore = new LinkedHashMap<>();
        for (Tip t : tips) {
            if (t.match == m.id && isMember(g.id, t.user)) {
                total++;
                if (t.tip1 > t.tip2) {
                    win1++;
                } else if (t.tip1 == t.tip2) {
                    draw++;
                } else {
                    win2++;
                }
                byScore.computeIfAbsent(t.tip1 + ":" + t.tip2, k -> new int[] {t.tip1, t.tip2, 0})[2]++;
            }
        }
        int best = Math.max(win1, Math.max(draw, win2));
        boolean b1 = win1 == best, bd = draw == best, b2 = win2 == best;
        // 0 draw, 1 team 1, 2 team 2, 3 team 1 + draw, 4 team 2 + draw, 5 team 1 + team 2, 6 all three
        int winner = total == 0 ? 99 : b1 && bd && b2 ? 6 : b1 && b2 ? 5 : b2 && bd ? 4 : b1 && bd ? 3
                : b1 ? 1 : b2 ? 2 : 0;
        JSONObject popular = new JSONObject().put("total_tip", total).put("winner", winner)
                .put("tip", total == 0 ? 0 : best).put("percent", percent(best, total));
        JSONObject teamStat = new JSONObject().put("team_1_tips", String.valueOf(win1))
                .put("draw_tips", String.valueOf(draw)).put("team_2_tips", String.valueOf(win2))
                .put("team_1_total_tips", String.valueOf(total)).put("team_1_percent", percent(win1, total))
                .put("draw_percent", percent(draw, total)).put("team_2_percent", percent(win2, total));
        List<int[]> scores = new ArrayList<>(byScore.values());
        scores.sort(Comparator.<int[]>comparingInt(s -> -s[2]).thenComparingInt(s -> s[0]).thenComparingInt(s -> s[1]));
        JSONArray tipStat = new JSONArray();
        for (int[] s : scores) {
            tipStat.put(new JSONObject().put("tip_team_1", s[0]).put("tip_team_2", s[1]).put("tip_db", s[2])
                    .put("total_tip", total).put("percent", percent(s[2], total)));
        }
        return status("OK").put("POPULAR_WINNER", popular).put("TEAM_STAT", teamStat).put("TIP_STAT", tipStat);
    }

    /** Other members' tips on a match that has not kicked off yet are hidden (only one's own shows). */
    private JSONObject matchPlayersTip(User me, JSONObject req) throws JSONException {
        Group g = groups.get(req.optInt("grp_id", -1));
        Match m = matches.get(req.optInt("match_id", -1));
        if (g == null || m == null || !isMember(g.id, me.id)) {
            return status("NOT_ALLOWED").put("USERS", new JSONArray());
        }
        boolean started = now() >= m.date;
        String search = req.optString("search", "");
        Map<Integer, Integer> points = pointsByUser();
        List<Tip> found = new ArrayList<>();
        for (Tip t : tips) {
            if (t.match == m.id && isMember(g.id, t.user) && (started || t.user == me.id)
                    && contains(users.get(t.user).nick, search)) {
                found.add(t);
            }
        }
        Comparator<Tip> byNick = Comparator.comparing(t -> users.get(t.user).nick, String.CASE_INSENSITIVE_ORDER);
        switch (req.optString("order", "new")) {
            case "alphabet": found.sort(byNick); break;
            case "point":
                found.sort(Comparator.<Tip>comparingInt(t -> -points.get(t.user)).thenComparing(byNick));
                break;
            default: found.sort(Comparator.<Tip>comparingLong(t -> -t.time).thenComparing(byNick));
        }
        JSONArray rows = new JSONArray();
        for (Tip t : page(found, req)) {
            rows.put(new JSONObject().put("user_id", t.user).put("nick", users.get(t.user).nick)
                    .put("point", points.get(t.user)).put("tip_team_1", t.tip1).put("tip_team_2", t.tip2)
                    .put("tip_point", t.point));
        }
        return status("OK").put("USERS", rows);
    }

    private JSONObject playerTips(User me, JSONObject req) throws JSONException {
        Group g = groups.get(req.optInt("grp_id", -1));
        User player = users.get(req.optInt("user_id", -1));
        if (g == null || player == null || !isMember(g.id, me.id) || !isMember(g.id, player.id)) {
            return status("NOT_ALLOWED").put("TIPS", new JSONArray());
        }
        List<Match> started = new ArrayList<>();
        for (Match m : matches.values()) {
            if (m.deleted == 0 && m.date <= now()) {
                started.add(m);
            }
        }
        started.sort(Comparator.<Match>comparingLong(m -> -m.date).thenComparingInt(m -> m.id));
        List<JSONObject> rows = new ArrayList<>();
        int point = 0, number = 0, outcomes = 0, exact = 0;
        for (Match m : started) {
            if (rows.isEmpty() || rows.get(rows.size() - 1).getLong("match_date") != m.date) {
                rows.add(new JSONObject().put("row_type", "DEFAULT_TITLE").put("match_date", m.date));
            }
            Tip t = tip(player.id, m.id);
            rows.add(new JSONObject().put("row_type", "DEFAULT").put("match_id", m.id).put("match_date", m.date)
                    .put("match_team_1", m.team1).put("match_team_2", m.team2).put("match_first_team", 1)
                    .put("match_result_team_1", m.result1).put("match_result_team_2", m.result2)
                    .put("match_tip_team_1", t == null ? -1 : t.tip1).put("match_tip_team_2", t == null ? -1 : t.tip2)
                    .put("match_tip_point", t == null ? -1 : t.point));
            if (t != null) {
                number++;
                point += Math.max(t.point, 0);
                outcomes += t.point >= 2 ? 1 : 0;
                exact += t.point == 3 ? 1 : 0;
            }
        }
        JSONObject stat = new JSONObject().put("user_id", player.id).put("nick", player.nick)
                .put("point", point).put("tip_number", number).put("tip_match_win_number", outcomes)
                .put("tip_result_win_number", exact);
        return status("OK").put("TIPS", new JSONArray(page(rows, req))).put("USER_STAT", stat);
    }

    // ---------------------------------------------------------------- groups

    private JSONObject groupList(User me) throws JSONException {
        JSONArray rows = new JSONArray();
        for (Member mb : members) {
            if (mb.user != me.id) {
                continue;
            }
            Group g = groups.get(mb.group);
            rows.put(new JSONObject().put("grp_id", g.id).put("grp_name", g.name)
                    .put("grp_description", g.description).put("grp_subscribe_enabled", g.subscribeEnabled)
                    .put("grp_users", activeMembers(g.id).size()).put("grp_admin", g.owner == me.id ? 1 : 0)
                    .put("grp_del", g.deleted != 0 ? g.deleted : mb.end));
        }
        return status("OK").put("GROUPS", rows);
    }

    private JSONObject myGroupUsers(User me, JSONObject req) throws JSONException {
        Group g = ownGroup(me, req.optInt("grp_id", -1));
        if (g == null) {
            return status("NOT_ALLOWED").put("USERS", new JSONArray());
        }
        String search = req.optString("search", "");
        Map<Integer, Integer> points = pointsByUser();
        List<Member> found = new ArrayList<>();
        for (Member mb : activeMembers(g.id)) {
            if (mb.user != me.id && contains(users.get(mb.user).nick, search)) {
                found.add(mb);
            }
        }
        Comparator<Member> byNick = Comparator.comparing(mb -> users.get(mb.user).nick, String.CASE_INSENSITIVE_ORDER);
        switch (req.optString("order", "new")) {
            case "alphabet": found.sort(byNick); break;
            case "point":
                found.sort(Comparator.<Member>comparingInt(mb -> -points.get(mb.user)).thenComparing(byNick));
                break;
            default: found.sort(Comparator.<Member>comparingLong(mb -> -mb.since).thenComparing(byNick));
        }
        JSONArray rows = new JSONArray();
        for (Member mb : page(found, req)) {
            rows.put(new JSONObject().put("user_id", mb.user).put("name", users.get(mb.user).nick)
                    .put("subscribe_date", mb.since).put("point", points.get(mb.user)));
        }
        return status("OK").put("USERS", rows);
    }

    private JSONObject deleteUser(User me, JSONObject req) throws JSONException {
        Group g = ownGroup(me, req.optInt("grp_id", -1));
        int userId = req.optInt("user_id", -1);
        Member mb = g == null || userId == me.id ? null : membership(g.id, userId);
        if (mb == null || mb.end != 0) {
            return status("NOT_ALLOWED");
        }
        mb.end = now();
        return status("OK");
    }

    private JSONObject saveGroup(User me, JSONObject req) throws JSONException {
        String name = req.optString("grp_name", "").trim();
        String description = req.optString("grp_description", "").trim();
        int subscribe = req.optInt("grp_subscribe_enabled", -1);
        if (name.isEmpty() || description.isEmpty()) {
            return status("EMPTY_FIELD");
        }
        int id = req.optInt("grp_id", 0);
        Group g;
        if (id == 0) {
            g = new Group();
            g.id = groups.isEmpty() ? 1 : groups.lastKey() + 1;
            g.owner = me.id;
            g.created = now();
            g.subscribeEnabled = 1;
            groups.put(g.id, g);
            join(g.id, me.id, g.created);
        } else if ((g = ownGroup(me, id)) == null) {
            return status("NOT_ALLOWED");
        }
        g.name = name;
        g.description = description;
        if (subscribe != -1) {
            g.subscribeEnabled = subscribe == 0 ? 0 : 1;
        }
        return status("OK").put("grp_id", g.id);
    }

    private JSONObject deleteMyGroup(User me, JSONObject req) throws JSONException {
        Group g = ownGroup(me, req.optInt("grp_id", -1));
        if (g == null) {
            return status("NOT_ALLOWED");
        }
        g.deleted = now();
        return status("OK");
    }

    private JSONObject searchGroups(User me, JSONObject req) throws JSONException {
        String search = req.optString("search", "");
        List<Group> found = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.deleted == 0 && g.subscribeEnabled == 1 && g.owner != me.id && !isMember(g.id, me.id)
                    && contains(g.name, search)) {
                found.add(g);
            }
        }
        Comparator<Group> byName = Comparator.comparing(g -> g.name, String.CASE_INSENSITIVE_ORDER);
        switch (req.optString("order", "new")) {
            case "alphabet": found.sort(byName.thenComparingInt(g -> g.id)); break;
            case "users":
                found.sort(Comparator.<Group>comparingInt(g -> -activeMembers(g.id).size()).thenComparing(byName));
                break;
            default: found.sort(Comparator.<Group>comparingLong(g -> -g.created).thenComparingInt(g -> -g.id));
        }
        JSONArray rows = new JSONArray();
        for (Group g : page(found, req)) {
            User owner = users.get(g.owner);
            rows.put(new JSONObject().put("grp_id", g.id).put("name", g.name)
                    .put("owner", owner == null ? "" : owner.nick).put("users", activeMembers(g.id).size()));
        }
        return status("OK").put("GROUPS", rows);
    }

    private JSONObject subscribeGroup(User me, JSONObject req) throws JSONException {
        Group g = groups.get(req.optInt("grp_id", -1));
        if (g == null) {
            for (Group byName : groups.values()) {
                if (byName.deleted == 0 && byName.subscribeEnabled == 1
                        && byName.name.equals(req.optString("grp_id"))) {
                    g = byName;
                }
            }
        }
        if (g == null || g.deleted != 0 || g.subscribeEnabled != 1 || isMember(g.id, me.id)) {
            return status("NOT_ALLOWED");
        }
        join(g.id, me.id, now());
        return status("OK");
    }

    private JSONObject leaveGroup(User me, JSONObject req) throws JSONException {
        Group g = groups.get(req.optInt("grp_id", -1));
        if (g == null || g.id == EVERYBODY || g.owner == me.id || !isMember(g.id, me.id)) {
            return status("NOT_ALLOWED");
        }
        membership(g.id, me.id).end = now();
        return status("OK");
    }

    private JSONObject groupRanking(User me, JSONObject req) throws JSONException {
        Group g = groups.get(req.optInt("grp_id", -1));
        if (g == null || !isMember(g.id, me.id)) {
            return status("NOT_ALLOWED").put("USERS", new JSONArray());
        }
        Map<Integer, Integer> points = pointsByUser();
        List<User> ranked = new ArrayList<>();
        for (Member mb : activeMembers(g.id)) {
            ranked.add(users.get(mb.user));
        }
        ranked.sort(Comparator.<User>comparingInt(u -> -points.get(u.id))
                .thenComparing(u -> u.nick, String.CASE_INSENSITIVE_ORDER).thenComparingInt(u -> u.id));
        String search = req.optString("search", "");
        List<JSONObject> rows = new ArrayList<>();
        JSONObject current = null;
        int rank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            User u = ranked.get(i);
            if (i == 0 || !points.get(u.id).equals(points.get(ranked.get(i - 1).id))) {
                rank = i + 1;
            }
            JSONObject row = new JSONObject().put("user_id", u.id).put("nick", u.nick)
                    .put("point", points.get(u.id)).put("rank", rank);
            if (u.id == me.id) {
                current = row;
            }
            if (contains(u.nick, search)) {
                rows.add(row);
            }
        }
        return status("OK").put("USERS", new JSONArray(page(rows, req))).put("CURRENT_USER", current);
    }

    // ---------------------------------------------------------------- helpers

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static JSONObject status(String status) {
        try {
            return new JSONObject().put("STATUS", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static User newUser(String email, String password) {
        User u = new User();
        u.email = email;
        u.password = password;
        u.nick = email.substring(0, email.indexOf('@'));
        return u;
    }

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject userData(User u) throws JSONException {
        return new JSONObject().put("user_id", u.id).put("user_email", u.email).put("user_nick", u.nick)
                .put("user_point", pointsByUser().get(u.id)).put("user_payed", u.payed);
    }

    /** Total points per user: the sum of their scored tips. */
    private Map<Integer, Integer> pointsByUser() {
        Map<Integer, Integer> points = new HashMap<>();
        for (Integer id : users.keySet()) {
            points.put(id, 0);
        }
        for (Tip t : tips) {
            if (t.point > 0) {
                points.merge(t.user, t.point, Integer::sum);
            }
        }
        return points;
    }

    /** 3 for the exact result, 2 for the right outcome, 0 otherwise. */
    private static int score(Tip t, Match m) {
        if (t.tip1 == m.result1 && t.tip2 == m.result2) {
            return 3;
        }
        return Integer.signum(t.tip1 - t.tip2) == Integer.signum(m.result1 - m.result2) ? 2 : 0;
    }

    private Tip tip(int userId, int matchId) {
        for (Tip t : tips) {
            if (t.user == userId && t.match == matchId) {
                return t;
            }
        }
        return null;
    }

    private Member membership(int groupId, int userId) {
        for (Member mb : members) {
            if (mb.group == groupId && mb.user == userId) {
                return mb;
            }
        }
        return null;
    }

    /** Adds a user to a group, reviving an earlier membership that had ended. */
    private void join(int groupId, int userId, long since) {
        Member mb = membership(groupId, userId);
        if (mb == null) {
            mb = new Member();
            mb.group = groupId;
            mb.user = userId;
            members.add(mb);
        }
        mb.since = since;
        mb.end = 0;
    }

    private boolean isMember(int groupId, int userId) {
        Group g = groups.get(groupId);
        Member mb = membership(groupId, userId);
        return g != null && g.deleted == 0 && mb != null && mb.end == 0;
    }

    private List<Member> activeMembers(int groupId) {
        List<Member> active = new ArrayList<>();
        for (Member mb : members) {
            if (mb.group == groupId && mb.end == 0) {
                active.add(mb);
            }
        }
        return active;
    }

    /** The live group with this id if {@code me} administers it, else null. */
    private Group ownGroup(User me, int groupId) {
        Group g = groups.get(groupId);
        return g != null && g.deleted == 0 && g.owner == me.id ? g : null;
    }

    /** One page of rows: {@code limit} is the offset, the page size is 20. */
    private static <T> List<T> page(List<T> rows, JSONObject req) {
        int from = Math.min(Math.max(req.optInt("limit", 0), 0), rows.size());
        return rows.subList(from, Math.min(from + PAGE, rows.size()));
    }

    private static boolean contains(String text, String search) {
        return text.toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT));
    }

    private static int percent(int count, int total) {
        return total == 0 ? 0 : Math.round(count * 100f / total);
    }

    /** Parses a typed score ("2", "02"); -1 if it is not a whole number from 0 to 99. */
    private static int goals(String typed) {
        try {
            int goals = Integer.parseInt(typed.trim());
            return goals >= 0 && goals <= 99 ? goals : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
