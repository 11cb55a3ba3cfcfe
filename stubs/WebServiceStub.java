// Stand-in for the app's form-post web service (mRajdharaaWCF/mrajdharaa.svc), for tests and local
// runs. It is NOT the real service: all state lives in memory and comes only from what is posted,
// plus the seed users read from stubs/seed-users.json (or the file named by -Dstub.seed).
// JSON is read and written with Gson. Run alone (port 0 = any, default 8089):
//   mvn -q dependency:build-classpath -DincludeArtifactIds=gson -Dmdep.outputFile=target/stub.cp
//   java -cp "$(cat target/stub.cp)" stubs/WebServiceStub.java [port]

package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebServiceStub {
    static final String BASE = "/mRajdharaaWCF/mrajdharaa.svc/";
    static final Set<String> NAMES = new HashSet<>(Arrays.asList("GetCovidUserInfoInsertLogin", "GetCovidUserInfo",
            "InsertUserInfoCovid", "InsertCovidUserLogin", "InsertCovidFormMobile", "insertCovidFormMobile",
            "InsertCOVID_SELFIE_MOBILE", "InsertCovidPatientTracker", "SetCovidPatientFamily", "GetFamilyMemberMaster",
            "SetCovidMemberMedicalTestNew", "GetFamilyTestDetail", "UpdateCovidMedicalTest", "GetCovidStatistic"));
    // Whole numbers are written without ".0", as the service writes them.
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Double.class, (JsonSerializer<Double>)
            (d, type, context) -> new JsonPrimitive(d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) d.longValue() : d)).create();
    static final Type RECORDS = new TypeToken<List<Map<String, Object>>>() {
    }.getType();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, List<Map<String, String>>> posted = new HashMap<>();
    private final List<Map<String, Object>> users = new ArrayList<>();     // UserInfo-shaped records
    private final Map<String, String> tokens = new HashMap<>();            // mobile -> last token
    private final List<Map<String, Object>> members = new ArrayList<>();   // FamilySearchModel-shaped records
    private final List<Map<String, String>> tests = new ArrayList<>();     // posted rapid tests + RAPIDTESTID
    private long nextFamilyId = 90000001L, nextMemberId = 70000001L;
    private int nextTestId = 1001;

    private WebServiceStub(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    public static WebServiceStub start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "web-service-stub");
                t.setDaemon(true);
                return t;
            });
            WebServiceStub stub = new WebServiceStub(server, executor);
            Path seed = Paths.get(System.getProperty("stub.seed", "stubs/seed-users.json"));
            if (Files.exists(seed)) {
                for (Map<String, Object> u : GSON.<List<Map<String, Object>>>fromJson(Files.readString(seed), RECORDS)) {
                    stub.users.add(new LinkedHashMap<>(u));
                }
            }
            server.createContext(BASE, stub::handle);
            server.setExecutor(executor);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Decoded form fields of every request to that endpoint, in order (SetCovidPatientFamily: one map per member). */
    public synchronized List<Map<String, String>> posted(String endpointName) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : posted.getOrDefault(endpointName, new ArrayList<>())) out.add(new LinkedHashMap<>(m));
        return out;
    }

    /** The last token posted for a mobile number (login, registration or token update), or null. */
    public synchronized String token(String mobile) {
        return tokens.get(mobile);
    }

    public static void main(String[] args) throws InterruptedException {
        WebServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(stub.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(BASE.length());
        if (name.endsWith("/")) name = name.substring(0, name.length() - 1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.isEmpty() && ex.getRequestURI().getRawQuery() != null) body = ex.getRequestURI().getRawQuery();
        int code = 200;
        String reply;
        try {
            reply = reply(name, body);
            if (reply == null) {
                code = 404;
                reply = GSON.toJson("Unknown method " + name);
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = GSON.toJson("Stub error: " + e);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String reply(String name, String body) {
        if (!NAMES.contains(name)) return null;
        List<Map<String, String>> log = posted.computeIfAbsent(name, k -> new ArrayList<>());
        if (name.equals("SetCovidPatientFamily")) return saveFamily(log, body);
        Map<String, String> f = form(body);
        log.add(f);
        switch (name) {
            case "GetCovidUserInfoInsertLogin":
            case "GetCovidUserInfo": {
                Map<String, Object> u = user(f.get("MOBILENUMBER"));
                List<Object> out = new ArrayList<>();
                if (u != null) {
                    out.add(u);
                    if (name.equals("GetCovidUserInfoInsertLogin")) {
                        tokens.put((String) u.get("MOBILE_NO"), f.get("TOKEN"));
                        if (f.get("APPVERSION") != null) u.put("APP_VERSION", f.get("APPVERSION"));
                    }
                }
                return GSON.toJson(GSON.toJson(out));
            }
            case "InsertUserInfoCovid": {
                String mobile = get(f, "MOBILE_NO");
                Map<String, Object> u = user(mobile);
                if (u == null) {
                    u = new LinkedHashMap<>();
                    users.add(u);
                }
                u.put("USER_NAME", get(f, "USER_NAME"));
                u.put("MOBILE_NO", mobile);
                u.put("ADDRESS", get(f, "ADDRESS"));
                tokens.put(mobile, f.get("MOBILE_IMEI_TOKEN"));
                return "User registered successfully";
            }
            case "InsertCovidUserLogin":
                tokens.put(get(f, "MOBILE_NO"), f.get("TOKEN"));
                return "Token updated successfully";
            case "InsertCovidFormMobile":
            case "insertCovidFormMobile":
                return "Data saved successfully";
            case "InsertCOVID_SELFIE_MOBILE":
                return "Selfie uploaded successfully";
            case "InsertCovidPatientTracker":
                return "Location saved successfully";
            case "GetFamilyMemberMaster": {
                String type = get(f, "TYPE"), v = get(f, "VALUE");
                String key = type.equals("FAMILYID") ? "JANAADHAR_FAMILY_ID" : type.equals("MOBILE_NO") ? "MOBILE_NO" : null;
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> m : members) {
                    if (key != null && !v.isEmpty() && v.equals(m.get(key))) out.add(m);
                }
                return GSON.toJson(GSON.toJson(out));
            }
            case "SetCovidMemberMedicalTestNew": {
                Map<String, String> t = new LinkedHashMap<>(f);
                if (get(t, "FAMILYID").isEmpty()) t.put("FAMILYID", String.valueOf(nextFamilyId++));
                int id = nextTestId++;
                t.put("RAPIDTESTID", String.valueOf(id));
                tests.add(t);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("STATUS", "1");
                r.put("MSG", "Rapid test saved successfully. Rapid Test ID: " + id);
                r.put("JANADHARID", get(t, "FAMILYID"));
                return GSON.toJson(GSON.toJson(r));
            }
            case "GetFamilyTestDetail": {
                String flag = get(f, "FLAG"), v = get(f, "VALUE");
                List<Object> out = new ArrayList<>();
                for (Map<String, String> t : tests) {
                    boolean hit;
                    switch (flag) {
                        case "JA": hit = v.equals(get(t, "FAMILYID")); break;
                        case "MI": hit = v.equals(get(t, "MEMBERID")); break;
                        case "RT": hit = v.equals(get(t, "RAPIDTESTID")); break;
                        case "RK": hit = v.equals(get(t, "TESTKITID")); break;
                        case "TM": hit = v.equals(get(t, "ENTRY_BY")) || v.equals(get(t, "TEST_RESULT_BY")); break;
                        case "PM": hit = v.equals(get(t, "MOBILE_NO")); break;
                        default: hit = false;
                    }
                    if (hit && !v.isEmpty()) out.add(testRecord(t));
                }
                return GSON.toJson(GSON.toJson(out));
            }
            case "UpdateCovidMedicalTest": {
                for (Map<String, String> t : tests) {
                    if (get(t, "RAPIDTESTID").equals(get(f, "ID"))) {
                        t.put("TEST_RESULT", get(f, "TEST_RESULT"));
                        t.put("TEST_RESULT_DATE", get(f, "TEST_RESULT_DATE"));
                        t.put("TEST_RESULT_BY", get(f, "TEST_RESULT_BY"));
                        return "Test result updated successfully";
                    }
                }
                return "No rapid test found with ID " + get(f, "ID");
            }
            default: { // GetCovidStatistic
                long positive = tests.stream().filter(t -> get(t, "TEST_RESULT").equalsIgnoreCase("Positive")).count();
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("POSITIVE_CASES_COUNT", (double) positive);
                s.put("CURED_CASES_COUNT", 0.0);
                s.put("CRITICAL_CASES_COUNT", 0.0);
                s.put("time", (double) System.currentTimeMillis());
                return GSON.toJson(GSON.toJson(List.of(s)));
            }
        }
    }

    // SetCovidPatientFamily: body is a JSON array of flat member objects (keys from the survey forms).
    private String saveFamily(List<Map<String, String>> log, String body) {
        List<Map<String, Object>> arr = GSON.fromJson(body, RECORDS);
        for (Map<String, Object> o : arr) {
            Map<String, String> m = new LinkedHashMap<>();
            o.forEach((k, v) -> m.put(k, v == null ? null : v instanceof String ? (String) v : GSON.toJson(v)));
            log.add(m);
            String hod = get(m, "HOD_MOB");
            String family = get(m, "JANAADHAR_FAMILY_ID");
            if (family.isEmpty()) family = get(m, "FAMILYID");
            for (Map<String, Object> x : members) {   // same head-of-family mobile = same family
                if (family.isEmpty() && !hod.isEmpty() && hod.equals(x.get("MOBILE_NO"))) family = (String) x.get("JANAADHAR_FAMILY_ID");
            }
            if (family.isEmpty()) family = String.valueOf(nextFamilyId++);
            String age = get(m, "AGE");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("JANAADHAR_FAMILY_ID", family);
            r.put("MEMBERID", String.valueOf(nextMemberId++));
            r.put("NAME", get(m, "MEMBERNAME"));
            r.put("MOBILE_NO", hod);
            r.put("ADDRESS", get(m, "ADDRESS"));
            r.put("AGE", isNumber(age) ? Double.valueOf(age) : 0.0);
            r.put("DOB", isNumber(age) ? get(m, "DOB") : age);   // the survey form sends a date as AGE
            r.put("RELATION", get(m, "RELATION"));
            r.put("GENDER", get(m, "SEX"));
            r.put("ISJANAADHAAR", "N");
            r.put("FAMILYORJANADHAAR", "Family");
            r.put("ENTRY_TIME", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
            r.put("ENTRYBY", get(m, "Mobile_No"));
            r.put("LATITUDE", get(m, "LATITUDE"));
            members.add(r);
        }
        return arr.size() + " family member(s) saved successfully";
    }

    private static Map<String, Object> testRecord(Map<String, String> t) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("RAPIDTESTID", Integer.valueOf(t.get("RAPIDTESTID")));
        for (String k : new String[]{"DATE_OF_TEST", "TEST_RESULT", "TEST_RESULT_DATE", "TEST_RESULT_BY", "NAME"}) r.put(k, get(t, k));
        r.put("AGE", isNumber(get(t, "AGE")) ? Double.valueOf(get(t, "AGE")) : get(t, "AGE"));
        for (String k : new String[]{"DOB", "GENDER", "MOBILE_NO"}) r.put(k, get(t, k));
        return r;
    }

    private Map<String, Object> user(String mobile) {
        for (Map<String, Object> u : users) {
            if (mobile != null && mobile.trim().equals(u.get("MOBILE_NO"))) return u;
        }
        return null;
    }

    private static String get(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v.trim();
    }

    private static boolean isNumber(String s) {
        return s.matches("-?\\d+(\\.\\d+)?");
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String p : s.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            m.put(decode(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : decode(p.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
