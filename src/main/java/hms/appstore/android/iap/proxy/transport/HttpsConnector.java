package hms.appstore.android.iap.proxy.transport;

/**
 * HTTPS connection owner that a TrustAllManager is created for; it carries no state of its own.
 */
public class HttpsConnector
{
}
