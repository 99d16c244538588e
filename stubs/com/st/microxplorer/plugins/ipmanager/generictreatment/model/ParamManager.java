// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IpInstance;
import com.st.microxplorer.mcu.RefParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of one IP instance as the views edit them, and the IP's
 * configuration state.
 */
public class ParamManager {
  private final IpInstance ip;
  private final List<Parameter> parameters = new ArrayList<Parameter>();
  private final Map<String, String> savedValues = new HashMap<String, String>();
  private String configurationState;

  public ParamManager(IpInstance ip) {
    this.ip = ip;
    rebuildParameters();
  }

  public IpInstance getIp() {
    return ip;
  }

  public List<Parameter> getIpParameters() {
    return parameters;
  }

  /** Makes the parameters afresh from the IP's values, putting back the saved ones. */
  public void rebuildParameters() {
    parameters.clear();
    for (RefParameter refParameter : ip.getRefParameters()) {
      String name = refParameter.getName();
      parameters.add(new Parameter(refParameter, savedValues.containsKey(name) ? savedValues.get(name) : ip.getParameterValue(name, null)));
    }
    savedValues.clear();
  }

  public Parameter getParam(RefParameter refParameter) {
    for (Parameter parameter : parameters) {
      if (parameter.getName().equals(refParameter.getName())) {
        return parameter;
      }
    }
    return null;
  }

  /** Takes the parameter in, checks it and writes its value to the IP without firing. */
  public void setParameter(Parameter parameter) {
    for (int i = 0; i < parameters.size(); i++) {
      if (parameters.get(i).getName().equals(parameter.getName())) {
        parameters.set(i, parameter);
      }
    }
    parameter.check();
    ip.setParameterValueNoFire(parameter.getName(), parameter.getCurrentValue());
  }

  public void saveParameterToBeThenRestored() {
    for (Parameter parameter : parameters) {
      savedValues.put(parameter.getName(), parameter.getCurrentValue());
    }
  }

  public void setConfigurationState() {
    configurationState = "OK";
    for (Parameter parameter : parameters) {
      if (!parameter.hasValidValue()) {
        configurationState = "Error";
      }
    }
  }

  public void setConfigurationState(String configurationState) {
    this.configurationState = configurationState;
  }

  public String getConfigurationState() {
    return configurationState;
  }

  public List<String> fetchSharedComponentsDependency() {
    return ip.getSharedComponents();
  }
}
