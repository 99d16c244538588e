/*
 * Adds the AES peripheral to the configuration tool as a UI plugin, with special handling for
 * seven MCU families (STM32WL, G0, G4, WB, F4, F7, L5) that every method tests by name. For those
 * families the Header and HeaderSize parameters are kept in step with the chosen algorithm and the
 * user's HeaderInput: onEnable sizes the Header array from its stored value, and propertyChange,
 * reached through the system listener registered in onEnable, rebuilds them each time a parameter
 * of this instance is set. The ParamManager created in onEnable feeds getUI, setConfigurationState
 * and getDependencyList, so onEnable must run before them. Other families fall back to the generic
 * view and base-class behaviour.
 */
package com.st.microxplorer.plugins.ip.aes;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.aes.gui.AESParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Representation of the Advanced Encryption Standard IP inside an MCU. This
 * class is able to provide all the information describing the configuration of
 * it in the MCU.
 * 
 */
public class AES extends IPUIPlugin implements PropertyChangeListener {
  /**
   * Built on the first getUI call around whichever parameters view that call chose; later calls
   * only update it.
   */
  private MainPanel mclMainPanel = null;
  /**
   * Created once in onEnable and shared by both views, the main panel, the configuration state and
   * the dependency list.
   */
  private ParamManager mclParamManager = null;
  private AESParametersView mclAesParametersView = null;
  private IpParametersView mclIpParametersView = null;

  private static String cHeader        = "Header";
  private static String cHeaderInput   = "HeaderInput";
  private static String cHeaderSize    = "HeaderSize";

  private static String cGcmAlgoFilter = "GCM";
  private static String cCcmAlgoFilter = "CCM";

  private static String cAlgorithm = "Algorithm";

  /**
   * The first call builds the view and panel; later calls save the parameters so they can be
   * restored, rebuild the existing view and refresh the panel.
   */
  public Component getUI() {
    if (mcu.getFamily().equals("STM32WL") || mcu.getFamily().equals("STM32G0") || mcu.getFamily().equals("STM32G4") || mcu.getFamily().equals("STM32WB") || mcu.getFamily().equals("STM32F4") || mcu.getFamily().equals("STM32F7") || mcu.getFamily().equals("STM32L5")) {
      if (mclAesParametersView == null) {
        mclAesParametersView = new AESParametersView(mclParamManager);
      } else {
        mclParamManager.saveParameterToBeThenRestored();
        mclAesParametersView.rebuild();
      }

      if (mclMainPanel == null) {
        mclMainPanel = new MainPanel(this, mclParamManager, mclAesParametersView);
      } else {
        mclMainPanel.update();
      }
    }
    else {
      if (mclIpParametersView == null) {
        mclIpParametersView = new IpParametersView(mclParamManager);
      } else {
        mclParamManager.saveParameterToBeThenRestored();
        mclIpParametersView.rebuild();
      }

      if (mclMainPanel == null) {
        mclMainPanel = new MainPanel(this, mclParamManager, mclIpParametersView);
      } else {
        mclMainPanel.update();
      }
    }
    return mclMainPanel;
  }
	
  @Override
  public void onDisable() {
	  // Undoes the registration made in onEnable so system events stop reaching this instance once
	  // it is disabled.
	  MxSystem.getMxSystem().removePropertyChangeListener(this);
    super.onDisable();
  }
  
