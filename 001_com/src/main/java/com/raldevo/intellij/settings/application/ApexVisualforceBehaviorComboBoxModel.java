/*
 * Swing combo box model for ApexVisualforceBehavior values; the no-argument constructor fills it
 * with every enum constant in declaration order.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings.ApexVisualforceBehavior;

import javax.swing.DefaultComboBoxModel;

public class ApexVisualforceBehaviorComboBoxModel extends DefaultComboBoxModel {
    public ApexVisualforceBehaviorComboBoxModel(ApexVisualforceBehavior... items) {
        super(items);
    }

    public ApexVisualforceBehaviorComboBoxModel() {
        this(ApexVisualforceBehavior.values());
    }
}
