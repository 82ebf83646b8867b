/*
 * Quick fix that prefixes a SOQL FROM entry with the name of the query's driving SObject type and
 * a dot. The prefix is built once in the constructor from the driving type's name as resolved from
 * the FROM object's position, and it serves both as the fix label and as the inserted text.
 * applyFix inserts that text at the FROM object's start offset and commits the document.
 */
package com.raldevo.intellij.apex.inspection.invalidQueriedType;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

class AddDrivingObjectQualificationQuickFix extends AbstractApexLocalQuickFix<ApexSoqlFromObject> {

    /**
     * The qualification text is the driving type's name plus a trailing dot, for example
     * "Account." for a driving type named Account.
     */
    private final String drivingSObjectTypeQualification;

    AddDrivingObjectQualificationQuickFix(
            @NotNull ApexSoqlFromObject fromObject,
            @NotNull ApexClassDeclaration drivingSobjectType
    ) {
        super(fromObject);
        // The name is computed relative to fromObject, so it is the form of the driving type's
        // name seen from the query. Storing it here means getName needs no live PSI element.
        drivingSObjectTypeQualification = ApexNameUtil.getDeclarationName(drivingSobjectType, fromObject, fromObject) + ".";
    }

    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName() {
        return "Add driving SObject type qualification";
    }

    @IntentionName
    @NotNull
    @Override
    public String getName() {
        return "Add '" + drivingSObjectTypeQualification + "' qualification";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        ApexSoqlFromObject fromObject = getElement();

        if (fromObject != null) {
            PsiFile file = IcPsiUtil.getContainingFile(fromObject);
            if (file != null) {
                Document document = PsiDocumentManager.getInstance(project).getDocument(file);
                if (document != null) {
                    // Inserting at the start offset turns an entry such as "Contacts" into
                    // "Account.Contacts" when the prefix is "Account.".
                    document.insertString(fromObject.getTextRange().getStartOffset(), drivingSObjectTypeQualification);
                    PsiDocumentManager.getInstance(project).commitDocument(document);
                }
            }
        }
    }
}
