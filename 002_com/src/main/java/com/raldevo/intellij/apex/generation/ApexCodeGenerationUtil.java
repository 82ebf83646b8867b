/*
 * Generates Apex source text for overriding or implementing a constructor or method, then inserts
 * such text into a class in the open editor. Every addGeneratedDeclarations overload ends in the
 * six-argument version. That version resolves an insertion point, preferring the caller's locator,
 * then defaultInsertionLocator, then the end of the class body. It writes the text into the
 * Document inside a write action, trims surplus blank lines, reformats the range and finally moves
 * the caret. generateOverride builds one declaration string and asks getInterfaceTypeParameter for
 * the type argument of a generic system interface the class implements.
 */
package com.raldevo.intellij.apex.generation;

import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexClassBody;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexMethodDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static-only helper; the private constructor keeps it from being instantiated.
 */
public final class ApexCodeGenerationUtil {

    private static final Logger LOG = Logger.getInstance(ApexCodeGenerationUtil.class);
    /**
     * These method names are compared case-insensitively against the invokable's name in
     * generateOverride to decide how generic return types are written.
     */
    private static final String DATABASE_BATCHABLE_START_METHOD_NAME = "start";
    /**
     * Composed from the batchable type name plus ".start", so it follows whatever spelling
     * ApexParameterizedTypeUtil uses.
     */
    public static final String DATABASE_BATCHABLE_START_METHOD_FULL_NAME = ApexParameterizedTypeUtil.DATABASE_BATCHABLE_TYPE_NAME + "." + DATABASE_BATCHABLE_START_METHOD_NAME;
    /**
     * Built from the preferred form of the Database namespace rather than a fixed literal.
     */
    public static final String DATABASE_QUERY_LOCATOR_TYPE_NAME = ApexSystemNamespace.DATABASE.getPreferredForm() + ".QueryLocator";
    private static final String SYSTEM_ITERABLE_ITERATOR_METHOD_NAME = "iterator";
    private static final String SYSTEM_ITERATOR_NEXT_METHOD_NAME = "next";

    private ApexCodeGenerationUtil() {
    }

    /**
     * Uses the class enclosing the caret and the default insertion locator.
     */
    public static void addGeneratedDeclarations(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file, @NotNull List<String> generatedDeclarations) {
        addGeneratedDeclarations(project, editor, file, generatedDeclarations, ApexCodeGenerationUtil::defaultInsertionLocator);
    }

