// Replacement for the app's backend, which can't be had here: the endpoints of the student detail
// (class history and rates from the store's "classes", "enrolments", "attendance" and "tasks"; the
// free call, kept in "calls") and of the "me" tab ("messages", LeCi binding, the QR card's server
// time), the LeCi site's code for a phone ("leciCodes") and its help page, and the messages that the
// feedback SDK's stand-in sends ("feedback"); all working on ReplacementServer's store.
package server;

import static server.ReplacementServer.copy;
import static server.ReplacementServer.date;
import static server.ReplacementServer.num;
import static server.ReplacementServer.startOfToday;
import static server.ReplacementServer.status;
import static server.ReplacementServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Answers the student-detail, free-call, message, server-time, LeCi and feedback paths for
 * ReplacementServer, which offers every path to handle and moves on to the next module when it
 * returns false. Every endpoint reads and changes the same store object as the server and the
 * other modules, so a message marked read or a phone bound here shows up in the server's own
 * unread count and LeCi account replies. Endpoints that need a teacher first call signedIn, which
 * has already sent the 401 reply when it gives null, so they just return; the code request and
 * feedback need no token. A phone is bound only with the code that the last code request stored
 * for it, and that code is removed once used.
 */
final class MeEndpoints implements Endpoints {

    private final ReplacementServer mServer;
    private final JsonObject mStore;
    private final Random mRandom = new Random();

    /** Gives the seed's messages their CreateTime from their day offset and time. */
    MeEndpoints(ReplacementServer server) {
        mServer = server;
        mStore = server.mStore;
        for (JsonElement e : mStore.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("CreateTime", date(startOfToday(), num(m, "dayOffset")) + " " + str(m, "time"));
        }
    }

