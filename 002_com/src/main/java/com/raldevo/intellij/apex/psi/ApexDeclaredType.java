/*
 * Declared type reference made of a non-null list of identifier parts and optional type
 * parameters, building on ApexDeclaredTypeExt.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexDeclaredType extends ApexDeclaredTypeExt {

	@Override
	@NotNull
	List<ApexIdentifier> getIdentifierList();

	@Nullable
	ApexTypeParameters getTypeParameters();

}
