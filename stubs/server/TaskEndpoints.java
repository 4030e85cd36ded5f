// Replacement for the app's backend, which can't be had here: the endpoints of class tasks and of
// setting tasks (picture/text homework, the LeCi word task) over the store's "tasks" (each with its
// classes' schedule entries and the students' answers), "labelCategories", "materials",
// "leciGroups" and "taskReminders"; and the LeCi site's calls on the same server: /hudong/isBindTeam
// (plain form fields, the result under a lower-case "data") and the group rank page.
package server;

import static server.ReplacementServer.PAGE_SIZE;
import static server.ReplacementServer.at;
import static server.ReplacementServer.date;
import static server.ReplacementServer.num;
import static server.ReplacementServer.page;
import static server.ReplacementServer.startOfToday;
import static server.ReplacementServer.status;
import static server.ReplacementServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class TaskEndpoints implements Endpoints {

    private static final String API = "/ITS/api";
    /** One silent MPEG-1 layer III frame (32 kbit/s, 44.1 kHz): 104 bytes, 1152 samples. */
    private static final int FRAME_LENGTH = 104;

    private final ReplacementServer mServer;
    private final JsonObject mStore;

    TaskEndpoints(ReplacementServer server) {
        mServer = server;
        mStore = server.mStore;
        // The seed gives days as offsets from today, as ReplacementServer.placeInTime does.
        long today = startOfToday();
        for (JsonObject t : all("tasks")) {
            t.addProperty("createTime", at(today, num(t, "createOffset"), "10:00"));
            for (JsonObject a : all(t, "answers")) {
                a.addProperty("submitTime", at(today, num(a, "submitOffset"), "20:00"));
            }
        }
        for (JsonObject m : all("materials")) {
            m.addProperty("CreateTime", date(today, num(m, "createOffset")));
        }
        for (JsonObject g : all("leciGroups")) {
            g.addProperty("studyTime", date(today, num(g, "studyOffset")));
            if (!str(g, "classId").isEmpty()) {
                g.addProperty("bindTime", at(today, num(g, "bindOffset"), "09:00"));
            }
        }
    }

    @Override
    public boolean handle(String path, ApiCall call) throws IOException {
        switch (path) {
            case API + "/teacher/freeTask/queryAllLabelCategory":
                labels(call, call.field("projectCode"), "name", "LC_ID", true);
                break;
            case API + "/teacher/freeTask/queryLabelCategory":
                labels(call, call.field("projectCode"), "Name", "LC_ID", false);
                break;
            case API + "/teacher/my/materialsLabelList":
                // The subjects are the materials' sub-categories of type "1"; other types have none.
                labels(call, call.field("typeCode").equals("1") ? str(call.comData, "projectCode") : "", "Name", "Id", false);
                break;
            case API + "/teacher/freeTask/classTaskList":
                classTaskList(call);
                break;
            case API + "/teacher/freeTask/freeTaskDetail":
                freeTaskDetail(call);
                break;
            case API + "/reportGH5/getClassReport":
                classReport(call);
                break;
            case API + "/TeacherClasses/remindTask":
                remindTask(call);
                break;
            case API + "/teacher/freeTask/queryTeacherClass":
                teacherClasses(call);
                break;
            case API + "/teacher/freeTask/queryMaterials":
                materials(call);
                break;
            case API + "/teacher/freeTask/createFreeTask":
                createFreeTask(call);
                break;
            case API + "/teacher/leci/checkGroupClass":
                checkGroupClass(call);
                break;
            case API + "/teacher/leci/bindGroupClass":
                bindGroupClass(call);
                break;
            case "/hudong/isBindTeam":
                isBindTeam(call);
                break;
            case "/hudong/rank.html":
                rankPage(call);
                break;
            default:
                if (path.startsWith("/upload/task/") && path.endsWith(".mp3")) {
                    call.send(200, "audio/mpeg", silence(path));
                    return true;
                }
                return false;
        }
        return true;
    }

    // ---- subjects (label categories) ----

    /** The project's subjects under the names each caller reads; the task list's filter starts with 全部 ("0"). */
    private void labels(ApiCall call, String projectCode, String nameKey, String idKey, boolean withAll)
            throws IOException {
        if (mServer.signedIn(call) == null) {
            return;
        }
        JsonArray data = new JsonArray();
        if (withAll) {
            data.add(label(nameKey, "全部", idKey, "0"));
        }
        for (JsonObject l : mServer.all("labelCategories", "projectCode", projectCode)) {
            data.add(label(nameKey, str(l, "name"), idKey, str(l, "LC_ID")));
        }
        call.ok(data);
    }

    private static JsonObject label(String nameKey, String name, String idKey, String id) {
        JsonObject o = new JsonObject();
        o.addProperty(nameKey, name);
        o.addProperty(idKey, id);
        return o;
    }

    // ---- class tasks ----

    /** The class's tasks, newest first, by subject (lcId, "0" all) and name; page 1 also carries its LeCi groups. */
    private void classTaskList(ApiCall call) throws IOException {
        if (mServer.signedIn(call) == null) {
            return;
        }
        String classId = call.field("classId");
        String lcId = call.field("lcId");
        boolean allLabels = lcId.isEmpty() || lcId.equals("0");
        String word = call.field("keyWord").trim().toLowerCase(Locale.US);
        int page = Math.max(1, call.intField("pageIndex", 1));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : all("tasks")) {
            JsonObject st = scheduleOf(t, classId);
            if (st != null && (allLabels || lcId.equals(str(t, "labelId")))
                    && str(t, "taskName").toLowerCase(Locale.US).contains(word)) {
                rows.add(taskRow(t, st));
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
            }
        });
        JsonArray taskList = new JsonArray();
        for (JsonObject row : page(rows, page, PAGE_SIZE)) {
            taskList.add(row);
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : all("leciGroups")) {
            if (page == 1 && allLabels && str(g, "classId").equals(classId)
                    && str(g, "teamName").toLowerCase(Locale.US).contains(word)) {
                JsonObject o = new JsonObject();
                o.addProperty("groupId", str(g, "teamId"));
                o.addProperty("taskName", str(g, "teamName"));
                o.addProperty("labName", str(g, "vocabularyName"));
                o.addProperty("createTime", g.get("bindTime").getAsLong());
                o.addProperty("teacherName", str(teacherByUid(str(g, "boundBy")), "teacherName"));
                o.addProperty("classId", classId);
                groups.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("taskList", taskList);
        data.add("leciGroup", groups);
        call.ok(data);
    }

    private JsonObject taskRow(JsonObject t, JsonObject st) {
        String classId = str(st, "classId");
        JsonObject o = new JsonObject();
        o.addProperty("refID", num(t, "ID"));
        o.addProperty("ST_ID", num(st, "ST_ID"));
        o.addProperty("taskType", num(t, "taskType"));
        o.addProperty("taskName", str(t, "taskName"));
        o.addProperty("labName", mServer.labelName(str(t, "labelId")));
        o.addProperty("createTime", t.get("createTime").getAsLong());
        o.addProperty("teacherName", str(teacherByUid(str(t, "UID")), "teacherName"));
        o.addProperty("classId", classId);
        o.addProperty("taskfinishCount", String.valueOf(answersOf(t, st).size()));
        o.addProperty("studentCount", mServer.classById(classId).getAsJsonArray("students").size());
        return o;
    }

    private void freeTaskDetail(ApiCall call) throws IOException {
        if (mServer.signedIn(call) == null) {
            return;
        }
        JsonObject t = mServer.find("tasks", "ID", call.field("freeTaskId"));
        if (t == null) {
            call.fail("任务不存在");
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("name", str(t, "taskName"));
        d.addProperty("lcName", mServer.labelName(str(t, "labelId")));
        d.addProperty("createTime", String.valueOf(t.get("createTime").getAsLong()));
        d.addProperty("createName", str(teacherByUid(str(t, "UID")), "teacherName"));
        d.addProperty("context", str(t, "content"));
        JsonObject m = mServer.find("materials", "Mate_ID", str(t, "materialsId"));
        if (m != null) {
            d.addProperty("storePoint", str(m, "StorePoint"));
            d.addProperty("materialsId", str(m, "Mate_ID"));
            d.addProperty("materialType", str(m, "FileType"));
            d.addProperty("materialName", str(m, "Name"));
        }
        d.add("freetaskAttachmentList", t.has("attachments") ? t.get("attachments") : new JsonArray());
        call.ok(d);
    }

    /** One class's completion of a task: who answered (best scores first) and who not, and what is left to correct. */
    private void classReport(ApiCall call) throws IOException {
        if (mServer.signedIn(call) == null) {
            return;
        }
        String stId = call.field("scheduleTaskID");
        JsonObject task = null;
        JsonObject st = null;
        for (JsonObject t : all("tasks")) {
            JsonObject s = byKey(all(t, "schedule"), "ST_ID", stId);
            if (s != null && String.valueOf(num(t, "taskType")).equals(call.field("taskType"))) {
                task = t;
                st = s;
            }
        }
        if (task == null) {
            call.fail("任务不存在");
            return;
        }
        JsonObject c = mServer.classById(str(st, "classId"));
        List<JsonObject> answers = answersOf(task, st);
        Collections.sort(answers, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(score(b), score(a));
            }
        });
        JsonArray completed = new JsonArray();
        JsonArray notCompleted = new JsonArray();
        List<String> top = new ArrayList<>();
        int notCorrected = 0;
        for (JsonObject a : answers) {
            JsonObject student = mServer.find("students", "studentId", str(a, "UID"));
            completed.add(reportItem(student, task, a));
            if (!corrected(a)) {
                notCorrected++;
            } else if (top.size() < 3) {
                top.add(str(student, "name"));
            }
        }
        for (JsonElement id : c.getAsJsonArray("students")) {
            if (byKey(answers, "UID", id.getAsString()) == null) {
                notCompleted.add(reportItem(mServer.find("students", "studentId", id.getAsString()), task, null));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("ST_ID", num(st, "ST_ID"));
        d.addProperty("RefID", num(task, "ID"));
        d.addProperty("TaskType", num(task, "taskType"));
        d.addProperty("taskName", str(task, "taskName"));
        d.addProperty("className", str(c, "sName"));
        d.addProperty("projectCode", str(c, "projectCode"));
        d.addProperty("lcName", lcName(task));
        d.addProperty("needCorrect", str(task, "needCorrect"));
        d.addProperty("completedNum", completed.size());
        d.addProperty("notCompletedNum", notCompleted.size());
        d.addProperty("notCorrectedNum", notCorrected);
        d.addProperty("topThree", String.join(",", top));
        d.add("completedList", completed);
        d.add("notCompletedList", notCompleted);
        call.ok(d);
    }

    private JsonObject reportItem(JsonObject student, JsonObject task, JsonObject answer) {
        JsonObject o = new JsonObject();
        o.addProperty("UID", Integer.parseInt(str(student, "studentId")));
        o.addProperty("studentId", str(student, "studentId"));
        o.addProperty("studentName", str(student, "name"));
        o.addProperty("IconUrl", str(student, "hradImg"));
        o.addProperty("nGender", num(student, "sex"));
        if (answer != null) {
            boolean corrected = corrected(answer);
            o.addProperty("needCorrect", str(task, "needCorrect"));
            o.addProperty("IsCorrected", corrected ? "1" : "0");
            o.addProperty("TotalScore", corrected ? str(answer.getAsJsonObject("correct"), "score") : "");
            o.addProperty("examID", num(answer, "examID"));
            o.addProperty("paperId", num(task, "paperId"));
            o.addProperty("freetask_id", num(task, "ID"));
            o.addProperty("lcName", lcName(task));
        }
        return o;
    }

    /** Records the teacher's reminder to the class's students who have not done the task. */
    private void remindTask(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        JsonObject st = null;
        for (JsonObject t : all("tasks")) {
            JsonObject s = byKey(all(t, "schedule"), "ST_ID", call.field("taskID"));
            if (s != null && str(s, "classId").equals(call.field("sClassID"))) {
                st = s;
            }
        }
        if (st == null) {
            call.fail("任务不存在");
            return;
        }
        if (!mStore.has("taskReminders")) {
            mStore.add("taskReminders", new JsonArray());
        }
        JsonObject r = new JsonObject();
        r.addProperty("ST_ID", num(st, "ST_ID"));
        r.addProperty("classId", str(st, "classId"));
        r.addProperty("message", call.field("message"));
        r.addProperty("UID", str(teacher, "UID"));
        r.addProperty("date", date(startOfToday(), 0));
        mStore.getAsJsonArray("taskReminders").add(r);
        call.ok(null);
    }

    // ---- setting a task ----

    /** The teacher's classes to set a task for; words match the class code or name. */
    private void teacherClasses(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        String word = call.field("words").trim().toLowerCase(Locale.US);
        int page = Math.max(1, call.intField("pageIndex", 1));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : mServer.classesOf(teacher)) {
            if (str(c, "sCode").toLowerCase(Locale.US).contains(word) || str(c, "sName").toLowerCase(Locale.US).contains(word)) {
                hits.add(c);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : page(hits, page, PAGE_SIZE)) {
            JsonObject o = new JsonObject();
            o.addProperty("classId", str(c, "ID"));
            o.addProperty("classCode", str(c, "sCode"));
            o.addProperty("className", str(c, "sName"));
            o.addProperty("dtBeginDate", str(c, "dtBeginDate"));
            o.addProperty("dtEndDate", str(c, "dtEndDate"));
            o.addProperty("ssCount", String.valueOf(c.getAsJsonArray("students").size()));
            o.addProperty("projectCode", str(c, "projectCode"));
            o.addProperty("classStatus", String.valueOf(status(c)));
            o.addProperty("nSchoolId", str(c, "nSchoolId"));
            data.add(o);
        }
        call.ok(data);
    }

    /** The project's materials to attach, by type (lcId, "0" all) and name, newest first. */
    private void materials(ApiCall call) throws IOException {
        if (mServer.signedIn(call) == null) {
            return;
        }
        String lcId = call.field("lcId");
        String word = call.field("words").trim().toLowerCase(Locale.US);
        int page = Math.max(1, call.intField("pageIndex", 1));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject m : all("materials")) {
            if (str(m, "projectCode").equals(call.field("projectCode"))
                    && (lcId.isEmpty() || lcId.equals("0") || lcId.equals(str(m, "labelId")))
                    && str(m, "Name").toLowerCase(Locale.US).contains(word)) {
                hits.add(0, m);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : page(hits, page, PAGE_SIZE)) {
            JsonObject owner = teacherByUid(str(m, "UID"));
            JsonObject o = ReplacementServer.copy(m, "Mate_ID", "Name", "FileType", "StorePoint", "CreateTime");
            o.addProperty("nickName", str(owner, "NickName"));
            o.addProperty("RoleID", String.valueOf(num(owner, "RoleID")));
            data.add(o);
        }
        call.ok(data);
    }

    /** A picture/text task for one or more of the teacher's classes of one project, with its pictures and recordings. */
    private void createFreeTask(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        JsonElement classIds = call.priData.get("classIds");
        if (classIds == null || !classIds.isJsonArray() || classIds.getAsJsonArray().size() == 0) {
            call.fail("请选择班级");
            return;
        }
        for (JsonElement id : classIds.getAsJsonArray()) {
            JsonObject c = mServer.classById(id.getAsString());
            if (!mServer.classesOf(teacher).contains(c) || !str(c, "projectCode").equals(call.field("projectCode"))) {
                call.fail("班级不存在或不属于该项目");
                return;
            }
        }
        if (call.field("taskName").trim().isEmpty()) {
            call.fail("请填写任务名称");
            return;
        }
        int id = maxOf(all("tasks"), "ID") + 1;
        JsonObject t = new JsonObject();
        t.addProperty("ID", id);
        t.addProperty("taskType", 5);
        t.addProperty("taskName", call.field("taskName").trim());
        t.addProperty("labelId", call.field("categoryId"));
        t.addProperty("UID", str(teacher, "UID"));
        t.addProperty("createTime", System.currentTimeMillis());
        t.addProperty("needCorrect", "1".equals(call.field("isCorrect")) ? "1" : "0");
        t.addProperty("materialsId", call.field("materialsId"));
        t.addProperty("content", call.field("taskContent"));
        JsonArray durations = call.priData.has("audioDurations") ? call.priData.getAsJsonArray("audioDurations") : new JsonArray();
        JsonArray attachments = new JsonArray();
        int audio = 0;
        for (ApiCall.Part part : call.files) {
            JsonObject a = new JsonObject();
            a.addProperty("id", id * 100 + attachments.size() + 1);
            a.addProperty("type", part.name.equals("pic") ? 1 : 2);
            a.addProperty("fileUrl", mServer.keep(part));
            if (!part.name.equals("pic")) {
                a.addProperty("audioDuration", audio < durations.size() ? durations.get(audio).getAsInt() : 0);
                audio++;
            }
            attachments.add(a);
        }
        t.add("attachments", attachments);
        JsonArray schedule = new JsonArray();
        int stId = 0;
        for (JsonObject other : all("tasks")) {
            stId = Math.max(stId, maxOf(all(other, "schedule"), "ST_ID"));
        }
        for (JsonElement classId : classIds.getAsJsonArray()) {
            JsonObject st = new JsonObject();
            st.addProperty("ST_ID", ++stId);
            st.addProperty("classId", classId.getAsString());
            schedule.add(st);
        }
        t.add("schedule", schedule);
        t.add("answers", new JsonArray());
        mStore.getAsJsonArray("tasks").add(t);
        call.ok(null);
    }

    // ---- LeCi groups ----

    private void checkGroupClass(ApiCall call) throws IOException {
        if (mServer.signedIn(call) == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("bindCount", mServer.all("leciGroups", "classId", call.field("classId")).size());
        call.ok(data);
    }

    private void bindGroupClass(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        JsonObject g = mServer.find("leciGroups", "teamId", call.field("groupId"));
        String classId = call.field("classId");
        if (!mServer.classesOf(teacher).contains(mServer.classById(classId))) {
            call.fail("班级不存在");
        } else if (g == null || !str(g, "classId").isEmpty()) {
            call.fail(g == null ? "小组不存在" : "该小组已绑定班级");
        } else if (mServer.find("leciGroups", "classId", classId) != null) {
            call.fail("当前班级已经绑定过乐词小组");
        } else {
            g.addProperty("classId", classId);
            g.addProperty("boundBy", str(teacher, "UID"));
            g.addProperty("bindTime", System.currentTimeMillis());
            call.ok(null);
        }
    }

    /** LeCi: the group that the ID names, if no class has it yet. */
    private void isBindTeam(ApiCall call) throws IOException {
        String teamId = call.form.containsKey("teamId") ? call.form.get("teamId").trim() : "";
        JsonObject g = mServer.find("leciGroups", "teamId", teamId);
        JsonObject reply = ApiCall.envelope(false, g == null ? "小组ID不存在，请核对后重新输入" : "该小组已绑定班级", null);
        if (g != null && str(g, "classId").isEmpty()) {
            JsonObject data = ReplacementServer.copy(g, "teamName", "teamId", "vocabularyName", "vocabularysNumber",
                    "studyTime", "studyWords");
            data.addProperty("classCode", call.form.get("classCode"));
            reply = ApiCall.envelope(true, "成功", null);
            reply.add("data", data);
        }
        call.reply(reply);
    }

    /** LeCi: the group's members ranked by the words they have learnt. */
    private void rankPage(ApiCall call) throws IOException {
        JsonObject g = mServer.find("leciGroups", "teamId", String.valueOf(call.form.get("teamId")));
        if (g == null) {
            call.send(404, "text/html;charset=UTF-8", "<html><body>小组不存在</body></html>".getBytes("UTF-8"));
            return;
        }
        List<JsonObject> members = all(g, "members");
        Collections.sort(members, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return num(b, "words") - num(a, "words");
            }
        });
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>")
                .append(str(g, "teamName")).append("单词背诵排行</title></head><body><h1>")
                .append(str(g, "teamName")).append("</h1><p>").append(str(g, "vocabularyName")).append("</p><ol>");
        for (JsonObject m : members) {
            html.append("<li>").append(str(m, "name")).append(" ").append(num(m, "words")).append("词</li>");
        }
        call.send(200, "text/html;charset=UTF-8", html.append("</ol></body></html>").toString().getBytes("UTF-8"));
    }

    // ---- store ----

    private List<JsonObject> all(String key) {
        return all(mStore, key);
    }

    private static List<JsonObject> all(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject byKey(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static int maxOf(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) {
            max = Math.max(max, num(o, key));
        }
        return max;
    }

    private JsonObject teacherByUid(String uid) {
        JsonObject t = mServer.find("teachers", "UID", uid);
        return t == null ? new JsonObject() : t;
    }

    private static JsonObject scheduleOf(JsonObject task, String classId) {
        return byKey(all(task, "schedule"), "classId", classId);
    }

    private static List<JsonObject> answersOf(JsonObject task, JsonObject st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : all(task, "answers")) {
            if (num(a, "ST_ID") == num(st, "ST_ID")) {
                out.add(a);
            }
        }
        return out;
    }

    private static boolean corrected(JsonObject answer) {
        return answer.has("correct") && answer.get("correct").isJsonObject();
    }

    /** The corrected score; an answer not corrected yet comes last. */
    private static double score(JsonObject answer) {
        return corrected(answer) ? Double.parseDouble(str(answer.getAsJsonObject("correct"), "score")) : -1;
    }

    /** An exam task names its part (口语, 写作, "写作,口语"); a picture/text task its subject. */
    private String lcName(JsonObject task) {
        return task.has("lcName") ? str(task, "lcName") : mServer.labelName(str(task, "labelId"));
    }

    /** Silent MP3 frames as long as the recording the store gives at that path (1 s when none). */
    private byte[] silence(String path) {
        int seconds = 1;
        for (JsonObject t : all("tasks")) {
            List<JsonObject> files = all(t, "attachments");
            for (JsonObject a : all(t, "answers")) {
                files.addAll(all(a, "attachments"));
                files.addAll(all(a, "speaking"));
            }
            for (JsonObject f : files) {
                seconds = str(f, "fileUrl").endsWith(path) ? Math.max(1, num(f, "audioDuration")) : seconds;
            }
        }
        byte[] out = new byte[(int) (seconds * 44100L / 1152 + 1) * FRAME_LENGTH];
        for (int at = 0; at < out.length; at += FRAME_LENGTH) {
            out[at] = (byte) 0xFF;
            out[at + 1] = (byte) 0xFB;
            out[at + 2] = (byte) 0x10;
            out[at + 3] = (byte) 0xC0;
        }
        return out;
    }
}
