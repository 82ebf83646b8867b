/*
 * Generates stub Apex methods that implement interface methods or override superclass methods of
 * the Apex class at the caret, and inserts them into the editor. invoke collects candidate methods
 * from the class's implemented types with getImplementOverrideInvokableDeclarations, filtered by
 * the subclass hook isCandidateInvokableDeclaration. It then shows a chooser dialog, builds each
 * selected method's source text with generateMethodImplementation, inserts and reformats it in one
 * write action, and selects the first statement of the first new method. For Database.Batchable,
 * the class's own type argument is put into the generated start and execute signatures.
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
 * Base for the implement and override actions; subclasses only decide which inherited invokables
 * count as candidates.
 */
public abstract class AbstractApexImplementOverrideMethodHandler implements LanguageCodeInsightActionHandler {

    private static final Logger LOG = Logger.getInstance(AbstractApexImplementOverrideMethodHandler.class);

    /**
     * Compared case-insensitively, both with the full name of a method's containing type and with
     * the type names in the class's implements clause.
     */
    private static final String DATABASE_BATCHABLE_TYPE_NAME = "Database.Batchable";

    /**
     * Return values for generated bodies that cannot delegate to super, keyed by return data type;
     * for example INTEGER gives "0" and STRING gives the empty Apex literal. Any type not listed
     * falls back to DEFAULT_VALUE.
     */
    private static final Map<ApexDataType, String> TYPE_SPECIFIC_DEFAULT_VALUES = new HashMap<ApexDataType, String>() {
        {
            put(ApexDataType.BOOLEAN, String.valueOf(true));
            put(ApexDataType.DECIMAL, String.valueOf(0.0));
            put(ApexDataType.DOUBLE, String.valueOf(0.0));
            put(ApexDataType.INTEGER, String.valueOf(0));
            put(ApexDataType.LONG, String.valueOf(0));
            put(ApexDataType.STRING, "''");
        }
    };

    /**
     * Preferred Apex spelling of the null keyword, used as the return value for every data type
     * not in the map above.
     */
    private static final String DEFAULT_VALUE = ApexLanguageElement.getPreferredApexForm(ApexTypes.NULL);

