/*
 * Combo box model that lists every PackageXmlRetrieveBehavior constant in declaration order, with
 * the first one selected initially.
 */
package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.builder.subscription.settings.project.PackageXmlRetrieveBehavior;

import javax.swing.DefaultComboBoxModel;

public class PackageXmlRetrieveBehaviorComboBoxModel extends DefaultComboBoxModel<PackageXmlRetrieveBehavior> {

	public PackageXmlRetrieveBehaviorComboBoxModel() {
		super(PackageXmlRetrieveBehavior.values());
	}

}
