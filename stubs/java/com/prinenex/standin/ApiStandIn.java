/*
 * Stand-in for the trade-mark portal's HTTP API, which can't be had here. It runs in-process on a
 * free loopback port (JDK HttpServer, JSON via Gson, no Android classes), answers every /api/ path
 * the app calls in the shapes the app parses, and does the real work on its own data
 * (stubs/standin-data.json, read once and then changed in memory only): it issues and checks bearer
 * tokens, signs users in, registers accounts and "mails" their passwords to a log, stores enquiries,
 * searches, events and profile updates, filters and pages lists and computes dashboard counts from
 * the rows it holds. Tests read what arrived through records(kind) and mails().
 */
package com.prinenex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ApiStandIn {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();
    private static HttpServer server;
    private static String base;
    private static JsonObject db;
    private static final Set<String> tokens = new HashSet<>();
    private static final Map<String, List<JsonObject>> stored = new LinkedHashMap<>();
    private static final List<String> mailLog = new ArrayList<>();

    private ApiStandIn() {
    }

    // ---------------------------------------------------------------- public API

    /**
     * Starts once per JVM and sandbox on 127.0.0.1 (free port), points "api.base" at it and returns
     * that base. A test run in another sandbox (another graphics mode) has its own stand-in and
     * points the property there, so each call points it back here.
     */
    public static synchronized String start() {
        if (base != null) {
            System.setProperty("api.base", base);
            return base;
        }
        db = loadData();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in could not open a port", e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ApiStandIn::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(server::start, "api-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        System.setProperty("api.base", base);
        return base;
    }

    /** Reloads the data file and forgets tokens, stored records and the mail log. */
    public static synchronized void reset() {
        db = loadData();
        tokens.clear();
        stored.clear();
        mailLog.clear();
    }

    /** What posts of this kind (endpoint name, e.g. "TMSearch", "SendEnquiry") carried, oldest first. */
    public static synchronized List<JsonObject> records(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : stored.getOrDefault(kind.toLowerCase(), List.of())) out.add(o.deepCopy());
        return out;
    }

    /** Every mail "sent" so far, one line each. */
    public static synchronized List<String> mails() {
        return new ArrayList<>(mailLog);
    }

    // ---------------------------------------------------------------- data file

    private static JsonObject loadData() {
        List<Path> tried = new ArrayList<>();
        String prop = System.getProperty("standin.data");
        if (prop != null && !prop.isEmpty()) tried.add(Paths.get(prop));
        tried.add(Paths.get("stubs", "standin-data.json"));
        try {
            Path p = Paths.get(ApiStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) tried.add(p.resolve("stubs").resolve("standin-data.json"));
        } catch (Exception ignored) {
            // no usable class location; the other candidates remain
        }
        for (Path p : tried) {
            if (Files.isRegularFile(p)) {
                try {
                    return JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + p, e);
                }
            }
        }
        try (InputStream in = ApiStandIn.class.getResourceAsStream("/standin-data.json")) {
            if (in != null) return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException ignored) {
            // fall through to the error below
        }
        throw new IllegalStateException("stand-in data not found; tried " + tried);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Req {
        final String method, path;
        final Map<String, JsonElement> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final JsonObject sent = new JsonObject();
        String bearer;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String p(String key) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int num(String key, int dflt) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        void put(String key, JsonElement value) {
            params.put(key, value);
            sent.add(key, value);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            String path = ex.getRequestURI().getRawPath().toLowerCase().replaceAll("/+$", "");
            Req rq = new Req(ex.getRequestMethod(), path.startsWith("/api/") ? path.substring(5) : path);
            formInto(rq, ex.getRequestURI().getRawQuery());
            if (raw.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(raw).getAsJsonObject().entrySet()) rq.put(e.getKey(), e.getValue());
            } else if (raw.contains("=")) {
                formInto(rq, raw);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) rq.bearer = auth.substring(7).trim();
            synchronized (ApiStandIn.class) {
                if (!rq.path.equals("token") && !rq.path.equals("newtmapi/passwordrecovery") && !tokens.contains(rq.bearer)) {
                    code = 401;
                    reply = fail("Authorization has been denied");
                    reply.addProperty("Code", "401");
                } else {
                    reply = dispatch(rq);
                    if (reply.has("_code")) code = reply.remove("_code").getAsInt();
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = fail("Stand-in error: " + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void formInto(Req rq, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            rq.put(k, new JsonPrimitive(eq < 0 ? "" : decode(pair.substring(eq + 1))));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonObject dispatch(Req rq) {
        switch (rq.path) {
            case "token": return token(rq);
            case "newtmapi/login": return login(rq);
            case "newtmapi/dashboard": return dashboard(rq);
            case "newtmapi/tmapi": return tmapi(rq);
            case "newtmapi/oppositiondetails": return oppositions(rq);
            case "newtmapi/hearing": return list(rows("trademarks", rq.p("UserId"), r -> eq(s(r, "Hearing"), rq.p("Status"))), ApiStandIn::tmRow);
            case "newtmapi/similartrademark": return similar(rq);
            case "newtmapi/similartrademarkb": return similarPage(rq);
            case "newtmapi/proprietors": return proprietors(rq);
            case "newtmapi/getimage": return image(rq.p("id"));
            case "newtmapi/docid": return docs("documents", rq.p("App_No"));
            case "newtmapi/iduploaddoc": return docs("uploads", rq.p("App_No"));
            case "newtmapi/showdoc": return showDoc("documents", "Sr_No", "Doc_Desc", rq);
            case "newtmapi/showuploaddoc": return showDoc("uploads", "Doc_Id", "Document_Name", rq);
            case "newtmapi/sendenquiry": return sendEnquiry(rq);
            case "newtmapi/enquiry": return enquiry(rq);
            case "newtmapi/tmsearch": return tmSearch(rq);
            case "newtmapi/calendarevent": return calendarEvent(rq);
            case "newtmapi/passwordrecovery": return passwordRecovery(rq);
            case "newtmapi/countrymst": return countries();
            case "newtmapi/statemst": return states(rq.p("CountryID"));
            case "newtmapi/register": return register(rq);
            case "newtmapi/geteditprofile": return getProfile(rq.p("UserId"));
            case "newtmapi/updateeditprofile": return updateProfile(rq);
            case "newtmapi/crdetail": return copyrights(rq);
            case "newtmapi/ddetail": return designs(rq);
            case "newtmapi/changedata": return changeCounts(rq.p("UserId"));
            case "newtmapi/recentchangedata": return recentChanges(rq);
            default:
                JsonObject r = fail("No such endpoint: " + rq.method + " /api/" + rq.path);
                r.addProperty("_code", 404);
                return r;
        }
    }

    // ---------------------------------------------------------------- reply helpers

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", "200");
        o.addProperty("Status", "true");
        o.addProperty("Message", message);
        o.addProperty("message", message);
        o.addProperty("error", "");
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = ok(message);
        o.addProperty("Code", "400");
        o.addProperty("Status", "false");
        o.addProperty("error", message);
        return o;
    }

    private static JsonObject list(List<JsonObject> rows, java.util.function.BiFunction<JsonObject, Integer, JsonObject> shape) {
        return page(rows, 0, rows.size(), shape);
    }

    /** One page (offset, length) of rows in the given row shape; Status "false" when the page is empty. */
    private static JsonObject page(List<JsonObject> rows, int start, int length, java.util.function.BiFunction<JsonObject, Integer, JsonObject> shape) {
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, start); i < rows.size() && data.size() < Math.max(0, length); i++) data.add(shape.apply(rows.get(i), i + 1));
        JsonObject o = data.size() == 0 ? fail("No Data available") : ok(data.size() + " record(s) found");
        o.addProperty("TotalRecords", String.valueOf(rows.size()));
        o.add("data", data);
        return o;
    }

    private static JsonObject store(String kind, Req rq) {
        stored.computeIfAbsent(kind.toLowerCase(), k -> new ArrayList<>()).add(rq.sent.deepCopy());
        return rq.sent;
    }

    private static void mail(String to, String subject, String text) {
        String line = "MAIL to=" + to + " subject=\"" + subject + "\" " + text;
        mailLog.add(line);
        System.out.println("[api stand-in] " + line);
    }

    // ---------------------------------------------------------------- data helpers

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean eq(String a, String b) {
        return a.trim().equalsIgnoreCase(b.trim());
    }

    private static List<JsonObject> all(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> rows(String table, String userId, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(table)) if (eq(s(r, "UserId"), userId) && filter.test(r)) out.add(r);
        return out;
    }

    private static JsonObject find(String table, String key, String value) {
        for (JsonObject r : all(table)) if (eq(s(r, key), value) && !value.trim().isEmpty()) return r;
        return null;
    }

    private static JsonObject account(String userId) {
        return find("accounts", "UserID", userId);
    }

    private static String propName(JsonObject r) {
        String n = s(r, "PropName");
        return n.isEmpty() ? s(find("proprietors", "Prop_Id", s(r, "NewProp_Id")), "PropName") : n;
    }

    private static String brief(String text) {
        return text.length() > 20 ? text.substring(0, 20).trim() + "..." : text;
    }

    private static int docCount(String appNo) {
        int n = 0;
        for (String t : new String[]{"documents", "uploads"}) for (JsonObject d : all(t)) if (eq(s(d, "App_No"), appNo)) n++;
        return n;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(src, k));
        return o;
    }

    /** A trade-mark (or similar-mark, or design) row in MyTradeMarkDataModal's shape. */
    private static JsonObject tmRow(JsonObject r, int rowNo) {
        JsonObject o = pick(r, "App_Status", "App_No", "NewProp_Id", "Trade_Mark", "Appropriate_Office");
        String prop = propName(r);
        String address = s(r, "Prop_Address");
        if (address.isEmpty()) address = s(find("proprietors", "Prop_Id", s(r, "NewProp_Id")), "Prop_Address");
        o.addProperty("ShortPropName", brief(prop));
        o.addProperty("FullPropName", prop);
        o.addProperty("PropName", prop);
        o.addProperty("Prop_Address", address);
        for (String k : new String[]{"Tm_Type", "Valid_upto", "Class_Class", "App_Date_New"}) o.addProperty(k, s(r, k));
        o.addProperty("DocCount", String.valueOf(docCount(s(r, "App_No"))));
        for (String k : new String[]{"JournalNoSupp", "App_Group1", "Alerts"}) o.addProperty(k, s(r, k));
        o.addProperty("ShortTrade_Mark", brief(s(r, "Trade_Mark")));
        o.addProperty("FullTrade_Mark", s(r, "Trade_Mark"));
        o.addProperty("Rowno", String.valueOf(rowNo));
        // A field that the row sets to null (no mark name, no date) is sent as null.
        for (String k : r.keySet()) if (r.get(k).isJsonNull() && o.has(k)) o.add(k, JsonNull.INSTANCE);
        return noWords(r, o);
    }

    /** A mark without words (a device mark) has no Trade_Mark, left out or null: its reply row leaves the name fields out. */
    private static JsonObject noWords(JsonObject r, JsonObject o) {
        if (s(r, "Trade_Mark").isEmpty()) for (String k : new String[]{"Trade_Mark", "ShortTrade_Mark", "FullTrade_Mark"}) o.remove(k);
        return o;
    }

    private static final Set<String> RENEWAL = Set.of("renewalproceeding", "renewal proceeding with surcharge", "renewal proceeding with restoration");

    private static int count(List<JsonObject> rows, Predicate<JsonObject> p) {
        int n = 0;
        for (JsonObject r : rows) if (p.test(r)) n++;
        return n;
    }

    // ---------------------------------------------------------------- endpoints

    private static JsonObject token(Req rq) {
        for (JsonObject c : all("apiClients")) {
            if (s(c, "User_Name").equals(rq.p("User_Name")) && s(c, "Password").equals(rq.p("Password"))) {
                byte[] b = new byte[24];
                RND.nextBytes(b);
                String t = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
                tokens.add(t);
                JsonObject o = ok("Token issued");
                o.addProperty("data", t);
                return o;
            }
        }
        JsonObject o = fail("Invalid API client credentials");
        o.addProperty("_code", 400);
        return o;
    }

    private static JsonObject login(Req rq) {
        String name = rq.p("UserName").trim();
        JsonObject a = null;
        for (JsonObject c : all("accounts")) {
            boolean named = !name.isEmpty() && (eq(s(c, "UserName"), name) || eq(s(c, "UserID"), name) || eq(s(c, "Email"), name));
            if (named && s(c, "Password").equals(rq.p("Password"))) a = c;
        }
        if (a == null) return fail("Invalid user name or password");
        if (eq(s(a, "IsLockedOut"), "true")) return fail("Your account is locked");
        String last = s(a, "LastLoginDate");
        String now = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        a.addProperty("LastLoginDate", now);
        JsonObject d = pick(a, "IsApproved", "IsLockedOut", "UserName", "UserID");
        d.addProperty("Pasword", "");
        d.addProperty("PasswordKey", "");
        d.addProperty("GroupId", s(a, "GroupId"));
        d.addProperty("PasswordIV", "");
        d.addProperty("LastLoginDate", last.isEmpty() ? now : last);
        for (String k : new String[]{"CustNo", "FirstName", "LastName", "UserType", "ExpireDt"}) d.addProperty(k, s(a, k));
        JsonObject o = ok("Welcome " + s(a, "FirstName"));
        o.add("data", d);
        return o;
    }

    private static JsonObject dashboard(Req rq) {
        String user = rq.p("UserId");
        List<JsonObject> tm = rows("trademarks", user, r -> true);
        List<JsonObject> sim = rows("similar", user, r -> true);
        Set<String> props = new LinkedHashSet<>();
        for (JsonObject r : tm) props.add(s(r, "NewProp_Id"));
        // {label, key Gson models read, key org.json readers read, count}
        Object[][] tiles = {
            {"Total Applications", "TotalApplications", "Total_Applications", tm.size()},
            {"Proceeding Certificate", "ProceedingCertificate", "Proceeding_Certificate", count(tm, r -> eq(s(r, "ActionHead"), "Legal"))},
            {"Renewal Proceeding", "RenewalProceeding", "Renewal_Proceeding", count(tm, r -> RENEWAL.contains(s(r, "ActionHead").trim().toLowerCase()))},
            {"Pursuance", "Pursuance", "Pursuance", count(tm, r -> s(r, "App_Status").toLowerCase().contains("pursuance"))},
            {"Formalities Check Fail", "FormalitiesCheckFail", "Formalities_Check_Fail", count(tm, r -> s(r, "App_Status").toLowerCase().contains("formalities chk fail"))},
            {"Certificate of Registration", "CertificateOfRegistration", "Certificate_of_Registration", count(tm, r -> eq(s(r, "ActionHead"), "Certification of Registeration"))},
            {"Proposed Opposition", "ProposedOpposition", "Proposed_Opposition", count(sim, r -> eq(s(r, "ActionStatus"), "ProposedOpposition"))},
            {"Intimation Of Notice Of Publication", "IntimationOfNoticeOfPublication", "Intimation_Of_Notice_Of_Publication", count(tm, r -> eq(s(r, "ActionHead"), "Intimation Of Notice Of Publication"))},
            {"Proposed Rectification", "ProposedRectification", "Proposed_Rectification", count(sim, r -> eq(s(r, "ActionStatus"), "ProposedRectification"))},
            {"Proprietors", "Proprietors", "Proprietors", props.size()},
            {"Oppositions Lodged", "OppositionsLodged", "Oppositions_Lodged", count(tm, r -> !s(r, "Opp_No").isEmpty())},
            {"Objections Lodged", "ObjectionsLodged", "Objections_Lodged", count(tm, r -> eq(s(r, "App_Status"), "Objected"))},
            {"Own", "Own", "Own", count(tm, r -> eq(s(r, "Hearing"), "Own"))},
            {"Similar", "Similar", "Similar", count(tm, r -> eq(s(r, "Hearing"), "Similar"))},
            {"Opposition", "Opposition", "Opposition", count(tm, r -> eq(s(r, "Hearing"), "Opposition"))},
            {"Post Reg Hearing", "PostRegHearing", "Post_Reg_Hearing", count(tm, r -> eq(s(r, "Hearing"), "Post.Reg.Hearing"))},
            {"My Trade Mark", "MyTradeMark", "My_Trade_Mark", tm.size()},
            {"Copy Right", "CopyRight", "Copy_Right", rows("copyrights", user, r -> true).size()},
            {"Design", "Design", "Design", rows("designs", user, r -> true).size()},
            {"Registered", "Registered", "Registered", count(tm, r -> eq(s(r, "App_Group1"), "Registered"))},
            {"Lost", "Lost", "Lost", count(tm, r -> eq(s(r, "App_Group1"), "Lost"))},
            {"Litigation", "Litigation", "Litigation", count(tm, r -> eq(s(r, "App_Group1"), "Litigation"))},
            {"Pending", "Pending", "Pending", count(tm, r -> eq(s(r, "App_Group1"), "Pending"))},
            {"Lapsed Opposition", "LapsedOpposition", "Lapsed_Opposition", count(sim, r -> eq(s(r, "ActionStatus"), "LapsedOpposition"))},
        };
        JsonObject d = new JsonObject();
        for (Object[] t : tiles) {
            for (int k = 1; k <= 2; k++) {
                d.addProperty(t[k] + "Name", (String) t[0]);
                d.addProperty(t[k] + "Count", String.valueOf(t[3]));
            }
        }
        // An unknown user is denied with no data.
        if (account(user) == null) return fail("Access Denied");
        JsonObject o = ok("Dashboard");
        o.add("data", d);
        return o;
    }

    private static JsonObject tmapi(Req rq) {
        String head = rq.p("ActionHead").trim();
        // A URL sent with raw spaces reaches the server cut at the first space; then the head is
        // matched as a prefix.
        boolean known = false;
        for (JsonObject r : all("trademarks")) known |= eq(s(r, "ActionHead"), head);
        final boolean exact = known;
        String search = rq.p("search").trim().toLowerCase();
        return list(rows("trademarks", rq.p("UserId"), r ->
                (rq.p("Ag").isBlank() || eq(s(r, "App_Group1"), rq.p("Ag")))
                && (head.isEmpty() || (exact ? eq(s(r, "ActionHead"), head) : s(r, "ActionHead").toLowerCase().startsWith(head.toLowerCase())))
                && (rq.p("As").isBlank() || eq(s(r, "As"), rq.p("As")))
                && (rq.p("Prop_Id").isBlank() || eq(s(r, "NewProp_Id"), rq.p("Prop_Id")))
                && (rq.p("PropName").isBlank() || propName(r).toLowerCase().contains(rq.p("PropName").trim().toLowerCase()))
                && (rq.p("AppStatusAll").isBlank() || eq(s(r, "App_Status"), rq.p("AppStatusAll")))
                && (search.isEmpty() || s(r, "Trade_Mark").toLowerCase().contains(search) || s(r, "App_No").toLowerCase().contains(search))),
                ApiStandIn::tmRow);
    }

    private static JsonObject oppositions(Req rq) {
        return list(rows("trademarks", rq.p("UserId"), r -> !s(r, "Opp_No").isEmpty()
                && (rq.p("SProp_Id").isBlank() || eq(s(r, "NewProp_Id"), rq.p("SProp_Id")))), (r, n) -> {
            JsonObject o = pick(r, "App_No");
            o.addProperty("ShortTrade_Mark", brief(s(r, "Trade_Mark")));
            o.addProperty("FullTrade_Mark", s(r, "Trade_Mark"));
            o.addProperty("OPropId", s(r, "NewProp_Id"));
            o.addProperty("App_Status", s(r, "App_Status"));
            o.addProperty("JournalNoSupp", s(r, "JournalNoSupp"));
            o.addProperty("Dated", s(r, "OppDated"));
            o.addProperty("ShortPropName", brief(propName(r)));
            o.addProperty("FullPropName", propName(r));
            o.addProperty("Prop_ID", s(r, "NewProp_Id"));
            o.addProperty("NewProp_Id", s(r, "NewProp_Id"));
            o.addProperty("TM_Type", s(r, "Tm_Type"));
            o.addProperty("Class_Class", s(r, "Class_Class"));
            o.addProperty("Opp_No", s(r, "Opp_No"));
            o.addProperty("ShortOppName", brief(s(r, "OppName")));
            o.addProperty("FullOppName", s(r, "OppName"));
            o.addProperty("DocCount", String.valueOf(docCount(s(r, "App_No"))));
            o.addProperty("Appropriate_Office", s(r, "Appropriate_Office"));
            return noWords(r, o);
        });
    }

    private static JsonObject similar(Req rq) {
        return list(rows("similar", rq.p("UserId"), r -> (rq.p("ActionStatus1").isBlank() || eq(s(r, "ActionStatus"), rq.p("ActionStatus1")))
                && (rq.p("Prop_Id").isBlank() || eq(s(find("trademarks", "App_No", s(r, "SimilarTo")), "NewProp_Id"), rq.p("Prop_Id")))),
                ApiStandIn::tmRow);
    }

    private static JsonObject similarPage(Req rq) {
        List<JsonObject> rows = rows("similar", rq.p("UserId"), r -> (rq.p("ActionStatus").isBlank() || eq(s(r, "ActionStatus"), rq.p("ActionStatus")))
                && (rq.p("ActionHead").isBlank() || eq(s(r, "ActionHead"), rq.p("ActionHead"))));
        return page(rows, rq.num("start", 0), rq.num("Length", 10), ApiStandIn::tmRow);
    }

    private static JsonObject proprietors(Req rq) {
        Map<String, List<JsonObject>> byProp = new LinkedHashMap<>();
        for (JsonObject r : rows("trademarks", rq.p("UserId"), r -> true)) byProp.computeIfAbsent(s(r, "NewProp_Id"), k -> new ArrayList<>()).add(r);
        List<JsonObject> props = new ArrayList<>();
        for (String id : byProp.keySet()) {
            JsonObject p = find("proprietors", "Prop_Id", id);
            props.add(p != null ? p : pick(byProp.get(id).get(0), "NewProp_Id"));
        }
        return list(props, (p, n) -> {
            List<JsonObject> own = byProp.get(s(p, "Prop_Id"));
            JsonObject o = new JsonObject();
            o.addProperty("PropName", s(p, "PropName"));
            o.addProperty("Prop_Id", s(p, "Prop_Id"));
            o.addProperty("CountAttorney", String.valueOf(eq(s(p, "Attorney"), "Y") ? own.size() : 0));
            o.addProperty("Count", String.valueOf(own.size()));
            o.addProperty("CountY", String.valueOf(count(own, r -> eq(s(r, "App_Group1"), "Registered"))));
            return o;
        });
    }

    private static JsonObject image(String id) {
        JsonObject row = find("trademarks", "App_No", id);
        if (row == null) row = find("similar", "App_No", id);
        if (row == null) row = find("designs", "App_No", id);
        if (row == null) row = find("copyrights", "Id", id);
        if (row == null) row = find("changes", "App_no", id);
        // A row marked "Logo": false (a mark without one) has no image, like an unknown id.
        if (row == null || eq(s(row, "Logo"), "false")) return fail("Image not found");
        JsonObject o = ok("Image");
        o.addProperty("data", Base64.getEncoder().encodeToString(png(id.trim().hashCode())));
        return o;
    }

    private static JsonObject docs(String table, String appNo) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : all(table)) if (eq(s(d, "App_No"), appNo)) rows.add(d);
        return list(rows, table.equals("documents")
                ? (d, n) -> pick(d, "Sr_No", "App_No", "Doc_Desc", "Doc_Date")
                : (d, n) -> {
                    JsonObject o = pick(d, "App_No", "Document_Name");
                    o.addProperty("Sr_No", String.valueOf(n));
                    o.addProperty("Uploaded_Doc", s(d, "App_No") + "_" + s(d, "Doc_Id") + ".pdf");
                    o.addProperty("EntDate", s(d, "EntDate"));
                    o.addProperty("Doc_Id", s(d, "Doc_Id"));
                    return o;
                });
    }

    private static JsonObject showDoc(String table, String idKey, String titleKey, Req rq) {
        for (JsonObject d : all(table)) {
            if (eq(s(d, "App_No"), rq.p("strAppNo")) && eq(s(d, idKey), rq.p("strSRNo"))) {
                JsonObject o = ok("Document");
                o.addProperty("data", Base64.getEncoder().encodeToString(pdf(s(d, titleKey) + " - application " + s(d, "App_No"))));
                return o;
            }
        }
        return fail("File not found");
    }

    /** How many rows the post's "data" array holds. */
    private static int rowCount(Req rq) {
        JsonElement rows = rq.params.get("data");
        return rows != null && rows.isJsonArray() ? rows.getAsJsonArray().size() : 0;
    }

    private static JsonObject sendEnquiry(Req rq) {
        int n = rowCount(rq);
        if (account(rq.p("UserId")) == null) return fail("Unknown user");
        if (n == 0) return fail("Please select at least one application");
        store("SendEnquiry", rq);
        return ok("Your enquiry for " + n + " application(s) has been sent. We will contact you shortly.");
    }

    private static JsonObject enquiry(Req rq) {
        if (rq.p("email").isBlank() && rq.p("Phone").isBlank()) return fail("Please give an email or phone number");
        store("enquiry", rq);
        return ok("Thank you " + rq.p("UserName").trim() + ", your enquiry has been received.");
    }

    private static JsonObject tmSearch(Req rq) {
        int n = rowCount(rq);
        if (account(rq.p("UserId")) == null) return fail("Unknown user");
        if (n == 0) return fail("Please add at least one trade mark");
        store("TMSearch", rq);
        return ok("Your search request for " + n + " trade mark(s) has been received.");
    }

    private static JsonObject calendarEvent(Req rq) {
        if (account(rq.p("UserId")) == null) return fail("Unknown user");
        if (rq.p("title").isBlank() || rq.p("date").isBlank()) return fail("Title and date are required");
        store("CalendarEvent", rq);
        return ok("Event \"" + rq.p("title").trim() + "\" saved for " + rq.p("date") + " " + rq.p("time") + ".");
    }

    private static JsonObject passwordRecovery(Req rq) {
        JsonObject a = find("accounts", "Email", rq.p("Email"));
        if (a == null) return fail("Email is not registered");
        mail(s(a, "Email"), "Password recovery", "Dear " + s(a, "FirstName") + ", your user name is " + s(a, "UserName")
                + " and your password is " + s(a, "Password"));
        return ok("Your password has been sent to " + s(a, "Email"));
    }

    private static JsonObject countries() {
        return list(all("countries"), (c, n) -> {
            JsonObject o = pick(c, "Id", "Name");
            o.addProperty("CountryID", s(c, "Id"));
            o.addProperty("CountryName", s(c, "Name"));
            return o;
        });
    }

    private static JsonObject states(String countryId) {
        JsonObject c = find("countries", "Id", countryId);
        JsonArray data = new JsonArray();
        if (c != null) {
            int i = 0;
            for (JsonElement st : c.getAsJsonArray("States")) {
                JsonObject o = new JsonObject();
                String id = s(c, "Id") + String.format("%02d", ++i);
                o.addProperty("Id", id);
                o.addProperty("StateId", id);
                o.addProperty("State", st.getAsString());
                o.addProperty("StateName", st.getAsString());
                o.addProperty("CountryID", s(c, "Id"));
                data.add(o);
            }
        }
        JsonObject o = data.size() == 0 ? fail("No states for country " + countryId) : ok(data.size() + " state(s)");
        o.addProperty("Status", data.size() > 0);  // StateModel reads Status as a boolean
        o.add("data", data);
        return o;
    }

    private static JsonObject register(Req rq) {
        String id = rq.p("UserId").trim();
        if (id.isEmpty() || rq.p("email").isBlank()) return fail("User id and email are required");
        for (JsonObject a : all("accounts")) {
            if (eq(s(a, "UserName"), id) || eq(s(a, "UserID"), id)) return fail("User id " + id + " is already taken");
        }
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) pw.append(chars.charAt(RND.nextInt(chars.length())));
        JsonObject a = new JsonObject();
        String[][] map = {{"UserName", "UserId"}, {"UserID", "UserId"}, {"FirstName", "firstname"}, {"LastName", "lastname"},
            {"Email", "email"}, {"Phone", "Phone"}, {"Company", "company"}, {"Address", "address"}, {"City", "city"},
            {"PostCode", "pincode"}, {"State", "state"}, {"CountryId", "CountryId"}, {"NationalCode", "NationalCode"}};
        for (String[] m : map) a.addProperty(m[0], m[1].equals("UserId") ? id : rq.p(m[1]));
        a.addProperty("Password", pw.toString());
        a.addProperty("UserType", "0");
        a.addProperty("CustNo", "C-" + (1000 + db.getAsJsonArray("accounts").size() + 1));
        a.addProperty("GroupId", "3");
        a.addProperty("IsApproved", "true");
        a.addProperty("IsLockedOut", "false");
        a.addProperty("ExpireDt", LocalDateTime.now().plusYears(1).withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        db.getAsJsonArray("accounts").add(a);
        store("Register", rq);
        mail(s(a, "Email"), "Registration", "Dear " + s(a, "FirstName") + ", your account " + id + " has been created. Your password is " + pw);
        return ok("Registration successful. Your password has been sent to " + s(a, "Email"));
    }

    private static JsonObject getProfile(String userId) {
        JsonObject a = account(userId);
        if (a == null) return fail("User not found");
        JsonObject o = new JsonObject();
        String[][] map = {{"UserId", "UserID"}, {"UserName", "UserName"}, {"First_Name", "FirstName"}, {"Last_Name", "LastName"},
            {"Email", "Email"}, {"Phone", "Phone"}, {"Company", "Company"}, {"Address", "Address"}, {"City", "City"},
            {"PostCode", "PostCode"}, {"State", "State"}, {"CountryId", "CountryId"}};
        for (String[] m : map) o.addProperty(m[0], s(a, m[1]));
        JsonArray data = new JsonArray();
        data.add(o);
        JsonObject r = ok("Profile");
        r.add("data", data);
        return r;
    }

    private static JsonObject updateProfile(Req rq) {
        JsonObject a = account(rq.p("UserId"));
        if (a == null) return fail("User not found");
        String[][] map = {{"FirstName", "firstname"}, {"LastName", "lastname"}, {"Email", "email"}, {"Company", "company"},
            {"Address", "Address"}, {"City", "city"}, {"PostCode", "pincode"}, {"Phone", "Phone"}, {"State", "state"}};
        for (String[] m : map) {
            JsonElement v = rq.params.get(m[1]);
            if (v != null && !v.isJsonNull()) a.addProperty(m[0], v.getAsString());
        }
        store("UpdateEditProfile", rq);
        return ok("Profile updated successfully");
    }

    private static JsonObject copyrights(Req rq) {
        String q = rq.p("search").trim().toLowerCase();
        List<JsonObject> rows = rows("copyrights", rq.p("UserId"), r -> q.isEmpty()
                || s(r, "Title").toLowerCase().contains(q) || s(r, "Id").toLowerCase().contains(q));
        int nor = rq.num("Nor", 10);
        return page(rows, (Math.max(1, rq.num("PageNo", 1)) - 1) * nor, nor, (r, n) -> {
            JsonObject o = pick(r, "Id", "Title", "Status", "CP_No", "CCDate", "CopyRight_Date", "Dairy_Date", "Work");
            o.addProperty("ShortPropName", brief(s(r, "PropName")));
            o.addProperty("FullPropName", s(r, "PropName"));
            o.addProperty("Dairy_No", s(r, "Dairy_No"));
            o.addProperty("CC_No", s(r, "CC_No"));
            o.addProperty("DocCount", String.valueOf(docCount(s(r, "Id"))));
            o.addProperty("Rowno", String.valueOf(n));
            return o;
        });
    }

    private static JsonObject designs(Req rq) {
        String q = rq.p("search").trim().toLowerCase();
        List<JsonObject> rows = rows("designs", rq.p("UserId"), r -> q.isEmpty()
                || s(r, "Trade_Mark").toLowerCase().contains(q) || s(r, "App_No").toLowerCase().contains(q));
        int nor = rq.num("Nor", 10);
        return page(rows, (Math.max(1, rq.num("PageNo", 1)) - 1) * nor, nor, ApiStandIn::tmRow);
    }

    private static final Set<String> OWN_KIND = Set.of("own", "my", "mine", "myapplication");

    private static List<JsonObject> changes(String userId, String kind, String read) {
        String k = OWN_KIND.contains(kind.trim().toLowerCase()) ? "Own" : kind;
        return rows("changes", userId, c -> (k.isBlank() || eq(s(c, "Status"), k)) && (read.isBlank() || eq(s(c, "IsReadByUser"), read)));
    }

    private static JsonObject changeCounts(String userId) {
        if (account(userId) == null) return fail("Access Denied");
        JsonObject o = ok("Change data");
        o.addProperty("Column1", String.valueOf(changes(userId, "Own", "0").size()));
        o.addProperty("Column2", String.valueOf(changes(userId, "Similar", "0").size()));
        return o;
    }

    private static JsonObject recentChanges(Req rq) {
        JsonObject o = page(changes(rq.p("UserId"), rq.p("Status"), rq.p("IsReadByUser")), rq.num("start", 0), rq.num("Length", 10), (c, n) -> {
            JsonObject r = pick(c, "Date", "App_no", "NewProp_Id");
            String prop = s(c, "PropName").isEmpty() ? s(find("proprietors", "Prop_Id", s(c, "NewProp_Id")), "PropName") : s(c, "PropName");
            String applicant = s(c, "Applicant").isEmpty() ? prop : s(c, "Applicant");
            String[][] pairs = {{"TradeMark", s(c, "TradeMark")}, {"PropName", prop}, {"Prop_Name", prop}};
            for (String[] p : pairs) {
                r.addProperty("Short" + p[0], brief(p[1]));
                r.addProperty("Full" + p[0], p[1]);
            }
            r.addProperty("OwnTradeMark", s(c, "OwnTradeMark"));
            r.addProperty("Class_Class", s(c, "Class_Class"));
            r.addProperty("ShortApplicant", brief(applicant));
            r.addProperty("FullApplicant", applicant);
            r.addProperty("ChangeType", s(c, "ChangeType"));
            for (String st : new String[]{"PreviousStatus", "CurrentStatus"}) {
                r.addProperty("Short" + st, brief(s(c, st)));
                r.addProperty("Full" + st, s(c, st));
            }
            return r;
        });
        JsonObject data = new JsonObject();
        data.add("dt", o.remove("data"));
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- generated files

    /** A 24x24 solid-colour RGB PNG whose colour follows the seed. */
    private static byte[] png(int seed) {
        int w = 24, h = 24;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (64 + ((seed >> 16) & 0x7f));
                raw[i++] = (byte) (64 + ((seed >> 8) & 0x7f));
                raw[i++] = (byte) (64 + (seed & 0x7f));
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        def.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A minimal valid one-page PDF showing one line of text. */
    private static byte[] pdf(String text) {
        String safe = text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 14 Tf 72 760 Td (" + safe + ") Tj ET\n";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
