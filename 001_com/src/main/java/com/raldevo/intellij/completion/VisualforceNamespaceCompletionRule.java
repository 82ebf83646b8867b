/*
 * Limits an inherited markup namespace completion rule to Visualforce files. The parent rule is
 * evaluated only when the token's virtual file is a Visualforce file, and any other file yields
 * false.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class VisualforceNamespaceCompletionRule extends EmbeddedMarkupNamespaceCompletionRule {

	public VisualforceNamespaceCompletionRule(String name, IElementType tokenType) {
		super(name, tokenType);
	}

	protected boolean evaluateCompletionRules(PsiElement token, PsiElement prevToken, List<PsiElement> resultList,
			List<PsiElement> nearbyErrors, Set<IElementType> brackets) {
		VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(token);
		if (VisualforceFileType.isInstance(virtualFile)) {
			// The parent's result passes through unchanged, and a false from it falls through to
			// the final return.
			boolean result = super.evaluateCompletionRules(token, prevToken, resultList, nearbyErrors,
					brackets);
			if (result) {
				return true;
			}
		}
		return false;
	}
}
