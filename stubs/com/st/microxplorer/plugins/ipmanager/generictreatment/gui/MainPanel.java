// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The plug-in's panel: its parameters view over a line with the plug-in's
 * configuration state and dependencies.
 */
public class MainPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  private final IPUIPlugin plugin;
  private final JLabel stateLine = new JLabel();

  public MainPanel(IPUIPlugin plugin, ParamManager paramManager, IpParametersView view) {
    super(new BorderLayout());
    this.plugin = plugin;
    add(view, BorderLayout.CENTER);
    add(stateLine, BorderLayout.SOUTH);
    update();
  }

  public void update() {
    plugin.setConfigurationState();
    stateLine.setText("State: " + plugin.getConfigurationState() + "    Dependencies: " + plugin.getDependencyList());
  }
}
