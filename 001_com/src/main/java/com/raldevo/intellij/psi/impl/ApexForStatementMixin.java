/*
 * PSI for an Apex for statement acting as a declaration owner for its loop variables. It reaches
 * the classic or enhanced control through getForControl, then walks down the init chain to the
 * declared variables, stopping silently at any missing link. getDeclarationOwnerName gives each
 * loop a name indexed among its sibling for statements, and getDeclarationOwner finds the
 * enclosing owner. collectVisibleDeclarations gathers the loop's own variables and then defers to
 * that enclosing owner, so lookups move outward scope by scope.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassicForControl;
import com.raldevo.intellij.psi.ApexClassicForInit;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexEnhancedForControl;
import com.raldevo.intellij.psi.ApexEnhancedForInit;
import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.ApexForControl;
import com.raldevo.intellij.psi.ApexForStatement;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexForStatementMixin extends ASTWrapperPsiElement implements ApexForStatement {
	public ApexForStatementMixin(@NotNull final ASTNode forStatement) {
		super(forStatement);
	}

	@Nullable
	private ApexClassicForControl getClassicForControl() {
		final ApexForControl forControl = getForControl();
		return forControl != null ? forControl.getClassicForControl() : null;
	}

	@Nullable
	private ApexEnhancedForControl getEnhancedForControl() {
		final ApexForControl forControl = getForControl();
		return forControl != null ? forControl.getEnhancedForControl() : null;
	}

	/**
	 * The name is "$for" plus the number of for-statement siblings that come before this one under
	 * the same parent. For example, the third for loop in a block is "$for2", and a loop with no
	 * parent is "$for0".
	 */
	public String getDeclarationOwnerName() {
		int index = 0;

		final PsiElement parent = getParent();
		if (parent != null) {
			final PsiElement[] children = parent.getChildren();
			for (PsiElement child : children) {
				if (child instanceof ApexForStatement) {
					// Identity comparison stops the count at this exact element, so earlier loops
					// are counted and later ones are not.
					if (this == child) {
						break;
					}
					index++;
				}
			}
		}

		return "$for" + index;
	}

	public ApexDeclarationOwner getDeclarationOwner() {
		// The nearest ancestor that owns declarations; collectVisibleDeclarations passes it on to
		// continue the search outward.
		return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
	}

	/**
	 * Checks both the classic and the enhanced form independently. For `for (Integer i = 0, j = 1;
	 * ...)` the list holds i and j, and for `for (Account a : accounts)` it holds a.
	 */
	public List<?extends ApexDeclaration> getDescendantDeclarations() {
		List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();

		final ApexClassicForControl classicForControl = getClassicForControl();
		if (classicForControl != null) {
			final ApexClassicForInit classicForInit = classicForControl.getClassicForInit();
			if (classicForInit != null) {
				final ApexLocalVariableDeclaration localVariableDeclaration = classicForInit.getLocalVariableDeclaration();
				if (localVariableDeclaration != null) {
					declarations.addAll(localVariableDeclaration.getVariableDeclarationList());
				}
			}
		}

		final ApexEnhancedForControl enhancedForControl = getEnhancedForControl();
		if (enhancedForControl != null) {
			final ApexEnhancedForInit enhancedForInit = enhancedForControl.getEnhancedForInit();
			if (enhancedForInit != null) {
				final ApexEnhancedForVariableDeclaration enhancedForVariableDeclaration = enhancedForInit.getEnhancedForVariableDeclaration();
				if (enhancedForVariableDeclaration != null) {
					declarations.add(enhancedForVariableDeclaration);
				}
			}
		}

		return declarations;
	}

	/**
	 * The loop's own variables are collected before those of the enclosing owner, so the inner
	 * scope is visited first.
	 */
	public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
		// Collect our own declarations.
		final ApexClassicForControl classicForControl = getClassicForControl();
		if (classicForControl != null) {
			final ApexClassicForInit classicForInit = classicForControl.getClassicForInit();
			if (classicForInit != null) {
				final ApexLocalVariableDeclaration localVariableDeclaration = classicForInit.getLocalVariableDeclaration();
				if (localVariableDeclaration != null) {
					collector.collect(localVariableDeclaration.getVariableDeclarationList());
				}
			}
		} else {
			// The enhanced form is consulted only when there is no classic control, unlike
			// getDescendantDeclarations, which checks both.
			final ApexEnhancedForControl enhancedForControl = getEnhancedForControl();
			if (enhancedForControl != null) {
				final ApexEnhancedForInit enhancedForInit = enhancedForControl.getEnhancedForInit();
				if (enhancedForInit != null) {
					collector.collect(enhancedForInit.getEnhancedForVariableDeclaration());
				}
			}
		}

		// Collect declarations visible in our parent.
		collector.collectVisibleDeclarations(getDeclarationOwner());
	}
}
