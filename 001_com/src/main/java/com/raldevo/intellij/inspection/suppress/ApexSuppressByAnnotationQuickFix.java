/*
 * Quick fix that suppresses one tool ID on one Apex declaration by writing a suppress-warnings
 * annotation. applyFix merges the ID into those already parsed by
 * ApexSuppressByAnnotationInspectionSuppressor.getSuppressedToolIds. It then rewrites the existing
 * annotation or inserts a new one before the declaration, commits the document and reformats the
 * edited range. getContainer, isAvailable and getFamilyName decide where the fix is offered and
 * how it is labelled.
 */
package com.raldevo.intellij.inspection.suppress;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.ContainerBasedSuppressQuickFix;
import com.intellij.codeInspection.InspectionsBundle;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexSuppressByAnnotationQuickFix implements ContainerBasedSuppressQuickFix {
   /**
    * Tool ID to add to the annotation; the value ALL makes isSuppressAll return true.
    */
   @NotNull
   private final String toolId;
   /**
    * Declaration that receives the annotation; its runtime class is also what getContainer
    * searches for.
    */
   @NotNull
   private final ApexDeclaration declaration;

   ApexSuppressByAnnotationQuickFix(@NotNull String toolId, @NotNull ApexDeclaration declaration) {
      if (toolId == null) {
         $$$reportNull$$$0(0);
      }

      if (declaration == null) {
         $$$reportNull$$$0(1);
      }

      this.toolId = toolId;
      this.declaration = declaration;
   }

   @Nullable
   public PsiElement getContainer(@Nullable PsiElement context) {
      // Finds the nearest element of the same concrete class as the declaration, beginning at the
      // context. Returns null when there is none.
      return ApexPsiUtil.getParentOfType(context, this.declaration.getClass(), false);
   }

   public boolean isAvailable(@NotNull Project project, @NotNull PsiElement context) {
      if (project == null) {
         $$$reportNull$$$0(2);
      }

      if (context == null) {
         $$$reportNull$$$0(3);
      }

      // Offered only on a valid element that lies inside a declaration of the same class as the
      // target.
      return context.isValid() && this.getContainer(context) != null;
   }

   public boolean isSuppressAll() {
      return "ALL".equals(this.toolId);
   }

   /**
    * Builds the label from the declaration's type name in lower case, so a type name of Method
    * gives "Suppress for method". If the lookup does not yield an ApexDeclaration, the platform's
    * generic statement-suppression text is used.
    */
   private String getText() {
      PsiElement container = this.getContainer(this.declaration);
      if (container instanceof ApexDeclaration) {
         String text = ((ApexDeclaration)container).getDeclarationTypeName();
         StringBuilder sb = new StringBuilder();
         sb.append("Suppress for ").append(text.toLowerCase());
         return sb.toString();
      } else {
         return InspectionsBundle.message("suppress.inspection.statement");
      }
   }

   @Nls
   @NotNull
   public String getFamilyName() {
      String text = this.getText();
      // An empty label falls back to the platform's generic suppression family name.
      String familyName = !StringUtil.isEmpty(text) ? text : InspectionsBundle.message("suppress.inspection.family");
      if (familyName == null) {
         $$$reportNull$$$0(4);
      }

      return familyName;
   }

   @Override
   public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      if (project == null) {
         $$$reportNull$$$0(5);
      }

      if (descriptor == null) {
         $$$reportNull$$$0(6);
      }

      // Nothing is changed when the declaration has no containing file or the file has no
      // document.
      PsiFile file = ApexPsiUtil.getContainingFile(this.declaration);
      if (file != null) {
         Document document = PsiDocumentManager.getInstance(project).getDocument(file);
         if (document != null) {
            // Existing IDs come first and keep their order, then toolId is added; if toolId is
            // already listed, the set is unchanged. With existing A and new B, the annotation ends
            // with ('A,B').
            Set<String> suppressedToolIds = new LinkedHashSet();
            ContainerUtil.addAllNotNull(suppressedToolIds, ApexSuppressByAnnotationInspectionSuppressor.getSuppressedToolIds(this.declaration));
            suppressedToolIds.add(this.toolId);
            String annotationName = "@" + ApexLanguageElement.getPreferredApexForm(ApexTypes.SUPPRESSWARNINGS);
            String suppressAnnotation = annotationName + "('" + StringUtil.join(suppressedToolIds, ",") + "')";
            // Captured before any edit, so the reformat offsets below are based on where the
            // declaration sat before the annotation changed.
            TextRange declarationRange = this.declaration.getTextRange();
            if (this.declaration.hasAnnotation(ApexTypes.SUPPRESS_WARNINGS_ANNOTATION)) {
               // Replaces the existing annotation in place with the merged one, so earlier IDs are
               // kept.
               ApexSuppressWarningsAnnotation suppressWarningsAnnotation = (ApexSuppressWarningsAnnotation) PsiTreeUtil.findChildOfType(this.declaration, ApexSuppressWarningsAnnotation.class);
               if (suppressWarningsAnnotation != null) {
                  TextRange annotationRange = suppressWarningsAnnotation.getTextRange();
                  document.replaceString(annotationRange.getStartOffset(), annotationRange.getEndOffset(), suppressAnnotation);
               }
            } else {
               // For a declaration that spans several lines, the annotation goes on its own line.
               // A single-line declaration keeps it on the same line, separated by a space.
               int startLine = document.getLineNumber(declarationRange.getStartOffset());
               int endLine = document.getLineNumber(declarationRange.getEndOffset());
               if (endLine > startLine) {
                  suppressAnnotation = suppressAnnotation + "\n";
               }

               document.insertString(ApexPsiUtil.getStartOffset(this.declaration), suppressAnnotation + " ");
            }

            // Committing brings the PSI in line with the edited document. reformatText works on
            // that PSI file, so it must run after the commit.
            PsiDocumentManager.getInstance(project).commitDocument(document);
            PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
            int start = declarationRange.getStartOffset();
            // The end is widened by the annotation length to cover the text added before the
            // declaration.
            int end = declarationRange.getEndOffset() + suppressAnnotation.length();
            CodeStyleManager.getInstance(project).reformatText(psiFile, start, end);
         }
      }
   }

   private static void $$$reportNull$$$0(int index) {
      String format;
      switch(index) {
      case 4:
         format = "@NotNull method %s.%s must not return null";
         break;
      default:
         format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
      }

      int argCount;
      switch(index) {
      case 4:
         argCount = 2;
         break;
      default:
         argCount = 3;
      }

      Object[] args = new Object[argCount];
      switch(index) {
      case 1:
         args[0] = "declaration";
         break;
      case 2:
      case 5:
         args[0] = "project";
         break;
      case 3:
         args[0] = "context";
         break;
      case 4:
         args[0] = "com/raldevo/intellij/inspection/suppress/ApexSuppressByAnnotationQuickFix";
         break;
      case 6:
         args[0] = "descriptor";
         break;
      default:
         args[0] = "toolId";
      }

      switch(index) {
      case 4:
         args[1] = "getFamilyName";
         break;
      default:
         args[1] = "com/raldevo/intellij/inspection/suppress/ApexSuppressByAnnotationQuickFix";
      }

      switch(index) {
      case 2:
      case 3:
         args[2] = "isAvailable";
         break;
      case 4:
         break;
      case 5:
      case 6:
         args[2] = "applyFix";
         break;
      default:
         args[2] = "<init>";
      }

      String message = String.format(format, args);
      RuntimeException exception;
      switch(index) {
      case 4:
         exception = new IllegalStateException(message);
         break;
      default:
         exception = new IllegalArgumentException(message);
      }

      throw exception;
   }
}
