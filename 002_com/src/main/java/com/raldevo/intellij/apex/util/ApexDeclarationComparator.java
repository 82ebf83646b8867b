/*
 * Orders Apex declarations by simple name, ignoring case. Only when the simple names match
 * ignoring case does it compare full names, so same-named members of different types are told
 * apart.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

public class ApexDeclarationComparator implements Comparator<ApexDeclaration> {
	private ApexDeclarationComparator() {

	}

	public static final ApexDeclarationComparator INSTANCE = new ApexDeclarationComparator();

	@Override
	public int compare(ApexDeclaration declaration1, ApexDeclaration declaration2) {
		String leftName = declaration1.getName();
		String rightName = declaration2.getName();
		if (StringUtil.equalsIgnoreCase(leftName, rightName)) {
			leftName = declaration1.getFullName();
			rightName = declaration2.getFullName();
		}
		// Example: with names foo and Foo, the full names A.foo and B.Foo are compared instead, so
		// A.foo sorts first. Case is ignored in both steps.
		return StringUtil.compare(leftName, rightName, true);
	}
}
