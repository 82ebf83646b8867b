/*
 * Fills the combo box with every BuildScope constant in declaration order.
 */
package com.raldevo.intellij.builder;

import javax.swing.DefaultComboBoxModel;

public class BuildScopeComboBoxModel extends DefaultComboBoxModel<BuildScope> {
	public BuildScopeComboBoxModel() {
		super(BuildScope.values());
	}
}
