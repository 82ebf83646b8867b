/*
 * Inspects Apex class files for declarations whose modifiers and annotations contradict each other
 * or their enclosing and related declarations, and registers problems with quick fixes on a
 * ProblemsHolder. The visitor built by buildVisitor sends each non-variable declaration through a
 * type or method check, then through checks shared by all members, then through annotation checks.
 * Those checks read modifiers and annotations from per-declaration maps keyed by element type.
 * Repeated rules go to two helpers: one flags a disallowed visibility keyword and the other flags
 * a missing modifier. Inheritance rules use the base and derived declarations each declaration
 * supplies, plus a transitive walk up the base chain.
 */
package com.raldevo.intellij.inspection.modifierAgreement;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.intention.CompositeLocalQuickFix;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexBaseClass;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexClassExtendsClause;
import com.raldevo.intellij.psi.ApexClassImplementsClause;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexEnumImplementsClause;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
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
 * Holds no instance state: every check is a static method that takes the ProblemsHolder and reads
 * what it needs from the PSI, so the checks share nothing between calls.
 */
public class ApexModifierAgreementInspection extends LocalInspectionTool {

    private static final String SYSTEM_SCHEDULABLE_EXECUTE_METHOD_FULL_NAME = "System.Schedulable.execute";

    private static final IElementType[] HTTP_METHOD_ANNOTATION_ELEMENT_TYPES = {
            ApexTypes.HTTP_DELETE_ANNOTATION,
            ApexTypes.HTTP_GET_ANNOTATION,
            ApexTypes.HTTP_PATCH_ANNOTATION,
            ApexTypes.HTTP_POST_ANNOTATION,
            ApexTypes.HTTP_PUT_ANNOTATION
    };

