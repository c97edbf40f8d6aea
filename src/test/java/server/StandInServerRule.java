package server;

import com.minovex.feedback.FeedbackBuilder;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: the stand-in server for one test, on a free port, serving the event under
 * stubs/server/event. The settings that point the app at it are put back as they were afterwards,
 * so the build's own proxy setting (a closed local port) holds again.
 */
public final class StandInServerRule extends ExternalResource {
    private final TemporaryFolder temp = new TemporaryFolder();
    private final Map<String, String> saved = new HashMap<>();
    private StandInServer server;
    private File uploads;

    @Override
    protected void before() throws IOException {
        temp.create();
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
        saved.forEach((key, value) -> {
            if (value == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, value);
            }
        });
        temp.delete();
    }

    /** The server, not started yet, so a test can set it up first. */
    public StandInServer server() throws IOException {
        if (server == null) {
            uploads = temp.newFolder("uploads");
            server = new StandInServer(0, new File("stubs/server/event"), uploads);
        }
        return server;
    }

    /** Where the server keeps the uploads it takes. */
    public File uploads() throws IOException {
        server();
        return uploads;
    }

    /** Starts the server and sends the app's plain-http requests (its event host) to it. */
    public StandInServer startAsProxy() throws IOException {
        server().start();
        set("http.proxyHost", "127.0.0.1");
        set("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Starts the server and points the feedback sender at it. */
    public StandInServer startForFeedback() throws IOException {
        server().start();
        set(FeedbackBuilder.ENDPOINT_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/feedback");
        return server;
    }

    private void set(String key, String value) {
        saved.putIfAbsent(key, System.getProperty(key));
        System.setProperty(key, value);
    }
}
