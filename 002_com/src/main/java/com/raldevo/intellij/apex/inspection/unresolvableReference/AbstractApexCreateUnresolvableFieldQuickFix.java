/*
 * Places a new field among the target class's existing fields and otherwise defers to the
 * inherited logic. The insertion goes after the last field in the leading run of field
 * declarations whose static modifier matches this fix. If there is no such run, it goes above the
 * first body declaration, including that declaration's preceding comments, and marks the field as
 * first. applyFix computes the offset before building the template, so that mark is already set
 * when addInitializerOrBody reads it to add a separating newline.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.util.IcPsiUtil;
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
     * Written only by getNewDeclarationOffset and read later in addInitializerOrBody within the
     * same applyFix.
     */
    protected boolean isFirstField = false;

    protected AbstractApexCreateUnresolvableFieldQuickFix(
            @NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
            @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType,
            @NotNull ApexTypeDeclaration parentTypeDeclaration,
            boolean isStatic, boolean isFinal) {
        super(referenceCacheHolder, unresolvableDeclarationType, parentTypeDeclaration, isStatic, isFinal);
    }

    @Override
    @Nullable
    protected Integer getNewDeclarationOffset() {
        Integer newDeclarationOffset = null;
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        if (parentTypeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration) parentTypeDeclaration;
            VirtualFile containingTypeFile = IcPsiUtil.getVirtualFile(classDeclaration);
            Document containingTypeFileDocument = containingTypeFile != null
                    ? FileDocumentManager.getInstance().getDocument(containingTypeFile) : null;
            List<ApexDeclaration> bodyDeclarations = classDeclaration.getBodyDeclarations();
            // Non-physical declarations have no place in the file text, so they are dropped; the
            // rest are sorted by start offset to follow source order.
            bodyDeclarations.removeIf(apexDeclaration -> !apexDeclaration.isPhysical());
            bodyDeclarations.sort((o1, o2) -> IcPsiUtil.getStartOffset(o1) - IcPsiUtil.getStartOffset(o2));
            ApexFieldDeclaration lastFieldDeclaration = null;
            // Only the leading run counts. With isStatic() true and declarations "static a; static
            // b; void m()", the loop stops at m and b is the last field. With isStatic() false and
            // a static field first, it stops at once and leaves null.
            for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                if (!ApexDeclarationUtil.isFieldVariableDeclaration(bodyDeclaration) ||
                        isStatic() != bodyDeclaration.hasModifier(ApexTypes.STATIC)) {
                    break;
                }
                lastFieldDeclaration = ((ApexVariableDeclaration) bodyDeclaration).getFieldDeclaration();
            }
            // The new field starts at the beginning of the line after the one where the last field
            // ends.
            if (lastFieldDeclaration != null && containingTypeFileDocument != null) {
                // Add the new field after the last field
                newDeclarationOffset = containingTypeFileDocument.getLineStartOffset(
                        containingTypeFileDocument.getLineNumber(
                                lastFieldDeclaration.getTextRange().getEndOffset()) + 1);
            } else {
                ApexDeclaration firstDeclaration = ContainerUtil.getFirstItem(bodyDeclarations);
                if (firstDeclaration != null) {
                    // Otherwise add this one before the first body declaration, including its preceding comments
                    newDeclarationOffset = IcPsiUtil.getStartOffset(firstDeclaration);
                    for (PsiElement docComment : firstDeclaration.getPrecedingComments()) {
                        // Moves the offset up to the earliest preceding comment so the new field
                        // does not split a comment from its declaration.
                        newDeclarationOffset = Math.min(newDeclarationOffset, IcPsiUtil.getStartOffset(docComment));
                    }
                    if (containingTypeFileDocument != null) {
                        // Snapped to the start of its line so the field is inserted as whole
                        // lines.
                        newDeclarationOffset = containingTypeFileDocument.getLineStartOffset(
                                containingTypeFileDocument.getLineNumber(newDeclarationOffset));
                    }
                    // Set even without a document, in which case the raw start offset is used
                    // unchanged.
                    isFirstField = true;
                }
            }
        }
        // Reached when the target is not a class, or when no offset came from fields or body
        // declarations.
        if (newDeclarationOffset == null) {
            // If something didn't work above, just use the normal logic
            newDeclarationOffset = super.getNewDeclarationOffset();
        }
        return newDeclarationOffset;
    }

    @Override
    protected void addInitializerOrBody(@NotNull Template template,
                                        @Nullable ApexExpressionType defaultType) {
        super.addInitializerOrBody(template, defaultType);
        // Adds a blank line so the new field stays apart from the declaration that now follows it.
        if (isFirstField) {
            template.addTextSegment("\n");
        }
    }
}
