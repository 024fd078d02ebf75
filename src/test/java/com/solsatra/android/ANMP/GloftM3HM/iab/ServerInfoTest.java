/*
 * Tests that ServerInfo turns a store XML document into a catalogue of items, orders, billing
 * settings and debug data. It also tests that a server-response callback discards an answer it
 * cannot verify, and that IABRequestHandler performs real HTTP requests. Most tests parse the
 * shared XML fixture into a fresh ServerInfo through read, so no test depends on another's state.
 * The request test starts a JDK HttpServer on a free loopback port and always stops it in a
 * finally block.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class ServerInfoTest {
	/**
	 * Three items, two of them in category coins; gold has a price option and two data chunks,
	 * order A1 points at gold and carries a state field of 1, and one debug entry holds the text
	 * first.
	 */
	private static final String XML = "<store method='card' url='http://127.0.0.1/buy?portal=x'>"
			+ "<item id='gold' category='coins'><option name='price' value='0.99'/><data>ab</data><data>cd</data></item>"
			+ "<item id='silver' category='coins'><option name='price' value='0.49'/></item>"
			+ "<item id='sword' category='tools'/>"
			+ "<order id='A1' item='gold'><field name='state' value='1'/></order>"
			+ "<debug id='d1'>first</debug></store>";

	/**
	 * Parses from an in-memory reader, so no file or network is involved.
	 */
	private static ServerInfo read(String xml) {
		ServerInfo info = new ServerInfo();
		info.parseFinalServer(new InputSource(new StringReader(xml)));
		return info;
	}

	@Test
	public void catalogueAnswersCountsOptionsAndOrders() {
		ServerInfo info = read(XML);

		assertEquals(3, info.getItemCount());
		assertEquals(2, info.getItemCount("coins"));
		assertEquals("0.99", info.getProduct("gold").getOption("price"));
		assertEquals("1", info.getOrderField("A1", "state"));
		assertEquals("A1", info.getOrderId("gold"));
		assertNull(info.getOrderId("sword"));
		assertEquals("card", info.getBillingMethod());
		assertEquals("http://127.0.0.1/buy?portal=x", info.getBillingOptions().getCustomUrl());
		// Item index 0 of coins is gold, and its data chunks are joined in document order: "ab"
		// plus "cd" gives "abcd", while chunk index 1 alone is "cd".
		assertArrayEquals("abcd".getBytes(), info.getItemData("coins", 0));
		assertArrayEquals("cd".getBytes(), info.getItemDataChunk("coins", "gold", 1));
		assertArrayEquals("first".getBytes(), info.getFirstDebugData());
		assertNull(info.getProductId());
		// There is no product id until an order is selected; selecting order A1 yields the item
		// that order references.
		info.selectItem("A1");
		assertEquals("gold", info.getProductId());

		// A document that cannot be read leaves an empty catalogue.
		info.parseFinalServer(new InputSource(new StringReader("<store>")));
		// Parsing a truncated document replaces the earlier catalogue instead of keeping it, so
		// both items and orders disappear.
		assertEquals(0, info.getItemCount());
		assertNull(info.getOrderField("A1", "state"));
	}

	@Test
	public void billingCatalogGroupsByCategoryAndFindsById() {
		BillingCatalog catalog = read(XML).catalog;

		ArrayList coins = catalog.getItemsByCategory("coins");
		assertEquals(2, coins.size());
		assertEquals("gold", ((Product) coins.get(0)).getId());
		// An empty category returns every item, while an unknown one returns null rather than an
		// empty list.
		assertEquals(3, catalog.getItemsByCategory("").size());
		assertNull(catalog.getItemsByCategory("food"));
		// The category lists hold the same Product instances that the id lookup returns, not
		// copies.
		assertSame(catalog.getItem("sword"), catalog.getItemsByCategory("tools").get(0));
		assertNull(catalog.getItem("shield"));
	}

	@Test
	public void unverifiedServerAnswerIsNotRead() {
		final ArrayList<Bundle> results = new ArrayList<Bundle>();
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onResult(Bundle bundle) {
				results.add(bundle);
			}
		};
		ServerInfo info = new ServerInfo();
		// A pending request is planted so the test can see that the callback clears it.
		info.pendingRequest = new RequestTask(IABRequestHandler.getInstance(), null);
		Bundle response = new Bundle();
		// This bundle has the shape performRequest produces, as the last test shows: a5 is 1 on
		// success, a4 holds the body, and a7 holds the headers as JSON.
		response.putInt("a5", 1);
		response.putString("a4", XML);
		response.putString("a7", "{\"X-InApp-Hash\":\"h\"}");

		// The engine, which checks the answer, is absent here.
		new ServerResponseCallback(info, "n", callback).onResult(response);
		// Because the answer is not verified, no items are read, the pending request is dropped,
		// and the caller is told exactly once, with null.
		assertEquals(0, info.getItemCount());
		assertNull(info.pendingRequest);
		assertEquals(1, results.size());
		assertNull(results.get(0));
	}

	@Test
	public void requestAnswersBodyStatusAndHeaders() throws Exception {
		// Port 0 picks a free port. The handler echoes the request body upper-cased, adds a hash
		// header, and answers 200 only for /ok.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = new String(exchange.getRequestBody().readAllBytes()).toUpperCase().getBytes();
			exchange.getResponseHeaders().add("X-InApp-Hash", "h1");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			Bundle request = new Bundle();
			request.putString("url", base + "/ok");
			request.putString("data", "nonce");
			Bundle ok = IABRequestHandler.getInstance().performRequest(request);
			// a5 is 1 for a 200 answer; a6 carries the HTTP status.
			assertEquals(1, ok.getInt("a5"));
			assertEquals(200, ok.getInt("a6"));
			assertEquals("NONCE", ok.getString("a4"));
			// The JDK's test server sends header names in this case.
			assertEquals("h1", new JSONObject(ok.getString("a7")).getString("X-inapp-hash"));

			// The same request bundle is reused with only the URL changed, so the posted data
			// stays "nonce".
			request.putString("url", base + "/missing");
			Bundle missing = IABRequestHandler.getInstance().performRequest(request);
			// A 404 clears a5 but still reports the status in a6.
			assertEquals(0, missing.getInt("a5"));
			assertEquals(404, missing.getInt("a6"));

			// A missing URL yields status -1 instead of an exception.
			request.putString("url", null);
			assertEquals(-1, IABRequestHandler.getInstance().performRequest(request).getInt("a6"));
		} finally {
			server.stop(0);
		}
	}
}
