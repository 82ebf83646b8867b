/*
 * Reports an Apex declaration whose name, with the signature appended for invokables, matches
 * case-insensitively an earlier or sibling declaration in the same or an enclosing scope. The
 * visitor looks at each declaration element except field, local-variable and property-accessor
 * groupings. For each one, getDuplicateCandidates collects candidates from the nearest scope,
 * canBeDuplicate filters them by kind and isDeclaredAfter filters them by source order. The first
 * match is registered on the declaration's name identifier, together with a quick fix that
 * navigates to the duplicate. Anonymous Apex files, whose statements can sit outside code blocks,
 * take their candidates from their top-level statements.
 */
package com.raldevo.intellij.apex.inspection.duplicateDeclaration;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexDeclarationScope;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexCodeBlockMixin;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDuplicateDeclarationInspection extends AbstractApexLocalInspection {

    /**
     * Type declarations are only compared with other type declarations through this group.
     */
    private static final Predicate<ApexDeclaration> TYPE_DECLARATION_TEST = declaration -> declaration instanceof ApexTypeDeclaration;

    /**
     * Fields and properties share one group, so a property named like a field in the same scope
     * counts as a duplicate.
     */
    private static final Predicate<ApexDeclaration> FIELD_DECLARATION_TEST = declaration -> ApexDeclarationUtil.isFieldVariableDeclaration(declaration) || declaration instanceof ApexPropertyDeclaration;

    /**
     * Locals, catch variables, enhanced-for variables and formal parameters share one namespace,
     * so a parameter x and a local x collide.
     */
    private static final Predicate<ApexDeclaration> LOCAL_VARIABLE_DECLARATION_TEST = declaration -> ApexDeclarationUtil.isLocalVariableDeclaration(declaration)
            || declaration instanceof ApexCatchExceptionDeclaration
            || declaration instanceof ApexEnhancedForVariableDeclaration
            || declaration instanceof ApexFormalParameter;

    /**
     * canBeDuplicate tries these groups in order, and a pair that shares none of them falls back
     * to comparing runtime classes.
     */
    private static final Predicate<ApexDeclaration>[] DECLARATION_TYPE_TESTS = new Predicate[]{
            TYPE_DECLARATION_TEST,
            FIELD_DECLARATION_TEST,
            LOCAL_VARIABLE_DECLARATION_TEST
    };

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports declarations with names/signatures that already exist in the same declaration " +
                "scope.\n" +
                "\n" +
                "The quick fix for the inspection navigates to the duplicate declaration.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new PsiElementVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement element) {
                // These grouping kinds are skipped here and are also stripped from the candidate
                // list, so they are neither reported nor reported against.
                if (!(element instanceof ApexDeclaration)
                        || (element instanceof ApexFieldDeclaration)
                        || (element instanceof ApexLocalVariableDeclaration)
                        || (element instanceof ApexPropertyAccessor)) {
                    return;
                }

                ApexDeclaration declaration = (ApexDeclaration) element;

                // For invokables the signature is part of the key, so overloads with different
                // parameters do not match each other.
                String declarationName = getUniqueDeclarationName(declaration);

                // Only the first duplicate found is reported
                for (ApexDeclaration duplicate : getDuplicateCandidates(declaration)) {
                    // A candidate must be the same kind, have an equal key ignoring case, and, for
                    // fields and locals, be declared earlier, so that only the later variable is
                    // flagged while both clashing methods or types are flagged.
                    if (canBeDuplicate(declaration, duplicate)
                            && StringUtil.equalsIgnoreCase(declarationName, getUniqueDeclarationName(duplicate))
                            && isDeclaredAfter(declaration, duplicate)) {
                        InspectionManager manager = holder.getManager();
                        ApexNameIdentifier nameIdentifier = declaration.getNameIdentifier();

                        // Invokables are described by their presentable text and everything else
                        // by its plain name.
                        String duplicateDeclarationName = duplicate instanceof ApexInvokableDeclaration
                                ? ((ApexInvokableDeclaration) duplicate).getPresentableText(false)
                                : duplicate.getName();

                        // This wording is kept unless the nearest scope enclosing both
                        // declarations is a type.
                        String duplicateDeclarationScope = "the scope";
                        // The search is not strict, so the common parent itself is returned when
                        // it is a declaration scope.
                        ApexDeclarationScope apexDeclarationScope = IcPsiUtil.getParentOfType(PsiTreeUtil.findCommonParent(declaration, duplicate), ApexDeclarationScope.class, false);
                        if (apexDeclarationScope instanceof ApexTypeDeclaration) {
                            ApexTypeDeclaration parentType = (ApexTypeDeclaration) apexDeclarationScope;
                            // This builds the enclosing type's declaration type name followed by
                            // its quoted full name.
                            duplicateDeclarationScope = parentType.getDeclarationTypeName() + " '" + parentType.getFullName() + "'";
                        }

                        // The relative range 0 to the text length highlights the whole name
                        // identifier.
                        ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                nameIdentifier,
                                TextRange.create(0, nameIdentifier.getTextLength()),
                                StringUtil.capitalize(duplicate.getDeclarationTypeName()) + " '" + duplicateDeclarationName + "' is already defined in " + duplicateDeclarationScope,
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                isOnTheFly,
                                new NavigateToDuplicateQuickFix(duplicate));

                        holder.registerProblem(descriptor);
                        // The loop stops after the first problem, so a declaration with several
                        // duplicates gets only one report.
                        break;
                    }
                }
            }
        };
    }

    @Nullable
    static String getUniqueDeclarationName(@NotNull ApexDeclaration declaration) {
        String declarationName = declaration.getName();

        if (declaration instanceof ApexInvokableDeclaration) {
            declarationName += ((ApexInvokableDeclaration) declaration).getSignatureNoReturnType();
        }

        return declarationName;
    }

    @Nullable
    private static ApexDeclarationOwner getDeclarationScope(@NotNull ApexDeclaration declaration) {
        ApexDeclarationOwner result = IcPsiUtil.getParentOfType(declaration, ApexDeclarationScope.class, true);
        if (result == null) {
            result = IcPsiUtil.getParentOfType(declaration, ApexDeclarationOwner.class, true);
        }
        return result;
    }

    @NotNull
    static List<ApexDeclaration> getDuplicateCandidates(@NotNull ApexDeclaration declaration) {
        List<ApexDeclaration> result = new LinkedList<>();

        ApexDeclarationOwner declarationScope = getDeclarationScope(declaration);
        if (declarationScope != null) {
            // scan declarations within this scope for any that match, but account for anonymous apex having statements
            // outside of code blocks
            ContainerUtil.addAllNotNull(result, declarationScope.getDescendantDeclarations());
            // The statement-based fallback runs only when the scope yields nothing and the scope
            // is an anonymous Apex source file.
            if (ContainerUtil.isEmpty(result)
                    && declarationScope instanceof ApexSourceFile
                    && AnonymousApexFileType.isInstance(((ApexSourceFile) declarationScope).getFileType())) {
                ContainerUtil.addAllNotNull(result, ApexCodeBlockMixin.getDescendantDeclarations(PsiTreeUtil.getChildrenOfTypeAsList(((ApexSourceFile) declarationScope), ApexStatement.class)));
            }

            // If we have any potential matching candidates
            if (!ContainerUtil.isEmpty(result)) {
                // Remove the declaration itself, fields, local variables, property accessors, and any declarations
                // not owned by this scope
                result.removeIf(candidate -> {
                    // The declaration would otherwise match itself.
                    if (Objects.equals(declaration, candidate)) {
                        return true;
                    } else if (candidate instanceof ApexFieldDeclaration
                            || candidate instanceof ApexLocalVariableDeclaration
                            || candidate instanceof ApexPropertyAccessor) {
                        return true;
                    } else {
                        // Keep only candidates owned by this scope or by an owner that encloses the declaration
                        ApexDeclarationOwner candidateScope = IcPsiUtil.getParentOfType(candidate, ApexDeclarationOwner.class, true);
                        // A candidate in a sibling method is dropped because its owner is not the
                        // scope and does not contain the declaration, while one whose owner is an
                        // outer block enclosing the declaration is kept.
                        return (candidateScope != declarationScope) && !PsiTreeUtil.isAncestor(candidateScope, declaration, true);
                    }
                });
            }
        }
        return result;
    }

    /**
     * Two declarations can clash when both pass the same group test, for example a field and a
     * property, or when they have the same runtime class.
     */
    static boolean canBeDuplicate(@NotNull ApexDeclaration declaration, @NotNull ApexDeclaration testDeclaration) {
        for (Predicate<ApexDeclaration> declarationTypeTest : DECLARATION_TYPE_TESTS) {
            if (declarationTypeTest.test(declaration) && declarationTypeTest.test(testDeclaration)) {
                return true;
            }
        }

        // A method and a type fall into no shared group and have different classes, so equal names
        // between them are never reported.
        return declaration.getClass().equals(testDeclaration.getClass());
    }

    /**
     * Any declaration outside the field and local groups always passes; for those two groups it
     * passes only when IcPsiUtil.isAfter places the declaration after the candidate.
     */
    static boolean isDeclaredAfter(@NotNull ApexDeclaration declaration, @NotNull ApexDeclaration testDeclaration) {
        return (!FIELD_DECLARATION_TEST.test(declaration) && !LOCAL_VARIABLE_DECLARATION_TEST.test(declaration))
                || IcPsiUtil.isAfter(declaration, testDeclaration);
    }
}
