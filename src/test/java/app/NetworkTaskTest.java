/*
 * Calls NetworkTask's doInBackground directly against a local ApiServer that is started and
 * stopped around each test. Arguments go by position: url, method, headers map, JSON body, file.
 * The tests cover three cases: GET and other methods answer alike, an empty or null URL or a
 * non-200 answer gives null, and a POST goes multipart with a file and as raw JSON without one.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.NetworkTask;
import example.api.ApiServer;

/** NetworkTask's positional arguments, GET, POST with a JSON or multipart body, and non-200 answers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTaskTest {

    /**
     * A new server for each test, started in startServer and stopped in stopServer, so no stored
     * upload carries over between tests.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        // Registers app id 1, whose memberinfo the GET test reads back as 7.
        server.addApp("1", DiagnosticsExample.map("团长ID", "7"), DiagnosticsExample.map("媒体名称", "m"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the task body on the calling thread, so each test gets the answer synchronously.
     */
    private String request(Object... arguments) {
        return new NetworkTask().doInBackground(arguments);
    }

    @Test
    public void getAndAnyOtherMethodAskTheUrl() throws Exception {
        String info = server.url() + "/v2/query/info?appid=1";
        assertEquals("7", new JSONObject(request(info)).getJSONObject("data").getJSONObject("memberinfo").getString("团长ID"));
        // A method other than POST is expected to answer exactly as GET does.
        assertEquals(request(info), request(info, "PUT"));
        // A null method and null headers count as absent.
        assertEquals(request(info), request(info, null, null));
    }

    @Test
    public void noUrlAndNon200AnswerNull() {
        assertNull(request(""));
        // The cast passes an array holding one null URL; a bare null would pass a null array
        // instead.
        assertNull(request((Object) null));
        assertNull(request(server.url() + "/v2/unknown"));
    }

    @Test
    public void postSendsMultipartWithAFileAndRawJsonWithout() throws Exception {
        File log = File.createTempFile("log", ".txt");
        Files.write(log.toPath(), "line one\nline two".getBytes(StandardCharsets.UTF_8));
        JSONObject data = new JSONObject().put("params", new JSONObject().put("desc", "d"));
        String upload = server.url() + "/v2/uploadfile/";

        // A file in the fifth slot makes the request multipart; ret 0 means the server stored it.
        JSONObject stored = new JSONObject(request(upload, "POST", null, data, log));
        assertEquals(0, stored.getInt("ret"));
        // The server names its copy of the upload by log_id inside its uploads directory.
        File copy = new File(server.uploads, stored.getString("log_id"));
        assertEquals("line one\nline two", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // The inner params object of the body is expected beside the copy, in log_id plus .params,
        // with desc at its top level.
        assertEquals("d", new JSONObject(new String(Files.readAllBytes(new File(server.uploads,
                stored.getString("log_id") + ".params").toPath()), StandardCharsets.UTF_8)).getString("desc"));

        // Without the file the JSON goes as the raw body, which the upload refuses.
        assertTrue(new JSONObject(request(upload, "POST", null, data)).getInt("ret") != 0);
        // A path to a file that does not exist is expected to upload nothing either.
        assertTrue(new JSONObject(request(upload, "POST", null, data, new File(log.getPath() + ".gone"))).getInt("ret") != 0);
    }

    @Test
    public void aWrongTypeLeavesThatArgumentAndTheLaterOnesAtTheirDefaults() throws Exception {
        File log = File.createTempFile("log", ".txt");
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Test", "1");
        String upload = server.url() + "/v2/uploadfile/";
        // The same call with a proper map succeeds, so the failure below comes only from the
        // headers' type.
        assertEquals(0, new JSONObject(request(upload, "POST", headers, new JSONObject(), log)).getInt("ret"));
        // Headers that are not a map: the body and the file are dropped, so nothing is uploaded.
        assertTrue(new JSONObject(request(upload, "POST", "X-Test: 1", new JSONObject(), log)).getInt("ret") != 0);
    }
}
