/*
 * Calls RNFileManager as JavaScript does and compares the files written under the app's external
 * files folder with the bytes served from stubs/backend/data/files. Results arrive asynchronously,
 * either through a callback that collects its first argument or as a VrFileReady event read from
 * the log, so checks wait with waitUntil first. The tests cover single downloads with and without
 * a cache check, concurrent and failed requests, show-room panoramas, zip unpacking and readDir.
 */
package com.mineTro.furniture.ReactNativeModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableNativeMap;
import com.mineTro.furniture.AppTestBase;
import com.mineTro.furniture.ReactNativeModule.RNFileManager.RNFileManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * JavaScript's RNFileManager calls against the backend stand-in.
 */
public class FileManagerTest extends AppTestBase {
    /**
     * Robolectric's external storage root plus the app's files path; every path the module reports
     * is compared against paths under it.
     */
    private final File files = new File(Environment.getExternalStorageDirectory(), "Android/data/com.mineTro.furniture/files");
    private final List<Object> results = new ArrayList<>();
    /**
     * Keeps only the first argument, the result JSON, in order of arrival.
     */
    private final Callback callback = args -> results.add(args[0]);
    private RNFileManager fileManager;

    @Before
    public void startReact() {
        // Runs launchReact before each test so the module exists and the server URL is already
        // set.
        launchReact();
        fileManager = module(RNFileManager.class);
    }

