/*
 * Handles smart-enter completion for Apex field declarations, including field-level variable
 * declarations, which only ever get a terminator and never a block: canBeBlock and mustBeBlock are
 * false and no child block is reported. Insertion targets are widened from the single variable
 * declaration to the whole field declaration, so one terminator closes a declaration such as
 * `Integer a, b`. The terminator text is then adapted to a trailing `=` or an abstract field.
 * After insertion the caret is pulled back when the last variable still lacks an initializer.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFieldDeclarationFixer extends AbstractApexDeclarationSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        // A plain variable declaration qualifies only when the utility classifies it as a field,
        // so local variables are left to other fixers.
        return declaration instanceof ApexFieldDeclaration
               || ApexDeclarationUtil.isFieldVariableDeclaration(declaration);
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    @Nullable
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return null;
    }

    @NotNull
    @Override
    protected PsiElement adjustLastChild(@NotNull PsiElement lastChild, boolean statementEndNeeded, boolean braceWasAdded) {
        // The final false lets lastChild itself match; the widening applies only when lastChild is
        // the variable's final child, so a position earlier inside the variable keeps the default
        // handling.
        ApexVariableDeclaration variableDeclaration = IcPsiUtil.getParentOfType(lastChild, ApexVariableDeclaration.class, false);
        if (variableDeclaration != null && variableDeclaration.getLastChild() == lastChild) {
            ApexFieldDeclaration fieldDeclaration = IcPsiUtil.getParentOfType(variableDeclaration, ApexFieldDeclaration.class);
            if (fieldDeclaration != null) {
                return fieldDeclaration.getLastChild(); //use the end of the whole field declaration, not of the single variable declaration
            }
        }
        return super.adjustLastChild(lastChild, statementEndNeeded, braceWasAdded);
    }

    @NotNull
    @Override
    protected PsiElement adjustInsertAfterElement(@NotNull PsiElement currentElement, @NotNull PsiElement insertAfterElement) {
        // Any position within a field declaration, the element itself included, maps to the
        // field's last child, so `Integer a, b` gets its terminator after `b` and never between
        // the variables.
        ApexFieldDeclaration fieldDeclaration = IcPsiUtil.getParentOfType(insertAfterElement, ApexFieldDeclaration.class, false);
        if (fieldDeclaration != null) {
            //insert after the whole field declaration, not after the single variable declaration
            return fieldDeclaration.getLastChild();
        }
        return super.adjustInsertAfterElement(currentElement, insertAfterElement);
    }

    @NotNull
    @Override
    protected String getTerminatorText(@NotNull PsiElement statementToInsertAfter) {
        String detaultTerminatorText = super.getTerminatorText(statementToInsertAfter);
        IElementType elementType = IcPsiUtil.getElementType(statementToInsertAfter);
        // Checked before the abstract test, so a field ending in `=` only gets a separating space,
        // as in `Integer x = ` followed by the default terminator, even if it is also abstract.
        if (elementType == ApexTypes.EQ) {//if field declaration is ending with equals
            return " " + detaultTerminatorText;
        }

        ApexFieldDeclaration fieldDeclaration = IcPsiUtil.getParentOfType(statementToInsertAfter, ApexFieldDeclaration.class, false);
        // The regex is case-insensitive and dot-all with word boundaries, so `ABSTRACT` on another
        // line matches but `abstractValue` does not. This catches the keyword even where the
        // modifier check fails; the `()` prefix turns the text into a method-like signature.
        if (fieldDeclaration != null && (fieldDeclaration.hasModifier(ApexTypes.ABSTRACT) || fieldDeclaration.getText().matches("(?is).*\\babstract\\b.*"))) {
            return "()" + detaultTerminatorText;
        }
        return detaultTerminatorText;
    }

    @Override
    protected void adjustCaretForTerminator(@NotNull Editor editor, int oldStartOffset, @NotNull String terminatorText) {
        Project project = editor.getProject();
        Document document = editor.getDocument();
        VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
        // Each lookup short-circuits to null, so without a file, an element or an enclosing field
        // the method falls through to the default caret handling.
        PsiFile file = virtualFile != null ? PsiManager.getInstance(project).findFile(virtualFile) : null;
        PsiElement positionElement = file != null ? file.findElementAt(oldStartOffset) : null;
        if ((positionElement instanceof PsiWhiteSpace)) {
            // A whitespace hit is replaced by the nearest earlier non-whitespace, non-comment
            // element, so an offset just after the declaration still resolves to that field.
            positionElement = PsiTreeUtil.skipWhitespacesAndCommentsBackward(positionElement);
        }
        ApexFieldDeclaration fieldDeclaration = positionElement != null ? IcPsiUtil.getParentOfType(positionElement, ApexFieldDeclaration.class, false) : null;
        PsiElement lastChild = fieldDeclaration != null ? fieldDeclaration.getLastChild() : null;

        if (lastChild != null) {
            // Only the last variable matters, because it is the one directly before the
            // terminator; an empty variable list gives null here and skips the special case.
            ApexVariableDeclaration lastVariableDeclaration = ContainerUtil.getLastItem(fieldDeclaration != null ? fieldDeclaration.getVariableDeclarationList() : Collections.emptyList());
            PsiElement lastVariableDeclarationLastChild = lastVariableDeclaration != null ? lastVariableDeclaration.getLastChild() : null;
            IElementType elementType = IcPsiUtil.getElementType(lastVariableDeclarationLastChild);
            // Either the variable ends in `=` or its tail failed to parse; both mean an
            // initializer may be missing.
            if (elementType == ApexTypes.EQ || lastVariableDeclarationLastChild instanceof PsiErrorElement) {
                ApexExpression expression = lastVariableDeclaration != null ? lastVariableDeclaration.getExpression() : null;
                ApexArrayInitializer arrayInitializer = lastVariableDeclaration != null ? lastVariableDeclaration.getArrayInitializer() : null;
                // With an initializer present, as in `Integer x = 5`, the default placement is
                // kept. For `Integer x =` the caret goes to the start of the field's last child
                // instead and returns without calling the default handling.
                if (expression == null && arrayInitializer == null) {
                    editor.getCaretModel().moveToOffset(lastChild.getTextRange().getStartOffset());
                    editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
                    return;
                }
            }
        }
        super.adjustCaretForTerminator(editor, oldStartOffset, terminatorText);
    }
}
