/*
 * Field-creating variant that puts the new field after the last field of the same static-ness at
 * the top of the class body, or before the first member when no such field is there.
 * getNewDeclarationOffset both picks the offset and may set isFirstField. addInitializerOrBody
 * reads that flag later to add a blank separating line, so the offset must be computed before the
 * template is built, as applyFix does.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.Template;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractApexCreateUnresolvableFieldQuickFix
        extends AbstractApexCreateUnresolvableBodyDeclarationQuickFix {

    /**
     * Set only when the field is placed before the first existing member.
     */
    protected boolean isFirstField = false;

    protected AbstractApexCreateUnresolvableFieldQuickFix(
            @NotNull PsiReferenceCacheHolder referenceCacheHolder,
            @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType,
            @NotNull ApexTypeDeclaration parentTypeDeclaration, boolean staticField, boolean finalField) {
        super(referenceCacheHolder, unresolvableDeclarationType, parentTypeDeclaration, staticField, finalField);
    }

    @Override
    @Nullable
    protected Integer getNewDeclarationOffset() {
        Integer offset = null;

        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        if (parentTypeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration) parentTypeDeclaration;
            VirtualFile file = ApexPsiUtil.getVirtualFile(classDeclaration);
            Document document = file != null ? FileDocumentManager.getInstance().getDocument(file) : null;

            List<ApexDeclaration> bodyDeclarations = classDeclaration.getBodyDeclarations();
            // Non-physical declarations have no place in the text; sorting by start offset makes
            // the loop below see members in source order.
            bodyDeclarations.removeIf(bodyDeclaration -> !bodyDeclaration.isPhysical());
            bodyDeclarations.sort((o1, o2) -> ApexPsiUtil.getStartOffset(o1) - ApexPsiUtil.getStartOffset(o2));

            ApexFieldDeclaration fieldDeclaration = null;

            // Walks only the leading run of matching fields and stops at the first other member.
            // With static a, static b and then a method, a static fix lands after b, while a
            // non-static fix breaks at a and goes to the first-member branch.
            for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                if (bodyDeclaration instanceof ApexVariableDeclaration) {
                    ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) bodyDeclaration;
                    if (variableDeclaration.isFieldDeclaration() &&
                            isStatic() == bodyDeclaration.hasModifier(ApexTypes.STATIC)) {
                        fieldDeclaration = variableDeclaration.getFieldDeclaration();
                        continue;
                    }
                }
                break;
            }

            if (fieldDeclaration != null && document != null) {
                int lineIndex =
                        document.getLineNumber(fieldDeclaration.getTextRange().getEndOffset());
                // Start of the line after the last matching field, so the new field gets a line of
                // its own.
                offset = document.getLineStartOffset(lineIndex + 1);
            } else {
                ApexDeclaration firstBodyDeclaration = ContainerUtil.getFirstItem(bodyDeclarations);
                if (firstBodyDeclaration != null) {
                    offset = ApexPsiUtil.getStartOffset(firstBodyDeclaration);
                    // Preceding comments belong to the first member, so the insertion point moves
                    // above them; it is then moved to the start of its line.
                    List<PsiElement> comments = firstBodyDeclaration.getPrecedingComments();
                    for (PsiElement comment : comments) {
                        offset = Math.min(offset, ApexPsiUtil.getStartOffset(comment));
                    }

                    if (document != null) {
                        int lineIndex = document.getLineNumber(offset);
                        offset = document.getLineStartOffset(lineIndex);
                    }

                    isFirstField = true;
                }
            }
        }

        // Non-class parents, and classes without physical members, fall back to the base placement
        // around the body's last child.
        return offset == null ? super.getNewDeclarationOffset() : offset;
    }

    @Override
    protected void addInitializerOrBody(@NotNull Template template, @Nullable ApexExpressionType expressionType) {
        super.addInitializerOrBody(template, expressionType);
        // Keeps the inserted field separated from the member that now follows it.
        if (isFirstField) {
            template.addTextSegment("\n");
        }
    }
}
