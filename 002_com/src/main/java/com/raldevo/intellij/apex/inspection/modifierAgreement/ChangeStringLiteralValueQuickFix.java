/*
 * Replaces the contents of a string literal with one of a set of allowed values. The constructor
 * copies the non-null values and sorts them in natural order. With exactly one value, applyFix
 * writes it straight between the quotes. With several, it empties the literal and starts a
 * template whose single variable defaults to the first sorted value and offers all of them as
 * lookup choices. getName lists the choices in the label.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcStringUtil;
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
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class ChangeStringLiteralValueQuickFix
        extends AbstractApexLocalQuickFix<PsiElement> {

    /**
     * Kept sorted, so its first item is both the only value written directly and the default shown
     * in the template.
     */
    private final List<String> allowedValues = new ArrayList<>();

    ChangeStringLiteralValueQuickFix(@NotNull PsiElement stringLiteral, @NotNull Collection<String> allowedValues) {
        super(stringLiteral);
        ContainerUtil.addAllNotNull(this.allowedValues, allowedValues);
        // A null comparator sorts by the strings' natural, case-sensitive order.
        this.allowedValues.sort(null);
    }

    @Override
    @NotNull
    @Nls
    public String getName() {
        // With several values, the quoted values are joined through IcStringUtil.formatOptionList
        // using "or"; with one value "a", the label ends "to 'a'". getText includes the literal's
        // own quotes.
        String name = "Change value from " + this.getElement().getText() + " to " + (this.allowedValues.size() > 1 ? IcStringUtil.formatOptionList(this.allowedValues, (s) -> {
            return "'" + s + "'";
        }, "or") : "'" + (String) ContainerUtil.getFirstItem(this.allowedValues) + "'");
        return name;
    }

    @Override
    @NotNull
    @Nls
    public String getFamilyName() {
        return "Change value";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        PsiElement stringLiteral = this.getElement();
        PsiFile containingFile = IcPsiUtil.getContainingFile(stringLiteral);
        if (containingFile != null) {
            Document d = PsiDocumentManager.getInstance(project).getDocument(containingFile);
            if (d != null) {
                // Replace only the text between the enclosing quotes
                int offset = stringLiteral.getTextRange().getStartOffset() + 1;
                // Example: a five-character literal 'abc' spanning offsets 10 to 15 has offsets 11
                // to 14 deleted, leaving '' with offset 11 between the quotes.
                d.deleteString(offset, stringLiteral.getTextRange().getEndOffset() - 1);
                if (this.allowedValues.size() == 1) {
                    d.insertString(offset, (String) ContainerUtil.getFirstItem(this.allowedValues));
                }

                // The commit happens before any editor or template work, so the PSI sees the
                // emptied or rewritten literal.
                PsiDocumentManager.getInstance(project).commitDocument(d);
                // With several values, the literal stays empty here and the template fills it;
                // with no allowed values, neither branch runs and the literal is simply emptied.
                if (this.allowedValues.size() > 1) {
                    VirtualFile file = IcPsiUtil.getVirtualFile(containingFile);
                    OpenFileDescriptor descriptor = new OpenFileDescriptor(project, file, offset);
                    descriptor.setScrollType(ScrollType.MAKE_VISIBLE);
                    Editor editor = FileEditorManager.getInstance(project).openTextEditor(descriptor, true);
                    TemplateManager templateManager = TemplateManager.getInstance(project);
                    Template template = templateManager.createTemplate("", "");
                    template.setToReformat(true);
                    // Passing true makes the template stop on the variable, so the user can accept
                    // the default or pick another allowed value from the lookup.
                    template.addVariable("VALUE", (new ConstantNode((String) ContainerUtil.getFirstItem(this.allowedValues))).withLookupStrings(this.allowedValues), true);
                    templateManager.startTemplate(editor, template);
                }

            }
        }
    }
}
