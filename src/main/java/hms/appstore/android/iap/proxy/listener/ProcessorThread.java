/*
 * Worker that runs the blocking purchase dialogue of the current PurchaseFlow and passes its
 * record back to the waiting sendRequest call through the shared SynchronousQueue. It must start
 * after sendRequest has set currentFlow, because run reads that static field.
 */
package hms.appstore.android.iap.proxy.listener;

import hms.appstore.android.iap.proxy.protocol.DirectDebitRecord;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRequest;
import hms.appstore.android.util.Log;

import java.util.concurrent.SynchronousQueue;

class ProcessorThread extends Thread {
    private static final String TAG = ProcessorThread.class.getCanonicalName();
    final SynchronousQueue queue;
    final DirectDebitRequest request;
    final InAppProxyServiceImpl service;
    
    ProcessorThread(InAppProxyServiceImpl service, SynchronousQueue queue, DirectDebitRequest request) {
        this.service = service;
        this.queue = queue;
        this.request = request;
    }

    @Override
    public void run() {
        DirectDebitRecord response = null;
        // Reads currentFlow as a static field, not as state of this service instance; purchase
        // returns only after the flow has ended.
        response = service.currentFlow.purchase(request);
        // put waits until sendRequest is blocked in take, so a fast result is not lost.
        try {
            queue.put(response);
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException while handing over the purchase result", e);
        }
    }
}
