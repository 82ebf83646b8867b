/*
 * Runs after a completion item is accepted and makes sure the declaration ends up written with any
 * leading text that ApexNameUtil requires at this position. It compares the declaration's
 * namespace-relative name with the name ApexNameUtil derives from the element at the insertion
 * start and the stored reference element. When the derived name is longer, the surplus prefix is
 * written just before the caret's name unless it is already there.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;

public class SmartDeclarationNameInsertHandler implements InsertHandler<LookupElement> {
	private final ApexDeclaration declaration;
	private final PsiElement referenceElement;
	
	public SmartDeclarationNameInsertHandler(
			@NotNull ApexDeclaration declaration, @NotNull PsiElement referenceElement) {
		this.declaration = declaration;
		this.referenceElement = referenceElement;
	}
	
	@Override
	public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement lookupElement) {
		String insertionName = NamespaceUtil.toNamespaceRelativeName(
				this.declaration.getProject(), this.declaration.getName());
		
		PsiElement elementAtInsertionPoint = PsiUtilCore.getElementAtOffset(
				context.getFile(), context.getStartOffset());
		
		String declarationName = ApexNameUtil.getDeclarationName(
				this.declaration, elementAtInsertionPoint, this.referenceElement);
		
		// The comparison ignores case, so a name that differs only in case needs nothing. A
		// derived name that is shorter or equal in length is also left alone.
		if (!StringUtil.equalsIgnoreCase(insertionName, declarationName)) {
			if (declarationName.length() > insertionName.length()) {
				String qualifierPart = declarationName.substring(
						0, declarationName.length() - insertionName.length());
				
				// Insert the remaining qualifier if it hasn't already been inserted.
				
				Editor editor = context.getEditor();
				Document document = editor.getDocument();
				int caretOffset = editor.getCaretModel().getOffset();
				
				// These offsets assume the caret sits right after the inserted name. For example,
				// insertionName "Inner" (5 chars), declarationName "Outer.Inner" (11) and caret 20
				// give the range 9 to 15, which is compared with "Outer.".
				int existingStartOffset = caretOffset - declarationName.length();
				int existingEndOffset = caretOffset - insertionName.length();
				
				if (
						(existingStartOffset <= 0) 
						|| (existingEndOffset <= existingStartOffset)
						|| !StringUtil.equalsIgnoreCase(
								document.getText(TextRange.create(existingStartOffset, existingEndOffset)),
								qualifierPart)) {
					// Inserting at the end of that range puts the prefix directly before the name.
					// A start offset of zero or less skips the text comparison and always inserts.
					document.insertString(existingEndOffset, qualifierPart);
				}
				
			}
		}
	}
}
