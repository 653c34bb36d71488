/*
 * Checks the parsing of fdct links into typed objects and the conversion of web urls into fdct
 * links.
 */
package com.dordalin.android.lib.common.util.fdct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * App links: which kind of link a url is, what it carries, and which web links become app links.
 */
@RunWith(RobolectricTestRunner.class)
public class FdctSchemaUrlTest {

    @Test
    public void linksAreRoutedByTheirPath() {
        // After share, the three path segments become the share type, the object type and the
        // object reference.
        FdctSchemaUrl share = FdctSchemaUrl.Parse("fdct://localhost/share/invite/product/p17");
        assertTrue(share instanceof FdctShareUrl);
        assertEquals("invite", ((FdctShareUrl) share).getShareType());
        assertEquals("product", ((FdctShareUrl) share).getObjectType());
        assertEquals("p17", ((FdctShareUrl) share).getObjectReference());

        // The cast checks that a view link parses as FdctViewUrl; this one carries no home action.
        assertNull(((FdctViewUrl) FdctSchemaUrl.Parse("fdct://localhost/view/wfTx")).getHomeAction());
    }

    @Test
    public void malformedOrForeignLinksAreNotAppLinks() {
        // Null for a chat link with name where id is expected, a share link one segment short, an
        // unknown path, and an https scheme.
        assertNull(FdctSchemaUrl.Parse("fdct://localhost/chat/name/42"));
        assertNull(FdctSchemaUrl.Parse("fdct://localhost/share/invite/product"));
        assertNull(FdctSchemaUrl.Parse("fdct://localhost/nothing/here"));
        assertNull(FdctSchemaUrl.Parse("https://localhost/chat/id/42"));
    }

    @Test
    public void onlyLinksToTheAppsServerBecomeAppLinks() {
        // Only urls that match this hostname's scheme, host and port are converted.
        CredentialsStore.setExperimentalHostname("http://127.0.0.1:8123/");

        assertEquals("fdct://localhost/chat/id/7?from=summary",
                FdctUrlFactory.convertToFdct(Uri.parse("http://127.0.0.1:8123/chat/id/7?from=summary")).toString());
        // A different port alone is enough for a refusal.
        assertNull(FdctUrlFactory.convertToFdct(Uri.parse("http://127.0.0.1:9999/chat/id/7")));
        assertNull(FdctUrlFactory.convertToFdct(Uri.parse("https://publisher.example/chat/id/7")));
    }
}