  public void onEnable() {
    //  Init Header
    if (mcu.getFamily().equals("STM32WL") || mcu.getFamily().equals("STM32G0") || mcu.getFamily().equals("STM32G4") || mcu.getFamily().equals("STM32WB") || mcu.getFamily().equals("STM32F4") || mcu.getFamily().equals("STM32F7") || mcu.getFamily().equals("STM32L5")) {
      String sAlgorithm = ip.getParameterValue(cAlgorithm, null);

      // Set the Header array size and default value from its current value
      if (sAlgorithm.contains(cGcmAlgoFilter)) {
        String headerValue = ip.getParameterValue(cHeader, null);
        RefParameter refHeader= ip.getRefParameter(cHeader);
        if (headerValue!=null) {
          headerValue = headerValue.replaceAll(" ", "");
          // Eight hex digits form one header word and the stored value separates words with
          // spaces, so "00000012 3456789A" becomes 16 digits and an array size of 2.
          int headerValueLength = headerValue.length()/8;
          refHeader.setArraySize(headerValueLength);
          refHeader.setDefaultValue(headerValue);
        }
      }
    }
    // Created only once, so a re-enable keeps the manager that the existing views were built with.
    if (mclParamManager == null) {
      mclParamManager = new ParamManager(ip);
    }
    MxSystem.getMxSystem().addPropertyChangeListener(this);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    if (mcu.getFamily().equals("STM32WL") || mcu.getFamily().equals("STM32WB") || mcu.getFamily().equals("STM32G0") || mcu.getFamily().equals("STM32G4") || mcu.getFamily().equals("STM32F4") || mcu.getFamily().equals("STM32F7") || mcu.getFamily().equals("STM32L5")) {

      String cZeroBlock        = "00000000";
      String cZeroBlockWithSpace = cZeroBlock + " ";
      String cFourBlocks       = cZeroBlock + " " + cZeroBlock + " " + cZeroBlock + " " + cZeroBlock;
      String cZeroValue        = "0";
      String cOneValue         = "1";
      String cZeroX            = "0x";
      String cEmpty            = "";
      String cSpace            = " ";
      // Zero-width split after every eight characters: \G anchors at the end of the previous
      // match, so a 16-digit string splits into two 8-digit words.
      String cRegEx            = "(?<=\\G........)";
      String cNullValue        = "__NULL";
      String cSetIPParameter   = "EventMcuSetIPParameter";

      // Reacts only to parameter-set events whose old value is this instance's name; all other
      // events are ignored.
      if ((evt.getPropertyName().equals(cSetIPParameter)) && (evt.getOldValue().equals(ip.getInstanceName()))) {
        String sAlgorithm = ip.getParameterValue(cAlgorithm, null);
  
        // "GCM"
        if (sAlgorithm.contains(cGcmAlgoFilter)) {
          StringBuilder   headerInputValueBuilder;
          String          headerInputValue;
          int             headerInputValueLength;
          int             headerInputValueModulo;
  
          headerInputValueBuilder = new StringBuilder();
          headerInputValue        = ip.getParameterValue(cHeaderInput, null);
  
          // Process parameter HeaderInput
          headerInputValue        = headerInputValue.replaceAll(cZeroX, cEmpty);
          headerInputValue        = headerInputValue.replaceAll("[^0-9a-zA-Z]", cEmpty);
  
          headerInputValueLength  = headerInputValue.length();
          // Left-pads to a whole number of words: "123456789A" has 10 digits, remainder 2, so six
          // zeros give "000000123456789A" and the word count rises from 1 to 2.
          headerInputValueModulo  = headerInputValueLength % 8;
          headerInputValueLength /= 8;
  
          if (headerInputValueModulo != 0) {
            for (int i = 1; i <= (8 - headerInputValueModulo); i++) {
              headerInputValueBuilder.append(cZeroValue);
            }
            headerInputValueBuilder.append(headerInputValue);
            
            headerInputValue = headerInputValueBuilder.toString();
            headerInputValueLength++;
          }
  
          if (headerInputValueLength > 0) {
            String[]      array           = headerInputValue.split(cRegEx);
            String        arrayLeftElement = array[0];
            int           arrayLength     = array.length;
            int           srcPos          = 0;
            // A leading all-zero word is dropped once when more words follow, so
            // "0000000012345678" gives the single word "12345678"; a lone zero word is kept.
            if ((arrayLength > 1) && (arrayLeftElement.equals(cZeroBlock)))
            {
              arrayLength--;
              srcPos = 1;
              headerInputValueLength--;
            }
            String[]      newArray        = new String[arrayLength];
            System.arraycopy(array, srcPos, newArray, 0, arrayLength);
            
            String concatString             = cEmpty;
            String concatStringDefaultValue = cEmpty;
            // Builds the space-separated value and a default made of the same number of zero
            // words; each trailing space is cut afterwards.
            for (String string : newArray) {
              concatString             = concatString.concat(string).concat(cSpace);
              concatStringDefaultValue = concatStringDefaultValue.concat(cZeroBlockWithSpace);
            }
            concatString             = concatString.substring(0, concatString.length() -1);
            concatStringDefaultValue = concatStringDefaultValue.substring(0, concatStringDefaultValue.length() -1);
  
            // The Header array is resized to the word count and given the zero default, then
            // Header and HeaderSize are written without firing.
            RefParameter refHeader = ip.getRefParameter(cHeader);
            refHeader.setArraySize(headerInputValueLength);
            refHeader.setDefaultValue(concatStringDefaultValue);
            
            ip.setParameterValueNoFire(cHeader, concatString);
            ip.setParameterValueNoFire(cHeaderSize, String.valueOf(headerInputValueLength));
          } else {
            // Input with no alphanumerics left falls back to one zero word and a HeaderSize of 1.
            ip.setParameterValueNoFire(cHeader, cZeroBlock);
            ip.setParameterValueNoFire(cHeaderSize, cOneValue);
  
            RefParameter refHeader = ip.getRefParameter(cHeader);
            refHeader.setArraySize(1);
            refHeader.setDefaultValue(cZeroBlock);
          }
        }
        else if (sAlgorithm.contains(cCcmAlgoFilter)) {
          // CCM keeps a fixed four-word Header; an unset "__NULL" value is replaced by four zero
          // words, and HeaderSize is raised to at least 4, written as "0x4" when the current value
          // is hex, so "0x2" becomes "0x4" while "10" stays. A HeaderSize that does not parse
          // makes parseLong throw NumberFormatException.
          RefParameter refHeader = ip.getRefParameter(cHeader);
  
          refHeader.setArraySize(4);
          refHeader.setDefaultValue(cFourBlocks);
  
          RefParameter refHeaderSize = ip.getRefParameter(cHeaderSize);
          String value = ip.getParameterValue(refHeaderSize);
  
          if (cNullValue.equals(ip.getParameterValue(cHeader, null)))
          {
            ip.setParameterValueNoFire(cHeader, cFourBlocks);
          }
          
          if (value.startsWith(cZeroX)) {
            if (Long.parseLong(value.substring(2), 16) < 4) {
              ip.setParameterValueNoFire(cHeaderSize, "0x4");
            }
          } else {
            if (Long.parseLong(value) < 4) {
              ip.setParameterValueNoFire(cHeaderSize, String.valueOf(4));
            }
          }
        }
        // Other algorithms: no header
        else {
          // Modes without a header clear HeaderSize and set Header to the "__NULL" marker with an
          // empty array.
          ip.setParameterValueNoFire(cHeaderSize, null);
          ip.setParameterValueNoFire(cHeader, cNullValue);
  
          RefParameter refHeader = ip.getRefParameter(cHeader);
          refHeader.setArraySize(0);
          refHeader.setDefaultValue(cNullValue);
        }
      }
    }
  }

