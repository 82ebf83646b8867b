/*
 * Quick fix that starts an in-editor rename of the Apex declaration it was created for. The base
 * quick-fix class holds the declaration, and getElement() reads it back both for the menu label
 * and when the fix runs. Applying the fix opens the platform's member in-place renamer in the
 * editor that shows that declaration.
 */
package com.raldevo.intellij.apex.inspection.fileContents;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.refactoring.rename.inplace.MemberInplaceRenamer;

import org.jetbrains.annotations.NotNull;

class StartInplaceRenameQuickFix extends AbstractApexLocalQuickFix<ApexDeclaration>
{

    StartInplaceRenameQuickFix(@NotNull ApexDeclaration declaration)
    {
        super(declaration);
    }

    @Override
    @IntentionName
    @NotNull
    public String getName()
    {
        final ApexDeclaration declaration = getElement();
        final String name = declaration.getName();
        // Label example: a declaration with type name "method" and name doIt gives Rename method
        // 'doIt'.
        return "Rename " + declaration.getDeclarationTypeName() + " '" + name + '\'';
    }

    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName()
    {
        return "Rename declarations";
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor problemDescriptor)
    {
        final ApexDeclaration declaration = getElement();
        Editor editor = PsiEditorUtil.findEditor(declaration);
        // When no editor shows the declaration, the fix does nothing.
        if (editor != null)
        {
            new MemberInplaceRenamer(declaration, null, editor).performInplaceRename();
        }
    }
}
