/*
 * Class-search contributor that lists the type short-name index and keeps only type and trigger
 * declarations.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;

public class ApexChooseByTypeNameContributor extends AbstractApexChooseByNameContributor
{
	public ApexChooseByTypeNameContributor()
	{
		super(ApexTypeDeclarationShortNameIndex.INDEX_ID);
	}

	@Override
	public boolean accept(ApexDeclaration declaration)
	{
		return declaration instanceof ApexTypeDeclaration || 
			   declaration instanceof ApexTriggerDeclaration;
	}
}
