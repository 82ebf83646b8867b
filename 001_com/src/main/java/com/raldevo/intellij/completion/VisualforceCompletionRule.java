/*
 * Base rule for Visualforce completion that puts a file-type gate in front of the inherited
 * completion rules; subclasses fix the markup element type and supply the completions.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class VisualforceCompletionRule extends EmbeddedMarkupCompletionRule {

	public VisualforceCompletionRule(String fudgeString, IElementType elementType) {
		super(fudgeString, elementType);
	}

	@Override
	protected boolean evaluateCompletionRules(PsiElement rootElement, PsiElement completionPosition, List<PsiElement> leafElementsBefore, List<PsiElement> leafElementsAfter, Set<IElementType> parentElements) {
		VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(rootElement);
		// Check if we should evaluate
		if (VisualforceFileType.isInstance(virtualFile)) {
			// The inherited rules run only for files of the Visualforce type, so any other file
			// yields false without consulting them.
			if (super.evaluateCompletionRules(rootElement, completionPosition, leafElementsBefore, leafElementsAfter, parentElements)) {
				return true;
			}
		}
		return false;
	}

}
