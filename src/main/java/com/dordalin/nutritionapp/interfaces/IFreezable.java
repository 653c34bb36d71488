/*
 * Declares a paired freeze and unfreeze call, neither taking arguments nor returning a value.
 */
package com.dordalin.nutritionapp.interfaces;

public interface IFreezable {
    public void freeze();
    public void unfreeze();
}
