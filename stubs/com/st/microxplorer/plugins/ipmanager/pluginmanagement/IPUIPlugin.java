// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IpInstance;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;

import java.awt.Component;
import java.util.List;

/**
 * Base of an IP plug-in: the host hands it its MCU and IP instance, enables
 * it and shows its UI.
 */
public abstract class IPUIPlugin {
  protected Mcu mcu;
  protected IpInstance ip;
  protected String mState;

  public abstract Component getUI();

  public abstract void onEnable();

  public void onDisable() {
  }

  /** The generic state: "Error" when a parameter of the IP has no valid value, else "OK". */
  public void setConfigurationState() {
    ParamManager paramManager = new ParamManager(ip);
    paramManager.setConfigurationState();
    mState = paramManager.getConfigurationState();
  }

  public String getConfigurationState() {
    return mState;
  }

  public List<String> getDependencyList() {
    return ip.getSharedComponents();
  }
}
