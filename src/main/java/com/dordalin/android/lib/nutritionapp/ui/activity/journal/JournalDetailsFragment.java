/*
 * Shows the server's HTML summary page in a WebView, fetched by a general request whose query ends
 * with the encoded API date of mDate. onCreateView takes the date from the arguments, falling back
 * to now, and sends the first request; setDate and reloadContents send it again. Each new request
 * id replaces mLastRequest, so only the reply to the newest request is shown. Replies come back
 * through handleServiceCallback, which posts its view changes to the UI thread. Back steps through
 * the WebView's history before leaving.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.common.data.JournalSummaryData;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.databinding.JournalDetailsBinding;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;

import java.util.Date;

/**
 * The details behind the day's summary: the server's summary page of the week that ends at the
 * given day end.
 */
public class JournalDetailsFragment extends DordalinFragment {

    private static final String PARAM_DATE = "date";
    /**
     * The endtime value is appended in reloadContents.
     */
    private static final String DETAILS_QUERY = "fdct/journal/view/summary/?duration=week&html=true&stats=true&endtime=";

    private JournalDetailsBinding mBinding = null;
    private Date mDate = null;
    // Read on the service's thread when the reply arrives.
    private volatile Integer mLastRequest = null;

    public static JournalDetailsFragment createInstance(Date date) {
        JournalDetailsFragment fragment = new JournalDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(PARAM_DATE, new ParcelableDate(date));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = JournalDetailsBinding.inflate(inflater, container, false);

        ParcelableDate date = (getArguments() != null) ? (ParcelableDate) getArguments().getParcelable(PARAM_DATE) : null;
        // Missing arguments or a null date fall back to the current time.
        mDate = (date != null && date.getDate() != null) ? date.getDate() : new Date();

        reloadContents();

        return mBinding.getRoot();
    }

    public void setDate(Date date) {
        mDate = date;
        reloadContents();
    }

    /**
     * Asks for the page again; only the reply to the newest request is shown.
     */
    public void reloadContents() {
        // Before the view exists this does nothing, so setDate then only stores the date and
        // onCreateView makes the request.
        if (mBinding == null) {
            return;
        }

        mBinding.progressIndication.setVisibility(View.VISIBLE);
        // Uri.encode escapes the formatted date so that it can stand as a query value.
        mLastRequest = DordalinServiceHelper.getInstance().generalRequest(getHostingActivity(),
                DETAILS_QUERY + Uri.encode(DateTimeHelper.formatApiDate(mDate)));
    }

    @Override
    public boolean handleServiceCallback(ServiceResponse response, Object requestContext) {
        // Replies of other types, or to an older request, are passed on with false.
        if (response.getRequestType() != RequestType.eGeneralRequest || !response.getRequestId().equals(mLastRequest)) {
            return false;
        }

        if (response.isSuccess() && response.getData() instanceof JournalSummaryData) {
            final String html = ((JournalSummaryData) response.getData()).getHtml();
            getHostingActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mBinding.progressIndication.setVisibility(View.GONE);
                    // The API URL is the base, so relative links and resources in the returned
                    // HTML resolve against the server.
                    mBinding.webview.loadDataWithBaseURL(DordalinApp.getApp().getApiUrl(false), html, "text/html", "utf-8", null);
                }
            });
            return true;
        }

        // On failure, or when the data is not a summary, only the spinner is hidden; false is
        // returned so the caller can handle it too.
        getHostingActivity().runOnUiThread(new Runnable() {
            public void run() {
                mBinding.progressIndication.setVisibility(View.GONE);
            }
        });
        return false;
    }

    @Override
    public boolean onBackPress() {
        if (mBinding != null && mBinding.webview.canGoBack()) {
            mBinding.webview.goBack();
            return true;
        }

        return false;
    }
}
