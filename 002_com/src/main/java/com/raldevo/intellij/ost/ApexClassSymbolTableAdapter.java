/*
 * Builds a Tooling API SymbolTable for an ApexClass from its source body. The body is parsed into
 * PSI inside a read action, and the top-level type declaration is walked. adaptTypeDeclaration
 * fills the table-level data and sends each named member to the field, constructor, method or
 * nested-type adapter, recursing for inner types. Each of those adapters starts with
 * adaptDeclaration, which records the shared name, type, documentation, annotations, visibility
 * and modifiers. On success the class gets the table and loses its body; errors are logged rather
 * than thrown.
 */
package com.raldevo.intellij.ost;

import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexBaseClass;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassExtendsClause;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExtendedInterface;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyBody;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassSymbolTableAdapter {
    private static final Logger LOG = Logger.getInstance(ApexClassSymbolTableAdapter.class);

    private ApexClassSymbolTableAdapter() {
        // Intentionally blank - static util methods
    }

    /**
     * Mutates apexClass in place and leaves it untouched when the body is empty, the parse does
     * not yield an ApexClassFile, or the type declaration is missing or unnamed. Any exception is
     * caught and logged, so callers cannot tell failure from success by the return.
     */
    public static void adapt(@NotNull Project project, @NotNull ApexClass apexClass) {
        try {
            long start = System.currentTimeMillis();
            String body = apexClass.getBody();

            if (StringUtil.isNotEmpty(body)) {
                // Creating and reading PSI needs read access, so the parse and the whole symbol
                // walk run inside the read action.
                ApplicationManager.getApplication().runReadAction(() -> {
                    PsiFile file = ApexUtil.createApexFile(project, body);
                    if (file instanceof ApexClassFile) {
                        ApexClassFile clsFile = (ApexClassFile) file;
                        ApexTypeDeclaration typeDeclaration = clsFile.getTypeDeclaration();

                        if (typeDeclaration != null && StringUtil.isNotEmpty(typeDeclaration.getName())) {
                            SymbolTable symbolTable = adaptTypeDeclaration(typeDeclaration, apexClass.getNamespacePrefix());
                            if (symbolTable != null) {
                                apexClass.setSymbolTable(symbolTable);
                                // The body is cleared only after a table has been set, so a class
                                // keeps its source whenever adaptation produced nothing.
                                apexClass.setBody(null);
                            }
                        } else {
                            LOG.warn("No type declaration or type name found found for class body:\n" + body);
                        }
                    }
                });
            }

            // Timing is logged on every non-exceptional path, including an empty body or a skipped
            // declaration, so the message does not prove a table was attached.
            long duration = System.currentTimeMillis() - start;
            LOG.info("Adapted source into symbol table for " + apexClass.getFullName() + " in " + StringUtil.formatDuration(duration) + ".");
        } catch (Exception ex) {
            // With debug logging on, the full stack trace is logged; otherwise only the exception
            // message is.
            if (LOG.isDebugEnabled()) {
                LOG.error("Error adapting source into symbol table for class " + apexClass.getFullName() + ".", ex);
            } else {
                LOG.error("Error adapting source into symbol table for class " + apexClass.getFullName() + ": " + ex.getMessage());
            }
        }
    }

    /**
     * Fills the fields shared by every symbol kind, so each specific adapter must call this first
     * on its fresh symbol. Documentation is stored as the comment element's text, and only when
     * non-empty.
     */
    private static void adaptDeclaration(@NotNull ApexDeclaration declaration, @NotNull VisibilitySymbol visibilitySymbol) {
        visibilitySymbol.setName(declaration.getName());
        visibilitySymbol.setType(declaration.getRawType());

        PsiElement docElement = ApexDocumentationProvider.getDocumentationCommentElement(declaration);
        String docText = docElement != null ? docElement.getText() : null;
        if (StringUtil.isNotEmpty(docText)) {
            visibilitySymbol.setDocumentation(docText);
        }

        PsiElement annotationsElement = declaration.getAnnotationsElement();
        PsiElement[] annos = annotationsElement != null ? annotationsElement.getChildren() : null;
        if (!ArrayUtil.isEmpty(annos)) {
            // For each annotation, every descendant is collected and all but the leaf tokens are
            // dropped. The leaf texts are then joined, and any token known as an Apex language
            // element is replaced by its preferred spelling. This rebuilds the annotation text in
            // normalized form.
            for (PsiElement anno : annos) {
                List<PsiElement> kids = new LinkedList<>();
                ContainerUtil.addAllNotNull(kids, PsiTreeUtil.collectElements(anno, el -> true));
                // An element is removed when its AST node has children, which keeps only leaves;
                // elements with no AST node are kept as they are.
                kids.removeIf(el -> {
                    ASTNode elNode = el.getNode();
                    return elNode != null && !ArrayUtil.isEmpty(elNode.getChildren(null));
                });
                if (!kids.isEmpty()) {
                    String annoText = StringUtil.join(kids, el -> {
                        IElementType elType = IcPsiUtil.getElementType(el);
                        ApexLanguageElement elDef = elType != null ? ApexLanguageElement.getInstance(elType) : null;
                        return elDef != null ? elDef.getPreferredApexForm() : el.getText();
                    }, "");

                    String anoOrigText = anno.getText();
                    // The rebuilt text must equal the source ignoring case, so normalization may
                    // only change letter case. Any other difference drops the annotation with a
                    // warning rather than recording text that does not match the code.
                    if (StringUtil.equalsIgnoreCase(anoOrigText, annoText)) {
                        Annotation annotation = new Annotation();
                        annotation.setName(annoText);
                        visibilitySymbol.getAnnotations().add(annotation);
                    } else {
                        LOG.warn("Skipping annotation on " + declaration.getFullName() + " because it was different when formatted:\nOriginal:    " + anoOrigText + "\nReformatted: " + annoText);
                    }
                }
            }
        }

        visibilitySymbol.setVisibility(getVisibility(declaration));
        // Modifiers with no matching ApexLanguageElement are dropped without a warning; the rest
        // are added in the set's iteration order.
        Set<IElementType> modifiers = declaration.getModifierElementTypes();
        if (!ContainerUtil.isEmpty(modifiers)) {
            for (IElementType modifier : modifiers) {
                ApexLanguageElement apexElement = ApexLanguageElement.getInstance(modifier);
                if (apexElement != null) {
                    String apexElementText = apexElement.getPreferredApexForm();
                    visibilitySymbol.getModifiers().add(apexElementText);
                }
            }
        }
    }

    /**
     * Creates one table per type and recurses for nested types, giving inner classes their own
     * full tables with the same namespace prefix. The declaration kind picks CLASS, INTERFACE or
     * ENUM; any other kind leaves the declaration type unset.
     */
    @NotNull
    private static SymbolTable adaptTypeDeclaration(@NotNull ApexTypeDeclaration typeDeclaration, @Nullable String namespacePrefix) {
        SymbolTable classSymbolTable = new SymbolTable();
        VisibilitySymbol classVisibility = new VisibilitySymbol();
        adaptDeclaration(typeDeclaration, classVisibility);
        classSymbolTable.setTableDeclaration(classVisibility);
        classSymbolTable.setNamespace(namespacePrefix);
        classSymbolTable.setName(typeDeclaration.getName());

        if (typeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration clsDecl = (ApexClassDeclaration) typeDeclaration;
            classSymbolTable.setDeclarationType(DeclarationType.CLASS);
            ApexClassExtendsClause parentClsClause = clsDecl.getClassExtendsClause();
            ApexBaseClass parentClsRef = parentClsClause != null ? parentClsClause.getBaseClass() : null;
            ApexDeclaredType parentClsType = parentClsRef != null ? parentClsRef.getDeclaredType() : null;
            // The parent class name is the declared type's source text exactly as written, so
            // qualified or generic names are stored unchanged.
            String parentClsName = parentClsType != null ? parentClsType.getText() : null;
            if (StringUtil.isNotEmpty(parentClsName)) {
                classSymbolTable.setParentClass(parentClsName);
            }

            ApexImplementedInterfaces ifaceClause = clsDecl.getImplementedInterfaces();
            for (ApexDeclaredType ifaceType : ifaceClause != null ? ifaceClause.getDeclaredTypeList() : Collections.<ApexDeclaredType>emptyList()) {
                String ifaceName = ifaceType != null ? ifaceType.getText() : null;
                if (StringUtil.isNotEmpty(ifaceName)) {
                    classSymbolTable.getInterfaces().add(ifaceName);
                }
            }
        } else if (typeDeclaration instanceof ApexInterfaceDeclaration) {
            ApexInterfaceDeclaration clsDecl = (ApexInterfaceDeclaration) typeDeclaration;
            classSymbolTable.setDeclarationType(DeclarationType.INTERFACE);
            // An interface's extended interface goes into the interfaces list, not parentClass,
            // and only the single declared type from that clause is read.
            ApexExtendedInterface parentIfaceClause = clsDecl.getExtendedInterface();
            ApexDeclaredType parentIfaceType = parentIfaceClause != null ? parentIfaceClause.getDeclaredType() : null;
            String parentIfaceName = parentIfaceType != null ? parentIfaceType.getText() : null;
            if (StringUtil.isNotEmpty(parentIfaceName)) {
                classSymbolTable.getInterfaces().add(parentIfaceName);
            }
        } else if (typeDeclaration instanceof ApexEnumDeclaration) {
            classSymbolTable.setDeclarationType(DeclarationType.ENUM);
        }

        List<ApexDeclaration> bodyDeclarations = typeDeclaration.getPhysicalBodyDeclarations();
        if (!ContainerUtil.isEmpty(bodyDeclarations)) {
            // Sorting by unique full name makes member order in the table follow names rather than
            // source order. The sort is applied in place to the list returned by
            // getPhysicalBodyDeclarations.
            bodyDeclarations.sort(Comparator.comparing(ApexDeclaration::getUniqueFullName));
            for (ApexDeclaration bodyDecl : bodyDeclarations) {
                // Unnamed members are logged and skipped, and non-physical ones are skipped
                // silently. Members of any kind not tested below are also dropped without a
                // message.
                if (StringUtil.isNotEmpty(bodyDecl.getName())) {
                    if (bodyDecl.isPhysical()) {
                        // Properties, plain variables and enum constants all land in the
                        // properties list; only properties later get accessor visibilities.
                        if (bodyDecl instanceof ApexPropertyDeclaration || bodyDecl instanceof ApexVariableDeclaration || bodyDecl instanceof ApexEnumConstant) {
                            classSymbolTable.getProperties().add(adaptFieldDeclaration(bodyDecl));
                        } else if (bodyDecl instanceof ApexConstructorDeclaration) {
                            classSymbolTable.getConstructors().add(adaptConstructorDeclaration((ApexConstructorDeclaration) bodyDecl));
                        } else if (bodyDecl instanceof ApexMethodDeclaration || bodyDecl instanceof ApexInterfaceMethodDeclaration) {
                            // Concrete and interface methods share one adapter through the
                            // invokable declaration type.
                            classSymbolTable.getMethods().add(adaptMethodDeclaration((ApexInvokableDeclaration) bodyDecl));
                        } else if (bodyDecl instanceof ApexTypeDeclaration) {
                            classSymbolTable.getInnerClasses().add(adaptTypeDeclaration((ApexTypeDeclaration) bodyDecl, namespacePrefix));
                        }
                    }
                } else {
                    LOG.warn("Found a body declaration for " + typeDeclaration.getFullName() + " with no name. Skipping it.");
                }
            }
        }

        return classSymbolTable;
    }

    @NotNull
    private static VisibilitySymbol adaptFieldDeclaration(@NotNull ApexDeclaration fieldDeclaration) {
        VisibilitySymbol fieldVisibility = new VisibilitySymbol();
        adaptDeclaration(fieldDeclaration, fieldVisibility);

        if (fieldDeclaration instanceof ApexPropertyDeclaration) {
            ApexPropertyDeclaration propDecl = (ApexPropertyDeclaration) fieldDeclaration;
            ApexPropertyBody propBody = propDecl.getPropertyBody();
            if (propBody != null) {
                ApexPropertyReadAccessor getter = propBody.getPropertyReadAccessor();
                if (getter != null) {
                    fieldVisibility.setGetterVisibility(getVisibility(getter));
                } else {
                    fieldVisibility.setGetterVisibility(SymbolVisibility.PRIVATE);
                }

                ApexPropertyWriteAccessor setter = propBody.getPropertyWriteAccessor();
                if (setter != null) {
                    fieldVisibility.setSetterVisibility(getVisibility(setter));
                } else {
                    fieldVisibility.setSetterVisibility(SymbolVisibility.PRIVATE);
                }
            }
        }

        return fieldVisibility;
    }

    @NotNull
    private static Constructor adaptConstructorDeclaration(@NotNull ApexConstructorDeclaration constructorDeclaration) {
        Constructor constructorVisibility = new Constructor();
        adaptDeclaration(constructorDeclaration, constructorVisibility);

        // Each parameter is copied in declaration order with its raw type and name.
        List<ApexFormalParameter> parameters = constructorDeclaration.getParameters();
        for (ApexFormalParameter parameter : parameters) {
            Parameter parameterSymbol = new Parameter();
            parameterSymbol.setType(parameter.getRawType());
            parameterSymbol.setName(parameter.getName());
            constructorVisibility.getParameters().add(parameterSymbol);
        }

        return constructorVisibility;
    }

    @NotNull
    private static Method adaptMethodDeclaration(@NotNull ApexInvokableDeclaration methodDeclaration) {
        Method methodVisibility = new Method();
        adaptDeclaration(methodDeclaration, methodVisibility);

        List<ApexFormalParameter> parameters = methodDeclaration.getParameters();
        if (!ContainerUtil.isEmpty(parameters)) {
            for (ApexFormalParameter parameter : parameters) {
                Parameter parameterSymbol = new Parameter();
                parameterSymbol.setType(parameter.getRawType());
                parameterSymbol.setName(parameter.getName());
                methodVisibility.getParameters().add(parameterSymbol);
            }
        }

        // The declaration's raw type is used as the return type, matching how adaptDeclaration
        // already set the symbol's type.
        methodVisibility.setReturnType(methodDeclaration.getRawType());

        return methodVisibility;
    }

    @NotNull
    private static SymbolVisibility getVisibility(@NotNull ApexDeclaration declaration) {
        SymbolVisibility returnValue;

        SymbolVisibility visibility = SymbolVisibility.PRIVATE;
        if (declaration instanceof ApexInterfaceMethodDeclaration || declaration instanceof ApexEnumConstant) {
            // If the containing type cannot be found, the member's own modifiers are used instead.
            ApexDeclaration typeDeclaration = declaration.getContainingTypeDeclaration();
            if (typeDeclaration != null) {
                declaration = typeDeclaration;
            }
        } else if (declaration instanceof ApexPropertyAccessor) {
            ApexPropertyAccessor accessor = (ApexPropertyAccessor) declaration;
            if (!accessor.hasModifier(ApexTypes.PRIVATE) && !accessor.hasModifier(ApexTypes.PROTECTED) && !accessor.hasModifier(ApexTypes.PUBLIC) && !accessor.hasModifier(ApexTypes.GLOBAL)) {
                declaration = accessor.getPropertyDeclaration();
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

        returnValue = visibility;
        return returnValue;
    }
}