  @Override
  public void setConfigurationState() {
    // For the special families the manager computes the state, forced to "Error" in CCM mode when
    // Header holds no valid value; otherwise the base-class state is copied into the manager.
    // Either way mState ends up as the manager's state.
    if (mcu.getFamily().equals("STM32WL") || mcu.getFamily().equals("STM32G0") || mcu.getFamily().equals("STM32G4") || mcu.getFamily().equals("STM32WB") || mcu.getFamily().equals("STM32F4") || mcu.getFamily().equals("STM32F7") || mcu.getFamily().equals("STM32L5")) {
      mclParamManager.setConfigurationState();
      Parameter headerParam = mclParamManager.getParam(mclParamManager.getIp().getParameter(cHeader));
      String sAlgorithm     = ip.getParameterValue(cAlgorithm, null);
      if (sAlgorithm.contains(cCcmAlgoFilter) && (!headerParam.hasValidValue())) {
        mclParamManager.setConfigurationState("Error");
      }
    } else {
      super.setConfigurationState();
      mclParamManager.setConfigurationState(super.getConfigurationState());
    }
    mState = mclParamManager.getConfigurationState();
  }
  
  @Override
  public List<String> getDependencyList() {
    List<String> clDependencyList;
    // Special families take the shared-component dependencies from the manager; the others use the
    // base list.
    if (mcu.getFamily().equals("STM32WL") || mcu.getFamily().equals("STM32G0") || mcu.getFamily().equals("STM32G4") || mcu.getFamily().equals("STM32WB") || mcu.getFamily().equals("STM32F4") || mcu.getFamily().equals("STM32F7") || mcu.getFamily().equals("STM32L5")) {
      clDependencyList = mclParamManager.fetchSharedComponentsDependency();
    } else {
      clDependencyList = super.getDependencyList();
    }
    return clDependencyList;
  }

  public static void main(String[] args) {
    // Debug entry point: registers this plugin for instances matching "AES.*", then starts the
    // full application.
    IpPluginManagement.registerViewForDebug(AES.class, "AES.*");
    STM32CubeMX.main(args);
  }
}
