/*
 * Generates Apex method stubs for members that the class at the caret inherits or must implement.
 * isValidFor offers the action only in an Apex class file whose top-level declaration and
 * caret-side type are both classes, and only when LicenseValidator.isProductDisabled() returns
 * false. invoke gathers candidate invokable members from the class's implemented types, filtered
 * by visibility and by the subclass hook isCandidateInvokableDeclaration, and shows them in a
 * chooser. It then renders each selected member as source text, inserts the stubs at the start of
 * one line inside a write action, reformats them, and selects the first statement of the first new
 * method. When the member comes from Database.Batchable, the class's own type argument is carried
 * into the stub's signature.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply only the candidate filter; the caret checks, chooser, text generation and
 * insertion are shared.
 */
public abstract class AbstractApexImplementOverrideMethodHandler implements LanguageCodeInsightActionHandler {

    private static final Logger LOG = Logger.getInstance(AbstractApexImplementOverrideMethodHandler.class);

    /**
     * Compared case-insensitively both with the full name of a member's declaring type and with
     * the type names listed in the class's implements clause.
     */
    private static final String DATABASE_BATCHABLE_TYPE_NAME = "Database.Batchable";

    /**
     * Placeholder return values used in stubs for interface and abstract members; a return type
     * missing from this map falls back to DEFAULT_VALUE.
     */
    private static final Map<ApexDataType, String> TYPE_SPECIFIC_DEFAULT_VALUES = new HashMap<ApexDataType, String>() {{
        put(ApexDataType.BOOLEAN, "true");
        put(ApexDataType.DECIMAL, "0.0");
        put(ApexDataType.DOUBLE, "0.0");
        put(ApexDataType.INTEGER, "0");
        put(ApexDataType.LONG, "0");
        put(ApexDataType.STRING, "''");
    }};

    /**
     * Fallback placeholder: the preferred written form of the null keyword token.
     */
    private static final String DEFAULT_VALUE = ApexLanguageElement.getPreferredApexForm(ApexTypes.NULL);

