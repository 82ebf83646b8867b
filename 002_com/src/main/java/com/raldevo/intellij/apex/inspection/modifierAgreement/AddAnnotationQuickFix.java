/*
 * Offers a quick fix that inserts an Apex annotation, optionally with named parameters, in front
 * of a declaration through a live template, so the user types each parameter value in place. The
 * constructor stores the annotation element type and a sorted list of parameter element types.
 * getName builds the menu label from the declaration's type name and full name. applyFix picks an
 * insertion offset from the declaration's annotations, its modifiers or its own start, opens an
 * editor at that offset and runs a template whose text renders every element type through
 * ApexLanguageElement.getApexForm.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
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

class AddAnnotationQuickFix
        extends AbstractApexLocalQuickFix<ApexDeclaration> {

    /**
     * Element type of the annotation to add; its Apex form after an "@" names the annotation in
     * both the label and the inserted text.
     */
    private final IElementType annotationElementType;
    /**
     * Parameter types in the order they are written inside the parentheses; when the list is empty
     * the annotation is inserted without parentheses.
     */
    private final List<IElementType> annotationParameterElementTypes = new LinkedList<>();

    AddAnnotationQuickFix(@NotNull ApexDeclaration declaration,
                          @NotNull IElementType annotationElementType,
                          @NotNull IElementType... annotationParameterElementTypes) {
        super(declaration);
        this.annotationElementType = annotationElementType;
        // addAllNotNull skips null entries in the varargs array, so the sort comparator only ever
        // sees real element types.
        ContainerUtil.addAllNotNull(this.annotationParameterElementTypes, annotationParameterElementTypes);
        // Parameters are ordered case-insensitively by their Apex form
        this.annotationParameterElementTypes.sort((t1, t2) -> StringUtil.compare(ApexLanguageElement.getApexForm(this.getProject(), t1), ApexLanguageElement.getApexForm(this.getProject(), t2), true));
    }

    @Override
    @NotNull
    @Nls
    public String getName() {
        ApexDeclaration declaration = this.getElement();
        String declarationTypeName = declaration.getDeclarationTypeName();
        String declarationName = declaration.getFullName();
        // For example, an Apex form "Foo", type name "method" and full name "A.b" give "Add @Foo
        // annotation to method 'A.b'".
        String name = "Add @" + ApexLanguageElement.getApexForm(this.getProject(), this.annotationElementType) + " annotation to " + declarationTypeName + " '" + declarationName + "'";
        return name;
    }

    @Override
    @NotNull
    @Nls
    public String getFamilyName() {
        return "Add required annotation";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        ApexDeclaration declaration = this.getElement();
        PsiFile containingFile = IcPsiUtil.getContainingFile(declaration);
        if (containingFile != null) {
            Document d = PsiDocumentManager.getInstance(project).getDocument(containingFile);
            if (d != null) {
                // -1 marks that no insertion point was found, and then the fix changes nothing.
                int offset = -1;
                PsiElement annotationsElement = declaration.getAnnotationsElement();
                if (annotationsElement != null) {
                    // With existing annotations, the new one goes at the start of the first
                    // non-whitespace element after them, so it follows the last annotation; if
                    // nothing follows, offset stays -1.
                    PsiElement element = PsiTreeUtil.skipWhitespacesForward(annotationsElement);
                    if (element != null) {
                        offset = element.getTextRange().getStartOffset();
                    }
                } else {
                    PsiElement modifiersElement = declaration.getModifiersElement();
                    if (modifiersElement != null) {
                        // Without annotations, insertion starts at the end of the non-whitespace
                        // element before the modifiers; the whitespace loop below then moves it up
                        // to the modifiers. If no such element exists, offset stays -1.
                        PsiElement element = PsiTreeUtil.skipWhitespacesBackward(modifiersElement);
                        if (element != null) {
                            offset = element.getTextRange().getEndOffset();
                        }
                    } else {
                        // With neither annotations nor modifiers, the annotation goes at the very
                        // start of the declaration.
                        offset = declaration.getTextRange().getStartOffset();
                    }
                }

                if (offset > -1) {
                    String text = d.getText();

                    // Move the insertion point past any leading whitespace
                    while (offset < text.length() && Character.isWhitespace(text.charAt(offset))) {
                        ++offset;
                    }

                    VirtualFile file = IcPsiUtil.getVirtualFile(containingFile);
                    // The editor caret is placed at the insertion offset, and startTemplate
                    // inserts the template text at that caret.
                    OpenFileDescriptor descriptor = new OpenFileDescriptor(project, file, offset);
                    descriptor.setScrollType(ScrollType.MAKE_VISIBLE);
                    Editor editor = FileEditorManager.getInstance(project).openTextEditor(descriptor, true);
                    TemplateManager templateManager = TemplateManager.getInstance(project);
                    Template template = templateManager.createTemplate("", "");
                    // Reformatting after insertion fixes the indentation of the new annotation
                    // line.
                    template.setToReformat(true);
                    template.addTextSegment("@" + ApexLanguageElement.getApexForm(this.getProject(), this.annotationElementType));
                    if (!ContainerUtil.isEmpty(this.annotationParameterElementTypes)) {
                        template.addTextSegment("(");
                        int count = this.annotationParameterElementTypes.size();

                        // Example: parameter forms "a" and "b" produce "@X(a=, b=)" with an empty,
                        // always-stopping variable after each "="; the index in every variable
                        // name keeps the names distinct, and no separator is added after the last
                        // parameter.
                        for (int i = 0; i < count; ++i) {
                            IElementType annotationParameterElementType = this.annotationParameterElementTypes.get(i);
                            template.addTextSegment(ApexLanguageElement.getApexForm(this.getProject(), annotationParameterElementType) + "=");
                            template.addVariable("ANNOTATION_PARAM_" + i, new ConstantNode(""), true);
                            if (i < count - 1) {
                                template.addTextSegment(", ");
                            }
                        }

                        template.addTextSegment(")");
                    }

                    // The trailing newline leaves the declaration's existing text on the following
                    // line, below the annotation.
                    template.addTextSegment("\n");
                    templateManager.startTemplate(editor, template);
                }

            }
        }
    }
}
