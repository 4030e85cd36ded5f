// Replacement for the app's backend, which can't be had here: the endpoints of correcting homework
// and of real exam results (score recovery), on ReplacementServer's store.
package server;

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
import java.util.List;
import java.util.Locale;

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
            s.addProperty("examDate", ReplacementServer.at(today, ReplacementServer.num(s, "dayOffset"), "00:00"));
            String img = ReplacementServer.str(s, "img");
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
            default:
                return false;
        }
    }

    // ---- real exam results ----

    /** The class's students; type 1 those who reported a result in their project, 0 the others. */
    private void recoverList(ApiCall call) throws IOException {
        if (mServer.signedIn(call) == null) {
            return;
        }
        JsonObject c = mServer.classById(call.field("classId"));
        boolean reported = "1".equals(call.field("type"));
        JsonArray data = new JsonArray();
        for (JsonElement id : c.has("students") ? c.getAsJsonArray("students") : new JsonArray()) {
            JsonObject s = student(id.getAsString());
            String project = projectOf(c, id.getAsString());
            JsonObject best = null;
            for (JsonObject score : scoresOf(id.getAsString(), project)) {
                if (best == null || total(score) > total(best)) {
                    best = score;
                }
            }
            if ((best != null) != reported) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id.getAsString());
            o.addProperty("UID", ReplacementServer.num(s, "isbind") == 1 ? id.getAsInt() : 0);
            o.addProperty("sName", ReplacementServer.str(s, "name"));
            o.addProperty("sCode", ReplacementServer.str(s, "studentCode"));
            o.addProperty("nGender", ReplacementServer.num(s, "sex"));
            o.addProperty("IconUrl", ReplacementServer.str(s, "hradImg"));
            o.addProperty("projectCode", project);
            o.addProperty("bValid", "1");
            o.addProperty("nInType", "1");
            o.addProperty("nOutType", "0");
            o.addProperty("totalScore", best == null ? "" : ReplacementServer.str(best, "totalScore"));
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
            o.addProperty("projectCode", ReplacementServer.str(s, "projectCode"));
            o.addProperty("uid", ReplacementServer.str(s, "studentId"));
            o.addProperty("isOwn", ReplacementServer.str(s, "createdBy").equals(ReplacementServer.str(teacher, "UID")) ? 1 : 0);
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
            if (ReplacementServer.str(s, "id").equals(call.field("scoreId"))
                    && ReplacementServer.str(s, "projectCode").equals(call.field("projectCode"))) {
                if (!ReplacementServer.str(s, "createdBy").equals(ReplacementServer.str(teacher, "UID"))) {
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
            id = Math.max(id, ReplacementServer.num(e.getAsJsonObject(), "id"));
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
        s.addProperty("createdBy", ReplacementServer.str(teacher, "UID"));
        mServer.mStore.getAsJsonArray("examScores").add(s);
        call.ok(null);
    }

    private List<JsonObject> scoresOf(String studentId, String projectCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mServer.mStore.getAsJsonArray("examScores")) {
            JsonObject s = e.getAsJsonObject();
            if (ReplacementServer.str(s, "studentId").equals(studentId)
                    && ReplacementServer.str(s, "projectCode").equals(projectCode)) {
                out.add(s);
            }
        }
        return out;
    }

    /** The project a student of the class reports in: the class's, unless the seed names another. */
    private String projectOf(JsonObject c, String studentId) {
        for (JsonElement e : mServer.mStore.getAsJsonArray("studentProjects")) {
            JsonObject p = e.getAsJsonObject();
            if (ReplacementServer.str(p, "classId").equals(ReplacementServer.str(c, "ID"))
                    && ReplacementServer.str(p, "studentId").equals(studentId)) {
                return ReplacementServer.str(p, "projectCode");
            }
        }
        return ReplacementServer.str(c, "projectCode");
    }

    private static float total(JsonObject score) {
        return Float.parseFloat(ReplacementServer.str(score, "totalScore"));
    }

    JsonObject student(String id) {
        for (JsonElement e : mServer.mStore.getAsJsonArray("students")) {
            if (ReplacementServer.str(e.getAsJsonObject(), "studentId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }
}
