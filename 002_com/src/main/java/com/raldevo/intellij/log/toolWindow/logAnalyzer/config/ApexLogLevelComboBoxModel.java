/*
 * Combo box model listing every ApexLogLevel constant in enum declaration order.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.sforce.soap.tooling.ApexLogLevel;

import javax.swing.DefaultComboBoxModel;

public class ApexLogLevelComboBoxModel extends DefaultComboBoxModel<ApexLogLevel> {
  public ApexLogLevelComboBoxModel() {
    super(ApexLogLevel.values());
  }
}
