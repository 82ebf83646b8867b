/*
 * Produces the IDE's quick-documentation HTML for Apex declarations and ApexDoc comment stubs.
 * Caret, lookup and link requests are first mapped to a declaration's name identifier. generateDoc
 * then dispatches on the declaration kind to overloads that share getModifiersText, createPsiLink
 * and getCommentText to build a <pre> signature with hyperlinked types, followed by the rendered
 * ApexDoc comment. Links are written as psi_element hrefs, and getDocumentationElementForLink
 * resolves them back to declarations. Offline HTML documentation is narrowed to the member's own
 * div sections. Stub generation emits param and return lines, then schedules a later pass that
 * rewrites the comment's indentation in the open document.
 */
package com.raldevo.intellij.editor;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.apexdoc.ApexDocTag;
import com.raldevo.intellij.apexdoc.ApexDocUtil;
import com.raldevo.intellij.apexdoc.ParsedApexDoc;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.intellij.lang.documentation.CodeDocumentationProvider;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each public entry point returns null, an empty list or the superclass result while
 * LicenseValidator reports the product disabled, so the rest of the class only runs for an enabled
 * product.
 */
public class ApexDocumentationProvider extends AbstractDocumentationProvider implements CodeDocumentationProvider {

    /**
     * Tag and attribute names matched case-insensitively in transformOfflineDocumentation when
     * picking the member's sections out of offline HTML.
     */
    private static final String DIV_TAG_NAME = "div";
    private static final String ID_ATTRIBUTE_NAME = "id";
    private static final String FIELD_NAME_DATA_TITLE = "Field Name";
    private static final String FIELD_DATA_TITLE = "Field";
    /**
     * Data titles handed to extractSubset when the documented element belongs to an SObject type,
     * so only the field-related parts of the offline page remain.
     */
    private static final Set<String> FIELD_DATA_TITLES = new HashSet<String>(Arrays.asList(FIELD_NAME_DATA_TITLE, FIELD_DATA_TITLE));

