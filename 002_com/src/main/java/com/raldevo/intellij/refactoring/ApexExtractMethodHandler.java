/*
 * Implements an Extract Method refactoring for Apex source in the IDE. invoke rejects read-only
 * and trigger files, then treats the selection first as an expression and then as a run of
 * statements. Each path works out the result types and a body generator and passes them to
 * promptAndExtractMethod. That method derives name suggestions, parameters and static options from
 * the references inside the code, then shows a dialog. On confirmation extractMethod inserts the
 * new method after the enclosing declaration, reformats it, replaces the extracted text with a
 * call and renames any parameters the user changed.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.filetype.ApexTriggerFile;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexReturnStatement;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexSuperExpression;
import com.raldevo.intellij.psi.ApexThisExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.AbstractVariableData;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extract Method handler whose expression path is entered through
 * introduceDeclarationFromExpression and whose statement path goes through
 * introduceFromStatements; both end in promptAndExtractMethod and extractMethod.
 */
public class ApexExtractMethodHandler extends AbstractApexIntroduceHandler {

    private static final Logger LOG = Logger.getInstance(ApexExtractMethodHandler.class);

    /**
     * Resolved once from the platform bundle and used as the dialog title, so the title follows
     * the IDE's localized "Extract Method" text.
     */
    private static final String REFACTORING_NAME = RefactoringBundle.message("extract.method.title");

    public ApexExtractMethodHandler() {
        // Passes the preferred form of the METHOD identifier type to the shared introduce base.
        super(ApexIdentifierType.METHOD.getPreferredForm());
    }

    @Override
    protected boolean supportsVoid() {
        // Void results are allowed, which the statement path relies on when no variable or return
        // value flows out of the selection.
        return true;
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
        LOG.info(String.format("Extracting method for project = %s, file = %s, dataContext = %s", project, file, dataContext));
        // checkReadOnlyStatus may prompt to make the file writable; when it still fails, nothing
        // is changed and the refactoring stops quietly apart from the log entry.
        if (!CommonRefactoringUtil.checkReadOnlyStatus(project, file)) {
            LOG.warn(String.format("File %s is read-only. Skipping extract method refactoring.", file.getName()));
            return;
        }
        // Trigger files are refused up front with a visible hint rather than being left to fail
        // later during PSI analysis.
        if (file instanceof ApexTriggerFile) {
            final String message = "Method extraction from triggers is not currently supported.";
            LOG.warn(message);
            CommonRefactoringUtil.showErrorHint(project, editor, message, "Error", null);
            return;
        }
        try {
            // Expression extraction is tried first; statements are only considered when it returns
            // false, and when both return false the generic "statements or an expression" error is
            // raised.
            if (!introduceFromExpression(project, editor, file) && !introduceFromStatements(project, editor, file)) {
                throw new CommonRefactoringUtil.RefactoringErrorHintException(RefactoringBundle.message("selected.block.should.represent.a.set.of.statements.or.an.expression"));
            }
        } catch (CommonRefactoringUtil.RefactoringErrorHintException e) {
            LOG.warn(String.format("Refactoring failed: %s", e.getMessage()));
            CommonRefactoringUtil.showErrorHint(project, editor, e.getMessage(), "Error", null);
        }
    }

    @Override
    protected void introduceDeclarationFromExpression(@NotNull final Project project, @NotNull final Editor editor, @NotNull final ApexExpression expression, @NotNull final ApexExpression[] occurrences) {
        // The occurrences array is ignored, so only the selected expression itself is replaced,
        // never other identical occurrences.
        extractMethodFromExpression(project, editor, expression);
    }

    /**
     * Returns false only when no statement could be found, which lets invoke report the generic
     * error; all other problems are thrown as hint exceptions.
     */
    private boolean introduceFromStatements(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
        final List<ApexStatement> statements = getSelectedStatements(editor, file);
        if (ContainerUtil.isEmpty(statements)) {
            return false;
        }
        // A selection containing an explicit constructor invocation statement is rejected outright
        // because such a call cannot be moved into another method.
        for (ApexStatement statement : statements) {
            if (statement instanceof ApexExplicitConstructorInvocationStatement) {
                throw new CommonRefactoringUtil.RefactoringErrorHintException(RefactoringBundle.message("selected.block.contains.invocation.of.another.class.constructor"));
            }
        }
        // The extraction runs inside a single command named "Extract method", so the insertion,
        // replacement and renames form one undoable step.
        CommandProcessor.getInstance().executeCommand(
                project,
                () -> extractMethodFromStatements(project, editor, statements), "Extract method", null
        );
        return true;
    }

