/*
 * Callback that ResponsePublisher calls with each published response.
 */
package com.dordalin.android.lib.nutritionapp.service;

public interface ServiceSubscriber{
    public void serviceCallback(ServiceResponse sr);
}
