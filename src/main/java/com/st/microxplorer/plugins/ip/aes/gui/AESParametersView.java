/*
 * Parameters view for the AES plugin's special families that marks Header and HeaderInput invalid
 * unless HeaderInput holds hexadecimal digits. verifyFieldAction runs the base check, then writes
 * HeaderInput back to the shared ParamManager and rebuilds the view. The hook
 * doSpecificStaffOnPropertiesBeforePopulating carries out the hex test on the HeaderInput value.
 */
package com.st.microxplorer.plugins.ip.aes.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters view of the AES IP, checking that HeaderInput holds a
 * hexadecimal value.
 * 
 */
public class AESParametersView extends IpParametersView {
  private static final long serialVersionUID = -2549138824945230592L;

  private static String HEADER_INPUT = "HeaderInput";
  private static String HEADER       = "Header";
  private static String EMPTY        = "";

  /**
   * Names of properties changed by the last updateParameters call, other than the source
   * parameter; cleared at the start of each call.
   */
  private List<String> mclParamPropertyNameList = new ArrayList<String>();

  private ParamManager aesParamManager = null;

  public AESParametersView(ParamManager aesParamManager) {
    super(aesParamManager);
    this.aesParamManager = aesParamManager;
  }

  @Override
  public void verifyFieldAction(ParameterProperty clparamProperty) {
    super.verifyFieldAction(clparamProperty);

    List<Parameter>   clUpdateParamList = new ArrayList<Parameter>();

    if (aesParamManager != null) {

      clUpdateParamList.add(aesParamManager.getParam(aesParamManager.getIp().getParameter(HEADER_INPUT)));

      // bFirst is false, so HeaderInput's property name is recorded unless HeaderInput is the
      // field that was just verified.
      updateParameters(false, clparamProperty.getCorrespondingParameter(), clUpdateParamList);
    }
  }

  @Override
  public AESParametersView clone() {
    // Returns a new view that shares the same manager instead of copying this view's state.
    return new AESParametersView(aesParamManager);
  }

  private void updateParameters(boolean              bFirst,
                                Parameter            clSourceParameter,
                                List<Parameter>      clUpdateParamList) 
  {
    mclParamPropertyNameList.clear();

    if (clUpdateParamList != null) {
      for (Parameter clParam:clUpdateParamList) {
        aesParamManager.setParameter(clParam);
        ParameterProperty clParameterProperty = getProperty(clParam);
        
        if (!bFirst && clParam != clSourceParameter && clParameterProperty != null) {
          mclParamPropertyNameList.add(clParameterProperty.getName());
        }
      }
    }
    rebuild();
  }
  
  /**
   * Strips "0x" and non-alphanumerics, then requires at least one hex digit and nothing else:
   * "0x1A 2b" passes, while "12G4", an empty value or null fails. On failure Header is marked
   * invalid, and HeaderInput is marked invalid with its check disabled and pushed back to the
   * manager.
   */
  protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> clParamPropertyList) {
    if (aesParamManager != null) {
      boolean         isHex;
      isHex  = false;

      Parameter headerParam = aesParamManager.getParam(aesParamManager.getIp().getParameter(HEADER));
      Parameter headerParamInput = aesParamManager.getParam(aesParamManager.getIp().getParameter(HEADER_INPUT));

      String headerParamInputValue = headerParamInput.getCurrentValue();
      if (headerParamInputValue != null) {
        headerParamInputValue = headerParamInputValue.replaceAll("(0x|[^0-9a-zA-Z])", EMPTY);
        isHex = headerParamInputValue.matches("^[0-9a-fA-F]+$") ;
      }
      
      if (!isHex)
      {
        headerParam.setValid(false);
        for (Parameter param:aesParamManager.getIpParameters()){
          if (param.getName().equals(HEADER_INPUT)) {
            param.setValid(false);
            param.setHasCheck(false);
            aesParamManager.setParameter(param);
          }
        }
      }
    }
  }
}
