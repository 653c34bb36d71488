package com.dordalin.nutritionapp.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.common.data.ErrorData;
import com.dordalin.common.data.HeadData;
import com.dordalin.common.response.ChefResponse;

/**
 * Result of one service request: request id and type, HTTP and server codes, plus head, errors and
 * data from the server.
 */
public class ServiceResponse implements Parcelable {
    private Integer requestId = null;
    private RequestType requestType = null;
    private Integer httpCode = null;
    private Integer resultCode = null;

    HeadData mHead = null;
    ErrorData mErrors = null;
    Parcelable mData = null;

    /**
     * Reads in exactly the order writeToParcel writes: type text, id, HTTP code, result code, then
     * head, errors and data, each as a class name or "null" followed by the object.
     */
    public ServiceResponse(Parcel inParcel) {
        requestType = RequestType.fromString(inParcel.readString());
        requestId = inParcel.readInt();
        httpCode = inParcel.readInt();
        resultCode = inParcel.readInt();

        try {
            String className;

            className = inParcel.readString();
            if (className.equals("null")) {
                mHead = null;
            } else {
                // The class name is used only to pick the class loader for readParcelable.
                Class<?> classType = Class.forName(className);
                mHead = (HeadData) inParcel.readParcelable(classType.getClassLoader());
            }

            className = inParcel.readString();
            if (className.equals("null")) {
                mErrors = null;
            } else {
                Class<?> classType = Class.forName(className);
                mErrors = (ErrorData) inParcel.readParcelable(classType.getClassLoader());
            }

            className = inParcel.readString();
            if (className.equals("null")) {
                mData = null;
            } else {
                Class<?> classType = Class.forName(className);
                mData = inParcel.readParcelable(classType.getClassLoader());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null chefRes leaves codes and payload null.
     */
    public ServiceResponse(ChefResponse chefRes) {
        if (chefRes != null) {
            httpCode = chefRes.getHttpStatus();
            resultCode = chefRes.getChefStatus();
            mHead = chefRes.getHead();
            mErrors = chefRes.getErrros();
            mData = chefRes.getData();
        }
    }

    /**
     * Used for fixed replies: 0/0 when there is no network, 200/200 for setCredentials.
     */
    public ServiceResponse(Integer httpCode, Integer resultCode) {
        this.httpCode = httpCode;
        this.resultCode = resultCode;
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
        outParcel.writeString(requestType.getText());
        outParcel.writeInt(requestId);
        outParcel.writeInt(httpCode);
        outParcel.writeInt(resultCode);

        // The "null" marker tells the reader that no object follows.
        if (mHead != null) {
            outParcel.writeString(mHead.getClass().getName());
            outParcel.writeParcelable(mHead, flags);
        } else {
            outParcel.writeString("null");
        }

        if (mErrors != null) {
            outParcel.writeString(mErrors.getClass().getName());
            outParcel.writeParcelable(mErrors, flags);
        } else {
            outParcel.writeString("null");
        }

        if (mData != null) {
            outParcel.writeString(mData.getClass().getName());
            outParcel.writeParcelable(mData, flags);
        } else {
            outParcel.writeString("null");
        }
    }

    /**
     * Success needs both HTTP 200 and server result 200.
     */
    public boolean isSuccess() {
        return (httpCode == 200) && (resultCode == 200);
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

    public HeadData getHead() {
        return mHead;
    }

    public ErrorData getErrros() {
        return mErrors;
    }

    public Parcelable getData() {
        return mData;
    }

    /**
     * A 401 result inside an HTTP 200 is the same combination that makes the service log in again.
     */
    public boolean isFdctUnauthorized() {
        return (httpCode == 200) && (resultCode == 401);
    }

}
