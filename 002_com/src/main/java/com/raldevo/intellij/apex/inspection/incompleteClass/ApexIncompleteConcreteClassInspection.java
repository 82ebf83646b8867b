/*
 * Reports non-abstract Apex classes that leave abstract or interface methods of their supertypes
 * unimplemented, and offers two quick fixes: implement the methods or make the class abstract. The
 * visitor built for each file reacts only to class declarations. It skips abstract classes and,
 * while editing, classes that contain parse errors. getUnimplementedInvokableDeclarations gathers
 * the supertypes other than the class itself and Object, and walks their body declarations. It
 * keeps the abstract and interface methods that the class neither covers through a derived
 * declaration nor, for interface methods, matches by name and parameters. The resulting set drives
 * both the error message and the problem range.
 */
package com.raldevo.intellij.apex.inspection.incompleteClass;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inspection that searches for concrete classes which are missing implementations of
 * methods from interfaces or abstract classes.
 */
public class ApexIncompleteConcreteClassInspection extends AbstractApexLocalInspection
{

    @Nullable
    @Override
    public String getStaticDescription()
    {
        return "This inspection reports concrete classes which don't implement all required abstract/interface methods from base types.";
    }

    @Override
    protected @NotNull
    PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session)
    {
        // A new visitor is returned for each file. It keeps no state between elements; its only
        // context is the captured holder and the isOnTheFly flag.
        return new PsiElementVisitor()
        {
            @Override
            public void visitElement(@NotNull PsiElement element)
            {
                if (element instanceof ApexClassDeclaration)
                {
                    ApexClassDeclaration classDeclaration = (ApexClassDeclaration) element;

                    // While editing, don't inspect a class that has errors.
                    if (isOnTheFly && PsiTreeUtil.hasErrorElements(classDeclaration))
                    {
                        return;
                    }

                    // Only continue if the class is not abstract
                    if (!classDeclaration.hasModifier(ApexTypes.ABSTRACT))
                    {
                        // The set is in discovery order and is empty when every required method is
                        // present.
                        Set<ApexInvokableDeclaration> unimplemented = getUnimplementedInvokableDeclarations(classDeclaration);
                        if (!ContainerUtil.isEmpty(unimplemented))
                        {
                            // The missing methods are listed after the class's full name, by their
                            // presentable text and separated by commas.
                            String message = "Class " + classDeclaration.getFullName()
                                    + " must implement the following methods or be declared abstract: " +
                                    StringUtil.join(unimplemented, (invokable) -> invokable.getPresentableText(false), ", ");
                            // In batch mode the problem sits on the class name and covers its
                            // whole text. The range is relative to the chosen element, so it
                            // starts at 0.
                            PsiElement errorLocation = classDeclaration.getNameIdentifier();
                            TextRange range = TextRange.create(0, errorLocation.getTextLength());
                            if (isOnTheFly)
                            {
                                // While editing, the highlight spans the class header instead:
                                // from the class start to the end of the implements clause, or of
                                // the extends clause when there is no implements clause. Example:
                                // a class starting at offset 100 whose implements clause ends at
                                // 160 gets the relative range 0 to 60.
                                errorLocation = classDeclaration;
                                PsiElement implementsClause = classDeclaration.getClassImplementsClause();
                                PsiElement extendsClause = classDeclaration.getClassExtendsClause();
                                PsiElement lastChild = implementsClause != null ? implementsClause : extendsClause;
                                int classStartOffset = classDeclaration.getTextRange().getStartOffset();
                                range = TextRange.create(0, (lastChild.getTextRange().getEndOffset()) - classStartOffset);
                            }

                            // Both quick fixes get the same class declaration. GENERIC_ERROR shows
                            // the problem as an error rather than a warning.
                            ProblemDescriptor problemDescriptor = holder.getManager().createProblemDescriptor(
                                    errorLocation, range, message,
                                    ProblemHighlightType.GENERIC_ERROR,
                                    isOnTheFly,
                                    new ImplementMethodsQuickFix(classDeclaration),
                                    new MakeClassAbstractQuickFix(classDeclaration));
                            holder.registerProblem(problemDescriptor);
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns the abstract and interface methods of the class's supertypes that the class lacks. A
     * base method counts as implemented when one of its derived declarations is among the class's
     * accessible declarations. Interface methods can also be matched by a case-insensitive name,
     * an equal parameter count and assignable parameter types.
     */
    @NotNull
    final Set<ApexInvokableDeclaration> getUnimplementedInvokableDeclarations(@NotNull ApexClassDeclaration classDeclaration)
    {
        // LinkedHashSet keeps the order in which missing methods are found, which becomes the
        // order in the message, and stores each declaration once.
        LinkedHashSet<ApexInvokableDeclaration> unimplementedDeclarations = new LinkedHashSet<>();

        // In order to determine if we are missing any methods, the class must
        // must have implemented interfaces or extends an abstract class somewhere
        // in it's inheritance hierarchy.

        Set<ApexTypeDeclaration> implementedDeclarations = new HashSet<>();
        // addAllNotNull drops null entries, and the HashSet drops duplicate types, so each
        // supertype is walked once.
        ContainerUtil.addAllNotNull(implementedDeclarations, classDeclaration.getAllImplementedTypeDeclarations());
        // Skip the class itself and Object.

        implementedDeclarations.removeIf(t -> t == classDeclaration || ApexDataType.isInstance(t, ApexDataType.OBJECT));
        // A class with no supertype besides itself and Object has nothing to implement and gets
        // the empty set.
        if (!ContainerUtil.isEmpty(implementedDeclarations))
        {
            // In order to figure out if the current class has implemented the required
            // methods from the implemented types hierarchy, collect all the
            // accessible body declarations of the current class.
            Set<ApexDeclaration> classMethodDeclarations = new HashSet<>();
            // Derived declarations are compared against these. They are the class's accessible
            // body declarations, looked up with the class itself as context.
            ContainerUtil.addAllNotNull(classMethodDeclarations, classDeclaration.getAccessibleBodyDeclarations(classDeclaration));
            // The class's file decides below whether private base methods are considered.
            PsiFile currentFile = IcPsiUtil.getContainingFile(classDeclaration);
            for (ApexTypeDeclaration implementedDeclaration : implementedDeclarations)
            {
                if (!Comparing.equal(classDeclaration, implementedDeclaration))
                {
                    ApexTypeDeclaration baseDeclaration = implementedDeclaration;
                    // Only this supertype's own body declarations are walked here.
                    for (ApexDeclaration baseTypeDeclaration : baseDeclaration.getBodyDeclarations())
                    {
                        // validate only invokable methods
                        if (baseTypeDeclaration instanceof ApexInvokableDeclaration)
                        {
                            ApexInvokableDeclaration baseInvokableDeclaration = (ApexInvokableDeclaration) baseTypeDeclaration;
                            PsiFile baseFile = IcPsiUtil.getContainingFile(baseInvokableDeclaration);
                            // Visibility is compared by enum order. Anything ranked above PRIVATE
                            // qualifies from any file, while a private method qualifies only when
                            // its file equals the class's file. Comparing.equal treats two null
                            // files as equal too.
                            if (baseInvokableDeclaration.getVisibility().compareTo(ApexDeclaration.Visibility.PRIVATE) > 0 || Comparing.equal(currentFile, baseFile))
                            {

                                // A private base declaration is only considered if it is in the
                                // same file as the current class.
                                // Only abstract methods and interface methods need to be implemented;
                                // see if the class has defined the required method signature.
                                if ((baseInvokableDeclaration instanceof ApexInterfaceMethodDeclaration) || baseInvokableDeclaration.hasModifier(ApexTypes.ABSTRACT))
                                {
                                    // If any non-null derived declaration of the base method is
                                    // among the class's accessible declarations, the method counts
                                    // as implemented and no further search is made.
                                    Set<ApexDeclaration> derivedDeclaration = new HashSet<>();
                                    ContainerUtil.addAllNotNull(derivedDeclaration, baseInvokableDeclaration.getDerivedDeclarations());
                                    if (!ContainerUtil.intersects(classMethodDeclarations, derivedDeclaration))
                                    {
                                        // No derived declaration is in the class; for interface methods, search for
                                        // a method with a matching name and assignable parameters.
                                        ApplicationManager.getApplication().runReadAction(() ->
                                        {
                                            boolean implementationFound = false;
                                            // Abstract methods of base classes skip this search,
                                            // so when none of their derived declarations is in the
                                            // class they are always reported.
                                            if (baseInvokableDeclaration instanceof ApexInterfaceMethodDeclaration)
                                            {
                                                String searchedName = baseInvokableDeclaration.getName();
                                                List<ApexExpressionType> parameterTypes = new LinkedList<>();
                                                ApexFormalParameters baseFormalParameters = baseInvokableDeclaration.getFormalParameters();
                                                List<ApexFormalParameter> baseFormalParametersList = baseFormalParameters != null
                                                        ? baseFormalParameters.getFormalParameterList()
                                                        : Collections.emptyList();
                                                for (ApexFormalParameter parameter : baseFormalParametersList)
                                                {
                                                    // Each base parameter's type is resolved with the
                                                    // class as context, so it can be compared with the
                                                    // class's own parameter types.
                                                    parameterTypes.add(ApexParameterizedTypeUtil.getFormalParameterType(classDeclaration, parameter, classDeclaration));
                                                }

                                                for (ApexDeclaration declaration : classMethodDeclarations)
                                                {
                                                    if (declaration instanceof ApexMethodDeclaration)
                                                    {
                                                        ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
                                                        // Step 1 => Do the names match
                                                        if (StringUtil.equalsIgnoreCase(searchedName, methodDeclaration.getName()))
                                                        {
                                                            // Step 2 => Check the argument sizes
                                                            ApexFormalParameters formalParameters = methodDeclaration.getFormalParameters();
                                                            List<ApexFormalParameter> formalParametersList = formalParameters != null
                                                                    ? formalParameters.getFormalParameterList()
                                                                    : Collections.emptyList();
                                                            if (baseFormalParametersList.size() == formalParametersList.size())
                                                            {
                                                                // Step 3 => Check to see if the argument are assignable
                                                                List<ApexExpressionType> types = new LinkedList<>();
                                                                for (ApexFormalParameter formalParameter : formalParametersList)
                                                                {
                                                                    // The candidate's declared parameter types are
                                                                    // collected in declaration order, just as the base
                                                                    // types were.
                                                                    types.add(formalParameter.getExpressionType());
                                                                }
                                                                // The candidate's types are passed first and the
                                                                // resolved base types second. Example: base
                                                                // doWork(Integer) and class dowork(Integer) match by
                                                                // name ignoring case, and both have one parameter,
                                                                // so this check decides.
                                                                if (ApexExpressionUtil.getAssignability(types, parameterTypes, true).isAssignable())
                                                                {
                                                                    implementationFound = true;
                                                                    // One matching method is enough, so the scan over
                                                                    // the class's declarations stops.
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Reached with implementationFound still false for
                                            // abstract base-class methods and for interface
                                            // methods without a match. The base declaration itself
                                            // is what gets recorded.
                                            if (!implementationFound)
                                            {
                                                unimplementedDeclarations.add(baseInvokableDeclaration);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The result is never null and is empty when nothing is missing.
        return unimplementedDeclarations;
    }

}
