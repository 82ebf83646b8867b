/*
 * Supplies the override-method action with its candidates: among the declarations offered by the
 * base handler, only methods carrying the virtual modifier and no final annotation qualify.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypes;

import org.jetbrains.annotations.NotNull;

public class ApexOverrideMethodHandler extends
		AbstractApexImplementOverrideMethodHandler {

	@Override
	protected boolean isCandidateInvokableDeclaration(
			@NotNull ApexClassDeclaration classDeclaration,
			@NotNull ApexInvokableDeclaration invokableDeclaration) {
		// The class declaration is not consulted; constructors and other non-method invokables are
		// excluded by the type test.
		return (invokableDeclaration instanceof ApexMethodDeclaration
				&& invokableDeclaration.hasModifier(ApexTypes.VIRTUAL) && !invokableDeclaration
					.hasAnnotation(ApexTypes.FINAL));
	}

}
