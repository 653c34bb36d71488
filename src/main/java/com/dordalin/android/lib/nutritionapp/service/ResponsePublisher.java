/*
 * Fans each ServiceResponse out to a list of ServiceSubscriber callbacks. Clients register through
 * the ResponseSubscriber handle, which forwards subscribe and unsubscribe to this publisher but
 * has no publish method, so only code holding the publisher itself can deliver responses.
 */
package com.dordalin.android.lib.nutritionapp.service;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the subscribers and hands every service response to all of them, in subscription order.
 * A subscriber may subscribe or unsubscribe during publish: each publish walks a snapshot.
 */
public class ResponsePublisher {
    private static final String TAG = "ResponsePublisher";
    /**
     * Copy-on-write, so publish can iterate while a callback or another thread changes the list
     * without a ConcurrentModificationException.
     */
    CopyOnWriteArrayList<ServiceSubscriber> mList;
    ResponseSubscriber mSubscriber;

    public ResponsePublisher() {
        mList = new CopyOnWriteArrayList<ServiceSubscriber>();
        mSubscriber = new ResponseSubscriber(this);
    }

    public void subscribe(ServiceSubscriber subscriber) {
        // Duplicates are refused, so a subscriber registered twice still gets one callback per
        // response.
        if (!mList.contains(subscriber)) {
            mList.add(subscriber);
            DordalinApp.verboseLog(TAG, "Subscriber added");
        } else {
            DordalinApp.verboseLog(TAG, "Subscriber not added.");
        }
    }

    public void unsubscribe(ServiceSubscriber subscriber) {
        if (!mList.remove(subscriber)) {
            DordalinApp.verboseLog(TAG, "error removing subscriber");
        } else {
            DordalinApp.verboseLog(TAG, "Subscriber removed");
        }
    }

    public void publish(ServiceResponse response) {
        Iterator<ServiceSubscriber> itr = mList.iterator();
        while (itr.hasNext()) {
            // Each callback gets its own try, so one subscriber throwing does not stop the rest
            // from receiving the response.
            try {
                DordalinApp.verboseLog(TAG, String.format("publish: %s", response.toString()));
                itr.next().serviceCallback(response);
            } catch (Exception e) {

            }
        }
    }

    public ResponseSubscriber getSubscriber() {
        return mSubscriber;
    }

    public class ResponseSubscriber {
        private ResponsePublisher mPublisher;

        public ResponseSubscriber(ResponsePublisher publisher) {
            mPublisher = publisher;
        }

        public void subscribe(ServiceSubscriber subscriber) {
            mPublisher.subscribe(subscriber);
        }

        public void unsubscribe(ServiceSubscriber subscriber) {
            mPublisher.unsubscribe(subscriber);
        }
    }
}
