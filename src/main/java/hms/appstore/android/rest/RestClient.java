/*
 * Sends HTTP requests and returns each response body as one string, with its lines joined and no
 * separators between them. The instance methods post, get and getHttp add the given path to a
 * configured host. They turn connect and unknown-host failures into ConnectionRefusedException and
 * any other IOException into RestException. post first turns a Request into JSON with Gson. The
 * static purchase methods take a full URL, let every exception pass through and parse the body
 * into an AuthResult; of these, only the POST one sets timeouts, headers from configuration and,
 * when a resource flag is on, a custom socket factory.
 */
package hms.appstore.android.rest;

import android.content.Context;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.iap.proxy.transport.AuthResult;
import hms.appstore.android.iap.proxy.transport.http.KeyStoreSocketFactory;
import hms.appstore.android.rest.request.Request;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.ProfileProperty;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.HttpsURLConnection;

/**
 * REST client to send and receive request and response.
 */

public class RestClient {

    /**
     * Both values are milliseconds: 25 seconds to connect and 120 seconds to wait on a read. Only
     * purchaseRequestPost applies them.
     */
    private static final int TCP_CONNECT_TIMEOUT = 25000;
    private static final int TCP_SOCKET_TIMEOUT = 120000;
    private static final String LOG_TAG = RestClient.class.getCanonicalName();
    /**
     * JSON format request and response.
     *
     * @param uri for the request.
     * @param req request object.
     * @return JSON format response.
     * @throws IOException
     */
	public String post(String uri, Request req) throws RestException, ConnectionRefusedException {
		try {
		// uri is appended to REST_HOST as it stands, with no separator added and no encoding.
		URL url = new URL(ProfileProperty.REST_HOST + uri); 
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
			
		conn.setRequestMethod("POST");
		conn.setRequestProperty("accept", "application/json");	
		conn.setRequestProperty("Content-Type", "application/json");	
		conn.setDoOutput(true);  
		// The connection is opened before the body is serialized, and getOutputStream then writes
		// over that same connection.
		conn.connect();  
		
	    String requestJson = encode(req);   
	    Log.i("RestClient", "Sending rest request[" + requestJson + "]");
	    DataOutputStream  output = new DataOutputStream (conn.getOutputStream());   
	    // DataOutputStream.writeBytes sends only the low eight bits of each char, so the JSON goes
	    // out as one byte per character.
	    output.writeBytes(requestJson);
	    output.flush();
	    output.close();
	    
	    // Reading the input stream completes the exchange. An error status makes getInputStream
	    // throw an IOException, which reaches the caller as RestException.
	    BufferedReader rd = new BufferedReader(
                new InputStreamReader(conn.getInputStream()));
        StringBuilder sb = new StringBuilder();
        String line;
        
        while ((line = rd.readLine()) != null) {
         sb.append(line);
        }
        
        if(conn != null){
    		conn.disconnect();
    	}
        Log.i("Rest Client :result",sb.toString());
		return sb.toString();
		} catch (ConnectException | UnknownHostException e) {
			throw new ConnectionRefusedException(e);
		} catch (IOException e) {
			throw new RestException(e);
		}
	}

