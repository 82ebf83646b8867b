/*
 * Combo box model holding every coverage annotation scope in declaration order, with SOURCE_ROOTS
 * initially selected.
 */
package com.raldevo.intellij.apex.settings.application;

import javax.swing.DefaultComboBoxModel;

public class ApexCoverageAnnotationScopeComboBoxModel extends DefaultComboBoxModel<ApexCoverageAnnotationScope> {

    public ApexCoverageAnnotationScopeComboBoxModel() {
        super(ApexCoverageAnnotationScope.values());
    }
}
