// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IpInstance;
import com.st.microxplorer.mcu.Mcu;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Knows which plug-in class handles which IP instances, and creates it.
 */
public class IpPluginManagement {
  private static final Map<String, Class<? extends IPUIPlugin>> views = new LinkedHashMap<String, Class<? extends IPUIPlugin>>();

  /** Records that the plug-in class handles the IP instances whose name matches the regex. */
  public static void registerViewForDebug(Class<? extends IPUIPlugin> pluginClass, String instanceNameRegex) {
    views.put(instanceNameRegex, pluginClass);
  }

  /** Creates the plug-in registered for the IP instance and hands it the MCU and the IP. */
  public static IPUIPlugin createPlugin(Mcu mcu, IpInstance ip) {
    for (Map.Entry<String, Class<? extends IPUIPlugin>> view : views.entrySet()) {
      if (ip.getInstanceName().matches(view.getKey())) {
        IPUIPlugin plugin;
        try {
          plugin = view.getValue().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Cannot create the plug-in of IP " + ip.getInstanceName(), e);
        }
        plugin.mcu = mcu;
        plugin.ip = ip;
        return plugin;
      }
    }
    throw new IllegalStateException("No plug-in is registered for IP " + ip.getInstanceName());
  }
}
