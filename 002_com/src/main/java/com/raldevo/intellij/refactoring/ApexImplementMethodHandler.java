/*
 * Decides which methods an implement-methods action offers for a class: interface methods and
 * abstract methods that the class body does not already implement.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexTypes;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexImplementMethodHandler extends AbstractApexImplementOverrideMethodHandler {

	protected boolean isCandidateInvokableDeclaration( @NotNull ApexClassDeclaration classDeclaration, @NotNull ApexInvokableDeclaration invokableDeclaration ) {
		// Only interface-method or abstract declarations qualify, so concrete methods always give
		// false. A method counts as implemented when any of its derived declarations appears in
		// the class's full body declaration list; one match is enough and ends the loop.
		if ( invokableDeclaration instanceof ApexInterfaceMethodDeclaration || invokableDeclaration.hasModifier(ApexTypes.ABSTRACT) ) {
			boolean implementedInCurrentClass = false;
			List<ApexDeclaration> allBodyDeclarations = classDeclaration.getAllBodyDeclarations();
			final List<? extends ApexDeclaration> derivedDeclarations = invokableDeclaration.getDerivedDeclarations();
			for ( ApexDeclaration abstractMethodDeclaration : derivedDeclarations ) {
				if ( allBodyDeclarations.contains(abstractMethodDeclaration)) {
					implementedInCurrentClass = true;
					break;
				}
			}
			return !implementedInCurrentClass;
		} else {
			return false;
		}
	}
}
