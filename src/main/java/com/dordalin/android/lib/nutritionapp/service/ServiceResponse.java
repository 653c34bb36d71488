package com.dordalin.android.lib.nutritionapp.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.data.ErrorData;
import com.dordalin.android.lib.common.data.HeadData;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.util.AppConfig;

/**
 * Result of one service request: request id and type, HTTP and server codes, plus head, errors,
 * user and data from the server.
 */
public class ServiceResponse implements Parcelable {
    private Integer requestId = null;
    private RequestType requestType = null;
    private Integer httpCode = null;
    private Integer resultCode = null;
    private String resultReason = null;

    HeadData mHead = null;
    ErrorData mErrors = null;
    UserData mUser = null;
    AppConfig mAppConfig = null;
    Parcelable mData = null;

    public static final Parcelable.Creator<ServiceResponse> CREATOR = new Parcelable.Creator<ServiceResponse>() {
        public ServiceResponse createFromParcel(Parcel in) {
            return new ServiceResponse(in);
        }

        public ServiceResponse[] newArray(int size) {
            return new ServiceResponse[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: type text, id, HTTP code, result code,
     * reason, then head, errors, user and data, each written with its class.
     */
    public ServiceResponse(Parcel inParcel) {
        requestType = RequestType.fromString(inParcel.readString());
        requestId = (Integer) inParcel.readValue(Integer.class.getClassLoader());
        httpCode = (Integer) inParcel.readValue(Integer.class.getClassLoader());
        resultCode = (Integer) inParcel.readValue(Integer.class.getClassLoader());
        resultReason = inParcel.readString();

        ClassLoader loader = getClass().getClassLoader();
        mHead = (HeadData) inParcel.readParcelable(loader);
        mErrors = (ErrorData) inParcel.readParcelable(loader);
        mUser = (UserData) inParcel.readParcelable(loader);
        mAppConfig = (AppConfig) inParcel.readParcelable(loader);
        mData = inParcel.readParcelable(loader);
    }

    /**
     * A null chefRes leaves codes and payload null.
     */
    public ServiceResponse(ChefResponse chefRes) {
        if (chefRes != null) {
            httpCode = chefRes.getHttpStatus();
            resultCode = chefRes.getChefStatus();
            mHead = chefRes.getHead();
            mErrors = chefRes.getErrors();
            mUser = chefRes.getUser();
            mAppConfig = chefRes.getAppConfig();
            mData = chefRes.getData();
        }
    }

    /**
     * Used for fixed replies, such as a login that cannot start for lack of credentials.
     */
    public ServiceResponse(Integer httpCode, Integer resultCode, String reason) {
        this.httpCode = httpCode;
        this.resultCode = resultCode;
        this.resultReason = reason;
    }

    /**
     * Used for fixed replies: 0/0 when there is no network, 200/200 for setCredentials.
     */
    public ServiceResponse(Integer httpCode, Integer resultCode) {
        this(httpCode, resultCode, null);
    }

    public ServiceResponse(Integer httpCode) {
        this(httpCode, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        // Order here must match the Parcel constructor.
        outParcel.writeString(requestType != null ? requestType.getText() : null);
        outParcel.writeValue(requestId);
        outParcel.writeValue(httpCode);
        outParcel.writeValue(resultCode);
        outParcel.writeString(resultReason);

        outParcel.writeParcelable(mHead, flags);
        outParcel.writeParcelable(mErrors, flags);
        outParcel.writeParcelable(mUser, flags);
        outParcel.writeParcelable(mAppConfig, flags);
        outParcel.writeParcelable(mData, flags);
    }

    /**
     * Success needs both HTTP 200 and server result 200.
     */
    public boolean isSuccess() {
        return (httpCode != null) && (resultCode != null) && (httpCode == 200) && (resultCode == 200);
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public Integer getRequestId() {
        return this.requestId;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public Integer getHttpCode() {
        return httpCode;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    /**
     * The reason given with the result, such as "incorrect-credentials"; the fixed reason of a
     * locally made reply comes first.
     */
    public String getResultReason() {
        if (resultReason != null) {
            return resultReason;
        }
        return (mHead != null) ? mHead.getResultReason() : null;
    }

    public HeadData getHead() {
        return mHead;
    }

    /**
     * Never null: a reply without an error list gives an empty one.
     */
    public ErrorData getErrors() {
        return (mErrors != null) ? mErrors : new ErrorData();
    }

    /**
     * The messages of all errors, one a line; null when there are none.
     */
    public String getErrorsFriendlyText() {
        StringBuilder text = new StringBuilder();
        for (ErrorData.Error error : getErrors().getErrorList()) {
            if (error.getMessage() != null) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(error.getMessage());
            }
        }
        return (text.length() > 0) ? text.toString() : null;
    }

    /**
     * What the server or the transport said about the failure: the text of fdct:result, else the
     * error messages.
     */
    public String getLogMessage() {
        if (mHead != null && mHead.getResultDescription() != null) {
            return mHead.getResultDescription();
        }
        return getErrorsFriendlyText();
    }

    public UserData getUser() {
        return mUser;
    }

    /**
     * The app settings the reply carried, or null.
     */
    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    public Parcelable getData() {
        return mData;
    }

    public boolean isLocationRedirect() {
        return getLocationRedirect() != null;
    }

    public String getLocationRedirect() {
        return (mHead != null) ? mHead.getLocationRedirect() : null;
    }

    /**
     * A 401 result inside an HTTP 200 is the same combination that makes the service log in again.
     */
    public boolean isFdctUnauthorized() {
        return (httpCode != null) && (resultCode != null) && (httpCode == 200) && (resultCode == 401);
    }

}
