/*
 * Builds the HTML quick documentation that the IntelliJ editor shows for Apex elements.
 * getCustomDocumentationElement and getDocumentationElementForLookupItem map the caret token or
 * completion item to an ApexNameIdentifier. generateDoc then picks an overload by declaration
 * kind; each overload writes a pre-formatted signature with psi_element links, followed by the
 * block comment just before the declaration, or else one inherited from a single base declaration.
 * Those links come back through getDocumentationElementForLink, which uses a stub-index lookup for
 * dotted names and a visible-declaration search for the rest. For offline documentation,
 * transformOfflineDocumentation keeps only the div sections whose id ends with the member name.
 */
package com.raldevo.intellij.editor;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexClassDeclaration;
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
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.util.ContainerUtil;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Function;
import com.intellij.xml.util.XmlUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provider for producing documentation for Apex elements.
 */
public class ApexDocumentationProvider extends AbstractDocumentationProvider {

    /**
     * Tag and attribute names matched case-insensitively by the filter in
     * transformOfflineDocumentation when picking the div sections that describe a member.
     */
    private static final String DIV_TAG_NAME = "div";
    private static final String ID_ATTRIBUTE_NAME = "id";

    /**
     * The System and runAs keywords of a System.runAs statement carry no name identifier of their
     * own. For them, the statement's references are used: index 0 for SYSTEM and index 1 for
     * RUNAS. When the chosen reference resolves to a declaration, that declaration's name
     * identifier replaces the keyword. The result is whatever getParentOfType finds for
     * ApexNameIdentifier from the final element, which may be null.
     */
    @Override
    public PsiElement getCustomDocumentationElement(@NotNull final Editor editor, @NotNull final PsiFile file,
            @Nullable final PsiElement contextElement) {
        PsiElement element = contextElement;
        IElementType elementType = ApexPsiUtil.getElementType(element);
        if (elementType == ApexTypes.SYSTEM || elementType == ApexTypes.RUNAS) {
            ApexSystemRunAsStatement systemRunAsStatement = ApexPsiUtil
                    .getParentOfType(element, ApexSystemRunAsStatement.class);
            if (systemRunAsStatement != null) {
                final PsiReference[] references = systemRunAsStatement.getReferences();
                // Exactly two references are required. With any other count the keyword stays as
                // it is and is passed to the lookup below unchanged.
                if (references != null && references.length == 2) {
                    PsiReference reference = elementType == ApexTypes.SYSTEM ? references[0] : references[1];
                    PsiElement resolved = reference.resolve();
                    if (resolved instanceof ApexDeclaration) {
                        ApexDeclaration declaration = (ApexDeclaration) resolved;
                        element = declaration.getNameIdentifier();
                    }
                }
            }
        }
        return ApexPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);
    }

    @Override
    public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object,
            final PsiElement element) {
        // Only completion items backed by an ApexDeclaration get documentation, through their name
        // identifier. Other lookup objects yield null, so no Apex documentation element is
        // offered.
        if (object instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) object;
            return declaration.getNameIdentifier();
        }
        return null;
    }

    @Override
    public String generateDoc(PsiElement element, @Nullable final PsiElement originalElement) {
        // Dispatches on the declaration behind the name identifier. The three type kinds share one
        // overload, which takes a keyword plus separate extends and implements lists. Interfaces
        // put their extended interfaces in the extends list and pass no implements list. Enums
        // pass no extends list. Elements that are not name identifiers, or whose declaration
        // matches none of the kinds, fall through to the superclass.
        if (element instanceof ApexNameIdentifier) {
            ApexNameIdentifier nameIdentifier = (ApexNameIdentifier) element;
            ApexDeclaration declaration = nameIdentifier.getDeclaration();

            if (declaration instanceof ApexClassDeclaration) {
                ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;
                String baseClassFullName = classDeclaration.getBaseClassFullName();
                // An empty base-class name gives an empty list, and a non-empty one gives a
                // one-element list. This lets the type overload treat classes, interfaces and
                // enums alike and skip the extends line when the list is empty.
                List<String> baseClassFullNames = StringUtil.isNotEmpty(baseClassFullName)
                        ? Collections.singletonList(baseClassFullName) : Collections.<String>emptyList();
                List<String> interfaceFullNames = classDeclaration.getImplementedInterfaceFullNames();
                return generateDoc(classDeclaration, ApexTypes.APEX_CLASS, baseClassFullNames, interfaceFullNames);
            } else if (declaration instanceof ApexInterfaceDeclaration) {
                ApexInterfaceDeclaration interfaceDeclaration = (ApexInterfaceDeclaration) declaration;
                List<String> baseClassFullNames = interfaceDeclaration.getExtendedInterfaceFullNames();
                List<String> interfaceFullNames = Collections.emptyList();
                return generateDoc(interfaceDeclaration, ApexTypes.INTERFACE, baseClassFullNames, interfaceFullNames);
            } else if (declaration instanceof ApexEnumDeclaration) {
                ApexEnumDeclaration enumDeclaration = (ApexEnumDeclaration) declaration;
                List<String> baseClassFullNames = Collections.emptyList();
                List<String> interfaceFullNames = enumDeclaration.getImplementedInterfaceFullNames();
                return generateDoc(enumDeclaration, ApexTypes.ENUM, baseClassFullNames, interfaceFullNames);
            } else if (declaration instanceof ApexInvokableDeclaration) {
                ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                return generateDoc(invokableDeclaration);
            } else if (declaration instanceof ApexPropertyDeclaration) {
                ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration) declaration;
                return generateDoc(propertyDeclaration);
            } else if (declaration instanceof ApexVariableDeclaration) {
                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) declaration;
                return generateDoc(variableDeclaration);
            } else if (declaration instanceof ApexFormalParameter) {
                ApexFormalParameter parameter = (ApexFormalParameter) declaration;
                return generateDoc(parameter);
            } else if (declaration instanceof ApexEnumConstant) {
                ApexEnumConstant enumConstant = (ApexEnumConstant) declaration;
                return generateDoc(enumConstant);
            }
        }
        return super.generateDoc(element, originalElement);
    }

    /**
     * Maps each modifier token type to its preferred Apex spelling and joins them with single
     * spaces, for example two modifiers giving "public static". Token types without an
     * ApexLanguageElement are skipped. With no modifiers the result is empty, which callers check
     * so that no leading space is written.
     */
    private static String getModifiersText(ApexDeclaration declaration) {
        List<String> modifiers = new LinkedList<String>();
        for (IElementType modifierType : declaration.getModifierElementTypes()) {
            ApexLanguageElement languageElement = ApexLanguageElement.getInstance(modifierType);
            if (languageElement != null) {
                String preferredForm = languageElement.getPreferredApexForm();
                modifiers.add(preferredForm);
            }
        }
        return StringUtil.join(modifiers, " ");
    }

    /**
     * Wraps a found comment in a line break and a paragraph. It returns an empty string when there
     * is none, so every overload can append the result without a check.
     */
    private static String getCommentText(ApexDeclaration declaration) {
        String commentText = "";
        String documentationCommentText = getDocumentationCommentText(declaration, true);
        if (StringUtil.isNotEmpty(documentationCommentText)) {
            commentText += "<br/>";
            commentText += "<p>" + documentationCommentText + "</p>";
        }
        return commentText;
    }

    /**
     * Finds the block comment directly preceding the declaration; if there is none, the single base declaration
     * is searched instead and its comment is marked as copied.
     */
    private static String getDocumentationCommentText(ApexDeclaration declaration, boolean isOwnDeclaration) {
        // Walks the previous siblings backwards, adding up the newlines found in whitespace. A
        // block comment is accepted only while that count is below two, meaning no blank line
        // separates it from the declaration. For example, a comment, one newline, then the
        // declaration gives a count of 1 and is accepted. A blank line in between gives 2, and
        // because the count only grows, every earlier comment is rejected too. Other
        // non-whitespace siblings are stepped over without ending the walk.
        PsiElement sibling = declaration.getPrevSibling();
        int newLineCount = 0;
        while (sibling != null) {
            final String siblingText = sibling.getText();
            if (sibling instanceof PsiWhiteSpace) {
                newLineCount += StringUtil.countNewLines(siblingText);
            } else {
                IElementType elementType = ApexPsiUtil.getElementType(sibling);
                if (elementType == ApexTypes.BLOCK_COMMENT && StringUtil.isNotEmpty(siblingText) && newLineCount < 2) {
                    String commentText = getCommentText(siblingText);
                    // A comment reached through a base declaration is prefixed with a bold line
                    // naming the kind of the base declaration's containing type in lower case,
                    // plus a full-name link to it. If there is no containing type, the bare
                    // comment is returned.
                    if (!isOwnDeclaration) {
                        ApexTypeDeclaration containingDeclaration = ApexPsiUtil.getContainingTypeDeclaration(declaration,
                                false);
                        if (containingDeclaration != null) {
                            String preferredForm = containingDeclaration.getIdentifierType().getPreferredForm()
                                    .toLowerCase();
                            String fullName = containingDeclaration.getFullName();
                            StringBuilder sb = new StringBuilder("<b>Description copied from ");
                            sb.append(preferredForm).append(" ");
                            sb.append(createPsiLink(containingDeclaration, fullName, true));
                            sb.append("</b>").append("<br/>");
                            sb.append(commentText);
                            commentText = sb.toString();
                        }
                    }
                    return commentText;
                }
            }
            sibling = sibling.getPrevSibling();
        }
        // Inheritance is followed only when there is exactly one base declaration; zero or several
        // give an empty result. The recursive call passes false, so a comment found anywhere up
        // the chain carries the copied-from prefix of the declaration where it was found.
        List<ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations();
        if (!ContainerUtil.isEmpty(baseDeclarations) && baseDeclarations.size() == 1) {
            ApexDeclaration baseDeclaration = ContainerUtil.getFirstItem(baseDeclarations);
            return getDocumentationCommentText(baseDeclaration, false);
        }
        return "";
    }

    private static String getCommentText(final String commentText) {
        String text = "";
        for (String originalLine : StringUtil.splitByLines(commentText)) {
            // strip the comment delimiters and leading asterisks
            String line = originalLine.replaceAll("^(\\s*)(?:/\\*+)?(.*)$", "$1$2");
            line = line.replaceAll("^(.*?)(?:\\*+/)?(\\s*)$", "$1$2");
            line = line.replaceAll("^(\\s*)(?:\\*+)(?:\\s)?(.*)$", "$1$2");
            line = line.trim();
            if (StringUtil.isNotEmpty(line)) {
                text += line + RaldeVoConstants.LINE_SEPARATOR;
            }
        }
        return text;
    }

    private static String createPsiLink(final PsiElement contextElement, final ApexExpressionType expressionType,
            final boolean useFullName) {
        // A void type is written as plain text, because there is no declaration to link to.
        if (ApexDataType.VOID == expressionType.getDataType()) {
            return ApexDataType.VOID.getPreferredForm();
        }
        final Project project = expressionType.getProject();
        // The function is applied to the type names that toString renders, and turns each one into
        // a psi_element link. The href always holds the simple name, while the visible label may
        // be the qualified name. So a link's target is resolved by name in
        // getDocumentationElementForLink unless the simple name itself contains a dot.
        return expressionType.toString(new Function<String, String>() {
            @Override
            public String fun(String name) {
                boolean showFullName = useFullName;
                // When a full name is not forced, the qualified name is shown only if the type's
                // namespace is non-empty, is not the implicit system namespace, and differs,
                // ignoring case, from the namespace of the context element. For example, a context
                // in namespace a shows b.Foo in full but a.Foo as Foo.
                if (!showFullName) {
                    final String contextNamespace = ApexLanguage.getNamespace(contextElement);
                    final String namespace = ApexLanguage.getNamespace(project, name);
                    final boolean isSystemNamespace = ApexSystemNamespace.isImplicitSystemNamespace(namespace);
                    final boolean sameNamespace = StringUtil.equalsIgnoreCase(contextNamespace, namespace);
                    showFullName = StringUtil.isNotEmpty(namespace) && !isSystemNamespace && !sameNamespace;
                }
                final String simpleName = ApexLanguage.toSimpleName(project, name);
                return String.format("<a href=\"psi_element://%s\">%s</a>", simpleName,
                        showFullName ? name : simpleName);
            }
        }, true);
    }

    /**
     * Lets callers link a type given by name, by wrapping it in an ApexExpressionType built
     * against the context element.
     */
    private static String createPsiLink(final PsiElement contextElement, final String name, final boolean useFullName) {
        final ApexExpressionType expressionType = new ApexExpressionType(contextElement, name);
        return createPsiLink(contextElement, expressionType, useFullName);
    }

    /**
     * Produces an optional bold namespace line, then a pre block. The block holds the modifiers,
     * the keyword for identifierType, the bold type name, and optional extends and implements
     * lines, each a comma-separated list of links. The element type passed in must map to an
     * ApexLanguageElement, because its preferred form is read without a null check. Base types are
     * linked with useFullName false, so their namespace decides whether the qualified name is
     * shown.
     */
    private String generateDoc(final ApexTypeDeclaration typeDeclaration, final IElementType identifierType,
            final List<String> baseClassFullNames, final List<String> interfaceFullNames) {
        String text = "";
        final String namespace = typeDeclaration.getNamespace();
        if (StringUtil.isNotEmpty(namespace)) {
            text += "<b>" + namespace + "</b>" + "<br/>";
        }
        text += "<pre>";
        final String modifiersText = getModifiersText(typeDeclaration);
        if (StringUtil.isNotEmpty(modifiersText)) {
            text += modifiersText + " ";
        }
        final ApexLanguageElement identifier = ApexLanguageElement.getInstance(identifierType);
        text += identifier.getPreferredApexForm();
        text += " " + "<b>" + typeDeclaration.getName() + "</b>";
        text += "<br/>";
        if (!ContainerUtil.isEmpty(baseClassFullNames)) {
            text += "extends " + StringUtil
                    .join(baseClassFullNames, new Function<String, String>() {
                        @Override
                        public String fun(String fullName) {
                            return createPsiLink(typeDeclaration, fullName, false);
                        }
                    }, ", ");
            text += "<br/>";
        }
        if (!ContainerUtil.isEmpty(interfaceFullNames)) {
            text += "implements " + StringUtil
                    .join(interfaceFullNames, new Function<String, String>() {
                        @Override
                        public String fun(String fullName) {
                            return createPsiLink(typeDeclaration, fullName, false);
                        }
                    }, ", ");
            text += "<br/>";
        }
        text += "</pre>";
        text += getCommentText(typeDeclaration);
        return text;
    }

    /**
     * Renders a method-like declaration as a bold full-name link to its containing type on its own
     * line, followed by the signature. The signature is made of the modifiers, the return-type
     * link, the bold name and the parameters. Each parameter is written as its modifiers, type
     * link and name, and the parameters are joined with ", ". An empty parameter list gives "()".
     * The return type and parameter types are linked relative to the invokable declaration, so
     * their namespace labels follow that declaration's namespace.
     */
    private String generateDoc(final ApexInvokableDeclaration invokableDeclaration) {
        String text = "<pre>";

        final ApexTypeDeclaration containingTypeDeclaration = invokableDeclaration.getContainingTypeDeclaration();
        if (containingTypeDeclaration != null) {
            final String containingTypeName = containingTypeDeclaration.getFullName();
            text += "<b>" + createPsiLink(invokableDeclaration, containingTypeName, true) + "</b>"
                    + "<br/>";
        }

        final String modifiersText = getModifiersText(invokableDeclaration);
        if (StringUtil.isNotEmpty(modifiersText)) {
            text += modifiersText + " ";
        }

        final ApexExpressionType expressionType = invokableDeclaration.getExpressionType();
        text += createPsiLink(invokableDeclaration, expressionType, false) + " ";
        text += "<b>" + invokableDeclaration.getName() + "</b>";
        text += "(";
        List<ApexFormalParameter> parameters = invokableDeclaration.getParameters();
        if (!ContainerUtil.isEmpty(parameters)) {
            List<String> parameterStrings = new LinkedList<String>();
            for (ApexFormalParameter parameter : parameters) {
                String parameterString = "";
                final String parameterModifiers = getModifiersText(parameter);
                if (StringUtil.isNotEmpty(parameterModifiers)) {
                    parameterString += parameterModifiers + " ";
                }
                final ApexExpressionType parameterExpressionType = parameter.getExpressionType();
                parameterString += createPsiLink(invokableDeclaration, parameterExpressionType, false)
                        + " ";
                parameterString += parameter.getName();
                parameterStrings.add(parameterString);
            }
            text += StringUtil.join(parameterStrings, ", ");
        }
        text += ")";

        text += "</pre>";
        text += getCommentText(invokableDeclaration);
        return text;
    }

    /**
     * Follows the same layout as methods, but ends with an accessor block built from the property
     * body. For example, a public getter and a private setter give "{ get; private set; }". An
     * accessor visibility is printed only when it is non-null, and a missing body or missing
     * accessors leave "{ }".
     */
    private String generateDoc(final ApexPropertyDeclaration propertyDeclaration) {
        String text = "<pre>";

        final ApexTypeDeclaration containingTypeDeclaration = propertyDeclaration.getContainingTypeDeclaration();
        if (containingTypeDeclaration != null) {
            final String containingTypeName = containingTypeDeclaration.getFullName();
            text += "<b>" + createPsiLink(propertyDeclaration, containingTypeName, true) + "</b>"
                    + "<br/>";
        }

        final String modifiersText = getModifiersText(propertyDeclaration);
        if (StringUtil.isNotEmpty(modifiersText)) {
            text += modifiersText + " ";
        }

        final ApexExpressionType expressionType = propertyDeclaration.getExpressionType();
        text += createPsiLink(propertyDeclaration, expressionType, false) + " ";
        text += "<b>" + propertyDeclaration.getName() + "</b>" + " ";
        text += "{" + " ";

        ApexPropertyBody propertyBody = propertyDeclaration.getPropertyBody();
        ApexPropertyReadAccessor readAccessor = propertyBody != null ? propertyBody.getPropertyReadAccessor() : null;
        if (readAccessor != null) {
            ApexDeclaration.Visibility readAccessorVisibility = readAccessor.getVisibility();
            if (readAccessorVisibility != null) {
                text += readAccessorVisibility.getPreferredForm() + " ";
            }
            text += "get; ";
        }
        ApexPropertyWriteAccessor writeAccessor = propertyBody != null ? propertyBody.getPropertyWriteAccessor() : null;
        if (writeAccessor != null) {
            ApexDeclaration.Visibility writeAccessorVisibility = writeAccessor.getVisibility();
            if (writeAccessorVisibility != null) {
                text += writeAccessorVisibility.getPreferredForm() + " ";
            }
            text += "set; ";
        }

        text += "}";

        text += "</pre>";
        text += getCommentText(propertyDeclaration);
        return text;
    }

    /**
     * Appends " = value" from the initializer expression, or from the array initializer when there
     * is no expression. A value with more than one newline is cut to its first line plus "...". So
     * a two-line initializer, which has one newline, is shown whole, while a three-line one is
     * cut.
     */
    private String generateDoc(final ApexVariableDeclaration variableDeclaration) {
        String text = "<pre>";

        final ApexTypeDeclaration containingTypeDeclaration = variableDeclaration.getContainingTypeDeclaration();
        if (containingTypeDeclaration != null) {
            final String containingTypeName = containingTypeDeclaration.getFullName();
            text += "<b>" + createPsiLink(variableDeclaration, containingTypeName, true) + "</b>"
                    + "<br/>";
        }

        final String modifiersText = getModifiersText(variableDeclaration);
        if (StringUtil.isNotEmpty(modifiersText)) {
            text += modifiersText + " ";
        }

        final ApexExpressionType expressionType = variableDeclaration.getExpressionType();
        text += createPsiLink(variableDeclaration, expressionType, false) + " ";
        text += "<b>" + variableDeclaration.getName() + "</b>";

        String value = "";
        ApexExpression expression = variableDeclaration.getExpression();
        if (expression != null) {
            value = expression.getText();
        } else {
            ApexArrayInitializer arrayInitializer = variableDeclaration.getArrayInitializer();
            if (arrayInitializer != null) {
                value = arrayInitializer.getText();
            }
        }
        if (StringUtil.isNotEmpty(value)) {
            int newLineCount = StringUtil.countNewLines(value);
            if (newLineCount > 1) {
                value = StringUtil.splitByLines(value)[0] + "...";
            }
            text += " = " + value;
        }

        text += "</pre>";

        // The comment is looked up on the nearest enclosing ApexDeclaration rather than on the
        // variable itself. It is used only when that declaration is a field or local variable
        // declaration; otherwise no comment is added.
        PsiElement parentDeclaration = ApexPsiUtil.getParentOfType(variableDeclaration, ApexDeclaration.class);
        if (parentDeclaration instanceof ApexFieldDeclaration
                || parentDeclaration instanceof ApexLocalVariableDeclaration) {
            text += getCommentText((ApexDeclaration) parentDeclaration);
        }

        return text;
    }

    /**
     * Parameters get no containing-type line, only their modifiers, the type link, the bold name,
     * and any block comment directly before the parameter.
     */
    private String generateDoc(final ApexFormalParameter parameter) {
        String text = "<pre>";

        final String modifiersText = getModifiersText(parameter);
        if (StringUtil.isNotEmpty(modifiersText)) {
            text += modifiersText + " ";
        }

        final ApexExpressionType expressionType = parameter.getExpressionType();
        text += createPsiLink(parameter, expressionType, false) + " ";
        text += "<b>" + parameter.getName() + "</b>";

        text += "</pre>";
        text += getCommentText(parameter);

        return text;
    }

    /**
     * Enum constants show the containing type link, the constant's type link and its bold name. No
     * modifiers are written.
     */
    private String generateDoc(ApexEnumConstant enumConstant) {
        String text = "<pre>";

        final ApexTypeDeclaration containingTypeDeclaration = enumConstant.getContainingTypeDeclaration();
        if (containingTypeDeclaration != null) {
            final String containingTypeName = containingTypeDeclaration.getFullName();
            text += "<b>" + createPsiLink(enumConstant, containingTypeName, true) + "</b>"
                    + "<br/>";
        }

        final ApexExpressionType expressionType = enumConstant.getExpressionType();
        text += createPsiLink(enumConstant, expressionType, false) + " ";
        text += "<b>" + enumConstant.getName() + "</b>";

        text += "</pre>";
        text += getCommentText(enumConstant);

        return text;
    }

    @Override
    public PsiElement getDocumentationElementForLink(PsiManager psiManager, String link, PsiElement context) {
        // A link containing a dot is treated as a full name and looked up in the stub index. Null,
        // empty and undotted links go through the visible-declaration search. Either way, a miss
        // returns null.
        ApexDeclaration declaration = null;
        if (StringUtil.isNotEmpty(link) && link.contains("."))
            declaration = getDeclarationForFullName(context, link);
        else
            declaration = getDeclarationForName(context, link);
        if (declaration != null) {
            return declaration.getNameIdentifier();
        }
        return null;
    }

    /**
     * Resolves the full name through the declaration stub index, restricted to the search scope
     * that ApexDeclarationUtil derives from the context element.
     */
    private ApexDeclaration getDeclarationForFullName(PsiElement context, String fullName) {
        Project project = context.getProject();
        return ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, fullName,
                ApexDeclarationUtil.getSearchScope(context));
    }

    /**
     * Searches the declarations visible from the context's namespace for the name, stopping at the
     * first match. A declaration is returned only when the collector reports a single result;
     * otherwise null.
     */
    private ApexDeclaration getDeclarationForName(PsiElement context, String name) {
        final VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                .currentNamespace(ApexLanguage.getNamespace(context)).matching(name, true).stopOnFirstMatch(true)
                .create();
        collector.collectVisibleDeclarations(context.getProject());
        if (collector.hasSingleResult()) {
            return collector.getDeclaration();
        }
        return null;
    }

    @Override
    protected String transformOfflineDocumentation(final PsiElement psiElement, final PsiElement originalElement,
            final String offlineDocumentation) {

        // Starts from the superclass's transformed text. That text is returned unchanged when no
        // member-specific section is found below.
        String documentation = super.transformOfflineDocumentation(psiElement, originalElement, offlineDocumentation);

        PsiElement element = psiElement;
        // The original element names the member unless it is missing or an opening parenthesis
        // token. In those cases the documentation element itself is used.
        if (originalElement != null && ApexPsiUtil.getElementType(originalElement) != ApexTypes.LPAREN) {
            element = originalElement;
        }

        final String memberName = trim(element.getText());

        Project project = element.getProject();
        PsiFileFactory fileFactory = PsiFileFactory.getInstance(project);
        // Parses the documentation as HTML so that its div sections can be searched as XML tags.
        XmlFile xmlFile = (XmlFile) fileFactory
                .createFileFromText(memberName, HTMLLanguage.INSTANCE, documentation, true, true);
        XmlTag xmlElement = xmlFile.getRootTag();

        // keep only the div sections whose id refers to the member
        PsiElementProcessor.CollectFilteredElements<XmlTag> p;
        PsiElementFilter f = new PsiElementFilter() {
            @Override
            public boolean isAccepted(PsiElement element) {
                if (element instanceof XmlTag) {
                    XmlTag tag = (XmlTag) element;
                    if (StringUtil.equalsIgnoreCase(DIV_TAG_NAME, tag.getName())) {
                        String id = tag.getAttributeValue(ID_ATTRIBUTE_NAME);
                        // Matches, ignoring case, ids that end with an underscore and the member
                        // name, optionally followed by an underscore and digits. For example, for
                        // member format, "x_format" and "x_format_2" match but "x_formatted" does
                        // not. Pattern.quote makes regex characters in the member name match
                        // literally.
                        if (id != null && id.matches("(?i).*?_" + Pattern.quote(memberName) + "(_\\d+)?")) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        p = new PsiElementProcessor.CollectFilteredElements<XmlTag>(f);
        boolean result = XmlUtil.processXmlElements(xmlElement, p, true);
        Collection<XmlTag> tags = p.getCollection();
        // Matching sections replace the whole documentation only when processing finished and at
        // least one tag matched.
        if (result && !ContainerUtil.isEmpty(tags)) {
            StringBuilder sb = new StringBuilder();
            // The counter places the br, hr, br separator only between sections, never after the
            // last one.
            int i = 0;
            int s = tags.size();
            for (XmlTag tag : tags) {
                sb.append(tag.getText());
                i++;
                if (i < s) {
                    sb.append("<br/>").append("<hr/>").append("<br/>");
                }
            }
            documentation = sb.toString();
        }

        return documentation;
    }

    /**
     * Returns the full name of the type declaration enclosing the identifier. If no enclosing type
     * is found, it falls back to the type declaration of the containing Apex class file. Other
     * elements, or identifiers with no type, give an empty string.
     */
    @Override
    protected String getFullName(PsiElement element, PsiElement originalElement) {
        String fullName = "";
        if (element instanceof ApexNameIdentifier) {
            ApexNameIdentifier identifier = (ApexNameIdentifier) element;
            ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getParentOfType(identifier, ApexTypeDeclaration.class);
            if (typeDeclaration == null) {
                PsiFile file = ApexPsiUtil.getContainingFile(identifier);
                if (file instanceof ApexClassFile) {
                    typeDeclaration = ((ApexClassFile) file).getTypeDeclaration();
                }
            }
            if (typeDeclaration != null) {
                fullName = typeDeclaration.getFullName();
            }
        }
        return fullName;
    }

    /**
     * Looks up the declaration for the full name and renders it through generateDoc, with its name
     * identifier as the element. A line break and LINE_SEPARATOR are appended, and the result is
     * an empty string when no declaration is found.
     */
    @Override
    protected String getGeneratedDoc(final PsiElement element, final String fullName) {
        String text = "";
        ApexDeclaration declaration = getDeclarationForFullName(element, fullName);
        if (declaration != null) {
            final String doc = generateDoc(declaration.getNameIdentifier(), declaration);
            text = doc + "<br/>" + RaldeVoConstants.LINE_SEPARATOR;
        }
        return text;
    }

}