    /**
     * Chooses the element whose documentation is shown for the caret position, normally a name
     * identifier that generateDoc later maps back to its declaration.
     */
    @Nullable
    public PsiElement getCustomDocumentationElement(final @NotNull Editor editor, final @NotNull PsiFile file, final @Nullable PsiElement contextElement) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        PsiElement specifiedContextElement = contextElement;
        IElementType contextElementType = ApexPsiUtil.getElementType(contextElement);
        // On the System or runAs keyword of a System.runAs statement, the statement's references
        // are used instead, so the popup describes the resolved target rather than the keyword
        // token.
        if (contextElementType == ApexTypes.SYSTEM || contextElementType == ApexTypes.RUNAS) {
            ApexSystemRunAsStatement systemRunAsStatement = ApexPsiUtil.getParentOfType(contextElement, ApexSystemRunAsStatement.class);
            if (systemRunAsStatement != null) {
                PsiReference[] references = systemRunAsStatement.getReferences();
                // Exactly two references are expected, the first for System and the second for
                // runAs; any other count leaves the context element unchanged.
                if (references != null && references.length == 2) {
                    PsiReference reference = contextElementType == ApexTypes.SYSTEM ? references[0] : references[1];
                    PsiElement systemRunAsElement = reference.resolve();
                    if (systemRunAsElement instanceof ApexDeclaration) {
                        ApexDeclaration systemRunAsDeclaration = (ApexDeclaration)systemRunAsElement;
                        specifiedContextElement = systemRunAsDeclaration.getNameIdentifier();
                    }
                }
            }
        }
        // Inside a documentation comment, a reference under the caret wins, such as a type named
        // in the comment text, and it takes the first of its resolved declarations.
        if (ApexCommenter.isDocumentationComment(specifiedContextElement)) {
            ApexDeclaration declaration = null;
            PsiReference reference = file.findReferenceAt(editor.getCaretModel().getOffset());
            if (reference instanceof ApexDeclarationReference) {
                ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
                Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
                if (!ContainerUtil.isEmpty(declarations)) {
                    declaration = ContainerUtil.getFirstItem(declarations);
                    return declaration.getNameIdentifier();
                }
            }
            // Without such a reference, the comment documents the next declaration among its
            // siblings; null is returned when none follows.
            declaration = PsiTreeUtil.getNextSiblingOfType(specifiedContextElement, ApexDeclaration.class);
            return declaration != null ? declaration.getNameIdentifier() : null;
        }
        // Outside doc comments, the caret token is mapped to an enclosing ApexNameIdentifier, or
        // null when it is not part of one.
        return ApexPsiUtil.getParentOfType(specifiedContextElement, ApexNameIdentifier.class, false);
    }

    @Override
    public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
        // Completion lookup objects that are declarations are documented through their name
        // identifier, matching what getCustomDocumentationElement returns; other lookup objects
        // get no element.
        return LicenseValidator.isProductEnabled() && object instanceof ApexDeclaration ? ((ApexDeclaration) object).getNameIdentifier() : null;
    }

    @Override
    public String generateDoc(final PsiElement element, final @Nullable PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            return super.generateDoc(element, originalElement);
        }
        ApexDeclaration declaration = null;
        if (element instanceof ApexDeclaration) {
            declaration = (ApexDeclaration)element;
        } else if (element instanceof ApexNameIdentifier) {
            ApexNameIdentifier nameIdentifier = (ApexNameIdentifier)element;
            declaration = nameIdentifier.getDeclaration();
        }
        if (declaration != null) {
            if (declaration instanceof ApexClassDeclaration) {
                ApexClassDeclaration classDeclaration = (ApexClassDeclaration)declaration;
                String baseClassFullName = classDeclaration.getBaseClassFullName();
                // A class has at most one extends entry: its base class, when that full name is
                // non-empty.
                List<String> extendsFullNames = StringUtil.isNotEmpty(baseClassFullName) ? Collections.singletonList(baseClassFullName) : Collections.<String>emptyList();
                return generateDoc(classDeclaration, ApexTypes.APEX_CLASS, extendsFullNames, classDeclaration.getImplementedInterfaceFullNames());
            } else if (declaration instanceof ApexInterfaceDeclaration) {
                ApexInterfaceDeclaration interfaceDeclaration = (ApexInterfaceDeclaration)declaration;
                return generateDoc(interfaceDeclaration, ApexTypes.INTERFACE, interfaceDeclaration.getExtendedInterfaceFullNames(), Collections.<String>emptyList());
            } else if (declaration instanceof ApexEnumDeclaration) {
                ApexEnumDeclaration enumDeclaration = (ApexEnumDeclaration)declaration;
                return generateDoc(enumDeclaration, ApexTypes.ENUM, Collections.<String>emptyList(), enumDeclaration.getImplementedInterfaceFullNames());
            } else if (declaration instanceof ApexInvokableDeclaration) {
                ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)declaration;
                return generateDoc(invokableDeclaration);
            } else if (declaration instanceof ApexPropertyDeclaration) {
                ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration)declaration;
                return generateDoc(propertyDeclaration);
            } else if (declaration instanceof ApexVariableDeclaration) {
                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration)declaration;
                return generateDoc(variableDeclaration);
            } else if (declaration instanceof ApexFormalParameter) {
                ApexFormalParameter formalParameter = (ApexFormalParameter)declaration;
                return generateDoc(formalParameter);
            } else if (declaration instanceof ApexEnumConstant) {
                ApexEnumConstant enumConstant = (ApexEnumConstant)declaration;
                return generateDoc(enumConstant);
            }
            return generateDoc(declaration);
        }
        // Elements that are neither declarations nor name identifiers get the superclass
        // documentation.
        return super.generateDoc(element, originalElement);
    }

    /**
     * Maps each modifier element type to its preferred Apex spelling, drops types without one, and
     * joins the rest with single spaces. The order follows the set's iteration order, and the
     * result is an empty string when there are no modifiers.
     */
    private static String getModifiersText(final ApexDeclaration declaration) {
        List<String> modifierTexts = new LinkedList<String>();
        Set<IElementType> modifierElementTypes = declaration.getModifierElementTypes();
        for (IElementType modifierElementType : modifierElementTypes) {
            ContainerUtil.addIfNotNull(modifierTexts, ApexLanguageElement.getPreferredApexForm(modifierElementType));
        }
        return StringUtil.join(modifierTexts, " ");
    }

    /**
     * Passes true as originalDeclaration, so a comment found on the declaration itself carries no
     * "copied from" banner. The result is empty when no comment exists, which is why callers can
     * append it unconditionally.
     */
    private static String getCommentText(final ApexDeclaration declaration) {
        String commentText = "";
        String documentationCommentText = getDocumentationCommentText(declaration, true);
        if (StringUtil.isNotEmpty(documentationCommentText)) {
            commentText += "<br/>";
            commentText += "<p>" + documentationCommentText + "</p>";
        }
        return commentText;
    }

    @Nullable
    public static PsiElement getDocumentationCommentElement(final @Nullable ApexDeclaration declaration) {
        if (declaration != null) {
            ApexDeclaration rootDeclaration = declaration;
            // Variables of a field or local declaration take their comment from the whole
            // declaration statement, because the comment precedes the statement rather than the
            // single variable.
            if (declaration instanceof ApexVariableDeclaration) {
                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration)declaration;
                if (variableDeclaration.isFieldDeclaration()) {
                    rootDeclaration = variableDeclaration.getFieldDeclaration();
                } else if (variableDeclaration.isLocalVariableDeclaration()) {
                    rootDeclaration = variableDeclaration.getLocalVariableDeclaration();
                }
            }
            Project project = rootDeclaration.getProject();
            PsiFile containingFile = ApexPsiUtil.getContainingFile(rootDeclaration);
            Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
            int currentLineNumber = document.getLineNumber(ApexPsiUtil.getStartOffset(rootDeclaration));
            PsiElement previousElement = rootDeclaration.getPrevSibling();
            while (previousElement instanceof PsiWhiteSpace || previousElement instanceof PsiComment) {
                if (previousElement instanceof PsiComment) {
                    int previousElementLineNumber = document.getLineNumber(previousElement.getTextRange().getEndOffset());
                    if (previousElementLineNumber != currentLineNumber && previousElementLineNumber != currentLineNumber - 1) {
                        return null; // comment ends neither on the same line nor on the line directly above
                    }
                    PsiComment previousComment = (PsiComment)previousElement;
                    if (ApexCommenter.isDocumentationComment(previousComment)) {
                        return previousComment;
                    }
                    currentLineNumber = previousElementLineNumber;
                }
                previousElement = previousElement.getPrevSibling();
            }
        }
        return null;
    }

    /**
     * Renders the declaration's own comment as HTML. Without one, it recurses into the single base
     * declaration, if there is exactly one, and repeats up the chain until a comment is found or
     * the chain ends with an empty string.
     */
    private static String getDocumentationCommentText(final ApexDeclaration declaration, boolean originalDeclaration) {
        PsiElement commentElement = getDocumentationCommentElement(declaration);
        if (commentElement != null) {
            String rawCommentText = commentElement.getText();
            String commentText = getCommentText(rawCommentText);
            // For inherited text, prefixes a bold line naming the kind of the base's containing
            // type in lower case plus a full-name link to it, so the reader sees where the
            // description came from.
            if (!originalDeclaration) {
                ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(declaration, false);
                if (typeDeclaration != null) {
                    commentText = "<b>"
                            + "Description copied from "
                            + typeDeclaration.getIdentifierType().getPreferredForm().toLowerCase()
                            + " "
                            + createPsiLink(typeDeclaration, typeDeclaration.getFullName(), true)
                            + "</b><br/>"
                            + commentText;
                }
            }
            return commentText;
        }
        List<? extends ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations();
        if (!ContainerUtil.isEmpty(baseDeclarations) && baseDeclarations.size() == 1) {
            ApexDeclaration baseDeclaration = ContainerUtil.getFirstItem(baseDeclarations);
            return getDocumentationCommentText(baseDeclaration, false);
        }
        return "";
    }

    @NotNull
    private static String getCommentText(final String comment) {
        if (StringUtil.isEmpty(comment)) {
            return "";
        }
        ParsedApexDoc parsedApexDoc = ApexDocUtil.parseApexDoc(comment);
        String html = parsedApexDoc.toHtml();
        return html;
    }

    /**
     * Formats a type as HTML, turning every type full name it contains into a psi_element link
     * through the callback; the final true argument is passed to ApexExpressionType.toString as
     * given. Void is returned as plain text with no link.
     */
    private static String createPsiLink(final PsiElement referenceElement, final ApexExpressionType expressionType, final boolean useFullName) {
        // special case for "void"
        if (ApexDataType.VOID == expressionType.getDataType()) {
            return ApexDataType.VOID.getPreferredForm();
        }
        final Project project = expressionType.getProject();
        return expressionType.toString(new Function<String, String>() {
            @Override
            public String fun(String typeFullName) {
                boolean includeNamespace = true;
                // Unless useFullName forces it, the namespace is kept only for a type with a
                // non-empty namespace that is not the implicit system namespace and differs,
                // ignoring case, from the referencing element's namespace. Example: a type in
                // namespace ns1 shows its simple name when referenced from ns1 code and its full
                // name from ns2 code.
                if (!useFullName) {
                    String currentElementNamespace = ApexLanguage.getNamespace(referenceElement);
                    String expressionTypeNamespace = ApexLanguage.getNamespace(project, typeFullName);
                    boolean isNamespacedDeclaration = StringUtil.isNotEmpty(expressionTypeNamespace);
                    boolean isImplicitSystemNamespace = ApexSystemNamespace.isImplicitSystemNamespace(expressionTypeNamespace);
                    boolean isCurrentElementNamespace = StringUtil.equalsIgnoreCase(currentElementNamespace, expressionTypeNamespace);
                    includeNamespace = isNamespacedDeclaration && !isImplicitSystemNamespace && !isCurrentElementNamespace;
                }
                String typeName = includeNamespace ? typeFullName : ApexLanguage.toSimpleName(project, typeFullName);
                // Href and text carry the same name, and that name is what
                // getDocumentationElementForLink receives when the link is clicked: dotted names
                // go to the stub index, plain ones to the visible-declaration search.
                return "<a href=\"psi_element://" + typeName + "\">" + typeName + "</a>";
            }
        }, true);
    }

    private static String createPsiLink(final PsiElement referenceElement, final String declarationFullName, final boolean useFullName) {
        // Wraps a full name in an ApexExpressionType bound to the reference element so the same
        // link and namespace rules apply to declaration names.
        return createPsiLink(referenceElement, new ApexExpressionType(referenceElement, declarationFullName), useFullName);
    }

    /**
     * Builds type documentation: an optional bold namespace line, then a <pre> block with
     * modifiers, the keyword for declarationType and the bold name, then extends and implements
     * lines with namespace-trimmed links, then the comment.
     */
    private String generateDoc(final ApexTypeDeclaration typeDeclaration, final IElementType declarationType, final List<String> extendsFullNames, final List<String> implementsFullNames) {
        String typeDeclarationDoc = "";
        String namespace = typeDeclaration.getNamespace();
        if (StringUtil.isNotEmpty(namespace)) {
            typeDeclarationDoc += "<b>" + namespace + "</b>" + "<br/>";
        }
        typeDeclarationDoc += "<pre>";
        String modifiersText = getModifiersText(typeDeclaration);
        if (StringUtil.isNotEmpty(modifiersText)) {
            typeDeclarationDoc += modifiersText + " ";
        }
        typeDeclarationDoc += ApexLanguageElement.getPreferredApexForm(declarationType) + " " + "<b>" + typeDeclaration.getName() + "</b>" + "<br/>";
        // Each list line is written only when its list is non-empty, and entries are separated by
        // commas.
        if (!ContainerUtil.isEmpty(extendsFullNames)) {
            typeDeclarationDoc += "extends "
                    + StringUtil.join(extendsFullNames, new Function<String, String>() {
                        @Override
                        public String fun(String extendsFullName) {
                            return createPsiLink(typeDeclaration, extendsFullName, false);
                        }
                    }, ", ")
                    + "<br/>";
        }
        if (!ContainerUtil.isEmpty(implementsFullNames)) {
            typeDeclarationDoc += "implements "
                    + StringUtil.join(implementsFullNames, new Function<String, String>() {
                        @Override
                        public String fun(String implementsFullName) {
                            return createPsiLink(typeDeclaration, implementsFullName, false);
                        }
                    }, ", ")
                    + "<br/>";
        }
        typeDeclarationDoc += "</pre>";
        typeDeclarationDoc += getCommentText(typeDeclaration);
        return typeDeclarationDoc;
    }

    /**
     * Builds a method or constructor signature such as "public static Integer add(Integer a,
     * Integer b)". It is preceded by a bold full-name link to the containing type when there is
     * one and followed by the comment. A method without parameters gets empty parentheses.
     */
    private String generateDoc(final ApexInvokableDeclaration invokableDeclaration) {
        String invokableDeclarationDoc = "<pre>";

        ApexTypeDeclaration typeDeclaration = invokableDeclaration.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            String typeFullName = typeDeclaration.getFullName();
            invokableDeclarationDoc += "<b>" + createPsiLink(invokableDeclaration, typeFullName, true) + "</b><br/>";
        }
        // modifiers
        String modifiersText = getModifiersText(invokableDeclaration);
        if (StringUtil.isNotEmpty(modifiersText)) {
            invokableDeclarationDoc += modifiersText + " ";
        }
        // expression type
        ApexExpressionType returnExpressionType = invokableDeclaration.getExpressionType();
        // Types are linked relative to the invokable itself, so namespace trimming compares
        // against the method's namespace.
        invokableDeclarationDoc += createPsiLink(invokableDeclaration, returnExpressionType, false) + " ";
        // name
        invokableDeclarationDoc += "<b>" + invokableDeclaration.getName() + "</b>";
        // parameters
        invokableDeclarationDoc += "(";
        List<ApexFormalParameter> formalParameters = invokableDeclaration.getParameters();
        if (!ContainerUtil.isEmpty(formalParameters)) {
            List<String> formalParameterTexts = new LinkedList<String>();
            for (ApexFormalParameter formalParameter : formalParameters) {
                String formalParameterText = "";
                // modifiers
                String formalParameterModifiersText = getModifiersText(formalParameter);
                if (StringUtil.isNotEmpty(formalParameterModifiersText)) {
                    formalParameterText += formalParameterModifiersText + " ";
                }
                // expression type
                ApexExpressionType formalParameterExpressionType = formalParameter.getExpressionType();
                // Parameter types also use the invokable as reference element, giving them the
                // same namespace decision as the return type.
                formalParameterText += createPsiLink(invokableDeclaration, formalParameterExpressionType, false) + " ";
                // variable name
                String formalParameterName = formalParameter.getName();
                formalParameterText += formalParameterName;
                formalParameterTexts.add(formalParameterText);
            }
            invokableDeclarationDoc += StringUtil.join(formalParameterTexts, ", ");
        }
        invokableDeclarationDoc += ")";
        invokableDeclarationDoc += "</pre>";
        invokableDeclarationDoc += getCommentText(invokableDeclaration);
        return invokableDeclarationDoc;
    }

    /**
     * Builds a property line in the form "Integer count { get; private set; }". Each accessor's
     * visibility is written only when it reports one, and an accessor that is absent is left out.
     */
    private String generateDoc(final ApexPropertyDeclaration propertyDeclaration) {
        String propertyDeclarationDoc = "<pre>";

        ApexTypeDeclaration typeDeclaration = propertyDeclaration.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            String typeFullName = typeDeclaration.getFullName();
            propertyDeclarationDoc += "<b>" + createPsiLink(propertyDeclaration, typeFullName, true) + "</b><br/>";
        }
        // modifiers
        String modifiersText = getModifiersText(propertyDeclaration);
        if (StringUtil.isNotEmpty(modifiersText)) {
            propertyDeclarationDoc += modifiersText + " ";
        }
        // expression type
        ApexExpressionType returnExpressionType = propertyDeclaration.getExpressionType();
        propertyDeclarationDoc += createPsiLink(propertyDeclaration, returnExpressionType, false) + " ";
        // name
        propertyDeclarationDoc += "<b>" + propertyDeclaration.getName() + "</b>" + " ";
        propertyDeclarationDoc += "{" + " ";
        // A missing property body yields no accessors, so the braces render as "{ }".
        ApexPropertyBody propertyBody = propertyDeclaration.getPropertyBody();
        ApexPropertyReadAccessor propertyReadAccessor = propertyBody != null ? propertyBody.getPropertyReadAccessor() : null;
        if (propertyReadAccessor != null) {
            ApexDeclaration.Visibility readVisibility = propertyReadAccessor.getVisibility();
            if (readVisibility != null) {
                propertyDeclarationDoc += readVisibility.getPreferredForm() + " ";
            }
            propertyDeclarationDoc += "get" + ";" + " ";
        }
        ApexPropertyWriteAccessor propertyWriteAccessor = propertyBody != null ? propertyBody.getPropertyWriteAccessor() : null;
        if (propertyWriteAccessor != null) {
            ApexDeclaration.Visibility writeVisibility = propertyWriteAccessor.getVisibility();
            if (writeVisibility != null) {
                propertyDeclarationDoc += writeVisibility.getPreferredForm() + " ";
            }
            propertyDeclarationDoc += "set" + ";" + " ";
        }
        propertyDeclarationDoc += "}";
        propertyDeclarationDoc += "</pre>";
        propertyDeclarationDoc += getCommentText(propertyDeclaration);
        return propertyDeclarationDoc;
    }

    /**
     * Builds a field or local variable line with its initializer. Expression initializers take
     * precedence over array initializers; with neither present, no " = ..." part is added.
     */
    private String generateDoc(final ApexVariableDeclaration variableDeclaration) {
        String variableDeclarationDoc = "<pre>";

        ApexTypeDeclaration typeDeclaration = variableDeclaration.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            String typeFullName = typeDeclaration.getFullName();
            variableDeclarationDoc += "<b>" + createPsiLink(variableDeclaration, typeFullName, true) + "</b><br/>";
        }
        // modifiers
        String modifiersText = getModifiersText(variableDeclaration);
        if (StringUtil.isNotEmpty(modifiersText)) {
            variableDeclarationDoc += modifiersText + " ";
        }
        // expression type
        ApexExpressionType returnExpressionType = variableDeclaration.getExpressionType();
        variableDeclarationDoc += createPsiLink(variableDeclaration, returnExpressionType, false) + " ";
        // name
        variableDeclarationDoc += "<b>" + variableDeclaration.getName() + "</b>";
        // expression
        String initializerText = "";
        ApexExpression expressionInitializer = variableDeclaration.getExpression();
        if (expressionInitializer != null) {
            initializerText = expressionInitializer.getText();
        } else {
            ApexArrayInitializer arrayInitializer = variableDeclaration.getArrayInitializer();
            if (arrayInitializer != null) {
                initializerText = arrayInitializer.getText();
            }
        }
        if (StringUtil.isNotEmpty(initializerText)) {
            int numLines = StringUtil.countNewLines(initializerText);
            // Only initializers with two or more line breaks are cut to their first line plus
            // "...". Example: "new List<Integer>{\n1,\n2}" shows as "new List<Integer>{...", while
            // a two-line initializer is shown whole.
            if (numLines > 1) {
                String[] expressionInitializerLines = StringUtil.splitByLines(initializerText);
                initializerText = expressionInitializerLines[0] + "...";
            }
            variableDeclarationDoc += " = " + initializerText;
        }
        variableDeclarationDoc += "</pre>";

        // The comment is read from the nearest enclosing declaration and only when that is a field
        // or local variable declaration; otherwise the variable's documentation has no comment
        // text.
        ApexDeclaration parentDeclaration = ApexPsiUtil.getParentOfType(variableDeclaration, ApexDeclaration.class);
        if (parentDeclaration instanceof ApexFieldDeclaration || parentDeclaration instanceof ApexLocalVariableDeclaration) {
            variableDeclarationDoc += getCommentText(parentDeclaration);
        }

        return variableDeclarationDoc;
    }

    /**
     * Parameters have no containing-type line, only modifiers, a linked type and the bold name,
     * then any comment.
     */
    private String generateDoc(final ApexFormalParameter formalParameter) {
        String formalParameterDoc = "<pre>";

        // modifiers
        String modifiersText = getModifiersText(formalParameter);
        if (StringUtil.isNotEmpty(modifiersText)) {
            formalParameterDoc += modifiersText + " ";
        }
        // expression type
        ApexExpressionType returnExpressionType = formalParameter.getExpressionType();
        formalParameterDoc += createPsiLink(formalParameter, returnExpressionType, false) + " ";
        // name
        formalParameterDoc += "<b>" + formalParameter.getName() + "</b>";
        formalParameterDoc += "</pre>";
        formalParameterDoc += getCommentText(formalParameter);
        return formalParameterDoc;
    }

    /**
     * Enum constants show the containing type link, their linked type and bold name, with no
     * modifiers.
     */
    private String generateDoc(final ApexEnumConstant enumConstant) {
        String enumConstantDoc = "<pre>";

        ApexTypeDeclaration typeDeclaration = enumConstant.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            String typeFullName = typeDeclaration.getFullName();
            enumConstantDoc += "<b>" + createPsiLink(enumConstant, typeFullName, true) + "</b><br/>";
        }
        // expression type
        ApexExpressionType returnExpressionType = enumConstant.getExpressionType();
        enumConstantDoc += createPsiLink(enumConstant, returnExpressionType, false) + " ";
        // name
        enumConstantDoc += "<b>" + enumConstant.getName() + "</b>";
        enumConstantDoc += "</pre>";
        enumConstantDoc += getCommentText(enumConstant);
        return enumConstantDoc;
    }

    /**
     * Fallback for other declaration kinds: same header, modifiers, type and name as the specific
     * overloads, but no comment text is appended.
     */
    private String generateDoc(final ApexDeclaration declaration) {
        String declarationDoc = "<pre>";

        ApexTypeDeclaration typeDeclaration = declaration.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            String typeFullName = typeDeclaration.getFullName();
            declarationDoc += "<b>" + createPsiLink(declaration, typeFullName, true) + "</b><br/>";
        }
        // modifiers
        String modifiersText = getModifiersText(declaration);
        if (StringUtil.isNotEmpty(modifiersText)) {
            declarationDoc += modifiersText + " ";
        }
        // expression type
        ApexExpressionType returnExpressionType = declaration.getExpressionType();
        declarationDoc += createPsiLink(declaration, returnExpressionType, false) + " ";
        // name
        declarationDoc += "<b>" + declaration.getName() + "</b>";
        declarationDoc += "</pre>";
        return declarationDoc;
    }

    @Override
    public List<String> getUrlFor(final PsiElement element, final PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            return Collections.emptyList();
        }
        ApexDeclaration declaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class);
        if (ApexLanguage.isCustomSObjectField(declaration)) {
            return Collections.emptyList();
        }
        return super.getUrlFor(element, originalElement);
    }

    /**
     * Resolves a psi_element link written by createPsiLink. A name containing a dot is treated as
     * a full name and looked up in the stub index; anything else, including an empty name, goes
     * through the visible-declaration search. Null is returned when nothing resolves.
     */
    public PsiElement getDocumentationElementForLink(final PsiManager psiManager, final String referencedDeclarationName, final PsiElement context) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        ApexDeclaration declaration = StringUtil.isNotEmpty(referencedDeclarationName) && referencedDeclarationName.contains(".") ? getDeclarationForFullName(context, referencedDeclarationName) : getDeclarationForName(context, referencedDeclarationName);
        return declaration != null ? declaration.getNameIdentifier() : null;
    }

    @Nullable
    private ApexDeclaration getDeclarationForFullName(final PsiElement contextElement, final String fullName) {
        Project project = contextElement.getProject();
        // The search is limited to the scope ApexDeclarationUtil derives from the element
        // containing the link.
        return ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, fullName, ApexDeclarationUtil.getSearchScope(contextElement));
    }

    @Nullable
    private ApexDeclaration getDeclarationForName(final PsiElement contextElement, final String name) {
        // Searches declarations visible from the context's namespace and stops at the first match.
        // A declaration is returned only when the collector reports exactly one result, otherwise
        // null.
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                .currentNamespace(ApexLanguage.getNamespace(contextElement))
                .matching(name, true)
                .stopOnFirstMatch(true)
                .create();
        collector.collectVisibleDeclarations(contextElement.getProject());
        if (collector.hasSingleResult()) {
            return collector.getDeclaration();
        }
        return null;
    }

    @Override
    protected String transformOfflineDocumentation(final PsiElement element, final PsiElement originalElement, final String offlineDocumentation) {
        String transformedDoc = super.transformOfflineDocumentation(element, originalElement, offlineDocumentation);
        ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(element);
        if (ApexLanguage.isSObjectType(typeDeclaration)) {
            transformedDoc = extractSubset(element, originalElement, transformedDoc, FIELD_DATA_TITLES, false);
        } else {
            // Takes the member name from originalElement unless it is null, whitespace or an
            // opening parenthesis token, in which case element is used. A declaration is replaced
            // by its name identifier so that only the name text is matched.
            PsiElement nameElement = originalElement != null && !(originalElement instanceof PsiWhiteSpace) && ApexPsiUtil.getElementType(originalElement) != ApexTypes.LPAREN ? originalElement : element;
            if (nameElement instanceof ApexDeclaration) {
                nameElement = ((ApexDeclaration)nameElement).getNameIdentifier();
            }
            final String memberName = StringUtil.trim(nameElement.getText());
            // The HTML is parsed into a temporary file named after the member only so its tags can
            // be walked as XmlTag elements.
            XmlFile htmlFile = (XmlFile)PsiFileFactory.getInstance(nameElement.getProject()).createFileFromText(memberName, HTMLLanguage.INSTANCE, transformedDoc, true, true);
            XmlTag rootTag = htmlFile.getRootTag();
            PsiElementProcessor.CollectFilteredElements<XmlTag> processor = new PsiElementProcessor.CollectFilteredElements<XmlTag>(new PsiElementFilter() {
                @Override
                public boolean isAccepted(final PsiElement element) {
                    if (element instanceof XmlTag) {
                        XmlTag xmlTag = (XmlTag)element;
                        if (StringUtil.equalsIgnoreCase(DIV_TAG_NAME, xmlTag.getName())) {
                            String idValue = xmlTag.getAttributeValue(ID_ATTRIBUTE_NAME);
                            // Matches ids ending in an underscore, the member name, and optionally
                            // "_" plus digits, case-insensitively. Example: member "add" matches
                            // "Math_add" and "Math_add_2" but not "Math_addAll".
                            return idValue != null && idValue.matches("(?i).*?_" + Pattern.quote(memberName) + "(_\\d+)?");
                        }
                    }
                    return false;
                }
            });
            // The collected sections are used only when the walk over the tags completes and at
            // least one div matched.
            if (XmlUtil.processXmlElements(rootTag, processor, true)) {
                Collection<XmlTag> divTags = processor.getCollection();
                if (!ContainerUtil.isEmpty(divTags)) {
                    StringBuilder memberDocumentationBuilder = new StringBuilder();
                    int i = 0, numDivTags = divTags.size();
                    for (XmlTag divTag : divTags) {
                        memberDocumentationBuilder.append(divTag.getText());
                        // The separator is appended only between sections, never after the last
                        // one.
                        if (++i < numDivTags) {
                            memberDocumentationBuilder.append("<br/><hr/><br/>");
                        }
                    }
                    transformedDoc = memberDocumentationBuilder.toString();
                }
            }
        }
        return transformedDoc;
    }

    @Override
    protected String getFullName(PsiElement element, PsiElement originalElement) {
        String fullName = "";
        if (element instanceof ApexDeclaration || element instanceof ApexNameIdentifier) {
            ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getParentOfType(element, ApexTypeDeclaration.class, false);
            if (typeDeclaration == null) {
                PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
                if (containingFile instanceof ApexClassFile) {
                    ApexClassFile classFile = (ApexClassFile)containingFile;
                    typeDeclaration = classFile.getTypeDeclaration();
                }
            }
            if (typeDeclaration != null) {
                fullName = typeDeclaration.getFullName();
            }
        }
        return fullName;
    }

    @Override
    protected String getGeneratedDoc(PsiElement element, String fullName) {
        String generatedDoc = "";
        ApexDeclaration declaration = getDeclarationForFullName(element, fullName);
        if (declaration != null) {
            generatedDoc = generateDoc(declaration.getNameIdentifier(), declaration) + "<br/>" + RaldeVoConstants.LINE_SEPARATOR;
        }
        return generatedDoc;
    }

    @Nullable
    public PsiComment findExistingDocComment(final PsiComment contextElement) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        IElementType contextElementType = ApexPsiUtil.getElementType(contextElement);
        return contextElementType == ApexTypes.DOC_COMMENT ? contextElement : null;
    }

    @Nullable
    public Pair<PsiElement, PsiComment> parseContext(@NotNull PsiElement startPoint) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        ApexDeclaration declaration = ApexPsiUtil.getParentOfType(startPoint, ApexDeclaration.class, false);
        if (declaration != null) {
            PsiElement commentElement = getDocumentationCommentElement(declaration);
            if (commentElement instanceof PsiComment) {
                PsiComment comment = findExistingDocComment((PsiComment)commentElement);
                if (comment != null) {
                    return Pair.create(declaration, comment);
                }
            }
        }
        return null;
    }

    @Nullable
    public String generateDocumentationContentStub(final PsiComment contextComment) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        Project project = contextComment.getProject();
        ApexCodeStyleSettings codeStyleSettings = ApexCodeStyleSettings.getInstance(project);
        boolean generateApexDoc = codeStyleSettings != null && codeStyleSettings.APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN;
        ApexDeclaration declaration = PsiTreeUtil.getNextSiblingOfType(contextComment, ApexDeclaration.class);
        StringBuilder documentationCommentBuilder = new StringBuilder();
        if (generateApexDoc && declaration instanceof ApexInvokableDeclaration) {
            ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)declaration;
            List<ApexFormalParameter> parameters = invokableDeclaration.getParameters();
            if (!ContainerUtil.isEmpty(parameters)) {
                if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_PARAMS) {
                    documentationCommentBuilder.append("*\n");
                }
                for (ApexFormalParameter parameter : parameters) {
                    documentationCommentBuilder
                            .append("* ")
                            .append(ApexDocTag.PARAM.getTagForm())
                            .append(" ")
                            .append(parameter.getName())
                            .append("\n");
                }
            }
            if (generateApexDoc && !(invokableDeclaration instanceof ApexConstructorDeclaration)) {
                String returnType = invokableDeclaration.getReturnType();
                // The return tag is left out for void methods because there is nothing to
                // describe.
                if (!ApexDataType.isInstance(returnType, ApexDataType.VOID)) {
                    if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_RETURN) {
                        documentationCommentBuilder.append("*\n");
                    }
                    documentationCommentBuilder
                            .append("* ")
                            .append(ApexDocTag.RETURN.getTagForm())
                            .append("\n");
                }
            }
        }
        // Indentation is scheduled even when the stub is empty, since the comment's own delimiter
        // lines may still need aligning with the declaration.
        adjustDocumentationCommentIndentation(contextComment, codeStyleSettings);
        return documentationCommentBuilder.toString();
    }

    /**
     * Deferred with invokeLater so it runs after the stub has been inserted into the document. It
     * then re-finds the comment at its saved start offset inside a command and stops if no
     * documentation comment starts there any more.
     */
    private static void adjustDocumentationCommentIndentation(final @NotNull PsiComment contextComment, final @NotNull ApexCodeStyleSettings codeStyleSettings) {
        final PsiFile file = ApexPsiUtil.getContainingFile(contextComment);
        if (file != null) {
            final Project project = contextComment.getProject();
            final int commentOffset = ApexPsiUtil.getStartOffset(contextComment);
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    CommandProcessor.getInstance().executeCommand(project, new Runnable() {
                        @Override
                        public void run() {
                            final PsiElement element = PsiUtilCore.getElementAtOffset(file, commentOffset);
                            if (ApexCommenter.isDocumentationComment(element)) {
                                final PsiComment comment = (PsiComment) element;
                                Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
                                final Document document = editor.getDocument();
                                TextRange commentTextRange = comment.getTextRange();
                                int commentStartOffset = commentTextRange.getStartOffset();
                                int commentStartLineNumber = document.getLineNumber(commentStartOffset);
                                String firstLineIndent = "";
                                // The target indent is the text before the following declaration
                                // on its line, or, without a declaration, the text before the
                                // comment's saved offset on the comment's first line.
                                ApexDeclaration declaration = PsiTreeUtil.getNextSiblingOfType(comment, ApexDeclaration.class);
                                if (declaration != null) {
                                    int declarationLineNumber = document.getLineNumber(ApexPsiUtil.getStartOffset(declaration));
                                    int declarationLineOffset = document.getLineStartOffset(declarationLineNumber);
                                    firstLineIndent = document.getText(TextRange.create(declarationLineOffset, ApexPsiUtil.getStartOffset(declaration)));
                                } else {
                                    int commentStartLineOffset = document.getLineStartOffset(commentStartLineNumber);
                                    firstLineIndent = document.getText(TextRange.create(commentStartLineOffset, commentOffset));
                                }
                                int commentEndOffset = commentTextRange.getEndOffset();
                                int commentEndLineNumber = document.getLineNumber(commentEndOffset);
                                String fileText = file.getText();
                                // Lines are processed bottom-up: edits to a lower line never shift
                                // the offsets of the lines above it, so the single fileText
                                // snapshot stays valid for every line still to process.
                                for (int lineNumber = commentEndLineNumber; lineNumber >= commentStartLineNumber; lineNumber--) {
                                    String desiredIndent = firstLineIndent;
                                    if (codeStyleSettings.APEX_DOC_ALIGN_LEADING_ASTERISKS && lineNumber != commentStartLineNumber) {
                                        desiredIndent += " ";
                                    }
                                    int lineStartOffset = document.getLineStartOffset(lineNumber);
                                    int lineEndOffset = document.getLineEndOffset(lineNumber);
                                    String lineText = fileText.substring(lineStartOffset, lineEndOffset);
                                    StringBuilder currentIndentBuilder = new StringBuilder();
                                    // The current indent is the run of leading whitespace
                                    // characters; on an all-whitespace line it is the whole line.
                                    for (int i = 0; i < lineText.length() && Character.isWhitespace(lineText.charAt(i)); i++) {
                                        currentIndentBuilder.append(lineText.charAt(i));
                                    }
                                    String currentIndent = currentIndentBuilder.toString();
                                    // Only lines whose indent differs are rewritten, each in its
                                    // own write action, replacing just the old indent with the
                                    // desired one.
                                    if (!StringUtil.equals(currentIndent, desiredIndent)) {
                                        final int replaceStartOffset = lineStartOffset;
                                        final int replaceEndOffset = lineStartOffset + currentIndent.length();
                                        final String finalDesiredIndent = desiredIndent;
                                        ApplicationManager.getApplication().runWriteAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                document.replaceString(replaceStartOffset, replaceEndOffset, finalDesiredIndent);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }, null, null);
                }
            });
        }
    }
}
