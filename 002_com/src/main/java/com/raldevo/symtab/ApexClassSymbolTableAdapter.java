/*
 * Parses the raw Apex source body of an `ApexClass` into a PSI tree and converts its type
 * declaration into a tooling-API `SymbolTable`, which then replaces the body on that `ApexClass`.
 * `adapt` does the parsing inside a read action and hands the declaration to
 * `adaptTypeDeclaration`, which records the declaration kind, parent class and interfaces, then
 * sends each member to the field, constructor or method adapter and recurses into inner types.
 * Every adapter starts with `adaptDeclaration`, which fills in name, type, documentation,
 * annotations, visibility and modifiers; `getVisibility` resolves visibility, borrowing it from an
 * enclosing type or property where needed. Exceptions inside `adapt` are logged and never
 * rethrown.
 */
package com.raldevo.symtab;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.editor.ApexDocumentationProvider;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexBaseClass;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexClassExtendsClause;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexEnumImplementsClause;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.Annotation;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static-only utility with no instance state; the only entry point is `adapt`, and all other
 * methods are private helpers it reaches.
 */
public class ApexClassSymbolTableAdapter {

    /**
     * Private so the utility class cannot be instantiated.
     */
    private ApexClassSymbolTableAdapter() {
    }

    private static final Logger LOG = Logger.getInstance(ApexClassSymbolTableAdapter.class);

    /**
     * Load the raw source code into a `SymbolTable` and attach it to the provided `ApexClass`.
     *
     * @param project   The project to use to get a proper source code PSI tree.
     * @param apexClass The `ApexClass` whose source code body will be adapted to a `SymbolTable`.
     */
    public static void adapt(@NotNull Project project, @NotNull ApexClass apexClass) {
        // Declared final and assigned exactly once inside the try block, so each value is set once
        // per call.
        final long startTime;
        final long endTime;
        final long duration;

        try {
            startTime = System.currentTimeMillis();

            final String classBody = apexClass.getBody();

            // A null or empty body skips parsing entirely, leaving the class without a new symbol
            // table, but the timing message below is still logged.
            if (StringUtil.isNotEmpty(classBody)) {
                // PSI creation and traversal need read access; `runReadAction` runs the lambda on
                // this thread and returns after it finishes, so any exception thrown inside it
                // reaches the catch block below.
                ApplicationManager.getApplication().runReadAction(() -> {
                    final PsiFile apexFile = ApexPsiUtil.createApexFile(project, classBody);

                    // If the parsed file is not an `ApexClassFile`, nothing is changed and no
                    // warning is logged.
                    if (apexFile instanceof ApexClassFile) {
                        final ApexClassFile classFile = (ApexClassFile) apexFile;
                        final ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();

                        // A missing declaration or an empty type name leaves the body in place and
                        // logs the full source as a warning.
                        if ((typeDeclaration != null) && StringUtil.isNotEmpty(typeDeclaration.getName())) {
                            SymbolTable symbolTable = adaptTypeDeclaration(typeDeclaration, apexClass.getNamespacePrefix());

                            if (symbolTable != null) {
                                apexClass.setSymbolTable(symbolTable);
                                // The body is cleared only after the table is attached. If
                                // adaptation throws first, the class keeps its body and gets no
                                // table.
                                apexClass.setBody(null);
                            }
                        } else {
                            LOG.warn("No type declaration or type name found found for class body:\n" +
                                    classBody);
                        }
                    }
                });
            }

            // Duration covers the whole call, including the cases where nothing was adapted.
            endTime = System.currentTimeMillis();
            duration = endTime - startTime;

            LOG.info("Adapted source into symbol table for " + apexClass.getFullName() + " in " +
                    StringUtil.formatDuration(duration) + ".");
        } catch (Exception e) {
            // The stack trace is logged only when debug logging is enabled. Otherwise only the
            // exception message is included.
            if (LOG.isDebugEnabled()) {
                LOG.error("Error adapting source into symbol table for class " + apexClass.getFullName() + ".", e);
            } else {
                LOG.error("Error adapting source into symbol table for class " + apexClass.getFullName() + ": " +
                        e.getMessage());
            }
        }
    }

