/*
 * Accepts an Apex declaration when its runtime class is one of the given declaration types or a
 * subtype of one. If no types are given, it accepts nothing.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.Filter;

import org.jetbrains.annotations.NotNull;

public class ApexDeclarationTypeFilter implements Filter<ApexDeclaration> {
	private final Class<? extends ApexDeclaration>[] declarationTypes;

	@SafeVarargs
	public ApexDeclarationTypeFilter(@NotNull Class<? extends ApexDeclaration>... declarationTypes) {
		this.declarationTypes = declarationTypes;
	}

	@Override
	public boolean accept(ApexDeclaration declaration) {
		for (Class<? extends ApexDeclaration> declarationType : this.declarationTypes) {
			// The check uses the concrete class of the declaration, so a filter built with an
			// interface type accepts every implementing class.
			if (declarationType.isAssignableFrom(declaration.getClass())) {
				return true;
			}
		}
		return false;
	}
}
