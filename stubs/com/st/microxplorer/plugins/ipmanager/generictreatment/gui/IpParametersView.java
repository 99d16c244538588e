// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The generic parameters view: a label and a text field a parameter, invalid
 * ones marked; Enter in a field sets its value on the IP.
 */
public class IpParametersView extends JPanel {
  private static final long serialVersionUID = 1L;

  private final ParamManager paramManager;
  private final List<ParameterProperty> properties = new ArrayList<ParameterProperty>();

  public IpParametersView(ParamManager paramManager) {
    super(new GridLayout(0, 2));
    this.paramManager = paramManager;
    rebuild();
  }

  /** Makes the parameters afresh from the IP and lays out a field for each. */
  public void rebuild() {
    paramManager.rebuildParameters();
    properties.clear();
    for (Parameter parameter : paramManager.getIpParameters()) {
      properties.add(new ParameterProperty(parameter));
    }
    doSpecificStaffOnPropertiesBeforePopulating(properties);
    removeAll();
    for (final ParameterProperty property : properties) {
      Parameter parameter = property.getCorrespondingParameter();
      int arraySize = paramManager.getIp().getRefParameter(parameter.getName()).getArraySize();
      add(new JLabel(arraySize > 0 ? parameter.getName() + " [" + arraySize + "]" : parameter.getName()));
      property.setBackground(parameter.hasValidValue() ? Color.WHITE : Color.PINK);
      property.addActionListener(e -> verifyFieldAction(property));
      add(property);
    }
    revalidate();
    repaint();
  }

  protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> paramPropertyList) {
  }

  /** Takes the field's text as the parameter's value, checks it and sets it on the IP. */
  public void verifyFieldAction(ParameterProperty paramProperty) {
    Parameter parameter = paramProperty.getCorrespondingParameter();
    parameter.setCurrentValue(paramProperty.getText());
    parameter.check();
    paramManager.getIp().setParameterValue(parameter.getName(), parameter.getCurrentValue());
  }

  public ParameterProperty getProperty(Parameter parameter) {
    for (ParameterProperty property : properties) {
      if (property.getCorrespondingParameter() == parameter) {
        return property;
      }
    }
    return null;
  }
}