    /**
     * Adapt common declaration details into the given `VisibilitySymbol`.
     *
     * @param declaration      PSI element representing the declaration.
     * @param visibilitySymbol Visibility symbol to populate.
     */
    private static void adaptDeclaration(@NotNull ApexDeclaration declaration, @NotNull VisibilitySymbol visibilitySymbol) {
        // Type is stored as the string form of the declaration's expression type, not as a
        // structured type.
        visibilitySymbol.setName(declaration.getName());
        visibilitySymbol.setType(declaration.getExpressionType().toString());

        // Documentation is the full text of the documentation comment element as it appears in
        // source; it is set only when non-empty, so otherwise the symbol keeps its existing value.
        final PsiElement documentationCommentElement = ApexDocumentationProvider.getDocumentationCommentElement(declaration);
        final String documentationCommentText = documentationCommentElement != null ? documentationCommentElement.getText() : null;

        if (StringUtil.isNotEmpty(documentationCommentText)) {
            visibilitySymbol.setDocumentation(documentationCommentText);
        }

        // Each annotation element type becomes an `Annotation` carrying only a name; no annotation
        // parameters are copied. Element types with no matching `ApexLanguageElement` are skipped.
        final Set<IElementType> annotationElementTypes = declaration.getAnnotationElementTypes();

        if (!ContainerUtil.isEmpty(annotationElementTypes)) {
            for (IElementType annotationElementType : annotationElementTypes) {
                final ApexLanguageElement annotationLanguageElement = ApexLanguageElement.getInstance(annotationElementType);

                if (annotationLanguageElement != null) {
                    final Annotation annotation = new Annotation();
                    annotation.setName(annotationLanguageElement.getPreferredApexForm());

                    visibilitySymbol.getAnnotations().add(annotation);
                }
            }
        }

        // Visibility is resolved separately by `getVisibility` and is not taken from the modifier
        // loop below.
        visibilitySymbol.setVisibility(getVisibility(declaration));

        final Set<IElementType> modifierElementTypes = declaration.getModifierElementTypes();

        // The `WITH` and `WITHOUT` keywords are not emitted on their own. The latest one is held
        // until the next recognised non-`WITH`/`WITHOUT` modifier. If that modifier is `SHARING`,
        // the two preferred forms are joined with a space into one modifier, such as "with
        // sharing". If it is any other modifier, the held keyword is discarded. Results therefore
        // depend on the set's iteration order: if `SHARING` is visited before `WITH`, `SHARING` is
        // added alone and `WITH` is dropped when the loop ends.
        if (!ContainerUtil.isEmpty(modifierElementTypes)) {
            ApexLanguageElement withWithoutModifierLanguageElement = null;

            for (IElementType modifierElementType : modifierElementTypes) {
                if (ApexTypes.WITH == modifierElementType || ApexTypes.WITHOUT == modifierElementType) {
                    withWithoutModifierLanguageElement = ApexLanguageElement.getInstance(modifierElementType);
                } else {
                    final ApexLanguageElement modifierLanguageElement = ApexLanguageElement.getInstance(modifierElementType);

                    if (modifierLanguageElement != null) {
                        String modifier = modifierLanguageElement.getPreferredApexForm();

                        if (withWithoutModifierLanguageElement != null) {
                            if (ApexTypes.SHARING == modifierElementType) {
                                final String withWithoutModifier = withWithoutModifierLanguageElement.getPreferredApexForm();

                                modifier = withWithoutModifier + " " + modifier;
                            }

                            withWithoutModifierLanguageElement = null;
                        }

                        visibilitySymbol.getModifiers().add(modifier);
                    }
                }
            }
        }
    }

