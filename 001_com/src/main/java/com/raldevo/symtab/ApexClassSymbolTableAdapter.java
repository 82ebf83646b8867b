/*
 * Turns the source body of an Apex class into a tooling SymbolTable. When a table is built, it is
 * set on the class and the class body is cleared. adapt parses the body under a read action and
 * hands the top type to adaptTypeDeclaration. That method fills in the type kind, the parent class
 * and the interfaces, then turns each member into a property, constructor, method or inner table,
 * recursing for inner types. Each member symbol gets its name, type, doc comment, annotations,
 * modifiers and visibility from adaptDeclaration. getVisibility resolves inherited visibility for
 * interface methods, enum constants and property accessors. All failures in adapt are logged and
 * never rethrown.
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
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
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

public class ApexClassSymbolTableAdapter {
    private static final Logger LOG = Logger.getInstance(ApexClassSymbolTableAdapter.class);

    /**
     * Has only static members and is never instantiated.
     */
    private ApexClassSymbolTableAdapter() {
    }

    /**
     * Parses the given class body and, if a symbol table can be built from it, sets that symbol table on the class
     * and clears its body.
     */
    public static void adapt(@NotNull final Project project, @NotNull final ApexClass apexClass) {

        // The elapsed time is logged whenever no exception is thrown, even when the body was empty
        // or nothing was set.
        try {
            long startTime = System.currentTimeMillis();

            final String body = apexClass.getBody();

            if (StringUtil.isNotEmpty(body)) {
                // Building and reading PSI needs read access, so parsing and adaptation happen
                // inside a read action.
                ApplicationManager.getApplication().runReadAction(() -> {
                    PsiFile apexFile = ApexPsiUtil.createApexFile(project, body);

                    // Parsed files that are not class files are skipped without a warning.
                    if (apexFile instanceof ApexClassFile) {
                        ApexClassFile apexClassFile = (ApexClassFile) apexFile;

                        ApexTypeDeclaration typeDeclaration = apexClassFile.getTypeDeclaration();

                        if (typeDeclaration != null && StringUtil.isNotEmpty(typeDeclaration.getName())) {
                            SymbolTable symbolTable = adaptTypeDeclaration(typeDeclaration, apexClass.getNamespacePrefix());

                            if (symbolTable != null) {
                                apexClass.setSymbolTable(symbolTable);
                                // Clears the body after setting the table, so the class carries
                                // the symbol table in its place.
                                apexClass.setBody(null);
                            }
                        } else {
                            LOG.warn("No type declaration or type name found found for class body:\n" + body);
                        }
                    }
                });
            }

            long endTime = System.currentTimeMillis();

            long duration = endTime - startTime;

            LOG.info("Adapted source into symbol table for " + apexClass.getFullName() +
                     " in " + StringUtil.formatDuration(duration) + ".");
        } catch (Exception exception) {
            // The full stack trace is logged only at debug level; otherwise just the message is
            // logged.
            if (LOG.isDebugEnabled()) {
                LOG.error("Error adapting source into symbol table for class " +
                          apexClass.getFullName() + ".", exception);
            }
            else {
                LOG.error("Error adapting source into symbol table for class " +
                          apexClass.getFullName() + ": " + exception.getMessage());
            }
        }
    }

    private static void adaptDeclaration(@NotNull ApexDeclaration declaration, @NotNull VisibilitySymbol visibilitySymbol) {
        visibilitySymbol.setName(declaration.getName());
        // The type is the string form of the declaration's expression type. For a method, this is
        // the same string that adaptMethodDeclaration records as the return type.
        visibilitySymbol.setType(declaration.getExpressionType().toString());

        PsiElement documentationCommentElement = ApexDocumentationProvider.getDocumentationCommentElement(declaration);

        // The comment element's text is stored as it is; nothing is set when it is absent or
        // empty.
        String documentation =
            documentationCommentElement != null ? documentationCommentElement.getText() : null;

        if (StringUtil.isNotEmpty(documentation)) {
            visibilitySymbol.setDocumentation(documentation);
        }

        Set<IElementType> annotationTypes = declaration.getAnnotationElementTypes();

        if (!ContainerUtil.isEmpty(annotationTypes)) {
            // Only annotation types that map to an ApexLanguageElement are recorded, written in
            // that element's preferred Apex form.
            for (IElementType annotationType : annotationTypes) {
                ApexLanguageElement apexLanguageElement = ApexLanguageElement.getInstance(annotationType);

                if (apexLanguageElement != null) {
                    Annotation annotation = new Annotation();

                    annotation.setName(apexLanguageElement.getPreferredApexForm());

                    visibilitySymbol.getAnnotations().add(annotation);
                }
            }
        }

        visibilitySymbol.setVisibility(getVisibility(declaration));

        Set<IElementType> modifiers = declaration.getModifierElementTypes();

        if (!ContainerUtil.isEmpty(modifiers)) {
            ApexLanguageElement previousLanguageElement = null;

            // With/without/inherited are not added by themselves. Each is held until the next
            // modifier, and is joined to it only if that modifier is sharing. For example, "with"
            // followed by "sharing" gives one modifier, "with sharing". The pairing relies on the
            // set iterating the keyword directly before sharing.
            for (IElementType modifierElementType : modifiers) {
                if (ApexTypes.WITH == modifierElementType || ApexTypes.WITHOUT == modifierElementType ||
                    ApexTypes.INHERITED == modifierElementType) {
                    previousLanguageElement = ApexLanguageElement.getInstance(modifierElementType);
                } else {
                    ApexLanguageElement languageElement = ApexLanguageElement.getInstance(modifierElementType);

                    if (languageElement != null) {
                        String apexForm = languageElement.getPreferredApexForm();

                        if (previousLanguageElement != null) {
                            // A preceding with/without/inherited keyword is combined with sharing into one modifier
                            if (ApexTypes.SHARING == modifierElementType) {
                                String previousApexForm =
                                    previousLanguageElement.getPreferredApexForm();

                                apexForm = previousApexForm + " " + apexForm;
                            }

                            // If a different modifier follows the held keyword, the keyword is
                            // dropped and only that modifier is added. A held keyword left at the
                            // end of the set is also lost.
                            previousLanguageElement = null;
                        }

                        visibilitySymbol.getModifiers().add(apexForm);
                    }
                }
            }
        }
    }

    /**
     * Always returns a table; the caller's null check never fails. The namespace prefix is passed
     * unchanged to each inner type.
     */
    @NotNull
    private static SymbolTable adaptTypeDeclaration(@NotNull final ApexTypeDeclaration typeDeclaration,
                                                    @Nullable final String namespacePrefix) {
        final SymbolTable symbolTable = new SymbolTable();

        VisibilitySymbol tableVisibilitySymbol = new VisibilitySymbol();

        adaptDeclaration(typeDeclaration, tableVisibilitySymbol);

        symbolTable.setTableDeclaration(tableVisibilitySymbol);

        symbolTable.setNamespace(namespacePrefix);

        symbolTable.setName(typeDeclaration.getName());

        // Set the parent class and/or implemented interfaces
        if (typeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;

            symbolTable.setDeclarationType(DeclarationType.CLASS);

            ApexClassExtendsClause classExtendsClause = classDeclaration.getClassExtendsClause();

            ApexBaseClass parentClass = classExtendsClause != null ? classExtendsClause.getBaseClass() : null;

            ApexDeclaredType parentClassType = parentClass != null ? parentClass.getDeclaredType() : null;

            String parentClassName = parentClassType != null ? parentClassType.getText() : null;

            if (StringUtil.isNotEmpty(parentClassName)) {
                symbolTable.setParentClass(parentClassName);
            }

            ApexImplementedInterfaces implementedInterfaces = classDeclaration.getImplementedInterfaces();

            List<ApexDeclaredType> interfaceTypes =
                implementedInterfaces != null ? implementedInterfaces.getDeclaredTypeList() : Collections.emptyList();

            for (ApexDeclaredType interfaceType : interfaceTypes) {
                String interfaceName = interfaceType != null ? interfaceType.getText() : null;

                if (StringUtil.isNotEmpty(interfaceName)) {
                    symbolTable.getInterfaces().add(interfaceName);
                }
            }
        } else if (typeDeclaration instanceof ApexInterfaceDeclaration) {
            ApexInterfaceDeclaration interfaceDeclaration = (ApexInterfaceDeclaration) typeDeclaration;

            symbolTable.setDeclarationType(DeclarationType.INTERFACE);

            ApexImplementedInterfaces extendedInterfaces = interfaceDeclaration.getExtendedInterfaces();

            List<ApexDeclaredType> interfaceTypes =
                extendedInterfaces != null ? extendedInterfaces.getDeclaredTypeList() : Collections.emptyList();

            for (ApexDeclaredType interfaceType : interfaceTypes) {
                String interfaceName = interfaceType != null ? interfaceType.getText() : null;

                if (StringUtil.isNotEmpty(interfaceName)) {
                    symbolTable.getInterfaces().add(interfaceName);
                }
            }
        } else if (typeDeclaration instanceof ApexEnumDeclaration) {
            ApexEnumDeclaration enumDeclaration = (ApexEnumDeclaration) typeDeclaration;

            symbolTable.setDeclarationType(DeclarationType.ENUM);

            ApexEnumImplementsClause enumImplementsClause = enumDeclaration.getEnumImplementsClause();

            ApexImplementedInterfaces implementedInterfaces =
                enumImplementsClause != null ? enumImplementsClause.getImplementedInterfaces() : null;

            List<ApexDeclaredType> interfaceTypes =
                implementedInterfaces != null ? implementedInterfaces.getDeclaredTypeList() : Collections.emptyList();

            for (ApexDeclaredType interfaceType : interfaceTypes) {
                String interfaceName = interfaceType != null ? interfaceType.getText() : null;

                if (StringUtil.isNotEmpty(interfaceName)) {
                    symbolTable.getInterfaces().add(interfaceName);
                }
            }
        }

        // Adapt the fields, methods, constructors, and inner classes
        List<ApexDeclaration> bodyDeclarations = typeDeclaration.getBodyDeclarations();

        if (!ContainerUtil.isEmpty(bodyDeclarations)) {
            // Sorts in place by unique full name, so properties, constructors, methods and inner
            // classes come out in a stable order whatever their order in the source. The list
            // returned must therefore be modifiable.
            bodyDeclarations.sort(Comparator.comparing(ApexDeclaration::getUniqueFullName));

            for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                if (StringUtil.isNotEmpty(bodyDeclaration.getName())) {
                    // Non-physical declarations are skipped without a warning. Named declarations
                    // of any kind not listed below are ignored too.
                    if (bodyDeclaration.isPhysical()) {
                        if (bodyDeclaration instanceof ApexPropertyDeclaration ||
                            bodyDeclaration instanceof ApexVariableDeclaration ||
                            bodyDeclaration instanceof ApexEnumConstant) {
                            // Properties, variables and enum constants all become property
                            // symbols; only properties also get accessor visibility.
                            symbolTable.getProperties().add(adaptFieldDeclaration(bodyDeclaration));
                        } else if (bodyDeclaration instanceof ApexConstructorDeclaration) {
                            symbolTable.getConstructors()
                                       .add(adaptConstructorDeclaration((ApexConstructorDeclaration) bodyDeclaration));
                        } else if (bodyDeclaration instanceof ApexMethodDeclaration ||
                                   bodyDeclaration instanceof ApexInterfaceMethodDeclaration) {
                            // Interface methods go through the same path as class methods, via
                            // their common invokable type.
                            symbolTable.getMethods()
                                       .add(adaptMethodDeclaration((ApexInvokableDeclaration) bodyDeclaration));
                        } else if (bodyDeclaration instanceof ApexTypeDeclaration) {
                            // Recursion builds a full nested table for each inner class, interface
                            // or enum.
                            symbolTable.getInnerClasses()
                                       .add(adaptTypeDeclaration((ApexTypeDeclaration) bodyDeclaration, namespacePrefix));
                        }
                    }
                } else {
                    LOG.warn("Found a body declaration for " + typeDeclaration.getFullName() + " with no name. " +
                             "Skipping it.");
                }
            }
        }

        return symbolTable;
    }

    @NotNull
    private static VisibilitySymbol adaptFieldDeclaration(@NotNull final ApexDeclaration fieldDeclaration) {
        final VisibilitySymbol visibilitySymbol = new VisibilitySymbol();

        adaptDeclaration(fieldDeclaration, visibilitySymbol);

        // Variables, enum constants and properties with no body leave getter and setter visibility
        // unset.
        if (fieldDeclaration instanceof ApexPropertyDeclaration) {
            ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration) fieldDeclaration;

            ApexPropertyBody propertyBody = propertyDeclaration.getPropertyBody();

            if (propertyBody != null) {
                ApexPropertyReadAccessor propertyReadAccessor = propertyBody.getPropertyReadAccessor();

                if (propertyReadAccessor != null) {
                    // An accessor with no access modifier of its own takes the property's
                    // visibility in getVisibility. A missing accessor counts as private. For
                    // "public Integer x { get; private set; }", the getter is PUBLIC and the
                    // setter is PRIVATE.
                    visibilitySymbol.setGetterVisibility(getVisibility(propertyReadAccessor));
                } else {
                    visibilitySymbol.setGetterVisibility(SymbolVisibility.PRIVATE);
                }

                ApexPropertyWriteAccessor propertyWriteAccessor = propertyBody.getPropertyWriteAccessor();

                if (propertyWriteAccessor != null) {
                    visibilitySymbol.setSetterVisibility(getVisibility(propertyWriteAccessor));
                } else {
                    visibilitySymbol.setSetterVisibility(SymbolVisibility.PRIVATE);
                }
            }
        }

        return visibilitySymbol;
    }

    @NotNull
    private static Constructor adaptConstructorDeclaration(@NotNull final ApexConstructorDeclaration constructorDeclaration) {
        final Constructor constructor = new Constructor();

        adaptDeclaration(constructorDeclaration, constructor);

        ApexFormalParameters formalParameters = constructorDeclaration.getFormalParameters();

        List<ApexFormalParameter> parameters =
            formalParameters != null ? formalParameters.getFormalParameterList() : Collections.emptyList();

        // Parameters are added in declaration order. A constructor with no parameter list gives an
        // empty list.
        for (ApexFormalParameter parameter : parameters) {
            Parameter soapParameter = new Parameter();

            soapParameter.setType(parameter.getExpressionType().toString());

            soapParameter.setName(parameter.getName());

            constructor.getParameters().add(soapParameter);
        }

        return constructor;
    }

    @NotNull
    private static Method adaptMethodDeclaration(@NotNull final ApexInvokableDeclaration methodDeclaration) {
        final Method method = new Method();

        adaptDeclaration(methodDeclaration, method);

        List<ApexFormalParameter> parameters = methodDeclaration.getParameters();

        if (!ContainerUtil.isEmpty(parameters)) {
            for (ApexFormalParameter parameter : parameters) {
                Parameter soapParameter = new Parameter();

                soapParameter.setType(parameter.getExpressionType().toString());

                soapParameter.setName(parameter.getName());

                method.getParameters().add(soapParameter);
            }
        }

        // The method's expression type is recorded as its return type.
        method.setReturnType(methodDeclaration.getExpressionType().toString());

        return method;
    }

    @NotNull
    private static SymbolVisibility getVisibility(@NotNull ApexDeclaration declaration) {
        // PRIVATE is the default when no access modifier is found. The checks below run in order:
        // private, then protected, then public, then global.
        SymbolVisibility visibility = SymbolVisibility.PRIVATE;

        // Interface methods and enum constants take the access modifier of their containing type
        // when there is one.
        if (declaration instanceof ApexInterfaceMethodDeclaration || declaration instanceof ApexEnumConstant) {
            ApexDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();

            if (containingTypeDeclaration != null) {
                declaration = containingTypeDeclaration;
            }
        } else if (declaration instanceof ApexPropertyAccessor) {
            ApexPropertyAccessor propertyAccessor = (ApexPropertyAccessor) declaration;

            // An accessor with no private, protected, public or global modifier of its own takes
            // the visibility of the property that encloses it.
            if (!propertyAccessor.hasModifier(ApexTypes.PRIVATE) &&
                !propertyAccessor.hasModifier(ApexTypes.PROTECTED) &&
                !propertyAccessor.hasModifier(ApexTypes.PUBLIC) &&
                !propertyAccessor.hasModifier(ApexTypes.GLOBAL)) {
                declaration =
                    ApexPsiUtil.getParentOfType(propertyAccessor, ApexPropertyDeclaration.class);
            }
        }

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
