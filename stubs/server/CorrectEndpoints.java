// Replacement for the app's backend, which can't be had here: the endpoints of correcting homework
// and exams and of real exam results (score recovery), on ReplacementServer's store: the answers of
// the task store's "tasks" get their "correct" (an exam's parts first as "speakingCorrect" and
// "writingCorrect"); "examScores" holds the reported results, "studentProjects" a class's student
// who reports in another project.
package server;

import static server.ReplacementServer.num;
import static server.ReplacementServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CorrectEndpoints implements Endpoints {

    private static final String[] SCORE_KEYS = {"examType", "listenScore", "readScore", "writeScore", "speakScore",
            "readWriteScore", "mathScore", "openEssay", "essayReadScore", "essayAnaylsisScore", "essayWriteScore",
            "totalScore"};

    private final ReplacementServer mServer;

    CorrectEndpoints(ReplacementServer server) {
        mServer = server;
        long today = ReplacementServer.startOfToday();
        for (JsonElement e : mServer.mStore.getAsJsonArray("examScores")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("examDate", ReplacementServer.at(today, num(s, "dayOffset"), "00:00"));
            String img = str(s, "img");
            s.addProperty("imgUrl", img.isEmpty() ? "" : mServer.baseUrl() + "/upload/report/" + img);
        }
    }

    @Override
    public boolean handle(String path, ApiCall call) throws IOException {
        switch (path) {
            case "/ITS/api/teacher/recoverScore/queryList":
                recoverList(call);
                return true;
            case "/ITS/api/teacher/recoverScore/showStudentScore":
                studentScores(call);
                return true;
            case "/ITS/api/student/my/deleteScoreById":
                deleteScore(call);
                return true;
            case "/ITS/api/student/my/uploadReport":
                uploadReport(call);
                return true;
            case "/ITS/api/taskCorrect/getCorrectList":
                correctList(call);
                return true;
            case "/ITS/api/taskCorrect/freeTaskAnswerDetail":
                answerDetail(call);
                return true;
            case "/ITS/api/taskCorrect/addFreetaskCorrect":
                addCorrect(call);
                return true;
            case "/ITS/api/TeacherClasses/contactCorrecting":
                spokenAnswers(call, false);
                return true;
            case "/ITS/api/TeacherClasses/voiceCorrecting":
                spokenAnswers(call, true);
                return true;
            case "/ITS/api/TeacherClasses/examCorrecting":
                writtenAnswer(call);
                return true;
            case "/ITS/api/TeacherClasses/finishKyCorrecting":
                finishExam(call, "speaking", "1".equals(call.field("type")), "FCV", "LRV", "GRAV", "PV");
                return true;
            case "/ITS/api/TeacherClasses/finishXzCorrecting":
                finishExam(call, "writing", null, "TRV", "CCV", "LRV", "GRAV");
                return true;
            default:
                return false;
        }
    }

    // ---- correcting homework (the answers of the task store's "tasks") ----

    /** The class's picture/text homework that needs correcting, corrected or not (isCorrect), by subject, newest first. */
    private void correctList(ApiCall call) throws IOException {
        if (mServer.signedIn(call) == null) {
            return;
        }
        JsonObject c = mServer.classById(call.field("classId"));
        String lcId = call.field("lcId");
        boolean corrected = "1".equals(call.field("isCorrect"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : mServer.mStore.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "taskType") != 5 || !"1".equals(str(t, "needCorrect"))
                    || !(lcId.isEmpty() || "0".equals(lcId) || lcId.equals(str(t, "labelId")))) {
                continue;
            }
            for (JsonObject a : answers(t)) {
                if (str(scheduleOf(t, a), "classId").equals(str(c, "ID")) && corrected(a) == corrected) {
                    JsonObject o = new JsonObject();
                    o.addProperty("taskType", "5");
                    o.addProperty("examID", str(a, "examID"));
                    o.addProperty("paperId", "");
                    o.addProperty("projectCode", str(c, "projectCode"));
                    o.addProperty("freetask_id", str(t, "ID"));
                    o.addProperty("UID", num(a, "UID"));
                    o.addProperty("taskName", str(t, "taskName"));
                    o.addProperty("lcName", mServer.labelName(str(t, "labelId")));
                    o.addProperty("taskSubmitTime", a.get("submitTime").getAsLong());
                    o.addProperty("uName", str(student(str(a, "UID")), "name"));
                    o.addProperty("score", corrected ? Double.parseDouble(str(a.getAsJsonObject("correct"), "score")) : 0);
                    rows.add(o);
                }
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("taskSubmitTime").getAsLong(), a.get("taskSubmitTime").getAsLong());
            }
        });
        int page = Math.max(1, call.intField("pageIndex", 1));
        JsonArray list = new JsonArray();
        for (JsonObject row : ReplacementServer.page(rows, page, ReplacementServer.PAGE_SIZE)) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        call.ok(data);
    }

    /** A student's answer to a picture/text task, with the correction when there is one. */
    private void answerDetail(ApiCall call) throws IOException {
        if (mServer.signedIn(call) == null) {
            return;
        }
        JsonObject[] found = answer(call.field("examID"));
        if (found == null || !str(found[1], "UID").equals(call.field("UID"))) {
            call.fail("作业不存在");
            return;
        }
        JsonObject a = found[1];
        JsonObject s = student(str(a, "UID"));
        JsonObject d = new JsonObject();
        d.addProperty("sName", str(s, "name"));
        JsonObject t = mServer.find("teachers", "UID", str(found[0], "UID"));
        d.addProperty("tName", t == null ? "" : str(t, "teacherName"));
        d.addProperty("iconUrl", str(s, "hradImg"));
        d.addProperty("sCode", str(s, "studentCode"));
        d.addProperty("nGender", num(s, "sex"));
        JsonObject answer = new JsonObject();
        answer.addProperty("stId", str(a, "ST_ID"));
        answer.add("createTime", a.get("submitTime"));
        answer.addProperty("context", str(a, "content"));
        d.add("freetaskAnswer", answer);
        d.add("freetaskAnswerAttachList", a.has("attachments") ? a.get("attachments") : new JsonArray());
        if (corrected(a)) {
            JsonObject correct = a.getAsJsonObject("correct");
            d.add("freetaskCorrect", ReplacementServer.copy(correct, "score", "content"));
            d.add("freetaskCorrectAttachList", correct.has("attachments") ? correct.get("attachments") : new JsonArray());
        }
        call.ok(d);
    }

    /** The teacher's correction: a score of 0-100, a remark, pictures (part "pic") and recordings ("audio"). */
    private void addCorrect(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        JsonObject[] found = answer(call.field("examID"));
        int score = call.intField("score", -1);
        if (found == null) {
            call.fail("作业不存在");
        } else if (corrected(found[1])) {
            call.fail("该作业已批改");
        } else if (score < 0 || score > 100) {
            call.fail("评分为0-100范围内的整数");
        } else {
            JsonArray durations = call.priData.has("audioDurations") ? call.priData.getAsJsonArray("audioDurations") : new JsonArray();
            JsonArray files = new JsonArray();
            int audios = 0;
            for (ApiCall.Part part : call.files) {
                JsonObject f = new JsonObject();
                f.addProperty("id", 6500 + files.size() + 1);
                f.addProperty("type", "pic".equals(part.name) ? 1 : 2);
                f.addProperty("fileUrl", mServer.keep(part));
                if (!"pic".equals(part.name)) {
                    f.addProperty("audioDuration", audios < durations.size() ? durations.get(audios).getAsInt() : 0);
                    audios++;
                }
                files.add(f);
            }
            JsonObject correct = new JsonObject();
            correct.addProperty("score", String.valueOf(score));
            correct.addProperty("content", call.field("content"));
            correct.add("attachments", files);
            correct.addProperty("correctedBy", str(teacher, "UID"));
            found[1].add("correct", correct);
            call.ok(null);
        }
    }

    /** The recorded answers of a spoken exam (voiceCorrecting: a mock exam, task type 1). */
    private void spokenAnswers(ApiCall call, boolean mock) throws IOException {
        JsonObject[] found = examAnswer(call);
        if (found == null) {
            return;
        }
        if (!found[1].has("speaking") || (num(found[0], "taskType") == 1) != mock) {
            call.fail("没有口语答案");
            return;
        }
        JsonObject s = student(str(found[1], "UID"));
        JsonArray list = new JsonArray();
        for (JsonElement e : found[1].getAsJsonArray("speaking")) {
            JsonObject part = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("Ex_ID", num(found[1], "examID"));
            o.addProperty("SectionOrder", num(part, "sectionOrder"));
            o.addProperty("EXA_ID", num(part, "EXA_ID"));
            o.addProperty("UID", num(found[1], "UID"));
            o.addProperty("Account", str(s, "account"));
            o.addProperty("AnswerContent", str(part, "fileUrl"));
            o.addProperty("questionType", str(part, "questionType"));
            o.addProperty("Name", str(s, "name"));
            o.addProperty("IsCorrected", found[1].has("speakingCorrect") ? 1 : 0);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("examCorrectSpeakList", list);
        JsonArray bands = new JsonArray();
        for (String band : new String[]{"FCV", "LRV", "GRAV", "PV"}) {
            bands.add(band);
        }
        d.add("arrCol", bands);
        call.ok(d);
    }

    private void writtenAnswer(ApiCall call) throws IOException {
        JsonObject[] found = examAnswer(call);
        if (found == null) {
            return;
        }
        if (!found[1].has("writing")) {
            call.fail("没有写作答案");
            return;
        }
        JsonObject w = found[1].getAsJsonObject("writing");
        JsonObject d = new JsonObject();
        d.addProperty("EXA_ID", num(w, "EXA_ID"));
        d.addProperty("Name", str(student(str(found[1], "UID")), "name"));
        d.addProperty("question", str(w, "question"));
        d.addProperty("AnswerContent", str(w, "content"));
        call.ok(d);
    }

    /**
     * Keeps the four band scores and the reason of one part (speaking or writing) of an exam
     * answer; once every part the answer has is corrected, its score is the parts' mean band.
     * mock: the speaking call's type ("1" mock exam, "2" practice), which must match the task.
     */
    private void finishExam(ApiCall call, String part, Boolean mock, String... bands) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        JsonObject[] found = answer(call.field("examInfoId"));
        if (found == null || !found[1].has(part) || (mock != null && (num(found[0], "taskType") == 1) != mock)) {
            call.fail("试卷不存在");
            return;
        }
        JsonObject correct = new JsonObject();
        float sum = 0;
        for (String band : bands) {
            try {
                sum += Float.parseFloat(call.field(band));
            } catch (NumberFormatException e) {
                call.fail("请填写全部分数");
                return;
            }
            correct.addProperty(band, call.field(band));
        }
        correct.addProperty("score", band(sum / bands.length));
        correct.addProperty("reason", call.field("reason"));
        correct.addProperty("correctedBy", str(teacher, "UID"));
        JsonObject a = found[1];
        a.add(part + "Correct", correct);
        float total = 0;
        int parts = 0;
        for (String p : new String[]{"speaking", "writing"}) {
            if (a.has(p)) {
                if (!a.has(p + "Correct")) {
                    call.ok(null);
                    return;
                }
                total += Float.parseFloat(str(a.getAsJsonObject(p + "Correct"), "score"));
                parts++;
            }
        }
        JsonObject done = parts == 1 ? correct : new JsonObject();
        done.addProperty("score", band(total / parts));
        a.add("correct", done);
        call.ok(null);
    }

    /** The mean rounded to the half band (.25 up to .5, .75 up to the next band), e.g. "6.5", "7". */
    private static String band(float mean) {
        float halves = (float) Math.floor(mean * 2 + 0.5f) / 2;
        return halves == (int) halves ? String.valueOf((int) halves) : String.valueOf(halves);
    }

    /** The task and the answer of an exam whose paper the call names; replies and gives null when none. */
    private JsonObject[] examAnswer(ApiCall call) throws IOException {
        if (mServer.signedIn(call) == null) {
            return null;
        }
        JsonObject[] found = answer(call.field("examInfoId"));
        if (found == null || !str(found[0], "paperId").equals(call.field("paperId"))) {
            call.fail("试卷不存在");
            return null;
        }
        return found;
    }

    /** {task, answer} of the answer with this examID; null when none. */
    private JsonObject[] answer(String examId) {
        for (JsonElement e : mServer.mStore.getAsJsonArray("tasks")) {
            for (JsonObject a : answers(e.getAsJsonObject())) {
                if (str(a, "examID").equals(examId)) {
                    return new JsonObject[]{e.getAsJsonObject(), a};
                }
            }
        }
        return null;
    }

    private static List<JsonObject> answers(JsonObject task) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : task.has("answers") ? task.getAsJsonArray("answers") : new JsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static boolean corrected(JsonObject answer) {
        return answer.has("correct") && answer.get("correct").isJsonObject();
    }

    private static JsonObject scheduleOf(JsonObject task, JsonObject answer) {
        for (JsonElement e : task.getAsJsonArray("schedule")) {
            if (num(e.getAsJsonObject(), "ST_ID") == num(answer, "ST_ID")) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    // ---- real exam results ----

    /** The class's students; type 1 those who reported a result in their project, 0 the others. */
    private void recoverList(ApiCall call) throws IOException {
        if (mServer.signedIn(call) == null) {
            return;
        }
        JsonObject c = mServer.classById(call.field("classId"));
        boolean reported = "1".equals(call.field("type"));
        // The class's students (a plain new student unless enrolled otherwise) and those who left it.
        JsonObject plain = new JsonObject();
        plain.addProperty("bValid", "1");
        plain.addProperty("nInType", "1");
        plain.addProperty("nOutType", "0");
        Map<String, JsonObject> roster = new LinkedHashMap<>();
        for (JsonElement id : c.has("students") ? c.getAsJsonArray("students") : new JsonArray()) {
            roster.put(id.getAsString(), plain);
        }
        for (JsonObject en : mServer.all("enrolments", "classId", str(c, "ID"))) {
            if (roster.containsKey(str(en, "studentId")) || "0".equals(str(en, "bValid"))) {
                roster.put(str(en, "studentId"), en);
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonObject> member : roster.entrySet()) {
            String id = member.getKey();
            JsonObject s = student(id);
            String project = projectOf(c, id);
            JsonObject best = null;
            for (JsonObject score : scoresOf(id, project)) {
                if (best == null || total(score) > total(best)) {
                    best = score;
                }
            }
            if ((best != null) != reported) {
                continue;
            }
            JsonObject o = ReplacementServer.copy(member.getValue(), "bValid", "nInType", "nOutType");
            o.addProperty("id", id);
            o.addProperty("UID", num(s, "isbind") == 1 ? Integer.parseInt(id) : 0);
            o.addProperty("sName", str(s, "name"));
            o.addProperty("sCode", str(s, "studentCode"));
            o.addProperty("nGender", num(s, "sex"));
            o.addProperty("IconUrl", str(s, "hradImg"));
            o.addProperty("projectCode", project);
            o.addProperty("totalScore", best == null ? "" : str(best, "totalScore"));
            data.add(o);
        }
        call.ok(data);
    }

    /** A student's results in one project, newest exam first; isOwn marks the teacher's own reports. */
    private void studentScores(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        List<JsonObject> scores = scoresOf(call.field("studentUid"), call.field("projectCode"));
        Collections.sort(scores, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("examDate").getAsLong(), a.get("examDate").getAsLong());
            }
        });
        JsonArray list = new JsonArray();
        Float max = null;
        for (JsonObject s : scores) {
            JsonObject o = ReplacementServer.copy(s, SCORE_KEYS);
            o.add("id", s.get("id"));
            o.add("examDate", s.get("examDate"));
            o.add("imgUrl", s.get("imgUrl"));
            o.addProperty("projectCode", str(s, "projectCode"));
            o.addProperty("uid", str(s, "studentId"));
            o.addProperty("isOwn", str(s, "createdBy").equals(str(teacher, "UID")) ? 1 : 0);
            list.add(o);
            max = max == null || total(s) > max ? total(s) : max;
        }
        JsonObject data = new JsonObject();
        data.addProperty("maxTotalScore", max);
        data.add("scoreList", list);
        call.ok(data);
    }

    private void deleteScore(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        Iterator<JsonElement> it = mServer.mStore.getAsJsonArray("examScores").iterator();
        while (it.hasNext()) {
            JsonObject s = it.next().getAsJsonObject();
            if (str(s, "id").equals(call.field("scoreId"))
                    && str(s, "projectCode").equals(call.field("projectCode"))) {
                if (!str(s, "createdBy").equals(str(teacher, "UID"))) {
                    call.fail("只能删除自己汇报的成绩");
                    return;
                }
                it.remove();
                call.ok(null);
                return;
            }
        }
        call.fail("成绩不存在");
    }

    /** A result the teacher reports for a student, with its transcript picture (part "pic"). */
    private void uploadReport(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        long examDate;
        try {
            examDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(call.field("examDate")).getTime();
        } catch (ParseException e) {
            call.fail("考试日期格式错误");
            return;
        }
        if (student(call.field("studentUid")).entrySet().isEmpty() || call.field("totalScore").isEmpty()) {
            call.fail("成绩信息不完整");
            return;
        }
        JsonObject s = new JsonObject();
        for (String key : SCORE_KEYS) {
            if (!call.field(key).isEmpty()) {
                s.addProperty(key, call.field(key));
            }
        }
        int id = 7000;
        for (JsonElement e : mServer.mStore.getAsJsonArray("examScores")) {
            id = Math.max(id, num(e.getAsJsonObject(), "id"));
        }
        s.addProperty("id", String.valueOf(id + 1));
        s.addProperty("studentId", call.field("studentUid"));
        s.addProperty("projectCode", call.field("projectCode"));
        s.addProperty("examDate", examDate);
        s.addProperty("imgUrl", "");
        for (ApiCall.Part part : call.files) {
            if ("pic".equals(part.name)) {
                s.addProperty("imgUrl", mServer.keep(part));
            }
        }
        s.addProperty("createdBy", str(teacher, "UID"));
        mServer.mStore.getAsJsonArray("examScores").add(s);
        call.ok(null);
    }

    private List<JsonObject> scoresOf(String studentId, String projectCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : mServer.all("examScores", "studentId", studentId)) {
            if (str(s, "projectCode").equals(projectCode)) {
                out.add(s);
            }
        }
        return out;
    }

    /** The project a student of the class reports in: the class's, unless the seed names another. */
    private String projectOf(JsonObject c, String studentId) {
        for (JsonObject p : mServer.all("studentProjects", "classId", str(c, "ID"))) {
            if (str(p, "studentId").equals(studentId)) {
                return str(p, "projectCode");
            }
        }
        return str(c, "projectCode");
    }

    private static float total(JsonObject score) {
        return Float.parseFloat(str(score, "totalScore"));
    }

    private JsonObject student(String id) {
        JsonObject s = mServer.find("students", "studentId", id);
        return s == null ? new JsonObject() : s;
    }
}