	/**
	 * Get the resource.
	 * 
	 * @param uri for the resource
	 * @return the resource
	 * @throws IOException
	 */
	public String get(String uri) throws RestException, ConnectionRefusedException {
		try {
		Log.d("RestClient: GET","^^^^^^^^^^^^^^^^^^^^^^" + ProfileProperty.REST_HOST + uri);

		String end_url = ProfileProperty.REST_HOST + uri;
		// Only spaces are encoded. For example, a uri ending in "q=my app" becomes "q=my%20app",
		// and all other characters pass unchanged.
		end_url = end_url.replace(" ", "%20");

		URL url = new URL(end_url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.connect();
	    InputStream is = conn.getInputStream();
	    
	    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line;
	    
	    while ((line = rd.readLine()) != null) {
	      sb.append(line);
	    }
	    
	    return sb.toString();
		} catch (ConnectException | UnknownHostException e) {
			throw new ConnectionRefusedException(e);
		} catch (IOException e) {
			throw new RestException(e);
		}
	}
	
	
	/**
	 * Get the resource using HTTP host.
	 *
	 * @param uri for the resource
	 * @return the resource
	 * @throws IOException
	 */
	public String getHttp(String uri) throws RestException, ConnectionRefusedException {
		try {
		Log.d("RestClient: GET","^^^^^^^^^^^^^^^^^^^^^^" + ProfileProperty.REST_HOST + uri);

		String end_url = ProfileProperty.REST_HOST_HTTP + uri;
		end_url = end_url.replace(" ", "%20");

		URL url = new URL(end_url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");

		// Injected headers come from a comma-separated list of name:value pairs. For example,
		// "a:1,b:2" sets header a to 1 and header b to 2.
		if (Boolean.parseBoolean(ProfileProperty.TEST_MODE_ENABLE)) {
			//Auto login when in test-mode
			String[] tmHeaders = ProfileProperty.TEST_MODE_REST_CLIENT_HEADERS.split(",");
			for (String tmHeader : tmHeaders) {
				// A pair with no colon makes keyValue[1] throw ArrayIndexOutOfBoundsException. In
				// a value that holds a colon, only the text up to that colon is kept.
				String[] keyValue = tmHeader.split(":");
				conn.setRequestProperty(keyValue[0], keyValue[1]);
			}

			Log.d("AutoLogin ", "Auto login params injected");
		}

		conn.connect();
		InputStream is = conn.getInputStream();

		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line;

		while ((line = rd.readLine()) != null) {
			sb.append(line);
		}

		return sb.toString();
		} catch (ConnectException | UnknownHostException e) {
			throw new ConnectionRefusedException(e);
		} catch (IOException e) {
			throw new RestException(e);
		}
	}
	
	public static AuthResult purchaseRequestPost(String urlStr, String paramString, Context context) throws IOException,KeyStoreException, NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException  {
		Log.d(LOG_TAG,"Executing Post : "+urlStr);
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());		
		URL url = new URL(urlStr); 
		// The cast needs an https URL, because a plain http URL yields a connection that is not an
		// HttpsURLConnection and throws ClassCastException.
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		
		// The keystore is given to KeyStoreSocketFactory only when the inapp_request_secure_bypass
		// boolean resource is true. Otherwise the connection keeps its default HTTPS socket
		// factory.
		if (context.getResources().getBoolean(R.bool.inapp_request_secure_bypass)) {
			conn.setSSLSocketFactory(new KeyStoreSocketFactory(keyStore));
		}
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(TCP_CONNECT_TIMEOUT);
		conn.setReadTimeout(TCP_SOCKET_TIMEOUT);
		conn.setRequestProperty("Content-Type", ProfileProperty.IAP_MESSAGE_CONTENT_TYPE);
		conn.setRequestProperty("Accept", ProfileProperty.IAP_MESSAGE_ACCEPT_TYPE);
		conn.connect();
		
	    DataOutputStream  output = new DataOutputStream (conn.getOutputStream());   
	    // paramString is sent exactly as given, so the caller must already have formatted it to
	    // match the configured content type.
	    output.writeBytes(paramString);
	    output.flush();
	    output.close();
		InputStream is = conn.getInputStream();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = rd.readLine()) != null) {
	      sb.append(line);
	    }
		// The response body is returned with its lines joined and no breaks between
		// them.
		return AuthResult.fromResponseBody(sb.toString());
	}

	public static AuthResult purchaseRequestGet(String url) throws IOException  {
		Log.d(LOG_TAG,"Executing Get : "+url);
		// No timeouts are set here, so the connection uses the defaults of HttpURLConnection.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(); 
		conn.setRequestMethod("GET");
		conn.connect();		    
		InputStream is = conn.getInputStream();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line;  
		while ((line = rd.readLine()) != null) {
			sb.append(line);
		}
		return AuthResult.fromResponseBody(sb.toString());
	}
		
	private String encode(Request request){
		// Gson.toJson(Object) serializes by the argument's runtime class, so the fields of a
		// Request subclass are included. A new Gson is built on each call.
		Gson gson = new Gson();
		return gson.toJson(request);
	}
	
}
