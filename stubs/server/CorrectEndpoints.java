// Replacement for the app's backend, which can't be had here: the endpoints of correcting homework
// and of real exam results (score recovery), on ReplacementServer's store.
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
        // The class's students (a plain new student unless enrolled otherwise) and those who left it.
        JsonObject plain = new JsonObject();
        plain.addProperty("bValid", "1");
        plain.addProperty("nInType", "1");
        plain.addProperty("nOutType", "0");
        Map<String, JsonObject> roster = new LinkedHashMap<>();
        for (JsonElement id : c.has("students") ? c.getAsJsonArray("students") : new JsonArray()) {
            roster.put(id.getAsString(), plain);
        }
        for (JsonElement e : mServer.mStore.getAsJsonArray("enrolments")) {
            JsonObject en = e.getAsJsonObject();
            if (str(en, "classId").equals(str(c, "ID"))
                    && (roster.containsKey(str(en, "studentId")) || "0".equals(str(en, "bValid")))) {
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
        for (JsonElement e : mServer.mStore.getAsJsonArray("examScores")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "studentId").equals(studentId)
                    && str(s, "projectCode").equals(projectCode)) {
                out.add(s);
            }
        }
        return out;
    }

    /** The project a student of the class reports in: the class's, unless the seed names another. */
    private String projectOf(JsonObject c, String studentId) {
        for (JsonElement e : mServer.mStore.getAsJsonArray("studentProjects")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "classId").equals(str(c, "ID"))
                    && str(p, "studentId").equals(studentId)) {
                return str(p, "projectCode");
            }
        }
        return str(c, "projectCode");
    }

    private static float total(JsonObject score) {
        return Float.parseFloat(str(score, "totalScore"));
    }

    JsonObject student(String id) {
        for (JsonElement e : mServer.mStore.getAsJsonArray("students")) {
            if (str(e.getAsJsonObject(), "studentId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }
}
