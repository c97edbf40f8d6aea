package com.minovex.active.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.minovex.active.util.ActiveConfigUtils;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.bean.ActiveInfoExtraBean;
import com.minovex.business.active.bean.ActiveQuestionBean;
import com.minovex.business.active.manager.ActiveType;
import com.minovex.common.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventContentTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Proxy.NO_PROXY keeps the request on the loopback server even if the environment sets a
     * system proxy.
     */
    private static InputStream open(String url) throws Exception {
        return new URL(url).openConnection(Proxy.NO_PROXY).getInputStream();
    }

    @Test
    public void servedEventUnpacksAndParsesIntoAJigsawEventInItsWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 is passed and the port actually used is read back with getPort; responses come
        // from the stub event directory.
        StandInServer server = new StandInServer(0, new File("stubs/server/event"), temp.newFolder());
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getPort();
            String list;
            try (InputStream in = open(base + "/api/activity")) {
                list = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The list sits under data.list, and only its first entry is used.
            JSONObject entry = new JSONObject(list).getJSONObject("data").getJSONArray("list").getJSONObject(0);
            File zip = temp.newFile("1.zip");
            try (InputStream in = open(entry.getString("resource_zip"))) {
                Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The test stops here if unzipActive, given the zip and the entry's id, reports false.
            assertTrue(FileUtils.unzipActive(zip, entry.getInt("id"), app));
            // The four time keys are replaced in place by their parsed millis before the bean is
            // built; a missing or malformed time becomes -1.
            for (String key : new String[]{"will_start_at", "release_start_at", "will_end_at", "release_end_at"}) {
                entry.put(key, ActiveConfigUtils.parseTime(key, entry));
            }

            ActiveInfoBean event = ActiveBeanFactory.createActiveBean(
                    ActiveType.stringToType(entry.getString("type")), app, entry);
            long now = System.currentTimeMillis();
            // The stub event has already ended but its reminder time is still ahead, so now must
            // fall strictly between the two.
            assertTrue(event.getEndTime() < now && now < event.getReminderTime());
            assertEquals("Stand-in Jigsaw Event", event.getTitleText());
            List<List<ActiveQuestionBean>> pages = event.getQuestionGroups();
            assertEquals(1, pages.size());
            assertEquals(4, pages.get(0).size());
            // The game question is itself a JSON string; its w field must read 5.
            assertEquals(5, new JSONObject(pages.get(0).get(0).getGameQuestion()).getInt("w"));
            // The cast holds only if the factory built an ActiveInfoExtraBean for this type. The
            // first reward tag is a file path, used as the assertion message so a missing file
            // names itself.
            String picture = ((ActiveInfoExtraBean) event).getRewardTags().get(0);
            assertTrue(picture, new File(picture).isFile());
        } finally {
            server.stop();
        }
    }
}
