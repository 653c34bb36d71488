package com.dordalin.android.lib.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.http.HttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's app settings decide premium, future days, export and measurements; the day end
 * decides which journal day an entry belongs to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private static AppConfig parse(String configXml) throws Exception {
        final String content = "<fdct:response xmlns:fdct=\"http://schemas.dordalin.example/fdct\"><fdct:body>"
                + configXml + "</fdct:body></fdct:response>";
        ChefResponse response = new ChefResponse(new IHttpResponseWrapper() {
            public int getStatusCode() { return 200; }
            public String getHeader(String name) { return "200"; }
            public String getContent() { return content; }
            public HttpResponse getHttpResponse() { return null; }
        });
        response.parse();
        return response.getAppConfig();
    }

    @Test
    public void serverSettingsReplaceTheDefaults() throws Exception {
        AppConfig config = parse("<fdct:app-config><fdct:value-list collection=\"app-config\">"
                + "<fdct:value key=\"show-store-prompts\">false</fdct:value>"
                + "<fdct:value key=\"future-track\"><fdct:value key=\"allowed\">true</fdct:value>"
                + "<fdct:value key=\"premium-url\">fdct://localhost/view/store</fdct:value></fdct:value>"
                + "<fdct:value key=\"show-measurements\">TRUE</fdct:value>"
                + "<fdct:value key=\"preferred-nutrient\">protein</fdct:value>"
                + "<fdct:value key=\"new-post-hint\">Ask away</fdct:value>"
                + "</fdct:value-list></fdct:app-config>");

        assertFalse(config.getShowStorePrompts());
        assertTrue(config.getShowMeasurements());
        assertEquals("true", config.getFutureTrack().getValue("allowed"));
        assertEquals("fdct://localhost/view/store", config.getFutureTrack().getValue("premium-url"));
        assertNull(config.getExport());
        assertEquals("protein", config.getPreferredNutrient());
        assertEquals("Ask away", config.getNewPostHint(null));
    }

    @Test
    public void withoutServerSettingsTheUserIsNotPremium() {
        AppConfig config = new AppConfig();

        assertTrue(config.getShowStorePrompts());
        assertFalse(config.getShowMeasurements());
        assertNull(config.getFutureTrack());
        assertNull(config.getExport());
    }

    @Test
    public void dayEndIsTheNextDayEndHourAndLeavesTheDateAlone() {
        Calendar earlyMorning = new GregorianCalendar(2024, Calendar.MARCH, 10, AppConfig.DAY_END_HOUR - 1, 30);
        Calendar atDayEnd = new GregorianCalendar(2024, Calendar.MARCH, 10, AppConfig.DAY_END_HOUR, 0);
        Calendar evening = new GregorianCalendar(2024, Calendar.MARCH, 10, 21, 15);

        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 10, AppConfig.DAY_END_HOUR, 0).getTimeInMillis(),
                AppConfig.calculateDayEnd(earlyMorning).getTimeInMillis());
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 11, AppConfig.DAY_END_HOUR, 0).getTimeInMillis(),
                AppConfig.calculateDayEnd(atDayEnd).getTimeInMillis());
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 11, AppConfig.DAY_END_HOUR, 0).getTimeInMillis(),
                AppConfig.calculateDayEnd(evening).getTimeInMillis());
        assertEquals(21, evening.get(Calendar.HOUR_OF_DAY));
    }
}
