/*
 * Checks the response envelope rule of DataParser and DataListParser through RxHttp, using an
 * in-process HTTP server. Each path answers with fixed JSON. With code 0, data becomes the parsed
 * object or list; with any other code the call fails and the error message carries the server's
 * msg. A new server is started before each test and stopped after it.
 */
package com.eb.lmh.network;

import com.eb.lmh.bean.FindLiveBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The envelope rule of DataParser / DataListParser, through RxHttp against a local server. */
@RunWith(RobolectricTestRunner.class)
public class DataParserTest {

    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port. A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/ok", "{\"code\":0,\"msg\":\"\",\"data\":{\"title\":\"直播一\"}}");
        answer("/list", "{\"code\":0,\"msg\":\"\",\"data\":[{\"title\":\"a\"},{\"title\":\"b\"}]}");
        answer("/refused", "{\"code\":500,\"msg\":\"活动已结束\",\"data\":null}");
        server.start();
        // The base URL is built from the port actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(String path, String body) {
        server.createContext(path, ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // The length is in UTF-8 bytes, not characters, so the Chinese texts are sent whole.
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void codeZeroGivesTheData() {
        // With code 0 the parser returns the data object itself, so title comes straight from
        // {"title":"直播一"}.
        FindLiveBean bean = RxHttp.get(base + "/ok").asDataParser(FindLiveBean.class).blockingFirst();
        assertEquals("直播一", bean.title);
        // The list parser turns the data array into two beans in order, so index 1 is "b".
        List<FindLiveBean> list = RxHttp.postForm(base + "/list").add("page", 1)
                .asDataListParser(FindLiveBean.class).blockingFirst();
        assertEquals(2, list.size());
        assertEquals("b", list.get(1).title);
    }

    @Test
    public void otherCodesFailWithTheServersMessage() {
        try {
            RxHttp.get(base + "/refused").asDataParser(FindLiveBean.class).blockingFirst();
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            // blockingFirst may throw the error itself or wrap it in a RuntimeException, so
            // whichever of the two holds the message is checked.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            // Code 500 fails the call, and its message includes the server's msg "活动已结束".
            assertTrue(cause.toString(), cause.getMessage().contains("活动已结束"));
        }
        try {
            // The list parser follows the same rule for a non-zero code.
            RxHttp.get(base + "/refused").asDataListParser(FindLiveBean.class).blockingFirst();
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            assertTrue(cause.getMessage().contains("活动已结束"));
        }
    }
}
