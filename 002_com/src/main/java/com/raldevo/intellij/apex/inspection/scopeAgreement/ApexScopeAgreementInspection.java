/*
 * Reports Apex code where static and instance scope do not agree, and offers quick fixes for some
 * cases. The visitor checks three kinds of node: simple references, 'super' and 'this'. A simple
 * reference that resolves to exactly one declaration first gets a '.class' selector check. If
 * shouldInspectReference accepts the declaration, the visitor then decides whether the reference
 * is used from a static context. It decides from the qualifier expression when there is one, and
 * otherwise from the enclosing invokable declaration. It then reports one of three problems: a
 * non-static member used statically, a static member used through an instance, or an outer-class
 * instance member used from an inner type.
 */
package com.raldevo.intellij.apex.inspection.scopeAgreement;

import com.raldevo.intellij.apex.completion.ApexCompletionUtil;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.intention.MakeStaticReferenceQuickFix;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassSelector;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDmlStatement;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexNewSelector;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexDynamicVisualforceUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexScopeAgreementInspection extends AbstractApexLocalInspection {

    /**
     * Only used to log a debug message when the element found for a reference is not an
     * expression.
     */
    static final Logger LOG = Logger.getInstance(ApexScopeAgreementInspection.class);

    // Upper-cased full names of declarations that are never checked for scope agreement
    private static final Set<String> REFERENCED_DECLARATION_EXCEPTIONS = CollectionUtil.set(
            ApexDataType.DESCRIBESOBJECTRESULT.getFullKeyForm() + ".FIELDS",
            ApexDataType.DESCRIBESOBJECTRESULT.getFullKeyForm() + ".FIELDSETS",
            ApexDataType.SOBJECTFIELD.getFullKeyForm() + ".GETDESCRIBE",
            ApexDataType.SOBJECTTYPE.getFullKeyForm() + ".FIELDS",
            ApexDataType.SOBJECT.getFullKeyForm() + ".GETSOBJECTTYPE"
    );

    @Override
    @Nullable
    public String getStaticDescription() {
        return "This inspection reports situations where class methods are invoked from instances of the same type, " +
                "instance methods are invoked from class methods, and similar.\n\n" +
                "The quick fixes for this inspection offer to assist with resolution of these types of scope agreement issues.";
    }

    /**
     * The returned visitor closes over holder, manager and isOnTheFly. Each visit method registers
     * its problems straight into holder, and no state is carried from one visited node to the
     * next.
     */
    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull final PsiFile file,
                                             @NotNull final ProblemsHolder holder,
                                             boolean isOnTheFly,
                                             @NotNull LocalInspectionToolSession session) {

        final InspectionManager manager = holder.getManager();

        return new ApexVisitor() {
            @Override
            public void visitSimpleRefExpression(@NotNull ApexSimpleRefExpression simpleRefExpression) {
                Set<ApexDeclaration> referencedDeclarations = ApexDeclarationReference.getReferencedDeclarations(simpleRefExpression);
                // Only unambiguous references are checked. When zero or several declarations
                // match, every check below is skipped, including the '.class' check.
                if (referencedDeclarations.size() == 1) {
                    ApexDeclaration referencedDeclaration = ContainerUtil.getFirstItem(referencedDeclarations);
                    ApexSelectors selectors = simpleRefExpression.getSelectors();
                    ApexClassSelector classSelector = selectors != null ? selectors.getClassSelector() : null;
                    // A '.class' selector is reported when the reference resolves to something
                    // other than a type, a field variable or a property, for example a method.
                    if (classSelector != null
                            && !(referencedDeclaration instanceof ApexTypeDeclaration)
                            && !ApexDeclarationUtil.isFieldVariableDeclaration(referencedDeclaration)
                            && !(referencedDeclaration instanceof ApexPropertyDeclaration)) {
                        final PsiElement apexClass = classSelector.getApexClass();
                        // The quick fix receives both the reference and its resolved declaration.
                        ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                apexClass,
                                TextRange.create(0, apexClass.getTextLength()),
                                "'class' cannot be referenced from an instance",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                isOnTheFly,
                                new MakeStaticClassSelectorReferenceQuickFix(simpleRefExpression, referencedDeclaration)
                        );
                        holder.registerProblem(descriptor);
                    }

                    // This runs whether or not the '.class' check fired. staticContext stays null
                    // whenever the context cannot be decided, and a null context suppresses every
                    // scope report below.
                    if (shouldInspectReference(simpleRefExpression, referencedDeclaration)) {
                        Boolean staticContext = null;
                        // Walk up to the outermost enclosing expression
                        ApexExpression topSimpleRefExpression = simpleRefExpression;
                        while (topSimpleRefExpression.getParent() instanceof ApexExpression) {
                            topSimpleRefExpression = (ApexExpression) topSimpleRefExpression.getParent();
                        }
                        // The returned element is treated as the reference's qualifier. Null means
                        // the reference is unqualified and falls through to the
                        // enclosing-declaration test. A non-null element that is not an expression
                        // leaves the context undecided.
                        PsiElement completedElement = ApexCompletionUtil.findCompletedElement(topSimpleRefExpression, simpleRefExpression);
                        ApexExpression completedExpression = completedElement instanceof ApexExpression
                                ? (ApexExpression) completedElement
                                : null;
                        if (completedExpression != null) {
                            Set<ApexDeclaration> completedDeclarations = ApexDeclarationReference.getReferencedDeclarations(completedExpression);
                            if (completedExpression instanceof ApexSimpleRefExpression) {
                                ApexSelectors selector = ((ApexSimpleRefExpression) completedExpression).getSelectors();
                                ApexNewSelector newSelector = selector != null ? selector.getNewSelector() : null;
                                if (newSelector != null) {
                                    // When the qualifier carries a new selector, its own
                                    // resolution is replaced by whatever the new selector resolves
                                    // to. This clears the set returned by
                                    // getReferencedDeclarations in place, so that set has to be
                                    // mutable.
                                    completedDeclarations.clear();
                                    ContainerUtil.addAllNotNull(completedDeclarations, ApexDeclarationReference.getReferencedDeclarations(newSelector));
                                }
                            }
                            // Zero or several candidate declarations give null here, and a null
                            // declaration makes the context non-static.
                            ApexDeclaration completedDeclaration = completedDeclarations.size() == 1 ? ContainerUtil.getFirstItem(completedDeclarations) : null;
                            // The context is static only when the qualifier names a class or enum
                            // type itself. For example, 'Foo.bar()' with Foo resolving to a class
                            // gives true. A 'new' expression or a class field reference as the
                            // qualifier gives false.
                            staticContext = ((completedDeclaration instanceof ApexClassDeclaration) || (completedDeclaration instanceof ApexEnumDeclaration))
                                    && !(completedExpression instanceof ApexNewExpression)
                                    && !ApexDeclarationUtil.isClassFieldReference(completedExpression);
                        } else if (completedElement != null) {
                            if (LOG.isDebugEnabled()) LOG.debug("Non-null completed element found but no completed expression found.");
                        } else {
                            // For an unqualified reference, the context is static only when the
                            // nearest enclosing invokable declaration has the static modifier.
                            // Outside any invokable declaration the context is false.
                            ApexInvokableDeclaration declarationParent = IcPsiUtil.getParentOfType(simpleRefExpression, ApexInvokableDeclaration.class);
                            staticContext = declarationParent != null && declarationParent.hasModifier(ApexTypes.STATIC);
                        }
                        if (staticContext != null) {
                            ApexIdentifier identifier = simpleRefExpression.getIdentifier();
                            String referencedDeclarationTypeName = referencedDeclaration.getDeclarationTypeName();
                            // Enum constants count as static even without an explicit static
                            // modifier.
                            boolean referencedDeclarationStatic = referencedDeclaration instanceof ApexEnumConstant || referencedDeclaration.hasModifier(ApexTypes.STATIC);
                            // References carrying a '.class' selector are skipped here, because
                            // the selector check above already handled them.
                            if (staticContext && !referencedDeclarationStatic && classSelector == null) {
                                ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                        identifier,
                                        TextRange.create(0, identifier.getTextLength()),
                                        "Non-static " + referencedDeclarationTypeName + " cannot be referenced from a static context",
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                        isOnTheFly
                                );
                                holder.registerProblem(descriptor);
                            } else if (completedExpression != null && !staticContext && referencedDeclarationStatic) {
                                ApexExpression reportablePsiElement = completedExpression;
                                // Widens the highlighted element up through enclosing expressions,
                                // but stops before any parent that contains the reference itself.
                                // The highlight therefore covers the whole qualifier and never the
                                // member access.
                                while (reportablePsiElement.getParent() instanceof ApexExpression
                                        && !PsiTreeUtil.isAncestor(reportablePsiElement.getParent(), simpleRefExpression, true)) {
                                    reportablePsiElement = (ApexExpression) reportablePsiElement.getParent();
                                }
                                ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                        reportablePsiElement,
                                        TextRange.create(0, reportablePsiElement.getTextLength()),
                                        "Static " + referencedDeclarationTypeName + " cannot be referenced from a non-static context",
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                        isOnTheFly,
                                        new MakeStaticReferenceQuickFix(simpleRefExpression, referencedDeclaration, reportablePsiElement)
                                );
                                holder.registerProblem(descriptor);
                            } else if (!referencedDeclaration.hasModifier(ApexTypes.STATIC) && completedExpression == null) {
                                ApexTypeDeclaration referencedDeclarationTypeDeclaration = referencedDeclaration.getContainingTypeDeclaration();
                                // Only members declared directly in a top-level class are
                                // considered; members of nested types and non-class types are
                                // skipped.
                                if (referencedDeclarationTypeDeclaration instanceof ApexClassDeclaration
                                        && referencedDeclarationTypeDeclaration.getContainingTypeDeclaration() == null) {
                                    ApexTypeDeclaration containingTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(simpleRefExpression);

                                    // The reference has to sit inside a nested type. The type that
                                    // encloses that nested type, together with all of its base
                                    // classes, forms the chain of owners whose instance members
                                    // are off limits.
                                    ApexTypeDeclaration outerTypeDeclaration = containingTypeDeclaration != null
                                            ? containingTypeDeclaration.getContainingTypeDeclaration()
                                            : null;
                                    if (outerTypeDeclaration != null) {
                                        Set<ApexTypeDeclaration> outerTypeDeclarationChain = new LinkedHashSet<>();
                                        outerTypeDeclarationChain.add(outerTypeDeclaration);
                                        for (ApexDeclaration baseDeclaration : ApexDeclarationUtil.getAllBaseDeclarations(outerTypeDeclaration)) {
                                            if (baseDeclaration instanceof ApexClassDeclaration) {
                                                outerTypeDeclarationChain.add((ApexClassDeclaration) baseDeclaration);
                                            }
                                        }
                                        if (outerTypeDeclarationChain.contains(referencedDeclarationTypeDeclaration)
                                                && !ApexDeclarationUtil.getAllBaseDeclarations(containingTypeDeclaration).contains(referencedDeclarationTypeDeclaration)) {
                                            ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                                    simpleRefExpression,
                                                    TextRange.create(0, simpleRefExpression.getTextLength()),
                                                    "Non-static " + referencedDeclaration.getDeclarationTypeName() + " in top-level " + containingTypeDeclaration.getDeclarationTypeName()
                                                            + " cannot be referenced from inner " + containingTypeDeclaration.getDeclarationTypeName(),
                                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                                    isOnTheFly
                                            );
                                            holder.registerProblem(descriptor);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void visitSuperExpression(@NotNull ApexSuperExpression superExpression) {
                // 'super' inside a static invokable declaration is always reported, with no quick
                // fix. The 'this' check below works the same way.
                ApexInvokableDeclaration parentDeclaration = IcPsiUtil.getParentOfType(superExpression, ApexInvokableDeclaration.class);
                if (parentDeclaration != null && parentDeclaration.hasModifier(ApexTypes.STATIC)) {
                    PsiElement superElement = superExpression.getSuper();
                    ProblemDescriptor descriptor = manager.createProblemDescriptor(
                            superElement,
                            TextRange.create(0, superElement.getTextLength()),
                            "'super' cannot be referenced from a static context",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        isOnTheFly
                    );
                    holder.registerProblem(descriptor);
                }
            }

            @Override
            public void visitThisExpression(@NotNull ApexThisExpression thisExpression) {
                ApexInvokableDeclaration parentDeclaration = IcPsiUtil.getParentOfType(thisExpression, ApexInvokableDeclaration.class);
                if (parentDeclaration != null && parentDeclaration.hasModifier(ApexTypes.STATIC)) {
                    PsiElement thisElement = thisExpression.getThis();
                    ProblemDescriptor descriptor = manager.createProblemDescriptor(
                            thisElement,
                            TextRange.create(0, thisElement.getTextLength()),
                            "'this' cannot be referenced from a static context",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        isOnTheFly
                    );
                    holder.registerProblem(descriptor);
                }
            }
        };
    }

    /**
     * Returns true only for methods, properties, field variables and enum constants. It excludes
     * the listed describe-related members, any declaration named like the SObjectType field form,
     * and SObject or dynamic Visualforce fields used in the two allowed places checked below.
     */
    static boolean shouldInspectReference(@NotNull ApexSimpleRefExpression simpleRefExpression, @NotNull ApexDeclaration referencedDeclaration) {
        if (!(referencedDeclaration instanceof ApexMethodDeclaration
                || referencedDeclaration instanceof ApexPropertyDeclaration
                || ApexDeclarationUtil.isFieldVariableDeclaration(referencedDeclaration)
                || referencedDeclaration instanceof ApexEnumConstant)) {
            return false;
        }
        // The full name is upper-cased before lookup, so the match ignores case and the set
        // entries must be upper case.
        if (REFERENCED_DECLARATION_EXCEPTIONS.contains(referencedDeclaration.getFullName().toUpperCase())) {
            return false;
        }
        // Matched by name alone, ignoring case, whatever type declares it.
        if (StringUtil.equalsIgnoreCase(ApexDataType.SOBJECTTYPE.getFieldForm(), referencedDeclaration.getName())) {
            return false;
        }
        if (SObjectUtil.isSObjectField(referencedDeclaration) || ApexDynamicVisualforceUtil.isDynamicVisualforceComponentAttributeField(referencedDeclaration)) {
            // Climbs from the reference to an assignment, then to the argument that contains it,
            // then to the new expression that contains that argument. This matches
            // field-initialising constructor calls such as 'new Account(Name = value)'.
            ApexNewExpression newExpression = IcPsiUtil.getParentOfType(
                    IcPsiUtil.getParentOfType(
                            IcPsiUtil.getParentOfType(simpleRefExpression, ApexAssignmentExpression.class),
                            ApexArgument.class),
                    ApexNewExpression.class
            );
            // A resolved constructor is mapped to its containing type, so a constructor resolution
            // and a plain type resolution are both accepted.
            if (ApexDeclarationReference.hasReferencedDeclaration(newExpression, declaration -> {
                if (declaration instanceof ApexConstructorDeclaration) {
                    declaration = declaration.getContainingTypeDeclaration();
                }
                return declaration instanceof ApexTypeDeclaration
                        && (SObjectUtil.isSObjectType((ApexTypeDeclaration) declaration)
                            || ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType((ApexTypeDeclaration) declaration));
            })) {
                return false;
            }
            ApexDmlStatement dmlStatement = IcPsiUtil.getParentOfType(simpleRefExpression, ApexDmlStatement.class);
            // For an upsert with exactly two expressions, the second expression names the field to
            // match on, as in 'upsert records Account.External_Id__c'. A field reference anywhere
            // inside it, including the expression itself since the ancestor check is not strict,
            // is not inspected.
            if (dmlStatement != null && dmlStatement.getUpsert() != null) {
                List<ApexExpression> expressions = dmlStatement.getExpressionList();
                if (expressions.size() == 2) {
                    ApexExpression targetExpression = expressions.get(1);
                    if (PsiTreeUtil.isAncestor(targetExpression, simpleRefExpression, false)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
