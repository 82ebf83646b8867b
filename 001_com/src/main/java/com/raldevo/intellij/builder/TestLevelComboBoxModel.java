/*
 * Combo box model holding a null entry followed by every TestLevel constant in declaration order,
 * so no explicit level can be chosen.
 */
package com.raldevo.intellij.builder;

import com.intellij.util.ArrayUtil;
import com.sforce.soap.metadata.TestLevel;

import javax.swing.DefaultComboBoxModel;

public class TestLevelComboBoxModel extends DefaultComboBoxModel<TestLevel> {
    public TestLevelComboBoxModel() {
        super(ArrayUtil.mergeArrays(new TestLevel[]{null}, TestLevel.values()));
    }
}
