// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An IP instance of the MCU: its parameter definitions, their values (starting
 * from the defaults) and the shared components it depends on.
 */
public class IpInstance {
  private final String instanceName;
  private final Map<String, RefParameter> refParameters = new LinkedHashMap<String, RefParameter>();
  private final Map<String, String> values = new HashMap<String, String>();
  private final List<String> sharedComponents;

  public IpInstance(String instanceName, List<RefParameter> refParameterList, List<String> sharedComponents) {
    this.instanceName = instanceName;
    this.sharedComponents = sharedComponents;
    for (RefParameter refParameter : refParameterList) {
      refParameters.put(refParameter.getName(), refParameter);
      values.put(refParameter.getName(), refParameter.getDefaultValue());
    }
  }

  public String getInstanceName() {
    return instanceName;
  }

  public List<String> getSharedComponents() {
    return sharedComponents;
  }

  public Collection<RefParameter> getRefParameters() {
    return refParameters.values();
  }

  public RefParameter getRefParameter(String name) {
    return refParameters.get(name);
  }

  public RefParameter getParameter(String name) {
    return getRefParameter(name);
  }

  public String getParameterValue(String name, String fallback) {
    String value = values.get(name);
    return value != null ? value : fallback;
  }

  /** The value of the parameter, or its definition's default when none is set. */
  public String getParameterValue(RefParameter refParameter) {
    return getParameterValue(refParameter.getName(), refParameter.getDefaultValue());
  }

  /** Sets the value, or clears it when null, without telling anyone. */
  public void setParameterValueNoFire(String name, String value) {
    if (value == null) {
      values.remove(name);
    } else {
      values.put(name, value);
    }
  }

  /** Sets the value and publishes EventMcuSetIPParameter (old value: instance name, new value: parameter name). */
  public void setParameterValue(String name, String value) {
    setParameterValueNoFire(name, value);
    MxSystem.getMxSystem().firePropertyChange("EventMcuSetIPParameter", instanceName, name);
  }
}
