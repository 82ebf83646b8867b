/*
 * Replaces the first direct semicolon token of a method declaration with an empty method body.
 * applyFix climbs from the problem element to the enclosing method declaration and deletes that
 * semicolon from the document. It commits the change so the PSI matches the text. It then opens an
 * editor at the old semicolon offset and runs a reformatting live template that inserts an empty
 * brace block, leaving the caret inside it.
 */
package com.raldevo.intellij.inspection.modifierAgreement;

import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class AddMethodBodyQuickFix implements LocalQuickFix {

    @Nls
    @NotNull
    @Override
    public String getName() {
        return "Add method body";
    }


    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Add method body";
    }


    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {

        // The problem element may sit inside the method, so the method declaration is looked up
        // from it; if there is none, the fix exits.
        PsiElement declaration = descriptor.getPsiElement();

        final ApexMethodDeclaration parentMethod = ApexPsiUtil.getParentOfType(declaration, ApexMethodDeclaration.class, false);
        if (parentMethod == null) {
            return;
        }

        ASTNode methodNode = parentMethod.getNode();
        // Only direct children of the method's AST node are searched, and the first SEMICOLON
        // token is taken; a missing node or no semicolon gives null and the fix does nothing.
        ASTNode semicolonNode = ArrayUtil.getFirstElement(methodNode != null ? methodNode.getChildren(TokenSet.create(ApexTypes.SEMICOLON)) : ASTNode.EMPTY_ARRAY);
        PsiElement semicolon = semicolonNode != null ? semicolonNode.getPsi() : null;
        if (semicolon == null) {
            return;
        }

        PsiFile psiFile = ApexPsiUtil.getContainingFile(declaration);
        if (psiFile == null) {
            return;
        }

        PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
        Document document = psiDocumentManager.getDocument(psiFile);
        if (document == null) {
            return;
        }

        // Replace the terminating semicolon with a method body
        final int semicolonOffset = semicolon.getTextRange().getStartOffset();

        // The semicolon is removed before the body is inserted at the same offset, so 'void m();'
        // ends up as 'void m() {' plus a body rather than keeping the semicolon.
        document.deleteString(semicolonOffset, semicolon.getTextRange().getEndOffset());

        // Commits the deletion so the PSI tree agrees with the document before the editor opens
        // and the template runs.
        psiDocumentManager.commitDocument(document);


        //
        // Build the method body template and use the TemplateManager to place the caret inside it.
        //

        final VirtualFile file = ApexPsiUtil.getVirtualFile(psiFile);

        // semicolonOffset is still valid after the delete because only text starting at that
        // offset was removed.
        OpenFileDescriptor descriptor2 = new OpenFileDescriptor(project, file, semicolonOffset);
        descriptor2.setScrollType(ScrollType.MAKE_VISIBLE);

        Editor instance = FileEditorManager.getInstance(project).openTextEditor(descriptor2, true);

        TemplateManager templateManager = TemplateManager.getInstance(project);
        Template template = templateManager.createTemplate("", "");
        // Reformatting indents the braces and the empty line to the file's code style.
        template.setToReformat(true);

        template.addTextSegment(" {\n");
        // The end variable marks where the caret stays once the template finishes, on the empty
        // line between the braces.
        template.addEndVariable();
        template.addTextSegment("\n");
        template.addTextSegment("}");

        templateManager.startTemplate(instance, template);
    }
}
