// Replacement for the app's backend, which can't be had here: the materials module (全部资料, its
// search, 我的收藏, and the audio, video and document viewers' calls) on the store's "materials"
// (shared with the tasks; their subjects are "labelCategories", which TaskEndpoints lists for the
// filter), "materialSchools" and "materialCollections", with the material files of
// stubs/server/materials/ served at /material/<file>. A material's "createOffset" is days from today
// and "yearOffset" years from this year. The GoKuai cloud that documents go through is GoKuaiCloud,
// beside this class.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class MaterialEndpoints implements Endpoints, AutoCloseable {

    static final String FILES = "stubs/server/materials/";
    private static final String API = "/ITS/api";

    private final ReplacementServer mServer;
    private final GoKuaiCloud mCloud;

    MaterialEndpoints(ReplacementServer server) {
        mServer = server;
        mCloud = new GoKuaiCloud(server, this);
        long today = ReplacementServer.startOfToday();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (JsonObject m : materials()) {
            m.addProperty("createTime", ReplacementServer.date(today, ReplacementServer.num(m, "createOffset")));
            m.addProperty("year", m.has("yearOffset") ? String.valueOf(year + ReplacementServer.num(m, "yearOffset")) : "");
        }
    }

    @Override
    public boolean handle(String path, ApiCall call) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.equals("/material/" + name) && Files.isRegularFile(Paths.get(FILES, name))) {
            String type = URLConnection.guessContentTypeFromName(name);
            call.send(200, type == null ? "application/octet-stream" : type, file(name));
            return true;
        }
        switch (path) {
            case API + "/teacher/freeTask/queryMaterialsCondition":
                call.ok(mServer.mStore.get("materialSchools"));
                return true;
            case API + "/teacher/my/teacherMaterialsList":
                list(call);
                return true;
            case API + "/teacher/my/teacherMyCollectionList":
                collections(call);
                return true;
            case API + "/Material/queryFileDownloadUrl":
                downloadUrl(call);
                return true;
            case API + "/Material/checkCollectMaterials":
                isCollected(call);
                return true;
            case API + "/Material/AddOrCancelMaterialsFavorite":
                collect(call);
                return true;
            case API + "/Material/lookVideoInfo":
                videoInfo(call);
                return true;
            case API + "/Material/lookUpVideoMaterials":
                videoUrl(call);
                return true;
            default:
                return mCloud.handle(path, call);
        }
    }

    @Override
    public void close() {
        mCloud.close();
    }

    /**
     * The project's materials, newest first, a page at a time. condition: "1" the teacher's own,
     * "3" the group's (RoleID 1), "2" those of school schoolId, anything else all. labelId is a
     * comma list; materialsType is excel, word, ppt, pdf, mp3 or video.
     */
    private void list(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        String project = ReplacementServer.str(call.comData, "projectCode");
        String condition = call.field("condition");
        List<String> labels = Arrays.asList(call.field("labelId").split(","));
        String type = call.field("materialsType");
        String year = call.field("year");
        String word = call.field("keyWord").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject m : materials()) {
            boolean visible = condition.equals("1") ? ReplacementServer.str(m, "UID").equals(ReplacementServer.str(teacher, "UID"))
                    : condition.equals("3") ? ReplacementServer.str(m, "RoleID").equals("1")
                    : !condition.equals("2") || ReplacementServer.str(m, "schoolId").equals(call.field("schoolId"));
            if (visible && ReplacementServer.str(m, "projectCode").equals(project)
                    && (call.field("labelId").isEmpty() || labels.contains(ReplacementServer.str(m, "labelId")))
                    && (type.isEmpty() || type.equals(kind(m))) && (year.isEmpty() || year.equals(ReplacementServer.str(m, "year")))
                    && ReplacementServer.str(m, "Name").contains(word)) {
                hits.add(m);
            }
        }
        Collections.sort(hits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(ReplacementServer.num(b, "createOffset"), ReplacementServer.num(a, "createOffset"));
            }
        });
        call.ok(page(hits, call.intField("pageIndex", 1), ReplacementServer.PAGE_SIZE));
    }

    /** The teacher's collected materials, the last collected first, matching keyWord. */
    private void collections(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        String word = call.field("keyWord").trim();
        List<JsonObject> hits = new ArrayList<>();
        JsonArray all = mServer.mStore.getAsJsonArray("materialCollections");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            JsonObject m = mServer.find("materials", "Mate_ID", ReplacementServer.str(c, "Mate_ID"));
            if (ReplacementServer.str(c, "UID").equals(ReplacementServer.str(teacher, "UID")) && m != null
                    && ReplacementServer.str(m, "Name").contains(word)) {
                hits.add(m);
            }
        }
        call.ok(page(hits, call.intField("pageIndex", 1), call.intField("pageSize", ReplacementServer.PAGE_SIZE)));
    }

    private JsonArray page(List<JsonObject> hits, int page, int size) {
        JsonArray data = new JsonArray();
        for (JsonObject m : ReplacementServer.page(hits, page, size)) {
            JsonObject o = ReplacementServer.copy(m, "createTime", "realName", "RoleID");
            o.addProperty("mate_ID", ReplacementServer.str(m, "Mate_ID"));
            o.addProperty("materialsName", ReplacementServer.str(m, "Name"));
            o.addProperty("fileType", ReplacementServer.str(m, "FileType"));
            o.addProperty("storePoint", ReplacementServer.str(m, "StorePoint"));
            o.addProperty("Name", name(m));
            o.addProperty("nickName", ReplacementServer.str(m, "realName"));
            o.addProperty("url", url(m));
            data.add(o);
        }
        return data;
    }

    /** The file's address, and where it stands in the GoKuai cloud. */
    private void downloadUrl(ApiCall call) throws IOException {
        JsonObject m = mServer.find("materials", "Mate_ID", call.field("mateId"));
        if (m == null || !Files.isRegularFile(Paths.get(FILES, ReplacementServer.str(m, "file")))) {
            call.fail("资料不存在");
            return;
        }
        JsonObject gkMap = new JsonObject();
        gkMap.addProperty("filename", name(m));
        gkMap.addProperty("fullpath", ReplacementServer.str(m, "fullpath"));
        gkMap.addProperty("filehash", GoKuaiCloud.hash(file(ReplacementServer.str(m, "file"))));
        JsonObject data = new JsonObject();
        data.addProperty("url", url(m));
        data.add("gkMap", gkMap);
        call.ok(data);
    }

    /** Data is a JSON text {"result": "1"} when the teacher has collected the material, else "0". */
    private void isCollected(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher != null) {
            call.ok(result(collection(teacher, call.field("id")) != null));
        }
    }

    /** optType "1" adds the material to the teacher's collection, "0" takes it out. */
    private void collect(ApiCall call) throws IOException {
        JsonObject teacher = mServer.signedIn(call);
        if (teacher == null) {
            return;
        }
        String mateId = call.field("mateId");
        if (mServer.find("materials", "Mate_ID", mateId) == null) {
            call.fail("资料不存在");
            return;
        }
        JsonArray all = mServer.mStore.getAsJsonArray("materialCollections");
        JsonObject c = collection(teacher, mateId);
        if (call.field("optType").equals("1") && c == null) {
            c = new JsonObject();
            c.addProperty("UID", ReplacementServer.str(teacher, "UID"));
            c.addProperty("Mate_ID", mateId);
            all.add(c);
        } else if (call.field("optType").equals("0") && c != null) {
            all.remove(c);
        }
        call.ok(result(collection(teacher, mateId) != null));
    }

    private static JsonPrimitive result(boolean collected) {
        JsonObject o = new JsonObject();
        o.addProperty("result", collected ? "1" : "0");
        return new JsonPrimitive(o.toString());
    }

    /** A video's details; each look counts as a read. */
    private void videoInfo(ApiCall call) throws IOException {
        JsonObject m = mServer.find("materials", "Mate_ID", call.field("mateId"));
        if (m == null) {
            call.fail("视频不存在");
            return;
        }
        m.addProperty("readCount", ReplacementServer.num(m, "readCount") + 1);
        JsonObject data = ReplacementServer.copy(m, "RoleID");
        data.addProperty("materialsName", ReplacementServer.str(m, "Name"));
        data.addProperty("Name", mServer.labelName(ReplacementServer.str(m, "labelId")));
        data.addProperty("sName", ReplacementServer.str(m, "realName"));
        data.addProperty("ReadCount", ReplacementServer.num(m, "readCount"));
        data.addProperty("CreateTime", ReplacementServer.str(m, "createTime"));
        data.addProperty("FileType", ReplacementServer.str(m, "FileType"));
        call.ok(data);
    }

    private void videoUrl(ApiCall call) throws IOException {
        JsonObject m = mServer.find("materials", "Mate_ID", call.field("mId"));
        if (m == null || !ReplacementServer.str(m, "StorePoint").equals("2")) {
            call.fail("视频不存在");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("videoUrl", url(m));
        call.ok(data);
    }

    // ---- store ----

    List<JsonObject> materials() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mServer.mStore.getAsJsonArray("materials")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject collection(JsonObject teacher, String mateId) {
        for (JsonObject c : mServer.all("materialCollections", "UID", ReplacementServer.str(teacher, "UID"))) {
            if (ReplacementServer.str(c, "Mate_ID").equals(mateId)) {
                return c;
            }
        }
        return null;
    }

    /** The filter's file kinds: excel, word, ppt, pdf, mp3, video. */
    private static String kind(JsonObject m) {
        String type = ReplacementServer.str(m, "FileType").toLowerCase(Locale.US);
        if (ReplacementServer.str(m, "StorePoint").equals("2")) {
            return "video";
        }
        return type.startsWith("xls") ? "excel" : type.startsWith("doc") ? "word" : type.startsWith("ppt") ? "ppt" : type;
    }

    /** The file's name in the cloud, the last part of its full path. */
    static String name(JsonObject m) {
        String path = ReplacementServer.str(m, "fullpath");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    String url(JsonObject m) {
        return mServer.baseUrl() + "/material/" + ReplacementServer.str(m, "file");
    }

    static byte[] file(String name) throws IOException {
        return Files.readAllBytes(Paths.get(FILES, name));
    }
}