    /**
     * Description text IntelliJ shows for this inspection; the checks themselves never read it.
     */
    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports situations where annotations and modifiers are not in proper agreement " +
                "with one another, for example, an abstract method can only exist in an abstract class, a global " +
                "method can only exist in a global class, overridden methods must use the override modifier, etc." +
                "\n\nThe quick fixes for this inspection either remove the offending annotation/modifier or change " +
                "the corresponding annotations/modifiers to resolve the issue.";
    }

    /**
     * Returns either a visitor that runs all checks or the empty visitor, which reports nothing.
     * isOnTheFly and session are not consulted, so editor and batch runs report the same problems.
     */
    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // When the license check reports the product disabled, the empty visitor is returned
        // before the file is even examined.
        if (LicenseValidator.isProductDisabled()) return PsiElementVisitor.EMPTY_VISITOR;

        PsiFile file = holder.getFile();
        // A null file leaves the type null, and the class-file test below receives that null as
        // is.
        FileType fileType = file != null ? file.getFileType() : null;

        // Only Apex class files are inspected.
        if (!ApexClassFileType.isInstance(fileType)) return PsiElementVisitor.EMPTY_VISITOR;

        return new PsiElementVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                // Variable declarations are skipped entirely, so none of the checks, including the
                // annotation checks, run for them. Every other declaration kind is accepted, even
                // one that is neither a type nor a method.
                if (element instanceof ApexDeclaration && !(element instanceof ApexVariableDeclaration)) {
                    final ApexDeclaration declaration = (ApexDeclaration) element;

                    if (declaration instanceof ApexTypeDeclaration) {
                        ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
                        checkTypeDeclaration(holder, typeDeclaration);
                    }
                    else if (declaration instanceof ApexMethodDeclaration) {
                        ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
                        checkMethodDeclaration(holder, methodDeclaration);
                    }

                    // These two run after the kind-specific check for every accepted declaration,
                    // so a type or method can collect problems from both its own check and these
                    // shared ones, and one modifier may be flagged more than once.
                    checkBodyDeclaration(holder, declaration);
                    checkAnnotations(holder, declaration);
                }
            }
        };
    }

    /**
     * Checks a type against its enclosing type and against the types derived from it. Each problem
     * is anchored on the name identifier or on the offending modifier, so the highlight covers
     * just that token.
     */
    static void checkTypeDeclaration(@NotNull ProblemsHolder holder, @NotNull ApexTypeDeclaration typeDeclaration) {
        InspectionManager manager = holder.getManager();

        final PsiElement identifier = typeDeclaration.getNameIdentifier();
        final ApexTypeDeclaration parentType = typeDeclaration.getContainingTypeDeclaration();
        // Despite the variable name, this holds the declarations derived from this type. A
        // non-empty list is what makes abstract or virtual mandatory below.
        final List<ApexDeclaration> baseDeclarations = typeDeclaration.getDerivedDeclarations();
        final Map<IElementType, PsiElement> modifierElements = getModifierElementsByType(typeDeclaration);

        // Ensure all top-level types other than test classes are declared as public or global.
        final String accessModifierText = "Top-level type must have public or global visibility";
        // Only top-level types are checked, and classes recognised as test classes are exempt. The
        // helper flags only an explicit visibility keyword outside public and global, so a type
        // with no visibility keyword at all produces no problem here.
        if (parentType == null && !(typeDeclaration instanceof ApexClassDeclaration && ApexLanguage.isTestClass((ApexClassDeclaration) typeDeclaration))) {
            checkRequiredVisibility(holder, modifierElements, ContainerUtil.set(Visibility.PUBLIC, Visibility.GLOBAL), accessModifierText, ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
        }

        // Classes that are extended by other types must be declared as virtual or abstract.
        if (typeDeclaration instanceof ApexClassDeclaration) {
            final PsiElement abstractElement = modifierElements.get(ApexTypes.ABSTRACT);
            final PsiElement virtualElement = modifierElements.get(ApexTypes.VIRTUAL);

            // Only classes are subject to this rule. The quick fix adds a modifier to the type and
            // is given both abstract and virtual as candidates.
            if (!ContainerUtil.isEmpty(baseDeclarations) && (abstractElement == null) && (virtualElement == null)) {
                holder.registerProblem(
                    manager.createProblemDescriptor(
                        identifier,
                        TextRange.create(0, identifier.getTextLength()),
                        "Non-virtual and non-abstract type cannot be extended",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new AddModifierQuickFix(typeDeclaration, ApexTypes.ABSTRACT, ApexTypes.VIRTUAL)
                    )
                );
            }

            // For abstract class - ensure 'virtual' and 'abstract' are not at the same time.
            if ((abstractElement != null) && (virtualElement != null)) {
                // The problem sits on the virtual keyword, and the only offered change removes it
                // while keeping abstract.
                holder.registerProblem(
                    manager.createProblemDescriptor(
                        virtualElement,
                        TextRange.create(0, virtualElement.getTextLength()),
                        "Abstract types are by default virtual",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new RemoveModifierQuickFix(virtualElement)
                    )
                );
            }
        }
    }

    /**
     * Checks a method's own modifier combination, its body, and its relation to the methods it
     * overrides or that override it. Each rule registers its own problem, so one declaration can
     * collect several.
     */
    static void checkMethodDeclaration(@NotNull ProblemsHolder holder, @NotNull ApexMethodDeclaration methodDeclaration) {
        InspectionManager manager = holder.getManager();

        final PsiElement identifier = methodDeclaration.getNameIdentifier();
        final ApexTypeDeclaration parentType = methodDeclaration.getContainingTypeDeclaration();
        final List<ApexDeclaration> baseDeclarations = methodDeclaration.getBaseDeclarations();
        final List<ApexDeclaration> derivedDeclarations = methodDeclaration.getDerivedDeclarations();
        final Map<IElementType, PsiElement> modifierElements = getModifierElementsByType(methodDeclaration);

        // Ensure that static methods does not contain any of the modifiers abstract, override or virtual.
        PsiElement staticElement = modifierElements.get(ApexTypes.STATIC);

        if (staticElement != null) {
            // One problem is registered per conflicting modifier, and each is anchored on the
            // static keyword. For example, 'static override virtual' yields two problems on
            // static, 'Static methods cannot be override' and '... cannot be virtual', with the
            // modifier text lowercased. Each problem offers removing static or removing the other
            // keyword.
            for (IElementType elementType : new IElementType[]{ApexTypes.ABSTRACT, ApexTypes.OVERRIDE, ApexTypes.VIRTUAL}) {
                final PsiElement modifierElement = modifierElements.get(elementType);

                if (modifierElement != null) {
                    holder.registerProblem(
                            manager.createProblemDescriptor(
                                    staticElement,
                                    TextRange.create(0, staticElement.getTextLength()),
                                    "Static methods cannot be " + StringUtil.toLowerCase(modifierElement.getText()),
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                    true,
                                    new RemoveModifierQuickFix(staticElement),
                                    new RemoveModifierQuickFix(modifierElement)
                            )
                    );
                }
            }
        }

        // Ensure that if abstract, the defining type is abstract and a body is not defined
        PsiElement abstractElement = modifierElements.get(ApexTypes.ABSTRACT);

        if (abstractElement != null) {
            // A method without a containing type skips this rule. Otherwise the quick fix targets
            // the containing type, not the method.
            if ((parentType != null) && !parentType.hasModifier(ApexTypes.ABSTRACT)) {
                holder.registerProblem(
                    manager.createProblemDescriptor(
                        abstractElement,
                        TextRange.create(0, abstractElement.getTextLength()),
                        "Defining type for abstract methods must be declared as abstract",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new AddModifierQuickFix(parentType, ApexTypes.ABSTRACT)
                    )
                );
            }

            // Ensure that an abstract method does not have a body.
            if (methodDeclaration.getCodeBlock() != null) {
                // Two alternatives are offered: dropping abstract keeps the body, while removing
                // the body keeps the method abstract.
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                abstractElement,
                                TextRange.create(0, abstractElement.getTextLength()),
                                "Abstract methods cannot have a body",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                true,
                                new RemoveModifierQuickFix(abstractElement),
                                new RemoveMethodBodyQuickFix()
                        )
                );
            }

            // Abstract methods are implicitly virtual
            PsiElement virtualElement = modifierElements.get(ApexTypes.VIRTUAL);

            // Reported independently of the two abstract problems above. An abstract virtual
            // method with a body in a non-abstract class therefore gets three problems.
            if (virtualElement != null) {
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                virtualElement,
                                TextRange.create(0, virtualElement.getTextLength()),
                                "Abstract methods are by default virtual",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                true,
                                new RemoveModifierQuickFix(virtualElement)
                        )
                );
            }

        }
        // Methods without abstract must have a body
        else if (methodDeclaration.getCodeBlock() == null) {
            // Reached only when abstract is absent. The problem sits on the method name because
            // there is no keyword to anchor to, and it offers either making the method abstract or
            // adding a body.
            holder.registerProblem(
                manager.createProblemDescriptor(
                    identifier,
                    TextRange.create(0, identifier.getTextLength()),
                    "Methods must have a body or be declared as abstract",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                    true,
                    new AddModifierQuickFix(methodDeclaration, ApexTypes.ABSTRACT),
                    new AddMethodBodyQuickFix()
                )
            );
        }

        // Ensure that a protected method is defined in a parent class or in a class that has an abstract or virtual
        // modifier.
        PsiElement protectedElement = modifierElements.get(ApexTypes.PROTECTED);

        // Only a protected method that overrides nothing is checked, so a protected override is
        // accepted in any type. The containing type must carry abstract or virtual. Otherwise the
        // quick fixes offer adding one of them to the type or switching the method to private,
        // public or global.
        if ((protectedElement != null) && ContainerUtil.isEmpty(baseDeclarations)) {
            if (!(parentType.hasModifier(ApexTypes.ABSTRACT) || parentType.hasModifier(ApexTypes.VIRTUAL))) {
                holder.registerProblem(
                    manager.createProblemDescriptor(
                        protectedElement,
                        TextRange.create(0, protectedElement.getTextLength()),
                        "New protected methods cannot be defined in non-abstract, non-virtual classes",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new AddModifierQuickFix(parentType, ApexTypes.ABSTRACT, ApexTypes.VIRTUAL),
                        new ChangeVisibilityQuickFix(methodDeclaration, ContainerUtil.set(Visibility.PRIVATE, Visibility.PUBLIC, Visibility.GLOBAL))
                    )
                );
            }
        }

        // A method with base declarations must carry override unless its inherited methods come
        // from Object or from an interface. The filter below decides whether any entries remain
        // that demand it.
        if (!ContainerUtil.isEmpty(baseDeclarations)) {
            // No override modifier is required when the method derives from an Object method or an interface method
            final List<ApexDeclaration> filteredDeclarations = new ArrayList<>(baseDeclarations);

            // The list ends up empty when any declaration in the method's transitive base set
            // belongs to the Object type or is an interface method; otherwise it is left
            // unchanged. The transitive set is computed again for each entry tested.
            filteredDeclarations.removeIf(base -> {
                for (ApexDeclaration declaration : getAllBaseDeclarations(methodDeclaration)) {
                    final ApexTypeDeclaration declarationParent = declaration.getContainingTypeDeclaration();

                    if (declarationParent != null && StringUtil.equalsIgnoreCase(declarationParent.getFullName(), ApexDataType.OBJECT.getFullForm())) {
                        return true;
                    }

                    if (declaration instanceof ApexInterfaceMethodDeclaration) {
                        return true;
                    }
                }

                return false;
            });

            // The problem sits on the method name and, through the helper, offers adding override
            // to the method.
            if (!ContainerUtil.isEmpty(filteredDeclarations)) {
                checkRequiredModifier(holder, modifierElements, ApexTypes.OVERRIDE, identifier, "Non-virtual, non-abstract methods cannot be overridden");
            }
        }
        else {
            // With no base declarations, an override keyword has nothing to override. It is
            // flagged on the keyword itself, and the only quick fix removes it.
            final PsiElement overrideModifier = modifierElements.get(ApexTypes.OVERRIDE);

            if (overrideModifier != null) {
                holder.registerProblem(
                    manager.createProblemDescriptor(
                        overrideModifier,
                        TextRange.create(0, overrideModifier.getTextLength()),
                        "Override specified for non-overriding method",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new RemoveModifierQuickFix(overrideModifier)
                    )
                );
            }
        }

        // A method that is overridden elsewhere but overrides nothing itself must be open to
        // overriding. The required keyword follows the body: with a body it is virtual, without
        // one it is abstract. A method that has bases of its own is handled by the override rule
        // above instead.
        if (!ContainerUtil.isEmpty(derivedDeclarations) && ContainerUtil.isEmpty(baseDeclarations)) {
            final IElementType modifierElementType = methodDeclaration.getCodeBlock() != null ? ApexTypes.VIRTUAL : ApexTypes.ABSTRACT;

            checkRequiredModifier(holder, modifierElements, modifierElementType, identifier, "Non-virtual, non-abstract methods cannot be overridden");
        }

        // Webservice methods must be declared static and implicitly imply global so don't define any redundant
        // visibility modifiers.
        final PsiElement webServiceModifier = modifierElements.get(ApexTypes.WEBSERVICE);

        if (webServiceModifier != null) {
            // Only one visibility keyword is reported, picked in the order global, public,
            // protected, private. If several are written, the others stay unflagged until the
            // first one is removed.
            PsiElement visibilityElement = modifierElements.get(ApexTypes.GLOBAL);
            visibilityElement = visibilityElement == null ? modifierElements.get(ApexTypes.PUBLIC) : visibilityElement;
            visibilityElement = visibilityElement == null ? modifierElements.get(ApexTypes.PROTECTED) : visibilityElement;
            visibilityElement = visibilityElement == null ? modifierElements.get(ApexTypes.PRIVATE) : visibilityElement;

            if (visibilityElement != null) {
                holder.registerProblem(
                    manager.createProblemDescriptor(
                        visibilityElement,
                        TextRange.create(0, visibilityElement.getTextLength()),
                        "webService methods are implicitly global",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new RemoveModifierQuickFix(visibilityElement)
                    )
                );
            }

            // The missing-static problem is anchored on the webService keyword rather than the
            // name, so it is highlighted at the keyword that imposes the rule.
            checkRequiredModifier(holder, modifierElements, ApexTypes.STATIC, webServiceModifier, "webService methods must be declared as static");
        }
    }

    /**
     * Checks rules that apply to any member of a type: the visibility of the declarations it
     * inherits from, private members overridden from other files, static in nested types, and
     * global members in non-global types.
     */
    static void checkBodyDeclaration(@NotNull ProblemsHolder holder, @NotNull final ApexDeclaration declaration) {
        final ApexTypeDeclaration parentType = declaration.getContainingTypeDeclaration();

        // Only declarations contained in a type are checked here.
        if (parentType == null) return;

        InspectionManager manager = holder.getManager();

        final PsiElement identifier = declaration.getNameIdentifier();
        final List<ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations();
        final List<ApexDeclaration> derivedDeclarations = declaration.getDerivedDeclarations();
        final Map<IElementType, PsiElement> modifierElements = getModifierElementsByType(declaration);

        if (!ContainerUtil.isEmpty(baseDeclarations)) {
            // Files are compared with Objects.equals, so two declarations whose virtual file is
            // null count as being in the same file and are not reported.
            final VirtualFile declarationFile = ApexPsiUtil.getVirtualFile(declaration);

            // Investigate all base declarations that are not in this file and if they are private report an error.
            baseDeclarations.forEach(initialBaseDeclaration -> {
                final ApexDeclaration baseDeclaration = (ApexDeclaration) initialBaseDeclaration;

                // A base is reported only when it lives in another file, is private and lacks
                // @TestVisible. Private bases in the same file are accepted.
                if (!Objects.equals(declarationFile, ApexPsiUtil.getVirtualFile(baseDeclaration)) && (baseDeclaration.getVisibility() == Visibility.PRIVATE)) {
                    if (!baseDeclaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)) {
                        PsiElement baseClassElement = identifier;

                        // For type declarations, the anchor moves from the name onto the matching
                        // type reference. A class looks up a class base in its extends clause and
                        // an interface base in its implements clause. Interfaces use their extends
                        // clause, and enums use their implements clause.
                        if (declaration instanceof ApexTypeDeclaration) {
                            List<ApexDeclaredType> declaredTypes = new LinkedList<>();

                            if (declaration instanceof ApexClassDeclaration) {
                                final ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;

                                if (baseDeclaration instanceof ApexClassDeclaration) {
                                    final ApexClassExtendsClause extendsClause = classDeclaration.getClassExtendsClause();
                                    final ApexBaseClass baseClass = extendsClause != null ? extendsClause.getBaseClass() : null;
                                    final ApexDeclaredType declaredType = baseClass != null ? baseClass.getDeclaredType() : null;

                                    ContainerUtil.addAllNotNull(declaredTypes, declaredType);
                                }
                                else if (baseDeclaration instanceof ApexInterfaceDeclaration) {
                                    final ApexClassImplementsClause implementsClause = classDeclaration.getClassImplementsClause();
                                    final ApexImplementedInterfaces interfaceDeclarations = implementsClause != null ? implementsClause.getImplementedInterfaces() : null;

                                    ContainerUtil.addAllNotNull(
                                            declaredTypes,
                                            interfaceDeclarations != null ? interfaceDeclarations.getDeclaredTypeList() : Collections.emptyList()
                                    );
                                }
                            }
                            else if (declaration instanceof ApexInterfaceDeclaration) {
                                final ApexInterfaceDeclaration interfaceDeclaration = (ApexInterfaceDeclaration) declaration;
                                final ApexInterfaceExtendsClause extendsClause = interfaceDeclaration.getInterfaceExtendsClause();
                                final ApexImplementedInterfaces interfaceDeclarations = extendsClause != null ? extendsClause.getImplementedInterfaces() : null;

                                ContainerUtil.addAllNotNull(
                                        declaredTypes,
                                        interfaceDeclarations != null ? interfaceDeclarations.getDeclaredTypeList() : Collections.emptyList()
                                );
                            }
                            else if (declaration instanceof ApexEnumDeclaration) {
                                final ApexEnumDeclaration enumDeclaration = (ApexEnumDeclaration) declaration;
                                final ApexEnumImplementsClause implementsClause = enumDeclaration.getEnumImplementsClause();
                                final ApexImplementedInterfaces interfaceDeclarations = implementsClause != null ? implementsClause.getImplementedInterfaces() : null;

                                ContainerUtil.addAllNotNull(
                                        declaredTypes,
                                        interfaceDeclarations != null ? interfaceDeclarations.getDeclaredTypeList() : Collections.emptyList()
                                );
                            }

                            // The first reference whose text is a case-insensitive suffix of the
                            // base's full name wins. For example, a base named 'Outer.Inner'
                            // matches a reference written 'Inner' or 'outer.inner'. If none
                            // matches, the name identifier remains the anchor.
                            for (ApexDeclaredType declaredType : declaredTypes) {
                                if (StringUtil.endsWithIgnoreCase(baseDeclaration.getFullName(), declaredType.getText())) {
                                    baseClassElement = declaredType;

                                    break;
                                }
                            }

                        }
                        else if (declaration instanceof ApexMethodDeclaration) {
                            // For methods, the override keyword is the anchor when it is written,
                            // because it is what ties the method to the base that cannot be seen.
                            final PsiElement overrideModifier = modifierElements.get(ApexTypes.OVERRIDE);

                            if (overrideModifier != null) {
                                baseClassElement = overrideModifier;
                            }
                        }

                        // The quick fix changes the base declaration, not this one, offering
                        // protected, public or global. The message capitalises the base's type
                        // name, so a name 'method' would read 'Method'.
                        holder.registerProblem(
                                manager.createProblemDescriptor(
                                        baseClassElement,
                                        TextRange.create(0, baseClassElement.getTextLength()),
                                        StringUtil.capitalize(baseDeclaration.getDeclarationTypeName()) + " '" + baseDeclaration.getFullName() + "' is not visible",
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                        true,
                                        new ChangeVisibilityQuickFix(baseDeclaration, ContainerUtil.set(Visibility.PROTECTED, Visibility.PUBLIC, Visibility.GLOBAL))
                                )
                        );
                    }
                }
            });
        }

        // Do not allow private declarations to be overridden in other files
        if (!ContainerUtil.isEmpty(derivedDeclarations)) {
            PsiElement privateModifier = modifierElements.get(ApexTypes.PRIVATE);

            if (privateModifier != null) {
                if (!declaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)) {
                    final VirtualFile declarationFile = ApexPsiUtil.getVirtualFile(declaration);

                    // One derived declaration in another file is enough: exists stops at the first
                    // one whose file differs from this declaration's file, and null files again
                    // compare as equal.
                    final boolean issueFound = ContainerUtil.exists(derivedDeclarations, derivedDeclaration -> !Objects.equals(ApexPsiUtil.getVirtualFile(derivedDeclaration), declarationFile));

                    if (issueFound) {
                        // Only an explicit private keyword is flagged, and the quick fix widens
                        // this declaration to protected, public or global.
                        holder.registerProblem(
                                manager.createProblemDescriptor(
                                        privateModifier,
                                        TextRange.create(0, privateModifier.getTextLength()),
                                        StringUtil.capitalize(declaration.getDeclarationTypeName()) + " that is overridden in another file cannot be private",
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                        true,
                                        new ChangeVisibilityQuickFix(declaration, ContainerUtil.set(Visibility.PROTECTED, Visibility.PUBLIC, Visibility.GLOBAL))
                                )
                        );
                    }
                }
            }
        }

        final PsiElement staticElement = modifierElements.get(ApexTypes.STATIC);

        // static is only allowed on members of a top-level type
        if (parentType.getContainingTypeDeclaration() != null) {
            // A containing type that itself has a containing type marks this declaration as a
            // member of a nested type. There the static keyword is rejected and offered for
            // removal, while members of top-level types skip this rule.
            if (staticElement != null) {
                holder.registerProblem(
                        manager.createProblemDescriptor(
                                staticElement,
                                TextRange.create(0, staticElement.getTextLength()),
                                "static can only be used on members of a top-level type",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                true,
                                new RemoveModifierQuickFix(staticElement)
                        )
                );
            }
        }

        // Ensure that if declaration is global, that parent is also global
        if (declaration.getVisibility() == Visibility.GLOBAL) {
            // Visibility comes from the declaration rather than from a keyword, so this can fire
            // without a written global. In that case the anchor falls back to the webService
            // keyword and then to the name.
            if (parentType.getVisibility() != Visibility.GLOBAL) {
                PsiElement globalElement = modifierElements.get(ApexTypes.GLOBAL);

                if (globalElement == null) {
                    globalElement = modifierElements.get(ApexTypes.WEBSERVICE);

                    if (globalElement == null) {
                        globalElement = identifier;
                    }
                }

                // Two independent quick fixes: narrow the member to private, protected or public,
                // or make the containing type global. The message pluralises the declaration type
                // name, so 'method' becomes 'methods'.
                holder.registerProblem(
                    manager.createProblemDescriptor(
                        globalElement,
                        TextRange.create(0, globalElement.getTextLength()),
                        "Defining type for global " + StringUtil.pluralize(declaration.getDeclarationTypeName()) + " must be declared as global",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new ChangeVisibilityQuickFix(declaration, ContainerUtil.set(Visibility.PRIVATE, Visibility.PROTECTED, Visibility.PUBLIC)),
                        new ChangeVisibilityQuickFix(parentType, ContainerUtil.set(Visibility.GLOBAL))
                    )
                );
            }
        }
    }

    static void checkAnnotations(@NotNull ProblemsHolder holder, @NotNull final ApexDeclaration declaration) {
        final InspectionManager manager = holder.getManager();

        final ApexTypeDeclaration parentType = declaration.getContainingTypeDeclaration();
        final Map<IElementType, PsiElement> modifierElements = getModifierElementsByType(declaration);
        final Map<IElementType, PsiElement> annotationElements = getAnnotationElementsByType(declaration);

        PsiElement annotationElement;

        if (declaration instanceof ApexMethodDeclaration) {
            // All AuraEnabled methods must be global or public
            annotationElement = annotationElements.get(ApexTypes.AURA_ENABLED_ANNOTATION);

            if (annotationElement != null) {
                checkRequiredVisibility(
                    holder,
                    modifierElements,
                    ContainerUtil.set(Visibility.PUBLIC, Visibility.GLOBAL),
                    "@AuraEnabled methods must be declared as {}",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING
                );

                // Ensure that AuraEnabled methods are static unless they are getter methods
                final PsiElement staticModifier = modifierElements.get(ApexTypes.STATIC);
                // Getter detection goes by name alone: any name starting with 'get', in any letter
                // case, exempts the method from needing static.
                final boolean isGetterMethod = StringUtil.startsWithIgnoreCase(declaration.getName(), "get");

                if (staticModifier == null && !isGetterMethod) {
                    // The rename quick fix proposes 'get' plus the capitalised name, so 'accounts'
                    // becomes 'getAccounts'. The other quick fix adds static instead.
                    holder.registerProblem(
                        manager.createProblemDescriptor(
                            annotationElement,
                            TextRange.create(0, annotationElement.getTextLength()),
                            "@AuraEnabled methods must be declared as static or named with prefix 'get'",
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                            true,
                            new AddModifierQuickFix(declaration, ApexTypes.STATIC),
                            new RenameDeclarationQuickFix("get" + StringUtil.capitalize(declaration.getName()))
                        )
                    );
                }
            }
        }

        // Future methods must be declared static
        annotationElement = annotationElements.get(ApexTypes.FUTURE_ANNOTATION);

        if (annotationElement != null) {
            // Applied to any declaration carrying @Future, not only methods. The missing-static
            // problem sits on the annotation.
            checkRequiredModifier(holder, modifierElements, ApexTypes.STATIC, annotationElement, "@Future methods must be declared as static");
        }

        // InvocableMethod methods must be public or global
        annotationElement = annotationElements.get(ApexTypes.INVOCABLE_METHOD_ANNOTATION);

        if (annotationElement != null) {
            // Visibility and static are checked separately, so a private, non-static
            // @InvocableMethod method gets two problems.
            checkRequiredVisibility(
                holder,
                modifierElements,
                ContainerUtil.set(Visibility.PUBLIC, Visibility.GLOBAL),
                "@InvocableMethod methods must be declared as {}",
                ProblemHighlightType.GENERIC_ERROR_OR_WARNING
            );

            // InvocableMethod methods must be declared as static
            checkRequiredModifier(holder, modifierElements, ApexTypes.STATIC, annotationElement, "@InvocableMethod methods must be declared as static");
        }

        // InvocableVariable fields must be marked public or global and cannot be static
        annotationElement = annotationElements.get(ApexTypes.INVOCABLE_VARIABLE_ANNOTATION);

        if (annotationElement != null) {
            checkRequiredVisibility(holder, modifierElements, ContainerUtil.set(Visibility.PUBLIC, Visibility.GLOBAL), "@InvocableVariable fields must be declared as {}", ProblemHighlightType.GENERIC_ERROR_OR_WARNING);

            // Here static is forbidden rather than required: an explicit static keyword is
            // reported and offered for removal.
            PsiElement modifierElement = modifierElements.get(ApexTypes.STATIC);

            if (modifierElement != null) {
                holder.registerProblem(
                    manager.createProblemDescriptor(
                        modifierElement,
                        TextRange.create(0, modifierElement.getTextLength()),
                        "@InvocableVariable fields cannot be static",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new RemoveModifierQuickFix(modifierElement)
                    )
                );
            }
        }

        // IsTest methods must be declared as static and defined in a class annotated as IsTest
        if (declaration instanceof ApexMethodDeclaration) {
            annotationElement = annotationElements.get(ApexTypes.IS_TEST_ANNOTATION);

            if (annotationElement != null) {
                // A method without a containing type raises no problem here. The quick fix
                // annotates the containing type, and the static requirement below is checked
                // either way.
                if ((parentType != null) && !parentType.hasAnnotation(ApexTypes.IS_TEST_ANNOTATION)) {
                    holder.registerProblem(
                        manager.createProblemDescriptor(
                            annotationElement,
                            TextRange.create(0, annotationElement.getTextLength()),
                            "Defining type for @IsTest methods must be declared as @IsTest",
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                            true,
                            new AddAnnotationQuickFix(parentType, ApexTypes.ISTEST)
                        )
                    );
                }

                checkRequiredModifier(holder, modifierElements, ApexTypes.STATIC, annotationElement, "@IsTest methods must be declared as static");
            }
        }

        // The testMethod modifier should be replaced by the IsTest annotation and requires static
        final PsiElement testMethodElement = modifierElements.get(ApexTypes.TESTMETHOD);

        if (testMethodElement != null) {
            // Reported as a plain warning. The single composite quick fix removes the keyword and
            // adds the annotation in one action.
            holder.registerProblem(
                manager.createProblemDescriptor(
                    testMethodElement,
                    TextRange.create(0, testMethodElement.getTextLength()),
                    "@IsTest annotation should be used instead of testMethod modifier",
                    ProblemHighlightType.WARNING,
                    true,
                    new CompositeLocalQuickFix(
                        new RemoveModifierQuickFix(testMethodElement),
                        new AddAnnotationQuickFix(declaration, ApexTypes.ISTEST)
                    )
                )
            );

            // Static is still required while the keyword remains, with the problem anchored on
            // testMethod itself.
            checkRequiredModifier(holder, modifierElements, ApexTypes.STATIC, testMethodElement, "testMethod methods must be declared as static");
        }

        // NamespaceAccessible methods and fields must be marked protected or public
        annotationElement = annotationElements.get(ApexTypes.NAMESPACE_ACCESSIBLE_ANNOTATION);

        if (annotationElement != null) {
            // An explicit private or global keyword is flagged; protected and public are accepted.
            checkRequiredVisibility(holder, modifierElements, ContainerUtil.set(Visibility.PROTECTED, Visibility.PUBLIC), "@NamespaceAccessible methods must be declared as {}", ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
        }

        // @ReadOnly annotated methods must either be annotated with @RemoteAction, declared as webService or derived
        // from System.Schedulable.execute method.
        annotationElement = annotationElements.get(ApexTypes.READ_ONLY_ANNOTATION);

        if (annotationElement != null) {
            final boolean remoteActionAnnotationFound = declaration.hasAnnotation(ApexTypes.REMOTE_ACTION_ANNOTATION);
            final boolean webServiceFound = declaration.hasModifier(ApexTypes.WEBSERVICE);

            boolean schedulableExecuteFound = false;

            // The whole transitive base chain is searched, so a method that overrides an
            // intermediate override of the schedulable execute method still qualifies. The search
            // stops at the first match.
            for (ApexDeclaration baseDeclaration : getAllBaseDeclarations(declaration)) {
                if (StringUtil.equalsIgnoreCase(SYSTEM_SCHEDULABLE_EXECUTE_METHOD_FULL_NAME, baseDeclaration.getFullName())) {
                    schedulableExecuteFound = true;

                    break;
                }
            }

            // Any one of the three conditions is enough. Otherwise three quick fixes are offered:
            // add webService, add @RemoteAction, or drop @ReadOnly.
            if (!(remoteActionAnnotationFound || webServiceFound || schedulableExecuteFound)) {
                holder.registerProblem(
                    manager.createProblemDescriptor(
                        annotationElement,
                        TextRange.create(0, annotationElement.getTextLength()),
                        "Only webService, @RemoteAction or Schedulable.execute(SchedulableContext) methods can be marked @ReadOnly",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new AddModifierQuickFix(declaration, ApexTypes.WEBSERVICE),
                        new AddAnnotationQuickFix(declaration, ApexTypes.REMOTEACTION),
                        new RemoveAnnotationQuickFix(annotationElement)
                    )
                );
            }
        }

        // RemoteAction methods must be public or global and must be declared as static
        annotationElement = annotationElements.get(ApexTypes.REMOTE_ACTION_ANNOTATION);

        if (annotationElement != null) {
            checkRequiredVisibility(holder, modifierElements, ContainerUtil.set(Visibility.PUBLIC, Visibility.GLOBAL), "@RemoteAction methods must be declared as {}", ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
            checkRequiredModifier(holder, modifierElements, ApexTypes.STATIC, annotationElement, "@RemoteAction methods must be declared as static");
        }

        // RestResource classes must be global
        annotationElement = annotationElements.get(ApexTypes.REST_RESOURCE_ANNOTATION);

        if (annotationElement != null) {
            // Applies to any declaration annotated @RestResource. An explicit visibility other
            // than global is flagged with a quick fix that makes it global.
            checkRequiredVisibility(holder, modifierElements, ContainerUtil.set(Visibility.GLOBAL), "@RestResource classes must be declared as {}", ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
        }

        // Test set up methods must be declared as static and defined in a class annotated as IsTest
        if (declaration instanceof ApexMethodDeclaration) {
            annotationElement = annotationElements.get(ApexTypes.TEST_SETUP_ANNOTATION);

            if (annotationElement != null) {
                // Mirrors the @IsTest method rule: the containing type must carry @IsTest, and the
                // method must be static.
                if ((parentType != null) && !parentType.hasAnnotation(ApexTypes.IS_TEST_ANNOTATION)) {
                    holder.registerProblem(
                        manager.createProblemDescriptor(
                            annotationElement,
                            TextRange.create(0, annotationElement.getTextLength()),
                            "Defining type for @TestSetup methods must be declared as @IsTest",
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                            true,
                            new AddAnnotationQuickFix(parentType, ApexTypes.ISTEST)
                        )
                    );
                }

                checkRequiredModifier(holder, modifierElements, ApexTypes.STATIC, annotationElement, "@TestSetup methods must be declared as static");
            }
        }

        // TestVisible methods and fields should only be marked with protected or private visibility
        annotationElement = annotationElements.get(ApexTypes.TEST_VISIBLE_ANNOTATION);

        if (annotationElement != null) {
            // Here public and global symbols are flagged, as a plain warning. Besides the
            // visibility change, the helper is given an extra quick fix that drops @TestVisible.
            checkRequiredVisibility(
                holder,
                modifierElements,
                ContainerUtil.set(Visibility.PRIVATE, Visibility.PROTECTED),
                "@TestVisible should only be used on {} symbols",
                ProblemHighlightType.WARNING,
                new RemoveAnnotationQuickFix(annotationElement)
            );
        }

        // HttpDelete, HttpGet, HttpPatch, HttpPost, HttpPut methods must be global and declared as static
        // Defining type must be annotated as RestResource and UrlMapping containing the appropriate annotation
        for (IElementType elementType : HTTP_METHOD_ANNOTATION_ELEMENT_TYPES) {
            // Each Http annotation present runs the three checks independently. A method with two
            // such annotations and no static keyword therefore gets a static problem on each
            // annotation.
            annotationElement = annotationElements.get(elementType);

            if (annotationElement != null) {
                checkRequiredVisibility(holder, modifierElements, ContainerUtil.set(Visibility.GLOBAL), "@Http* methods must be declared as {}", ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
                checkRequiredModifier(holder, modifierElements, ApexTypes.STATIC, annotationElement, "@Http* methods must be declared as static");

                // The quick fix targets the containing type and is given both the RestResource and
                // the URL mapping element types.
                if ((parentType != null) && !parentType.hasAnnotation(ApexTypes.REST_RESOURCE_ANNOTATION)) {
                    holder.registerProblem(
                        manager.createProblemDescriptor(
                            annotationElement,
                            TextRange.create(0, annotationElement.getTextLength()),
                            "Defining type for @Http* methods must be declared as @RestResource",
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                            true,
                            new AddAnnotationQuickFix(parentType, ApexTypes.RESTRESOURCE, ApexTypes.URLMAPPING)
                        )
                    );
                }
            }
        }
    }

    /**
     * Reports the first explicit visibility keyword that is not in the required set. The allowed
     * set is formatted into the message, and a quick fix changes the owning declaration's
     * visibility. Nothing is reported when no visibility keyword is written, or when only allowed
     * ones are.
     */
    private static void checkRequiredVisibility(
        @NotNull final ProblemsHolder holder,
        @NotNull final Map<IElementType, PsiElement> modifierElements,
        @NotNull final Set<Visibility> requiredVisibilities,
        @NotNull String descriptionTemplate,
        @NotNull ProblemHighlightType highlightType,
        @NotNull LocalQuickFix... additionalQuickFixes
    ) {
        // Fetch all visibility based modifiers that are not allowed.
        Set<PsiElement> visibilityElements = new LinkedHashSet<>();

        // Walks the visibilities in enum order and collects the keyword element of each one that
        // is not allowed. The linked set keeps that order, so the first element collected is the
        // one reported.
        for (Visibility visibility : Visibility.values()) {
            if (!requiredVisibilities.contains(visibility)) {
                switch (visibility) {
                    case PRIVATE:
                        ContainerUtil.addIfNotNull(visibilityElements, modifierElements.get(ApexTypes.PRIVATE));
                        break;
                    case PROTECTED:
                        ContainerUtil.addIfNotNull(visibilityElements, modifierElements.get(ApexTypes.PROTECTED));
                        break;
                    case PUBLIC:
                        ContainerUtil.addIfNotNull(visibilityElements, modifierElements.get(ApexTypes.PUBLIC));
                        break;
                    case GLOBAL:
                        ContainerUtil.addIfNotNull(visibilityElements, modifierElements.get(ApexTypes.GLOBAL));
                        break;
                }
            }
        }

        // Only one problem is raised even when several disallowed keywords are written, for
        // example both private and global against a public-only set.
        PsiElement visibilityElement = ContainerUtil.getFirstItem(visibilityElements);

        if (visibilityElement != null) {
            InspectionManager manager = holder.getManager();

            // The declaration is found by going upward from the keyword element rather than being
            // passed in, so the quick fix targets whichever declaration owns that modifier list.
            final ApexDeclaration declaration = ApexPsiUtil.getParentOfType(visibilityElement, ApexDeclaration.class);

            List<Visibility> sortedAllowedModifiers = new ArrayList<>(requiredVisibilities);
            // Sorting uses the enum's natural order, so the message lists the allowed forms in a
            // stable order whatever order the set iterates in. Each '{}' in the template is
            // replaced by that list joined with 'or'.
            sortedAllowedModifiers.sort(null);

            String description = descriptionTemplate.replace("{}", RaldeVoStringUtil.formatOptionList(sortedAllowedModifiers, Visibility::getPreferredForm, "or"));

            // Sized for the visibility change plus any extra quick fixes. The visibility change
            // stays first, and null extras are skipped.
            List<LocalQuickFix> localQuickFixes = new ArrayList<>(1 + (additionalQuickFixes != null ? additionalQuickFixes.length : 0));
            localQuickFixes.add(new ChangeVisibilityQuickFix(declaration, requiredVisibilities));
            ContainerUtil.addAllNotNull(localQuickFixes, additionalQuickFixes);

            holder.registerProblem(
                manager.createProblemDescriptor(
                    visibilityElement,
                    TextRange.create(0, visibilityElement.getTextLength()),
                    description,
                    highlightType,
                    true,
                    localQuickFixes.toArray(new LocalQuickFix[]{})
                )
            );
        }
    }

    /**
     * Reports a missing modifier on the element that imposes it, typically an annotation, a
     * keyword or the name. The modifier satisfies the check wherever it appears in the modifier
     * list.
     */
    private static void checkRequiredModifier(
        @NotNull final ProblemsHolder holder,
        @NotNull final Map<IElementType, PsiElement> modifierElements,
        @NotNull final IElementType modifierElementType,
        @NotNull final PsiElement annotatedElement,
        @NotNull final String description
    ) {
        // If modifier is not found, attempt to find the pertinent declaration.
        if (modifierElements.get(modifierElementType) == null) {
            // The quick fix needs a declaration to add the modifier to. When none is found, the
            // problem is not registered at all.
            ApexDeclaration declaration = ApexPsiUtil.getParentOfType(annotatedElement, ApexDeclaration.class, false);

            if (declaration != null) {
                InspectionManager manager = holder.getManager();

                holder.registerProblem(
                    manager.createProblemDescriptor(
                        annotatedElement,
                        TextRange.create(0, annotatedElement.getTextLength()),
                        description,
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new AddModifierQuickFix(declaration, modifierElementType)
                    )
                );
            }
        }
    }

    /**
     * Maps each child node of the declaration's modifier list to its PSI element, keyed by element
     * type. A declaration without a modifier list yields an empty map.
     */
    @NotNull
    private static Map<IElementType, PsiElement> getModifierElementsByType(@NotNull ApexDeclaration declaration) {
        Map<IElementType, PsiElement> elementsByType = new LinkedHashMap<>();

        PsiElement modifiersElement = declaration.getModifiersElement();
        ASTNode node = modifiersElement != null ? modifiersElement.getNode() : null;
        // getChildren with a null filter returns every child node, so whitespace and comment nodes
        // get entries too. Callers look up only specific ApexTypes keys.
        ASTNode[] nodes = node != null ? node.getChildren(null) : ASTNode.EMPTY_ARRAY;

        for (ASTNode childNode : nodes) {
            // A repeated keyword overwrites the earlier entry, so only its last occurrence can be
            // reported or offered for removal.
            elementsByType.put(childNode.getElementType(), childNode.getPsi());
        }

        return elementsByType;
    }

    /**
     * Built the same way as the modifier map, but over the annotation list; a repeated annotation
     * type keeps only its last element.
     */
    @NotNull
    private static Map<IElementType, PsiElement> getAnnotationElementsByType(@NotNull ApexDeclaration declaration) {
        Map<IElementType, PsiElement> elementsByType = new LinkedHashMap<>();

        PsiElement annotationsElement = declaration.getAnnotationsElement();
        ASTNode node = annotationsElement != null ? annotationsElement.getNode() : null;
        ASTNode[] nodes = node != null ? node.getChildren(null) : ASTNode.EMPTY_ARRAY;

        for (ASTNode childNode : nodes) {
            elementsByType.put(childNode.getElementType(), childNode.getPsi());
        }

        return elementsByType;
    }

    /**
     * Collects every declaration reachable through repeated getBaseDeclarations calls, breadth
     * first: the direct bases, then their bases, and so on. The declaration itself is added only
     * if it reappears as one of its own ancestors.
     */
    @NotNull
    private static Set<? extends ApexDeclaration> getAllBaseDeclarations(@NotNull ApexDeclaration declaration) {
        Set<ApexDeclaration> baseDeclarations = new LinkedHashSet<>();
        List<ApexDeclaration> declarations = declaration.getBaseDeclarations();

        while (true) {
            List<ApexDeclaration> nextDeclarations = new LinkedList<>();

            for (ApexDeclaration baseDeclaration : declarations) {
                // The visited check keeps cycles and shared ancestors from being expanded twice,
                // which also ensures the loop ends.
                if (!baseDeclarations.contains(baseDeclaration)) {
                    baseDeclarations.add(baseDeclaration);
                    ContainerUtil.addAllNotNull(nextDeclarations, baseDeclaration.getBaseDeclarations());
                }
            }

            // The walk ends once a level has nothing left to expand. For method C overriding B,
            // which overrides A, the levels are [B], then [A], then empty, giving {B, A}.
            if (ContainerUtil.isEmpty(nextDeclarations)) {
                declarations = nextDeclarations;

                break;
            }

            declarations = nextDeclarations;
        }

        return baseDeclarations;
    }
}
