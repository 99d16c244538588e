// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.mcu;

/**
 * The microcontroller being configured, known by its family.
 */
public class Mcu {
  private final String family;

  public Mcu(String family) {
    this.family = family;
  }

  public String getFamily() {
    return family;
  }
}
