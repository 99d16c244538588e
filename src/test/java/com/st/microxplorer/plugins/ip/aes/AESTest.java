/*
 * Tests the AES plug-in headless, with fields edited as a user would edit them. Each test
 * registers the plug-in for instance names matching "AES", builds the IP from saved Name=Value
 * pairs, then creates and enables the plug-in and takes its UI. Edits go through the view's field
 * action, which sets the value on the IP and fires EventMcuSetIPParameter. The tests then check
 * the IP's header values and array sizes and the plug-in's state and dependencies. Each test must
 * call start first, because every helper and the @AfterEach disable use the fields it sets.
 */
package com.st.microxplorer.plugins.ip.aes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.IpInstance;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.aes.gui.AESParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.awt.Container;
import java.util.Collections;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The AES plug-in's jobs, run headless through the stand-in host as it loads
 * the plug-in, with fields edited as a user does.
 */
class AESTest {
  private IpInstance ip;
  private IPUIPlugin plugin;
  private Container ui;

  private void start(String family, String... savedValues) {
    IpPluginManagement.registerViewForDebug(AES.class, "AES.*");
    ip = STM32CubeMX.createAesIp(savedValues);
    // createPlugin takes the first registered regex that matches the instance name "AES" and hands
    // that plug-in the MCU and the IP.
    plugin = IpPluginManagement.createPlugin(new Mcu(family), ip);
    plugin.onEnable();
    ui = (Container) plugin.getUI();
  }

  @AfterEach
  void disable() {
    plugin.onDisable();
  }

  private IpParametersView view() {
    // MainPanel adds the parameters view first, so index 0 is the view.
    return (IpParametersView) ui.getComponent(0);
  }

  private ParameterProperty field(String name) {
    // Fields are made afresh on each rebuild, so every lookup searches the current view by the
    // name each field takes from its parameter.
    for (Component component : view().getComponents()) {
      if (name.equals(component.getName())) {
        return (ParameterProperty) component;
      }
    }
    throw new AssertionError("no field " + name);
  }

  /** Types the text and presses Enter, then refreshes as the host does after the event. */
  private void edit(String name, String text) {
    ParameterProperty field = field(name);
    field.setText(text);
    // This sets, checks and stores the value, then fires the event with the instance name as old
    // value, the path the plug-in reacts to.
    view().verifyFieldAction(field);
    // The host refreshes through invokeLater after the event, so the test calls getUI directly to
    // make the assertions see the refreshed state.
    plugin.getUI();
  }

  private boolean valid(String name) {
    return field(name).getCorrespondingParameter().hasValidValue();
  }

  private void assertHeader(String header, String headerSize, int arraySize) {
    // The fallback is null, so a cleared value reads as null, as HeaderSize does after leaving
    // GCM.
    assertEquals(header, ip.getParameterValue("Header", null));
    assertEquals(headerSize, ip.getParameterValue("HeaderSize", null));
    assertEquals(arraySize, ip.getRefParameter("Header").getArraySize());
  }

  @Test
  void startsWithTheAesViewStateOkAndTheSharedComponent() {
    start("STM32F4");
    assertTrue(view() instanceof AESParametersView);
    assertEquals("OK", plugin.getConfigurationState());
    assertEquals(Collections.singletonList("CRYP"), plugin.getDependencyList());
  }

  @Test
  void gcmCutsHeaderInputIntoHeaderWords() {
    start("STM32F4", "Algorithm=CRYP_AES_GCM_GMAC");
    // The hex digits 1A2B3C4D5E6F are twelve, so they are padded on the left to sixteen and give
    // two words, 00001A2B and 3C4D5E6F.
    edit("HeaderInput", "0x1A2B3C4D, 0x5E6F");
    assertHeader("00001A2B 3C4D5E6F", "2", 2);
    assertEquals("OK", plugin.getConfigurationState());
    edit("HeaderInput", "1234ABCD-5678EF01");
    assertHeader("1234ABCD 5678EF01", "2", 2);
    // A leading all-zero word is dropped, so one word is left.
    edit("HeaderInput", "00000000 1234ABCD");
    assertHeader("1234ABCD", "1", 1);
    edit("HeaderInput", "");
    assertHeader("00000000", "1", 1);
  }

  @Test
  void nonHexHeaderInputMarksHeaderInputAndHeaderInvalid() {
    start("STM32F4");
    edit("HeaderInput", "0xZZ");
    assertFalse(valid("HeaderInput"));
    assertFalse(valid("Header"));
    assertEquals("Error", plugin.getConfigurationState());
    edit("HeaderInput", "0x12");
    assertTrue(valid("HeaderInput"));
    assertTrue(valid("Header"));
    assertEquals("OK", plugin.getConfigurationState());
  }

  @Test
  void ccmKeepsFourHeaderWordsAndHeaderSizeAtLeastFour() {
    start("STM32F4", "Algorithm=CRYP_AES_CCM");
    edit("HeaderSize", "2");
    // CCM raises a size of 2 to 4 and pads Header to four zero words.
    assertHeader("00000000 00000000 00000000 00000000", "4", 4);
    edit("HeaderSize", "0x2");
    // A size given in hex keeps its hex form.
    assertEquals("0x4", ip.getParameterValue("HeaderSize", null));
    edit("HeaderSize", "5");
    assertEquals("5", ip.getParameterValue("HeaderSize", null));
    assertEquals("OK", plugin.getConfigurationState());
    // A single word no longer fits the five-word header, so the state turns Error.
    edit("Header", "00000000");
    assertEquals("Error", plugin.getConfigurationState());
  }

  @Test
  void otherAlgorithmsHaveNoHeader() {
    start("STM32F4", "Algorithm=CRYP_AES_GCM_GMAC");
    edit("HeaderInput", "1234ABCD");
    edit("Algorithm", "CRYP_AES_CBC");
    assertHeader("__NULL", null, 0);
  }

  @Test
  void onEnableSizesASavedGcmHeader() {
    start("STM32F4", "Algorithm=CRYP_AES_GCM_GMAC", "Header=00000000 11111111");
    assertEquals(2, ip.getRefParameter("Header").getArraySize());
    assertEquals("OK", plugin.getConfigurationState());
  }

  @Test
  void otherFamiliesGetTheGenericViewAndNoAesRule() {
    start("STM32L4", "Algorithm=CRYP_AES_GCM_GMAC");
    assertEquals(IpParametersView.class, view().getClass());
    edit("HeaderInput", "0xZZ");
    // The family is not STM32F4, so Header is not rebuilt from the input and the bad input never
    // makes the state Error.
    assertHeader("__NULL", "0", 0);
    assertEquals("OK", plugin.getConfigurationState());
    assertEquals(Collections.singletonList("CRYP"), plugin.getDependencyList());
  }

  @Test
  void headerFollowsOnlyThisInstanceAndOnlyWhileEnabled() {
    start("STM32F4", "Algorithm=CRYP_AES_GCM_GMAC", "HeaderInput=1234ABCD");
    // The event names another instance, so this plug-in ignores it.
    MxSystem.getMxSystem().firePropertyChange("EventMcuSetIPParameter", "AES2", "HeaderInput");
    assertHeader("__NULL", "0", 0);
    plugin.onDisable();
    edit("HeaderInput", "1234ABCD");
    assertHeader("__NULL", "0", 0);
  }
}
