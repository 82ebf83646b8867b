/*
 * Rewrites a declaration's visibility modifier so it matches one of a required set of
 * visibilities. The constructor turns the required set into a sorted list, and both the fix's
 * displayed name and its edit read from that list. applyFix first finds where the keyword belongs,
 * then deletes any visibility keyword already there or inserts a space. With one required
 * visibility it writes that keyword directly. With several, it commits the document and starts a
 * live template at the same offset so the user picks the keyword from a lookup.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcStringUtil;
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
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class ChangeVisibilityQuickFix extends AbstractApexLocalQuickFix<ApexDeclaration> {

    /**
     * Sorted list of the allowed visibilities. Its first entry is the default offered by the
     * template in applyFix, so its order decides which visibility is proposed first.
     */
    private final List<ApexDeclaration.Visibility> requiredVisibilities;

    ChangeVisibilityQuickFix(@NotNull final ApexDeclaration declaration,
                             @NotNull final Set<ApexDeclaration.Visibility> requiredVisibilities) {
        super(declaration);
        this.requiredVisibilities = new ArrayList<>();
        // addAllNotNull drops any null entries from the incoming set, so every later getApexForm
        // call has a real visibility to work on.
        ContainerUtil.addAllNotNull(this.requiredVisibilities, requiredVisibilities);
        // A null comparator means natural ordering, so the elements must be Comparable. This gives
        // the name text and the lookup list a fixed order, whatever order the set iterates in.
        this.requiredVisibilities.sort(null);
    }

    @Nls
    @NotNull
    @Override
    public String getName() {
        final ApexDeclaration declaration = getElement();
        // With more than one visibility, formatOptionList joins their Apex spellings with "or".
        // Otherwise the single visibility's spelling is used, which expects the list to hold at
        // least one entry.
        return "Change visibility of " + declaration.getDeclarationTypeName() + " '" + declaration.getFullName() + "' to " +
                (requiredVisibilities.size() > 1
                        ? IcStringUtil.formatOptionList(requiredVisibilities, visibility -> visibility.getApexForm(getProject()), "or")
                        : ContainerUtil.getFirstItem(requiredVisibilities).getApexForm(getProject()));
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Change to required visibility";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        final ApexDeclaration declaration = getElement();
        @SuppressWarnings("ConstantConditions") final PsiFile containingFile = IcPsiUtil.getContainingFile(declaration);
        if (containingFile == null)
            return;
        final Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
        if (document == null)
            return;

        // The insertion point starts at the declaration itself. When annotations precede it, the
        // offset moves to the first element after them that is not whitespace or a comment, so a
        // new keyword goes after "@Annotation" and not in front of it.
        int offset = declaration.getTextRange().getStartOffset();
        final PsiElement annotations = declaration.getAnnotationsElement();
        if (annotations != null) {
            final PsiElement fwd = PsiTreeUtil.skipWhitespacesAndCommentsForward(annotations);
            if (fwd != null)
                offset = fwd.getTextRange().getStartOffset();
        }

        final PsiElement modifiers = declaration.getModifiersElement();
        final ASTNode node = (modifiers != null) ? modifiers.getNode() : null;
        // Only children whose type is one of the visibility modifier types match. The first match
        // is taken; with no modifiers element or no such child, visibilityNode is null.
        final TokenSet modifierTypes = TokenSet.create(ApexDeclaration.VISIBILITY_MODIFIER_ELEMENT_TYPES.toArray(new IElementType[0]));
        final ASTNode visibilityNode = ArrayUtil.getFirstElement((node != null) ? node.getChildren(modifierTypes) : ASTNode.EMPTY_ARRAY);
        final PsiElement psi = (visibilityNode != null) ? visibilityNode.getPsi() : null;
        // An existing keyword is removed and its start becomes the insertion point. Without one, a
        // space is inserted at the offset and the keyword is later inserted at that same offset,
        // giving "public " ahead of the rest of the declaration instead of the two running
        // together.
        if (psi != null) {
            offset = psi.getTextRange().getStartOffset();
            document.deleteString(offset, psi.getTextRange().getEndOffset());
        } else
            document.insertString(offset, " ");

        // Only a single required visibility is written here. With several, the slot stays empty
        // for the template to fill.
        if (requiredVisibilities.size() == 1)
            document.insertString(offset, ContainerUtil.getFirstItem(requiredVisibilities).getApexForm(getProject()));

        // Commits so the PSI tree matches the edited text before the editor and template work on
        // the file.
        PsiDocumentManager.getInstance(project).commitDocument(document);

        if (requiredVisibilities.size() > 1) {
            final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(containingFile);
            // Opens the file in a text editor with the caret at the insertion offset, scrolled
            // into view, and asks for focus so the template can run there.
            final OpenFileDescriptor fileDescriptor = new OpenFileDescriptor(project, virtualFile, offset);
            fileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);
            final Editor textEditor = FileEditorManager.getInstance(project).openTextEditor(fileDescriptor, true);
            final TemplateManager templateManager = TemplateManager.getInstance(project);
            // A nameless template with reformatting on. Its single variable, VISIBILITY, defaults
            // to the first sorted visibility and lists every required visibility as a lookup
            // string; the true flag makes the template stop at it for the user's choice.
            final Template template = templateManager.createTemplate("", "");
            template.setToReformat(true);
            final List<String> lookupStrings = new ArrayList<>(requiredVisibilities.size());
            for (final ApexDeclaration.Visibility requiredVisibility : requiredVisibilities)
                lookupStrings.add(requiredVisibility.getApexForm(getProject()));
            template.addVariable("VISIBILITY",
                    new ConstantNode(ContainerUtil.getFirstItem(lookupStrings)).withLookupStrings(lookupStrings),
                    true);
            templateManager.startTemplate(textEditor, template);
        }
    }
}
