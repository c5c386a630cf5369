package hms.appstore.android.rest.request;

/**
 * Generic superclass for request types.
 * 
 * <p>Requests are used while invoking the REST service.
 */
public class Request {

    /**
     * <p>Default constructor of {@code Request}
     */
    public Request() {
	}
}
