// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.RefParameter;

/**
 * A parameter as the views edit it: its current value and whether it is
 * valid.
 */
public class Parameter {
  private final RefParameter refParameter;
  private String currentValue;
  private boolean valid = true;
  private boolean hasCheck = true;

  public Parameter(RefParameter refParameter, String currentValue) {
    this.refParameter = refParameter;
    this.currentValue = currentValue;
    check();
  }

  public String getName() {
    return refParameter.getName();
  }

  public String getCurrentValue() {
    return currentValue;
  }

  public void setCurrentValue(String currentValue) {
    this.currentValue = currentValue;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public boolean hasValidValue() {
    return valid;
  }

  public void setHasCheck(boolean hasCheck) {
    this.hasCheck = hasCheck;
  }

  /**
   * The generic check, run only while the check is on: an array parameter is
   * valid when it holds as many space-separated words of eight hex digits as
   * its array size; other parameters are not checked.
   */
  public void check() {
    int arraySize = refParameter.getArraySize();
    if (hasCheck && arraySize > 0) {
      valid = currentValue != null && currentValue.matches("[0-9a-fA-F]{8}( [0-9a-fA-F]{8})*")
          && currentValue.split(" ").length == arraySize;
    }
  }
}
