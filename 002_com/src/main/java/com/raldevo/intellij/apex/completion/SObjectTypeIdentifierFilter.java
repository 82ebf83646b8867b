/*
 * Narrows its base identifier-type filter, built here with ApexIdentifierType.CLASS: evaluate
 * returns true only for declarations that SObjectUtil reports as an SObject type or field.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.metadata.util.SObjectUtil;

public class SObjectTypeIdentifierFilter extends ApexIdentifierTypeFilter {
	public SObjectTypeIdentifierFilter() {
		super(ApexIdentifierType.CLASS);
	}
	
	@Override
	public boolean evaluate(ApexDeclaration declaration) {
		return SObjectUtil.isSObjectTypeOrField(declaration);
	}
}
