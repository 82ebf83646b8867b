/*
 * Orders Apex declarations so that a base declaration sorts before any declaration that lists it
 * among its base declarations. Pairs with no such link compare equal.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.psi.ApexDeclaration;

import java.util.Comparator;
import java.util.List;

public class ApexDeclarationRelationshipComparator implements Comparator<ApexDeclaration> {
	private ApexDeclarationRelationshipComparator() {

	}

	public static final ApexDeclarationRelationshipComparator INSTANCE = new ApexDeclarationRelationshipComparator();

	@Override
	public int compare(ApexDeclaration declaration1, ApexDeclaration declaration2) {
		List<? extends ApexDeclaration> baseDeclarations1 = declaration1.getBaseDeclarations();
		List<? extends ApexDeclaration> baseDeclarations2 = declaration2.getBaseDeclarations();

		// Example: if B's base declarations contain A, compare(B, A) returns 1 and compare(A, B)
		// returns -1, so A sorts first.
		if (baseDeclarations1.contains(declaration2))
			return 1;
		if (baseDeclarations2.contains(declaration1))
			return -1;
		return 0;
	}
}
