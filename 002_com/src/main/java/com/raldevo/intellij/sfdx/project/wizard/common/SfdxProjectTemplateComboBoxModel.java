/*
 * Seeds a combo box model with the array from SfdxProjectTemplate.orderedValues(), keeping that
 * order, so the first entry becomes the initial selection.
 */
package com.raldevo.intellij.sfdx.project.wizard.common;

import com.raldevo.intellij.sfdx.model.SfdxProjectTemplate;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model for {@link SfdxProjectTemplate}s.
 */
public class SfdxProjectTemplateComboBoxModel extends DefaultComboBoxModel<SfdxProjectTemplate> {

    public SfdxProjectTemplateComboBoxModel() {
        super(SfdxProjectTemplate.orderedValues());
    }
}
