// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.mcu;

/**
 * Definition of an IP parameter: its name, default value and array size (0
 * when it is not an array).
 */
public class RefParameter {
  private final String name;
  private String defaultValue;
  private int arraySize = 0;

  public RefParameter(String name, String defaultValue) {
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public String getName() {
    return name;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public int getArraySize() {
    return arraySize;
  }

  public void setArraySize(int arraySize) {
    this.arraySize = arraySize;
  }
}
