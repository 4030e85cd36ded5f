// Replacement for the app's backend (see ReplacementServer): what the launch's last jobs fetch from
// the fixed hosts through the proxy, made from the store: each launch ad's web page (titled with the
// ad's title, showing its picture) and the APK of the version that the version check offers.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class InputEndpoints implements Endpoints {

    private final ReplacementServer mServer;

    InputEndpoints(ReplacementServer server) {
        mServer = server;
    }

    @Override
    public boolean handle(String path, ApiCall call) throws IOException {
        for (JsonElement e : mServer.store().getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (path.equals(pathOf(ReplacementServer.str(ad, "webUrl")))) {
                String title = ReplacementServer.str(ad, "title");
                String page = "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1><img src=\"" + ReplacementServer.str(ad, "imageUrl") + "\"></body></html>";
                call.send(200, "text/html;charset=UTF-8", page.getBytes("UTF-8"));
                return true;
            }
        }
        JsonObject version = mServer.store().getAsJsonObject("version");
        if (path.equals(pathOf(ReplacementServer.str(version, "Updateurl")))) {
            call.send(200, "application/vnd.android.package-archive", apk(ReplacementServer.str(version, "Version")));
            return true;
        }
        return false;
    }

    private static String pathOf(String url) {
        return url.isEmpty() ? null : URI.create(url).getPath();
    }

    /** An archive standing for the offered version's APK: it names the version it installs. */
    private static byte[] apk(String version) throws IOException {
        // Unlike a real APK, the archive holds only a "version" entry, with no
        // AndroidManifest.xml, code or signature, so Android's package installer cannot install
        // it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("version"));
        zip.write(version.getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }
}
