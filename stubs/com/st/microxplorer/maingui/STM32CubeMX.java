// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.IpInstance;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collections;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts an MCU with the AES IP and shows the plug-in registered for it in a
 * window.
 */
public class STM32CubeMX {

  /** The AES IP instance, with each "Name=Value" saved value set without firing. */
  public static IpInstance createAesIp(String... savedValues) {
    IpInstance ip = new IpInstance("AES", Arrays.asList(new RefParameter("Algorithm", "CRYP_AES_ECB"),
        new RefParameter("HeaderInput", "00000000"), new RefParameter("Header", "__NULL"),
        new RefParameter("HeaderSize", "0")), Collections.singletonList("CRYP"));
    for (String savedValue : savedValues) {
      String[] nameAndValue = savedValue.split("=", 2);
      ip.setParameterValueNoFire(nameAndValue[0], nameAndValue[1]);
    }
    return ip;
  }

  /** Arguments: the MCU family (STM32F4 when none), then saved values of the AES IP as Name=Value. */
  public static void main(String[] args) {
    final IpInstance ip = createAesIp(Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
    final IPUIPlugin plugin = IpPluginManagement.createPlugin(new Mcu(args.length > 0 ? args[0] : "STM32F4"), ip);
    plugin.onEnable();
    // Refresh once the edit that fired the event has finished.
    MxSystem.getMxSystem().addPropertyChangeListener(evt -> SwingUtilities.invokeLater(plugin::getUI));
    SwingUtilities.invokeLater(() -> {
      JFrame frame = new JFrame("IP " + ip.getInstanceName());
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosed(WindowEvent e) {
          plugin.onDisable();
        }
      });
      frame.add(plugin.getUI());
      frame.pack();
      frame.setVisible(true);
    });
  }
}
