// Replacement for the app's backend, which can't be had here: the class screens' endpoints (class
// details, members, lessons and attendance with its report), working on ReplacementServer's store:
// "classes" (staff, students), "enrolments" (how a student joined or left a class), "lessons" and
// "attendance" (one record per student and lesson); the task rows of class details count the answers
// in the task store ("tasks").
package server;

import static server.ReplacementServer.num;
import static server.ReplacementServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ClassEndpoints implements Endpoints {

    /** A lesson can be taken from ten minutes before it begins. */
    private static final long TEN_MINUTES = 10L * 60 * 1000;

    private final ReplacementServer mServer;

    ClassEndpoints(ReplacementServer server) {
        mServer = server;
    }

    @Override
    public boolean handle(String path, ApiCall call) throws IOException {
        switch (path) {
            case "/ITS/api/teacher/schedule/getClassInfo":
                classInfo(call);
                return true;
            case "/ITS/api/student/schedule/classInfo":
                members(call);
                return true;
            case "/ITS/api/teacher/attendance/getClassLesson":
                lessons(call);
                return true;
            case "/ITS/api/teacher/attendance/getLessonInfo":
                lessonInfo(call);
                return true;
            case "/ITS/api/teacher/attendance/getStudentAttendance":
                sheet(call);
                return true;
            case "/ITS/api/teacher/attendance/uploadAttendance":
                upload(call);
                return true;
            case "/ITS/api/teacher/attendance/updateAttendance":
                update(call);
                return true;
            case "/ITS/api/reportGH5/getAttendanceReport":
                report(call);
                return true;
            default:
                return false;
        }
    }

    /** Progress counts lessons that have ended; the bind rate counts students bound to the app. */
    private void classInfo(ApiCall call) throws IOException {
        JsonObject c = ownClass(call, call.field("classId"));
        if (c == null) {
            return;
        }
        int all = 0;
        int done = 0;
        for (JsonObject l : lessonsOf(c)) {
            all++;
            if (l.get("SectEnd").getAsLong() <= System.currentTimeMillis()) {
                done++;
            }
        }
        List<JsonObject> students = studentsOf(c, "students");
        int bound = 0;
        for (JsonObject s : students) {
            bound += num(s, "isbind") == 1 ? 1 : 0;
        }
        JsonObject info = new JsonObject();
        info.addProperty("sName", str(c, "sName"));
        info.addProperty("sCode", str(c, "sCode"));
        info.addProperty("projectCode", str(c, "projectCode"));
        info.addProperty("beginDate", str(c, "dtBeginDate"));
        info.addProperty("endDate", str(c, "dtEndDate"));
        info.addProperty("stuCount", students.size());
        info.addProperty("lessonCount", String.valueOf(done));
        info.addProperty("lessonAllCount", all);
        info.addProperty("lessonRate", percent(done, all));
        info.addProperty("bindStuCount", String.valueOf(bound));
        info.addProperty("bindStuRate", percent(bound, students.size()));
        JsonObject data = new JsonObject();
        data.add("classInfo", info);
        data.add("taskMap", taskRows(c, students.size()));
        call.ok(data);
    }

    /** Each task set to the class (the task store's "tasks"), with how many of its students answered. */
    private JsonArray taskRows(JsonObject c, int students) {
        JsonArray rows = new JsonArray();
        JsonArray tasks = mServer.mStore.getAsJsonArray("tasks");
        for (int i = 0; tasks != null && i < tasks.size(); i++) {
            JsonObject t = tasks.get(i).getAsJsonObject();
            for (JsonElement s : t.getAsJsonArray("schedule")) {
                if (!str(s.getAsJsonObject(), "classId").equals(str(c, "ID"))) {
                    continue;
                }
                int finished = 0;
                for (JsonElement a : t.has("answers") ? t.getAsJsonArray("answers") : new JsonArray()) {
                    finished += str(a.getAsJsonObject(), "ST_ID").equals(str(s.getAsJsonObject(), "ST_ID")) ? 1 : 0;
                }
                JsonObject row = new JsonObject();
                row.addProperty("taskName", str(t, "taskName"));
                row.addProperty("finishCount", String.valueOf(finished));
                row.addProperty("taskCount", students);
                row.addProperty("finishRate", percent(finished, students));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Staff split into teachers and class managers (RoleID 5); students in class and those who left. */
    private void members(ApiCall call) throws IOException {
        JsonObject c = ownClass(call, call.field("classId"));
        if (c == null) {
            return;
        }
        JsonArray teachers = new JsonArray();
        JsonArray managers = new JsonArray();
        for (JsonElement uid : c.getAsJsonArray("staff")) {
            JsonObject t = teacherByUid(uid.getAsString());
            JsonObject m = new JsonObject();
            m.addProperty("sName", str(t, "NickName"));
            m.addProperty("IconUrl", str(t, "IconUrl"));
            m.addProperty("roleID", String.valueOf(num(t, "RoleID")));
            m.addProperty("id", str(t, "UID"));
            m.addProperty("UID", str(t, "UID"));
            m.addProperty("account", str(t, "Account"));
            m.addProperty("phone", str(t, "contact_number"));
            m.addProperty("nSchoolId", str(t, "schoolId"));
            m.addProperty("sCode", str(t, "teacherCode"));
            m.addProperty("bValid", "1");
            (num(t, "RoleID") == 5 ? managers : teachers).add(m);
        }
        JsonObject data = new JsonObject();
        data.add("teacherList", teachers);
        data.add("manageList", managers);
        data.add("studentList", studentMembers(c, "students"));
        data.add("notInClassStudentList", studentMembers(c, "left"));
        call.ok(data);
    }

    private JsonArray studentMembers(JsonObject c, String which) {
        JsonArray out = new JsonArray();
        for (JsonObject s : studentsOf(c, which)) {
            JsonObject m = ReplacementServer.copy(enrolment(c, str(s, "studentId")), "bValid", "nInType", "nOutType");
            m.addProperty("sName", str(s, "name"));
            m.addProperty("IconUrl", str(s, "hradImg"));
            m.addProperty("id", str(s, "studentId"));
            m.addProperty("account", str(s, "account"));
            m.addProperty("isbind", num(s, "isbind"));
            m.addProperty("nSchoolId", str(s, "nSchoolId"));
            m.addProperty("sCode", str(s, "sCode"));
            m.addProperty("nGender", num(s, "sex"));
            out.add(m);
        }
        return out;
    }

    // ---- attendance ----

    /** The class's lessons by time: lessonStatus 1 until ten minutes before it begins, else 2. */
    private void lessons(ApiCall call) throws IOException {
        JsonObject c = ownClass(call, call.field("sClassId"));
        if (c == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonObject l : lessonsOf(c)) {
            JsonObject o = lessonHeader(l);
            o.addProperty("ID", str(l, "lessonId"));
            o.addProperty("nLessonNo", num(l, "lessonNo"));
            o.addProperty("lessonStatus",
                    System.currentTimeMillis() < l.get("SectBegin").getAsLong() - TEN_MINUTES ? 1 : 2);
            o.addProperty("attendanceStatus", mServer.all("attendance", "lessonId", str(l, "lessonId")).isEmpty() ? 0 : 1);
            data.add(o);
        }
        call.ok(data);
    }

    private void lessonInfo(ApiCall call) throws IOException {
        JsonObject l = ownLesson(call, null, call.field("sLessonId"));
        if (l != null) {
            call.ok(lessonHeader(l));
        }
    }

    /** Every student of the class (those who left with bValid "0"), with the lesson's stored marks. */
    private void sheet(ApiCall call) throws IOException {
        JsonObject l = ownLesson(call, call.field("sClassId"), call.field("lessonId"));
        if (l == null) {
            return;
        }
        JsonObject c = mServer.classById(str(l, "classId"));
        String lessonId = str(l, "lessonId");
        int phoneState = 2;
        JsonArray list = new JsonArray();
        for (String which : new String[]{"students", "left"}) {
            for (JsonObject s : studentsOf(c, which)) {
                JsonObject row = studentRow(c, s);
                row.addProperty("id", str(s, "studentId"));
                row.addProperty("sName", str(s, "name"));
                row.addProperty("sCode", str(s, "sCode"));
                JsonObject mark = mServer.mark(lessonId, str(s, "studentId"));
                if (mark != null) {
                    row.addProperty("attendanceId", str(mark, "attendanceId"));
                    markFields(row, mark);
                    phoneState = code(mark, "collectPhoneState", 2) == 1 ? 1 : 2;
                }
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("attendanceList", list);
        data.addProperty("collectPhoneState", phoneState);
        call.ok(data);
    }

    /** A lesson's first submission; a lesson already taken is refused. */
    private void upload(ApiCall call) throws IOException {
        JsonObject l = ownLesson(call, call.field("sClassId"), call.field("sLessonId"));
        if (l == null) {
            return;
        }
        String lessonId = str(l, "lessonId");
        if (!mServer.all("attendance", "lessonId", lessonId).isEmpty()) {
            call.fail("该课次已提交考勤");
            return;
        }
        JsonArray records = mServer.mStore.getAsJsonArray("attendance");
        for (JsonElement e : call.priData.getAsJsonArray("attendanceList")) {
            JsonObject item = e.getAsJsonObject();
            int next = 0;
            for (JsonElement r : records) {
                next = Math.max(next, num(r.getAsJsonObject(), "attendanceId"));
            }
            JsonObject mark = new JsonObject();
            mark.addProperty("attendanceId", String.valueOf(next + 1));
            mark.addProperty("lessonId", lessonId);
            mark.addProperty("studentId", str(item, "studentId"));
            store(mark, item);
            records.add(mark);
        }
        call.ok(null);
    }

    private void update(ApiCall call) throws IOException {
        JsonObject l = ownLesson(call, call.field("sClassId"), call.field("sLessonId"));
        if (l == null) {
            return;
        }
        List<JsonObject> marks = mServer.all("attendance", "lessonId", str(l, "lessonId"));
        for (JsonElement e : call.priData.getAsJsonArray("dataList")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject found = null;
            for (JsonObject m : marks) {
                if (str(m, "attendanceId").equals(str(item, "attendanceId"))) {
                    found = m;
                }
            }
            if (found == null) {
                call.fail("考勤记录不存在");
                return;
            }
            store(found, item);
        }
        call.ok(null);
    }

    private static void store(JsonObject mark, JsonObject item) {
        mark.addProperty("attendance", str(item, "attendance"));
        mark.addProperty("collectPhone", str(item, "collectPhone"));
        mark.addProperty("delayTime", num(item, "delayTime"));
        mark.addProperty("collectPhoneState", str(item, "collectPhoneState"));
    }

    /**
     * Counts of each attendance code (1 旷课, 2 请假, 3 迟到, 4 正常, 5 早退) and phone code (1 拒交,
     * 2 没带, 3 充电, 4 上交) of the lesson's stored marks. The attendance rate is the share present
     * (3, 4, 5); the phone rate is handed in or charging among the late and normal, less those without.
     */
    private void report(ApiCall call) throws IOException {
        JsonObject l = ownLesson(call, call.field("classID"), call.field("lessonID"));
        if (l == null) {
            return;
        }
        JsonObject c = mServer.classById(str(l, "classId"));
        int[] codes = new int[6];
        int[] phones = new int[5];
        JsonArray list = new JsonArray();
        List<JsonObject> marks = mServer.all("attendance", "lessonId", str(l, "lessonId"));
        for (JsonObject m : marks) {
            JsonObject s = student(str(m, "studentId"));
            codes[code(m, "attendance", 5)]++;
            phones[code(m, "collectPhone", 4)]++;
            JsonObject row = studentRow(c, s);
            row.addProperty("student_id", str(s, "studentId"));
            row.addProperty("StudentName", str(s, "name"));
            markFields(row, m);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("attendanceRate", percent(codes[3] + codes[4] + codes[5], marks.size()));
        data.addProperty("attendanceAbsenteeism", String.valueOf(codes[1]));
        data.addProperty("attendanceLeave", String.valueOf(codes[2]));
        data.addProperty("attendanceLate", String.valueOf(codes[3]));
        data.addProperty("attendanceNormal", String.valueOf(codes[4]));
        data.addProperty("attendanceZao", String.valueOf(codes[5]));
        data.addProperty("gmbht", percent(phones[4] + phones[3], codes[3] + codes[4] - phones[2]));
        data.addProperty("recPhoneRefuse", String.valueOf(phones[1]));
        data.addProperty("recPhoneWithout", String.valueOf(phones[2]));
        data.addProperty("recPhoneCharge", String.valueOf(phones[3]));
        data.addProperty("recPhoneShangjiao", String.valueOf(phones[4]));
        data.add("attList", list);
        call.ok(data);
    }

    /** The student fields that the sheet and the report share. */
    private JsonObject studentRow(JsonObject c, JsonObject s) {
        JsonObject row = ReplacementServer.copy(enrolment(c, str(s, "studentId")), "bValid", "nInType", "nOutType");
        row.addProperty("StudentCode", str(s, "studentCode"));
        row.addProperty("IconUrl", str(s, "hradImg"));
        row.addProperty("nGender", str(s, "sex"));
        row.addProperty("UID", num(s, "isbind") == 1 ? num(s, "studentId") : 0);
        return row;
    }

    private static void markFields(JsonObject row, JsonObject mark) {
        row.addProperty("attendance", str(mark, "attendance"));
        row.addProperty("collect_phone", str(mark, "collectPhone"));
        row.addProperty("delay_time", num(mark, "delayTime"));
        row.addProperty("collect_phone_state", str(mark, "collectPhoneState"));
    }

    private JsonObject lessonHeader(JsonObject l) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US);
        JsonObject o = new JsonObject();
        o.addProperty("SectBegin", format.format(new Date(l.get("SectBegin").getAsLong())));
        o.addProperty("SectEnd", format.format(new Date(l.get("SectEnd").getAsLong())));
        o.addProperty("teacherName", str(teacherByUid(str(l, "lessonTeacherId")), "NickName"));
        o.addProperty("roomName", str(l, "sAddress"));
        return o;
    }

    // ---- store ----

    /** The class if it is one of the signed-in teacher's; else replies and gives null. */
    private JsonObject ownClass(ApiCall call, String classId) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return null;
        }
        for (JsonObject c : mServer.classesOf(teacher)) {
            if (str(c, "ID").equals(classId)) {
                return c;
            }
        }
        call.fail("班级不存在");
        return null;
    }

    /** The lesson if it is of one of the teacher's classes (and of classId, unless null). */
    private JsonObject ownLesson(ApiCall call, String classId, String lessonId) throws IOException {
        for (JsonObject l : mServer.lessonsByTime()) {
            if (str(l, "lessonId").equals(lessonId) && (classId == null || classId.equals(str(l, "classId")))) {
                return ownClass(call, str(l, "classId")) == null ? null : l;
            }
        }
        call.fail("课次不存在");
        return null;
    }

    private List<JsonObject> lessonsOf(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : mServer.lessonsByTime()) {
            if (str(l, "classId").equals(str(c, "ID"))) {
                out.add(l);
            }
        }
        return out;
    }

    /** "students": those in the class; "left": those whose enrolment says they left (bValid "0"). */
    private List<JsonObject> studentsOf(JsonObject c, String which) {
        List<JsonObject> out = new ArrayList<>();
        if ("students".equals(which)) {
            for (JsonElement id : c.getAsJsonArray("students")) {
                out.add(student(id.getAsString()));
            }
        } else {
            for (JsonObject en : mServer.all("enrolments", "classId", str(c, "ID"))) {
                if ("0".equals(str(en, "bValid"))) {
                    out.add(student(str(en, "studentId")));
                }
            }
        }
        return out;
    }

    /** How the student joined or left the class; a plain new student (bValid 1, nInType 1) when not recorded. */
    private JsonObject enrolment(JsonObject c, String studentId) {
        for (JsonObject en : mServer.all("enrolments", "classId", str(c, "ID"))) {
            if (str(en, "studentId").equals(studentId)) {
                return en;
            }
        }
        JsonObject plain = new JsonObject();
        plain.addProperty("bValid", "1");
        plain.addProperty("nInType", "1");
        plain.addProperty("nOutType", "0");
        return plain;
    }

    private JsonObject student(String id) {
        JsonObject s = mServer.find("students", "studentId", id);
        return s == null ? new JsonObject() : s;
    }

    private JsonObject teacherByUid(String uid) {
        JsonObject t = mServer.find("teachers", "UID", uid);
        return t == null ? new JsonObject() : t;
    }

    /** The code stored under key, 0 when empty or out of 0..max. */
    private static int code(JsonObject o, String key, int max) {
        try {
            int v = Integer.parseInt(str(o, key));
            return v >= 0 && v <= max ? v : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String percent(int part, int whole) {
        return whole <= 0 ? "0%" : Math.round(100f * part / whole) + "%";
    }
}