    @NotNull
    private List<ApexStatement> getSelectedStatements(@NotNull Editor editor, @NotNull PsiFile file) {
        final List<ApexStatement> selectedStatements = new LinkedList<>();
        SelectionModel selectionModel = editor.getSelectionModel();
        if (selectionModel.hasSelection()) {
            int selectionStart = selectionModel.getSelectionStart();
            int selectionEnd = selectionModel.getSelectionEnd();
            final TextRange selectedTextRange = TextRange.create(selectionStart, selectionEnd);
            if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Looking for statements in text range %s: %s", selectedTextRange, selectionModel.getSelectedText()));
            } else {
                LOG.info(String.format("Looking for statements in text range %s.", selectedTextRange));
            }
            List<PsiElement> selectedElements = new LinkedList<>();
            // The elements at both selection ends are used only to find their common parent, which
            // bounds the tree walk below.
            final PsiElement startElement = PsiUtilCore.getElementAtOffset(file, selectionStart);
            final PsiElement endElement = PsiUtilCore.getElementAtOffset(file, selectionEnd);
            final PsiElement commonParent = PsiTreeUtil.findCommonParent(startElement, endElement);
            // collectElements walks every descendant of the common parent, so a statement nested
            // inside another selected statement also passes the filter; only statements lying
            // entirely within the selection are kept.
            ContainerUtil.addAllNotNull(
                    selectedElements,
                    PsiTreeUtil.collectElements(
                            commonParent,
                            element -> element instanceof ApexStatement && selectedTextRange.contains(element.getTextRange())
                    )
            );
            // Narrows the collected elements to ApexStatement so the result list is typed.
            for (PsiElement selectedElement : selectedElements) {
                if (selectedElement instanceof ApexStatement) {
                    ApexStatement selectedStatement = (ApexStatement) selectedElement;
                    selectedStatements.add(selectedStatement);
                }
            }
        } else {
            // Without a selection, use the statement on the caret's line
            final int currentOffset = editor.getCaretModel().getOffset();
            final Document document = editor.getDocument();
            final int currentLine = document.getLineNumber(currentOffset);
            LOG.info(String.format("Adding selection for statement at line %d.", currentLine));
            final int currentLineStartOffset = document.getLineStartOffset(currentLine);
            // The element at the line start is often whitespace, so when it is not itself a
            // statement the next sibling statement is used instead.
            final PsiElement currentLineStartElement = file.findElementAt(currentLineStartOffset);
            final ApexStatement statement = currentLineStartElement instanceof ApexStatement ? (ApexStatement) currentLineStartElement : PsiTreeUtil.getNextSiblingOfType(currentLineStartElement, ApexStatement.class);
            if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Selected:\n%s", statement.getText()));
            }
            // addIfNotNull leaves the list empty when no statement follows the line start, which
            // makes introduceFromStatements return false.
            ContainerUtil.addIfNotNull(selectedStatements, statement);
        }
        return selectedStatements;
    }

    /**
     * Treats the expression as the method's return value: its inferred types drive the return type
     * and name suggestions, and the body is a single return of the expression text.
     */
    private void extractMethodFromExpression(@NotNull final Project project, @NotNull final Editor editor, @NotNull final ApexExpression expression) {
        promptAndExtractMethod(
                project,
                editor,
                new PsiElement[]{expression},
                ApexExpressionUtil.getExpressionTypes(expression),
                elements -> ApexLanguageElement.getPreferredApexForm(ApexTypes.RETURN) + " " + expression.getText() + ";",
                null,
                false,
                false
        );
    }

    /**
     * Works out what flows out of the statements, either one variable declared inside them or the
     * enclosing method's return value, and rejects selections with more than one.
     */
    private void extractMethodFromStatements(@NotNull final Project project, @NotNull final Editor editor, @NotNull final List<ApexStatement> statements) {
        final PsiElement commonParent = PsiTreeUtil.findCommonParent(statements);
        // The last argument differs from promptAndExtractMethod's call, so the common parent
        // itself counts here when it is the invokable; a property accessor is swapped for its
        // property declaration so the return type comes from the property.
        ApexDeclaration parentBodyDeclaration = ApexPsiUtil.getParentOfType(commonParent, ApexInvokableDeclaration.class, false);
        if (parentBodyDeclaration instanceof ApexPropertyAccessor) {
            final ApexPropertyAccessor propertyAccessor = (ApexPropertyAccessor) parentBodyDeclaration;
            parentBodyDeclaration = propertyAccessor.getPropertyDeclaration();
        }
        // An output variable is a declaration inside the selection that code after it still reads;
        // two or more such variables cannot be returned from one method.
        final Set<ApexDeclaration> outputVariables = getOutputVariables(statements);
        if (outputVariables.size() > 1) {
            final String message = RefactoringBundle.message("there.are.multiple.output.values.for.the.selected.code.fragment") +
                    "\n" + StringUtil.join(outputVariables, declaration -> declaration.getName(), "\n");
            throw new CommonRefactoringUtil.RefactoringErrorHintException(message);
        }
        final ApexDeclaration outputVariable = ContainerUtil.getFirstItem(outputVariables);
        final ApexExpressionType outputExpressionType = outputVariable != null ? outputVariable.getExpressionType() : null;
        ApexExpressionType returnedExpressionType = null;
        // Return statements are searched at any depth, so a return inside an if block in the
        // selection counts as well.
        Set<ApexReturnStatement> returnStatements = getReturnStatements(statements);
        if (!returnStatements.isEmpty()) {
            // With both an output variable and returns, the only accepted shape is a selection
            // ending in a return; any other return would leave two ways out of the new method.
            if (outputVariable != null) {
                final ApexStatement lastStatement = ContainerUtil.getLastItem(statements);
                if (!(lastStatement instanceof ApexReturnStatement)) {
                    final String message = RefactoringBundle.message("there.are.multiple.output.values.for.the.selected.code.fragment") +
                            "\n" + outputVariable.getName() + "\nintermediate return statement(s)";
                    throw new CommonRefactoringUtil.RefactoringErrorHintException(message);
                }
            }
            // Returns in a non-void method make the new method return that same type; in a void
            // method returnedExpressionType stays null.
            final ApexExpressionType parentInvokableReturnType = parentBodyDeclaration.getExpressionType();
            if (parentInvokableReturnType != null && parentInvokableReturnType.getDataType() != ApexDataType.VOID) {
                returnedExpressionType = parentInvokableReturnType;
            }
        }
        // Picks exactly one type: the output variable's, the enclosing return type, the output
        // type when both exist and match well enough, or VOID when neither exists.
        Set<ApexExpressionType> expressionTypes = new LinkedHashSet<>();
        if (outputExpressionType != null && returnedExpressionType == null) {
            expressionTypes.add(outputExpressionType);
        } else if (outputExpressionType == null && returnedExpressionType != null) {
            expressionTypes.add(returnedExpressionType);
        } else if (outputExpressionType != null && returnedExpressionType != null) {
            // Both values must leave through one return, so their types are compared by
            // ApexExpressionUtil.score; a score below 75 counts as incompatible and the extraction
            // is refused.
            int score = ApexExpressionUtil.score(Collections.singletonList(outputExpressionType), Collections.singletonList(returnedExpressionType));
            if (score < 75) {
                final String message = RefactoringBundle.message("there.are.multiple.output.values.for.the.selected.code.fragment") +
                        "\n" + outputVariable.getName() + "\nreturn statement of type " + returnedExpressionType.toTypeName(parentBodyDeclaration);
                throw new CommonRefactoringUtil.RefactoringErrorHintException(message);
            }
            expressionTypes.add(outputExpressionType);
        } else {
            // The VOID type is anchored to the first statement, which serves as its reference
            // element.
            expressionTypes.add(new ApexExpressionType(ContainerUtil.getFirstItem(statements), ApexDataType.VOID));
        }
        final ApexStatement lastStatement = ContainerUtil.getLastItem(statements);
        // When the selection ends with a return, the replacing call must itself be returned, so
        // the invocation is later prefixed with the return keyword.
        final boolean returnInvocation = lastStatement instanceof ApexReturnStatement;
        promptAndExtractMethod(
                project,
                editor,
                statements.toArray(new PsiElement[0]),
                expressionTypes,
                elements -> {
                    // The body is the raw document text from the start of the first statement to
                    // the end of the last, including any comments or whitespace between them.
                    TextRange replaceTextRange = null;
                    for (ApexStatement statement : statements) {
                        replaceTextRange = replaceTextRange != null ? replaceTextRange.union(statement.getTextRange()) : statement.getTextRange();
                    }
                    return editor.getDocument().getText(replaceTextRange);
                },
                outputVariable,
                true,
                returnInvocation
        );
    }

    private void promptAndExtractMethod(
            @NotNull final Project project,
            @NotNull final Editor editor,
            @NotNull final PsiElement[] elementsToExtract,
            @NotNull final Set<ApexExpressionType> expressionTypes,
            @NotNull final Function<PsiElement[], String> methodBodyGenerator,
            @Nullable final ApexDeclaration outputVariable,
            final boolean terminate,
            final boolean returnInvocation) {
        // Runs inside submitTransactionAndWait so the modal dialog and the write action that
        // follows happen in one transaction.
        TransactionGuard.getInstance().submitTransactionAndWait(() -> {
            final PsiElement commonParent = PsiTreeUtil.findCommonParent(elementsToExtract);
            // Called without the third argument that extractMethodFromStatements passes; a
            // property accessor is again replaced by its property declaration, which is also where
            // the new method will be inserted after.
            ApexDeclaration parentBodyDeclaration = ApexPsiUtil.getParentOfType(commonParent, ApexInvokableDeclaration.class);
            if (parentBodyDeclaration instanceof ApexPropertyAccessor) {
                final ApexPropertyAccessor propertyAccessor = (ApexPropertyAccessor) parentBodyDeclaration;
                parentBodyDeclaration = propertyAccessor.getPropertyDeclaration();
            }
            // Name prefix: none for void methods, "is" when any candidate type is Boolean,
            // otherwise "get"; an extracted Integer would use "get".
            final String prefix = isDataType(expressionTypes, ApexDataType.VOID) ? null : (isDataType(expressionTypes, ApexDataType.BOOLEAN) ? "is" : "get");
            List<ApexExpressionType> returnTypes = ApexExpressionUtil.getAssignableExpressionTypes(expressionTypes);
            // Object is dropped from the assignable candidates so the dialog offers only the more
            // specific return types.
            returnTypes.removeIf(candidate -> candidate.getDataType() == ApexDataType.OBJECT);
            final Set<String> names = new LinkedHashSet<>();
            // Names based on the output variable go first in the ordered set, so they are
            // suggested ahead of names derived from the return types.
            if (outputVariable != null) {
                ContainerUtil.addAllNotNull(names, ApexDeclarationNameSuggestionProvider.getPrefixedNames(prefix, Collections.singleton(outputVariable.getName())));
            }
            ContainerUtil.addAllNotNull(names, ApexDeclarationNameSuggestionProvider.getExpressionNames(returnTypes, null, parentBodyDeclaration, false, prefix));
            // Each referencing element maps to the same-file declarations it resolves to; this
            // single map feeds both the parameter search and the instance-member search.
            MultiMap<PsiReferenceCache.PsiReferenceCacheHolder, ApexDeclaration> referencedDeclarationsByReferencingElement = getReferencedDeclarations(elementsToExtract);
            final List<ApexVariableData> inputVariables = getInputVariables(elementsToExtract, referencedDeclarationsByReferencingElement.values());
            // Keeps only implicit references to non-static members of a type, then splits them
            // below into fields, which become extra parameters, and methods, which block a static
            // method.
            MultiMap<ApexDeclaration, ApexSimpleRefExpression> referencesToInstanceDeclarations = getReferencesToInstanceDeclarations(referencedDeclarationsByReferencingElement);
            MultiMap<ApexVariableDeclaration, ApexSimpleRefExpression> referencesToInstanceFields = new LinkedSetBasedMultiMap<>();
            MultiMap<ApexMethodDeclaration, ApexSimpleRefExpression> referencesToInstanceMethods = new LinkedSetBasedMultiMap<>();
            for (Map.Entry<ApexDeclaration, Collection<ApexSimpleRefExpression>> entry : referencesToInstanceDeclarations.entrySet()) {
                final ApexDeclaration instanceDeclaration = entry.getKey();
                final Collection<ApexSimpleRefExpression> simpleRefExpressions = entry.getValue();
                if (instanceDeclaration instanceof ApexVariableDeclaration) {
                    final ApexVariableDeclaration instanceField = (ApexVariableDeclaration) instanceDeclaration;
                    referencesToInstanceFields.putValues(instanceField, simpleRefExpressions);
                } else if (instanceDeclaration instanceof ApexMethodDeclaration) {
                    final ApexMethodDeclaration instanceMethod = (ApexMethodDeclaration) instanceDeclaration;
                    referencesToInstanceMethods.putValues(instanceMethod, simpleRefExpressions);
                }
            }
            final Set<ApexVariableDeclaration> instanceFields = referencesToInstanceFields.keySet();
            for (ApexVariableDeclaration instanceField : instanceFields) {
                // Each referenced instance field is offered as an input variable, built with the
                // three-argument constructor and true as its third argument, after the local
                // parameters.
                inputVariables.add(new ApexVariableData(
                        instanceField.getName(),
                        instanceField.getExpressionType(),
                        true
                ));
            }
            // Instance method references prevent a static method; static contexts require one
            boolean mustBeStatic = (parentBodyDeclaration != null && parentBodyDeclaration.hasModifier(ApexTypes.STATIC)) || ApexPsiUtil.getParentOfType(commonParent, ApexExplicitConstructorInvocationStatement.class) != null;
            ApexTypeDeclaration containingTypeDeclaration = parentBodyDeclaration.getContainingTypeDeclaration();
            // A static method is possible only when no instance method is called and either a
            // static context already forces it or the containing type is a top-level class.
            final boolean canBeStatic = referencesToInstanceMethods.isEmpty() && (mustBeStatic || (containingTypeDeclaration instanceof ApexClassDeclaration && containingTypeDeclaration.getContainingTypeDeclaration() == null));
            // Clears mustBeStatic when instance methods are called; for a static method that calls
            // an instance method, both flags end up false.
            mustBeStatic &= canBeStatic;
            ApexExtractMethodDialog extractMethodDialog = new ApexExtractMethodDialog(
                    project,
                    names,
                    inputVariables,
                    new LinkedHashSet<>(returnTypes),
                    mustBeStatic,
                    canBeStatic,
                    REFACTORING_NAME,
                    "refactoring.extractMethod",
                    elementsToExtract,
                    0
            );
            // show() blocks until the user confirms or cancels; isOK() tells the two apart.
            extractMethodDialog.show();
            if (extractMethodDialog.isOK()) {
                final String visibility = extractMethodDialog.getVisibility();
                final boolean makeStatic = extractMethodDialog.isStatic();
                final boolean makeVirtual = extractMethodDialog.isVirtual();
                final boolean isVoid = extractMethodDialog.isVoidReturn();
                final ApexExpressionType returnType = extractMethodDialog.getReturnType();
                final String methodName = extractMethodDialog.getChosenMethodName();
                final ApexVariableData[] parameters = extractMethodDialog.getChosenParameters();
                // The body is generated only after confirmation, from the current PSI text of the
                // extracted elements.
                final String methodBody = methodBodyGenerator.fun(elementsToExtract);
                TextRange replaceTextRange = null;
                // The replaced range runs from the first element's start to the last element's
                // end, so any text between the elements is replaced too.
                for (PsiElement elementToExtract : elementsToExtract) {
                    replaceTextRange = replaceTextRange == null ? elementToExtract.getTextRange() : replaceTextRange.union(elementToExtract.getTextRange());
                }
                extractMethod(
                        editor,
                        parentBodyDeclaration,
                        visibility,
                        makeStatic,
                        makeVirtual,
                        isVoid,
                        returnType,
                        methodName,
                        parameters,
                        methodBody,
                        replaceTextRange,
                        outputVariable,
                        terminate,
                        returnInvocation
                );
            }
            else {
                LOG.info("Method extraction refactoring was cancelled.");
            }
        });
    }

    /**
     * Performs the edit in one write action: insert the method text, reformat it, replace the
     * extracted range with a call, then rename parameters to the names chosen in the dialog.
     */
    private void extractMethod(
            @NotNull final Editor editor,
            @NotNull final ApexDeclaration beforeDeclaration,
            @NotNull final String visibility,
            final boolean isStatic,
            final boolean isVirtual,
            final boolean isVoid,
            @Nullable final ApexExpressionType returnType,
            @NotNull final String methodName,
            @NotNull final ApexVariableData[] parameters,
            @NotNull final String methodBody,
            @NotNull final TextRange replaceTextRange,
            @Nullable final ApexDeclaration outputVariable,
            final boolean terminate,
            final boolean returnInvocation
    ) {
        ApplicationManager.getApplication().runWriteAction(() -> {
            // The inserted signature uses the original variable names so the copied body, which
            // still refers to them, stays consistent; the logged version shows the chosen names.
            String signature = getSignature(visibility, isStatic, isVirtual, isVoid, returnType, methodName, parameters, true);
            LOG.info(String.format("Extracting method with signature: %s", getSignature(visibility, isStatic, isVirtual, isVoid, returnType, methodName, parameters, false)));
            String methodDeclarationText = "\n" + signature + "{\n";
            methodDeclarationText += methodBody + "\n";
            // An output variable is returned at the end of the body so the caller can redeclare it
            // from the call's result.
            if (outputVariable != null) {
                String outputVariableName = outputVariable.getName();
                methodDeclarationText += ApexLanguageElement.getPreferredApexForm(ApexTypes.RETURN) + " " + outputVariableName + ";" + "\n";
            }
            methodDeclarationText +=  "}\n";
            if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Extracted method body is:\n%s", methodDeclarationText));
            }
            // The new method goes right after the declaration containing the extracted code
            final int insertOffset = beforeDeclaration.getTextRange().getEndOffset() + 1;
            Document document = editor.getDocument();
            document.insertString(insertOffset, methodDeclarationText);
            final Project project = editor.getProject();
            // The document is committed so the PSI file matches the inserted text before the
            // reformat runs on it.
            PsiDocumentManager.getInstance(project).commitDocument(document);
            PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);
            final int reformatStartLine = document.getLineNumber(insertOffset);
            // The reformat covers the inserted text plus one following line, clamped to the
            // document's last line so getLineEndOffset stays in range.
            final int reformatEndLine = Math.min(document.getLineNumber(insertOffset + methodDeclarationText.length()) + 1, document.getLineCount() - 1);
            final int reformatStart = document.getLineStartOffset(reformatStartLine);
            final int reformatEnd = document.getLineEndOffset(reformatEndLine);
            CodeStyleManager.getInstance(project).reformatText(file, reformatStart, reformatEnd);
            // Call arguments use the original names because they are the caller's variables; e.g.
            // parameters a and b produce calc(a, b).
            String methodInvocationText = methodName + "(" + StringUtil.join(parameters, parameter -> ((AbstractVariableData) parameter).getOriginalName(), ", ") + ")";
            if (outputVariable != null) {
                // With output variable total of type Integer and terminate set, the call becomes
                // Integer total = calc(a, b); returnType is used here, so it must be non-null
                // whenever an output variable exists.
                String outputVariableType = returnType.toTypeName(beforeDeclaration);
                String outputVariableName = outputVariable.getName();
                methodInvocationText = outputVariableType + " " + outputVariableName + " = " + methodInvocationText;
            }
            if (terminate) {
                methodInvocationText = methodInvocationText + ";";
            }
            // The return prefix is added last, giving the return keyword followed by calc(a, b);
            // for a selection ending in a return.
            if (returnInvocation) {
                methodInvocationText = ApexLanguageElement.getPreferredApexForm(ApexTypes.RETURN) + " " + methodInvocationText;
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Replacing extracted method with invocation:\n%s", methodInvocationText));
            }
            // Done after the insertion, whose offset lies after this range, so the replacement
            // offsets are still valid.
            document.replaceString(replaceTextRange.getStartOffset(), replaceTextRange.getEndOffset(), methodInvocationText);
            PsiDocumentManager.getInstance(project).commitDocument(document);
            file = PsiDocumentManager.getInstance(project).getPsiFile(document);
            // Replacing the extracted code shifted the inserted method's position
            final int newMethodStartOffset = insertOffset - replaceTextRange.getLength() + methodInvocationText.length();
            final PsiElement beforeMethodElement = file.findElementAt(newMethodStartOffset);
            // The element at the shifted offset sits just before the new method, so the next
            // sibling method declaration is taken as the inserted method; when none is found, the
            // renames are skipped.
            final ApexMethodDeclaration methodDeclaration = PsiTreeUtil.getNextSiblingOfType(beforeMethodElement, ApexMethodDeclaration.class);
            if (methodDeclaration != null) {
                final Map<String, ApexFormalParameter> formalParametersByOriginalName = new HashMap<>();
                final ApexFormalParameters formalParameters = methodDeclaration.getFormalParameters();
                final List<ApexFormalParameter> formalParameterList = formalParameters != null ? formalParameters.getFormalParameterList() : Collections.emptyList();

                if (!ContainerUtil.isEmpty(formalParameterList)) {
                    for (final ApexFormalParameter formalParameter : formalParameterList) {
                        // Keyed by the names as inserted, which are the original names, so each
                        // dialog parameter can be matched through its originalName.
                        formalParametersByOriginalName.put(formalParameter.getName(), formalParameter);
                    }
                    for (final ApexVariableData parameter : parameters) {
                        // Names are compared ignoring case, so changing only letter case never
                        // triggers a rename.
                        if (!StringUtil.equalsIgnoreCase(parameter.originalName, parameter.name)) {
                            final ApexFormalParameter formalParameter = formalParametersByOriginalName.get(parameter.originalName);
                            if (formalParameter != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug(String.format("Renaming extracted method formal parameter %s to %s.", formalParameter.getName(), parameter.name));
                                }
                                // Each parameter whose name was really changed is renamed on the
                                // PSI through ApexPsiUtil.renameDeclaration.
                                ApexPsiUtil.renameDeclaration(formalParameter, parameter.name);
                            }
                        }
                    }
                }
            }
            editor.getSelectionModel().removeSelection();
            // The caret lands at the start of the inserted call, which is where the replaced range
            // began.
            editor.getCaretModel().moveToOffset(replaceTextRange.getStartOffset());
        });
    }

    /**
     * True when any candidate type has the given data type; null or empty sets give false.
     */
    private static boolean isDataType(@Nullable Set<ApexExpressionType> expressionTypes, @NotNull ApexDataType dataType) {
        if (!ContainerUtil.isEmpty(expressionTypes)) {
            for (final ApexExpressionType expressionType : expressionTypes) {
                if (expressionType.getDataType() == dataType) {
                    return true;
                }
            }
        }
        return false;
    }

    @NotNull
    private MultiMap<PsiReferenceCache.PsiReferenceCacheHolder, ApexDeclaration> getReferencedDeclarations(@NotNull PsiElement[] elements) {
        final MultiMap<PsiReferenceCache.PsiReferenceCacheHolder, ApexDeclaration> referencedDeclarationsByReferencingElement = new LinkedSetBasedMultiMap<>();
        final PsiElement commonParent = PsiTreeUtil.findCommonParent(elements);
        final PsiFile currentFile = ApexPsiUtil.getContainingFile(commonParent);
        for (PsiElement element : elements) {
            // Every reference holder at any depth is visited, so one nested expression contributes
            // all of its references.
            final Collection<PsiReferenceCache.PsiReferenceCacheHolder> referenceCacheHolders = PsiTreeUtil.collectElementsOfType(
                    element,
                    PsiReferenceCache.PsiReferenceCacheHolder.class
            );
            if (!ContainerUtil.isEmpty(referenceCacheHolders)) {
                for (final PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder : referenceCacheHolders) {
                    for (PsiReference reference : referenceCacheHolder.getReferences()) {
                        // Only ApexDeclarationReference references are followed; any other kind of
                        // reference is ignored.
                        if (reference instanceof ApexDeclarationReference) {
                            final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                            final Collection<? extends ApexDeclaration> referencedDeclarations = declarationReference.getDeclarations();
                            for (ApexDeclaration referencedDeclaration : referencedDeclarations) {
                                final PsiFile referencedFile = ApexPsiUtil.getContainingFile(referencedDeclaration);
                                // Declarations in other files cannot become parameters or output
                                // variables here, so they are dropped.
                                if (Comparing.equal(currentFile, referencedFile)) {
                                    referencedDeclarationsByReferencingElement.putValue(referenceCacheHolder, referencedDeclaration);
                                }
                            }
                        }
                    }
                }
            }
        }
        return referencedDeclarationsByReferencingElement;
    }

    @NotNull
    private List<ApexVariableData> getInputVariables(@NotNull PsiElement[] elements, @NotNull Collection<? extends ApexDeclaration> referencedDeclarations) {
        // Declarations in the same invokable that end before the extracted code become parameters
        final Set<ApexDeclaration> referencedStackDeclarations = new LinkedHashSet<>();
        final PsiElement commonParent = PsiTreeUtil.findCommonParent(elements);
        // The common parent itself may be the invokable here, which is why this lookup differs
        // from the one below.
        ApexInvokableDeclaration expectedInvokableDeclaration = ApexPsiUtil.getParentOfType(commonParent, ApexInvokableDeclaration.class, false);
        if (expectedInvokableDeclaration != null) {
            int maxDeclarationEndOffset = expectedInvokableDeclaration.getTextRange().getEndOffset();
            for (PsiElement element : elements) {
                // After this loop the limit is the earliest start among the elements; e.g.
                // elements starting at 200 and 260 give 200.
                maxDeclarationEndOffset = Math.min(maxDeclarationEndOffset, element.getTextRange().getStartOffset());
            }
            for (ApexDeclaration referencedDeclaration : referencedDeclarations) {
                // A declaration's own enclosing invokable is found by looking strictly above it,
                // so only locals and parameters of some invokable pass.
                ApexInvokableDeclaration actualInvokableDeclaration = ApexPsiUtil.getParentOfType(referencedDeclaration, ApexInvokableDeclaration.class, true);
                if (actualInvokableDeclaration != null) {
                    if (Comparing.equal(expectedInvokableDeclaration, actualInvokableDeclaration)) {
                        // Only declarations that end before the extraction start qualify; a local
                        // declared at 150 to 160 does, but a variable declared inside the
                        // selection at 210 does not.
                        if (referencedDeclaration.getTextRange().getEndOffset() < maxDeclarationEndOffset) {
                            referencedStackDeclarations.add(referencedDeclaration);
                        }
                    }
                }
            }
        }
        final List<ApexVariableData> inputVariables = new ArrayList<>(referencedStackDeclarations.size());
        // Parameters follow the iteration order of the referenced declarations, which also sets
        // their order in the dialog.
        for (ApexDeclaration referencedStackDeclaration : referencedStackDeclarations) {
            final ApexVariableData inputVariable = new ApexVariableData(referencedStackDeclaration.getName(), referencedStackDeclaration.getExpressionType());
            inputVariables.add(inputVariable);
        }
        return inputVariables;
    }

    @NotNull
    private Set<ApexDeclaration> getOutputVariables(@NotNull List<ApexStatement> statements) {
        // Declarations made in the statements that are referenced after them
        final Set<ApexDeclaration> outputVariables = new LinkedHashSet<>();
        TextRange statementsTextRange = null;
        for (ApexStatement statement : statements) {
            TextRange statementTextRange = statement.getTextRange();
            statementsTextRange = statementsTextRange != null ? statementsTextRange.union(statementTextRange) : statementTextRange;
        }
        final int statementsEndOffset = statementsTextRange.getEndOffset();
        final PsiElement commonParent = PsiTreeUtil.findCommonParent(statements);
        final ApexInvokableDeclaration parentInvokableDeclaration = ApexPsiUtil.getParentOfType(commonParent, ApexInvokableDeclaration.class, false);
        // Collects every element of the enclosing invokable that starts after the selection, at
        // any depth; their references are resolved by getReferencedDeclarations.
        final PsiElement[] followingElements = PsiTreeUtil.collectElements(parentInvokableDeclaration, element -> element.getTextRange().getStartOffset() > statementsEndOffset);
        final MultiMap<PsiReferenceCache.PsiReferenceCacheHolder, ApexDeclaration> referencedDeclarationsByReferencingElement = getReferencedDeclarations(followingElements);
        for (Map.Entry<PsiReferenceCache.PsiReferenceCacheHolder, Collection<ApexDeclaration>> entry : referencedDeclarationsByReferencingElement.entrySet()) {
            final PsiReferenceCache.PsiReferenceCacheHolder referencingElement = entry.getKey();
            final Collection<ApexDeclaration> referencedDeclarations = entry.getValue();
            final TextRange referenceTextRange = referencingElement.getReferenceTextRange();
            // Rechecks the reference's own range, so only references truly after the selection
            // count.
            if (referenceTextRange.getStartOffset() > statementsEndOffset) {
                for (ApexDeclaration referencedDeclaration : referencedDeclarations) {
                    final TextRange declarationTextRange = referencedDeclaration.getTextRange();
                    // A declaration counts as output only when its range lies fully within the
                    // selection's combined range.
                    if (statementsTextRange.contains(declarationTextRange)) {
                        ContainerUtil.addIfNotNull(outputVariables, referencedDeclaration);
                    }
                }
            }
        }
        return outputVariables;
    }

    @NotNull
    private Set<ApexReturnStatement> getReturnStatements(@NotNull List<ApexStatement> statements) {
        final Set<ApexReturnStatement> returnStatements = new LinkedHashSet<>();
        for (ApexStatement statement : statements) {
            ContainerUtil.addAllNotNull(returnStatements, PsiTreeUtil.collectElementsOfType(statement, ApexReturnStatement.class));
        }
        return returnStatements;
    }

    @NotNull
    private static MultiMap<ApexDeclaration, ApexSimpleRefExpression> getReferencesToInstanceDeclarations(
            @NotNull MultiMap<PsiReferenceCache.PsiReferenceCacheHolder, ApexDeclaration> referencedDeclarationsByReferencingElement
    ) {
        final MultiMap<ApexDeclaration, ApexSimpleRefExpression> referencesToInstanceDeclarations = new LinkedSetBasedMultiMap<>();
        for (Map.Entry<PsiReferenceCache.PsiReferenceCacheHolder, Collection<ApexDeclaration>> entry : referencedDeclarationsByReferencingElement.entrySet()) {
            final PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder = entry.getKey();
            final Collection<ApexDeclaration> referencedDeclarations = entry.getValue();
            for (ApexDeclaration referencedDeclaration : referencedDeclarations) {
                // The nearest declaration above the referenced one is found; for a field
                // declaration or a property accessor it is lifted one more level to reach the
                // type.
                ApexDeclaration parentDeclaration = ApexPsiUtil.getParentOfType(referencedDeclaration, ApexDeclaration.class, true);
                if (parentDeclaration instanceof ApexFieldDeclaration || parentDeclaration instanceof ApexPropertyAccessor) {
                    parentDeclaration = ApexPsiUtil.getParentOfType(parentDeclaration, ApexDeclaration.class, true);
                }
                // Nested type declarations are excluded because they are type names, not instance
                // members.
                if (parentDeclaration instanceof ApexTypeDeclaration && !(referencedDeclaration instanceof ApexTypeDeclaration)) {
                    if (!referencedDeclaration.hasModifier(ApexTypes.STATIC) && referenceCacheHolder instanceof ApexSimpleRefExpression) {
                        final ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) referenceCacheHolder;
                        // Only unqualified, this- or super-qualified references count as implicit instance references
                        final ApexExpression previousExpression = simpleRefExpression.getParent() instanceof ApexRefExpression ? (ApexExpression) PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class) : null;
                        // A reference like other.count is skipped because it uses an explicit
                        // object rather than the implicit instance.
                        if (previousExpression == null || previousExpression instanceof ApexSuperExpression || previousExpression instanceof ApexThisExpression) {
                            referencesToInstanceDeclarations.putValue(referencedDeclaration, simpleRefExpression);
                        }
                    }
                }
            }
        }
        return referencesToInstanceDeclarations;
    }

    @NotNull
    public static String getSignature(
            @NotNull String visibility,
            boolean isStatic,
            boolean isVirtual,
            boolean isVoid,
            @Nullable ApexExpressionType returnType,
            @NotNull String methodName,
            @NotNull ApexVariableData[] parameters,
            boolean useOriginalParameterNames
    ) {
        String methodSignature = "";
        methodSignature += visibility + " ";
        if (isStatic) {
            methodSignature += ApexLanguageElement.getPreferredApexForm(ApexTypes.STATIC) + " ";
        }
        if (isVirtual) {
            methodSignature += ApexLanguageElement.getPreferredApexForm(ApexTypes.VIRTUAL) + " ";
        }
        // Void wins over returnType; when neither is given, no return type is written at all.
        if (isVoid) {
            methodSignature += ApexDataType.VOID.getPreferredForm() + " ";
        } else if (returnType != null) {
            methodSignature += returnType.toTypeName(returnType.getReferenceElement()) + " ";
        }
        methodSignature += methodName;
        methodSignature += "(";
        methodSignature += StringUtil.join(parameters, inputVariable -> {
            // Each parameter type is rendered against its own reference element, so type names
            // resolve from where the variable came from.
            final String parameterType = inputVariable.expressionType.toTypeName(inputVariable.expressionType.getReferenceElement());
            // Original names are used for the inserted code and chosen names for the log line.
            final String parameterName = useOriginalParameterNames ? inputVariable.originalName : inputVariable.name;
            return parameterType + " " + parameterName;
        }, ", ");
        methodSignature += ")";
        return methodSignature;
    }
}