    /**
     * Create, populate, and return a `SymbolTable` based on the given type declaration.
     *
     * @param typeDeclaration The type declaration to adapt.
     * @param namespace       The namespace of the class being adapted.
     * @return Newly created symbol table.
     */
    private static @NotNull SymbolTable adaptTypeDeclaration(@NotNull ApexTypeDeclaration typeDeclaration,
                                                             @Nullable String namespace) {
        final SymbolTable symbolTable = new SymbolTable();

        // The type itself goes through the same `adaptDeclaration` path as its members, so the
        // table declaration carries the type's documentation, annotations, visibility and
        // modifiers.
        VisibilitySymbol tableDeclaration = new VisibilitySymbol();
        adaptDeclaration(typeDeclaration, tableDeclaration);

        symbolTable.setTableDeclaration(tableDeclaration);
        // Namespace may be null. It is passed unchanged into every nested call for inner types, so
        // inner tables share the outer class's namespace.
        symbolTable.setNamespace(namespace);
        symbolTable.setName(typeDeclaration.getName());

        if (typeDeclaration instanceof ApexClassDeclaration) {
            final ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;

            symbolTable.setDeclarationType(DeclarationType.CLASS);

            // Each link of the extends chain may be null. The parent class is recorded only when
            // the declared type's source text is non-empty, and that text is stored as written,
            // not resolved.
            final ApexClassExtendsClause extendsClause = classDeclaration.getClassExtendsClause();
            final ApexBaseClass baseClass = extendsClause != null ? extendsClause.getBaseClass() : null;
            final ApexDeclaredType baseClassType = baseClass != null ? baseClass.getDeclaredType() : null;
            final String baseClassName = baseClassType != null ? baseClassType.getText() : null;

            if (StringUtil.isNotEmpty(baseClassName)) {
                symbolTable.setParentClass(baseClassName);
            }

            // A class with no implements clause yields an empty list, so the loop simply does
            // nothing; null or empty-text entries are skipped.
            final ApexImplementedInterfaces implementedInterfaces = classDeclaration.getImplementedInterfaces();
            final List<ApexDeclaredType> implementedInterfaceTypes = implementedInterfaces != null ?
                    implementedInterfaces.getDeclaredTypeList() :
                    Collections.emptyList();

            for (ApexDeclaredType implementedInterfaceType : implementedInterfaceTypes) {
                final String implementedInterfaceName = implementedInterfaceType != null ? implementedInterfaceType.getText() : null;

                if (StringUtil.isNotEmpty(implementedInterfaceName)) {
                    symbolTable.getInterfaces().add(implementedInterfaceName);
                }
            }
        } else if (typeDeclaration instanceof ApexInterfaceDeclaration) {
            final ApexInterfaceDeclaration interfaceDeclaration = (ApexInterfaceDeclaration) typeDeclaration;

            symbolTable.setDeclarationType(DeclarationType.INTERFACE);

            // For interfaces, extended interfaces go into the same interfaces list that classes
            // and enums use for implemented ones.
            final ApexImplementedInterfaces extendedInterfaces = interfaceDeclaration.getExtendedInterfaces();
            final List<ApexDeclaredType> extendedInterfaceTypes = extendedInterfaces != null ?
                    extendedInterfaces.getDeclaredTypeList() :
                    Collections.emptyList();

            for (ApexDeclaredType extendedInterfaceType : extendedInterfaceTypes) {
                final String extendedInterfaceName = extendedInterfaceType != null ? extendedInterfaceType.getText() : null;

                if (StringUtil.isNotEmpty(extendedInterfaceName)) {
                    symbolTable.getInterfaces().add(extendedInterfaceName);
                }
            }
        } else if (typeDeclaration instanceof ApexEnumDeclaration) {
            final ApexEnumDeclaration enumDeclaration = (ApexEnumDeclaration) typeDeclaration;

            symbolTable.setDeclarationType(DeclarationType.ENUM);

            // Enum interfaces sit one level deeper, under the implements clause, and each null
            // link yields an empty list.
            final ApexEnumImplementsClause implementsClause = enumDeclaration.getEnumImplementsClause();
            final ApexImplementedInterfaces implementedInterfaces = implementsClause != null ? implementsClause.getImplementedInterfaces() : null;
            final List<ApexDeclaredType> implementedInterfaceTypes = implementedInterfaces != null ?
                    implementedInterfaces.getDeclaredTypeList() :
                    Collections.emptyList();

            for (ApexDeclaredType implementedInterfaceType : implementedInterfaceTypes) {
                final String implementedInterfaceName = implementedInterfaceType != null ? implementedInterfaceType.getText() : null;

                if (StringUtil.isNotEmpty(implementedInterfaceName)) {
                    symbolTable.getInterfaces().add(implementedInterfaceName);
                }
            }
        }

        final List<ApexDeclaration> bodyDeclarations = typeDeclaration.getBodyDeclarations();

        if (!ContainerUtil.isEmpty(bodyDeclarations)) {
            // Sort the body declarations by their unique full name.
            bodyDeclarations.sort(Comparator.comparing(ApexDeclaration::getUniqueFullName));

            for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                // Unnamed members are skipped with a warning. Named but non-physical members are
                // skipped silently.
                if (StringUtil.isNotEmpty(bodyDeclaration.getName())) {
                    if (bodyDeclaration.isPhysical()) {
                        // Enum constants and variables are reported as properties alongside real
                        // properties; only `ApexPropertyDeclaration` members later get getter and
                        // setter visibility.
                        if (bodyDeclaration instanceof ApexPropertyDeclaration ||
                                bodyDeclaration instanceof ApexVariableDeclaration ||
                                bodyDeclaration instanceof ApexEnumConstant) {
                            symbolTable.getProperties().add(adaptFieldDeclaration(bodyDeclaration));
                        } else if (bodyDeclaration instanceof ApexConstructorDeclaration) {
                            symbolTable.getConstructors().add(adaptConstructorDeclaration((ApexConstructorDeclaration) bodyDeclaration));
                        } else if ((bodyDeclaration instanceof ApexMethodDeclaration) ||
                                (bodyDeclaration instanceof ApexInterfaceMethodDeclaration)) {
                            // Concrete methods and interface method declarations share one adapter
                            // through their common `ApexInvokableDeclaration` type.
                            symbolTable.getMethods().add(adaptMethodDeclaration((ApexInvokableDeclaration) bodyDeclaration));
                        } else if (bodyDeclaration instanceof ApexTypeDeclaration) {
                            // Inner types recurse into this method and become nested symbol
                            // tables. Member kinds not matched by any branch are ignored.
                            symbolTable.getInnerClasses().add(adaptTypeDeclaration((ApexTypeDeclaration) bodyDeclaration, namespace));
                        }
                    }
                } else {
                    LOG.warn("Found a body declaration for " + typeDeclaration.getFullName() +
                            " with no name. Skipping it.");
                }
            }
        }

