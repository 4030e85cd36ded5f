// Replacement for the app's backend, which can't be had here: lesson feedback (class and student
// feedback with their pictures) and tests with their scores, on the store of ReplacementServer.
// 学管 (RoleID 5) or the lesson's own teacher (for a test also its creator) may write; others read.
package server;

import static server.ReplacementServer.PAGE_SIZE;
import static server.ReplacementServer.num;
import static server.ReplacementServer.page;
import static server.ReplacementServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class FeedbackEndpoints implements Endpoints {

    private static final String API = "/ITS/api";
    private final ReplacementServer mServer;
    private final JsonObject mStore;
    /** Ids of records and files made here; the seed's stay below it. */
    private int mNextId = 20000;

    FeedbackEndpoints(ReplacementServer server) {
        mServer = server;
        mStore = server.mStore;
    }

    @Override
    public boolean handle(String path, ApiCall call) throws IOException {
        String p = path.startsWith(API) ? path.substring(API.length()) : path;
        if (!(p.startsWith("/teacher/midmkTest/") || p.equals("/reportGH5/getFeedback")
                || p.startsWith("/teacher/feedback/") && !p.equals("/teacher/feedback/getClassList"))) {
            return false;
        }
        JsonObject teacher = mServer.signedIn(call);
        return teacher == null || answer(p, call, teacher);
    }

    /** Answers the path when it is one of these; else gives false. */
    private boolean answer(String path, ApiCall call, JsonObject teacher) throws IOException {
        switch (path) {
            case "/teacher/feedback/getLessonFeedbackList":
                lessonList(call, teacher);
                break;
            case "/teacher/feedback/getFeedbackStatus":
                feedbackStatus(call);
                break;
            case "/teacher/feedback/createClassFeedback":
                createClassFeedback(call, teacher);
                break;
            case "/teacher/feedback/updateClassFeedback":
                update(call, teacher, "classFeedbacks", "feedbackId");
                break;
            case "/reportGH5/getFeedback":
                classFeedback(call);
                break;
            case "/teacher/feedback/getStudentFeedbackList":
                studentFeedbackList(call);
                break;
            case "/teacher/feedback/getStudentFeedbackInfo":
                studentFeedbackInfo(call);
                break;
            case "/teacher/feedback/createStudentFeedback":
                createStudentFeedback(call, teacher);
                break;
            case "/teacher/feedback/updateStudentFeedback":
                update(call, teacher, "studentFeedbacks", "studentFeedbackId");
                break;
            case "/teacher/midmkTest/selectMidwkTestCategory":
                call.ok(mStore.get("testTypes"));
                break;
            case "/teacher/midmkTest/selectAbsenceType":
                call.ok(mStore.get("absenceTypes"));
                break;
            case "/teacher/midmkTest/selectMidmkTest":
                testList(call, teacher);
                break;
            case "/teacher/midmkTest/selectClassLesson":
                classLessons(call, teacher);
                break;
            case "/teacher/midmkTest/createMidmkTest":
                createTest(call, teacher);
                break;
            case "/teacher/midmkTest/updateMidmkTest":
                updateTest(call, teacher);
                break;
            case "/teacher/midmkTest/deleteMidwkTest":
                deleteTest(call, teacher);
                break;
            case "/teacher/midmkTest/selectMidwkTestCorrectList":
                testStudents(call);
                break;
            case "/teacher/midmkTest/selectMidwkTestStudentCorrectInfo":
                studentResult(call);
                break;
            case "/teacher/midmkTest/correctMidmkTestStudent":
                correctStudent(call, teacher);
                break;
            case "/teacher/midmkTest/updateStudentNoCheckReason":
                absentStudent(call, teacher);
                break;
            default:
                return false;
        }
        return true;
    }

    // ---- lessons ----

    /** The class's lessons in time order, each with its feedback state and its quiz. */
    private void lessonList(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject c = staffClass(call, teacher, call.field("classId"));
        if (c == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonObject l : lessonsOf(str(c, "ID"))) {
            JsonObject feedback = mServer.find("classFeedbacks", "lessonId", str(l, "lessonId"));
            JsonObject quiz = quizOf(str(l, "lessonId"));
            long begin = l.get("SectBegin").getAsLong();
            long end = l.get("SectEnd").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("lessonId", str(l, "lessonId"));
            o.addProperty("lessonNo", String.valueOf(num(l, "lessonNo")));
            o.addProperty("dateSectBegin", begin);
            o.addProperty("SectBegin", minutes(begin));
            o.addProperty("dateSectEnd", end);
            o.addProperty("SectEnd", minutes(end));
            o.addProperty("lessonDate", str(l, "lessonDate"));
            o.addProperty("teacherUid", str(l, "lessonTeacherId"));
            o.addProperty("lessonTeacherId", str(l, "lessonTeacherId"));
            o.addProperty("teacherName", teacherName(str(l, "lessonTeacherId")));
            o.addProperty("isOwn", str(l, "lessonTeacherId").equals(str(teacher, "UID")) ? 1 : 0);
            o.addProperty("lessonStatus", lessonStatus(l));
            o.addProperty("isFeedback", feedback == null ? 0 : 1);
            o.addProperty("lessonFeedbackStatus", feedback == null ? 0 : 1);
            o.addProperty("feedbackId", feedback == null ? 0 : num(feedback, "feedbackId"));
            o.addProperty("midwkTestId", quiz == null ? 0 : num(quiz, "midwkTestId"));
            data.add(o);
        }
        call.ok(data);
    }

    /** 0 not begun, 1 under way, 2 over. */
    private static int lessonStatus(JsonObject lesson) {
        long now = System.currentTimeMillis();
        if (lesson.get("SectBegin").getAsLong() > now) {
            return 0;
        }
        return lesson.get("SectEnd").getAsLong() > now ? 1 : 2;
    }

    /** Class feedback given or not, and how many of the class's students have their own. */
    private void feedbackStatus(ApiCall call) throws IOException {
        JsonObject lesson = lesson(call);
        if (lesson == null) {
            return;
        }
        JsonObject feedback = mServer.find("classFeedbacks", "lessonId", str(lesson, "lessonId"));
        JsonObject data = new JsonObject();
        data.addProperty("studentCount", students(lesson).size());
        data.addProperty("studentFeedbackcount", mServer.all("studentFeedbacks", "lessonId", str(lesson, "lessonId")).size());
        if (feedback == null) {
            data.add("feedbackId", JsonNull.INSTANCE);
        } else {
            data.addProperty("feedbackId", num(feedback, "feedbackId"));
        }
        data.addProperty("isFeedback", feedback == null ? 0 : 1);
        call.ok(data);
    }

    // ---- class feedback ----

    private static final List<String> SECTIONS = Arrays.asList("thisLectureContentPic", "thisHomeworkPic", "reviewLessonPic");
    private static final List<String> TEXTS = Arrays.asList("thisLectureContent", "thisHomework", "reviewLesson",
            "classPerformance");

    private void createClassFeedback(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject lesson = lesson(call);
        if (lesson == null || !mayWrite(call, teacher, lesson)) {
            return;
        }
        if (mServer.find("classFeedbacks", "lessonId", str(lesson, "lessonId")) != null) {
            call.fail("该课次已反馈");
            return;
        }
        JsonObject f = new JsonObject();
        f.addProperty("feedbackId", mNextId++);
        add(call, f, lesson, "classFeedbacks", "feedbackId");
    }

    /** Stores a new feedback of the lesson under its id key and answers that id. */
    private void add(ApiCall call, JsonObject f, JsonObject lesson, String array, String idKey) throws IOException {
        f.addProperty("lessonId", str(lesson, "lessonId"));
        f.add("files", new JsonArray());
        write(call, f);
        mStore.getAsJsonArray(array).add(f);
        call.ok(f.get(idKey));
    }

    /** Changes a stored feedback: its texts, the pictures that fileId keeps and the new ones. */
    private void update(ApiCall call, JsonObject teacher, String array, String idKey) throws IOException {
        JsonObject f = mServer.find(array, idKey, call.field(idKey));
        if (f == null) {
            call.fail("反馈不存在");
            return;
        }
        if (!mayWrite(call, teacher, byId("lessons", "lessonId", str(f, "lessonId")))) {
            return;
        }
        keepOnly(f.getAsJsonArray("files"), call.field("fileId"));
        write(call, f);
        call.ok(f.get(idKey));
    }

    /** The texts sent, and each uploaded picture under the section its part names. */
    private void write(ApiCall call, JsonObject f) {
        for (String key : TEXTS) {
            if (call.priData.has(key)) {
                f.addProperty(key, call.field(key));
            }
        }
        if (f.has("studentFeedbackId")) {
            f.addProperty("isTabSubmmit", true);
        }
        for (ApiCall.Part part : call.files) {
            JsonObject file = file(part);
            file.addProperty("section", part.name);
            f.getAsJsonArray("files").add(file);
        }
    }

    private void classFeedback(ApiCall call) throws IOException {
        JsonObject f = mServer.find("classFeedbacks", "feedbackId", call.field("feedbackId"));
        if (f == null) {
            call.fail("反馈不存在");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("this_lecture_content", str(f, "thisLectureContent"));
        data.addProperty("this_homework", str(f, "thisHomework"));
        data.addProperty("review_lesson", str(f, "reviewLesson"));
        data.addProperty("is_feedback", 1);
        for (String section : SECTIONS) {
            JsonArray pics = new JsonArray();
            for (JsonElement e : f.getAsJsonArray("files")) {
                if (section.equals(str(e.getAsJsonObject(), "section"))) {
                    pics.add(picture(e.getAsJsonObject()));
                }
            }
            data.add(section + "List", pics);
        }
        call.ok(data);
    }

    // ---- student feedback ----

    /** The lesson's students, each with the id of their feedback when there is one. */
    private void studentFeedbackList(ApiCall call) throws IOException {
        JsonObject lesson = lesson(call);
        if (lesson == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonObject s : students(lesson)) {
            JsonObject f = studentFeedback(lesson, str(s, "studentId"));
            JsonObject o = new JsonObject();
            o.addProperty("studentId", str(s, "studentId"));
            o.addProperty("name", str(s, "name"));
            o.add("studentFeedbackId", f == null ? JsonNull.INSTANCE : f.get("studentFeedbackId"));
            o.addProperty("isTabSubmmit", f != null && f.get("isTabSubmmit").getAsBoolean());
            data.add(o);
        }
        call.ok(data);
    }

    private void studentFeedbackInfo(ApiCall call) throws IOException {
        JsonObject f = mServer.find("studentFeedbacks", "studentFeedbackId", call.field("studentFeedbackId"));
        if (f == null) {
            call.fail("反馈不存在");
            return;
        }
        JsonArray files = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("files")) {
            files.add(picture(e.getAsJsonObject()));
        }
        JsonObject info = new JsonObject();
        info.addProperty("studentId", str(f, "studentId"));
        info.addProperty("classPerformance", str(f, "classPerformance"));
        JsonObject data = new JsonObject();
        data.add("fileList", files);
        data.add("StudentFeedbackInfo", info);
        call.ok(data);
    }

    private void createStudentFeedback(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject lesson = lesson(call);
        if (lesson == null || !mayWrite(call, teacher, lesson)) {
            return;
        }
        String studentId = call.field("studentId");
        if (!classStudents(str(lesson, "classId")).contains(studentId)) {
            call.fail("学生不在本班");
            return;
        }
        if (studentFeedback(lesson, studentId) != null) {
            call.fail("该学生已反馈");
            return;
        }
        JsonObject f = new JsonObject();
        f.addProperty("studentFeedbackId", String.valueOf(mNextId++));
        f.addProperty("studentId", studentId);
        add(call, f, lesson, "studentFeedbacks", "studentFeedbackId");
    }

    private JsonObject studentFeedback(JsonObject lesson, String studentId) {
        for (JsonObject f : mServer.all("studentFeedbacks", "lessonId", str(lesson, "lessonId"))) {
            if (str(f, "studentId").equals(studentId)) {
                return f;
            }
        }
        return null;
    }

    // ---- tests ----

    /** A class's tests, newest first, of one type (0 all) and matching the word in title or creator. */
    private void testList(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject c = staffClass(call, teacher, call.field("classId"));
        if (c == null) {
            return;
        }
        String type = call.field("testTypeId");
        String word = call.field("keyWord").trim();
        int page = Math.max(1, call.intField("pageIndex", 1));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject t : mServer.all("midwkTests", "classId", str(c, "ID"))) {
            if ((type.isEmpty() || type.equals("0") || type.equals(str(t, "testTypeId")))
                    && (str(t, "title").contains(word) || teacherName(str(t, "createUid")).contains(word))) {
                hits.add(0, t);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject t : page(hits, page, PAGE_SIZE)) {
            JsonObject lesson = byId("lessons", "lessonId", str(t, "lessonId"));
            JsonObject o = new JsonObject();
            o.addProperty("midwkTestId", num(t, "midwkTestId"));
            o.addProperty("createUser", teacherName(str(t, "createUid")));
            o.addProperty("teacherName", teacherName(str(lesson, "lessonTeacherId")));
            o.addProperty("lessonTime", str(lesson, "lessonDate"));
            o.addProperty("lessonNo", String.valueOf(num(lesson, "lessonNo")));
            o.addProperty("testTypeName", typeName(str(t, "testTypeId")));
            o.addProperty("title", str(t, "title"));
            data.add(o);
        }
        call.ok(data);
    }

    /** The lessons a test may be given for. */
    private void classLessons(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject c = staffClass(call, teacher, call.field("classId"));
        if (c == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonObject l : lessonsOf(str(c, "ID"))) {
            JsonObject o = new JsonObject();
            o.addProperty("lessonId", str(l, "lessonId"));
            o.addProperty("nLessonNo", String.valueOf(num(l, "lessonNo")));
            o.addProperty("teacherName", teacherName(str(l, "lessonTeacherId")));
            o.addProperty("dtDate", minutes(l.get("SectBegin").getAsLong()));
            o.addProperty("isOwn", str(l, "lessonTeacherId").equals(str(teacher, "UID")) ? "1" : "0");
            o.addProperty("lessonDate", str(l, "lessonDate"));
            o.addProperty("lessonTeacherId", str(l, "lessonTeacherId"));
            o.addProperty("lessonStatus", lessonStatus(l));
            data.add(o);
        }
        call.ok(data);
    }

    private void createTest(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject lesson = byId("lessons", "lessonId", call.field("lessonId"));
        if (lesson.entrySet().isEmpty() || !str(lesson, "classId").equals(call.field("classId"))) {
            call.fail("课次不存在");
            return;
        }
        if (!mayWrite(call, teacher, lesson)) {
            return;
        }
        String type = call.field("testTypeId");
        if (typeName(type).isEmpty() || call.field("title").trim().isEmpty()) {
            call.fail("请选择测试类型并填写名称");
            return;
        }
        if (lessonStatus(lesson) == 0) {
            call.fail("当前课次未开课");
            return;
        }
        if (type.equals("1") && quizOf(str(lesson, "lessonId")) != null) {
            call.fail("该课次已有随堂测试");
            return;
        }
        JsonObject t = new JsonObject();
        t.addProperty("midwkTestId", mNextId++);
        t.addProperty("classId", str(lesson, "classId"));
        t.addProperty("lessonId", str(lesson, "lessonId"));
        t.addProperty("testTypeId", type);
        t.addProperty("title", call.field("title").trim());
        t.addProperty("content", call.field("content"));
        t.addProperty("createUid", str(teacher, "UID"));
        t.add("results", new JsonArray());
        mStore.getAsJsonArray("midwkTests").add(t);
        call.ok(t.get("midwkTestId"));
    }

    private void updateTest(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject t = test(call, teacher);
        if (t == null) {
            return;
        }
        if (typeName(call.field("testTypeId")).isEmpty() || call.field("title").trim().isEmpty()) {
            call.fail("请选择测试类型并填写名称");
            return;
        }
        t.addProperty("testTypeId", call.field("testTypeId"));
        t.addProperty("title", call.field("title").trim());
        t.addProperty("content", call.field("content"));
        call.ok(t.get("midwkTestId"));
    }

    private void deleteTest(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject t = test(call, teacher);
        if (t != null) {
            mStore.getAsJsonArray("midwkTests").remove(t);
            call.ok(null);
        }
    }

    /** The test and each student of its class with their result; no Data once it is deleted. */
    private void testStudents(ApiCall call) throws IOException {
        JsonObject t = mServer.find("midwkTests", "midwkTestId", call.field("midwkTestId"));
        if (t == null) {
            call.ok(null);
            return;
        }
        JsonObject lesson = byId("lessons", "lessonId", str(t, "lessonId"));
        JsonObject info = new JsonObject();
        info.addProperty("teacherUid", str(lesson, "lessonTeacherId"));
        info.addProperty("createUid", str(t, "createUid"));
        info.addProperty("testType", str(t, "testTypeId"));
        info.addProperty("testTypeName", typeName(str(t, "testTypeId")));
        info.addProperty("title", str(t, "title"));
        info.addProperty("content", str(t, "content"));
        info.addProperty("lessonId", str(lesson, "lessonId"));
        info.addProperty("lessonNo", String.valueOf(num(lesson, "lessonNo")));
        info.addProperty("lessonTime", str(lesson, "lessonDate"));
        info.addProperty("teacherName", teacherName(str(lesson, "lessonTeacherId")));
        JsonArray list = new JsonArray();
        for (JsonObject s : students(lesson)) {
            JsonObject r = result(t, str(s, "studentId"));
            int reason = r == null ? 0 : num(r, "noCheckReasonId");
            JsonObject o = new JsonObject();
            o.addProperty("studentId", str(s, "studentId"));
            o.addProperty("sName", str(s, "name"));
            o.addProperty("sCode", str(s, "studentCode"));
            o.addProperty("iconUrl", str(s, "hradImg"));
            o.addProperty("nGender", num(s, "sex"));
            o.addProperty("isbind", num(s, "isbind"));
            o.addProperty("isCheck", reason == 0 ? "1" : "0");
            o.addProperty("noCheckReason", reason == 0 ? "" : reasonName(reason));
            o.addProperty("score", r == null ? "" : str(r, "score"));
            o.addProperty("secrecy", r == null ? 0 : num(r, "secrecy"));
            // How the student joined the class (a plain new student when not recorded).
            o.addProperty("bValid", "1");
            o.addProperty("nInType", "1");
            o.addProperty("nOutType", "0");
            for (JsonObject en : mServer.all("enrolments", "studentId", str(s, "studentId"))) {
                if (str(en, "classId").equals(str(t, "classId"))) {
                    o.add("bValid", en.get("bValid"));
                    o.add("nInType", en.get("nInType"));
                    o.add("nOutType", en.get("nOutType"));
                }
            }
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("midwkTestInfo", info);
        data.add("studentList", list);
        call.ok(data);
    }

    private void studentResult(ApiCall call) throws IOException {
        JsonObject t = mServer.find("midwkTests", "midwkTestId", call.field("midwkTestId"));
        if (t == null) {
            call.fail("本测试已删除");
            return;
        }
        JsonObject r = result(t, call.field("studentId"));
        int reason = r == null ? 0 : num(r, "noCheckReasonId");
        JsonObject info = new JsonObject();
        info.addProperty("student_id", call.field("studentId"));
        info.addProperty("is_check", reason == 0 ? 1 : 0);
        info.addProperty("is_corrected", r == null ? 0 : 1);
        info.addProperty("noCheckReasonId", reason);
        info.addProperty("noCheckReasonName", reason == 0 ? "" : reasonName(reason));
        info.addProperty("secrecy", r == null ? 0 : num(r, "secrecy"));
        info.addProperty("score", r == null ? "" : str(r, "score"));
        info.addProperty("comment", r == null ? "" : str(r, "comment"));
        JsonArray files = new JsonArray();
        if (r != null) {
            for (JsonElement e : r.getAsJsonArray("files")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", num(f, "id"));
                o.addProperty("type", num(f, "type"));
                o.addProperty("path", str(f, "url"));
                o.addProperty("duration", num(f, "duration"));
                files.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("correctInfo", info);
        data.add("file", files);
        call.ok(data);
    }

    /** A score (at most 100) with comment, kept files (fileId), new pictures and recordings. */
    private void correctStudent(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject t = test(call, teacher);
        if (t == null) {
            return;
        }
        String score = call.field("score").trim();
        try {
            if (!score.isEmpty() && (Double.parseDouble(score) < 0 || Double.parseDouble(score) > 100)) {
                throw new NumberFormatException(score);
            }
        } catch (NumberFormatException e) {
            call.fail("请输入正确的成绩");
            return;
        }
        JsonObject r = resultToWrite(call, t);
        if (r == null) {
            return;
        }
        r.addProperty("score", score);
        r.addProperty("comment", call.field("comment"));
        r.addProperty("noCheckReasonId", 0);
        keepOnly(r.getAsJsonArray("files"), call.field("fileId"));
        JsonElement durations = call.priData.get("audioDurations");
        int audio = 0;
        for (ApiCall.Part part : call.files) {
            JsonObject file = file(part);
            boolean isAudio = part.name.equals("audio");
            file.addProperty("type", isAudio ? 2 : 1);
            file.addProperty("duration", isAudio && durations != null && durations.isJsonArray()
                    && audio < durations.getAsJsonArray().size() ? durations.getAsJsonArray().get(audio++).getAsInt() : 0);
            r.getAsJsonArray("files").add(file);
        }
        call.ok(null);
    }

    /** An absence reason (0 took part); an absent student keeps no score. */
    private void absentStudent(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject t = test(call, teacher);
        if (t == null) {
            return;
        }
        int reason = call.intField("noCheckReason", -1);
        if (reason != 0 && reasonName(reason).isEmpty()) {
            call.fail("请选择未参加原因");
            return;
        }
        JsonObject r = resultToWrite(call, t);
        if (r == null) {
            return;
        }
        r.addProperty("noCheckReasonId", reason);
        if (reason != 0) {
            r.addProperty("score", "");
        }
        call.ok(null);
    }

    /** The test of the call's midwkTestId, when the teacher may write it; else replies and gives null. */
    private JsonObject test(ApiCall call, JsonObject teacher) throws IOException {
        JsonObject t = mServer.find("midwkTests", "midwkTestId", call.field("midwkTestId"));
        if (t == null) {
            call.fail("本测试已删除");
            return null;
        }
        if (str(t, "createUid").equals(str(teacher, "UID"))
                || mayWrite(call, teacher, byId("lessons", "lessonId", str(t, "lessonId")))) {
            return t;
        }
        return null;
    }

    /** The record of the call's student in the test, made on first write (secrecy as sent). */
    private JsonObject resultToWrite(ApiCall call, JsonObject t) throws IOException {
        String studentId = call.field("studentId");
        if (!classStudents(str(t, "classId")).contains(studentId)) {
            call.fail("学生不在本班");
            return null;
        }
        JsonObject r = result(t, studentId);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("studentId", studentId);
            r.addProperty("score", "");
            r.addProperty("comment", "");
            r.addProperty("secrecy", 0);
            r.add("files", new JsonArray());
            t.getAsJsonArray("results").add(r);
        }
        if (call.priData.has("secrecy")) {
            r.addProperty("secrecy", call.intField("secrecy", 0));
        }
        return r;
    }

    private static JsonObject result(JsonObject test, String studentId) {
        for (JsonElement e : test.getAsJsonArray("results")) {
            if (str(e.getAsJsonObject(), "studentId").equals(studentId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject quizOf(String lessonId) {
        for (JsonObject t : mServer.all("midwkTests", "lessonId", lessonId)) {
            if (str(t, "testTypeId").equals("1")) {
                return t;
            }
        }
        return null;
    }

    // ---- rules and lookups ----

    /** 学管 or the lesson's own teacher; else replies the refusal and gives false. */
    private static boolean mayWrite(ApiCall call, JsonObject teacher, JsonObject lesson) throws IOException {
        if (num(teacher, "RoleID") == 5 || str(lesson, "lessonTeacherId").equals(str(teacher, "UID"))) {
            return true;
        }
        call.fail("您不是该课次的任课教师");
        return false;
    }

    /** The class when the teacher is on its staff; else replies and gives null. */
    private JsonObject staffClass(ApiCall call, JsonObject teacher, String classId) throws IOException {
        for (JsonObject c : mServer.classesOf(teacher)) {
            if (str(c, "ID").equals(classId)) {
                return c;
            }
        }
        call.fail("您不是该班级的老师");
        return null;
    }

    /** The lesson of the call's lessonId, or of its class, day and teacher; else replies and gives null. */
    private JsonObject lesson(ApiCall call) throws IOException {
        for (JsonElement e : mStore.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (call.field("lessonId").isEmpty() ? str(l, "classId").equals(call.field("classId"))
                    && str(l, "lessonDate").equals(call.field("lessonDate"))
                    && str(l, "lessonTeacherId").equals(call.field("lessonTeacherId"))
                    : str(l, "lessonId").equals(call.field("lessonId"))) {
                return l;
            }
        }
        call.fail("课次不存在");
        return null;
    }

    private List<JsonObject> lessonsOf(String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : mServer.lessonsByTime()) {
            if (str(l, "classId").equals(classId)) {
                out.add(l);
            }
        }
        return out;
    }

    private List<String> classStudents(String classId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : mServer.classById(classId).getAsJsonArray("students")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /** The students of the lesson's class, in the class's order. */
    private List<JsonObject> students(JsonObject lesson) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : classStudents(str(lesson, "classId"))) {
            out.add(byId("students", "studentId", id));
        }
        return out;
    }

    private String teacherName(String uid) {
        return str(byId("teachers", "UID", uid), "teacherName");
    }

    private String typeName(String id) {
        return str(byId("testTypes", "id", id), "name");
    }

    private String reasonName(int id) {
        return str(byId("absenceTypes", "id", String.valueOf(id)), "name");
    }

    private JsonObject byId(String array, String key, String value) {
        JsonObject o = mServer.find(array, key, value);
        return o == null ? new JsonObject() : o;
    }

    // ---- files ----

    private JsonObject file(ApiCall.Part part) {
        JsonObject file = new JsonObject();
        file.addProperty("id", mNextId++);
        file.addProperty("url", mServer.keep(part));
        return file;
    }

    private static JsonObject picture(JsonObject file) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(file, "id"));
        o.addProperty("file_name", str(file, "url"));
        return o;
    }

    /** Drops the files whose ids the comma list "fileId" doesn't name. */
    private static void keepOnly(JsonArray files, String fileId) {
        List<String> kept = Arrays.asList(fileId.split(","));
        for (Iterator<JsonElement> it = files.iterator(); it.hasNext(); ) {
            if (!kept.contains(String.valueOf(num(it.next().getAsJsonObject(), "id")))) {
                it.remove();
            }
        }
    }

    private static String minutes(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US).format(new Date(millis));
    }
}
