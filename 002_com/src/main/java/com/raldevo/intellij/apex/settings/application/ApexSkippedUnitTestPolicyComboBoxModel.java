/*
 * Combo box model holding every skipped unit test policy in declaration order, with IGNORE
 * initially selected.
 */
package com.raldevo.intellij.apex.settings.application;

import javax.swing.DefaultComboBoxModel;

public class ApexSkippedUnitTestPolicyComboBoxModel extends DefaultComboBoxModel<ApexSkippedUnitTestPolicy> {

    public ApexSkippedUnitTestPolicyComboBoxModel() {
        super(ApexSkippedUnitTestPolicy.values());
    }
}
