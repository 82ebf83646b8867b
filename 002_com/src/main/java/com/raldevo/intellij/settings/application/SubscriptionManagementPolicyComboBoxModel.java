/*
 * Fills a combo box model with every subscription management policy, in the enum's declaration
 * order.
 */
package com.raldevo.intellij.settings.application;

import javax.swing.DefaultComboBoxModel;

public class SubscriptionManagementPolicyComboBoxModel extends DefaultComboBoxModel {
  public SubscriptionManagementPolicyComboBoxModel() {
    super(RaldeVoApplicationSettings.SubscriptionManagementPolicy.values());
  }
}
