/*
 * Lazily created, process-wide publisher that keeps a set of content listeners. It passes each
 * published message id and payload to every registered listener. One lock guards the set, so add,
 * remove and publish calls from different threads run one at a time.
 */
package com.veldarix.android.sdk.ui.messaging;

import com.veldarix.android.sdk.ui.model.AdContentPayload;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@Deprecated
public class SdkContentPublisher {

    private static SdkContentPublisher sSdkContentPublisher;
    private final Lock lock = new ReentrantLock();
    /**
     * The HashSet ignores duplicate registrations and gives no fixed notification order.
     */
    private final Set<AaSdkContentListener> listeners = new HashSet<>();

    public static synchronized SdkContentPublisher getInstance() {
        if (sSdkContentPublisher == null) {
            sSdkContentPublisher = new SdkContentPublisher();
        }

        return sSdkContentPublisher;
    }

    private SdkContentPublisher() {

    }

    public void addListener(AaSdkContentListener listener) {
        lock.lock();
        try {
            // Null listeners are ignored by both add and remove.
            if (listener != null) {
                listeners.add(listener);
            }
        } finally {
            lock.unlock();
        }
    }

    public void removeListener(AaSdkContentListener listener) {
        lock.lock();
        try {
            if (listener != null) {
                listeners.remove(listener);
            }
        } finally {
            lock.unlock();
        }
    }

    public void publishContent(String messageId, AdContentPayload payload) {
        lock.lock();
        try {
            // Listeners run on the publishing thread while the lock is held, so add or remove
            // calls from other threads wait until every listener has returned.
            for (AaSdkContentListener listener : listeners) {
                listener.onContentAvailable(messageId, payload);
            }
        } finally {
            lock.unlock();
        }
    }
}