    private String filePath(int result) throws Exception {
        // Success results look like {"success":{"filePath":...}}; the index is the position of
        // that answer among the callback's calls.
        return new JSONObject(results.get(result).toString()).getJSONObject("success").getString("filePath");
    }

    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/backend/data/files", name).toPath());
    }

    private JSONObject vrFileReady() throws Exception {
        waitUntil(() -> events().contains("emit [VrFileReady, "));
        // Takes the text after the event name up to the last ']', the end of the logged emit,
        // which leaves the event's JSON object.
        String event = events().substring(events().indexOf("emit [VrFileReady, ") + "emit [VrFileReady, ".length());
        return new JSONObject(event.substring(0, event.lastIndexOf(']')));
    }

    @Test
    public void requestedFilesAreDownloadedUnlessTheCallerHasThem() throws Exception {
        WritableNativeMap options = new WritableNativeMap();
        options.putString("method", "GET");
        fileManager.requestFile(backend.getUrl() + "/files/chair.png", "photos", "chair.png", options, callback);
        waitUntil(() -> results.size() == 1);
        File chair = new File(files, "photos/chair.png");
        assertEquals(chair.getAbsolutePath(), filePath(0));
        assertArrayEquals(served("chair.png"), Files.readAllBytes(chair.toPath()));

        fileManager.requestFileWithCheckDownload(backend.getUrl() + "/files/sofa.png", "photos", "sofa.png", false, callback);
        waitUntil(() -> results.size() == 2);
        assertArrayEquals(served("sofa.png"), Files.readAllBytes(new File(filePath(1)).toPath()));

        int requests = backend.requests.size();
        // With the check flag true and the file already present, the callback answers at once with
        // the same path, without any waitUntil, and the backend sees no new request.
        fileManager.requestFileWithCheckDownload(backend.getUrl() + "/files/sofa.png", "photos", "sofa.png", true, callback);
        assertEquals(filePath(1), filePath(2));
        assertEquals(requests, backend.requests.size());

        // Two requests for one name are each answered once; a failed download is answered too.
        final List<String> answers = new ArrayList<>();
        fileManager.requestFile(backend.getUrl() + "/files/chair.png", "photos", "chair.png", options, args -> answers.add("first"));
        fileManager.requestFile(backend.getUrl() + "/files/chair.png", "photos", "chair.png", options, args -> answers.add("second"));
        fileManager.requestFile(backend.getUrl() + "/files/missing.png", "photos", "missing.png", options, callback);
        waitUntil(() -> answers.size() == 2 && results.size() == 4);
        assertTrue(answers.toString(), answers.contains("first") && answers.contains("second"));
        // A failed download is answered as {"error": ...}, with the message naming the 404.
        assertTrue(new JSONObject(results.get(3).toString()).getString("error").contains("404"));
    }

    @Test
    public void showRoomPanoramasAreAllDownloadedBeforeVrFileReady() throws Exception {
        String base = backend.getUrl() + "/files/";
        // Each panorama is saved as showroom/<objectId>.jpg, whatever name and type the URL has.
        fileManager.requestShowRoomFile("[{\"objectId\":\"hall\",\"url\":\"" + base + "living.png\"},{\"objectId\":\"kitchen\",\"url\":\"" + base + "dining.png\"}]", "tour", false);
        JSONObject ready = vrFileReady();
        assertTrue(ready.getBoolean("downloadResult"));
        assertEquals("tour", ready.getString("modeName"));
        // pathParams is a JSON string inside the event, and its entries keep the order of the
        // request array.
        assertEquals("kitchen", new JSONArray(ready.getString("pathParams")).getJSONObject(1).getString("objectId"));
        assertArrayEquals(served("living.png"), Files.readAllBytes(new File(files, "showroom/hall.jpg").toPath()));
        assertArrayEquals(served("dining.png"), Files.readAllBytes(new File(files, "showroom/kitchen.jpg").toPath()));

        // Clearing the log lets vrFileReady find this request's event rather than the first one.
        ShadowLog.clear();
        fileManager.requestShowRoomFile("[{\"objectId\":\"hall\",\"url\":\"" + base + "living.png\"},{\"objectId\":\"attic\",\"url\":\"" + base + "attic.png\"}]", "tour", false);
        // The list containing attic.png reports downloadResult false, even though hall downloaded
        // in the first request.
        assertFalse(vrFileReady().getBoolean("downloadResult"));
    }

    @Test
    public void zipIsUnpackedIntoItsProductFolderOutsideOfWhichNothingIsWritten() throws Exception {
        fileManager.requestZipFile(backend.getUrl() + "/files/room.zip", "42", "vr", false);
        JSONObject ready = vrFileReady();
        assertTrue(ready.getBoolean("downloadResult"));
        File folder = new File(files, "VR/42");
        // folderPath ends with a slash, the archive is unpacked into VR/42, and temp.zip is gone
        // afterwards.
        assertEquals(folder.getAbsolutePath() + "/", ready.getString("folderPath"));
        assertEquals("{\"scene\":\"room\"}\n", new String(Files.readAllBytes(new File(folder, "scene.json").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(folder, "textures/floor.txt").isFile());
        assertFalse(new File(folder, "temp.zip").exists());

        ShadowLog.clear();
        int requests = backend.requests.size();
        // A product id containing .. is refused before any request: the backend count stays the
        // same, the event reports false and nothing appears outside the files folder.
        fileManager.requestZipFile(backend.getUrl() + "/files/room.zip", "../../escape", "vr", false);
        assertFalse(vrFileReady().getBoolean("downloadResult"));
        assertEquals(requests, backend.requests.size());
        assertFalse(new File(files, "escape").exists());
    }

    @Test
    public void readDirListsTheFolderAndRefusesOneOutsideFiles() throws Exception {
        File folder = new File(files, "notes");
        assertTrue(new File(folder, "drafts").mkdirs());
        Files.write(new File(folder, "a.txt").toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        final List<String> settled = new ArrayList<>();
        // A minimal Promise that records resolved values and rejections as text, in order.
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                settled.add(value.toString());
            }

            @Override
            public void reject(String code, String message) {
                settled.add(code + ": " + message);
            }
        };

        fileManager.readDir("notes", promise);
        // Entries come back as a JSON array string with name, absolute path, type (0 for a file, 1
        // for a folder) and, for files, size.
        JSONArray entries = new JSONArray(settled.get(0));
        assertEquals(2, entries.length());
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            boolean text = entry.getString("name").equals("a.txt");
            assertEquals(text ? "a.txt" : "drafts", entry.getString("name"));
            assertEquals(new File(folder, entry.getString("name")).getAbsolutePath(), entry.getString("path"));
            assertEquals(text ? 0 : 1, entry.getInt("type"));
            if (text) {
                assertEquals(3, entry.getInt("size"));
            }
        }

        fileManager.readDir("../..", promise);
        // A path outside the files folder is rejected with the code ENOENT, and the message also
        // begins with ENOENT.
        assertTrue(settled.get(1), settled.get(1).startsWith("ENOENT: ENOENT: no such file or directory"));
    }
}
