/*
 * Reports Apex declarations whose modifiers, annotations and containing types contradict one
 * another, and registers each mismatch with the ProblemsHolder together with quick fixes. The
 * visitor built per file skips every element that is not an ApexDeclaration, and also skips
 * variable declarations. Type declarations and method declarations get their own structural
 * checks. Every declaration that is not skipped then goes through the body-level checks and the
 * annotation checks. All checks are static and keep no state: each one rebuilds element-type maps
 * of the declaration's modifier and annotation children, and reads the base and derived
 * declarations that the PSI reports.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.completion.ApexStringLiteralValueCompletionProvider;
import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.intention.AddModifierQuickFix;
import com.raldevo.intellij.apex.intention.RemoveModifierQuickFix;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotation;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationCacheableParam;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationScopeParam;
import com.raldevo.intellij.apex.psi.ApexBaseClass;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassExtendsClause;
import com.raldevo.intellij.apex.psi.ApexClassImplementsClause;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExtendedInterface;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotation;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationDeserializableParam;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationSerializableParam;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessorModifier;
import com.raldevo.intellij.apex.psi.ApexPropertyBody;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.intention.CompositeLocalQuickFix;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no fields besides two constants, so the static check methods can run for any number of
 * declarations and files. Call order between the four check groups only changes the order in which
 * problems are registered, not which problems are found.
 */
public class ApexModifierAgreementInspection extends AbstractApexLocalInspection {

    private static final String SYSTEM_SCHEDULABLE_EXECUTE_METHOD_FULL_NAME =
            ApexDataType.SCHEDULABLE.getFullForm() + ".execute";

    private static final IElementType[] HTTP_METHOD_ANNOTATION_ELEMENT_TYPES =
            {
                    ApexTypes.HTTP_DELETE_ANNOTATION,
                    ApexTypes.HTTP_GET_ANNOTATION,
                    ApexTypes.HTTP_PATCH_ANNOTATION,
                    ApexTypes.HTTP_POST_ANNOTATION,
                    ApexTypes.HTTP_PUT_ANNOTATION
            };

