/*
 * Combo box model offering every PackageXmlRetrieveBehavior constant, in declaration order, as a
 * choice.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.settings.project.PackageXmlRetrieveBehavior;

import javax.swing.DefaultComboBoxModel;

public class PackageXmlRetrieveBehaviorComboBoxModel extends DefaultComboBoxModel
{
	public PackageXmlRetrieveBehaviorComboBoxModel()
	{
		super(PackageXmlRetrieveBehavior.values());
	}
}
