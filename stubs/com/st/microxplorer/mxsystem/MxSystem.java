// Stand-in for the host application that loads the plug-in; not the host's code.
package com.st.microxplorer.mxsystem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The one shared system object, where the host publishes its events.
 */
public class MxSystem {
  private static final MxSystem mxSystem = new MxSystem();

  private final PropertyChangeSupport support = new PropertyChangeSupport(this);

  public static MxSystem getMxSystem() {
    return mxSystem;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    support.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    support.removePropertyChangeListener(listener);
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    support.firePropertyChange(propertyName, oldValue, newValue);
  }
}
