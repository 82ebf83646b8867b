/*
 * Symbol-search contributor that lists the full declaration short-name index and keeps types,
 * triggers, members and enum constants.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;

public class ApexChooseBySymbolNameContributor extends AbstractApexChooseByNameContributor
{
	public ApexChooseBySymbolNameContributor()
	{
		super(ApexDeclarationShortNameIndex.INDEX_ID);
	}

	@Override
	public boolean accept(ApexDeclaration declaration)
	{
		// Because && binds tighter than ||, the field check applies only to variable declarations.
		// Non-field variables, and any declaration kind not listed here, are rejected.
		return  declaration instanceof ApexTypeDeclaration ||
				declaration instanceof ApexTriggerDeclaration ||
				declaration instanceof ApexMethodDeclaration ||
				declaration instanceof ApexInterfaceMethodDeclaration ||
				declaration instanceof ApexPropertyDeclaration ||
				declaration instanceof ApexEnumConstant ||
				declaration instanceof ApexVariableDeclaration && ((ApexVariableDeclaration)declaration).isFieldDeclaration();
	}
}
