/*
 * Runs the service against a local server and checks what it publishes for each request. setUp
 * subscribes a collector to the helper's publisher before any test sends anything. tearDown
 * removes it before closing the host, so replies from one test never reach the next. Tests send
 * through DordalinServiceHelper, let the host settle, pick the reply by request id, and read the
 * server's request log to see the order of calls.
 */
package com.dordalin.android.lib.nutritionapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.response.ErrorResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinServer;

/**
 * The envelope of every request: a product fetched by barcode from a screen through
 * DordalinServiceHelper, and what the service does with a refused session or signature, a
 * server that is not there, and field errors.
 */
@RunWith(RobolectricTestRunner.class)
public class DordalinServiceTest {

	private static final String HONEY_OAT_CRUNCH_UPC = "071400100003";
	private static final String PRODUCT_VIEW = "fdct/product/view/product/";
	private static final String LOGIN = "fdct/login/auth/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppHost host;
	/**
	 * A copy-on-write list can be iterated in reply() while the publisher adds to it.
	 */
	private final List<ServiceResponse> replies = new CopyOnWriteArrayList<>();
	/**
	 * unsubscribe needs the same instance, hence a field rather than a fresh lambda.
	 */
	private final ServiceSubscriber subscriber = replies::add;

	@Before
	public void setUp() {
		host = AppHost.start();
		DordalinServiceHelper.getInstance().publisher().subscribe(subscriber);
	}

	@After
	public void tearDown() {
		DordalinServiceHelper.getInstance().publisher().unsubscribe(subscriber);
		host.close();
	}

	/** Asks for the product with this barcode from the screen on top, as the scanner does; the published reply. */
	private ServiceResponse fetchByBarcode(String upc) {
		// The cast needs the current screen to be a DordalinActivity.
		return reply(DordalinServiceHelper.getInstance().getProductByUPC((DordalinActivity) host.current(), upc, null, "scan", null));
	}

	/** The reply published for the request, once the service has run. */
	private ServiceResponse reply(Integer requestId) {
		// Only replies already collected when settle returns are searched. If none carries this
		// id, the test fails, naming the id.
		host.settle();
		for (ServiceResponse reply : replies) {
			if (requestId.equals(reply.getRequestId())) {
				return reply;
			}
		}
		throw new AssertionError("no reply to request " + requestId);
	}

	/** The log-ins and product views the server answered since the given count of requests. */
	private static List<String> loginsAndViews(StandinServer server, int since) {
		// Each entry reads as path then status, for example "fdct/login/auth/ 200"; other requests
		// are dropped.
		List<String> requests = server.getRequests();
		List<String> out = new ArrayList<>();
		for (String request : requests.subList(since, requests.size())) {
			if (request.startsWith(LOGIN) || request.startsWith(PRODUCT_VIEW)) {
				out.add(request);
			}
		}
		return out;
	}

	@Test
	public void aForgottenSessionLogsInOnceMoreAndTheRequestIsSentAgain() {
		StartSteps.returningUser(host, "sam@example.com", "secret1");
		String userId = CredentialsStore.getSessionUserId();
		// Counting the requests here skips those made while logging in during setup.
		int since = host.server().getRequests().size();
		// the server no longer knows the session the app holds
		CredentialsStore.setSessionDetails("forgotten-session", userId, 3600, CredentialsStore.getSessionServerDeltaSeconds());

		ServiceResponse reply = fetchByBarcode(HONEY_OAT_CRUNCH_UPC);

		assertTrue(reply.isSuccess());
		assertEquals(RequestType.eGetProductByUPC, reply.getRequestType());
		assertEquals("Honey Oat Crunch", ((Product) reply.getData()).getProductName());
		// A 401 on the view leads to a fresh log-in and one resend that succeeds. Only the first
		// three matching requests are compared.
		assertEquals(Arrays.asList(PRODUCT_VIEW + " 401", LOGIN + " 200", PRODUCT_VIEW + " 200"),
				loginsAndViews(host.server(), since).subList(0, 3));
	}

	@Test
	public void aSignatureRefusedAgainAfterTheNewLoginGoesBackToTheScreen() throws Exception {
		StartSteps.returningUser(host, "sam@example.com", "secret1");
		// a server that shares no secret with the app: the log-in works, no signature does
		StandinServer stranger = StandinServer.start(0, "not the app's secret", new File(folder.getRoot(), "state.json"));
		try {
			CredentialsStore.setExperimentalHostname(stranger.getBaseUrl());
			CredentialsStore.setAuthGuest();

			ServiceResponse reply = fetchByBarcode(HONEY_OAT_CRUNCH_UPC);

			assertEquals(Integer.valueOf(401), reply.getResultCode());
			assertEquals("invalid-signature", reply.getResultReason());
			// After the new log-in, the resend is refused again, and that second 401 with its
			// reason is what the screen receives.
			assertEquals(Arrays.asList(PRODUCT_VIEW + " 401", LOGIN + " 200", PRODUCT_VIEW + " 401"),
					loginsAndViews(stranger, 0).subList(0, 3));
		} finally {
			stranger.stop();
		}
	}

	@Test
	public void aServerThatIsNotThereGivesTheSocketErrorCode() throws Exception {
		StartSteps.returningUser(host, "sam@example.com", "secret1");
		int port;
		// The socket takes a free port and is closed at once, so nothing listens there and the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		CredentialsStore.setExperimentalHostname("http://127.0.0.1:" + port + "/");

		ServiceResponse reply = fetchByBarcode(HONEY_OAT_CRUNCH_UPC);

		// With no HTTP answer, httpCode is 0, and the failure shows only in the result code.
		assertEquals(Integer.valueOf(0), reply.getHttpCode());
		assertEquals(Integer.valueOf(ErrorResponse.ERROR_SOCKET_EXCEPTION), reply.getResultCode());
	}

	@Test
	public void aSignUpWithABadEmailGetsAnErrorNamingTheField() {
		StartSteps.toLoginMenu(host);

		// The address has no @, so the server answers 400, and its first field error names
		// username.
		ServiceResponse reply = reply(DordalinServiceHelper.getInstance().signup((DordalinActivity) host.current(), "sam.example.com", "secret1", null));

		assertEquals(Integer.valueOf(400), reply.getResultCode());
		assertEquals("username", reply.getErrors().getErrorList().get(0).getExtra());
	}
}
