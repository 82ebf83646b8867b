/*
 * Flags instance methods of top-level classes that could be static, and offers a composite quick
 * fix that adds the modifier and rewrites instance-qualified calls. For each method the visitor
 * applies a chain of early-return filters: modifiers, visibility against maxVisibility,
 * annotations, class nesting, emptiness, base declarations, and finally references to this, super
 * or instance members. hasMemberReferences does the last check. It builds the set of non-static
 * members of the enclosing class, leaving out constructors and nested types, and resolves the
 * simple references in the method body against that set. The maxVisibility and ignoreEmpty fields
 * are public settings written back by the options panel listener.
 */
package com.raldevo.intellij.apex.inspection.memberCanBeStatic;

import com.raldevo.intellij.apex.completion.ApexCompletionUtil;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.intention.AddModifierQuickFix;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.intention.CompositeLocalQuickFix;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inspection to report methods that can be made static
 *
 */
public class ApexMethodCanBeStaticInspection extends AbstractApexLocalInspection {
    /**
     * Highest visibility still reported, compared by enum ordinal; private by default.
     */
    public ApexDeclaration.Visibility maxVisibility = ApexDeclaration.Visibility.PRIVATE;
    /**
     * When true, methods with no statements or no code block at all are not reported.
     */
    public boolean ignoreEmpty = true;

