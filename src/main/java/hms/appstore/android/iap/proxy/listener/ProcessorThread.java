package hms.appstore.android.iap.proxy.listener;

import hms.appstore.android.iap.proxy.protocol.DirectDebitRecord;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRequest;

import java.util.concurrent.SynchronousQueue;

/**
 * Runs the blocking purchase off the binder thread and hands the result back through the queue.
 */
class ProcessorThread extends Thread {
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
        response = service.purchaseFlow.purchase(request);
        // add on a SynchronousQueue succeeds only while sendRequest is blocked in take. Otherwise
        // it throws IllegalStateException.
        queue.add(response);
    }
}
