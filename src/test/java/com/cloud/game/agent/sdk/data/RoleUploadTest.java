/*
 * Exercises RoleInfoUploader and ProtocolInterceptor against a local RoleReportingServer with no
 * agent. Uploads wait in a queue until setUploadUrl is called, then go one at a time with retries,
 * and the ServerInfo given to the interceptor becomes request headers.
 */
package com.cloud.game.agent.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cloud.game.agent.sdk.business.role.RoleInfo;
import com.cloud.game.agent.sdk.business.role.RoleInfoUploader;
import com.cloud.game.agent.sdk.utils.JsonUtils;
import com.cloud.game.server.RoleReportingServer;
import com.ixlaren.example.AirHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The role upload queue and its retries, and the headers that the protocol interceptor adds.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleUploadTest {
    private final RoleReportingServer server = new RoleReportingServer();
    private final ProtocolInterceptor interceptor = new ProtocolInterceptor();
    private final RoleInfoUploader uploader = new RoleInfoUploader(null, ApiFactory.createSDKApi(interceptor));

    public RoleUploadTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String uidOf(int request) {
        return server.requests.get(request).body.optString("uid");
    }

    @Test
    public void rolesWaitForTheUrlAndGoOneAtATimeWithFiveRetriesThreeSecondsApart() {
        // upload accepts roles before any URL is known; nothing is sent until setUploadUrl.
        assertTrue(uploader.upload(new RoleInfo().setRoleName("refused")));
        assertTrue(uploader.upload(new RoleInfo().setUid("u2")));
        AirHost.settle();
        assertTrue(server.requests.isEmpty());
        uploader.setUploadUrl(server.url());
        AirHost.settle();
        assertEquals(1, server.requests.size());
        // The first try goes out as soon as the URL is set; the next is still absent at 2.9 s and
        // present by 3.1 s.
        AirHost.pass(2900);
        assertEquals(1, server.requests.size());
        AirHost.pass(200);
        assertEquals(2, server.requests.size());
        // By 15.1 s the first role has been sent six times (one try plus five retries, 3 s apart)
        // and the u2 role follows as request seven.
        AirHost.pass(12000);
        assertEquals(7, server.requests.size());
        for (int i = 0; i < 6; i++) {
            // The first role never set a uid, so optString gives "" for it.
            assertEquals("", uidOf(i));
        }
        assertEquals("u2", uidOf(6));
    }

    @Test
    public void headersKeepTheLatestNonBlankServerInfo() {
        interceptor.setServerInfo(JsonUtils.fromClass("{\"appId\":\"a1\",\"channelCode\":\"c1\"}", ServerInfo.class));
        // The blank appId in the later ServerInfo leaves a1 in place, while the non-blank c2
        // replaces c1.
        interceptor.setServerInfo(JsonUtils.fromClass("{\"appId\":\"\",\"channelCode\":\"c2\"}", ServerInfo.class));
        uploader.setUploadUrl(server.url());
        uploader.upload(new RoleInfo().setUid("u1"));
        AirHost.settle();
        assertEquals("a1", server.requests.get(0).headers.getFirst("AppId"));
        assertEquals("c2", server.requests.get(0).headers.getFirst("channelCode"));
    }
}
