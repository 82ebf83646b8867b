/*
 * Inspection that reports SOQL FROM entries after the first one whose relationship does not lead
 * back to the query's driving SObject type. For each such entry, the visitor finds the driving
 * type with SObjectUtil.getSoqlFromType, takes the entry's type element, and checks the type of
 * each relationship field it resolves to. The first mismatch produces one error on the entry. That
 * error offers AddDrivingObjectQualificationQuickFix only when the entry is a bare SObject type.
 */
package com.raldevo.intellij.apex.inspection.invalidQueriedType;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexSobjectReference;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexSoqlFromTypeRelationshipReference;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlInvalidQueriedTypeInspection extends AbstractApexLocalInspection {

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports SOQL queries with invalid queried types.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder problemsHolder, boolean isOnTheFly, @NotNull LocalInspectionToolSession localInspectionToolSession) {
        return new PsiElementVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement element) {
                // Only FROM entries are checked; every other element the visitor reaches is
                // ignored.
                if (!(element instanceof ApexSoqlFromObjectAndAlias)) {
                    return;
                }

                ApexSoqlFromObjectAndAlias soqlFromObjectAndAlias = (ApexSoqlFromObjectAndAlias) element;
                ApexSoqlFromClause soqlFromClause = IcPsiUtil.getParentOfType(soqlFromObjectAndAlias, ApexSoqlFromClause.class);
                // Without an enclosing FROM clause the list is empty, so the index lookup below
                // returns -1.
                List<ApexSoqlFromObjectAndAlias> objectAndAliases = soqlFromClause != null
                        ? soqlFromClause.getSoqlFromObjectAndAliasList()
                        : Collections.emptyList();
                int index = objectAndAliases.indexOf(soqlFromObjectAndAlias);
                // Index 0 is the driving object itself, and -1 means the entry was not found in
                // its clause. Both are skipped. In "FROM Account a, a.Contacts c" only the second
                // entry, at index 1, is checked.
                if (index <= 0) {
                    return;
                }

                ApexSoqlQuery query = IcPsiUtil.getParentOfType(soqlFromObjectAndAlias, ApexSoqlQuery.class);
                ApexTypeDeclaration drivingSobjectType = query != null
                        ? SObjectUtil.getSoqlFromType(query)
                        : null;

                // The driving type must resolve to a class declaration; a null result or any other
                // kind of type declaration ends the check.
                if (!(drivingSobjectType instanceof ApexClassDeclaration)) {
                    return;
                }

                ApexClassDeclaration drivingSObjectClassDeclaration = (ApexClassDeclaration) drivingSobjectType;
                ApexSoqlFromObject fromObject = soqlFromObjectAndAlias.getSoqlFromObject();
                PsiElement sobjectTypePsi = fromObject != null
                        ? fromObject.getSobjectType()
                        : null;

                // When the entry has no plain SObject type, the check falls back to the rest part
                // of its SObject reference. If neither exists, there is nothing to check.
                if (sobjectTypePsi == null) {
                    ApexSobjectReference sobjectReference = fromObject != null
                            ? fromObject.getSobjectReference()
                            : null;

                    sobjectTypePsi = sobjectReference != null
                            ? sobjectReference.getSobjectReferenceRest()
                            : null;
                }

                if (sobjectTypePsi == null) {
                    return;
                }

                // Only the last references of the type element are examined, and among those only
                // relationship references carry a field whose type can be compared.
                Collection<PsiReference> lastReferences = IcPsiUtil.getLastReferences(sobjectTypePsi.getReferences());
                for (PsiReference lastReference : lastReferences) {
                    if (!(lastReference instanceof ApexSoqlFromTypeRelationshipReference)) {
                        continue;
                    }

                    ApexSoqlFromTypeRelationshipReference fromTypeRelationshipReference = (ApexSoqlFromTypeRelationshipReference) lastReference;
                    ApexVariableDeclaration fieldDeclaration = fromTypeRelationshipReference.getFieldDeclaration();
                    ApexExpressionType expressionType = fieldDeclaration != null
                            ? fieldDeclaration.getExpressionType()
                            : null;
                    ApexTypeDeclaration typeDeclaration = expressionType != null
                            ? expressionType.getTypeDeclaration()
                            : null;

                    // An unresolved field type is skipped rather than reported. A field whose type
                    // has the driving type's full name, compared ignoring case, is a valid
                    // relationship and is also skipped.
                    if (typeDeclaration == null || StringUtil.equalsIgnoreCase(drivingSObjectClassDeclaration.getFullName(), typeDeclaration.getFullName())) {
                        continue;
                    }

                    // The quick fix is offered only when the flagged element is the entry's plain
                    // SObject type. When the fallback reference part was used, the entry is
                    // already qualified, so no fix is attached.
                    LocalQuickFix[] localQuickFixes = sobjectTypePsi != fromObject.getSobjectType()
                            ? LocalQuickFix.EMPTY_ARRAY
                            : new LocalQuickFix[] { new AddDrivingObjectQualificationQuickFix(fromObject, drivingSObjectClassDeclaration) };

                    // The range runs from 0 to the element's text length relative to the element,
                    // so the whole type text is highlighted. The message names the driving type as
                    // resolved from the entry's position.
                    ProblemDescriptor problem = problemsHolder
                            .getManager()
                            .createProblemDescriptor(
                                    sobjectTypePsi,
                                    TextRange.create(0, sobjectTypePsi.getTextLength()),
                                    "A driving SObject type has already been set. All other entity types in the FROM clause must be relationships to the initial object. " +
                                            "The driving object is " + ApexNameUtil.getDeclarationName(drivingSObjectClassDeclaration, soqlFromObjectAndAlias, soqlFromObjectAndAlias) + ".",
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                    isOnTheFly,
                                    localQuickFixes
                            );


                    problemsHolder.registerProblem(problem);
                    // Stopping after the first registered problem keeps each FROM entry to at most
                    // one report, even if several references mismatch.
                    break;
                }
            }
        };
    }
}
