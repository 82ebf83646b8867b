/*
 * Offers a quick fix that adds one of one or more modifiers to an Apex declaration. The
 * constructor keeps the modifier types sorted case-insensitively by keyword text, and getName and
 * applyFix both read them in that order. applyFix picks an insert offset from the modifiers
 * element, the annotations element or the declaration start. With exactly one modifier it writes
 * the keyword and a space straight into the document. Otherwise it opens an editor and runs a live
 * template whose single variable offers every candidate keyword.
 */
package com.raldevo.intellij.inspection.modifierAgreement;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.RaldeVoStringUtil;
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
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class AddModifierQuickFix extends AbstractApexLocalQuickFix<ApexDeclaration> {

    /**
     * Candidate modifier types in case-insensitive keyword order; the first one is the template's
     * default choice.
     */
    @NotNull
    private final List<IElementType> modifierElementTypes = new LinkedList<>();


    AddModifierQuickFix(@NotNull ApexDeclaration declaration, @NotNull IElementType... modifierElementTypes) {
        super(declaration);
        // Null entries in the varargs array are skipped.
        ContainerUtil.addAllNotNull(this.modifierElementTypes, modifierElementTypes);
        // Sorting by keyword text while ignoring case gives the label and the lookup list a fixed
        // order; texts 'beta' and 'Alpha' put Alpha first.
        this.modifierElementTypes.sort((modifierElementType, otherModifierElementType) -> StringUtil.compare(
                getModifierKeywordText(modifierElementType),
                getModifierKeywordText(otherModifierElementType),
                true)
        );
    }


    @NotNull
    private static String getModifierKeywordText(@NotNull IElementType modifierElementType) {

        // Types without a language element yield '<unknown>', so the returned text is never null.
        ApexLanguageElement languageElement = ApexLanguageElement.getInstance(modifierElementType);
        if (languageElement != null) {
            return languageElement.getPreferredApexForm();
        }

        return "<unknown>";
    }


    @Nls
    @NotNull
    @Override
    public String getName() {

        ApexDeclaration element = getElement();
        String declarationTypeName = element.getDeclarationTypeName();
        String fullName = element.getFullName();

        // The sorted keyword texts go through RaldeVoStringUtil.formatOptionList with 'or' as the
        // conjunction, then the declaration type name and the quoted full name are appended.
        return "Add " +
                RaldeVoStringUtil.formatOptionList(this.modifierElementTypes,
                        AddModifierQuickFix::getModifierKeywordText,
                        "or") +
                " modifier to " + declarationTypeName + " '" + fullName + "'";
    }


    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Add required modifier";
    }


    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {

        final ApexDeclaration declaration = getElement();

        // Determine the insertion position (i.e. where the modifier goes)
        PsiFile psiFile = ApexPsiUtil.getContainingFile(declaration);
        if (psiFile == null) {
            return;
        }

        final Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
        if (document == null) {
            return;
        }


        // -1 means no position was found; it survives when a whitespace skip returns null, and
        // then nothing is inserted.
        int insertOffset = -1;
        PsiElement modifiersElement = declaration.getModifiersElement();
        if (modifiersElement != null) {
            // The new modifier goes at the start of the first non-whitespace sibling after the
            // modifiers element.
            modifiersElement = PsiTreeUtil.skipWhitespacesForward(modifiersElement);
            if (modifiersElement != null) {
                insertOffset = modifiersElement.getTextRange().getStartOffset();
            }
        }
        else {
            PsiElement annotationsElement = declaration.getAnnotationsElement();
            if (annotationsElement != null) {
                // Without modifiers, it goes at the start of the first non-whitespace sibling
                // after the annotations element, so it follows any annotations.
                annotationsElement = PsiTreeUtil.skipWhitespacesForward(annotationsElement);
                if (annotationsElement != null) {
                    insertOffset = annotationsElement.getTextRange().getStartOffset();
                }
            }
            else {
                // With neither element, the declaration's start is used.
                insertOffset = declaration.getTextRange().getStartOffset();
            }
        }
        if (insertOffset < 0) {
            return;
        }


        final int modifierElementTypesSize = this.modifierElementTypes.size();
        // A single candidate needs no choice, so no editor or template is involved.
        if (modifierElementTypesSize == 1) {
            // Just insert the modifier
            final IElementType modifierElementType = ContainerUtil.getFirstItem(this.modifierElementTypes);

            // The trailing space separates the new keyword from the text that was at insertOffset;
            // keyword k placed before 'void' gives 'k void'.
            document.insertString(insertOffset, getModifierKeywordText(modifierElementType) + " ");

            // Commits so the PSI tree reflects the inserted keyword.
            PsiDocumentManager.getInstance(project).commitDocument(document);

            return;
        }

        //
        // Build the template text and use the TemplateManager to prompt for the modifier to add.
        //

        final VirtualFile file = ApexPsiUtil.getVirtualFile(psiFile);

        OpenFileDescriptor descriptor2 = new OpenFileDescriptor(project, file, insertOffset);
        descriptor2.setScrollType(ScrollType.MAKE_VISIBLE);

        // Opens and focuses the editor with its caret at insertOffset, where the template will be
        // inserted.
        Editor instance = FileEditorManager.getInstance(project).openTextEditor(descriptor2, true);

        TemplateManager templateManager = TemplateManager.getInstance(project);
        Template template = templateManager.createTemplate("", "");
        template.setToReformat(true);

        List<String> modifierTexts = new ArrayList<>(modifierElementTypesSize);
        for (IElementType modifierElementType : this.modifierElementTypes) {
            String modifierText = getModifierKeywordText(modifierElementType);
            modifierTexts.add(modifierText);
        }
        String firstModifierText = ContainerUtil.getFirstItem(modifierTexts);
        // A single variable that the template stops at, pre-filled with the first sorted keyword
        // and offering all keywords as lookup items; with texts Alpha and beta the default is
        // Alpha.
        template.addVariable("MODIFIER", new ConstantNode(firstModifierText).withLookupStrings(modifierTexts), true);
        // The space after the chosen keyword keeps it apart from the text that follows.
        template.addTextSegment(" ");

        templateManager.startTemplate(instance, template);
    }
}