        return symbolTable;
    }

    /**
     * Create and populate a `VisibilitySymbol` to represent a field or property declaration.
     *
     * @param fieldDeclaration Property or field declaration to adapt.
     * @return The visibility symbol.
     */
    private static @NotNull VisibilitySymbol adaptFieldDeclaration(@NotNull ApexDeclaration fieldDeclaration) {
        final VisibilitySymbol visibilitySymbol = new VisibilitySymbol();

        adaptDeclaration(fieldDeclaration, visibilitySymbol);

        // Getter and setter visibility are set only for properties with a body; if the body is
        // absent, both are left unset. Within a body, a missing accessor means PRIVATE, so `public
        // Integer x { get; }` gives a public getter, inherited from the property because the
        // accessor has no modifier, and a private setter.
        if (fieldDeclaration instanceof ApexPropertyDeclaration) {
            final ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration) fieldDeclaration;
            final ApexPropertyBody propertyBody = propertyDeclaration.getPropertyBody();

            if (propertyBody != null) {
                final ApexPropertyReadAccessor readAccessor = propertyBody.getPropertyReadAccessor();

                if (readAccessor != null) {
                    visibilitySymbol.setGetterVisibility(getVisibility(readAccessor));
                } else {
                    visibilitySymbol.setGetterVisibility(SymbolVisibility.PRIVATE);
                }

                final ApexPropertyWriteAccessor writeAccessor = propertyBody.getPropertyWriteAccessor();

                if (writeAccessor != null) {
                    visibilitySymbol.setSetterVisibility(getVisibility(writeAccessor));
                } else {
                    visibilitySymbol.setSetterVisibility(SymbolVisibility.PRIVATE);
                }
            }
        }

        return visibilitySymbol;
    }

    /**
     * Create and populate a `Constructor` object from a given constructor declaration.
     *
     * @param constructorDeclaration Constructor declaration whose details will be used to populate the new `Constructor` object.
     * @return Newly populated `Constructor` object.
     */
    private static @NotNull Constructor adaptConstructorDeclaration(@NotNull ApexConstructorDeclaration constructorDeclaration) {
        final Constructor constructor = new Constructor();

        adaptDeclaration(constructorDeclaration, constructor);

        // A constructor with no parameter list is treated as having no parameters. Each parameter
        // keeps source order, with its type as the string form of its expression type.
        final ApexFormalParameters formalParameters = constructorDeclaration.getFormalParameters();
        final List<ApexFormalParameter> formalParameterList = formalParameters != null ?
                formalParameters.getFormalParameterList() :
                Collections.emptyList();

        for (ApexFormalParameter formalParameter : formalParameterList) {
            final Parameter parameter = new Parameter();

            parameter.setType(formalParameter.getExpressionType().toString());
            parameter.setName(formalParameter.getName());

            constructor.getParameters().add(parameter);
        }

        return constructor;
    }

    /**
     * Create and populate a `Method` object from a given method declaration.
     *
     * @param methodDeclaration Method declaration whose details will be used to populate the new `Method` object.
     * @return Newly populated `Method` object.
     */
    private static @NotNull Method adaptMethodDeclaration(@NotNull ApexInvokableDeclaration methodDeclaration) {
        final Method method = new Method();

        adaptDeclaration(methodDeclaration, method);

        // Unlike the constructor path, parameters come directly from `getParameters`; a null or
        // empty list adds nothing.
        final List<ApexFormalParameter> formalParameters = methodDeclaration.getParameters();

        if (!ContainerUtil.isEmpty(formalParameters)) {
            for (ApexFormalParameter formalParameter : formalParameters) {
                final Parameter parameter = new Parameter();

                parameter.setType(formalParameter.getExpressionType().toString());
                parameter.setName(formalParameter.getName());

                method.getParameters().add(parameter);
            }
        }

        // The return type is the string form of the method's expression type, set after the
        // parameters.
        method.setReturnType(methodDeclaration.getExpressionType().toString());

        return method;
    }

    /**
     * Get the visibility of the provided declaration.
     *
     * @param declaration PSI element for which to retrieve a visibility symbol.
     * @return Visibility derived from the declaration's modifiers.
     */
    private static @NotNull SymbolVisibility getVisibility(@NotNull ApexDeclaration declaration) {
        // PRIVATE is the default when none of the recognised access modifiers is present, for
        // example a member declared as just `Integer x;`.
        SymbolVisibility visibility = SymbolVisibility.PRIVATE;

        // Interface methods and enum constants take the visibility of their containing type.
        if ((declaration instanceof ApexInterfaceMethodDeclaration) || (declaration instanceof ApexEnumConstant)) {
            final ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();

            // If no containing type is found, the member's own modifiers are checked instead.
            if (containingTypeDeclaration != null) {
                declaration = containingTypeDeclaration;
            }
        } else if (declaration instanceof ApexPropertyAccessor) {
            final ApexPropertyAccessor propertyAccessor = (ApexPropertyAccessor) declaration;

            // Accessors without an explicit access modifier use the property's visibility.
            if (!propertyAccessor.hasModifier(ApexTypes.PRIVATE) &&
                    !propertyAccessor.hasModifier(ApexTypes.PROTECTED) &&
                    !propertyAccessor.hasModifier(ApexTypes.PUBLIC) &&
                    !propertyAccessor.hasModifier(ApexTypes.GLOBAL)) {
                // Only an accessor with no explicit access keyword is redirected: `get;` inside a
                // `public` property yields PUBLIC, while `private set;` stays PRIVATE.
                declaration = propertyAccessor.getPropertyDeclaration();
            }
        }

        // The first matching keyword wins, checked from PRIVATE through GLOBAL. `WEBSERVICE` alone
        // counts as GLOBAL, so a `webservice static` method yields GLOBAL.
        if (declaration.hasModifier(ApexTypes.PRIVATE)) {
            visibility = SymbolVisibility.PRIVATE;
        } else if (declaration.hasModifier(ApexTypes.PROTECTED)) {
            visibility = SymbolVisibility.PROTECTED;
        } else if (declaration.hasModifier(ApexTypes.PUBLIC)) {
            visibility = SymbolVisibility.PUBLIC;
        } else if (declaration.hasModifier(ApexTypes.GLOBAL) || declaration.hasModifier(ApexTypes.WEBSERVICE)) {
            visibility = SymbolVisibility.GLOBAL;
        }

        return visibility;
    }
}
