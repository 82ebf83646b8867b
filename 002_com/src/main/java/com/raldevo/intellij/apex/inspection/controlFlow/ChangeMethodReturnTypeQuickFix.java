/*
 * Quick fix that replaces an Apex method's declared return type, or its void keyword, with one of
 * a set of candidate expression types. With one candidate, applyFix swaps the type text directly.
 * With several, it deletes the old type, commits the document, opens an editor at that offset and
 * starts a live template whose single variable offers every candidate, preselecting the first.
 * getName builds its menu text from the same candidates.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.completion.liveTemplate.ApexExpressionTypeResult;
import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.ProblemDescriptor;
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
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class ChangeMethodReturnTypeQuickFix extends AbstractApexLocalQuickFix<ApexMethodDeclaration> {
    /**
     * LinkedHashSet keeps the order the candidates were passed in, so the first one becomes the
     * template default, and it drops duplicates.
     */
    private final Set<ApexExpressionType> returnExpressionTypes = new LinkedHashSet<>();

    ChangeMethodReturnTypeQuickFix(@NotNull ApexMethodDeclaration methodDeclaration, @NotNull ApexExpressionType... returnExpressionTypes) {
        super(methodDeclaration);
        // Null entries in the varargs are skipped rather than stored.
        ContainerUtil.addAllNotNull(this.returnExpressionTypes, returnExpressionTypes);
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getName() {
        ApexMethodDeclaration methodDeclaration = getElement();
        if (methodDeclaration != null) {
            String fullName = methodDeclaration.getFullName();
            // A lone VOID candidate is shown through its own toString; any other set is joined
            // with "or" by formatOptionList.
            String types = this.returnExpressionTypes.size() == 1 && ContainerUtil.getFirstItem(this.returnExpressionTypes).getDataType() == ApexDataType.VOID ? ContainerUtil.getFirstItem(this.returnExpressionTypes).toString() : IcStringUtil.formatOptionList(new ArrayList<>(this.returnExpressionTypes), "or");
            return "Make '" + fullName + "' return " + types;
        } else {
            // When the method element is no longer available, the generic family name is shown
            // instead.
            return getFamilyName();
        }
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
        return "Change method return type";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        ApexMethodDeclaration methodDeclaration = getElement();
        PsiFile containingFile = IcPsiUtil.getContainingFile(methodDeclaration);

        if (containingFile != null) {
            Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
            if (document != null) {
                // A method has either an explicit type element or a void keyword, and whichever is
                // present is the text range that gets replaced.
                PsiElement type = methodDeclaration.getType();
                PsiElement returnType = type;
                if (returnType == null) {
                    returnType = methodDeclaration.getVoid();
                }
                if (returnType != null) {
                    // The start offset is captured before the deletion, because it serves both as
                    // the insertion point and as the caret position for the template.
                    int typeStartOffset = returnType.getTextRange().getStartOffset();

                    document.deleteString(typeStartOffset, returnType.getTextRange().getEndOffset());
                    if (returnExpressionTypes.size() == 1) {
                        document.insertString(typeStartOffset, ContainerUtil.getFirstItem(returnExpressionTypes).toTypeName(methodDeclaration));
                    }
                    // Commits the edited document so the PSI matches the text before an editor is
                    // opened and a template runs on it.
                    PsiDocumentManager.getInstance(project).commitDocument(document);
                    // With several candidates, the type slot was left empty above, and the
                    // template fills it in.
                    if (returnExpressionTypes.size() > 1) {
                        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(containingFile);
                        OpenFileDescriptor descriptor = new OpenFileDescriptor(project, virtualFile, typeStartOffset);
                        descriptor.setScrollType(ScrollType.MAKE_VISIBLE);
                        Editor editor = FileEditorManager.getInstance(project).openTextEditor(descriptor, true);
                        TemplateManager templateManager = TemplateManager.getInstance(project);
                        // The template has no fixed text: the RETURN_TYPE variable alone supplies
                        // the inserted type, and the result is reformatted.
                        Template template = templateManager.createTemplate("", "");
                        template.setToReformat(true);
                        ApexExpressionType primaryExpressionType = ContainerUtil.getFirstItem(returnExpressionTypes);
                        List<LookupElement> lookupElements = new ArrayList<>(returnExpressionTypes.size());
                        for (ApexExpressionType expressionType : returnExpressionTypes) {
                            lookupElements.add(ApexExpressionTypeResult.createLookupElement(expressionType, methodDeclaration));
                        }
                        // The ConstantNode defaults to the first candidate and lists all
                        // candidates as lookups; the true flag makes the variable a stop the user
                        // must confirm.
                        template.addVariable("RETURN_TYPE", new ConstantNode(new ApexExpressionTypeResult(primaryExpressionType)).withLookupItems(lookupElements), true);
                        // The template starts at the editor caret, which the descriptor placed at
                        // typeStartOffset.
                        templateManager.startTemplate(editor, template);
                    }
                }
            }
        }
    }
}
