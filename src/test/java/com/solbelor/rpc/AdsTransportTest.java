/*
 * Checks that AdsTransport turns failures on the wire into RpcException, with getMoreGamesPackage
 * as the call under test. One test answers every request with HTTP 500 from its own server on the
 * ad server's port, and the other serves an HTML page where JSON is expected.
 */
package com.solbelor.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solbelor.TestEnv;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.exception.RpcException;
import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rpc client's failures: whatever goes wrong on the wire is an RpcException. */
@RunWith(RobolectricTestRunner.class)
public class AdsTransportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void serverErrorIsRpcException() throws Exception {
        // The shared ad server is stopped first so that this failing server can bind the same
        // address and port.
        AdServer.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", AdServer.PORT), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            AdsTransport.INSTANCE.getMoreGamesPackage("id", "English", "US", 35, "com.solbelor.df");
            fail("a 500 was accepted");
        } catch (RpcException e) {
            // The exception message must name the status code, and it also serves as the
            // assertion's failure text.
            assertTrue(e.getMessage(), e.getMessage().contains("500"));
        } finally {
            // Frees the port even when an assertion fails, so that later tests can start a server
            // on it.
            failing.stop(0);
        }
    }

    @Test
    public void nonJsonAnswerIsRpcException() throws Exception {
        File data = TestEnv.serve(tmp.newFolder());
        // The server answers this rpc method from the file named after it plus .json, which here
        // holds an HTML page.
        TestEnv.put(data, "getMoreGamesPackage.json", "<html>maintenance</html>");
        try {
            AdsTransport.INSTANCE.getMoreGamesPackage("id", "English", "US", 35, "com.solbelor.df");
            fail("a non-JSON answer was accepted");
        } catch (RpcException e) {
            // The cause must be exactly JSONException and not a subclass, because the classes are
            // compared for equality.
            assertEquals(org.json.JSONException.class, e.getCause().getClass());
        }
    }
}
