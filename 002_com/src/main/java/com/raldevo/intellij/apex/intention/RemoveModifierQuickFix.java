/*
 * Quick fix that deletes one modifier keyword by editing the document text directly rather than
 * the PSI tree. The label shown to the user is built from the modifier's text and, when a
 * declaration encloses it, that declaration's kind and name. Applying it removes the keyword plus
 * the whitespace after it, then commits the document so the PSI tree matches the new text.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class RemoveModifierQuickFix extends AbstractApexLocalQuickFix<PsiElement> {

   public RemoveModifierQuickFix(@NotNull PsiElement modifierElement) {
      super(modifierElement);
   }

   @Override
   @Nls
   @NotNull
   public String getName() {
      PsiElement modifierElement = getElement();
      // The element can be gone by the time the label is asked for, so each missing piece falls
      // back to a shorter, more generic label.
      if (modifierElement != null) {
         ApexDeclaration declaration = IcPsiUtil.getParentOfType(modifierElement, ApexDeclaration.class);
         if (declaration != null) {
            String typeName = declaration.getDeclarationTypeName();
            // Local declarations are shown by their short name, all others by their full name.
            String name = declaration.isLocalDeclaration() ? declaration.getName() : declaration.getFullName();
            return "Remove " + modifierElement.getText() + " modifier from " + typeName + " '" + name + "'";
         } else {
            return "Remove " + modifierElement.getText() + " modifier";
         }
      } else {
         return "Remove modifier";
      }
   }

   @Override
   @Nls
   @NotNull
   public String getFamilyName() {
      return "Remove modifier";
   }

   @Override
   public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
      PsiElement modifierElement = getElement();
      PsiFile containingFile = IcPsiUtil.getContainingFile(modifierElement);
      if (containingFile != null) {
         Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
         if (document != null) {
            int startOffset = modifierElement.getTextRange().getStartOffset();
            // Traced with the loop below: for "static  void" with the keyword at offsets 0 to 6,
            // the end starts at 7, the loop moves it to 8, and deleting 0 to 8 leaves "void" where
            // the keyword was.
            int endOffset = modifierElement.getTextRange().getEndOffset() + 1;  // Include a space after the modifier to get rid of

            // strip out trailing spaces after where the modifier was
            String text = document.getText();
            // Character.isWhitespace also matches line breaks, so a modifier that ends a line
            // takes the following line's indentation with it; the loop stops at the first
            // non-whitespace character or at the end of the text.
            while (endOffset < text.length() && Character.isWhitespace(text.charAt(endOffset))) {
               endOffset++;
            }
            document.deleteString(startOffset, endOffset);
            // Committing makes the PSI tree reflect the edited text, so later PSI reads no longer
            // see the modifier.
            PsiDocumentManager.getInstance(project).commitDocument(document);
         }
      }
   }
}
