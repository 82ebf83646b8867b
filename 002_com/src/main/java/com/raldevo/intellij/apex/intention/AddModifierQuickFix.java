/*
 * Quick fix that adds one of several modifiers to an Apex declaration. The constructor keeps the
 * non-null modifier types and sorts them by their Apex spelling, ignoring case. That order is used
 * for the fix's label and for the template's default choice. applyFix picks the insertion point in
 * this order: the first token after the existing modifiers, else the first token after the
 * annotations, else the declaration's start. With a single candidate it writes the text straight
 * into the document. With more than one, it opens an editor at that point and starts a live
 * template so the developer picks a modifier.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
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

/**
 * The declaration is held by the base class, and getElement reads it back when the fix runs.
 */
@SuppressWarnings("WeakerAccess")
public class AddModifierQuickFix extends AbstractApexLocalQuickFix<ApexDeclaration> {

    /**
     * Candidate modifiers in sorted order; the first entry becomes the template's default.
     */
    private final List<IElementType> modifierElementTypes = new LinkedList<>();

    /**
     * Creates a quick-fix that adds one of one or more modifiers to an Apex
     * declaration.
     *
     * @param declaration          the declaration
     * @param modifierElementTypes the modifier types that can be added
     *                             to the declaration
     */
    public AddModifierQuickFix(@NotNull ApexDeclaration declaration,
                               @NotNull IElementType... modifierElementTypes) {
        super(declaration);
        // Any null entries among the varargs are dropped here.
        ContainerUtil.addAllNotNull(this.modifierElementTypes, modifierElementTypes);
        // Compares Apex forms with case ignored, so the forms "public" and "Global" sort as
        // "Global", "public".
        this.modifierElementTypes.sort((elementType1, elementType2) -> StringUtil.compare(
                ApexLanguageElement.getApexForm(getProject(), elementType1),
                ApexLanguageElement.getApexForm(getProject(), elementType2),
                true)
        );
    }

    @NotNull
    @Nls
    @Override
    public String getName() {
        ApexDeclaration element = getElement();
        if (element != null) {
            String declarationTypeName = element.getDeclarationTypeName();
            String fullName = element.getFullName();
            // Builds the label from every candidate's Apex form joined with "or", followed by the
            // declaration kind and its quoted full name.
            return "Add " + IcStringUtil.formatOptionList(
                    modifierElementTypes,
                    elementType -> ApexLanguageElement.getApexForm(getProject(), elementType),
                    "or") + " modifier to " + declarationTypeName + " '" + fullName + "'";
        }
        // Used when the declaration element can no longer be obtained.
        return getFamilyName();
    }

    @NotNull
    @Nls
    @Override
    public String getFamilyName() {
        return "Add modifier";
    }

    @Override
    public void applyFix(@NotNull Project project,
                         @NotNull ProblemDescriptor problemDescriptor) {
        ApexDeclaration element = getElement();
        PsiFile file = IcPsiUtil.getContainingFile(element);
        if (file != null) {
            Document document = PsiDocumentManager.getInstance(project).getDocument(file);
            if (document != null) {
                // -1 stays the value when no insertion point is found, and then nothing is
                // changed.
                int offset = -1;

                PsiElement modifiersElement = element.getModifiersElement();
                if (modifiersElement != null) {
                    // Inserting before the token that follows the modifiers puts the new modifier
                    // after the existing ones.
                    PsiElement after = PsiTreeUtil.skipWhitespacesForward(modifiersElement);
                    if (after != null) {
                        offset = after.getTextRange().getStartOffset();
                    }
                } else if (element.getAnnotationsElement() != null) {
                    // With no modifiers, the insertion point is the token after the annotations,
                    // so the new modifier follows them.
                    PsiElement after = PsiTreeUtil.skipWhitespacesForward(element.getAnnotationsElement());
                    if (after != null) {
                        offset = after.getTextRange().getStartOffset();
                    }
                } else {
                    // A bare declaration gets the modifier at its very start.
                    offset = element.getTextRange().getStartOffset();
                }

                if (offset > -1) {
                    if (modifierElementTypes.size() == 1) {
                        // simple case = just shove it on there and commit
                        IElementType elementType = ContainerUtil.getFirstItem(modifierElementTypes);
                        // The trailing space keeps the modifier apart from the token that was at
                        // the offset.
                        document.insertString(offset, ApexLanguageElement.getApexForm(getProject(), elementType) + " ");
                        // Commits so the PSI tree reflects the inserted text.
                        PsiDocumentManager.getInstance(project).commitDocument(document);
                    } else {
                        // more complex; show a template telling the
                        // developer to pick a modifier
                        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
                        // The descriptor puts the caret at the insertion offset, which is where
                        // the template is started.
                        OpenFileDescriptor descriptor = new OpenFileDescriptor(project, virtualFile, offset);
                        descriptor.setScrollType(ScrollType.MAKE_VISIBLE);
                        Editor editor = FileEditorManager.getInstance(project).openTextEditor(descriptor, true);
                        TemplateManager templateManager = TemplateManager.getInstance(project);
                        Template template = templateManager.createTemplate("", "");
                        template.setToReformat(true);
                        List<String> modifierOptions = new ArrayList<>(modifierElementTypes.size());
                        for (IElementType modifierElementType : modifierElementTypes) {
                            modifierOptions.add(ApexLanguageElement.getApexForm(getProject(), modifierElementType));
                        }
                        // MODIFIER defaults to the first sorted option and offers all options as
                        // lookup choices. The true flag makes the template stop on the variable.
                        template.addVariable(
                                "MODIFIER",
                                new ConstantNode(ContainerUtil.<String>getFirstItem(modifierOptions))
                                        .withLookupStrings(modifierOptions),
                                true
                        );
                        // Separates the chosen modifier from the following token, as in the
                        // single-modifier path.
                        template.addTextSegment(" ");
                        templateManager.startTemplate(editor, template);
                    }
                }
            }
        }
    }
}