    @Nullable
    @Override
    public String getStaticDescription() {
        return "Reports methods that can safely be made static. Making methods static when possible can reduce memory consumption " +
                "and improve your code quality.\n" +
                "\n" +
                "A method can be static if:\n" +
                "It is not virtual or abstract;\n" +
                "Does not have any annotations that can only be used on instance methods;\n" +
                "Does not reference any of non-static methods and non-static fields from the containing class;\n" +
                "Is not an override and is not overridden in a subclass.\n \n" +
                "Use the following options to configure the inspection:\n" +
                "The maximum visibility to be considered. Note that a signature change to a global method could result in failure to create new versions " +
                "of published managed packages.\n" +
                "Whether to ignore empty methods.\n\n" +
                "The quick fix for the inspection adds a 'static' modifier to the method declaration and updates any references to the method through an " +
                "instance to be through the class.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new ApexVisitor() {
            @Override
            public void visitMethodDeclaration(@NotNull ApexMethodDeclaration methodDeclaration) {
                if (methodDeclaration.hasModifier(ApexTypes.STATIC)) {
                    return;
                }
                // A visibility whose ordinal exceeds maxVisibility's is skipped, so the enum's
                // declaration order defines the limit; protected methods are skipped whatever the
                // limit.
                if (methodDeclaration.getVisibility().ordinal() > maxVisibility.ordinal() || methodDeclaration.getVisibility() == ApexDeclaration.Visibility.PROTECTED) {
                    return;
                }
                // Virtual, abstract and override methods are never reported.
                if (methodDeclaration.hasModifier(ApexTypes.VIRTUAL) || methodDeclaration.hasModifier(ApexTypes.ABSTRACT) || methodDeclaration.hasModifier(ApexTypes.OVERRIDE)) {
                    return;
                }
                // Methods carrying any of these three annotations are skipped.
                if (methodDeclaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION) || methodDeclaration.hasAnnotation(ApexTypes.NAMESPACE_ACCESSIBLE_ANNOTATION) || methodDeclaration.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION)) {
                    return;
                }
                // Only methods directly inside a top-level class are checked: a method with no
                // enclosing class, or whose class sits inside another class, ends the check.
                ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(methodDeclaration, ApexClassDeclaration.class);
                ApexClassDeclaration outerClassDeclaration = classDeclaration != null ? IcPsiUtil.getParentOfType(classDeclaration, ApexClassDeclaration.class, true) : null;
                if (classDeclaration == null || outerClassDeclaration != null) {
                    return;
                }
                ApexCodeBlock codeBlock = methodDeclaration.getCodeBlock();
                // A method without a code block counts as having an empty statement list, so it is
                // ignored while ignoreEmpty is set.
                List<?> statements = codeBlock != null ? codeBlock.getStatementList() : Collections.emptyList();
                if (ignoreEmpty && ContainerUtil.isEmpty(statements)) {
                    return;
                }
                // Any base declaration found for the method ends the check.
                if (!ContainerUtil.isEmpty(methodDeclaration.getBaseDeclarations())) {
                    return;
                }
                // hasMemberReferences walks every expression in the body, so it comes after the
                // cheaper modifier and structure filters.
                if (MemberCanBeStaticUtil.hasThisOrSuperReferences(methodDeclaration) || hasMemberReferences(methodDeclaration)) {
                    return;
                }
                InspectionManager manager = holder.getManager();
                ApexNameIdentifier nameIdentifier = methodDeclaration.getNameIdentifier();
                // As for fields, the range 0 to the name's length highlights the whole method
                // name.
                ProblemDescriptor descriptor = manager.createProblemDescriptor(nameIdentifier,
                        TextRange.create(0, nameIdentifier.getTextLength()),
                        "Method can be made static",
                        ProblemHighlightType.WARNING,
                        isOnTheFly,
                        new CompositeLocalQuickFix(
                                new AddModifierQuickFix(methodDeclaration, ApexTypes.STATIC),
                                new FindUsagesAndMakeStaticReferenceQuickFix(methodDeclaration)));
                holder.registerProblem(descriptor);
            }
        };
    }

    /**
     * Returns true as soon as the method body contains this, super, or a simple reference that
     * resolves to an instance member of the enclosing class; the member set is built before any
     * expression is examined.
     */
    final boolean hasMemberReferences(@NotNull ApexMethodDeclaration methodDeclaration) {
        ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(methodDeclaration, ApexClassDeclaration.class);
        if (classDeclaration != null) {
            Set<ApexDeclaration> members = new HashSet<>();
            // addAllNotNull drops null entries; the removal below then leaves only non-static
            // members, excluding nested types and constructors.
            ContainerUtil.addAllNotNull(members, classDeclaration.getAllBodyDeclarations());
            members.removeIf(declaration -> declaration instanceof ApexTypeDeclaration || declaration instanceof ApexConstructorDeclaration || declaration.hasModifier(ApexTypes.STATIC));

            ApexCodeBlock methodCodeBlock = methodDeclaration.getCodeBlock();
            // With no code block there are no expressions to inspect, so the result is false.
            Collection<ApexExpression> expressions = methodCodeBlock != null ? PsiTreeUtil.collectElementsOfType(methodCodeBlock, ApexExpression.class) : Collections.emptyList();
            for (ApexExpression expression : expressions) {
                if (expression instanceof ApexThisExpression || expression instanceof ApexSuperExpression) {
                    return true;
                }
                if (expression instanceof ApexSimpleRefExpression) {
                    ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) expression;

                    PsiElement parent = simpleRefExpression.getParent();
                    // Climbs while both the parent and the grandparent are expressions, stopping
                    // at the outermost expression that contains the reference.
                    while (parent instanceof ApexExpression && parent.getParent() instanceof ApexExpression) {
                        parent = parent.getParent();
                    }
                    ApexExpression parentExpression = parent instanceof ApexExpression ? (ApexExpression) parent : null;
                    // findCompletedElement is asked what the reference completes within that
                    // outermost expression; when it yields an expression, the reference is not
                    // checked against the members.
                    PsiElement completedElement = parentExpression != null ? ApexCompletionUtil.findCompletedElement(parentExpression, simpleRefExpression) : null;
                    ApexExpression parentExpr = completedElement instanceof ApexExpression ? (ApexExpression) completedElement : null;
                    // Otherwise the reference counts when its declaration is in the member set,
                    // for example a bare name of an instance field of the enclosing class.
                    if (parentExpr == null && ApexDeclarationReference.hasReferencedDeclaration(simpleRefExpression, members::contains)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Nullable
    @Override
    public JComponent createOptionsPanel() {
        // An anonymous class is used because the listener has two methods; each writes one setting
        // back onto the inspection.
        return wrapOptionsPanel(new ApexMethodCanBeStaticInspectionOptionsPanel(maxVisibility, ignoreEmpty, new ApexMethodCanBeStaticInspectionOptionsPanelListener() {
            @Override
            public void maxVisibilitySet(@NotNull ApexDeclaration.Visibility maxVisibility) {
                // The qualified this is required because the parameter shadows the field.
                ApexMethodCanBeStaticInspection.this.maxVisibility = maxVisibility;
            }

            @Override
            public void ignoreEmptySet(boolean ignoreEmpty) {
                ApexMethodCanBeStaticInspection.this.ignoreEmpty = ignoreEmpty;
            }
        }).$$$getRootComponent$$$());
    }
}
