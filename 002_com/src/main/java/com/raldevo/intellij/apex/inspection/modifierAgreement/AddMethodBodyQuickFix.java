/*
 * Turns a method declaration that ends in a semicolon into one with an empty body and leaves the
 * caret inside that body. applyFix walks up from the problem element to the enclosing method
 * declaration, finds the first semicolon among its direct children and deletes it. It commits the
 * document so the PSI matches the text, then opens an editor at the deleted semicolon's offset and
 * runs a template that writes the braces. No preview is produced for this fix.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class AddMethodBodyQuickFix
        implements LocalQuickFix {

    @Override
    @NotNull
    @Nls
    public String getName() {
        return "Add method body";
    }

    @Override
    @NotNull
    @Nls
    public String getFamilyName() {
        return "Add method body";
    }

    @NotNull
    public IntentionPreviewInfo generatePreview(@NotNull Project project,
                                                @NotNull ProblemDescriptor previewDescriptor) {
        // Returns the empty preview, so nothing is shown for this fix before it is applied.
        IntentionPreviewInfo info = IntentionPreviewInfo.EMPTY;
        return info;
    }

    @Override
    public void applyFix(@NotNull Project project,
                         @NotNull ProblemDescriptor problemDescriptor) {
        PsiElement psiElement = problemDescriptor.getPsiElement();
        // Passing false lets the problem element itself match when it is already a method
        // declaration.
        ApexMethodDeclaration methodDeclaration = IcPsiUtil.getParentOfType(psiElement, ApexMethodDeclaration.class, false);
        if (methodDeclaration != null) {
            ASTNode node = methodDeclaration.getNode();
            // Only direct children of the method node are searched, so a semicolon nested deeper
            // inside the declaration is not picked up; a null node gives an empty array.
            ASTNode[] semicolonNodes = node != null ? node.getChildren(TokenSet.create(new IElementType[]{ApexTypes.SEMICOLON})) : ASTNode.EMPTY_ARRAY;
            // getFirstElement yields null for an empty array, so a declaration without a semicolon
            // child is left unchanged.
            ASTNode semicolonNode = (ASTNode) ArrayUtil.getFirstElement(semicolonNodes);
            PsiElement semicolon = semicolonNode != null ? semicolonNode.getPsi() : null;
            if (semicolon != null) {
                PsiFile containingFile = IcPsiUtil.getContainingFile(psiElement);
                if (containingFile != null) {
                    Document d = PsiDocumentManager.getInstance(project).getDocument(containingFile);
                    if (d != null) {
                        // Replace the terminating semicolon with an empty body
                        int offset = semicolon.getTextRange().getStartOffset();
                        d.deleteString(offset, semicolon.getTextRange().getEndOffset());
                        // The commit makes the PSI tree reflect the deletion before the template
                        // inserts and reformats text at the same offset.
                        PsiDocumentManager.getInstance(project).commitDocument(d);
                        VirtualFile file = IcPsiUtil.getVirtualFile(containingFile);
                        // The offset where the semicolon began is now the point where the body is
                        // inserted.
                        OpenFileDescriptor descriptor = new OpenFileDescriptor(project, file, offset);
                        descriptor.setScrollType(ScrollType.MAKE_VISIBLE);
                        Editor editor = FileEditorManager.getInstance(project).openTextEditor(descriptor, true);
                        TemplateManager templateManager = TemplateManager.getInstance(project);
                        Template template = templateManager.createTemplate("", "");
                        template.setToReformat(true);
                        template.addTextSegment(" {\n");
                        // The end variable sets where the caret rests once the template finishes:
                        // "void f();" becomes "void f() {", an empty line holding the caret, and
                        // "}".
                        template.addEndVariable();
                        template.addTextSegment("\n");
                        template.addTextSegment("}");
                        templateManager.startTemplate(editor, template);
                    }
                }
            }

        }
    }
}
