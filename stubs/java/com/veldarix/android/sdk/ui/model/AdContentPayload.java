// Stand-in for the ad SDK's AdContentPayload (com.veldarix, not served). Only the messaging classes
// that pass it along are in the tree and nothing publishes content, so it carries nothing.
package com.veldarix.android.sdk.ui.model;

public class AdContentPayload {
}
