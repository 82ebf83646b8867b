/*
 * Represents the braces section of a property declaration, holding an optional read accessor and
 * an optional write accessor. Each is looked up among the direct children on every call.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexPropertyBody;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyBodyImpl extends ASTWrapperPsiElement implements ApexPropertyBody {

	public ApexPropertyBodyImpl(@NotNull ASTNode node) {
		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitPropertyBody(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		// Apex visitors are routed to visitPropertyBody; anything else goes through the standard
		// PSI accept.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@Nullable
	public ApexPropertyReadAccessor getPropertyReadAccessor() {
		// Gives the first direct read-accessor child, or null when the body declares only a write
		// accessor.
		return PsiTreeUtil.getChildOfType(this, ApexPropertyReadAccessor.class);
	}

	@Override
	@Nullable
	public ApexPropertyWriteAccessor getPropertyWriteAccessor() {
		// Null when the property has no set accessor, for example a read-only "{ get; }" body.
		return PsiTreeUtil.getChildOfType(this, ApexPropertyWriteAccessor.class);
	}

}
