package com.raldevo.intellij.settings.application;

import javax.swing.DefaultComboBoxModel;

public class ApexSkippedUnitTestPolicyComboBoxModel extends DefaultComboBoxModel<ApexSkippedUnitTestPolicy> {
    /**
     * Lists every policy in declaration order, with IGNORE selected first.
     */
    public ApexSkippedUnitTestPolicyComboBoxModel() {
        super(ApexSkippedUnitTestPolicy.values());
    }
}
