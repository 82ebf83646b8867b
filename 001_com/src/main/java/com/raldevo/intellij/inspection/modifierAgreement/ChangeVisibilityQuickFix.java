/*
 * Offers to replace a declaration's access modifier with one of a required set of visibilities.
 * The constructor stores the set as a sorted list, which fixes both the wording built by getName
 * and the default choice in applyFix. applyFix finds the first visibility token among the
 * declaration's modifiers and deletes it from the document. It then writes the single required
 * form in its place or, when several are allowed, opens an editor at that offset and starts a live
 * template whose one variable lets the user pick among them. If the declaration has no visibility
 * token, the document is left unchanged.
 */
package com.raldevo.intellij.inspection.modifierAgreement;

import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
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
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ChangeVisibilityQuickFix extends AbstractApexLocalQuickFix<ApexDeclaration> {
    /**
     * Sorted in natural order by the constructor and read by both getName and applyFix; its first
     * entry becomes the template's default when more than one visibility is allowed.
     */
    private final List<ApexDeclaration.Visibility> requiredVisibilities = new ArrayList<ApexDeclaration.Visibility>();

    /**
     * Token types that count as a visibility modifier when applyFix scans the modifiers node; any
     * other modifier token stays where it is.
     */
    private static final Set<IElementType> VISIBILITY_MODIFIER_ELEMENT_TYPES = ContainerUtil.set(
            ApexTypes.PRIVATE,
            ApexTypes.PROTECTED,
            ApexTypes.PUBLIC,
            ApexTypes.GLOBAL
    );

    ChangeVisibilityQuickFix(@NotNull ApexDeclaration declaration,
                             @NotNull Set<ApexDeclaration.Visibility> requiredVisibilities) {
        super(declaration);
        // Null entries in the given set are skipped, so the list holds only real visibilities.
        ContainerUtil.addAllNotNull(this.requiredVisibilities, requiredVisibilities);
        //sort the visibilities to enforce a consistent order
        this.requiredVisibilities.sort(null);
    }

    @Nls
    @NotNull
    @Override
    public String getName() {
        @Nullable final ApexDeclaration declaration = this.getElement();
        final String declarationType = declaration.getDeclarationTypeName();
        final String fullDeclarationName = declaration.getFullName();
        // With one required visibility the name ends in its preferred form; with two or more, the
        // preferred forms are joined as alternatives with 'or', in the sorted order.
        return "Change visibility of " + declarationType + " '" + fullDeclarationName
                + "' to " + (requiredVisibilities.size() > 1 ? RaldeVoStringUtil.formatOptionList(this.requiredVisibilities,
                                                                                                           ApexDeclaration.Visibility::getPreferredForm, "or"
        ) : ContainerUtil.getFirstItem(requiredVisibilities).getPreferredForm());
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Change to required visibility";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        @Nullable final ApexDeclaration declaration = this.getElement();

        //replace the current visibility modifier of this declaration
        @Nullable final PsiElement declarationModifiersElement = declaration.getModifiersElement();
        @Nullable final ASTNode declarationModifiersNode = declarationModifiersElement != null
                                                           ? declarationModifiersElement.getNode()
                                                           : null;
        // Collects the children of the modifiers node whose type is a visibility token; a
        // declaration without a modifiers element yields an empty array and so no replacement.
        final ASTNode[] modifiersNodes = declarationModifiersNode != null ? declarationModifiersNode
                                                                                  .getChildren(TokenSet.create(
                                                                                          VISIBILITY_MODIFIER_ELEMENT_TYPES.toArray(
                                                                                                  new IElementType[0])))
                                                                          : ASTNode.EMPTY_ARRAY;


        // Only the first visibility token is replaced; an empty array maps to null through the
        // Optional, which turns the whole edit into a no-op.
        @Nullable final PsiElement currentVisibilityElement = Optional.ofNullable(ArrayUtil.getFirstElement(
                modifiersNodes))
                                                                      .map(ASTNode::getPsi)
                                                                      .orElse(null);
        @Nullable final PsiFile declarationFile = ApexPsiUtil.getContainingFile(declaration);
        @Nullable final Document document;
        // The edit needs both the containing file and its document; if either lookup returns null,
        // nothing is changed.
        if ((currentVisibilityElement != null) && (declarationFile != null) && ((document = PsiDocumentManager.getInstance(
                project)
                                                                                                               .getDocument(
                                                                                                                       declarationFile
                                                                                                               ))
                != null)) {
            // The start offset is kept because the replacement text or the template caret goes at
            // this same place once the old token is gone.
            final int visibilityRemovalLocation = currentVisibilityElement.getTextRange().getStartOffset();
            document.deleteString(visibilityRemovalLocation, currentVisibilityElement.getTextRange().getEndOffset());

            // A single choice is written directly; with several, the gap is left empty for the
            // template below to fill.
            if (requiredVisibilities.size() == 1) {
                document.insertString(visibilityRemovalLocation, ContainerUtil.getFirstItem(requiredVisibilities)
                                                                              .getPreferredForm());
            }
            // Commits the text change so the PSI tree matches the document before an editor and
            // template are opened on it.
            PsiDocumentManager.getInstance(project).commitDocument(document);

            if (requiredVisibilities.size() > 1) {
                @Nullable final VirtualFile declarationPsiVirtualFile = ApexPsiUtil.getVirtualFile(declarationFile);
                // Opens the file with the caret at the removed modifier's offset, scrolled into
                // view and focused, so the template starts where the old modifier stood.
                @NonNls final OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(
                        project,
                        declarationPsiVirtualFile,
                        visibilityRemovalLocation
                );
                openFileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);
                @Nullable final Editor editor = FileEditorManager.getInstance(project)
                                                                 .openTextEditor(openFileDescriptor, true);
                @NotNull final TemplateManager templateManager = TemplateManager.getInstance(project);
                @NotNull final Template template = templateManager.createTemplate("", "");
                // Reformatting after the template finishes tidies the spacing around the inserted
                // modifier.
                template.setToReformat(true);
                final int numberOfVisibilities = requiredVisibilities.size();
                final List<String> visibilityStrings = new ArrayList<String>(numberOfVisibilities);
                for (final ApexDeclaration.Visibility visibility : requiredVisibilities) {
                    visibilityStrings.add(visibility.getPreferredForm());
                }
                // The VISIBILITY variable defaults to the first sorted form and offers every
                // required form as a lookup choice; the true flag makes the template always stop
                // on it so the user picks one.
                template.addVariable(
                        "VISIBILITY",
                        new ConstantNode(ContainerUtil.getFirstItem(visibilityStrings)).withLookupStrings(visibilityStrings),
                        true
                );
                templateManager.startTemplate(editor, template);
            }
        }
    }

}
