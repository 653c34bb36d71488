package com.veldarix.android.sdk.ui.messaging;

import com.veldarix.android.sdk.ui.model.AdContentPayload;

/**
 * Implementations registered with SdkContentPublisher are called on the publishing thread while
 * the publisher holds its listener lock.
 */
@Deprecated
public interface AaSdkContentListener {
    /**
     * Called when new content from Ad Adapted is available.
     *
     * @param messageId The Ad Adapted assigned identifier for the content.
     * @param payload A dictionary containing values passed from the Ad Adapted servers
     */
    void onContentAvailable(final String messageId, final AdContentPayload payload);
}