    @Override
    public boolean isValidFor(Editor editor, PsiFile file) {
        // While the product is disabled this falls through to the final return false, so the
        // action is never offered.
        if (!LicenseValidator.isProductDisabled()) {
            if (!(file instanceof ApexClassFile)) {
                return false;
            }

            final ApexClassFile apexClassFile = (ApexClassFile)file;
            final ApexDeclaration declaration = apexClassFile.getTopLevelDeclaration();
            if (!(declaration instanceof ApexClassDeclaration)) {
                return false;
            }

            final CaretModel caretModel = editor.getCaretModel();
            final int offset = caretModel.getOffset();
            final PsiElement elementAt = apexClassFile.findElementAt(offset);
            // The caret may sit inside a nested type, so the type declaration found from the caret
            // must itself be a class, not only the file's top-level declaration.
            final ApexTypeDeclaration typeDeclarationAtCaret = ApexPsiUtil.getParentOfType(elementAt, ApexTypeDeclaration.class, false);
            if (!(typeDeclarationAtCaret instanceof ApexClassDeclaration)) {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean startInWriteAction() {
        // The chooser dialog has to be shown outside a write action; invoke opens its own write
        // action only around the document insertion.
        return false;
    }

    @Override
    public void invoke(@NotNull final Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        // The cast relies on isValidFor having already accepted only ApexClassFile instances.
        final ApexClassFile apexClassFile = (ApexClassFile)file;
        final int offset = editor.getCaretModel().getOffset();
        final PsiElement elementAt = apexClassFile.findElementAt(offset);
        final ApexClassDeclaration classDeclaration = ApexPsiUtil.getParentOfType(elementAt, ApexClassDeclaration.class, false);

        int line = -1;
        final Document document = editor.getDocument();

        // If the caret is inside a member, stubs are inserted at the line where that member
        // starts, so they land before it rather than splitting it. For a variable, the line comes
        // from its whole field declaration: in "Integer a, b;" with the caret on b, the stubs go
        // above the statement.
        final ApexDeclaration enclosingDeclaration = ApexPsiUtil.getParentOfType(elementAt, ApexDeclaration.class, false);
        if (enclosingDeclaration != null && enclosingDeclaration != classDeclaration) {
            final ApexDeclaration declaration = (enclosingDeclaration instanceof ApexVariableDeclaration)
                    ? ((ApexVariableDeclaration)enclosingDeclaration).getFieldDeclaration()
                    : enclosingDeclaration;
            line = document.getLineNumber(ApexPsiUtil.getStartOffset(declaration));
        }

        // if there was no enclosing declaration, it means they are adding the method/field at the top-level
        // just grab the insertion line from the document
        if (line == -1) {
            // With no enclosing member, the caret's own line is used as the insertion point.
            line = document.getLineNumber(offset);
        }

        if (line >= 0) {
            final Set<ApexInvokableDeclaration> invokableDeclarations = getImplementOverrideInvokableDeclarations(classDeclaration);
            if (ContainerUtil.isEmpty(invokableDeclarations)) {
                return;
            }
            // Each candidate is logged as its full name followed by its parameter text, and the
            // entries are joined with commas.
            LOG.info("Found the following invokable declarations for implement/override: "
                    + StringUtil.join(invokableDeclarations,
                    invokableDeclaration -> invokableDeclaration.getFullName() + invokableDeclaration.getParametersPresentableText(invokableDeclaration, false), ", "));

            final ApexImplementOverrideMemberChooser chooser = new ApexImplementOverrideMemberChooser(project, invokableDeclarations);
            chooser.setTitle(CodeInsightBundle.message("methods.to.override.implement.chooser.title"));
            chooser.setResizable(false);
            chooser.pack();
            chooser.show();

            if (chooser.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
                final List<ApexDeclaration> selectedDeclarations = chooser.getSelectedDeclarations();
                if (!ContainerUtil.isEmpty(selectedDeclarations)) {
                    // The candidate count is an upper bound on the selection, so it serves as the
                    // capacity.
                    final List<String> generatedMethodImplementations = new ArrayList<>(invokableDeclarations.size());

                    // Only invokable selections produce stubs; any other declaration the chooser
                    // returns is skipped.
                    for (ApexDeclaration declaration : selectedDeclarations) {
                        if (declaration instanceof ApexInvokableDeclaration) {
                            final ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)declaration;
                            LOG.info("  " + declaration.getFullName());
                            generatedMethodImplementations.add(generateMethodImplementation(classDeclaration, invokableDeclaration));
                        }
                    }

                    // A final copy is needed for capture by the write-action lambda.
                    final int insertLine = line;
                    // Document edits must run inside a write action. Each stub already ends with
                    // "}\n", so joining with "\n" leaves one blank line between stubs. Inserting
                    // at the line start pushes that line's existing text below the new code.
                    ApplicationManager.getApplication().runWriteAction(() -> {
                        final String content = StringUtil.join(generatedMethodImplementations, "\n");
                        final int lineStartOffset = document.getLineStartOffset(insertLine);
                        document.insertString(lineStartOffset, content);
                        // The range extends one character past the inserted text, so the reformat
                        // also covers the character that follows it.
                        final int endOffset = lineStartOffset + content.length() + 1;
                        final CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(project);
                        codeStyleManager.reformatText(file, lineStartOffset, endOffset);
                    });

                    // After insertion, the start of the insertion line holds the beginning of the
                    // new text; the element there serves as an anchor, and the next
                    // ApexMethodDeclaration sibling is taken as the first generated stub.
                    final PsiElement firstWhitespace = file.findElementAt(document.getLineStartOffset(line));
                    if (firstWhitespace != null) {
                        final ApexMethodDeclaration newMethod = (ApexMethodDeclaration)PsiTreeUtil.getNextSiblingOfType(firstWhitespace, ApexMethodDeclaration.class);
                        if (newMethod != null) {
                            final ApexCodeBlock codeBlock = newMethod.getCodeBlock();
                            if (codeBlock != null) {
                                final List<ApexStatement> statementList = codeBlock.getStatementList();
                                final ApexStatement firstStatement = ContainerUtil.getFirstItem(statementList);
                                if (firstStatement != null) {
                                    final TextRange range = firstStatement.getTextRange();
                                    // Selecting the generated return statement lets the user
                                    // overwrite it at once. Void stubs have empty bodies, so they
                                    // leave nothing selected.
                                    editor.getSelectionModel().setSelection(range.getStartOffset(), range.getEndOffset());
                                    editor.getCaretModel().moveToOffset(range.getStartOffset());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @NotNull
    private Set<ApexInvokableDeclaration> getImplementOverrideInvokableDeclarations(@NotNull ApexClassDeclaration classDeclaration) {
        // A LinkedHashSet keeps discovery order for the chooser and drops a member that is reached
        // through more than one implemented type.
        LinkedHashSet<ApexInvokableDeclaration> declarations = new LinkedHashSet<>();

        PsiFile classDeclarationContainingFile = ApexPsiUtil.getContainingFile(classDeclaration);

        // get all of the implemented interfaces (including super-classes interfaces)
        List<ApexTypeDeclaration> implementedDeclarations = classDeclaration.getAllImplementedTypeDeclarations();
        for (ApexTypeDeclaration typeDeclaration : implementedDeclarations) {
            // skip the type declaration for this one
            if (Comparing.equal(classDeclaration, typeDeclaration)) {
                continue;
            }

            List<ApexDeclaration> declarationList = typeDeclaration.getBodyDeclarations();
            for (ApexDeclaration bodyDeclaration : declarationList) {
                if (bodyDeclaration instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)bodyDeclaration;
                    PsiFile declarationContainingFile = ApexPsiUtil.getContainingFile(invokableDeclaration);
                    ApexDeclaration.Visibility visibility = invokableDeclaration.getVisibility();

                    // A member qualifies if its visibility ranks above PRIVATE, if it carries the
                    // TEST_VISIBLE annotation, or if it is declared in the same file as the class
                    // being edited.
                    if (visibility.compareTo(ApexDeclaration.Visibility.PRIVATE) > 0 || invokableDeclaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION) || Comparing.equal(classDeclarationContainingFile, declarationContainingFile)) {
                        if (isCandidateInvokableDeclaration(classDeclaration, invokableDeclaration)) {
                            declarations.add(invokableDeclaration);
                        }
                    }
                }
            }
        }

        return declarations;
    }

    /**
     * Called only for members that passed the visibility filter; returning true adds the member to
     * the chooser.
     */
    protected abstract boolean isCandidateInvokableDeclaration(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexInvokableDeclaration invokableDeclaration);

    @NotNull
    private static String generateMethodImplementation(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexInvokableDeclaration declaration) {
        StringBuilder sb = new StringBuilder();

        ApexDeclaration.Visibility visibility = declaration.getVisibility();
        final String name = declaration.getName();
        final List<ApexFormalParameter> parameters = declaration.getParameters();
        final String databaseBatchableTypeParameter = getDatabaseBatchableTypeParameter(classDeclaration, declaration);

        final ApexDeclaration.Visibility classVisibility = classDeclaration.getVisibility();
        // If the member's visibility ranks above the class's, the class's visibility is used, so a
        // stub never declares more than its enclosing class.
        if (visibility.compareTo(classVisibility) > 0) {
            visibility = classVisibility;
        }

        sb.append(visibility.getPreferredForm()).append(" ");

        boolean isInterfaceMethodDecl = declaration instanceof ApexInterfaceMethodDeclaration;

        // A method named equals (in any case) with exactly one parameter is written without the
        // override keyword, just like interface methods.
        boolean isEqualsMethod = StringUtil.equalsIgnoreCase("equals", name)
                && parameters != null && parameters.size() == 1;

        if (!isInterfaceMethodDecl && !isEqualsMethod) {
            sb.append(ApexLanguageElement.getPreferredApexForm(ApexTypes.OVERRIDE)).append(" ");
        }

        final ApexExpressionType expressionType = declaration.getExpressionType();
        String type = expressionType.toTypeName(classDeclaration);
        // For Database.Batchable members, start's return type gets the class's type argument. With
        // "implements Database.Batchable<Account>" and a return type written as "Iterable", the
        // stub returns "Iterable<Account>".
        if (StringUtil.isNotEmpty(databaseBatchableTypeParameter) && StringUtil.equalsIgnoreCase("start", name)) {
            type += "<" + databaseBatchableTypeParameter + ">";
        }

        sb.append(type);
        sb.append(" ").append(name).append("(");

        if (!ContainerUtil.isEmpty(parameters)) {
            sb.append(StringUtil.join(parameters, formalParameter -> {
                final String paramName = formalParameter.getName();
                final ApexExpressionType paramExpressionType = formalParameter.getExpressionType();
                String paramType = paramExpressionType.toTypeName(classDeclaration);

                // An execute parameter whose type renders as List<Object> is rewritten with the
                // batchable type argument, e.g. "List<Account> scope".
                if (StringUtil.isNotEmpty(databaseBatchableTypeParameter)
                        && StringUtil.equalsIgnoreCase("execute", name)
                        && StringUtil.equalsIgnoreCase("List<Object>", paramType)) {
                    paramType = paramType.replace("List<Object>", "List<" + databaseBatchableTypeParameter + ">");
                }

                return paramType + " " + paramName;
            }, ", "));
        }

        sb.append(")");

        // The brace follows ")" with no space; layout is left to the reformat step in invoke.
        sb.append("{\n");

        final ApexDataType methodApexDataType = expressionType.getDataType();
        // Void methods get an empty body.
        if (methodApexDataType != ApexDataType.VOID) {
            boolean isAbstractMethod = declaration.hasModifier(ApexTypes.ABSTRACT);

            // Interface and abstract members have no body to delegate to, so a placeholder is
            // returned: an Integer method gets "return 0;", and a type not in the map gets the
            // null form.
            if (isInterfaceMethodDecl || isAbstractMethod) {
                String defaultValue = TYPE_SPECIFIC_DEFAULT_VALUES.get(methodApexDataType);
                if (StringUtil.isEmpty(defaultValue)) {
                    defaultValue = DEFAULT_VALUE;
                }

                sb.append("return ").append(defaultValue).append(";\n");
            } else {
                // Concrete members delegate to the super implementation, passing the parameter
                // names in order, e.g. "return super.foo(a, b);".
                sb.append("return super.").append(name).append("(");
                if (!ContainerUtil.isEmpty(parameters)) {
                    sb.append(StringUtil.join(parameters, PsiNamedElement::getName, ", "));
                }
                sb.append(");\n");
            }
        }

        sb.append("}\n");

        final String implementationString = sb.toString();
        LOG.info(implementationString);
        return implementationString;
    }

    @Nullable
    private static String getDatabaseBatchableTypeParameter(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexInvokableDeclaration methodDeclaration) {
        // special-case where we want to see if the class declaration is for implementing the Database.Batchable interface.
        // we need to make sure the execute method uses the same identifier for the T part of the interface
        // (i.e. <SomeObject__c>, <SObject>, etc.)
        String databaseBatchableTypeParameter = null;
        ApexTypeDeclaration containingTypeDeclaration = methodDeclaration.getContainingTypeDeclaration();
        if (containingTypeDeclaration != null && StringUtil.equalsIgnoreCase(DATABASE_BATCHABLE_TYPE_NAME, containingTypeDeclaration.getFullName())) {
            ApexImplementedInterfaces apexImplementedInterfaces = classDeclaration.getImplementedInterfaces();
            if (apexImplementedInterfaces != null) {
                List<ApexDeclaredType> declaredTypes = apexImplementedInterfaces.getDeclaredTypeList();

                if (!ContainerUtil.isEmpty(declaredTypes)) {
                    for (ApexDeclaredType declaredType : declaredTypes) {
                        if (StringUtil.equalsIgnoreCase(DATABASE_BATCHABLE_TYPE_NAME, declaredType.getTypeName())) {
                            ApexTypeParameters typeParameters = declaredType.getTypeParameters();
                            if (typeParameters != null) {
                                List<ApexType> typeList = typeParameters.getTypeList();
                                ApexType apexType = ContainerUtil.getFirstItem(typeList);
                                if (apexType != null) {
                                    databaseBatchableTypeParameter = apexType.getName();
                                }
                            }
                        }
                    }
                }
            }
        }

        return databaseBatchableTypeParameter;
    }
}
