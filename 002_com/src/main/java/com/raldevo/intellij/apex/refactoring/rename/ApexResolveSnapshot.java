/*
 * Records, when the snapshot is built, each simple reference in an Apex scope that resolves to a
 * non-SObject field and is written without a qualifier, keeping smart pointers to both the
 * reference and the field. When apply receives a name that could hide such a field, each recorded
 * reference is checked again. A reference that is still unqualified and whose field matches the
 * name case-insensitively is rewritten with a qualifier: the type name for a static field, or the
 * Apex form of this for an instance field. The smart pointers let entries outlive edits made
 * between building and applying; entries whose elements are gone are skipped.
 */
package com.raldevo.intellij.apex.refactoring.rename;

import com.raldevo.intellij.apex.completion.ApexCompletionUtil;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.ResolveSnapshotProvider.ResolveSnapshot;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexResolveSnapshot extends ResolveSnapshot {

    /**
     * Each entry pairs an unqualified reference with the field it resolved to, in discovery order;
     * one reference can appear more than once if it resolves to several fields.
     */
    private final List<Pair<SmartPsiElementPointer<ApexSimpleRefExpression>,
            SmartPsiElementPointer<ApexVariableDeclaration>>> unqualifiedFieldReferences =
            new LinkedList<>();

    public ApexResolveSnapshot(@NotNull final PsiElement scopeElement) {
        // For a scope in any other language the list stays empty, so apply changes nothing.
        if (Objects.equals(ApexLanguage.INSTANCE, scopeElement.getLanguage())) {
            findUnqualifiedFieldReferences(scopeElement);
        }
    }

    private void findUnqualifiedFieldReferences(@NotNull final PsiElement scopeElement) {
        // The LinkedHashSet drops repeated expressions but keeps the tree order returned by
        // collectElementsOfType, and addAllNotNull skips null entries.
        final Set<ApexSimpleRefExpression> simpleRefExpressions = new LinkedHashSet<>();

        ContainerUtil.addAllNotNull(simpleRefExpressions, PsiTreeUtil
                .collectElementsOfType(scopeElement, ApexSimpleRefExpression.class));

        for (final ApexSimpleRefExpression simpleRefExpression : simpleRefExpressions) {
            ApexDeclarationReference.visitReferencedDeclarations(simpleRefExpression,
                    (reference, declaration) -> {

                        // Only field declarations count; locals, parameters and SObject fields are
                        // never recorded, so apply never rewrites them.
                        if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration)
                                && !SObjectUtil.isSObjectField(declaration)) {
                            final ApexVariableDeclaration apexVariableDeclaration =
                                    (ApexVariableDeclaration) declaration;

                            if (isUnqualified(simpleRefExpression)) {
                                unqualifiedFieldReferences.add(Pair.create(
                                        SmartPointerManager.createPointer(simpleRefExpression),
                                        SmartPointerManager
                                                .createPointer(apexVariableDeclaration)));
                            }

                        }

                        // continue visiting
                        return true;
                    });
        }
    }

    /**
     * Treats the reference as unqualified when findCompletedElement, given the outermost
     * expression and the reference, returns anything that is not an ApexExpression, including
     * null.
     */
    private static boolean isUnqualified(
            @NotNull final ApexSimpleRefExpression simpleRefExpression) {
        ApexExpression topExpr = simpleRefExpression;

        // walk up to the outermost enclosing expression
        while (topExpr.getParent() instanceof ApexExpression) {
            topExpr = (ApexExpression) topExpr.getParent();
        }

        final PsiElement completedElement = ApexCompletionUtil
                .findCompletedElement(topExpr, simpleRefExpression);

        return !(completedElement instanceof ApexExpression);
    }

    @Override
    public void apply(final String hidingName) {
        /**
         * currently only supports fields.
         */
        if (StringUtil.isNotEmpty(hidingName)) {
            // A null or empty name leaves the code untouched.
            addMemberQualifications(hidingName);
        }
    }

    private void addMemberQualifications(@NotNull final String hidingName) {
        for (final Pair<SmartPsiElementPointer<ApexSimpleRefExpression>,
                SmartPsiElementPointer<ApexVariableDeclaration>> pair : unqualifiedFieldReferences) {
            final ApexSimpleRefExpression simpleRefExpression = pair.getFirst().getElement();
            final ApexVariableDeclaration field = pair.getSecond().getElement();

            // Every condition is checked again because the rename may have deleted elements or
            // added a qualifier since the snapshot was taken.
            if (simpleRefExpression != null && simpleRefExpression.isValid()
                    && isUnqualified(simpleRefExpression) && field != null && field.isValid()
                    && StringUtil.equalsIgnoreCase(hidingName, field.getName())) {
                final Project project = simpleRefExpression.getProject();
                String prefix = null;

                // Static fields are qualified by their type and instance fields by this.
                if (field.hasModifier(ApexTypes.STATIC)) {
                    final ApexTypeDeclaration typeDeclaration = field.getContainingTypeDeclaration();
                    final String qualifyName;

                    // A static field with no containing type gets no prefix, so its reference is
                    // left as it is.
                    if (typeDeclaration != null) {
                        // Prefers the type name as it should be written at the reference's
                        // position and falls back to the full name; for a static field count in
                        // class Foo this gives "Foo.".
                        qualifyName = ObjectUtils.chooseNotNull(
                                ApexNameUtil.getDeclarationName(typeDeclaration, simpleRefExpression,
                                        simpleRefExpression), typeDeclaration.getFullName());

                        prefix = qualifyName + ".";
                    }
                } else {
                    // Uses the Apex spelling of the this keyword, or the literal "this" when none
                    // is found, so the field count becomes "this.count".
                    prefix =
                            ObjectUtils.chooseNotNull(ApexLanguageElement
                                            .getApexForm(project, ApexTypes.THIS), "this")
                                    + ".";
                }

                if (prefix != null) {
                    // Parses prefix plus the reference's own text, such as "Foo.count", as a
                    // throwaway Apex file and takes the first expression in tree order as the
                    // replacement.
                    final ApexExpression replaceMent = ContainerUtil.getFirstItem(
                            PsiTreeUtil.collectElementsOfType(
                                    ApexUtil.createApexFile(project, prefix + simpleRefExpression
                                            .getText()), ApexExpression.class));

                    if (replaceMent != null) {
                        simpleRefExpression.replace(replaceMent);
                    }
                }
            }
        }
    }
}
