/*
 * Fills in a missing value on an existing Apex return statement by starting a live template right
 * after its 'return' keyword. Unlike the other quick fixes here, the target comes from the
 * ProblemDescriptor rather than from a stored element. The fix acts only when that element is a
 * return statement with a keyword. The default value depends on the enclosing declaration: the
 * property name inside a getter, or the null keyword otherwise.
 */
package com.raldevo.intellij.inspection.controlFlow;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexReturnStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class AddReturnValueQuickFix implements LocalQuickFix {

    private static final String NULL_KEYWORD = ApexLanguageElement.getPreferredApexForm(ApexTypes.NULL);

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getName() {
        return getFamilyName();
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
        return "Add return value";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        // If the descriptor points at anything other than a return statement, the fix does
        // nothing.
        PsiElement psiElement = descriptor.getPsiElement();
        if (psiElement instanceof ApexReturnStatement) {
            ApexReturnStatement returnStatement = (ApexReturnStatement) psiElement;
            PsiElement returnElement = returnStatement.getReturn();
            if (returnElement != null) {
                // Looking up the enclosing declaration only decides the default value. If there is
                // none, or it is not a property read accessor, the instanceof test below fails and
                // the null keyword is used.
                ApexInvokableDeclaration invokableDeclaration = ApexPsiUtil.getParentOfType(returnStatement, ApexInvokableDeclaration.class);
                VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(returnStatement);
                // the value is inserted right after the 'return' keyword
                OpenFileDescriptor descriptor2 = new OpenFileDescriptor(project, virtualFile, returnElement.getTextRange().getEndOffset());
                descriptor2.setScrollType(ScrollType.MAKE_VISIBLE);
                Editor editor = FileEditorManager.getInstance(project).openTextEditor(descriptor2, true);

                TemplateManager templateManager = TemplateManager.getInstance(project);
                Template template = templateManager.createTemplate("", "");
                template.setToReformat(true);
                // A leading space separates the value from the keyword, as in "return x". No
                // semicolon is added here; any text after the keyword stays as it was.
                template.addTextSegment( " ");
                String defaultValue = invokableDeclaration instanceof ApexPropertyReadAccessor
                        && ((ApexPropertyReadAccessor) invokableDeclaration).getPropertyDeclaration() != null
                        ? ((ApexPropertyReadAccessor) invokableDeclaration).getPropertyDeclaration().getName() : NULL_KEYWORD;
                // Marked to stop at, so the user can edit the suggested value straight away.
                template.addVariable("RETURN_VALUE", new ConstantNode(defaultValue), true);
                // After editing, the caret ends just past the inserted value.
                template.addEndVariable();
                templateManager.startTemplate(editor, template);
            }
        }
    }
}
