// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import javax.swing.JTextField;

/**
 * The field in which a parameter is edited, named after it.
 */
public class ParameterProperty extends JTextField {
  private static final long serialVersionUID = 1L;

  private final Parameter correspondingParameter;

  public ParameterProperty(Parameter correspondingParameter) {
    super(correspondingParameter.getCurrentValue(), 30);
    setName(correspondingParameter.getName());
    this.correspondingParameter = correspondingParameter;
  }

  public Parameter getCorrespondingParameter() {
    return correspondingParameter;
  }
}
