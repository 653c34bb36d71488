/*
 * Declares a single no-argument populate call with no result.
 */
package com.dordalin.nutritionapp.interfaces;

public interface IPopulatable {
    public void populate();
}
