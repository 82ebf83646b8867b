package com.raldevo.intellij.builder.ui;

import com.intellij.util.ArrayUtil;
import com.sforce.soap.metadata.TestLevel;

import javax.swing.DefaultComboBoxModel;

/**
 * Lists every TestLevel in declaration order after a leading null entry.
 */
public class TestLevelComboBoxModel extends DefaultComboBoxModel<TestLevel> {
	public TestLevelComboBoxModel() {
		// the leading null entry stands for the default test level
		super(ArrayUtil.mergeArrays(new TestLevel[] {null}, TestLevel.values()));
	}
}