    @Override
    public boolean isValidFor(Editor editor, PsiFile file) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        // The action needs an Apex class file whose top-level declaration is a class.
        if (!(file instanceof ApexClassFile)) {
            return false;
        }
        ApexClassFile classFile = (ApexClassFile) file;
        ApexDeclaration topLevelDeclaration = classFile.getTopLevelDeclaration();
        if (!(topLevelDeclaration instanceof ApexClassDeclaration)) {
            return false;
        }
        int currentOffset = editor.getCaretModel().getOffset();
        PsiElement currentElement = classFile.findElementAt(currentOffset);
        ApexTypeDeclaration currentTypeDeclaration = ApexPsiUtil.getParentOfType(currentElement, ApexTypeDeclaration.class, false);
        // The innermost type around the caret must also be a class, so a caret inside a nested
        // non-class type disables the action even in a class file.
        if (!(currentTypeDeclaration instanceof ApexClassDeclaration)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean startInWriteAction() {
        // Returning false lets the modal chooser be shown outside a write action; invoke opens its
        // own write action only for the document change.
        return false;
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        // The unchecked cast relies on isValidFor having accepted the file as an ApexClassFile.
        ApexClassFile classFile = (ApexClassFile) file;
        int currentOffset = editor.getCaretModel().getOffset();
        PsiElement currentElement = classFile.findElementAt(currentOffset);
        // Innermost class enclosing the caret; candidates are gathered for this class, not
        // necessarily the top-level one.
        ApexClassDeclaration classDeclaration = ApexPsiUtil.getParentOfType(currentElement, ApexClassDeclaration.class, false);

        // Insert before the member declaration at the caret, or at the caret's line otherwise
        int insertLineNumber = -1;
        Document document = editor.getDocument();
        ApexDeclaration referenceDeclaration = ApexPsiUtil.getParentOfType(currentElement, ApexDeclaration.class, false);
        // If the caret sits inside a member of the class, new methods go above that member's first
        // line instead of splitting it.
        if (referenceDeclaration != null && referenceDeclaration != classDeclaration) {
            if (referenceDeclaration instanceof ApexVariableDeclaration) {
                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) referenceDeclaration;
                // A variable is swapped for its field declaration, so insertion lands before the
                // whole field statement rather than inside a multi-variable declaration.
                referenceDeclaration = variableDeclaration.getFieldDeclaration();
            }
            insertLineNumber = document.getLineNumber(ApexPsiUtil.getStartOffset(referenceDeclaration));
        }
        if (insertLineNumber == -1) {
            // Caret outside any member: insert at the start of the caret's own line.
            insertLineNumber = document.getLineNumber(currentOffset);
        }

        if (insertLineNumber > -1) {
            Set<ApexInvokableDeclaration> implementOverrideInvokableDeclarations = getImplementOverrideInvokableDeclarations(classDeclaration);
            if (!ContainerUtil.isEmpty(implementOverrideInvokableDeclarations)) {
                // Logs each candidate as its full name followed by its parameter text.
                LOG.info("Found the following invokable declarations for implement/override: " + StringUtil.join(
                    implementOverrideInvokableDeclarations,
                    declaration -> {
                        ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                        return invokableDeclaration.getFullName() + invokableDeclaration.getParametersPresentableText(invokableDeclaration, false);
                    },
                    ", "));
                ApexImplementOverrideMemberChooser memberChooser = new ApexImplementOverrideMemberChooser(project, implementOverrideInvokableDeclarations);
                memberChooser.setTitle(CodeInsightBundle.message("methods.to.override.implement.chooser.title"));
                memberChooser.setResizable(false);
                memberChooser.pack();
                // The exit code is read only after show returns, when the dialog has been closed.
                memberChooser.show();

                if (memberChooser.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
                    List<ApexDeclaration> selectedDeclarations = memberChooser.getSelectedDeclarations();
                    if (!ContainerUtil.isEmpty(selectedDeclarations)) {
                        // Sized to the candidate count, which bounds the number of selections.
                        List<String> methodImplementations = new ArrayList<>(implementOverrideInvokableDeclarations.size());
                        for (ApexDeclaration selectedDeclaration : selectedDeclarations) {
                            // Selected entries that are not invokables are skipped and produce no
                            // code.
                            if (selectedDeclaration instanceof ApexInvokableDeclaration) {
                                ApexInvokableDeclaration selectedInvokableDeclaration = (ApexInvokableDeclaration) selectedDeclaration;
                                LOG.info("  " + selectedDeclaration.getFullName());
                                methodImplementations.add(generateMethodImplementation(classDeclaration, selectedInvokableDeclaration));
                            }
                        }

                        // Effectively final copy so the write-action lambda can capture the line
                        // number.
                        int finalInsertLineNumber = insertLineNumber;
                        ApplicationManager.getApplication().runWriteAction(
                            () -> {
                                // Each implementation already ends in "}\n", so joining with "\n"
                                // leaves one blank line between consecutive methods.
                                String allMethodImplementations = StringUtil.join(methodImplementations, "\n");
                                int lineStartOffset = document.getLineStartOffset(finalInsertLineNumber);
                                // Inserted at the start of the line, so the existing text on that
                                // line moves below the new methods.
                                document.insertString(lineStartOffset, allMethodImplementations);

                                int reformatStart = lineStartOffset;
                                // The range covers the inserted text plus one character; generated
                                // text has no indentation and no space before "{", so reformatting
                                // is what makes it readable.
                                int reformatEnd = lineStartOffset + allMethodImplementations.length() + 1;
                                CodeStyleManager.getInstance(project).reformatText(file, reformatStart, reformatEnd);
                            }
                        );

                        // Select the first statement of the first inserted method
                        int insertLineStartOffset = document.getLineStartOffset(insertLineNumber);
                        PsiElement insertLineStartElement = file.findElementAt(insertLineStartOffset);
                        if (insertLineStartElement != null) {
                            // Finds the method declaration that follows the element at the line
                            // start, which should be the first generated method.
                            ApexMethodDeclaration firstInsertedMethodDeclaration = PsiTreeUtil.getNextSiblingOfType(insertLineStartElement, ApexMethodDeclaration.class);
                            if (firstInsertedMethodDeclaration != null) {
                                ApexCodeBlock codeBlock = firstInsertedMethodDeclaration.getCodeBlock();
                                if (codeBlock != null) {
                                    List<ApexStatement> statements = codeBlock.getStatementList();
                                    ApexStatement statement = ContainerUtil.getFirstItem(statements);
                                    // Void stubs have empty bodies and get no selection; non-void
                                    // stubs have their return statement selected so it can be
                                    // typed over.
                                    if (statement != null) {
                                        TextRange textRange = statement.getTextRange();
                                        editor.getSelectionModel().setSelection(textRange.getStartOffset(), textRange.getEndOffset());
                                        editor.getCaretModel().moveToOffset(textRange.getStartOffset());
                                    }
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
        // LinkedHashSet keeps discovery order for the chooser and drops a declaration reached
        // through more than one implemented type.
        Set<ApexInvokableDeclaration> implementOverrideInvokableDeclarations = new LinkedHashSet<>();
        PsiFile classFile = ApexPsiUtil.getContainingFile(classDeclaration);
        List<ApexTypeDeclaration> implementedTypeDeclarations = classDeclaration.getAllImplementedTypeDeclarations();
        for (ApexTypeDeclaration implementedTypeDeclaration : implementedTypeDeclarations) {
            // The class's own declarations are never offered as candidates.
            if (!Comparing.equal(classDeclaration, implementedTypeDeclaration)) {
                List<ApexDeclaration> bodyDeclarations = implementedTypeDeclaration.getBodyDeclarations();
                for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                    if (bodyDeclaration instanceof ApexInvokableDeclaration) {
                        ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) bodyDeclaration;
                        PsiFile declarationFile = ApexPsiUtil.getContainingFile(invokableDeclaration);
                        // Private members are only visible from within the same file
                        if (invokableDeclaration.getVisibility().compareTo(ApexDeclaration.Visibility.PRIVATE) > 0 ||
                            Comparing.equal(classFile, declarationFile)) {
                            // Subclass hook decides whether this invokable belongs to the
                            // implement set or the override set.
                            if (isCandidateInvokableDeclaration(classDeclaration, invokableDeclaration)) {
                                implementOverrideInvokableDeclarations.add(invokableDeclaration);
                            }
                        }
                    }
                }
            }
        }
        return implementOverrideInvokableDeclarations;
    }

    /**
     * Called once per visible invokable of each implemented type; return true to offer it in the
     * chooser.
     */
    protected abstract boolean isCandidateInvokableDeclaration(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexInvokableDeclaration invokableDeclaration);

    @NotNull
    private static String generateMethodImplementation(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexInvokableDeclaration invokableDeclaration) {
        // Builds raw text such as "public override Integer foo(String s){\nreturn
        // super.foo(s);\n}\n"; layout is left to the later reformat.
        StringBuilder methodImplementationBuilder = new StringBuilder();

        ApexDeclaration.Visibility methodVisibility = invokableDeclaration.getVisibility();
        String invokableDeclarationName = invokableDeclaration.getName();
        List<ApexFormalParameter> formalParameters = invokableDeclaration.getParameters();
        // Non-null only for members of Database.Batchable when the class names a type argument in
        // its implements clause.
        String databaseBatchableTypeParameter = getDatabaseBatchableTypeParameter(classDeclaration, invokableDeclaration);

        // The generated method can be no more visible than the class itself
        ApexDeclaration.Visibility classVisibility = classDeclaration.getVisibility();
        // A method visibility ordered above the class's visibility is lowered to the class's
        // visibility.
        if (methodVisibility.compareTo(classVisibility) > 0) {
            methodVisibility = classVisibility;
        }
        methodImplementationBuilder.append(methodVisibility.getPreferredForm()).append(" ");

        boolean implementFromInterface = invokableDeclaration instanceof ApexInterfaceMethodDeclaration;
        // Case-insensitive, as Apex names are; equals is treated specially only with exactly one
        // parameter.
        boolean isEquals = StringUtil.equalsIgnoreCase("equals", invokableDeclarationName) &&
                (formalParameters != null && formalParameters.size() == 1);
        // "override" is written only for non-interface methods other than the one-argument equals.
        if (!implementFromInterface && !isEquals) {
            methodImplementationBuilder.append(ApexLanguageElement.getPreferredApexForm(ApexTypes.OVERRIDE)).append(" ");
        }

        ApexExpressionType returnExpressionType = invokableDeclaration.getExpressionType();
        // Type names are rendered relative to the class, so the text fits where it is inserted.
        String returnType = returnExpressionType.toTypeName(classDeclaration);
        // For Batchable's start, the class's type argument is appended, e.g. return type
        // "Iterable" with argument "Account" becomes "Iterable<Account>".
        if (StringUtil.isNotEmpty(databaseBatchableTypeParameter) &&
            StringUtil.equalsIgnoreCase("start", invokableDeclarationName)) {
            returnType += "<" + databaseBatchableTypeParameter + ">";
        }
        methodImplementationBuilder.append(returnType);

        methodImplementationBuilder.append(" ");
        methodImplementationBuilder.append(invokableDeclarationName);
        methodImplementationBuilder.append("(");
        if (!ContainerUtil.isEmpty(formalParameters)) {
            // Effectively final copy for use inside the parameter lambda.
            String finalDatabaseBatchableTypeParameter = databaseBatchableTypeParameter;
            methodImplementationBuilder.append(StringUtil.join(
                formalParameters,
                parameter -> {
                    ApexFormalParameter formalParameter = (ApexFormalParameter) parameter;
                    String formalParameterName = formalParameter.getName();
                    ApexExpressionType parameterExpressionType = formalParameter.getExpressionType();
                    String formalParameterType = parameterExpressionType.toTypeName(classDeclaration);

                    // For Batchable's execute, a parameter rendered as List<Object> becomes
                    // List<Account> when the class implements Database.Batchable<Account>; other
                    // parameters keep their rendered type.
                    if (StringUtil.isNotEmpty(finalDatabaseBatchableTypeParameter) &&
                        StringUtil.equalsIgnoreCase("execute", invokableDeclarationName) &&
                        StringUtil.equalsIgnoreCase("List<Object>", formalParameterType)) {
                        formalParameterType = formalParameterType.replace("List<Object>", "List<" + finalDatabaseBatchableTypeParameter + ">");
                    }

                    return formalParameterType + " " + formalParameterName;
                },
                ", "));
        }
        methodImplementationBuilder.append(")");

        methodImplementationBuilder.append("{\n");
        ApexDataType returnDataType = returnExpressionType.getDataType();
        // Void methods get an empty body; all others get exactly one return statement.
        if (returnDataType != ApexDataType.VOID) {
            boolean isAbstract = invokableDeclaration.hasModifier(ApexTypes.ABSTRACT);
            // A concrete superclass method is delegated to super with the same parameter names in
            // order, e.g. "return super.foo(s);". Abstract and interface methods have nothing to
            // call, so they return a default.
            if (!implementFromInterface && !isAbstract) {
                methodImplementationBuilder.append("return super.").append(invokableDeclarationName).append("(");
                if (!ContainerUtil.isEmpty(formalParameters)) {
                    methodImplementationBuilder.append(StringUtil.join(formalParameters, parameter -> ((PsiNamedElement) parameter).getName(), ", "));
                }
                methodImplementationBuilder.append(");\n");
            } else {
                // Lookup by data type: BOOLEAN yields "true", LONG yields "0", and an unmapped
                // type yields null and then DEFAULT_VALUE.
                String defaultValue = TYPE_SPECIFIC_DEFAULT_VALUES.get(returnDataType);
                if (StringUtil.isEmpty(defaultValue)) {
                    defaultValue = DEFAULT_VALUE;
                }
                methodImplementationBuilder.append("return ").append(defaultValue).append(";\n");
            }
        }
        methodImplementationBuilder.append("}\n");
        String methodImplementation = methodImplementationBuilder.toString();
        // The full generated text is logged for each method.
        LOG.info(methodImplementation);
        return methodImplementation;
    }

    @Nullable
    private static String getDatabaseBatchableTypeParameter(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexInvokableDeclaration invokableDeclaration) {
        String databaseBatchableTypeParameter = null;
        // Only methods declared directly in the type whose full name is Database.Batchable
        // qualify; any other method gets null.
        ApexTypeDeclaration databaseBatchableCandidate = invokableDeclaration.getContainingTypeDeclaration();
        if (databaseBatchableCandidate != null &&
            StringUtil.equalsIgnoreCase(DATABASE_BATCHABLE_TYPE_NAME, databaseBatchableCandidate.getFullName())) {
            ApexImplementedInterfaces implementedInterfaces = classDeclaration.getImplementedInterfaces();
            if (implementedInterfaces != null) {
                // Only the class's own implements clause is read, not interfaces inherited from
                // supertypes.
                List<ApexDeclaredType> declaredTypes = implementedInterfaces.getDeclaredTypeList();
                if (!ContainerUtil.isEmpty(declaredTypes)) {
                    // No early exit, so if Database.Batchable is listed more than once, the last
                    // entry with a type argument wins.
                    for (ApexDeclaredType declaredType : declaredTypes) {
                        if (StringUtil.equalsIgnoreCase(DATABASE_BATCHABLE_TYPE_NAME, declaredType.getTypeName())) {
                            ApexTypeParameters typeParameters = declaredType.getTypeParameters();
                            if (typeParameters != null) {
                                List<ApexType> types = typeParameters.getTypeList();
                                // The first type argument is used, e.g. "implements
                                // Database.Batchable<Account>" yields "Account".
                                ApexType typeParameter = ContainerUtil.getFirstItem(types);
                                if (typeParameter != null) {
                                    databaseBatchableTypeParameter = typeParameter.getName();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Null when the method is not from Database.Batchable or the class gives no type argument;
        // callers test with isNotEmpty.
        return databaseBatchableTypeParameter;
    }
}
