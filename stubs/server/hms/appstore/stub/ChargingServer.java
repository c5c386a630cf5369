/*
 * Stand-in for the in-app purchase charging server (the billing service the app reaches at
 * ProfileProperty.IAP_SERVER_URL), written for this app: the real service can't be had. An https
 * server that reads the signed IapRequest (Base64 of the protobuf bytes), checks the merchant's
 * signature with the key of the request's application in stubs/data/iap.json (or the file named by
 * the system property iap.data) and answers an IapResponse signed with the server's key. It never
 * takes money: it answers unpaid unless code among the tests sets paid.
 */
package hms.appstore.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ExtensionRegistry;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import hms.iap.proto.Messages;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ChargingServer {

	public static final int PORT = 18443;

	/** Whether charges succeed; false on every start. Only tests set it. */
	public static volatile boolean paid;

	private static JsonObject data;
	private static HttpsServer server;

	/**
	 * Loads the data file anew, answers unpaid, and starts the server if it is not running. Its
	 * certificate is in the keystore named by the system property iap.keystore
	 * (target/iap-stub.jks, password "iapstub", made by the build).
	 */
	public static synchronized void start() throws Exception {
		try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("iap.data", "stubs/data/iap.json")),
				StandardCharsets.UTF_8)) {
			data = new JsonParser().parse(reader).getAsJsonObject();
		}
		paid = false;
		if (server != null) {
			return;
		}
		char[] password = "iapstub".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("iap.keystore", "target/iap-stub.jks"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/iap/charge", ChargingServer::charge);
		server.start();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Charging stand-in listening on https://localhost:" + PORT + "/iap/charge");
	}

	private static void charge(HttpExchange exchange) throws IOException {
		String answer;
		int status = 200;
		try {
			byte[] body = StoreServer.readAll(exchange.getRequestBody());
			ExtensionRegistry registry = ExtensionRegistry.newInstance();
			Messages.registerAllExtensions(registry);
			Messages.IapRequest request = Messages.IapRequest.parseFrom(
					Base64.getDecoder().decode(new String(body, StandardCharsets.ISO_8859_1).trim()), registry);
			answer = Base64.getEncoder().encodeToString(sign(respond(request)).toByteArray());
		} catch (Exception e) {
			answer = "Bad request: " + e;
			status = 400;
		}
		byte[] bytes = answer.getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The outcome of a charge: S1000 when paid, E1301 when not, E1401 for a bad signature. */
	private static Messages.IapResponse.Builder respond(Messages.IapRequest request) throws Exception {
		Messages.IapChargingRequest charge = request.getExtension(Messages.IapChargingRequest.extension);
		String code;
		String text;
		String detail;
		if (!signedByMerchant(request)) {
			code = "E1401";
			text = "Invalid request signature";
			detail = "The purchase request could not be verified.";
		} else if (paid) {
			code = "S1000";
			text = "Success";
			detail = String.format("You paid %s %s for %s with %s.", charge.getAmount(), charge.getCurrencyCode(),
					charge.getItemName(), charge.getPaymentInstrument());
		} else {
			code = "E1301";
			text = "Payment not completed";
			detail = String.format("Your payment of %s %s with %s was not completed: insufficient balance.",
					charge.getAmount(), charge.getCurrencyCode(), charge.getPaymentInstrument());
		}
		String transaction = UUID.randomUUID().toString();
		return Messages.IapResponse.newBuilder().setServiceType(Messages.ServiceType.IapDirectDebit)
				.setExternalTransactionId(request.getExternalTransactionId())
				.setTimeStamp(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()))
				.setStatusCode(code).setStatusDetail(detail).setDisplayableText(text)
				.setExtension(Messages.IapChargingResponse.extension, Messages.IapChargingResponse.newBuilder()
						.setInternalTransactionId(transaction).setReferenceId("REF-" + transaction.substring(0, 8)).build());
	}

	/** SHA256withRSA over the message with its signature cleared, by the application's key. */
	private static boolean signedByMerchant(Messages.IapRequest request) throws Exception {
		for (JsonElement app : data.getAsJsonArray("applications")) {
			JsonObject a = app.getAsJsonObject();
			if (a.get("applicationId").getAsString().equals(request.getApplicationId()) && request.hasSignature()) {
				Signature verifier = Signature.getInstance("SHA256withRSA");
				verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
						new X509EncodedKeySpec(Base64.getDecoder().decode(a.get("publicKey").getAsString()))));
				verifier.update(request.toBuilder().clearSignature().build().toByteArray());
				return verifier.verify(Base64.getDecoder().decode(request.getSignature()));
			}
		}
		return false;
	}

	private static Messages.IapResponse sign(Messages.IapResponse.Builder response) throws Exception {
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(data.get("serverPrivateKey").getAsString()))));
		signer.update(response.build().toByteArray());
		return response.setSignature(Base64.getEncoder().encodeToString(signer.sign())).build();
	}
}
