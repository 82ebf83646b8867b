/*
 * Offers a quick fix that adds one annotation, with optional named parameters the user fills in,
 * to an Apex declaration. The constructor stores the annotation type and a parameter list sorted
 * by keyword text, and getName builds its label from the same keyword lookup. applyFix finds an
 * insert offset from the declaration's annotations or modifiers element and moves it past
 * whitespace. It then opens an editor there and runs a live template that types the annotation,
 * one empty stop per parameter, and a newline.
 */
package com.raldevo.intellij.inspection.modifierAgreement;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class AddAnnotationQuickFix extends AbstractApexLocalQuickFix<ApexDeclaration> {

    /**
     * Element type whose keyword text, prefixed with '@', becomes the annotation name in both the
     * label and the inserted text.
     */
    @NotNull
    private final IElementType annotationElementType;
    /**
     * Parameter element types in case-insensitive keyword order; that order fixes the order of the
     * name= pairs and the numbering of the ANNOTATION_PARAM_ template variables.
     */
    @NotNull
    private final List<IElementType> annotationParameterElementTypes = new LinkedList<>();


    AddAnnotationQuickFix(@NotNull ApexDeclaration declaration, @NotNull IElementType annotationElementType, @NotNull IElementType... annotationParameterElementTypes) {
        super(declaration);
        this.annotationElementType = annotationElementType;
        // Null entries in the varargs array are dropped, so the list only holds real element
        // types.
        ContainerUtil.addAllNotNull(this.annotationParameterElementTypes, annotationParameterElementTypes);
        // Case-insensitive sort by keyword text, so texts 'beta' and 'Alpha' end up as Alpha then
        // beta; types with no language element compare as '<unknown>'.
        this.annotationParameterElementTypes.sort((modifierElementType, otherModifierElementType) -> StringUtil.compare(
                getAnnotationKeywordText(modifierElementType),
                getAnnotationKeywordText(otherModifierElementType),
                true)
        );
    }


    @NotNull
    private static String getAnnotationKeywordText(@NotNull IElementType annotationElementType) {

        // Falls back to the literal '<unknown>' when no language element is found for the type, so
        // callers always get a non-null string.
        ApexLanguageElement languageElement = ApexLanguageElement.getInstance(annotationElementType);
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

        // For annotation text X on a declaration whose type name is T and full name is N, this
        // reads: Add @X annotation to T 'N'.
        return "Add @" + getAnnotationKeywordText(this.annotationElementType) + " annotation to " + declarationTypeName + " '" + fullName + "'";
    }


    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Add required annotation";
    }


    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {

        final ApexDeclaration declaration = getElement();

        // Determine the insertion position (i.e. the range where the annotation is applied)
        PsiFile psiFile = ApexPsiUtil.getContainingFile(declaration);
        if (psiFile == null) {
            return;
        }

        Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
        if (document == null) {
            return;
        }

        // -1 marks that no position was found; it stays so when a whitespace skip yields null, and
        // the check below then leaves the file untouched.
        int insertOffset = -1;
        PsiElement annotationsElement = declaration.getAnnotationsElement();
        if (annotationsElement != null) {
            // With existing annotations, the new one goes at the start of the first non-whitespace
            // sibling that follows the annotations element.
            annotationsElement = PsiTreeUtil.skipWhitespacesForward(annotationsElement);
            if (annotationsElement != null) {
                insertOffset = annotationsElement.getTextRange().getStartOffset();
            }
        }
        else {
            PsiElement modifiers = declaration.getModifiersElement();
            if (modifiers != null) {
                // Without annotations, the insert point is the end of the nearest non-whitespace
                // sibling before the modifiers element.
                modifiers = PsiTreeUtil.skipWhitespacesBackward(modifiers);
                if (modifiers != null) {
                    insertOffset = modifiers.getTextRange().getEndOffset();
                }
            }
            else {
                // With neither element, insertion starts at the very beginning of the declaration.
                insertOffset = declaration.getTextRange().getStartOffset();
            }
        }
        if (insertOffset < 0) {
            return;
        }

        final String documentText = document.getText();
        // Advances past any whitespace so the annotation lands right before the next token; for
        // example, offset 10 over the text '  public' becomes 12. The length bound stops the scan
        // at the end of the document.
        while (insertOffset < documentText.length() && Character.isWhitespace(documentText.charAt(insertOffset))) {
            insertOffset++;
        }


        //
        // Build the template text and use the TemplateManager to prompt to provide the needed annotation parameters.
        //

        final VirtualFile file = ApexPsiUtil.getVirtualFile(psiFile);

        OpenFileDescriptor descriptor2 = new OpenFileDescriptor(project, file, insertOffset);
        descriptor2.setScrollType(ScrollType.MAKE_VISIBLE);

        // Opens and focuses the editor with its caret at insertOffset; the template started below
        // is inserted at that caret.
        Editor instance = FileEditorManager.getInstance(project).openTextEditor(descriptor2, true);

        TemplateManager templateManager = TemplateManager.getInstance(project);
        Template template = templateManager.createTemplate("", "");
        // Reformatting lets the inserted annotation and its trailing newline follow the file's
        // code style indentation.
        template.setToReformat(true);

        template.addTextSegment("@" + getAnnotationKeywordText(this.annotationElementType));

        if (!ContainerUtil.isEmpty(this.annotationParameterElementTypes)) {
            template.addTextSegment("(");

            int parameterIndex = 0;
            // Index of the last parameter, used to put ', ' between pairs but not after the final
            // one.
            final int lastParameterIndex = this.annotationParameterElementTypes.size() - 1;
            for (IElementType annotationParameterElementType : this.annotationParameterElementTypes) {
                String parameterName = getAnnotationKeywordText(annotationParameterElementType);
                template.addTextSegment(parameterName + "=");
                // Each parameter gets an empty variable the template stops at; with parameter
                // texts a and b the result is @X(a=|, b=), and Tab moves from ANNOTATION_PARAM_0
                // to ANNOTATION_PARAM_1.
                template.addVariable("ANNOTATION_PARAM_" + parameterIndex, new ConstantNode(""), true);

                if (parameterIndex < lastParameterIndex) {
                    template.addTextSegment(", ");
                }

                parameterIndex++;
            }

            template.addTextSegment(")");
        }
        // The newline puts the declaration's existing text on the line after the new annotation.
        template.addTextSegment("\n");

        templateManager.startTemplate(instance, template);
    }

}