    @Override
    public boolean handle(String path, ApiCall call) throws IOException {
        switch (path) {
            case "/ITS/api/teacher/schedule/getStudentInfoRate":
                studentDetail(call);
                return true;
            case "/ITS/api/call/clickCall":
                freeCall(call);
                return true;
            case "/ITS/api/TeacherHome/loadMessages":
                messages(call);
                return true;
            case "/ITS/api/Message/ReadOrDelMessage":
                readOrDelete(call);
                return true;
            case "/ITS/api/Home/GetNowDate":
                call.ok(new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
                return true;
            case "/hudong/getCode":
                leciCode(call);
                return true;
            case "/ITS/api/teacher/leci/bindLeciUser":
                bindLeci(call);
                return true;
            case "/ITS/api/teacher/leci/unBindLeciUser":
                unbindLeci(call);
                return true;
            case "/ITS/app/leci/leciHelp.htm":
                call.send(200, "text/html;charset=UTF-8", str(mStore, "leciHelp").getBytes("UTF-8"));
                return true;
            case "/feedback/send":
                feedback(call);
                return true;
            default:
                return false;
        }
    }

    // ---- students ----

    /** The student, when one of the teacher's classes has them; else null. */
    private JsonObject studentOf(JsonObject teacher, String key, String value) {
        for (JsonObject s : mServer.all("students", key, value)) {
            for (JsonObject c : mServer.classesOf(teacher)) {
                if (c.getAsJsonArray("students").contains(new JsonPrimitive(str(s, "studentId")))) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * The student's class history: the classes that list them, and those their enrolment record
     * names (joined or left, "enrolments"). Rates over the lessons the student was marked at
     * ("attendance"), of the given class only when one is given: present (late, on time or left
     * early), a task set to the class that day ("tasks"), and the class's tasks the student answered.
     */
    private void studentDetail(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        String studentId = call.field("studentId");
        if (studentOf(teacher, "studentId", studentId) == null) {
            call.fail("学员不存在");
            return;
        }
        String classId = call.field("classId");
        long now = System.currentTimeMillis();
        int marked = 0, present = 0, set = 0, tasks = 0, answered = 0;
        JsonArray records = new JsonArray();
        for (JsonElement e : mStore.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject enrolment = enrolment(str(c, "ID"), studentId);
            if (enrolment == null && !c.getAsJsonArray("students").contains(new JsonPrimitive(studentId))) {
                continue;
            }
            int past = 0, all = 0;
            for (JsonObject l : mServer.lessonsByTime()) {
                if (str(l, "classId").equals(str(c, "ID"))) {
                    all++;
                    past += l.get("SectEnd").getAsLong() <= now ? 1 : 0;
                }
            }
            JsonObject o = enrolment == null ? new JsonObject() : copy(enrolment, "bValid", "nInType", "nOutType");
            o.addProperty("ID", str(c, "ID"));
            o.addProperty("sCode", str(c, "sCode"));
            o.addProperty("sName", str(c, "sName"));
            o.addProperty("beginDate", str(c, "dtBeginDate"));
            o.addProperty("endDate", str(c, "dtEndDate"));
            o.addProperty("lessonCount", past);
            o.addProperty("lessonAllCount", all);
            o.addProperty("classStatus", status(c) == 2 ? "3" : String.valueOf(status(c)));
            if (!o.has("bValid")) {
                o.addProperty("bValid", "1");
            }
            records.add(o);
            if (!classId.isEmpty() && !classId.equals(str(c, "ID"))) {
                continue;
            }
            List<String> taskDays = new ArrayList<>();
            for (JsonElement t : mStore.has("tasks") ? mStore.getAsJsonArray("tasks") : new JsonArray()) {
                for (JsonElement st : t.getAsJsonObject().getAsJsonArray("schedule")) {
                    if (str(st.getAsJsonObject(), "classId").equals(str(c, "ID"))) {
                        tasks++;
                        taskDays.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
                                new Date(t.getAsJsonObject().get("createTime").getAsLong())));
                        answered += answeredBy(t.getAsJsonObject(), st.getAsJsonObject(), studentId) ? 1 : 0;
                    }
                }
            }
            for (JsonObject l : mServer.lessonsByTime()) {
                JsonObject mark = str(l, "classId").equals(str(c, "ID")) ? mServer.mark(str(l, "lessonId"), studentId) : null;
                if (mark != null) {
                    marked++;
                    present += num(mark, "attendance") >= 3 ? 1 : 0;
                    set += taskDays.contains(str(l, "lessonDate")) ? 1 : 0;
                }
            }
        }
        JsonObject rate = new JsonObject();
        rate.addProperty("attendancerate", percent(present, marked));
        rate.addProperty("deliveryrate", percent(set, marked));
        rate.addProperty("finishTaskrate", percent(answered, tasks));
        JsonObject data = new JsonObject();
        data.add("studentRate", rate);
        data.add("classRecord", records);
        call.ok(data);
    }

    /** How the student joined or left the class; null when the store has no record of it. */
    private JsonObject enrolment(String classId, String studentId) {
        for (JsonObject en : mServer.all("enrolments", "classId", classId)) {
            if (str(en, "studentId").equals(studentId)) {
                return en;
            }
        }
        return null;
    }

    private static boolean answeredBy(JsonObject task, JsonObject schedule, String studentId) {
        for (JsonElement a : task.has("answers") ? task.getAsJsonArray("answers") : new JsonArray()) {
            if (str(a.getAsJsonObject(), "UID").equals(studentId)
                    && num(a.getAsJsonObject(), "ST_ID") == num(schedule, "ST_ID")) {
                return true;
            }
        }
        return false;
    }

    private static String percent(int part, int whole) {
        return (whole <= 0 ? 0 : Math.round(100f * part / whole)) + "%";
    }

    /** Records the call; the call centre dials the student and calls the teacher back. */
    private void freeCall(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        JsonObject student = studentOf(teacher, "account", call.field("uid"));
        String phone = call.field("mobilePhone").trim();
        if (student == null) {
            call.fail("学员不存在");
            return;
        }
        if (phone.isEmpty()) {
            call.fail("请先设置联系电话");
            return;
        }
        JsonObject record = new JsonObject();
        record.addProperty("UID", str(teacher, "UID"));
        record.addProperty("studentId", str(student, "studentId"));
        record.addProperty("mobilePhone", phone);
        record.addProperty("time", System.currentTimeMillis());
        array("calls").add(record);
        call.reply(ApiCall.envelope(true, "呼叫成功，系统将回拨到" + phone + "，请注意接听", null));
    }

    // ---- messages ----

    /** The teacher's messages, newest first, a page at a time. */
    private void messages(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        List<JsonObject> mine = mServer.all("messages", "UID", str(teacher, "UID"));
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "CreateTime").compareTo(str(a, "CreateTime"));
            }
        });
        int page = Math.max(1, call.intField("pageIndex", 1));
        JsonArray list = new JsonArray();
        for (JsonObject m : ReplacementServer.page(mine, page, ReplacementServer.PAGE_SIZE)) {
            JsonObject o = copy(m, "MI_ID", "Title", "CreateTime", "MR_ID");
            o.addProperty("Body", str(m, "body"));
            list.add(o);
        }
        call.ok(list);
    }

    /** type "read" gives the message a read record (MR_ID); "del" deletes it. */
    private void readOrDelete(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        JsonObject message = null;
        for (JsonObject m : mServer.all("messages", "MI_ID", call.field("messageId"))) {
            if (str(m, "UID").equals(str(teacher, "UID"))) {
                message = m;
            }
        }
        if (message == null) {
            call.fail("消息不存在");
        } else if (call.field("type").equals("read")) {
            if (str(message, "MR_ID").isEmpty()) {
                message.addProperty("MR_ID", "R" + str(message, "MI_ID"));
            }
            call.ok(null);
        } else if (call.field("type").equals("del")) {
            mStore.getAsJsonArray("messages").remove(message);
            call.ok(null);
        } else {
            call.fail("操作类型错误");
        }
    }

    // ---- LeCi ----

    /** The LeCi site texts a code to the phone; here it is kept in the store, one per phone. */
    private void leciCode(ApiCall call) throws IOException {
        String phone = call.form.containsKey("phoneNum") ? call.form.get("phoneNum").trim() : "";
        if (!phone.matches("1\\d{10}")) {
            call.fail("手机号格式不正确");
            return;
        }
        String code = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
        if (!mStore.has("leciCodes")) {
            mStore.add("leciCodes", new JsonObject());
        }
        mStore.getAsJsonObject("leciCodes").addProperty(phone, code);
        JsonObject data = new JsonObject();
        data.addProperty("phoneNum", phone);
        JsonObject body = ApiCall.envelope(true, "验证码已发送", null);
        body.add("data", data);
        call.reply(body);
    }

    /** Binds the phone whose last code the teacher gives; the code is used up. */
    private void bindLeci(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        String phone = call.field("phone").trim();
        JsonObject codes = mStore.getAsJsonObject("leciCodes");
        if (codes == null || !str(codes, phone).equals(call.field("checkCode").trim())) {
            call.fail("验证码错误");
            return;
        }
        codes.remove(phone);
        teacher.addProperty("leciPhone", phone);
        call.ok(null);
    }

    private void unbindLeci(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        if (!str(teacher, "leciPhone").equals(call.field("phone"))) {
            call.fail("该手机号未绑定");
            return;
        }
        teacher.remove("leciPhone");
        call.ok(null);
    }

    // ---- feedback SDK ----

    private void feedback(ApiCall call) throws IOException {
        String content = call.form.containsKey("content") ? call.form.get("content").trim() : "";
        if (content.isEmpty()) {
            call.fail("反馈内容不能为空");
            return;
        }
        JsonObject f = new JsonObject();
        f.addProperty("content", content);
        f.addProperty("time", System.currentTimeMillis());
        array("feedback").add(f);
        call.ok(null);
    }

    private JsonArray array(String key) {
        if (!mStore.has(key)) {
            mStore.add(key, new JsonArray());
        }
        return mStore.getAsJsonArray(key);
    }
}