    /**
     * Logs a warning and inserts nothing when the caret is not inside a class declaration.
     */
    public static void addGeneratedDeclarations(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file, @NotNull List<String> generatedDeclarations, @NotNull Function<PsiElement, PsiElement> insertionLocator) {
        // Locate the class declaration containing the caret.
        ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), ApexClassDeclaration.class, false);
        if (classDeclaration == null) {
            LOG.warn("No class declaration found in which declarations should be added.");
            return;
        }

        addGeneratedDeclarations(project, editor, file, classDeclaration, generatedDeclarations, insertionLocator);
    }

    public static void addGeneratedDeclarations(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file, @NotNull final ApexClassDeclaration classDeclaration, @NotNull List<String> generatedDeclarations) {
        addGeneratedDeclarations(project, editor, file, classDeclaration, generatedDeclarations, ApexCodeGenerationUtil::defaultInsertionLocator);
    }

    /**
     * The insertion offset and the preceding sibling are captured before the write action, because
     * the document text shifts once the insertion happens.
     */
    public static void addGeneratedDeclarations(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file, @NotNull final ApexClassDeclaration classDeclaration, @NotNull List<String> generatedDeclarations, @NotNull Function<PsiElement, PsiElement> insertionLocator) {
        // Locate the class body.
        ApexClassBody classBody = classDeclaration.getClassBody();
        if (classBody == null) {
            LOG.warn("No class body found in which declarations should be added.");
            return;
        }

        // Determine the element at the caret.
        PsiElement currentElement = file.findElementAt(editor.getCaretModel().getOffset());
        // findElementAt returns null when the offset points past the last element, for example
        // with the caret at the very end of the file.
        if (currentElement == null) {
            // Default to the end of the class if nothing is at the caret.
            currentElement = classBody.getLastChild();
        }

        // Determine where to insert declarations.
        PsiElement parsedElement = insertionLocator.fun(currentElement);
        // The locator may return null. In that case the default locator is tried, and the last
        // child of the class body is the final fallback, so insertElement is never null after this
        // block.
        if (parsedElement == null) {
            parsedElement = defaultInsertionLocator(currentElement);
            if (parsedElement == null) {
                // If there is still no rational place to insert generated declarations inside the class body, default to the end.
                parsedElement = classBody.getLastChild();
            }
        }
        PsiElement insertElement = parsedElement;

        // If we are going to insert this element before another declaration, try to insert before any documentation comments attached to that declaration instead.
        if (insertElement instanceof ApexDeclaration) {
            final PsiElement documentationElement = ApexDocumentationProvider.getDocumentationCommentElement((ApexDeclaration) insertElement);
            if (documentationElement != null) {
                insertElement = documentationElement;
            }
        }

        // Get the start offset within the document of the selected element.
        final int createOffset = insertElement.getTextRange().getStartOffset();
        final Document document = editor.getDocument();
        // Get the preceding element used to determine the start of the range to clean up after inserting.
        final PsiElement selectedElement = IcPsiUtil.getPreviousNonWhitespaceSibling(insertElement);
        final PsiElement finalInsertElement = insertElement;
        // Insert the generated declarations by modifying the document directly.
        ApplicationManager.getApplication().runWriteAction(() -> {
            // Each declaration is set off by a blank line. For example, ["A", "B"] becomes
            // "\n\nA\n\nB\n\n" before the blank-line cleanup below.
            String text = "\n\n" + StringUtil.join(generatedDeclarations, "\n\n") + "\n\n";
            document.insertString(createOffset, text);
            // Re-format the inserted text.
            // First, compute the range of modification.
            int startOffset;
            // When the preceding sibling is the opening brace, the range starts at the brace
            // itself, so the first pattern can see the "{". Otherwise it starts just past the end
            // of the preceding element.
            if (selectedElement != null) {
                if (IcPsiUtil.getElementType(selectedElement) == ApexTypes.LBRACE) {
                    startOffset = selectedElement.getTextRange().getStartOffset();
                } else {
                    startOffset = selectedElement.getTextRange().getEndOffset();
                }
            } else {
                startOffset = createOffset;
            }
            // The range covers the inserted text. If the insertion point was the closing brace,
            // that brace now sits one character past the text, and endOffset++ includes it so the
            // third pattern can match "}" at the end.
            int endOffset = createOffset + text.length();
            if (IcPsiUtil.getElementType(finalInsertElement) == ApexTypes.RBRACE) {
                endOffset++;
            }
            // Get the substring to be modified.
            text = document.getText(TextRange.create(startOffset, endOffset));
            // With the m flag, ^ and $ also match at any line break, so each pattern rewrites the
            // first qualifying run anywhere in the range. This one collapses "{" followed by two
            // or more line breaks into "{\n", so there is no blank line after the brace.
            text = text.replaceFirst("(?ms)^\\{[ \t]*(\n[ \t]*){2,}", "{\n"); // Surgically replace leading whitespace.
            // Three or more leading line breaks become one blank line. For example, existing "\n\n
            // " plus inserted "\n\nA" gives four breaks, which collapse to "\n\nA".
            text = text.replaceFirst("(?ms)^(\n[ \t]*){3,}", "\n\n"); // Surgically replace leading whitespace.
            // Two or more line breaks before a closing brace become a single break, so there is no
            // blank line before "}".
            text = text.replaceFirst("(?ms)(\n[ \t]*){2,}}$", "\n}"); // Surgically replace trailing whitespace.
            // A run of three or more trailing line breaks is cut to exactly one blank line.
            text = text.replaceFirst("(?ms)(\n[ \t]*){3,}$", "\n\n"); // Surgically replace trailing whitespace.
            // Replace the text within the document directly.
            document.replaceString(startOffset, endOffset, text);
            // The replacement is usually shorter than the original range, so the end is recomputed
            // before the reformat.
            endOffset = startOffset + text.length();
            // Reformat the text modified in the editor.
            CodeStyleManager.getInstance(project).reformatText(file, startOffset, endOffset);
        });

        // Try to move to the first method return value, if possible, rather than the new declaration.
        boolean moved = false;
        // Without a preceding sibling, the search anchor is the element at the start of the line
        // holding the insertion offset.
        PsiElement sibling = selectedElement != null ? selectedElement : file.findElementAt(document.getLineStartOffset(document.getLineNumber(createOffset)));
        ApexDeclaration declaration = sibling != null ? PsiTreeUtil.getNextSiblingOfType(sibling, ApexDeclaration.class) : null;
        ApexInvokableDeclaration invokableDeclaration = declaration instanceof ApexInvokableDeclaration ? (ApexInvokableDeclaration) declaration : null;
        // Walks forward through consecutive invokable siblings, at most one per generated
        // declaration. It stops early if a non-invokable declaration comes first, because
        // invokableDeclaration is then null.
        for (int ii = 0; invokableDeclaration != null && ii < generatedDeclarations.size(); invokableDeclaration = PsiTreeUtil.getNextSiblingOfType(invokableDeclaration, ApexInvokableDeclaration.class), ii++) {
            // Select the return value in methods.
            ApexCodeBlock codeBlock = null;
            if (invokableDeclaration instanceof ApexConstructorDeclaration) {
                codeBlock = ((ApexConstructorDeclaration) invokableDeclaration).getCodeBlock();
            } else if (invokableDeclaration instanceof ApexMethodDeclaration) {
                codeBlock = ((ApexMethodDeclaration) invokableDeclaration).getCodeBlock();
            }

            // Only constructors and ordinary methods have code blocks here; other invokables are
            // passed over.
            if (codeBlock != null) {
                // If the first statement is a return statement, select its value.
                ApexStatement statement = ContainerUtil.getFirstItem(codeBlock.getStatementList());
                // The return value of the first method that starts with a return is selected. A
                // bare "return;" has no expression, so the whole statement is selected instead.
                if (statement instanceof ApexReturnStatement) {
                    ApexReturnStatement statementToSelect = (ApexReturnStatement) statement;
                    // Select the return value.
                    ApexExpression element = statementToSelect.getExpression();
                    TextRange textRange = element != null ? element.getTextRange() : statementToSelect.getTextRange();
                    editor.getSelectionModel().setSelection(textRange.getStartOffset(), textRange.getEndOffset());
                    editor.getCaretModel().moveToOffset(textRange.getStartOffset());
                    editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
                    moved = true;
                    break;
                }
            }
        }

        // If we were unable to select another element, select the added declaration.
        if (!moved && declaration != null) {
            editor.getCaretModel().moveToOffset(declaration.getTextOffset());
            editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
        }
    }

    /**
     * Finds the declaration that generated text should precede: the declaration enclosing the
     * element, or, when that is only the class itself, the next sibling declaration. Returns null
     * outside a class or when nothing suitable follows.
     */
    @Nullable
    public static PsiElement defaultInsertionLocator(@NotNull PsiElement currentElement) {
        PsiElement targetElement = null;
        ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(currentElement, ApexClassDeclaration.class, false);
        if (classDeclaration != null) {
            // Get the containing declaration.
            ApexDeclaration parsedElement = IcPsiUtil.getParentOfType(currentElement, ApexDeclaration.class, false);
            // The caret sits directly in the class body, for example between members, so the
            // member that follows is used.
            if (parsedElement == null || parsedElement == classDeclaration) {
                // If no parent declaration is found or the parent declaration is the ApexClassDeclaration, try to insert before the next sibling declaration.
                parsedElement = PsiTreeUtil.getNextSiblingOfType(currentElement, ApexDeclaration.class);
            }
            if (parsedElement != null && parsedElement != classDeclaration) {
                // Insert before the whole field declaration rather than a single variable.
                if (parsedElement instanceof ApexVariableDeclaration) {
                    parsedElement = ((ApexVariableDeclaration) parsedElement).getFieldDeclaration();
                }
                if (parsedElement != null) {
                    targetElement = parsedElement;
                }
            }
        }
        return targetElement;
    }

    /**
     * @return The innermost type declaration at the caret position if it is a class declaration; otherwise null.
     */
    @Nullable
    public static ApexClassDeclaration getClassDeclaration(@NotNull Editor editor, @NotNull PsiFile file) {
        ApexTypeDeclaration typeDeclaration = IcPsiUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), ApexTypeDeclaration.class, false);
        return typeDeclaration instanceof ApexClassDeclaration ? (ApexClassDeclaration) typeDeclaration : null;
    }

    /**
     * Builds one declaration as plain text: visibility, optional override, return type, name,
     * parameters and a body. The body is a super call for constructors, a default-value return for
     * interface or abstract methods, or a delegating super call otherwise. The caller formats the
     * result after insertion.
     */
    @NotNull
    public static String generateOverride(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexInvokableDeclaration invokableDeclaration) {
        StringBuilder builder = new StringBuilder();

        Project project = classDeclaration.getProject();

        boolean isConstructor = invokableDeclaration instanceof ApexConstructorDeclaration;
        // A stub method counts as an interface method when its containing type is an interface, so
        // library interfaces behave like source interface methods.
        boolean isInterfaceMethod = invokableDeclaration instanceof ApexInterfaceMethodDeclaration || (invokableDeclaration instanceof StubApexMethodDeclaration && invokableDeclaration.getContainingTypeDeclaration() instanceof ApexInterfaceDeclaration);

        ApexDeclaration.Visibility visibility = invokableDeclaration.getVisibility();
        String name = invokableDeclaration.getName();
        List<ApexFormalParameter> formalParameters = invokableDeclaration.getParameters();
        String interfaceTypeParameter = getInterfaceTypeParameter(classDeclaration, invokableDeclaration);

        // Adjust the visibility of constructors.
        if (isConstructor && !classDeclaration.hasModifier(ApexTypes.ABSTRACT) && !classDeclaration.hasModifier(ApexTypes.VIRTUAL) && visibility == ApexDeclaration.Visibility.PROTECTED) {
            visibility = ApexDeclaration.Visibility.PUBLIC;
        } else {
            // Adjust the visibility when it exceeds the visibility of the current class.
            ApexDeclaration.Visibility typeVisibility = classDeclaration.getVisibility();
            // Following the existing comment, a positive comparison means the member is wider than
            // its class and may need narrowing.
            if (visibility.compareTo(typeVisibility) > 0) {
                if (visibility == ApexDeclaration.Visibility.GLOBAL && typeVisibility == ApexDeclaration.Visibility.PRIVATE) {
                    // A global method in a private class is generated as public.
                    visibility = ApexDeclaration.Visibility.PUBLIC;
                } else if ((!(invokableDeclaration instanceof ApexInterfaceMethodDeclaration) && visibility.compareTo(ApexDeclaration.Visibility.PRIVATE) > 0 && typeVisibility != ApexDeclaration.Visibility.PRIVATE) || typeVisibility.compareTo(ApexDeclaration.Visibility.PUBLIC) >= 0) {
                    visibility = typeVisibility;
                }
            }
        }
        // Append the visibility.
        builder.append(visibility.getApexForm(project)).append(" ");

        // Handle methods.
        if (!isConstructor) {
            // Check if the interface method has implementations and, if the current class is a child of the implementation type(s), mark it as override.
            if (isInterfaceMethod) {
                // When an interface method has implementations, override is still emitted if one
                // of them lives in a base type of this class, since the class then overrides an
                // inherited implementation.
                Set<? extends ApexDeclaration> derivedDeclarations = ApexDeclarationUtil.getAllDerivedDeclarations(invokableDeclaration);
                if (!ContainerUtil.isEmpty(derivedDeclarations)) {
                    Set<? extends ApexDeclaration> baseTypeDeclarations = ApexDeclarationUtil.getAllBaseDeclarations(classDeclaration);
                    boolean containsBase = false;
                    for (ApexDeclaration derivedDeclaration : derivedDeclarations) {
                        // Stop at the first implementation whose containing type is a base type of the current class.
                        if (baseTypeDeclarations.contains(derivedDeclaration.getContainingTypeDeclaration())) {
                            containsBase = true;
                            break;
                        }
                    }
                    if (containsBase) {
                        isInterfaceMethod = false;
                    }
                }
            }

            // Add the override modifier (except for interface methods and the equals(Object) method of Object).
            if (!isInterfaceMethod && !(ApexDeclarationUtil.isEqualsMethod(invokableDeclaration) && ApexDataType.isInstance(invokableDeclaration.getContainingTypeDeclaration(), ApexDataType.OBJECT))) {
                builder.append(ApexLanguageElement.getApexForm(project, ApexTypes.OVERRIDE)).append(" ");
            }
        }
        // Get the expression type declared by the method.
        ApexExpressionType expressionType = invokableDeclaration.getExpressionType();
        // Append the return type and name (unless we are processing a constructor).
        if (!isConstructor) {
            String typeName = expressionType.toTypeName(classDeclaration);
            if (StringUtil.isNotEmpty(interfaceTypeParameter)) {
                // With a type argument available, Iterable-returning start and iterator() get
                // "<T>" appended, and next() returns T itself. For example, in a class
                // implementing Iterator<Account>, next is written as returning Account.
                if ((StringUtil.equalsIgnoreCase(DATABASE_BATCHABLE_START_METHOD_NAME, name) && expressionType.getDataType() == ApexDataType.ITERABLE) || StringUtil.equalsIgnoreCase(SYSTEM_ITERABLE_ITERATOR_METHOD_NAME, name)) {
                    typeName += "<" + interfaceTypeParameter + ">";
                } else if (StringUtil.equalsIgnoreCase(SYSTEM_ITERATOR_NEXT_METHOD_NAME, name)) {
                    typeName = interfaceTypeParameter;
                }
            }
            builder.append(typeName).append(" ");
        }
        if (isConstructor) {
            builder.append(classDeclaration.getName());
        } else {
            builder.append(name);
        }
        builder.append("(");

        // Add parameters (if there are any).
        if (!ContainerUtil.isEmpty(formalParameters)) {
            builder.append(StringUtil.join(formalParameters, formalParameter -> {
                String formalParameterName = formalParameter.getName();
                // Parameter types are resolved against the class, so inherited type parameters
                // appear as the class sees them. A List<Object> parameter of execute is then
                // narrowed to List<T>.
                String formalParameterTypeName = ApexParameterizedTypeUtil.getFormalParameterType(classDeclaration, formalParameter, classDeclaration).toTypeName(classDeclaration);
                if (StringUtil.isNotEmpty(interfaceTypeParameter)) {
                    if (StringUtil.equalsIgnoreCase("execute", name) && StringUtil.equalsIgnoreCase("List<Object>", formalParameterTypeName)) {
                        formalParameterTypeName = formalParameterTypeName.replace("List<Object>", "List<" + interfaceTypeParameter + ">");
                    }
                }
                return formalParameterTypeName + " " + formalParameterName;
            }, ", "));
        }

        builder.append(")");

        // For a VOID data type the body stays empty, so the text ends up as "{\n}".
        builder.append("{\n");
        ApexDataType dataType = expressionType.getDataType();
        if (dataType != ApexDataType.VOID) {
            if (isConstructor) {
                builder.append(ApexLanguageElement.getApexForm(project, ApexTypes.SUPER)).append("(");
                if (!ContainerUtil.isEmpty(formalParameters)) {
                    builder.append(StringUtil.join(formalParameters, PsiNamedElement::getName, ", "));
                }
                builder.append(");\n");
            } else {
                boolean isAbstract = invokableDeclaration.hasModifier(ApexTypes.ABSTRACT);
                // Interface and abstract methods have no super implementation to call, so they
                // return the data type's default value.
                if (isInterfaceMethod || isAbstract) {
                    String defaultValue = ApexDataType.getDefaultValue(project, dataType);
                    builder.append(ApexLanguageElement.getApexForm(project, ApexTypes.RETURN)).append(" ").append(defaultValue).append(";\n");
                } else {
                    // Concrete methods delegate with return super.name(args), passing the
                    // parameter names in order.
                    builder.append(ApexLanguageElement.getApexForm(project, ApexTypes.RETURN)).append(" ");
                    builder.append(ApexLanguageElement.getApexForm(project, ApexTypes.SUPER)).append(".").append(name).append("(");
                    if (!ContainerUtil.isEmpty(formalParameters)) {
                        builder.append(StringUtil.join(formalParameters, PsiNamedElement::getName, ", "));
                    }
                    builder.append(");\n");
                }
            }
        }
        builder.append("}");

        String text = builder.toString();
        // Every generated declaration is written to the log at info level.
        LOG.info(text);
        return text;
    }

    /**
     * Returns the first type argument written on an implemented Database.Batchable, Comparator,
     * Iterable or Iterator interface, or null. This only happens when the invokable itself belongs
     * to one of those types. Because the loop does not stop, the last matching implemented
     * interface wins; for example, implementing Database.Batchable<sObject> and Iterable<Account>
     * yields Account.
     */
    @Nullable
    public static String getInterfaceTypeParameter(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexInvokableDeclaration invokableDeclaration) {
        String interfaceTypeParameter = null;
        ApexTypeDeclaration invokableTypeDeclaration = invokableDeclaration.getContainingTypeDeclaration();
        if (invokableTypeDeclaration != null && (StringUtil.equalsIgnoreCase(ApexParameterizedTypeUtil.DATABASE_BATCHABLE_TYPE_NAME, invokableTypeDeclaration.getFullName())
                || ApexDataType.isInstance(invokableTypeDeclaration.getFullName(), ApexDataType.COMPARATOR)
                || ApexDataType.isInstance(invokableTypeDeclaration.getFullName(), ApexDataType.ITERABLE)
                || ApexDataType.isInstance(invokableTypeDeclaration.getFullName(), ApexDataType.ITERATOR))) {
            ApexImplementedInterfaces implementedInterfaces = classDeclaration.getImplementedInterfaces();
            if (implementedInterfaces != null) {
                List<ApexDeclaredType> declaredTypes = implementedInterfaces.getDeclaredTypeList();
                if (!ContainerUtil.isEmpty(declaredTypes)) {
                    for (ApexDeclaredType implementedType : declaredTypes) {
                        String implementedTypeName = implementedType.getTypeName();
                        if (StringUtil.equalsIgnoreCase(ApexParameterizedTypeUtil.DATABASE_BATCHABLE_TYPE_NAME, implementedTypeName)
                                || ApexDataType.isInstance(implementedTypeName, ApexDataType.COMPARATOR)
                                || ApexDataType.isInstance(implementedTypeName, ApexDataType.ITERABLE)
                                || ApexDataType.isInstance(implementedTypeName, ApexDataType.ITERATOR)) {
                            ApexTypeParameters implementedTypeParameters = implementedType.getTypeParameters();
                            if (implementedTypeParameters != null) {
                                ApexType firstImplementedTypeParameter = ContainerUtil.getFirstItem(implementedTypeParameters.getTypeList());
                                if (firstImplementedTypeParameter != null) {
                                    // Parsing against the class makes toTypeName render the
                                    // argument as it would be written inside this class.
                                    ApexExpressionType implementedExpressionType = ApexExpressionUtil.parseExpressionType(classDeclaration, firstImplementedTypeParameter.getFullName());
                                    interfaceTypeParameter = implementedExpressionType.toTypeName(classDeclaration);
                                }
                            }
                        }
                    }
                }
            }
        }

        return interfaceTypeParameter;
    }
}
