package com.dordalin.android.lib.nutritionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;

import org.apache.http.HttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The logged-in user and the server's app settings are kept from the replies, before any screen
 * sees them; the server address follows the stored setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DordalinAppTest {

    private static ServiceResponse reply(final int resultCode, String bodyXml) throws Exception {
        final String content = "<fdct:response xmlns:fdct=\"http://schemas.dordalin.example/fdct\"><fdct:body>"
                + bodyXml + "</fdct:body></fdct:response>";
        ChefResponse chefResponse = new ChefResponse(new IHttpResponseWrapper() {
            public int getStatusCode() { return 200; }
            public String getHeader(String name) { return Integer.toString(resultCode); }
            public String getContent() { return content; }
            public HttpResponse getHttpResponse() { return null; }
        });
        chefResponse.parse();
        ServiceResponse response = new ServiceResponse(chefResponse);
        response.setRequestType(RequestType.eLogin);
        return response;
    }

    private static final String USER_AND_CONFIG = "<fdct:user userid=\"u7\" nick=\"kim\"/>"
            + "<fdct:app-config><fdct:value-list collection=\"app-config\">"
            + "<fdct:value key=\"show-store-prompts\">false</fdct:value>"
            + "</fdct:value-list></fdct:app-config>";

    @Test
    public void aLoginReplyLogsTheUserInWithTheServersSettings() throws Exception {
        DordalinApp app = DordalinApp.getApp();
        assertFalse(app.isLoggedIn());
        assertTrue(app.getAppConfig().getShowStorePrompts());

        app.serviceCallback(reply(200, USER_AND_CONFIG));

        assertTrue(app.isLoggedIn());
        assertEquals("u7", app.getLoggedUser().getUserId());
        assertFalse(app.getAppConfig().getShowStorePrompts());
    }

    @Test
    public void aFailedReplyChangesNothing() throws Exception {
        DordalinApp app = DordalinApp.getApp();

        app.serviceCallback(reply(401, USER_AND_CONFIG));

        assertFalse(app.isLoggedIn());
        assertNull(app.getLoggedUser());
        assertTrue(app.getAppConfig().getShowStorePrompts());
    }

    @Test
    public void theStoredServerAddressWinsOverTheBuiltInOne() {
        DordalinApp app = DordalinApp.getApp();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_ApiUrl), app.getApiUrl(true));
        assertFalse(DordalinApp.USE_EXPERIMENTAL_HOSTNAME);

        CredentialsStore.setExperimentalHostname("http://127.0.0.1:8123/");

        assertEquals("http://127.0.0.1:8123/", app.getApiUrl(true));
        assertEquals("http://127.0.0.1:8123/", app.getApiUrl(false));
        assertTrue(DordalinApp.USE_EXPERIMENTAL_HOSTNAME);
    }
}
