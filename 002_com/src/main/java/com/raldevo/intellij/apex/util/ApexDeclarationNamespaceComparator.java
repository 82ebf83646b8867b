/*
 * Orders Apex declarations by namespace. Declarations with no namespace come first, then those in
 * an implicit system namespace, then all others alphabetically, ignoring case. Two implicit system
 * namespaces also fall through to that alphabetical comparison.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

public class ApexDeclarationNamespaceComparator implements Comparator<ApexDeclaration> {
	private ApexDeclarationNamespaceComparator() {

	}

	public static final ApexDeclarationNamespaceComparator INSTANCE = new ApexDeclarationNamespaceComparator();

	@Override
	public int compare(ApexDeclaration declaration1, ApexDeclaration declaration2) {
		String resultDeclarationNamespace = declaration1.getNamespace();
		String targetDeclarationNamespace = declaration2.getNamespace();
		// StringUtil.isEmpty treats null and "" alike, so a missing namespace and an empty one
		// rank the same.
		if (StringUtil.isEmpty(resultDeclarationNamespace) && StringUtil.isNotEmpty(targetDeclarationNamespace)) {
			return -1;
		}
		if (StringUtil.isNotEmpty(resultDeclarationNamespace) && StringUtil.isEmpty(targetDeclarationNamespace)) {
			return 1;
		}
		if (StringUtil.isEmpty(resultDeclarationNamespace) && StringUtil.isEmpty(targetDeclarationNamespace)) {
			return 0;
		}
		// Implicit system namespaces only decide the order when exactly one side has one. When
		// both sides have one, or neither does, the final case-insensitive comparison settles it.
		if (ApexSystemNamespace.isImplicitSystemNamespace(resultDeclarationNamespace)
				&& !ApexSystemNamespace.isImplicitSystemNamespace(targetDeclarationNamespace)) {
			return -1;
		}
		if (!ApexSystemNamespace.isImplicitSystemNamespace(resultDeclarationNamespace)
				&& ApexSystemNamespace.isImplicitSystemNamespace(targetDeclarationNamespace)) {
			return 1;
		}
		return StringUtil.compare(resultDeclarationNamespace, targetDeclarationNamespace, true);
	}
}
