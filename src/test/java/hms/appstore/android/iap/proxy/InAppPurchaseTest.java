/*
 * Drives a merchant's in-app purchase through the InAppListener service's binder. Each request is
 * parcelled by hand and sent from a client thread, where transact blocks until the flow ends,
 * while the test thread builds each screen the flow starts and clicks through it. Before each test
 * the store and charging servers start and the service is created and bound; after each, it is
 * unbound, any still-blocked client threads are interrupted and the session is cleared. The reply
 * is read into a list of record fields and checked by status code, detail text and the done
 * screen's text and colour.
 */
package hms.appstore.android.iap.proxy;

import static hms.appstore.android.TestSupport.waitFor;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hms.appstore.android.R;
import hms.appstore.android.TestSupport;
import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.activity.user.SignInActivityTest;
import hms.appstore.android.iap.proxy.listener.InAppListener;
import hms.appstore.android.iap.proxy.ui.InAppConfirmActivity;
import hms.appstore.android.iap.proxy.ui.InAppDoneActivity;
import hms.appstore.android.iap.proxy.ui.InAppPaymentListActivity;
import hms.appstore.android.util.SessionKeys;
import hms.appstore.stub.ChargingServer;

/**
 * A merchant app's in-app purchase through the bound service: its binder call blocks on a client
 * thread while the test answers the screens the flow opens.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

	/** The merchant app's signing key (PKCS#8); its public half is APP_003's in stubs/data/iap.json. */
	private static final String MERCHANT_KEY =
			"MIICcYMUEXHXOnajlajT4m8ENIQDIUMIAqZraxNpHsMQEbUXTA7jOPiwAFiUVJrfgEzDnHct6lzY35feM+FBQZKqt5"
			+ "PpBfbOoHXwS044t7Gl+L1WN6l5v3ua0j+21W0kkK1SL2/P1YVQNujuU6eLXIeTGCCtGK7gmQkyU8F2t1OeVKfm0uqf"
			+ "CjIFuHZnDsq2jspvYSkNITb29ia8ELKE8bNJunwNKbAOETHGeIXKcH0RfNAFQT+gprbG9aaj+JEQOJ4jH+DQqs7G5q"
			+ "G6d/KmzvcfFxC/DCSLzUjMPN4WK3ecObW/YOWTFnelzTpNaVmwoDqceumS+ed0NzMmAfhhz6i5t0VURvYnkVBxHczc"
			+ "eg25CgitqqFJEIRH81oNZzy1n2OglyG4UG7yFUoY9BUDHWOpIVZCDvKPDyu2En2BiJnpS2RaILP8DP3HaowHvt7qrf"
			+ "3vLE0w9WPYh2fJR5BblRk2o4e4cP/q1niJE5c2LauFTMQYaibeEB+XDLg7JRPSqEB5qooMgl308UHxg6YAPPw5X4fM"
			+ "qlKFWomobgeqqNF309Tiws+AlhbOwdl1fRCDkG3uZwEAo82iolhS8+nzY+wpPI2+UL44Wp8YjRS1wQ3ydMvmYwOE0a"
			+ "REPaeTWphbCjv+dIimA1ddFWynWKyc17L6qT2lbBEDNSvdGwKJWIrTpIUVQOwiwL09scvZJdwIqMjKW69CaJtUUGLc"
			+ "xtnjhTtWKZCQIefbiqM7m41OPonN6N7LgE50yntMZGG2mtgRw2F1uzE9KsZr9EHAEZpMfw1SqKTrkNh/uR97vi4V6Y"
			+ "7M2ZDdXf1GJCplcvOrSj4ZSi/fuiRTQJLi1q7d";
	/**
	 * The same action builds the service, binds it and unbinds it.
	 */
	private static final Intent BIND = new Intent("hms.intent.action.bindInAppProxyService");
	// reply record fields: version, type, transaction, time stamp, status, text, detail, (extras), internal id, reference
	private static final int STATUS = 4, DETAIL = 6, INTERNAL_ID = 7;

	/**
	 * A cached pool gives each request its own thread, so a second request can run while the first
	 * still blocks.
	 */
	private final ExecutorService client = Executors.newCachedThreadPool();
	private InAppListener service;
	private IBinder binder;

	@Before
	public void bind() throws Exception {
		TestSupport.startStore();
		ChargingServer.start();
		service = Robolectric.buildService(InAppListener.class, BIND).create().get();
		// send uses this field, so rebinding in a test replaces the binder every later send goes
		// through.
		binder = service.onBind(BIND);
	}

	@After
	public void unbind() {
		service.onUnbind(BIND);
		// Interrupts client threads whose calls are still blocked, as happens when a test fails
		// before its flow ends.
		client.shutdownNow();
		SignInActivity.session.clear();
	}

	/** sendRequest parcelled as the merchant's SDK does; answers the reply's record fields. */
	private List<String> send(String merchant) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// The service's stub checks this token first, so it must be the interface descriptor.
		data.writeInterfaceToken("hms.appstore.android.iap.proxy.protocol.IInAppProxyService");
		// A 1 marks a non-null request object, followed by its fields in the order the service
		// reads them.
		data.writeInt(1);
		for (String field : new String[] { "1.0", "DIRECT_DEBIT", merchant, "Math Tutor", "LKR", "TX-1", "25.00" }) {
			data.writeString(field);
		}
		// One extra: the count, then its key and value.
		data.writeInt(1);
		data.writeString("level");
		data.writeString("3");
		for (String field : new String[] { "LKR", "Gold coins", "100 gold coins", "APP_003", "Math Tutor",
				"2024-07-01T10:00:00.000+0530", MERCHANT_KEY }) {
			data.writeString(field);
		}
		// FIRST_CALL_TRANSACTION selects sendRequest; the call returns only when the purchase flow
		// has ended.
		binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
		// Rethrows any exception the service wrote into the reply.
		reply.readException();
		// A 1 marks a non-null reply record.
		assertEquals(1, reply.readInt());
		List<String> record = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			record.add(reply.readString());
		}
		// The reply must carry no extras; the internal id and reference follow, making nine fields
		// in all.
		assertEquals(0, reply.readInt());
		record.add(reply.readString());
		record.add(reply.readString());
		return record;
	}

	/** A request on the client's thread; its call ends when the flow does. */
	private Future<List<String>> purchase(String merchant) {
		// Sent off the test thread because the call blocks while the screens still need clicks
		// from the test thread.
		return client.submit(() -> send(merchant));
	}

	/**
	 * Sends a request and confirms it; the returned future is still pending, since the flow goes
	 * on to sign-in or payment.
	 */
	private Future<List<String>> confirmedPurchase(String merchant) {
		Future<List<String>> reply = purchase(merchant);
		next(InAppConfirmActivity.class).findViewById(R.id.bt_inapp_confirm_ok).performClick();
		return reply;
	}

	/** The next screen the flow starts, shown. */
	private static <T extends Activity> T next(Class<T> screen) {
		// The started intent must name the expected screen; the screen is then built from that
		// intent and taken through setup so its views exist.
		Intent started = SignInActivityTest.started();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static TextView doneText() {
		return next(InAppDoneActivity.class).findViewById(R.id.tv_inapp_done_text);
	}

	private static int errorColor() {
		// The done screen shows failures in this colour, so paid and unpaid results are told apart
		// by comparing against it.
		return RuntimeEnvironment.getApplication().getResources().getColor(R.color.error_text_color);
	}

	@Test
	public void aPurchaseWithMPaisaAsksForThePinAndIsUnpaidByDefault() throws Exception {
		TestSupport.signInAs("kamal");
		Future<List<String>> reply = purchase("MERCHANT_001");
		InAppConfirmActivity confirm = next(InAppConfirmActivity.class);
		assertEquals("Press Continue to confirm the purchase of TX-1 from Math Tutor for 25.00 LKR",
				((TextView) confirm.findViewById(R.id.tv_inapp_confirm_text)).getText().toString());
		confirm.findViewById(R.id.bt_inapp_confirm_ok).performClick();

		InAppPaymentListActivity list = next(InAppPaymentListActivity.class);
		RadioGroup instruments = list.findViewById(R.id.rg_inapp_paymentlist);
		// Two instruments; choosing the first shows the PIN field.
		assertEquals(2, instruments.getChildCount());
		instruments.getChildAt(0).performClick();
		EditText pin = list.findViewById(R.id.et_inapp_paymentlist_pin);
		assertEquals(View.VISIBLE, pin.getVisibility());
		list.findViewById(R.id.bt_inapp_payment_ok).performClick();
		// Continuing with an empty PIN keeps the list open and charges nothing.
		assertFalse("no PIN, no charge", list.isFinishing());
		pin.setText("1234");
		list.findViewById(R.id.bt_inapp_payment_ok).performClick();

		// Waits up to 30 seconds for the blocked call; the first three fields echo the request's
		// version, type and transaction.
		List<String> record = reply.get(30, SECONDS);
		assertEquals(Arrays.asList("1.0", "DIRECT_DEBIT", "TX-1"), record.subList(0, 3));
		// E1301 marks an unpaid charge, and its detail is also the done screen's text.
		assertEquals("E1301", record.get(STATUS));
		assertEquals("Your payment of 25.00 LKR with M-PAiSA was not completed: insufficient balance.", record.get(DETAIL));
		TextView done = doneText();
		assertEquals(record.get(DETAIL), done.getText().toString());
		assertEquals(errorColor(), done.getCurrentTextColor());
	}

	@Test
	public void aPurchaseTheBillingServiceTakesIsPaid() throws Exception {
		// Setting paid makes the charging server accept the charge.
		ChargingServer.paid = true;
		TestSupport.signInAs("kamal");
		Future<List<String>> reply = confirmedPurchase("MERCHANT_001");
		InAppPaymentListActivity list = next(InAppPaymentListActivity.class);
		((RadioGroup) list.findViewById(R.id.rg_inapp_paymentlist)).getChildAt(1).performClick();
		// The second instrument needs no PIN, so the field is hidden.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.et_inapp_paymentlist_pin).getVisibility());
		list.findViewById(R.id.bt_inapp_payment_ok).performClick();

		List<String> record = reply.get(30, SECONDS);
		assertEquals("S1000", record.get(STATUS));
		assertEquals("You paid 25.00 LKR for Gold coins with Mobile Account.", record.get(DETAIL));
		// The reference is "REF-" plus the first 8 characters of the internal id: an id starting
		// abcd1234 gives a reference starting REF-abcd1234.
		assertTrue(record.get(INTERNAL_ID + 1).startsWith("REF-" + record.get(INTERNAL_ID).substring(0, 8)));
		TextView done = doneText();
		assertEquals(record.get(DETAIL), done.getText().toString());
		assertNotEquals(errorColor(), done.getCurrentTextColor());
	}

	@Test
	public void whileOneRequestRunsAnotherIsBusyAndCancelAtConfirmEndsIt() throws Exception {
		TestSupport.signInAs("kamal");
		Future<List<String>> reply = purchase("MERCHANT_001");
		InAppConfirmActivity confirm = next(InAppConfirmActivity.class);
		// While the first request waits at the confirm screen, a second one sent from the test
		// thread returns at once with E1607.
		assertEquals("E1607", send("MERCHANT_001").get(STATUS));
		// a client that binds anew meanwhile finds the service busy as well
		binder = service.onBind(BIND);
		assertEquals("E1607", purchase("MERCHANT_001").get(10, SECONDS).get(STATUS));
		// Cancelling at confirm ends the first request with E1601 and starts no further screen.
		confirm.findViewById(R.id.bt_inapp_confirm_cancel).performClick();
		assertEquals("E1601", reply.get(10, SECONDS).get(STATUS));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void withoutASessionSignInOpensForThePurchaseAndHandsTheSessionBack() throws Exception {
		// No user is signed in here, so the confirmed flow opens sign-in marked with the
		// signInForInapp extra.
		Future<List<String>> reply = confirmedPurchase("MERCHANT_001");
		SignInActivity signIn = next(SignInActivity.class);
		assertTrue(signIn.getIntent().hasExtra("signInForInapp"));
		// Backing out of sign-in cancels the purchase with E1601.
		signIn.onBackPressed();
		assertEquals("E1601", reply.get(10, SECONDS).get(STATUS));

		reply = confirmedPurchase("MERCHANT_001");
		// Signing in continues to the payment list and leaves a session id in the shared session.
		SignInActivityTest.signIn(next(SignInActivity.class), "kamal", "kamal123");
		InAppPaymentListActivity list = next(InAppPaymentListActivity.class);
		assertEquals(2, ((RadioGroup) list.findViewById(R.id.rg_inapp_paymentlist)).getChildCount());
		assertTrue(SignInActivity.session.containsKey(SessionKeys.SESSION_ID.name()));
		// Backing out of the payment list also cancels with E1601.
		list.onBackPressed();
		assertEquals("E1601", reply.get(10, SECONDS).get(STATUS));
	}

	@Test
	public void noInstrumentsOrAMerchantNotActiveEndAtTheDoneScreen() throws Exception {
		// This user has no payment instruments, so the flow ends with E1604 and goes straight to
		// the done screen.
		TestSupport.signInAs("nimal");
		assertEquals("E1604", confirmedPurchase("MERCHANT_001").get(10, SECONDS).get(STATUS));
		assertEquals("You have no payment instrument to pay with.", doneText().getText().toString());
		TestSupport.signInAs("kamal");
		// MERCHANT_002 is not active for payments, so the flow ends with E1605.
		assertEquals("E1605", confirmedPurchase("MERCHANT_002").get(10, SECONDS).get(STATUS));
		assertEquals("Payments are not active for this application.", doneText().getText().toString());
	}
}
