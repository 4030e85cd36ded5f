// Replacement for the app's backend, which can't be had here: a small working server on 127.0.0.1
// (com.sun.net.httpserver) over an in-memory store loaded from a JSON seed (stubs/server/seed.json).
// It answers the app's calls under /ITS/api on that store and, through the JVM's proxy setting,
// the launch ad list and the pictures that the code fetches from fixed hosts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public final class ReplacementServer {

    static final int PAGE_SIZE = 10;
    private static final long HOUR = 60L * 60 * 1000;
    private static final String[] USER_INFO_KEYS = {"Account", "Password", "RoleID", "UID", "NickName",
            "IconUrl", "teacherIconUrl", "sTeacherID", "Signature", "chatToken", "Email", "teacherEmail",
            "Phone", "State", "teacherCode", "contact_number"};
    private static final String[] TEACHER_KEYS = {"schoolId", "IconUrl", "Account", "Email", "teacherId",
            "teacherName", "schoolName", "Signature", "sCode"};
    private static final String[] STUDENT_KEYS = {"name", "hradImg", "sex", "studentCode", "studentId",
            "isbind", "account", "nSchoolId", "sCode"};

    final JsonObject mStore;
    /** Account -> token issued at its last sign-in. */
    private final Map<String, String> mTokens = new HashMap<>();
    /** Files the app uploaded, by the path they are served at. */
    private final Map<String, byte[]> mFiles = new HashMap<>();
    /** The modules' endpoints, asked in turn for a path that the start's don't answer. */
    private final List<Endpoints> mModules = new ArrayList<>();
    private HttpServer mServer;
    private ExecutorService mExecutor;

    private ReplacementServer(JsonObject store) {
        mStore = store;
    }

    public static ReplacementServer start(String seedPath) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), "UTF-8");
        final ReplacementServer s = new ReplacementServer(new JsonParser().parse(seed).getAsJsonObject());
        s.placeInTime();
        s.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        s.mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        s.mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }
        });
        // Each module's endpoints, in a class of their own beside this one.
        s.mModules.add(new InputEndpoints(s));
        s.mModules.add(new MeEndpoints(s));
        s.mModules.add(new ClassEndpoints(s));
        s.mModules.add(new TaskEndpoints(s));
        s.mModules.add(new CorrectEndpoints(s));
        s.mModules.add(new FeedbackEndpoints(s));
        s.mModules.add(new MaterialEndpoints(s));
        s.mServer.setExecutor(s.mExecutor);
        s.mServer.start();
        return s;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
        for (Endpoints m : mModules) {
            if (m instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) m).close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized String tokenOf(String account) {
        return mTokens.get(account);
    }

    public JsonObject store() {
        return mStore;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            ApiCall call = new ApiCall(exchange);
            String path = call.path;
            if (mFiles.containsKey(path)) {
                call.send(200, contentType(path), mFiles.get(path));
            } else if (module(path, call)) {
                return;
            } else if (path.startsWith("/ITS/api/")) {
                api(path.substring("/ITS/api".length()), call);
            } else if (path.equals("/upload/app/lunching_web1.txt")) {
                // Proxy-form request for http://launch.example/...: the raw list, no envelope.
                call.send(200, "text/plain;charset=UTF-8", mStore.get("ads").toString().getBytes("UTF-8"));
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                call.send(200, "image/png", png(path));
            } else {
                call.send(404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] body = ApiCall.envelope(false, "服务器错误：" + e, null).toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private boolean module(String path, ApiCall call) throws IOException {
        for (Endpoints m : mModules) {
            if (m.handle(path, call)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps an uploaded file and gives the URL it is served at from now on. */
    synchronized String keep(ApiCall.Part file) {
        String path = "/upload/files/" + (mFiles.size() + 1) + "/" + file.fileName;
        mFiles.put(path, file.bytes);
        return baseUrl() + path;
    }

    private static String contentType(String path) {
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }

    private void api(String path, ApiCall call) throws IOException {
        switch (path) {
            case "/Home/queryAppIsRemind":
                remind(call);
                break;
            case "/Home/getVersion":
                version(call);
                break;
            case "/Home/queryProjectList":
                call.ok(mStore.get("projects"));
                break;
            case "/User/AppTeacherLogin":
                login(call, true);
                break;
            case "/User/AppTeacherLoginNoPwd":
                login(call, false);
                break;
            case "/User/AppLogoffUser":
                mTokens.values().remove(call.token);
                call.ok(null);
                break;
            case "/teacher/schedule/teacherMonthLessons":
                monthLessons(call);
                break;
            case "/teacher/feedback/getClassList":
                classList(call);
                break;
            case "/teacher/studentAllList":
                studentList(call);
                break;
            case "/TeacherHome/getTeacherInfo":
                teacherInfo(call);
                break;
            case "/TeacherHome/teaAllMessageNoReadCount":
                unreadCount(call);
                break;
            case "/teacher/my/getLeciUserAccount":
                leciAccount(call);
                break;
            case "/User/editMobileChange":
                editMobile(call);
                break;
            default:
                call.send(404, "application/json;charset=UTF-8",
                        ApiCall.envelope(false, "接口不存在", null).toString().getBytes("UTF-8"));
        }
    }

    // ---- start, sign-in ----

    private void remind(ApiCall call) throws IOException {
        JsonElement notice = mStore.get("notice");
        JsonObject n = notice != null && notice.isJsonObject() ? notice.getAsJsonObject() : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("jump_type", num(n, "jump_type"));
        data.addProperty("is_remind", n.entrySet().isEmpty() ? 0 : 1);
        data.addProperty("id", num(n, "id"));
        data.addProperty("body", str(n, "body"));
        data.addProperty("jump_url", str(n, "jump_url"));
        data.addProperty("remind_type", str(n, "remind_type"));
        data.addProperty("button", str(n, "button"));
        data.addProperty("title", str(n, "title"));
        call.ok(data);
    }

    private void version(ApiCall call) throws IOException {
        JsonObject v = mStore.getAsJsonObject("version");
        boolean older = compareVersions(call.field("version"), str(v, "Version")) < 0;
        JsonObject c = new JsonObject();
        c.addProperty("UpdateType", older ? str(v, "UpdateType") : "2");
        c.addProperty("Updateurl", older ? str(v, "Updateurl") : "");
        c.addProperty("Version", str(v, "Version"));
        c.addProperty("UpdateMessage", older ? str(v, "UpdateMessage") : "");
        JsonObject body = ApiCall.envelope(true, "", null);
        body.add("Consequence", c);
        call.reply(body);
    }

    private void login(ApiCall call, boolean checkPassword) throws IOException {
        JsonObject t = teacherByAccount(call.field("u").trim());
        if (t == null) {
            call.fail("用户不存在");
            return;
        }
        if (checkPassword && !str(t, "Password").equals(call.field("p"))) {
            call.fail("用户名或密码错误");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(str(t, "Account"), token);
        JsonArray roles = new JsonArray();
        JsonObject role = new JsonObject();
        role.addProperty("role_id", String.valueOf(num(t, "RoleID")));
        roles.add(role);
        JsonObject data = new JsonObject();
        data.addProperty("Token", token);
        data.add("UserInfo", copy(t, USER_INFO_KEYS));
        data.add("roleList", roles);
        call.ok(data);
    }

    /** The teacher the call's token belongs to; replies "expired" and gives null when none. */
    JsonObject signedIn(ApiCall call) throws IOException {
        for (Map.Entry<String, String> e : mTokens.entrySet()) {
            if (!call.token.isEmpty() && e.getValue().equals(call.token)) {
                return teacherByAccount(e.getKey());
            }
        }
        // A refused token is answered 401, which the app takes as being signed out.
        call.send(401, "application/json;charset=UTF-8",
                ApiCall.envelope(false, "登录已失效，请重新登录", null).toString().getBytes("UTF-8"));
        return null;
    }

    // ---- schedule, classes, students ----

    private void monthLessons(ApiCall call) throws IOException {
        JsonObject teacher = signedIn(call);
        if (teacher == null) {
            return;
        }
        String[] ymd = call.field("dateParam").split("-");
        String month;
        try {
            month = String.format(Locale.US, "%04d-%02d-", Integer.parseInt(ymd[0].trim()),
                    Integer.parseInt(ymd[1].trim()));
        } catch (RuntimeException e) {
            call.fail("日期格式错误");
            return;
        }
        String classId = call.field("classId");
        Set<String> classIds = new HashSet<>();
        for (JsonObject c : classesOf(teacher)) {
            classIds.add(str(c, "ID"));
        }
        TreeMap<String, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject l : lessonsByTime()) {
            String cid = str(l, "classId");
            String date = str(l, "lessonDate");
            if (classIds.contains(cid) && (classId.isEmpty() || classId.equals(cid)) && date.startsWith(month)) {
                if (!days.containsKey(date)) {
                    days.put(date, new ArrayList<JsonObject>());
                }
                days.get(date).add(l);
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
            JsonArray lessons = new JsonArray();
            for (JsonObject l : day.getValue()) {
                lessons.add(lessonJson(l));
            }
            JsonObject dayObj = new JsonObject();
            dayObj.add("lessons", lessons);
            JsonObject entry = new JsonObject();
            entry.add(day.getKey(), dayObj);
            data.add(entry);
        }
        call.ok(data);
    }

    JsonObject lessonJson(JsonObject l) {
        JsonObject c = classById(str(l, "classId"));
        long begin = l.get("SectBegin").getAsLong();
        long end = l.get("SectEnd").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("projectCode", str(c, "projectCode"));
        o.addProperty("classId", str(c, "ID"));
        o.addProperty("isPlanServer", false);
        o.addProperty("beginTime", String.valueOf(begin));
        o.addProperty("SectBegin", begin);
        o.addProperty("endTime", String.valueOf(end));
        o.addProperty("SectEnd", end);
        o.addProperty("lessonNo", num(l, "lessonNo"));
        o.addProperty("lessonId", str(l, "lessonId"));
        o.addProperty("nowLessonId", str(l, "lessonId"));
        o.addProperty("sNameBr", str(c, "sNameBr"));
        o.addProperty("sAddress", str(l, "sAddress"));
        o.addProperty("className", str(c, "sName"));
        o.addProperty("classCode", str(c, "sCode"));
        o.addProperty("isMerge", str(c, "isMerge"));
        o.addProperty("lessonLabelName", str(l, "lessonLabelName"));
        o.addProperty("lessonLabelNo", String.valueOf(num(l, "lessonLabelNo")));
        o.addProperty("lessonLabelCount", String.valueOf(num(l, "lessonLabelCount")));
        return o;
    }

    /** type: 0 上课中, 1 未开课, 2 已结课 (ClassPageFragment's tabs); word matches code or name. */
    private void classList(ApiCall call) throws IOException {
        JsonObject teacher = signedIn(call);
        if (teacher == null) {
            return;
        }
        int type = call.intField("type", 0);
        int page = Math.max(1, call.intField("pageIndex", 1));
        String word = call.field("word").trim().toLowerCase(Locale.US);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : classesOf(teacher)) {
            if (status(c) == type && (word.isEmpty() || str(c, "sCode").toLowerCase(Locale.US).contains(word)
                    || str(c, "sName").toLowerCase(Locale.US).contains(word))) {
                hits.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : page(hits, page, PAGE_SIZE)) {
            JsonObject o = copy(c, "ID", "sCode", "sName", "nSchoolId", "dtBeginDate", "dtEndDate", "isMerge");
            o.addProperty("ssCount", c.getAsJsonArray("students").size());
            o.addProperty("classStatus", status(c));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("classList", list);
        call.ok(data);
    }

    /** Students of the teacher's classes, one group per sort key (the name's pinyin, e.g. "Wang Fang"). */
    private void studentList(ApiCall call) throws IOException {
        JsonObject teacher = signedIn(call);
        if (teacher == null) {
            return;
        }
        String words = call.field("words").trim().toLowerCase(Locale.US);
        Set<String> ids = new HashSet<>();
        for (JsonObject c : classesOf(teacher)) {
            for (JsonElement id : c.getAsJsonArray("students")) {
                ids.add(id.getAsString());
            }
        }
        TreeMap<String, JsonArray> groups = new TreeMap<>();
        for (JsonElement e : mStore.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            String key = str(s, "sortKey");
            if (ids.contains(str(s, "studentId")) && (words.isEmpty() || str(s, "name").contains(words)
                    || key.toLowerCase(Locale.US).contains(words) || str(s, "studentCode").contains(words))) {
                if (!groups.containsKey(key)) {
                    groups.put(key, new JsonArray());
                }
                groups.get(key).add(copy(s, STUDENT_KEYS));
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.add(g.getKey(), g.getValue());
            data.add(o);
        }
        call.ok(data);
    }

    // ---- "me" tab ----

    /** Hours: taught so far, taught last week (Monday to Sunday), still to teach. */
    private void teacherInfo(ApiCall call) throws IOException {
        JsonObject teacher = signedIn(call);
        if (teacher == null) {
            return;
        }
        long now = System.currentTimeMillis();
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(startOfToday());
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        long weekStart = monday.getTimeInMillis();
        monday.add(Calendar.DAY_OF_MONTH, -7);
        long lastWeekStart = monday.getTimeInMillis();
        long total = 0, lastWeek = 0, future = 0;
        for (JsonElement e : mStore.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (!str(l, "lessonTeacherId").equals(str(teacher, "UID"))) {
                continue;
            }
            long begin = l.get("SectBegin").getAsLong();
            long end = l.get("SectEnd").getAsLong();
            if (end <= now) {
                total += end - begin;
            }
            if (begin >= lastWeekStart && begin < weekStart) {
                lastWeek += end - begin;
            }
            if (begin > now) {
                future += end - begin;
            }
        }
        JsonObject data = copy(teacher, TEACHER_KEYS);
        data.addProperty("TotalLesson", hours(total));
        data.addProperty("LastWeekLesson", hours(lastWeek));
        data.addProperty("FutureLesson", hours(future));
        call.ok(data);
    }

    /** Messages to the teacher that have no read record (MR_ID null). */
    private void unreadCount(ApiCall call) throws IOException {
        JsonObject teacher = signedIn(call);
        if (teacher == null) {
            return;
        }
        int count = 0;
        for (JsonElement e : mStore.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "UID").equals(str(teacher, "UID")) && str(m, "MR_ID").isEmpty()) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("noReadCount", count);
        call.ok(data);
    }

    private void leciAccount(ApiCall call) throws IOException {
        JsonObject teacher = signedIn(call);
        if (teacher == null) {
            return;
        }
        String phone = str(teacher, "leciPhone");
        JsonObject data = null;
        if (!phone.isEmpty()) {
            data = new JsonObject();
            data.addProperty("phone", phone);
        }
        call.ok(data);
    }

    private void editMobile(ApiCall call) throws IOException {
        JsonObject teacher = signedIn(call);
        if (teacher == null) {
            return;
        }
        String mobile = call.field("mobile").trim();
        if (mobile.isEmpty()) {
            call.fail("手机号不能为空");
            return;
        }
        teacher.addProperty("contact_number", mobile);
        call.ok(null);
    }

    // ---- store ----

    /**
     * The seed gives days as offsets from today ("beginOffset"/"endOffset" of classes, "dayOffset"
     * with "begin"/"end" times of lessons); this turns them into dates and epoch millis, and numbers
     * each class's lessons (lessonNo, and lessonLabelNo of lessonLabelCount per subject label).
     */
    private void placeInTime() {
        long today = startOfToday();
        for (JsonElement e : mStore.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("dtBeginDate", date(today, num(c, "beginOffset")));
            c.addProperty("dtEndDate", date(today, num(c, "endOffset")));
        }
        Map<String, Integer> labelCounts = new HashMap<>();
        for (JsonElement e : mStore.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            int offset = num(l, "dayOffset");
            l.addProperty("lessonDate", date(today, offset));
            l.addProperty("SectBegin", at(today, offset, str(l, "begin")));
            l.addProperty("SectEnd", at(today, offset, str(l, "end")));
            String label = str(l, "classId") + "/" + str(l, "lessonLabelName");
            labelCounts.put(label, labelCounts.containsKey(label) ? labelCounts.get(label) + 1 : 1);
        }
        Map<String, Integer> numbers = new HashMap<>();
        for (JsonObject l : lessonsByTime()) {
            String cls = str(l, "classId");
            String label = cls + "/" + str(l, "lessonLabelName");
            numbers.put(cls, numbers.containsKey(cls) ? numbers.get(cls) + 1 : 1);
            numbers.put(label, numbers.containsKey(label) ? numbers.get(label) + 1 : 1);
            l.addProperty("lessonNo", numbers.get(cls));
            l.addProperty("lessonLabelNo", numbers.get(label));
            l.addProperty("lessonLabelCount", labelCounts.get(label));
        }
    }

    List<JsonObject> lessonsByTime() {
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement e : mStore.getAsJsonArray("lessons")) {
            lessons.add(e.getAsJsonObject());
        }
        Collections.sort(lessons, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("SectBegin").getAsLong(), b.get("SectBegin").getAsLong());
            }
        });
        return lessons;
    }

    JsonObject teacherByAccount(String account) {
        for (JsonElement e : mStore.getAsJsonArray("teachers")) {
            if (str(e.getAsJsonObject(), "Account").equalsIgnoreCase(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Classes whose staff (teachers, class managers) include the teacher. */
    List<JsonObject> classesOf(JsonObject teacher) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mStore.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement uid : c.getAsJsonArray("staff")) {
                if (uid.getAsString().equals(str(teacher, "UID"))) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    JsonObject classById(String id) {
        JsonObject c = find("classes", "ID", id);
        return c == null ? new JsonObject() : c;
    }

    /** The first record of the store's array whose key is value; null when none. */
    JsonObject find(String array, String key, String value) {
        for (JsonElement e : mStore.getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Every record of the store's array whose key is value, in the array's order. */
    List<JsonObject> all(String array, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mStore.getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The student's attendance mark at the lesson (1 absent, 2 on leave, 3 late, 4 present, 5 left early); null when none. */
    JsonObject mark(String lessonId, String studentId) {
        for (JsonObject m : all("attendance", "lessonId", lessonId)) {
            if (str(m, "studentId").equals(studentId)) {
                return m;
            }
        }
        return null;
    }

    /** The name of the subject (label category); "" when none. */
    String labelName(String lcId) {
        JsonObject l = find("labelCategories", "LC_ID", lcId);
        return l == null ? "" : str(l, "name");
    }

    /** 0 running, 1 not begun, 2 ended, by today's date. */
    static int status(JsonObject c) {
        String today = date(startOfToday(), 0);
        if (today.compareTo(str(c, "dtBeginDate")) < 0) {
            return 1;
        }
        return today.compareTo(str(c, "dtEndDate")) > 0 ? 2 : 0;
    }

    // ---- small helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.add(key, from.has(key) ? from.get(key) : JsonNull.INSTANCE);
        }
        return o;
    }

    /** The items of one page of size items (pages from 1); none before the first or past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        int to = Math.min(page * size, all.size());
        return from < to ? all.subList(from, to) : Collections.<T>emptyList();
    }

    static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String date(long today, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Epoch millis of "HH:mm" on the day dayOffset days from today. */
    static long at(long today, int dayOffset, String time) {
        String[] hm = time.split(":");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        return c.getTimeInMillis();
    }

    static String hours(long millis) {
        return millis % HOUR == 0 ? String.valueOf(millis / HOUR)
                : String.format(Locale.US, "%.1f", millis / (double) HOUR);
    }

    /** Compares "x.y.z" numerically part by part; missing or non-numeric parts count as 0. */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Integer.compare(part(pa, i), part(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** A small picture in one colour, chosen by the path. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