    @Nullable
    @Override
    public String getStaticDescription() {
        // Plain-text description returned for the inspection; the blank line separates what is
        // reported from what the quick fixes do.
        return "This inspection reports situations where annotations and modifiers are not in proper agreement" +
                " with one another, for example, an abstract method can only exist in an abstract class," +
                " a global method can only exist in a global class, overridden methods must use the override" +
                " modifier, etc.\n\n" +
                "The quick fixes for this inspection either remove the offending annotation/modifier or change" +
                " the corresponding annotations/modifiers to resolve the issue.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file,
                                             @NotNull ProblemsHolder holder,
                                             boolean onTheFly,
                                             @NotNull LocalInspectionToolSession session) {
        // The visitor does not recurse; visitElement looks only at the element it is handed, so
        // which declarations are checked depends on the elements the inspection framework passes
        // in.
        return new PsiElementVisitor() {

            @Override
            public void visitElement(@NotNull PsiElement element) {
                // Variable declarations are ApexDeclarations too, but they are excluded here, so
                // none of the checks below ever see them.
                if (!(element instanceof ApexDeclaration)
                        || element instanceof ApexVariableDeclaration) {
                    return;
                }

                ApexDeclaration declaration = (ApexDeclaration)element;

                // The if/else chain sends a declaration down at most one of the two structural
                // paths, type or method.
                if (declaration instanceof ApexTypeDeclaration) {
                    ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)declaration;
                    checkTypeDeclaration(holder, typeDeclaration);
                } else if (declaration instanceof ApexMethodDeclaration) {
                    ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration)declaration;
                    checkMethodDeclaration(holder, methodDeclaration);
                }
                // Body and annotation checks run for every declaration that reached this point,
                // including types and methods already checked above. Each check registers its
                // problems on its own, so one declaration can collect problems from several
                // checks.
                checkBodyDeclaration(holder, declaration);
                checkAnnotations(holder, declaration);
            }
        };
    }

    /**
     * Checks a type's own visibility and, for classes, its extensibility keywords. Modifiers are
     * read once into a map keyed by element type. Four checks follow: a type is never protected; a
     * top-level type must be public or global; a class with derived declarations needs abstract or
     * virtual; and abstract together with virtual flags virtual as redundant.
     */
    static void checkTypeDeclaration(@NotNull ProblemsHolder holder,
                                     @NotNull ApexTypeDeclaration typeDeclaration) {

        InspectionManager manager = holder.getManager();
        ApexNameIdentifier nameIdentifier = typeDeclaration.getNameIdentifier();
        ApexTypeDeclaration containingTypeDeclaration = typeDeclaration.getContainingTypeDeclaration();
        List<? extends ApexDeclaration> derivedDeclarations = typeDeclaration.getDerivedDeclarations();
        // The map holds the element of each modifier keyword written on the type. A missing key
        // means that keyword is absent, and every null test below relies on this.
        Map<IElementType, PsiElement> modifierElementsByType = getModifierElementsByType(typeDeclaration);

        // Type declarations cannot be protected:
        Set<Visibility> requiredVisibilities =
                CollectionUtil.set(
                        Visibility.PRIVATE,
                        Visibility.PUBLIC,
                        Visibility.GLOBAL);
        // This check covers nested and top-level types alike. The allowed set leaves out only
        // PROTECTED, so an explicit protected keyword is flagged, and so is an implicit visibility
        // outside the set.
        checkRequiredVisibility(
                holder,
                typeDeclaration,
                modifierElementsByType,
                requiredVisibilities,
                "Types cannot have protected visibility",
                ProblemHighlightType.GENERIC_ERROR_OR_WARNING);

        // Top-level types must be public or global:
        PsiFile containingFile = IcPsiUtil.getContainingFile(typeDeclaration);
        // The top-level check is waived in three cases: the type has a containing type, the file
        // is a trigger file, or the type is a class for which isTestClass returns true. Example: a
        // top-level 'private class Foo' in a class file is flagged on 'private'; the same class is
        // not flagged when isTestClass accepts it.
        if (containingTypeDeclaration == null
                && !(containingFile instanceof ApexTriggerFile)
                && (!(typeDeclaration instanceof ApexClassDeclaration)
                || !ApexDeclarationUtil.isTestClass((ApexClassDeclaration)typeDeclaration))) {
            requiredVisibilities =
                    CollectionUtil.set(
                            Visibility.PUBLIC,
                            Visibility.GLOBAL);
            checkRequiredVisibility(
                    holder,
                    typeDeclaration,
                    modifierElementsByType,
                    requiredVisibilities,
                    "Top-level type must have public or global visibility",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
        }

        // Only class declarations can break the abstract and virtual checks, so interfaces stop
        // after the visibility checks.
        if (typeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration)typeDeclaration;

            // Non-virtual, non-abstract classes cannot be extended
            PsiElement abstractModifierElement = modifierElementsByType.get(ApexTypes.ABSTRACT);
            PsiElement virtualModifierElement = modifierElementsByType.get(ApexTypes.VIRTUAL);
            // The check triggers when the PSI reports at least one declaration derived from this
            // class and neither keyword is present. The name identifier is highlighted, and
            // AddModifierQuickFix receives both ABSTRACT and VIRTUAL as choices.
            if (!ContainerUtil.isEmpty(derivedDeclarations)) {
                if (abstractModifierElement == null
                        && virtualModifierElement == null) {
                    holder.registerProblem(
                            manager.createProblemDescriptor(
                                    nameIdentifier,
                                    TextRange.create(0, nameIdentifier.getTextLength()),
                                    "Non-virtual and non-abstract type cannot be extended",
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                    holder.isOnTheFly(),
                                    new AddModifierQuickFix(classDeclaration, ApexTypes.ABSTRACT, ApexTypes.VIRTUAL)));
                }
            }

            // Abstract classes are by default virtual
            if (abstractModifierElement != null
                    && virtualModifierElement != null) {
                // Only the virtual keyword is highlighted and removed, because abstract already
                // implies virtual; the abstract keyword is left in place.
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                virtualModifierElement,
                                TextRange.create(0, virtualModifierElement.getTextLength()),
                                "Abstract types are by default virtual",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new RemoveModifierQuickFix(virtualModifierElement)));
            }
        }
    }

    /**
     * Checks a method's modifiers against its body, its containing type, and the override links
     * the PSI reports. getBaseDeclarations gives what the method overrides or implements;
     * getDerivedDeclarations gives what overrides it. Each check registers its own problem and
     * none stops the later ones, so one method can get several problems.
     */
    static void checkMethodDeclaration(@NotNull ProblemsHolder holder,
                                       @NotNull ApexMethodDeclaration methodDeclaration) {
        InspectionManager manager = holder.getManager();
        ApexNameIdentifier nameIdentifier = methodDeclaration.getNameIdentifier();
        ApexTypeDeclaration containingTypeDeclaration = methodDeclaration.getContainingTypeDeclaration();
        List<? extends ApexDeclaration> baseDeclarations = methodDeclaration.getBaseDeclarations();
        List<? extends ApexDeclaration> derivedDeclarations = methodDeclaration.getDerivedDeclarations();
        Map<IElementType, PsiElement> modifierElementsByType = getModifierElementsByType(methodDeclaration);
        // Annotations are needed here only for the @Deprecated check on abstract methods; every
        // other annotation check lives in checkAnnotations.
        Map<IElementType, PsiElement> annotationElementsByType = getAnnotationElementsByType(methodDeclaration);

        // Static methods cannot be abstract, override or virtual:
        PsiElement staticModifierElement = modifierElementsByType.get(ApexTypes.STATIC);
        if (staticModifierElement != null) {
            // One problem is registered for each conflicting modifier, and all of them are
            // anchored on the static keyword, with fixes to drop either side. The message
            // lower-cases the keyword text, so 'static VIRTUAL' yields 'Static methods cannot be
            // virtual'. A method written with static, abstract and virtual gets two problems.
            for (IElementType elementType : new IElementType[]{ApexTypes.ABSTRACT, ApexTypes.OVERRIDE, ApexTypes.VIRTUAL}) {
                PsiElement modifierElement = modifierElementsByType.get(elementType);
                if (modifierElement != null) {
                    holder.registerProblem(
                            manager.createProblemDescriptor(
                                    staticModifierElement,
                                    TextRange.create(0, staticModifierElement.getTextLength()),
                                    "Static methods cannot be " + StringUtil.toLowerCase(modifierElement.getText()),
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                    holder.isOnTheFly(),
                                    new RemoveModifierQuickFix(staticModifierElement),
                                    new RemoveModifierQuickFix(modifierElement)));
                }
            }
        }

        // Abstract methods cannot have a body and must be contained within an abstract class:
        PsiElement abstractModifierElement = modifierElementsByType.get(ApexTypes.ABSTRACT);
        // The abstract and non-abstract branches are exclusive, so the missing-body check below
        // runs only for methods without the abstract keyword.
        if (abstractModifierElement != null) {

            // A method with no containing type skips this check. Otherwise, a container without
            // the abstract keyword is reported on the method's abstract keyword, but the fix adds
            // abstract to the container, not to the method.
            if (containingTypeDeclaration != null
                    && !containingTypeDeclaration.hasModifier(ApexTypes.ABSTRACT)) {
                
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                abstractModifierElement,
                                TextRange.create(0, abstractModifierElement.getTextLength()),
                                "Defining type for abstract methods must be declared as abstract",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new AddModifierQuickFix(containingTypeDeclaration, ApexTypes.ABSTRACT)));
            }

            // A code block means the method was written with a body. The two fixes resolve the
            // conflict from opposite sides: one drops abstract, the other drops the body.
            if (methodDeclaration.getCodeBlock() != null) {
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                abstractModifierElement,
                                TextRange.create(0, abstractModifierElement.getTextLength()),
                                "Abstract methods cannot have a body",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new RemoveModifierQuickFix(abstractModifierElement),
                                new RemoveMethodBodyQuickFix()));
            }

            // Abstract methods are by default virtual
            PsiElement virtualModifierElement = modifierElementsByType.get(ApexTypes.VIRTUAL);
            if (virtualModifierElement != null) {
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                virtualModifierElement,
                                TextRange.create(0, virtualModifierElement.getTextLength()),
                                "Abstract methods are by default virtual",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new RemoveModifierQuickFix(virtualModifierElement)));
            }

            // Abstract methods cannot be deprecated
            PsiElement deprecatedAnnotationElement = annotationElementsByType.get(ApexTypes.DEPRECATED_ANNOTATION);
            // The fixes again cover both sides. Removing abstract keeps the @Deprecated
            // annotation; removing the annotation keeps the method abstract.
            if (deprecatedAnnotationElement != null) {
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                deprecatedAnnotationElement,
                                TextRange.create(0, deprecatedAnnotationElement.getTextLength()),
                                "Abstract methods cannot be deprecated",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new RemoveModifierQuickFix(abstractModifierElement),
                                new RemoveAnnotationQuickFix(deprecatedAnnotationElement)));
            }
        } else {

            // Methods must have a body or be declared as abstract:
            if (methodDeclaration.getCodeBlock() == null) {
                // Reached only for methods without the abstract keyword. A missing code block is
                // flagged on the name, with fixes to make the method abstract or to add a body.
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                nameIdentifier,
                                TextRange.create(0, nameIdentifier.getTextLength()),
                                "Methods must have a body or be declared as abstract",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new AddModifierQuickFix(methodDeclaration, ApexTypes.ABSTRACT),
                                new AddMethodBodyQuickFix()));
            }
        }

        // Protected methods must override a ApexInvokableDeclaration or be contained within a virtual or abstract
        //  class:
        PsiElement protectedModifierElement = modifierElementsByType.get(ApexTypes.PROTECTED);
        // All five conditions must hold: a protected keyword, no base declaration, a containing
        // type, and that type having neither abstract nor virtual. A protected method that
        // overrides something in a plain class is therefore not reported here. The fixes either
        // make the container extensible or change the method to private, public or global.
        if (protectedModifierElement != null
                && ContainerUtil.isEmpty(baseDeclarations)
                && containingTypeDeclaration != null
                && !containingTypeDeclaration.hasModifier(ApexTypes.ABSTRACT)
                && !containingTypeDeclaration.hasModifier(ApexTypes.VIRTUAL)) {
            holder.registerProblem(
                    manager.createProblemDescriptor(
                            protectedModifierElement,
                            TextRange.create(0, protectedModifierElement.getTextLength()),
                            "New protected methods cannot be defined in non-abstract, non-virtual classes",
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                            holder.isOnTheFly(),
                            new AddModifierQuickFix(containingTypeDeclaration, ApexTypes.ABSTRACT, ApexTypes.VIRTUAL),
                            new ChangeVisibilityQuickFix(
                                    methodDeclaration,
                                    CollectionUtil.set(Visibility.PRIVATE, Visibility.PUBLIC, Visibility.GLOBAL))));
        }

        // Methods that override a ApexInvokableDeclaration must use the override modifier:
        if (!ContainerUtil.isEmpty(baseDeclarations)) {
            // The base declarations come from getAllBaseDeclarations rather than the direct list.
            // The LinkedHashSet drops duplicates and keeps their order.
            Set<ApexDeclaration> allBaseDeclarations = new LinkedHashSet<>(
                    ApexDeclarationUtil.getAllBaseDeclarations(methodDeclaration));

            // Filters out bases that do not call for the override keyword: Object's equals and
            // hashCode, interface methods, and abstract bases with no explicit visibility keyword.
            // The keyword is required only if at least one base is left. Example: a class method
            // that only implements an interface method has every base removed, so no override is
            // demanded.
            allBaseDeclarations.removeIf(baseDeclaration -> {

                // Exclude override check for Object equals and hashCode declarations:
                if (ApexDataType.isInstance(baseDeclaration.getContainingTypeDeclaration(), ApexDataType.OBJECT)
                        && baseDeclaration instanceof ApexMethodDeclaration
                        && (ApexDeclarationUtil.isEqualsMethod((ApexInvokableDeclaration)baseDeclaration)
                        || ApexDeclarationUtil.isHashCodeMethod((ApexInvokableDeclaration)baseDeclaration))) {
                    return true;
                }

                // Exclude override check for base method declarations that are inside interface declarations:
                if (baseDeclaration instanceof ApexInterfaceMethodDeclaration) {
                    return true;
                }

                // Exclude override check for abstract base method declarations without a visibility modifier:
                if (baseDeclaration.getVisibilityModifierElement() == null
                        && baseDeclaration.hasModifier(ApexTypes.ABSTRACT)) {
                    return true;
                }

                return false;
            });
            if (!ContainerUtil.isEmpty(allBaseDeclarations)) {
                // The missing keyword is reported on the name identifier, and the fix adds
                // override to the method that owns that name.
                checkRequiredModifier(
                        holder,
                        modifierElementsByType,
                        ApexTypes.OVERRIDE,
                        nameIdentifier,
                        "Method must use the override keyword");
            }

            // Ensure that override is not used for a direct override of an Apex Object.equals declaration:
            PsiElement overrideModifierElement = modifierElementsByType.get(ApexTypes.OVERRIDE);
            // Only a method with exactly one direct base is examined. With two or more direct
            // bases this value is null, and the instanceof test below fails.
            ApexDeclaration baseDeclarationOfInterest
                    = baseDeclarations.size() == 1
                    ? ContainerUtil.getFirstItem(baseDeclarations)
                    : null;
            // Example: 'override Boolean equals(Object o)' whose single direct base is equals on
            // the Object type is flagged on override. The filter above removed that base, so the
            // method is not asked for override either; both checks agree that no keyword belongs
            // there. The message shows the base's full name and its parameter text.
            if (overrideModifierElement != null
                    && baseDeclarationOfInterest instanceof ApexInvokableDeclaration
                    && ApexDeclarationUtil.isEqualsMethod((ApexInvokableDeclaration)baseDeclarationOfInterest)
                    && ApexDataType.isInstance(
                    baseDeclarationOfInterest.getContainingTypeDeclaration(),
                    ApexDataType.OBJECT)) {

                ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)baseDeclarationOfInterest;
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                overrideModifierElement,
                                TextRange.create(0, overrideModifierElement.getTextLength()),
                                "Override must not be specified for direct override of "
                                        + invokableDeclaration.getFullName()
                                        + "."
                                        + invokableDeclaration.getParametersPresentableText(
                                        methodDeclaration,
                                        false),
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new RemoveModifierQuickFix(overrideModifierElement)));
            }
        } else {

            // Methods that don't override a base method declaration cannot have override:
            PsiElement overrideModifierElement = modifierElementsByType.get(ApexTypes.OVERRIDE);
            // With no base declarations at all, any override keyword is flagged, and the only fix
            // removes it.
            if (overrideModifierElement != null) {
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                overrideModifierElement,
                                TextRange.create(0, overrideModifierElement.getTextLength()),
                                "Override specified for non-overriding method",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new RemoveModifierQuickFix(overrideModifierElement)));
            }
        }

        // Methods that are overridden must be declared as either virtual or abstract:
        Set<ApexDeclaration> baseNonInterfaceDeclarations = new HashSet<>(baseDeclarations);
        // Keeps only direct bases that are neither interface methods nor declared on Object. When
        // the method has overriders but no such base, it is the top of the class override chain
        // and must itself allow overriding. Example: a method with a body, overridden in a
        // subclass and implementing only an interface method, needs virtual; without a body the
        // required keyword becomes abstract.
        baseNonInterfaceDeclarations.removeIf(baseDeclaration
                -> baseDeclaration instanceof ApexInterfaceMethodDeclaration
                || ApexDataType.isInstance(baseDeclaration.getContainingTypeDeclaration(), ApexDataType.OBJECT));
        if (!ContainerUtil.isEmpty(derivedDeclarations) && ContainerUtil.isEmpty(baseNonInterfaceDeclarations)) {
            checkRequiredModifier(
                    holder,
                    modifierElementsByType,
                    methodDeclaration.getCodeBlock() != null ? ApexTypes.VIRTUAL : ApexTypes.ABSTRACT,
                    nameIdentifier,
                    "Non-virtual, non-abstract methods cannot be overridden");
        }

        // webService methods must be declared as static:
        PsiElement webserviceAnnotationElement = modifierElementsByType.get(ApexTypes.WEBSERVICE);
        // webService is looked up among the modifiers, not the annotations. When static is
        // missing, the problem is anchored on the webService keyword, and the fix adds static to
        // the declaration that encloses it.
        if (webserviceAnnotationElement != null) {
            checkRequiredModifier(
                    holder,
                    modifierElementsByType,
                    ApexTypes.STATIC,
                    webserviceAnnotationElement,
                    "webService methods must be declared as static");
        }
    }

    /**
     * Checks rules that depend on where a member or nested type sits: visibility of base and
     * derived declarations across files, static on members of nested types, and global and
     * webService visibility. A declaration with no containing type returns at once, so top-level
     * types are checked only through checkTypeDeclaration and checkAnnotations.
     */
    static void checkBodyDeclaration(@NotNull ProblemsHolder holder,
                                     @NotNull ApexDeclaration bodyDeclaration) {
        ApexTypeDeclaration containingTypeDeclaration = bodyDeclaration.getContainingTypeDeclaration();
        if (containingTypeDeclaration == null) {
            return;
        }

        InspectionManager manager = holder.getManager();
        PsiElement nameIdentifier = bodyDeclaration.getNameIdentifier();
        List<? extends ApexDeclaration> baseDeclarations = bodyDeclaration.getBaseDeclarations();
        List<? extends ApexDeclaration> derivedDeclarations = bodyDeclaration.getDerivedDeclarations();
        // Annotations are not mapped here; @TestVisible is tested with hasAnnotation directly on
        // each declaration involved.
        Map<IElementType, PsiElement> modifierElementsByType = getModifierElementsByType(bodyDeclaration);

        // Private base declarations in other files are not visible unless they are @TestVisible:
        if (!ContainerUtil.isEmpty(baseDeclarations)) {
            VirtualFile bodyDeclarationVirtualFile = IcPsiUtil.getVirtualFile(bodyDeclaration);
            for (ApexDeclaration baseDeclaration : baseDeclarations) {
                // A base is reported when it sits in a different virtual file, is private, and
                // lacks @TestVisible. Objects.equals copes with a null file on either side, and
                // two null files count as the same file. Each matching base produces its own
                // problem.
                if (!Objects.equals(
                        bodyDeclarationVirtualFile,
                        IcPsiUtil.getVirtualFile(baseDeclaration))
                        && baseDeclaration.getVisibility() == Visibility.PRIVATE
                        && !baseDeclaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)) {

                    // The problem is anchored on the name by default. For types it moves to the
                    // matching extends or implements reference; for methods it moves to the
                    // override keyword when one is present.
                    PsiElement problemElement = nameIdentifier;
                    if (bodyDeclaration instanceof ApexTypeDeclaration) {
                        // For a class, the list holds the extends reference when the base is a
                        // class, or every implemented interface reference when the base is an
                        // interface. For an interface, it holds the single extended interface
                        // reference. Missing clauses leave the list empty.
                        List<ApexDeclaredType> extensionAndInterfaceTypes = new LinkedList<>();
                        if (bodyDeclaration instanceof ApexClassDeclaration) {
                            ApexClassDeclaration classDeclaration = (ApexClassDeclaration)bodyDeclaration;
                            if (baseDeclaration instanceof ApexClassDeclaration) {
                                ApexClassExtendsClause extendsClause = classDeclaration.getClassExtendsClause();
                                ApexBaseClass baseClass = extendsClause != null ? extendsClause.getBaseClass() : null;
                                ApexDeclaredType declaredType = baseClass != null ? baseClass.getDeclaredType() : null;
                                ContainerUtil.addAllNotNull(extensionAndInterfaceTypes, declaredType);
                            } else if (baseDeclaration instanceof ApexInterfaceDeclaration) {
                                ApexClassImplementsClause implementsClause = classDeclaration.getClassImplementsClause();
                                ApexImplementedInterfaces implementedInterfaces
                                        = implementsClause != null
                                        ? implementsClause.getImplementedInterfaces()
                                        : null;
                                ContainerUtil.addAllNotNull(
                                        extensionAndInterfaceTypes,
                                        implementedInterfaces != null ? implementedInterfaces.getDeclaredTypeList() : Collections.emptyList());
                            }
                        } else if (bodyDeclaration instanceof ApexInterfaceDeclaration) {
                            ApexInterfaceDeclaration interfaceDeclaration
                                    = (ApexInterfaceDeclaration)bodyDeclaration;
                            ApexInterfaceExtendsClause extendsClause = interfaceDeclaration.getInterfaceExtendsClause();
                            ApexExtendedInterface extendedInterface
                                    = extendsClause != null ? extendsClause.getExtendedInterface() : null;
                            ContainerUtil.addIfNotNull(
                                    extensionAndInterfaceTypes,
                                    extendedInterface != null ? extendedInterface.getDeclaredType() : null);
                        }

                        // A reference matches when the base's full name ends with the reference
                        // text, ignoring case. Example: base full name 'Outer.Inner' and written
                        // reference 'inner' match, so 'inner' is highlighted. If no reference
                        // matches, the name identifier stays the anchor.
                        for (ApexDeclaredType declaredType : extensionAndInterfaceTypes) {
                            if (StringUtil.endsWithIgnoreCase(baseDeclaration.getFullName(), declaredType.getText())) {
                                problemElement = declaredType;
                                break;
                            }
                        }
                    } else if (bodyDeclaration instanceof ApexMethodDeclaration) {
                        PsiElement overrideModifierElement = modifierElementsByType.get(ApexTypes.OVERRIDE);
                        if (overrideModifierElement != null) {
                            problemElement = overrideModifierElement;
                        }
                    }

                    // The fix changes the base declaration, not this one, and offers every
                    // visibility except PRIVATE.
                    holder.registerProblem(
                            manager.createProblemDescriptor(
                                    problemElement,
                                    TextRange.create(0, problemElement.getTextLength()),
                                    StringUtil.capitalize(baseDeclaration.getDeclarationTypeName())
                                            + " '"
                                            + baseDeclaration.getFullName()
                                            + "' is not visible",
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                    holder.isOnTheFly(),
                                    new ChangeVisibilityQuickFix(
                                            baseDeclaration,
                                            CollectionUtil.set(Visibility.PROTECTED, Visibility.PUBLIC, Visibility.GLOBAL))));
                }
            }
        }

        // Bodies that are overridden in another file cannot use a private visibility:
        if (!ContainerUtil.isEmpty(derivedDeclarations)) {
            PsiElement privateModifierElement = modifierElementsByType.get(ApexTypes.PRIVATE);
            // A private body is flagged only when @TestVisible is absent and at least one derived
            // declaration lies in another file; overriders in the same file never trigger this
            // check.
            if (privateModifierElement != null
                    && !bodyDeclaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)) {
                VirtualFile bodyDeclarationVirtualFile = IcPsiUtil.getVirtualFile(bodyDeclaration);
                boolean derivedDeclarationInOtherFile = false;
                for (ApexDeclaration derivedDeclaration : derivedDeclarations) {
                    // The loop stops at the first derived declaration found in a different file,
                    // since one is enough to report.
                    if (!Objects.equals(bodyDeclarationVirtualFile, IcPsiUtil.getVirtualFile(derivedDeclaration))) {
                        derivedDeclarationInOtherFile = true;
                        break;
                    }
                }

                if (derivedDeclarationInOtherFile) {
                    holder.registerProblem(
                            manager.createProblemDescriptor(
                                    privateModifierElement,
                                    TextRange.create(0, privateModifierElement.getTextLength()),
                                    StringUtil.capitalize(bodyDeclaration.getDeclarationTypeName())
                                            + " that is overridden in another file cannot be private",
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                    holder.isOnTheFly(),
                                    new ChangeVisibilityQuickFix(
                                            bodyDeclaration,
                                            CollectionUtil.set(Visibility.PROTECTED, Visibility.PUBLIC, Visibility.GLOBAL))));
                }
            }
        }

        // static can only be used on members of top-level types
        if (containingTypeDeclaration.getContainingTypeDeclaration() != null) {
            // Runs only when the containing type itself has a container, that is, for members of a
            // nested type; members of top-level types may stay static.
            PsiElement staticModifierElement = modifierElementsByType.get(ApexTypes.STATIC);
            if (staticModifierElement != null) {
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                staticModifierElement,
                                TextRange.create(0, staticModifierElement.getTextLength()),
                                "static can only be used on members of a top-level type",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new RemoveModifierQuickFix(staticModifierElement)));
            }
        }

        // Global visibility requirements:
        // Bodies with global visibility must be contained within a global type
        // webService bodies are always declared global
        if (bodyDeclaration.getVisibility() == Visibility.GLOBAL
                && containingTypeDeclaration.getVisibility() != Visibility.GLOBAL) {

            // Global visibility is read through getVisibility, so it need not be written as a
            // keyword. The anchor falls back from the global keyword, to the webService keyword,
            // to the name.
            PsiElement problemElement = modifierElementsByType.get(ApexTypes.GLOBAL);
            if (problemElement == null) {
                problemElement = modifierElementsByType.get(ApexTypes.WEBSERVICE);
                if (problemElement == null) {
                    problemElement = nameIdentifier;
                }
            }
            // The two fixes resolve the problem from both sides: lower this declaration to
            // private, protected or public, or raise the containing type to global.
            holder.registerProblem(
                    manager.createProblemDescriptor(
                            problemElement,
                            TextRange.create(0, problemElement.getTextLength()),
                            "Defining type for global " +
                                    StringUtil.pluralize(bodyDeclaration.getDeclarationTypeName())
                                    + " must be declared as global",
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                            holder.isOnTheFly(),
                            new ChangeVisibilityQuickFix(
                                    bodyDeclaration,
                                    CollectionUtil.set(Visibility.PRIVATE, Visibility.PROTECTED, Visibility.PUBLIC)),
                            new ChangeVisibilityQuickFix(
                                    containingTypeDeclaration,
                                    CollectionUtil.set(Visibility.GLOBAL))));
        }

        // webService bodies are always declared global
        PsiElement webServiceModifierElement = modifierElementsByType.get(ApexTypes.WEBSERVICE);
        if (webServiceModifierElement != null) {
            // For a webService body, the first explicit visibility keyword found in the order
            // global, public, protected, private is flagged and removed. Further visibility
            // keywords on the same declaration are not reported here, and with no explicit keyword
            // there is nothing to report.
            PsiElement visibilityModifierElement = modifierElementsByType.get(ApexTypes.GLOBAL);
            visibilityModifierElement = visibilityModifierElement == null
                    ? modifierElementsByType.get(ApexTypes.PUBLIC)
                    : visibilityModifierElement;
            visibilityModifierElement = visibilityModifierElement == null
                    ? modifierElementsByType.get(ApexTypes.PROTECTED)
                    : visibilityModifierElement;
            visibilityModifierElement = visibilityModifierElement == null
                    ? modifierElementsByType.get(ApexTypes.PRIVATE)
                    : visibilityModifierElement;
            if (visibilityModifierElement != null) {
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                visibilityModifierElement,
                                TextRange.create(0, visibilityModifierElement.getTextLength()),
                                "webService " +
                                        StringUtil.pluralize(bodyDeclaration.getDeclarationTypeName())
                                        + " are implicitly global",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new RemoveModifierQuickFix(visibilityModifierElement)));
            }
        }
    }

    /**
     * Checks annotation-driven requirements, plus the testMethod keyword. Each annotation is
     * looked up once by element type. A declaration that carries several of them runs every
     * matching block in a fixed order, and each block registers problems on its own. Blocks
     * guarded by instanceof apply to that kind of declaration only; the rest apply to whichever
     * declaration carries the annotation.
     */
    static void checkAnnotations(@NotNull ProblemsHolder holder,
                                 @NotNull ApexDeclaration declaration) {

        InspectionManager manager = holder.getManager();
        ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();
        Map<IElementType, PsiElement> modifierElementsByType = getModifierElementsByType(declaration);
        Map<IElementType, PsiElement> annotationElementsByType = getAnnotationElementsByType(declaration);

        // The @AuraEnabled block runs only when isMemberDeclaration returns true, so an
        // @AuraEnabled on any other declaration is not checked here.
        if (declaration.isMemberDeclaration()) {

            // @AuraEnabled members must be declared public or global
            PsiElement auraEnabledAnnotationElement = annotationElementsByType.get(ApexTypes.AURA_ENABLED_ANNOTATION);
            if (auraEnabledAnnotationElement != null) {

                Set<Visibility> requiredVisibilities = CollectionUtil.set(Visibility.PUBLIC, Visibility.GLOBAL);
                // The '{}' placeholder is replaced with the allowed visibilities. The pluralised
                // declaration type name lets the same message read for fields, properties or
                // methods.
                checkRequiredVisibility(
                        holder,
                        declaration,
                        modifierElementsByType,
                        requiredVisibilities,
                        "@AuraEnabled " + StringUtil.pluralize(declaration.getDeclarationTypeName()) + " must be declared as {}",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING);

                if (declaration instanceof ApexFieldDeclaration
                        || declaration instanceof ApexPropertyDeclaration) {
                    // Static is refused only for fields and properties; static @AuraEnabled
                    // methods are the expected form and are handled below.
                    PsiElement staticModifierElement = modifierElementsByType.get(ApexTypes.STATIC);
                    if (staticModifierElement != null) {
                        holder.registerProblem(
                                manager.createProblemDescriptor(
                                        staticModifierElement,
                                        TextRange.create(0, staticModifierElement.getTextLength()),
                                        "@AuraEnabled " + StringUtil.pluralize(declaration.getDeclarationTypeName())
                                                + " cannot be static",
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                        holder.isOnTheFly(),
                                        new RemoveModifierQuickFix(staticModifierElement)));
                    }
                }

                if (declaration instanceof ApexPropertyDeclaration) {
                    ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration)declaration;
                    ApexPropertyBody propertyBody = propertyDeclaration.getPropertyBody();
                    ApexPropertyReadAccessor propertyReadAccessor = propertyBody != null ? propertyBody.getPropertyReadAccessor() : null;
                    ApexPropertyAccessorModifier propertyAccessorModifier = propertyReadAccessor != null ? propertyReadAccessor.getPropertyAccessorModifier() : null;
                    // Walks from the property body to the read accessor, its modifier and that
                    // modifier's private keyword, with a null check at each step. A property with
                    // no body, or a read accessor without a modifier, is therefore not reported.
                    // Only the read accessor is examined, so a private write accessor passes.
                    PsiElement privateElement = propertyAccessorModifier != null ? propertyAccessorModifier.getPrivate() : null;
                    if (privateElement != null) {
                        List<LocalQuickFix> quickFixes = new LinkedList<>();
                        quickFixes.add(new RemoveModifierQuickFix(privateElement));

                        // For a global property, a second fix changes the read accessor to public;
                        // for any other property only removing private is offered. This problem is
                        // raised as WARNING rather than an error.
                        if (propertyDeclaration.getVisibility() == Visibility.GLOBAL) {
                            quickFixes.add(new ChangeVisibilityQuickFix(propertyReadAccessor, Collections.singleton(Visibility.PUBLIC)));
                        }

                        holder.registerProblem(
                                manager.createProblemDescriptor(
                                        privateElement,
                                        TextRange.create(0, privateElement.getTextLength()),
                                        "@AuraEnabled " + StringUtil.pluralize(declaration.getDeclarationTypeName())
                                                + " should not (and shortly cannot) have private read accessors",
                                        ProblemHighlightType.WARNING,
                                        holder.isOnTheFly(),
                                        quickFixes.toArray(new LocalQuickFix[0])));
                    }
                } else if (declaration instanceof ApexMethodDeclaration) {
                    ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration)declaration;

                    boolean staticModeActive = modifierElementsByType.get(ApexTypes.STATIC) != null;
                    // Without static, two independent checks apply: the name must start with
                    // 'get', ignoring case, and the parameter list must be empty. A static method
                    // skips both. Example: non-static 'name()' is flagged with a rename fix to
                    // 'getName', while 'GetName()' passes the prefix test.
                    if (!staticModeActive) {
                        // Methods not marked static must be named with prefix 'get':
                        if (!StringUtil.startsWithIgnoreCase(declaration.getName(), "get")) {
                            holder.registerProblem(
                                    manager.createProblemDescriptor(
                                            auraEnabledAnnotationElement,
                                            TextRange.create(0, auraEnabledAnnotationElement.getTextLength()),
                                            "@AuraEnabled methods must be declared as static or named with prefix 'get'",
                                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                            holder.isOnTheFly(),
                                            new AddModifierQuickFix(declaration, ApexTypes.STATIC),
                                            new RenameDeclarationQuickFix(
                                                    "get" + StringUtil.capitalize(declaration.getName()))));
                        }

                        // non-static @AuraEnabled methods cannot have parameters:
                        if (!ContainerUtil.isEmpty(methodDeclaration.getParameters())) {
                            // The parameter problem is anchored on the name, and its only fix
                            // makes the method static.
                            ApexNameIdentifier nameIdentifier = methodDeclaration.getNameIdentifier();
                            holder.registerProblem(
                                    manager.createProblemDescriptor(
                                            nameIdentifier,
                                            TextRange.create(0, nameIdentifier.getTextLength()),
                                            "Non-static @AuraEnabled methods cannot have parameters",
                                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                            holder.isOnTheFly(),
                                            new AddModifierQuickFix(declaration, ApexTypes.STATIC)));
                        }
                    }

                    // @AuraEnabled-annotated methods cannot be overloaded:
                    Set<ApexDeclaration> siblingDeclarations = new HashSet<>();
                    // Starts from every body declaration of the containing type; addAllNotNull
                    // drops null entries before the set is filtered.
                    ContainerUtil.addAllNotNull(
                            siblingDeclarations,
                            containingTypeDeclaration.getBodyDeclarations());
                    // This method is removed so that it never counts as its own overload.
                    siblingDeclarations.remove(methodDeclaration);

                    String methodName = methodDeclaration.getName();
                    // Keeps only other methods that carry the @AuraEnabled annotation and whose
                    // name matches ignoring case. Each overload is visited separately, so every
                    // one of them gets its own problem.
                    siblingDeclarations.removeIf(siblingDeclaration
                            -> !(siblingDeclaration instanceof ApexMethodDeclaration)
                            || !siblingDeclaration.hasAnnotation(ApexStringLiteralValueCompletionProvider.AURA_ENABLED_ANNOTATION)
                            || !StringUtil.equalsIgnoreCase(methodName, siblingDeclaration.getName()));

                    if (!ContainerUtil.isEmpty(siblingDeclarations)) {
                        // Despite its name, this is the current method's own name identifier, so
                        // the problem is anchored here and not on the overload.
                        ApexNameIdentifier siblingNameIdentifier = methodDeclaration.getNameIdentifier();

                        ApexMethodDeclaration firstSiblingDeclaration
                                = (ApexMethodDeclaration)ContainerUtil.getFirstItem(siblingDeclarations);
                        holder.registerProblem(
                                manager.createProblemDescriptor(
                                        siblingNameIdentifier,
                                        TextRange.create(0, siblingNameIdentifier.getTextLength()),
                                        "@AuraEnabled methods cannot be overloaded",
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                        holder.isOnTheFly(),
                                        new NavigateToMethodOverloadQuickFix(firstSiblingDeclaration)));
                    }
                }

                // Ensure @AuraEnabled formal parameter scope='global' also specifies cacheable=true
                ApexAuraEnabledAnnotationFormalParameters auraEnabledAnnotationFormalParameters = (
                        ApexAuraEnabledAnnotationFormalParameters)PsiTreeUtil.findChildOfType(
                        auraEnabledAnnotationElement,
                        ApexAuraEnabledAnnotationFormalParameters.class);
                // A cacheable parameter that is present and not a literal false satisfies the
                // scope check. Examples: scope='global' alone is flagged; with cacheable=false it
                // is flagged; with cacheable=true it passes. A cacheable value whose
                // getBooleanLiteral gives null is also left alone. Only the first scope parameter
                // and the first cacheable parameter are read.
                if (auraEnabledAnnotationFormalParameters != null) {
                    ApexAuraEnabledAnnotationScopeParam scopeParam = ContainerUtil.getFirstItem(
                            auraEnabledAnnotationFormalParameters.getAuraEnabledAnnotationScopeParamList());
                    if (scopeParam != null) {
                        ApexAuraEnabledAnnotationCacheableParam cacheableParam = ContainerUtil.getFirstItem(
                                auraEnabledAnnotationFormalParameters.getAuraEnabledAnnotationCacheableParamList());
                        if (cacheableParam == null
                                || (cacheableParam.getBooleanLiteral() != null
                                && cacheableParam.getBooleanLiteral().getFalse() != null)) {
                            // The cast expects the element stored under AURA_ENABLED_ANNOTATION to
                            // be an ApexAuraEnabledAnnotation. The fixes either set cacheable or
                            // remove the scope parameter.
                            holder.registerProblem(
                                    manager.createProblemDescriptor(
                                            auraEnabledAnnotationElement,
                                            TextRange.create(0, auraEnabledAnnotationElement.getTextLength()),
                                            "@AuraEnabled must specify Cacheable=true when Scope='global' is specified",
                                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                            holder.isOnTheFly(),
                                            new FixAuraEnabledCacheableParamQuickFix(
                                                    (ApexAuraEnabledAnnotation)auraEnabledAnnotationElement),
                                            new RemoveAnnotationParamQuickFix(scopeParam)));
                        }
                    }
                }
            }
        }

        // @Future annotated methods must be static:
        PsiElement futureAnnotationElement = annotationElementsByType.get(ApexTypes.FUTURE_ANNOTATION);
        // Runs for any declaration that carries @Future. The fix adds static to the declaration
        // that encloses the annotation.
        if (futureAnnotationElement != null) {
            checkRequiredModifier(
                    holder,
                    modifierElementsByType,
                    ApexTypes.STATIC,
                    futureAnnotationElement,
                    "@Future methods must be declared as static");
        }

        // @InvocableMethod methods must be public or global and must be static
        PsiElement invocableMethodAnnotationElement = annotationElementsByType.get(
                ApexTypes.INVOCABLE_METHOD_ANNOTATION);
        // Visibility and static are checked separately, so a private instance method with
        // @InvocableMethod gets two problems.
        if (invocableMethodAnnotationElement != null) {
            Set<Visibility> requiredVisibilities = CollectionUtil.set(Visibility.PUBLIC, Visibility.GLOBAL);
            checkRequiredVisibility(
                    holder,
                    declaration,
                    modifierElementsByType,
                    requiredVisibilities,
                    "@InvocableMethod methods must be declared as {}",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING);

            checkRequiredModifier(
                    holder,
                    modifierElementsByType,
                    ApexTypes.STATIC,
                    invocableMethodAnnotationElement,
                    "@InvocableMethod methods must be declared as static");
        }

        // @InvocableVariable fields must be public or global and must not be final or static
        PsiElement invocableVariableAnnotationElement = annotationElementsByType.get(
                ApexTypes.INVOCABLE_VARIABLE_ANNOTATION);
        // Visibility, final and static are each checked separately, so a 'private static final'
        // variable can get three problems, each with its own fix.
        if (invocableVariableAnnotationElement != null) {
            Set<Visibility> requiredVisibilities = CollectionUtil.set(Visibility.PUBLIC, Visibility.GLOBAL);
            checkRequiredVisibility(
                    holder,
                    declaration,
                    modifierElementsByType,
                    requiredVisibilities,
                    "@InvocableVariable fields must be declared as {}",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING);

            PsiElement finalModifierElement = modifierElementsByType.get(ApexTypes.FINAL);
            if (finalModifierElement != null) {
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                finalModifierElement,
                                TextRange.create(0, finalModifierElement.getTextLength()),
                                "@InvocableVariable fields cannot be final",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new RemoveModifierQuickFix(finalModifierElement)));
            }

            PsiElement staticModifierElement = modifierElementsByType.get(ApexTypes.STATIC);
            if (staticModifierElement != null) {
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                staticModifierElement,
                                TextRange.create(0, staticModifierElement.getTextLength()),
                                "@InvocableVariable fields cannot be static",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new RemoveModifierQuickFix(staticModifierElement)));
            }
        }

        // @IsTest methods:
        // must exist within an @IsTest-annotated type
        // must be declared as static
        if (declaration instanceof ApexMethodDeclaration) {
            PsiElement istestAnnotationElement = annotationElementsByType.get(ApexTypes.IS_TEST_ANNOTATION);
            if (istestAnnotationElement != null) {
                // The container must carry @IsTest itself. The AddAnnotationQuickFix receives
                // ISTEST, while the check reads IS_TEST_ANNOTATION; a method with no containing
                // type skips this part but is still checked for static.
                if (containingTypeDeclaration != null
                        && !containingTypeDeclaration.hasAnnotation(ApexTypes.IS_TEST_ANNOTATION)) {
                    holder.registerProblem(
                            manager.createProblemDescriptor(
                                    istestAnnotationElement,
                                    TextRange.create(0, istestAnnotationElement.getTextLength()),
                                    "Defining type for @IsTest methods must be declared as @IsTest",
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                    holder.isOnTheFly(),
                                    new AddAnnotationQuickFix(containingTypeDeclaration, ApexTypes.ISTEST)));
                }

                // Static is required whether or not the container check passed above.
                checkRequiredModifier(
                        holder,
                        modifierElementsByType,
                        ApexTypes.STATIC,
                        istestAnnotationElement,
                        "@IsTest methods must be declared as static");
            }
        }

        if (declaration instanceof ApexClassDeclaration) {
            // @JsonAccess annotation param values must meet expected values:
            PsiElement jsonAccessAnnotationElement = annotationElementsByType.get(ApexTypes.JSON_ACCESS_ANNOTATION);
            // The instanceof test also serves as the null check. When the annotation has no
            // parameter list, both loops below receive empty lists.
            if (jsonAccessAnnotationElement instanceof ApexJsonAccessAnnotation) {
                ApexJsonAccessAnnotation jsonAccessAnnotation = (ApexJsonAccessAnnotation)jsonAccessAnnotationElement;
                ApexJsonAccessAnnotationFormalParameters formalParameters
                        = jsonAccessAnnotation.getJsonAccessAnnotationFormalParameters();

                // Check Serializable param values:
                List<ApexJsonAccessAnnotationSerializableParam> serializableParams = formalParameters != null
                        ? formalParameters.getJsonAccessAnnotationSerializableParamList()
                        : Collections.emptyList();
                for (ApexJsonAccessAnnotationSerializableParam param : serializableParams) {
                    PsiElement paramStringLiteral = param.getStringLiteral();
                    if (paramStringLiteral != null) {
                        // Strip the start and end quotes:
                        String value = StringUtil.unquoteString(paramStringLiteral.getText());
                        if (!ApexStringLiteralValueCompletionProvider.JSON_ACCESS_PARAMETER_VALUES_CI.contains(value.toUpperCase())) {
                            holder.registerProblem(
                                    manager.createProblemDescriptor(
                                            paramStringLiteral,
                                            TextRange.create(1, paramStringLiteral.getTextLength() - 1),
                                            "Value for @JsonAccess annotation Serializable parameter must be one of '"
                                                    + StringUtil.join(ApexStringLiteralValueCompletionProvider.JSON_ACCESS_PARAMETER_VALUES, "' , '")
                                                    + "'.",
                                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                            holder.isOnTheFly(),
                                            new ChangeStringLiteralValueQuickFix(
                                                    paramStringLiteral,
                                                    ApexStringLiteralValueCompletionProvider.JSON_ACCESS_PARAMETER_VALUES)));
                        }
                    }
                }

                // Check Deserializable param values:
                List<ApexJsonAccessAnnotationDeserializableParam> deserializableParams = formalParameters != null
                        ? formalParameters.getJsonAccessAnnotationDeserializableParamList()
                        : Collections.emptyList();
                for (ApexJsonAccessAnnotationDeserializableParam param : deserializableParams) {
                    PsiElement paramStringLiteral = param.getStringLiteral();
                    if (paramStringLiteral != null) {
                        // Strip the start and end quotes:
                        String value = StringUtil.unquoteString(paramStringLiteral.getText());
                        // Uses the same lookup and highlight range as the Serializable loop; only
                        // the parameter kind named in the message differs.
                        if (!ApexStringLiteralValueCompletionProvider.JSON_ACCESS_PARAMETER_VALUES_CI.contains(value.toUpperCase())) {
                            holder.registerProblem(
                                    manager.createProblemDescriptor(
                                            paramStringLiteral,
                                            TextRange.create(1, paramStringLiteral.getTextLength() - 1),
                                            "Value for @JsonAccess annotation Deserializable parameter must be one of '"
                                                    + StringUtil.join(ApexStringLiteralValueCompletionProvider.JSON_ACCESS_PARAMETER_VALUES, "' , '")
                                                    + "'.",
                                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                            holder.isOnTheFly(),
                                            new ChangeStringLiteralValueQuickFix(
                                                    paramStringLiteral,
                                                    ApexStringLiteralValueCompletionProvider.JSON_ACCESS_PARAMETER_VALUES)));
                        }
                    }
                }
            }
        }

        // @IsTest should be used instead of the testMethod modifier, and testMethod methods must be declared as static
        PsiElement testMethodModifierElement = modifierElementsByType.get(ApexTypes.TESTMETHOD);
        if (testMethodModifierElement != null) {
            // Raised as WARNING with a single CompositeLocalQuickFix, which bundles removing
            // testMethod with adding @IsTest.
            holder.registerProblem(
                    manager.createProblemDescriptor(
                            testMethodModifierElement,
                            TextRange.create(0, testMethodModifierElement.getTextLength()),
                            "@IsTest annotation should be used instead of testMethod modifier",
                            ProblemHighlightType.WARNING,
                            holder.isOnTheFly(),
                            new CompositeLocalQuickFix(
                                    new RemoveModifierQuickFix(testMethodModifierElement),
                                    new AddAnnotationQuickFix(declaration, ApexTypes.ISTEST))));

            // The static requirement is checked independently and anchored on the same testMethod
            // keyword.
            checkRequiredModifier(
                    holder,
                    modifierElementsByType,
                    ApexTypes.STATIC,
                    testMethodModifierElement,
                    "testMethod methods must be declared as static");
        }

        // NamespaceAccessible methods must be declared as public or protected
        // types that contain NamespaceAccessible members must also be declared as NamespaceAccessible
        PsiElement namsespaceAccessibleAnnotationElement = annotationElementsByType.get(
                ApexTypes.NAMESPACE_ACCESSIBLE_ANNOTATION);
        if (namsespaceAccessibleAnnotationElement != null) {

            // The allowed visibilities depend on position: with no containing type only PUBLIC,
            // inside a type PROTECTED or PUBLIC.
            Set<Visibility> requiredVisibilities = containingTypeDeclaration == null
                    ? CollectionUtil.set(Visibility.PUBLIC)
                    : CollectionUtil.set(Visibility.PROTECTED, Visibility.PUBLIC);
            checkRequiredVisibility(
                    holder,
                    declaration,
                    modifierElementsByType,
                    requiredVisibilities,
                    "@NamespaceAccessible methods must be declared as {}",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING);

            if (containingTypeDeclaration != null) {
                // Reads the containing type's own annotation map. When that type lacks the
                // annotation, each annotated member gets its own problem on its own annotation,
                // and the fix targets the container.
                checkRequiredAnnotation(
                        holder,
                        getAnnotationElementsByType(containingTypeDeclaration),
                        ApexTypes.NAMESPACE_ACCESSIBLE_ANNOTATION,
                        namsespaceAccessibleAnnotationElement,
                        "Defining type for @NamespaceAccessible member declaration must be declared as @NamespaceAccessible",
                        new AddAnnotationQuickFix(containingTypeDeclaration, ApexTypes.NAMESPACEACCESSIBLE));
            }
        }

        // @ReadOnly methods must be webServices, @Http* methods, @RemoteActions or Schedulable.execute implementations
        PsiElement readOnlyAnnotationElement = annotationElementsByType.get(ApexTypes.READ_ONLY_ANNOTATION);
        if (readOnlyAnnotationElement != null) {
            // @ReadOnly passes if any one of four conditions holds: @RemoteAction, any @Http*
            // annotation, the webService modifier, or a base declaration whose full name matches
            // the Schedulable execute name. Both loops stop at their first match.
            boolean remoteActionAnnotationPresent = declaration.hasAnnotation(ApexTypes.REMOTE_ACTION_ANNOTATION);
            boolean httpMethodAnnotationPresent = false;
            for (IElementType elementType : HTTP_METHOD_ANNOTATION_ELEMENT_TYPES) {
                if (declaration.hasAnnotation(elementType)) {
                    httpMethodAnnotationPresent = true;
                    break;
                }
            }
            boolean webServiceModifierPresent = declaration.hasModifier(ApexTypes.WEBSERVICE);
            boolean executeSchedulableMethodPresent = false;
            for (ApexDeclaration baseDeclaration : ApexDeclarationUtil.getAllBaseDeclarations(declaration)) {
                if (StringUtil.equalsIgnoreCase(SYSTEM_SCHEDULABLE_EXECUTE_METHOD_FULL_NAME, baseDeclaration.getFullName())) {
                    executeSchedulableMethodPresent = true;
                    break;
                }
            }

            if (!(remoteActionAnnotationPresent
                    || httpMethodAnnotationPresent
                    || webServiceModifierPresent
                    || executeSchedulableMethodPresent)) {
                // When all four conditions fail, three fixes are offered: add webService, add
                // @RemoteAction, or remove @ReadOnly.
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                readOnlyAnnotationElement,
                                TextRange.create(0, readOnlyAnnotationElement.getTextLength()),
                                "Only webService, @Http*, @RemoteAction or Schedulable.execute(SchedulableContext)" +
                                        " methods can be marked @ReadOnly",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new AddModifierQuickFix(declaration, ApexTypes.WEBSERVICE),
                                new AddAnnotationQuickFix(declaration, ApexTypes.REMOTEACTION),
                                new RemoveAnnotationQuickFix(readOnlyAnnotationElement)));
            }
        }

        // @RemoteAction methods must be public or global and must be static
        PsiElement remoteActionAnnotationElement = annotationElementsByType.get(ApexTypes.REMOTE_ACTION_ANNOTATION);
        if (remoteActionAnnotationElement != null) {
            Set<Visibility> requiredVisibilities = CollectionUtil.set(Visibility.PUBLIC, Visibility.GLOBAL);
            checkRequiredVisibility(
                    holder,
                    declaration,
                    modifierElementsByType,
                    requiredVisibilities,
                    "@RemoteAction methods must be declared as {}",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING);

            // Visibility and static are reported independently, as in the @InvocableMethod block.
            checkRequiredModifier(
                    holder,
                    modifierElementsByType,
                    ApexTypes.STATIC,
                    remoteActionAnnotationElement,
                    "@RemoteAction methods must be declared as static");
        }

        // @RestResource Classes must always be Global
        PsiElement restAnnotationElement = annotationElementsByType.get(ApexTypes.REST_RESOURCE_ANNOTATION);
        // Only GLOBAL is allowed, so the message lists a single visibility. The check applies to
        // whichever declaration carries @RestResource.
        if (restAnnotationElement != null) {
            Set<Visibility> requiredVisibilities = CollectionUtil.set(Visibility.GLOBAL);
            checkRequiredVisibility(
                    holder,
                    declaration,
                    modifierElementsByType,
                    requiredVisibilities,
                    "@RestResource classes must be declared as {}",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
        }

        // @TestSetup methods:
        // must exist within an @IsTest-annotated type
        // must be declared as static
        if (declaration instanceof ApexMethodDeclaration) {
            PsiElement testSetupAnnotationElement = annotationElementsByType.get(ApexTypes.TEST_SETUP_ANNOTATION);
            if (testSetupAnnotationElement != null) {
                // Mirrors the @IsTest method block: the container needs @IsTest, not @TestSetup,
                // and the method needs static.
                if (containingTypeDeclaration != null
                        && !containingTypeDeclaration.hasAnnotation(ApexTypes.IS_TEST_ANNOTATION)) {
                    holder.registerProblem(
                            manager.createProblemDescriptor(
                                    testSetupAnnotationElement,
                                    TextRange.create(0, testSetupAnnotationElement.getTextLength()),
                                    "Defining type for @TestSetup methods must be declared as @IsTest",
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                    holder.isOnTheFly(),
                                    new AddAnnotationQuickFix(containingTypeDeclaration, ApexTypes.ISTEST)));
                }

                checkRequiredModifier(
                        holder,
                        modifierElementsByType,
                        ApexTypes.STATIC,
                        testSetupAnnotationElement,
                        "@TestSetup methods must be declared as static");
            }
        }

        // @TestVisible symbols must be declared private or protected
        if (!(declaration instanceof ApexPropertyDeclaration)) {
            PsiElement testVisibleAnnotationElement = annotationElementsByType.get(ApexTypes.TEST_VISIBLE_ANNOTATION);
            if (testVisibleAnnotationElement != null) {
                // Properties are exempt. Any other declaration with @TestVisible and a visibility
                // outside PRIVATE and PROTECTED gets a WARNING. The remove-annotation fix is
                // passed as an extra fix, so it follows the change-visibility fix. Example: a
                // method written 'public' with @TestVisible is flagged on the public keyword.
                Set<Visibility> requiredVisibilities
                        = CollectionUtil.set(
                        Visibility.PRIVATE,
                        Visibility.PROTECTED);
                checkRequiredVisibility(
                        holder,
                        declaration,
                        modifierElementsByType,
                        requiredVisibilities,
                        "@TestVisible should only be used on {} symbols",
                        ProblemHighlightType.WARNING,
                        new RemoveAnnotationQuickFix(testVisibleAnnotationElement));
            }
        }

        // @Http* methods must be global static and must be defined within a @RestResource-annotated class
        for (IElementType elementType : HTTP_METHOD_ANNOTATION_ELEMENT_TYPES) {
            // Each @Http* annotation present runs the three checks separately, so a method that
            // carries two of them can receive each problem twice.
            PsiElement httpMethodAnnotationElement = annotationElementsByType.get(elementType);
            if (httpMethodAnnotationElement != null) {

                Set<Visibility> requiredVisibilities = CollectionUtil.set(Visibility.GLOBAL);
                checkRequiredVisibility(
                        holder,
                        declaration,
                        modifierElementsByType,
                        requiredVisibilities,
                        "@Http* methods must be declared as {}",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING);

                checkRequiredModifier(
                        holder,
                        modifierElementsByType,
                        ApexTypes.STATIC,
                        httpMethodAnnotationElement,
                        "@Http* methods must be declared as static");

                if (containingTypeDeclaration != null
                        && !containingTypeDeclaration.hasAnnotation(ApexTypes.REST_RESOURCE_ANNOTATION)) {
                    // The container fix passes RESTRESOURCE and URLMAPPING to
                    // AddAnnotationQuickFix; a method with no containing type skips this check.
                    holder.registerProblem(
                            manager.createProblemDescriptor(
                                    httpMethodAnnotationElement,
                                    TextRange.create(0, httpMethodAnnotationElement.getTextLength()),
                                    "Defining type for @Http* methods must be declared as @RestResource",
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                    holder.isOnTheFly(),
                                    new AddAnnotationQuickFix(
                                            containingTypeDeclaration,
                                            ApexTypes.RESTRESOURCE,
                                            ApexTypes.URLMAPPING)));
                }
            }
        }
    }

    /**
     * Reports a declaration whose visibility falls outside requiredVisibilities. With an explicit
     * visibility keyword, it collects the keywords of each non-required visibility in
     * Visibility.values() order and flags the first one. With no keyword, it tests getVisibility
     * against the set and flags the name. The first fix always changes visibility to the required
     * set, and any extra fixes follow it.
     */
    private static void checkRequiredVisibility(@NotNull ProblemsHolder holder,
                                                @NotNull ApexDeclaration declaration,
                                                @NotNull Map<IElementType, PsiElement> modifierElementsByType,
                                                @NotNull Set<Visibility> requiredVisibilities,
                                                @NotNull String descriptionTemplate,
                                                @NotNull ProblemHighlightType highlightType,
                                                @NotNull LocalQuickFix... additionalQuickFixes) {
        PsiElement visibilityModifierElement = null;
        // Example: required {PUBLIC, GLOBAL} and 'private' written. PRIVATE is not required and
        // has an element, so the private keyword is flagged. Had 'public' been written, PUBLIC is
        // skipped as required, nothing is collected, and nothing is reported.
        if (declaration.getVisibilityModifierElement() != null) {
            LinkedHashSet<PsiElement> nonRequiredVisibilityModifierElements = new LinkedHashSet<>();
            for (Visibility visibility : Visibility.values()) {
                if (!requiredVisibilities.contains(visibility)) {
                    switch (visibility) {
                        case PRIVATE:
                            ContainerUtil.addIfNotNull(
                                    nonRequiredVisibilityModifierElements,
                                    modifierElementsByType.get(ApexTypes.PRIVATE));
                            break;
                        case PROTECTED:
                            ContainerUtil.addIfNotNull(
                                    nonRequiredVisibilityModifierElements,
                                    modifierElementsByType.get(ApexTypes.PROTECTED));
                            break;
                        case PUBLIC:
                            ContainerUtil.addIfNotNull(
                                    nonRequiredVisibilityModifierElements,
                                    modifierElementsByType.get(ApexTypes.PUBLIC));
                            break;
                        case GLOBAL:
                            ContainerUtil.addIfNotNull(
                                    nonRequiredVisibilityModifierElements,
                                    modifierElementsByType.get(ApexTypes.GLOBAL));
                            break;
                    }
                }
            }
            // The LinkedHashSet keeps the enum loop's order, so when several non-required keywords
            // are written, the one whose visibility comes first in Visibility.values() is
            // highlighted.
            visibilityModifierElement = ContainerUtil.getFirstItem(nonRequiredVisibilityModifierElements);
        } else if (!requiredVisibilities.contains(declaration.getVisibility())) {
            // With no visibility keyword, the name identifier is the anchor, and the outcome
            // depends on the default visibility that getVisibility reports.
            visibilityModifierElement = declaration.getNameIdentifier();
        }

        if (visibilityModifierElement != null) {

            InspectionManager manager = holder.getManager();

            List<Visibility> requiredVisibilityList = new ArrayList<>(requiredVisibilities);
            // sort(null) orders by the enum's natural order, so the listed options do not depend
            // on the set's iteration order. getApexForm renders each one for the current project,
            // and formatOptionList joins them with 'or'.
            requiredVisibilityList.sort(null);
            String description = descriptionTemplate.replace(
                    "{}",
                    IcStringUtil.formatOptionList(
                            requiredVisibilityList,
                            visibility -> visibility.getApexForm(holder.getProject()),
                            "or"));

            // The capacity is the number of extra fixes plus one. The null guard and addAllNotNull
            // accept a null varargs array or null entries.
            List<LocalQuickFix> quickFixes = new ArrayList<>(
                    (additionalQuickFixes != null ? additionalQuickFixes.length : 0) + 1);
            quickFixes.add(new ChangeVisibilityQuickFix(declaration, requiredVisibilities));
            ContainerUtil.addAllNotNull(quickFixes, additionalQuickFixes);

            holder.registerProblem(
                    manager.createProblemDescriptor(
                            visibilityModifierElement,
                            TextRange.create(0, visibilityModifierElement.getTextLength()),
                            description,
                            highlightType,
                            holder.isOnTheFly(),
                            quickFixes.toArray(new LocalQuickFix[0])));
        }
    }

    private static void checkRequiredAnnotation(@NotNull ProblemsHolder holder,
                                                @NotNull Map<IElementType, PsiElement> annotationElementsByType,
                                                @NotNull IElementType requiredAnnotationElementType,
                                                @NotNull PsiElement annotatedElement,
                                                @NotNull String description,
                                                @NotNull LocalQuickFix... quickFixes) {
        PsiElement requiredAnnotationElement = annotationElementsByType.get(requiredAnnotationElementType);
        if (requiredAnnotationElement == null) {
            ApexDeclaration annotatedDeclaration = IcPsiUtil.getParentOfType(
                    annotatedElement,
                    ApexDeclaration.class,
                    false);

            if (annotatedDeclaration != null) {
                InspectionManager manager = holder.getManager();
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                annotatedElement,
                                TextRange.create(0, annotatedElement.getTextLength()),
                                description,
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                quickFixes));
            }
        }
    }

    /**
     * Works the same way for modifiers. When modifierElementType is missing from the map,
     * annotatedElement is highlighted, and the fix adds the modifier to the nearest declaration
     * found from that element, which may be the element itself. Passing a name identifier or an
     * annotation therefore targets the declaration that owns it.
     */
    private static void checkRequiredModifier(@NotNull ProblemsHolder holder,
                                              @NotNull Map<IElementType, PsiElement> modifierElementsByType,
                                              @NotNull IElementType modifierElementType,
                                              @NotNull PsiElement annotatedElement,
                                              @NotNull String description) {
        PsiElement modifierElement = modifierElementsByType.get(modifierElementType);
        if (modifierElement == null) {
            ApexDeclaration annotatedDeclaration = IcPsiUtil.getParentOfType(
                    annotatedElement,
                    ApexDeclaration.class,
                    false);

            if (annotatedDeclaration != null) {
                InspectionManager manager = holder.getManager();
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                annotatedElement,
                                TextRange.create(0, annotatedElement.getTextLength()),
                                description,
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                holder.isOnTheFly(),
                                new AddModifierQuickFix(annotatedDeclaration, modifierElementType)));
            }
        }
    }

    /**
     * Maps each child node of the declaration's modifiers element to its PSI, keyed by element
     * type, in source order. An absent modifiers element gives an empty map. If one type appears
     * twice, put keeps the later element at the earlier one's position, so checks highlight the
     * last occurrence.
     */
    @NotNull
    private static Map<IElementType, PsiElement> getModifierElementsByType(@NotNull ApexDeclaration declaration) {
        final Map<IElementType, PsiElement> map = new LinkedHashMap<>();
        PsiElement declarationModifiersElement = declaration.getModifiersElement();
        ASTNode declarationModifiersElementNode
                = declarationModifiersElement != null
                ? declarationModifiersElement.getNode()
                : null;
        for (ASTNode node : declarationModifiersElementNode != null
                ? declarationModifiersElementNode.getChildren(null)
                : ASTNode.EMPTY_ARRAY) {
            // getChildren(null) applies no filter, so every child node of the modifiers element
            // becomes an entry, not only keyword tokens.
            map.put(node.getElementType(), node.getPsi());
        }
        return map;
    }

    /**
     * Builds the same kind of map over the annotations element. Keys are annotation element types
     * such as AURA_ENABLED_ANNOTATION, and repeated annotations of one type collapse to the last
     * one.
     */
    @NotNull
    private static Map<IElementType, PsiElement> getAnnotationElementsByType(@NotNull ApexDeclaration declaration) {
        final Map<IElementType, PsiElement> map = new LinkedHashMap<>();
        PsiElement declarationAnnotationsElement = declaration.getAnnotationsElement();
        ASTNode declarationAnnotationsElementNode
                = declarationAnnotationsElement != null
                ? declarationAnnotationsElement.getNode()
                : null;
        for (ASTNode node : declarationAnnotationsElementNode != null
                ? declarationAnnotationsElementNode.getChildren(null)
                : ASTNode.EMPTY_ARRAY) {
            map.put(node.getElementType(), node.getPsi());
        }
        return map;
    }
}
