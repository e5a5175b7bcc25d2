/*
 * Checks UrlHit.urlHit against a local HTTP server: it should give the trimmed body on a 200, and
 * an empty string on a 404, once the server is stopped, and for a string that is not a URL.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlHitTest {

	@Test
	public void returnsTheTrimmedBodyOrNothingWhenTheRequestFails() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "  charged \n".getBytes();
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertEquals("charged", new UrlHit().urlHit(base + "/ok"));
			assertEquals("", new UrlHit().urlHit(base + "/missing"));
		} finally {
			server.stop(0);
		}
		// Once the server has stopped, the connection fails, so even /ok gives the empty string.
		assertEquals("", new UrlHit().urlHit(base + "/ok"));
		assertEquals("", new UrlHit().urlHit("nonsense"));
	}
}
