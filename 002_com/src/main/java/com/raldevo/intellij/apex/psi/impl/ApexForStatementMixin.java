/*
 * Makes each Apex for statement a declaration owner that exposes its loop variables and names
 * itself by its position among sibling loops. Both private helpers reach the header through
 * getForControl, which the concrete subclass implements. They return null when either the header
 * or the requested form is missing. getDescendantDeclarations lists the variables a loop declares.
 * collectVisibleDeclarations feeds those variables to a collector and then hands the collector the
 * enclosing owner.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassicForControl;
import com.raldevo.intellij.apex.psi.ApexClassicForInit;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexEnhancedForControl;
import com.raldevo.intellij.apex.psi.ApexEnhancedForInit;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexForControl;
import com.raldevo.intellij.apex.psi.ApexForStatement;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexForStatementMixin extends ASTWrapperPsiElement implements ApexForStatement {

	public ApexForStatementMixin(@NotNull ASTNode forStatement) {
		super(forStatement);
	}

	private ApexClassicForControl getClassicForControl() {
		ApexForControl forControl = getForControl();
		return (forControl != null) ? forControl.getClassicForControl() : null;
	}

	private ApexEnhancedForControl getEnhancedForControl() {
		ApexForControl forControl = getForControl();
		return (forControl != null) ? forControl.getEnhancedForControl() : null;
	}

	@Override
	public String getDeclarationOwnerName() {
		// Named by position among the sibling for statements
		int index = 0;
		PsiElement parent = getParent();
		if (parent != null) {
			// Only for statements that come before this one under the same parent are counted, and
			// with no parent the name is $for0. For example, the third for statement in a block
			// stops with index 2, which gives $for2.
			for (PsiElement element : parent.getChildren()) {
				if (element instanceof ApexForStatement) {
					if (this == element)
						break;
					else
						++index;
				}
			}
		}
		return "$for" + index;
	}

	@Override
	public ApexDeclarationOwner getDeclarationOwner() {
		// The owner is an ancestor found through IcPsiUtil, and collectVisibleDeclarations passes
		// it on so that the collector also receives the enclosing scope.
		return IcPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
	}

	@Override
	public List<? extends ApexDeclaration> getDescendantDeclarations() {
		// Both header forms are checked independently. Classic-form variables come first, then the
		// enhanced variable. The list is empty when the header is missing or declares nothing,
		// such as a classic init with no local variable declaration.
		List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();
		ApexClassicForControl classicForControl = getClassicForControl();
		if (classicForControl != null) {
			ApexClassicForInit classicForInit = classicForControl.getClassicForInit();
			if (classicForInit != null) {
				ApexLocalVariableDeclaration localVariableDeclaration = classicForInit.getLocalVariableDeclaration();
				if (localVariableDeclaration != null) {
					declarations.addAll(localVariableDeclaration.getVariableDeclarationList());
				}
			}
		}
		ApexEnhancedForControl enhancedForControl = getEnhancedForControl();
		if (enhancedForControl != null) {
			ApexEnhancedForInit enhancedForInit = enhancedForControl.getEnhancedForInit();
			if (enhancedForInit != null) {
				ApexEnhancedForVariableDeclaration enhancedForVariableDeclaration =
						enhancedForInit.getEnhancedForVariableDeclaration();
				if (enhancedForVariableDeclaration != null) {
					declarations.add(enhancedForVariableDeclaration);
				}
			}
		}
		return declarations;
	}

	@Override
	public void collectVisibleDeclarations(VisibleDeclarationCollector declarationCollector) {
		ApexClassicForControl classicForControl = getClassicForControl();
		if (classicForControl != null) {
			ApexClassicForInit classicForInit = classicForControl.getClassicForInit();
			if (classicForInit != null) {
				ApexLocalVariableDeclaration localVariableDeclaration = classicForInit.getLocalVariableDeclaration();
				if (localVariableDeclaration != null) {
					declarationCollector.collect(localVariableDeclaration.getVariableDeclarationList());
				}
			}
		} else {
			// Unlike getDescendantDeclarations, this method looks at the enhanced form only when
			// there is no classic control.
			ApexEnhancedForControl enhancedForControl = getEnhancedForControl();
			if (enhancedForControl != null) {
				ApexEnhancedForInit enhancedForInit = enhancedForControl.getEnhancedForInit();
				if (enhancedForInit != null) {
					declarationCollector.collect(enhancedForInit.getEnhancedForVariableDeclaration());
				}
			}
		}
		// This runs after the loop variables are collected, whichever branch ran or if neither
		// did, so the enclosing owner is always handed to the collector as well.
		declarationCollector.collectVisibleDeclarations(getDeclarationOwner());
	}

}
