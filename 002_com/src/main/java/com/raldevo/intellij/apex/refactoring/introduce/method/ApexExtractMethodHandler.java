/*
 * Implements Apex extract-method for an editor selection, either a single expression or a run of
 * whole statements. invoke first tries introduceFromExpression from the base handler;
 * introduceDeclarationFromExpression is the override through which an expression reaches
 * extractMethodFromExpression. If that declines, introduceFromStatements collects the selected
 * statements. Both paths produce a set of candidate return types and a body generator, and pass
 * them to promptAndExtractMethod, which works out name suggestions, parameters and whether the
 * method may be static, then shows ApexExtractMethodDialog. On OK, extractMethod uses a single
 * write command to insert the method after the enclosing declaration, reformat it, replace the
 * extracted span with a call and rename parameters as chosen in the dialog.
 */
package com.raldevo.intellij.apex.refactoring.introduce.method;

import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.refactoring.introduce.AbstractApexIntroduceHandler;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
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
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.testFramework.LightVirtualFile;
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
 * Extract-method handler built on AbstractApexIntroduceHandler. The constructor hands the base the
 * preferred METHOD identifier form, and supportsVoid tells the base that void-typed selections are
 * acceptable, since an extracted method may return nothing.
 */
public class ApexExtractMethodHandler extends AbstractApexIntroduceHandler {
    private static final Logger LOG = Logger.getInstance(ApexExtractMethodHandler.class);
    /**
     * The dialog title comes from the platform's standard extract-method message bundle entry.
     */
    private static final String REFACTORING_NAME = RefactoringBundle.message("extract.method.title");

    public ApexExtractMethodHandler() {
        // Gives the base handler the preferred form of the METHOD identifier type.
        super(ApexIdentifierType.METHOD.getPreferredForm());
    }

    @Override
    protected boolean supportsVoid() {
        // Returns true so that an expression whose type is void still counts as extractable;
        // extractMethodFromExpression then builds a body without a return keyword.
        return true;
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
        LOG.info("Extracting method for project = " + project + ", file = " + file + ", dataContext = " + dataContext);

        if (!CommonRefactoringUtil.checkReadOnlyStatus(project, file)) {
            LOG.warn("File " + file.getName() + " is read-only. Skipping extract method refactoring.");
            return;
        }

        if (IcPsiUtil.getVirtualFile(file) instanceof LightVirtualFile) {
            final String message = "Method extraction is not currently supported in lightweight files.";
            LOG.warn(message);
            CommonRefactoringUtil.showErrorHint(project, editor, message, "Error", null);
            return;
        }

        if (file instanceof ApexTriggerFile) {
            final String message = "Method extraction is not currently supported in triggers.";
            LOG.warn(message);
            CommonRefactoringUtil.showErrorHint(project, editor, message, "Error", null);
            return;
        }

        try {
            // Expression extraction is tried first. Because of the short-circuit, statements are
            // gathered only when it returns false, so a selection that forms an expression never
            // also goes through statement extraction. If both decline, the generic error is thrown
            // here and caught just below, and errors thrown directly from either call end up as
            // the same editor hint.
            if (!introduceFromExpression(project, editor, file) && !introduceFromStatements(project, editor, file)) {
                throw new CommonRefactoringUtil.RefactoringErrorHintException(
                        RefactoringBundle.message("selected.block.should.represent.a.set.of.statements.or.an.expression")
                );
            }
        } catch (CommonRefactoringUtil.RefactoringErrorHintException e) {
            LOG.warn("Refactoring failed: " + e.getMessage());
            CommonRefactoringUtil.showErrorHint(project, editor, e.getMessage(), "Error", null);
        }
    }

    @Override
    protected void introduceDeclarationFromExpression(
            @NotNull Project project,
            @NotNull Editor editor,
            @NotNull ApexExpression expression,
            @NotNull ApexExpression[] occurrences
    ) {
        extractMethodFromExpression(project, editor, expression);
    }

    /**
     * Returns false when no complete statement lies in the selection, which lets invoke report the
     * generic error. Returns true once extraction has started, even if the dialog is later
     * cancelled.
     */
    private boolean introduceFromStatements(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        List<ApexStatement> selectedStatements = getSelectedStatements(editor, file);

        if (ContainerUtil.isEmpty(selectedStatements)) {
            return false;
        }

        // A this(...) or super(...) constructor call can't be moved into a method of its own, so a
        // single such statement rejects the whole selection before any dialog appears.
        for (ApexStatement selectedStatement : selectedStatements) {
            if (selectedStatement instanceof ApexExplicitConstructorInvocationStatement) {
                throw new CommonRefactoringUtil.RefactoringErrorHintException(
                        "Selected block contains invocation of another class constructor"
                );
            }
        }

        // The dialog and every later document edit run inside this named command.
        CommandProcessor.getInstance().executeCommand(
                project,
                () -> extractMethodFromStatements(project, editor, selectedStatements),
                "Extract Method",
                null
        );

        return true;
    }

    @NotNull
    private List<ApexStatement> getSelectedStatements(@NotNull Editor editor, @NotNull PsiFile file) {
        List<ApexStatement> statements = new LinkedList<>();
        SelectionModel selectionModel = editor.getSelectionModel();

        if (selectionModel.hasSelection()) {
            final int selectionStart = selectionModel.getSelectionStart();
            final int selectionEnd = selectionModel.getSelectionEnd();
            final TextRange textRangeOfSelection = TextRange.create(selectionStart, selectionEnd);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Looking for statements in text range " + textRangeOfSelection + ": "
                        + selectionModel.getSelectedText());
            } else {
                LOG.info("Looking for statements in text range " + textRangeOfSelection + ".");
            }

            List<PsiElement> statementsInRange = new LinkedList<>();
            // The search starts at the common parent of the leaves at the two selection ends. A
            // statement that is only partly selected fails the containment test and is dropped, so
            // a selection cutting through a statement may yield fewer statements than expected, or
            // none.
            ContainerUtil.addAllNotNull(statementsInRange, PsiTreeUtil.collectElements(
                    PsiTreeUtil.findCommonParent(
                            PsiUtilCore.getElementAtOffset(file, selectionStart),
                            PsiUtilCore.getElementAtOffset(file, selectionEnd)
                    ),
                    psiElement -> (psiElement instanceof ApexStatement)
                            && textRangeOfSelection.contains(psiElement.getTextRange())
            ));

            for (PsiElement textRangeElement : statementsInRange) {
                // The filter above already guarantees the type; this loop only narrows PsiElement
                // to ApexStatement for the result list.
                if (textRangeElement instanceof ApexStatement) {
                    statements.add((ApexStatement) textRangeElement);
                }
            }
        } else {
            // Without a selection, use the statement on the caret's line
            final int offset = editor.getCaretModel().getOffset();
            final Document document = editor.getDocument();
            final int line = document.getLineNumber(offset);
            LOG.info("Adding selection for statement at line " + line + ".");
            // Starts from the leaf at the first offset of the caret's line. If that leaf is not a
            // statement, its next statement sibling is used, which skips leading whitespace. When
            // there is no such sibling the value is null, addIfNotNull leaves the list empty, and
            // invoke then reports the generic error.
            PsiElement element = file.findElementAt(document.getLineStartOffset(line));
            ApexStatement statement = (element instanceof ApexStatement)
                    ? (ApexStatement) element
                    : PsiTreeUtil.getNextSiblingOfType(element, ApexStatement.class);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Selected:\n" + statement.getText());
            }
            ContainerUtil.addIfNotNull(statements, statement);
        }

        return statements;
    }

    /**
     * Wraps the expression in a one-statement body. It is "return <expr>;" unless the expression
     * has no types or exactly one VOID type, in which case the body is just the expression plus
     * ";". For example, a + b of type Integer gives "return a + b;". No output declaration, no
     * trailing semicolon and no return prefix are passed, because the call replaces the expression
     * inside its surrounding statement.
     */
    private void extractMethodFromExpression(
            @NotNull Project project,
            @NotNull Editor editor,
            @NotNull ApexExpression expression
    ) {
        Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
        boolean isVoid = expressionTypes.isEmpty() || (expressionTypes.size() == 1
                && ContainerUtil.getFirstItem(expressionTypes).getDataType() == ApexDataType.VOID);

        promptAndExtractMethod(
                project,
                editor,
                new PsiElement[]{expression},
                expressionTypes,
                psiElements -> (isVoid ? "" : ApexLanguageElement.getApexForm(project, ApexTypes.RETURN) + " ")
                        + expression.getText() + ";",
                null,
                false,
                false
        );
    }

    /**
     * Decides the return type from two sources: a local declared inside the selection and used
     * after it, and return statements inside the selection. Any conflict between them ends in an
     * error hint rather than an edit.
     */
    private void extractMethodFromStatements(
            @NotNull Project project,
            @NotNull Editor editor,
            @NotNull List<ApexStatement> statements
    ) {
        // Finds the enclosing invokable; the lookup is non-strict, so the common parent itself may
        // match. A property accessor is swapped for its property declaration, so the return type
        // and placement come from the property.
        ApexDeclaration parent = IcPsiUtil.getParentOfType(
                PsiTreeUtil.findCommonParent(statements), ApexInvokableDeclaration.class, false
        );

        if (parent instanceof ApexPropertyAccessor) {
            parent = ((ApexPropertyAccessor) parent).getPropertyDeclaration();
        }

        final Set<ApexDeclaration> outputDeclarations = getOutputVariables(statements);
        // A method can return only one value, so two or more outputs abort the refactoring, and
        // the error lists their names one per line.
        if (outputDeclarations.size() > 1) {
            final String message = "There are multiple output values for the selected code fragment:\n"
                    + StringUtil.join(outputDeclarations, declaration -> declaration.getName(), "\n");
            throw new CommonRefactoringUtil.RefactoringErrorHintException(message);
        }

        final ApexDeclaration outputDeclaration = ContainerUtil.getFirstItem(outputDeclarations);
        final ApexExpressionType outputExpressionType = (outputDeclaration != null)
                ? outputDeclaration.getExpressionType() : null;

        ApexExpressionType returnStatementExpressionType = null;
        // A return statement at any depth inside the selection counts. When there is also an
        // output local, the selection has to end in a return statement; otherwise the returns are
        // reported as a second output alongside the local.
        if (!getReturnStatements(statements).isEmpty()) {
            if (outputDeclaration != null && !(ContainerUtil.getLastItem(statements) instanceof ApexReturnStatement)) {
                final String message = "There are multiple output values for the selected code fragment:\n"
                        + outputDeclaration.getName() + "\nintermediate return statement(s)";
                throw new CommonRefactoringUtil.RefactoringErrorHintException(message);
            }

            // The enclosing member's type becomes the return type only when it is not void. Bare
            // returns in a void method leave the value null, so they add no type.
            final ApexExpressionType methodReturnExpressionType = parent.getExpressionType();
            if (methodReturnExpressionType != null && methodReturnExpressionType.getDataType() != ApexDataType.VOID) {
                returnStatementExpressionType = methodReturnExpressionType;
            }
        }


        // Four cases choose the candidate type. With only an output local, its type is used. With
        // only a non-void return, the enclosing member's type is used. With both, an error is
        // raised if getAssignability reports the pair as not assignable, and otherwise the output
        // type wins. With neither, a VOID type anchored at the first statement is used.
        Set<ApexExpressionType> expressionTypes = new LinkedHashSet<>();
        if (outputExpressionType != null && returnStatementExpressionType == null) {
            expressionTypes.add(outputExpressionType);
        } else if (outputExpressionType == null && returnStatementExpressionType != null) {
            expressionTypes.add(returnStatementExpressionType);
        } else if (outputExpressionType != null && returnStatementExpressionType != null) {
            if (ApexExpressionUtil.getAssignability(
                    Collections.singletonList(outputExpressionType),
                    Collections.singletonList(returnStatementExpressionType)
            ).isNotAssignable()) {
                final String message = "There are multiple output values for the selected code fragment:\n"
                        + outputDeclaration.getName() + "\nreturn statement of type "
                        + returnStatementExpressionType.toTypeName(parent);
                throw new CommonRefactoringUtil.RefactoringErrorHintException(message);
            }

            expressionTypes.add(outputExpressionType);
        } else {
            expressionTypes.add(new ApexExpressionType(ContainerUtil.getFirstItem(statements), ApexDataType.VOID));
        }


        ApexStatement last = ContainerUtil.getLastItem(statements);
        // When the last selected statement is a return, the call site is returned too, for example
        // "return getTotal(a);".
        final boolean prefixWithReturn = last instanceof ApexReturnStatement;

        promptAndExtractMethod(
                project,
                editor,
                statements.toArray(new PsiElement[0]),
                expressionTypes,
                psiElements -> {
                    // The body is the raw document text from the first to the last selected
                    // statement, so comments and blank lines between them are kept exactly as
                    // written.
                    TextRange textRange = null;
                    for (ApexStatement statement : statements) {
                        textRange = (textRange != null) ? textRange.union(statement.getTextRange()) : statement.getTextRange();
                    }
                    return editor.getDocument().getText(textRange);
                },
                outputDeclaration,
                true,
                prefixWithReturn
        );
    }

    /**
     * Shared final step for both paths. It computes the dialog inputs, shows the modal dialog, and
     * on OK generates the body and the range to replace, then passes every choice to
     * extractMethod. Cancelling only logs and changes nothing.
     */
    private void promptAndExtractMethod(
            @NotNull Project project,
            @NotNull Editor editor,
            @NotNull PsiElement[] elementsToExtract,
            @NotNull Set<ApexExpressionType> expressionTypes,
            @NotNull Function<PsiElement[], String> methodBodyGenerator,
            @Nullable ApexDeclaration outputDeclaration,
            boolean addSemicolon,
            boolean prefixWithReturn
    ) {
        PsiElement commonParent = PsiTreeUtil.findCommonParent(elementsToExtract);
        // This enclosing member decides where the method is inserted, whether it must be static,
        // and how type names are written.
        ApexDeclaration parent = IcPsiUtil.getParentOfType(commonParent, ApexInvokableDeclaration.class);
        if (parent instanceof ApexPropertyAccessor) {
            parent = ((ApexPropertyAccessor) parent).getPropertyDeclaration();
        }

        String prefix = null;
        // The name prefix is null for void, "is" when any candidate type is BOOLEAN, and "get"
        // otherwise. A Boolean result therefore yields suggestions like isValid rather than
        // getValid.
        if (!isDataType(expressionTypes, ApexDataType.VOID)) {
            prefix = isDataType(expressionTypes, ApexDataType.BOOLEAN) ? "is" : "get";
        }
        final List<ApexExpressionType> assignableExpressionTypes =
                ApexExpressionUtil.getAssignableExpressionTypes(expressionTypes);

        // OBJECT is dropped only when other assignable types remain, so this step never empties
        // the list; a lone OBJECT type is kept.
        if (assignableExpressionTypes.size() > 1) {
            assignableExpressionTypes.removeIf(type -> (type.getDataType() == ApexDataType.OBJECT));
        }

        // Suggestions built from the output local's name come first, then names built from the
        // types. The linked set keeps that order and removes duplicates, so the dialog shows the
        // output-based name first.
        final LinkedHashSet<String> possibleNames = new LinkedHashSet<>();
        if (outputDeclaration != null) {
            ContainerUtil.addAllNotNull(
                    possibleNames,
                    ApexNameUtil.getPrefixedNames(prefix, Collections.singleton(outputDeclaration.getName()))
            );
        }
        ContainerUtil.addAllNotNull(
                possibleNames,
                ApexNameUtil.getExpressionNames(assignableExpressionTypes, null, parent, false, prefix)
        );

        // Maps each referencing element inside the extracted code to the same-file declarations it
        // resolves to. Both the search for earlier locals and the search for instance members read
        // this one map.
        final MultiMap<PsiReferenceCache.PsiReferenceCacheHolder, ApexDeclaration> referencedDeclarationsByReferencingElement =
                getReferencedDeclarations(elementsToExtract);
        final List<ApexVariableData> inputVariables = getInputVariables(
                elementsToExtract, referencedDeclarationsByReferencingElement.values()
        );

        // Instance members referenced without a qualifier or through this/super are split by kind.
        // Fields, as variable declarations, become extra parameters, while any such method
        // reference rules out the static option.
        final MultiMap<ApexDeclaration, ApexSimpleRefExpression> declarationToReferencesMultiMap =
                getReferencesToInstanceDeclarations(referencedDeclarationsByReferencingElement);

        MultiMap<ApexVariableDeclaration, ApexSimpleRefExpression> variableToReferencesMultiMap =
                MultiMap.createLinkedSet();
        MultiMap<ApexMethodDeclaration, ApexSimpleRefExpression> instanceMethodToReferencesMultiMap =
                MultiMap.createLinkedSet();

        for (Map.Entry<ApexDeclaration, Collection<ApexSimpleRefExpression>> entry :
                declarationToReferencesMultiMap.entrySet()) {
            ApexDeclaration declaration = entry.getKey();
            Collection<ApexSimpleRefExpression> references = entry.getValue();

            if (declaration instanceof ApexVariableDeclaration) {
                variableToReferencesMultiMap.putValues((ApexVariableDeclaration) declaration, references);
            } else if (declaration instanceof ApexMethodDeclaration) {
                instanceMethodToReferencesMultiMap.putValues((ApexMethodDeclaration) declaration, references);
            }
        }

        // Referenced instance variables become additional parameters
        for (final ApexVariableDeclaration instanceVar : variableToReferencesMultiMap.keySet()) {
            inputVariables.add(new ApexVariableData(
                    instanceVar.getName(), instanceVar.getExpressionType(), true
            ));
        }

        // A static enclosing member forces a static context. Code inside an explicit constructor
        // invocation also counts as a static context, even in an instance constructor.
        final boolean canAnnotateStatic = parent != null && parent.hasModifier(ApexTypes.STATIC);
        final boolean hasStaticContext =
                canAnnotateStatic || IcPsiUtil.getParentOfType(commonParent, ApexExplicitConstructorInvocationStatement.class) != null;

        ApexTypeDeclaration typeDeclaration = parent.getContainingTypeDeclaration();
        // Static is allowed only when no instance method is referenced and either the context is
        // already static or the enclosing type is a top-level class with no containing type.
        final boolean canBeStatic = instanceMethodToReferencesMultiMap.isEmpty()
                && (hasStaticContext || typeDeclaration instanceof ApexClassDeclaration
                        && typeDeclaration.getContainingTypeDeclaration() == null);
        final ApexExtractMethodDialog dialog = new ApexExtractMethodDialog(
                project,
                possibleNames,
                inputVariables,
                new LinkedHashSet<>(assignableExpressionTypes),
                hasStaticContext & canBeStatic,
                canBeStatic,
                REFACTORING_NAME,
                "refactoring.extractMethod",
                elementsToExtract,
                0
        );

        dialog.show();

        if (dialog.isOK()) {
            String visibility = dialog.getVisibility();
            boolean isStatic = dialog.isStatic();
            boolean isVirtual = dialog.isVirtual();
            boolean isVoidReturn = dialog.isVoidReturn();
            ApexExpressionType returnType = dialog.getReturnType();
            String methodName = dialog.getChosenMethodName();
            ApexVariableData[] parameters = dialog.getChosenParameters();

            // The body text is generated only after OK, from the elements as they stand at that
            // point.
            String methodBody = methodBodyGenerator.fun(elementsToExtract);

            TextRange textRange = null;
            // The union of all extracted ranges. This whole span, including the text between
            // elements, is later replaced by the call.
            for (PsiElement psiElement : elementsToExtract) {
                textRange = (textRange == null) ? psiElement.getTextRange() : textRange.union(psiElement.getTextRange());
            }

            extractMethod(
                    editor,
                    parent,
                    visibility,
                    isStatic,
                    isVirtual,
                    isVoidReturn,
                    returnType,
                    methodName,
                    parameters,
                    methodBody,
                    textRange,
                    outputDeclaration,
                    addSemicolon,
                    prefixWithReturn
            );
        } else {
            LOG.info("Method extraction refactoring was cancelled.");
        }
    }

    /**
     * The new method is inserted after beforeDeclaration, which contains the replace range. The
     * insertion therefore lands after that range and leaves its offsets valid for the replacement
     * that follows. The replacement in turn shifts the inserted method by the change in length,
     * which is why the later lookup adjusts its offset.
     */
    private void extractMethod(
            @NotNull Editor editor,
            @NotNull ApexDeclaration beforeDeclaration,
            @NotNull String visibility,
            boolean isStatic,
            boolean isVirtual,
            boolean isVoidReturn,
            @Nullable ApexExpressionType returnType,
            @NotNull String methodName,
            @NotNull ApexVariableData[] parameters,
            @NotNull String methodBody,
            @NotNull TextRange replaceTextRange,
            @Nullable ApexDeclaration outputDeclaration,
            boolean addSemicolon,
            boolean prefixWithReturn
    ) {
        Project project = editor.getProject();

        WriteCommandAction.runWriteCommandAction(project, () -> {
            // The signature uses the original parameter names so that references in the copied
            // body still resolve. Names chosen in the dialog are applied afterwards by renaming.
            // The logged signature shows the chosen names instead.
            String signature = getSignature(
                    visibility, isStatic, isVirtual, isVoidReturn, returnType, methodName, parameters, true, beforeDeclaration
            );
            LOG.info("Extracting method with signature: "
                    + getSignature(
                            visibility, isStatic, isVirtual, isVoidReturn, returnType, methodName, parameters, false, beforeDeclaration
                    )
            );

            // The method text is a newline, the signature, "{", the body, an optional "return
            // <output>;" line, and "}". For example: "public Integer getTotal(Integer a){ ...
            // return total; }".
            String methodSource = "\n" + signature + "{\n";
            // Static methods can't use this/super qualifiers
            methodSource += isStatic ? methodBody.replaceAll("(?msi)\\b(this|super)\\s*\\.", "") : methodBody;
            methodSource += "\n";
            // An output local declared inside the body is returned at the end. The call site then
            // redeclares it from the returned value.
            if (outputDeclaration != null) {
                final String outputName = outputDeclaration.getName();
                methodSource += ApexLanguageElement.getApexForm(project, ApexTypes.RETURN) + " " + outputName + ";\n";
            }
            methodSource += "}\n";
            if (LOG.isDebugEnabled()) {
                LOG.debug("Extracted method body is:\n" + methodSource);
            }

            // The new method goes right after the declaration containing the extracted code
            int replaceTextStartOffset = beforeDeclaration.getTextRange().getEndOffset() + 1;
            Document document = editor.getDocument();
            document.insertString(replaceTextStartOffset, methodSource);
            // The commit brings the PSI in line with the inserted text before reformatting, which
            // works on the PSI file.
            PsiDocumentManager.getInstance(project).commitDocument(document);

            final PsiFile containingFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
            final int startLine = document.getLineNumber(replaceTextStartOffset);
            // Reformats from the insertion's first line through the line after its end. The end
            // line is clamped to the document's last line so getLineEndOffset stays in range when
            // the method is inserted near the end of the file.
            final int endLine = Math.min(
                    document.getLineNumber(replaceTextStartOffset + methodSource.length()) + 1,
                    document.getLineCount() - 1
            );
            final int startOffset = document.getLineStartOffset(startLine);
            final int endOffset = document.getLineEndOffset(endLine);
            CodeStyleManager.getInstance(project).reformatText(containingFile, startOffset, endOffset);

            // Unblocks the document after the PSI-based reformat so that the plain document
            // replacement below is allowed.
            PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(document);

            // Arguments use the original names, which are the variables already in scope at the
            // call site; for example, "getTotal(a, b)".
            String methodInvocation = methodName + "("
                    + StringUtil.join(parameters, data -> data.getOriginalName(), ", ")
                    + ")";
            // With an output local, the call becomes that local's declaration, as in "Integer
            // total = getTotal(a);", so code after the call still finds total.
            if (outputDeclaration != null) {
                String outputTypeName = returnType.toTypeName(beforeDeclaration);
                methodInvocation = outputTypeName + " " + outputDeclaration.getName() + " = " + methodInvocation;
            }

            if (addSemicolon) {
                methodInvocation += ";";
            }

            if (prefixWithReturn) {
                methodInvocation = ApexLanguageElement.getApexForm(
                        project, ApexTypes.RETURN)
                        + " " + methodInvocation;
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("Replacing extracted method with invocation:\n" + methodInvocation);
            }
            // This range lies before the insertion point, so the insertion has not moved it.
            document.replaceString(
                    replaceTextRange.getStartOffset(),
                    replaceTextRange.getEndOffset(),
                    methodInvocation
            );

            // The commit runs again and the PSI file is fetched anew, because the replacement made
            // the earlier tree stale.
            PsiDocumentManager.getInstance(project).commitDocument(document);
            final PsiFile freshContainingFile = PsiDocumentManager.getInstance(project).getPsiFile(document);

            // Apply parameter names chosen in the dialog to the new method's formal parameters
            final PsiElement methodInvocationElement = freshContainingFile.findElementAt(
                    replaceTextStartOffset - replaceTextRange.getLength() + methodInvocation.length()
            );
            final ApexMethodDeclaration methodDeclaration = PsiTreeUtil.getNextSiblingOfType(
                    methodInvocationElement, ApexMethodDeclaration.class
            );
            if (methodDeclaration != null) {
                // Formal parameters are keyed by their current names, which are the original
                // names. A parameter is renamed only when its dialog name differs ignoring case,
                // since Apex identifiers are case-insensitive.
                Map<String, ApexFormalParameter> formalParameterMap = new HashMap<>();
                final ApexFormalParameters formalParameters = methodDeclaration.getFormalParameters();
                final List<ApexFormalParameter> formalParameterList = (formalParameters != null) ? formalParameters.getFormalParameterList()
                        : Collections.emptyList();

                if (!ContainerUtil.isEmpty(formalParameterList)) {
                    for (ApexFormalParameter formalParameter : formalParameterList) {
                        formalParameterMap.put(formalParameter.getName(), formalParameter);
                    }

                    for (ApexVariableData apexVariableData : parameters) {
                        if (!StringUtil.equalsIgnoreCase(apexVariableData.originalName, apexVariableData.name)) {
                            final ApexFormalParameter formalParameter = formalParameterMap.get(apexVariableData.originalName);
                            if (formalParameter != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug(
                                            "Renaming extracted method formal parameter "
                                                    + formalParameter.getName() + " to " + apexVariableData.name + "."
                                    );
                                }
                                ApexPsiUtil.renameDeclaration(formalParameter, apexVariableData.name);
                            }
                        }
                    }
                }
            }

            // Clears the selection and puts the caret at the start of the new call.
            editor.getSelectionModel().removeSelection();
            editor.getCaretModel().moveToOffset(replaceTextRange.getStartOffset());
        });
    }

    /**
     * True when any type in the set has the given data type. A null or empty set gives false.
     */
    private static boolean isDataType(@Nullable Set<ApexExpressionType> expressionTypes, @NotNull ApexDataType dataType) {
        if (!ContainerUtil.isEmpty(expressionTypes)) {
            for (ApexExpressionType expressionType : expressionTypes) {
                if (expressionType.getDataType() == dataType) {
                    return true;
                }
            }
        }
        return false;
    }

    @NotNull
    private MultiMap<PsiReferenceCache.PsiReferenceCacheHolder, ApexDeclaration> getReferencedDeclarations(@NotNull PsiElement[] elements) {
        final MultiMap<PsiReferenceCache.PsiReferenceCacheHolder, ApexDeclaration> referencedDeclarations = MultiMap.createLinkedSet();
        final PsiFile containingFile = IcPsiUtil.getContainingFile(PsiTreeUtil.findCommonParent(elements));

        for (PsiElement element : elements) {
            Collection<PsiReferenceCache.PsiReferenceCacheHolder> referencingElements = PsiTreeUtil.collectElementsOfType(
                    element, PsiReferenceCache.PsiReferenceCacheHolder.class
            );
            for (final PsiReferenceCache.PsiReferenceCacheHolder referencingElement : referencingElements) {
                ApexDeclarationReference.visitReferencedDeclarations(
                        referencingElement,
                        (referenceElement, declaration) -> {
                            // Only declarations in the same file are of interest
                            if (Comparing.equal(containingFile, IcPsiUtil.getContainingFile(declaration))) {
                                referencedDeclarations.putValue(referencingElement, declaration);
                            }

                            return true;
                        }
                );
            }
        }

        return referencedDeclarations;
    }

    @NotNull
    private List<ApexVariableData> getInputVariables(
            @NotNull PsiElement[] elements,
            @NotNull Collection<? extends ApexDeclaration> referencedDeclarations
    ) {
        final Set<ApexDeclaration> inputDeclarations = new LinkedHashSet<>();
        ApexInvokableDeclaration parent = IcPsiUtil.getParentOfType(
                PsiTreeUtil.findCommonParent(elements), ApexInvokableDeclaration.class, false
        );

        if (parent != null) {
            // Starting from the parent's end offset keeps the minimum inside the parent, whatever
            // order the elements arrive in.
            int firstElemStartOffset = parent.getTextRange().getEndOffset();
            for (PsiElement elem : elements) {
                firstElemStartOffset = Math.min(firstElemStartOffset, elem.getTextRange().getStartOffset());
            }

            // Local declarations made before the extracted code become parameters
            for (ApexDeclaration declaration : referencedDeclarations) {
                final ApexInvokableDeclaration declarationParent = IcPsiUtil.getParentOfType(
                        declaration, ApexInvokableDeclaration.class, true
                );
                if ((declarationParent != null)
                        && Comparing.equal(parent, declarationParent)
                        && declaration.getTextRange().getEndOffset() < firstElemStartOffset) {
                    inputDeclarations.add(declaration);
                }
            }
        }

        final List<ApexVariableData> inputVariables = new ArrayList<>(inputDeclarations.size());
        for (ApexDeclaration inputDeclaration : inputDeclarations) {
            inputVariables.add(new ApexVariableData(
                    inputDeclaration.getName(),
                    inputDeclaration.getExpressionType()
            ));
        }

        return inputVariables;
    }

    @NotNull
    private Set<ApexDeclaration> getOutputVariables(@NotNull List<ApexStatement> statements) {
        final Set<ApexDeclaration> outputDeclarations = new LinkedHashSet<>();

        TextRange textRange = null;
        for (ApexStatement statement : statements) {
            TextRange statementTextRange = statement.getTextRange();
            textRange = (textRange != null) ? textRange.union(statementTextRange) : statementTextRange;
        }

        final int statementEndOffset = textRange.getEndOffset();

        final ApexInvokableDeclaration parent = IcPsiUtil.getParentOfType(
                PsiTreeUtil.findCommonParent(statements), ApexInvokableDeclaration.class, false
        );

        // Every element of the enclosing invokable that starts after the selection is searched.
        // The reference-range check below filters again on the reference's own start offset.
        final PsiElement[] elements = PsiTreeUtil.collectElements(
                parent,
                element -> element.getTextRange().getStartOffset() > statementEndOffset
        );

        // Declarations inside the extracted code that are referenced after it are outputs
        for (Map.Entry<PsiReferenceCache.PsiReferenceCacheHolder, Collection<ApexDeclaration>> entry :
                getReferencedDeclarations(elements).entrySet()) {
            PsiReferenceCache.PsiReferenceCacheHolder element = entry.getKey();
            Collection<ApexDeclaration> declarations = entry.getValue();

            if (element.getReferenceTextRange().getStartOffset() > statementEndOffset) {
                for (ApexDeclaration declaration : declarations) {
                    if (textRange.contains(declaration.getTextRange())) {
                        ContainerUtil.addIfNotNull(outputDeclarations, declaration);
                    }
                }
            }
        }

        return outputDeclarations;
    }

    @NotNull
    private Set<ApexReturnStatement> getReturnStatements(@NotNull List<ApexStatement> statements) {
        final Set<ApexReturnStatement> returnStatements = new LinkedHashSet<>();
        for (ApexStatement statement : statements) {
            ContainerUtil.addAllNotNull(returnStatements,
                    PsiTreeUtil.collectElementsOfType(statement, ApexReturnStatement.class)
            );
        }
        return returnStatements;
    }

    @NotNull
    private static MultiMap<ApexDeclaration, ApexSimpleRefExpression> getReferencesToInstanceDeclarations(
            @NotNull MultiMap<PsiReferenceCache.PsiReferenceCacheHolder, ApexDeclaration> referencedDeclarationsByReferencingElement
    ) {
        final MultiMap<ApexDeclaration, ApexSimpleRefExpression> instanceRefs = MultiMap.createLinkedSet();

        for (Map.Entry<PsiReferenceCache.PsiReferenceCacheHolder, Collection<ApexDeclaration>> entry : referencedDeclarationsByReferencingElement.entrySet()) {
            PsiReferenceCache.PsiReferenceCacheHolder referencingElement = entry.getKey();
            Collection<ApexDeclaration> referencedDeclarations = entry.getValue();

            for (ApexDeclaration declaration : referencedDeclarations) {
                // For a member wrapped in a field declaration or a property accessor, one more
                // step up reaches the type declaration that holds it.
                ApexDeclaration topLevelDeclaration = IcPsiUtil.getParentOfType(declaration, ApexDeclaration.class, true);
                if ((topLevelDeclaration instanceof ApexFieldDeclaration)
                        || (topLevelDeclaration instanceof ApexPropertyAccessor)) {
                    topLevelDeclaration = IcPsiUtil.getParentOfType(topLevelDeclaration, ApexDeclaration.class, true);
                }

                if ((topLevelDeclaration instanceof ApexTypeDeclaration)
                        && !(declaration instanceof ApexTypeDeclaration)
                        && !declaration.hasModifier(ApexTypes.STATIC)) {
                    if (referencingElement instanceof ApexSimpleRefExpression) {
                        final ApexSimpleRefExpression referencingExpression = (ApexSimpleRefExpression) referencingElement;
                        // Inside a ref expression the previous expression sibling is the
                        // qualifier. In other.count it is other, so the reference is skipped,
                        // while count, this.count and super.count are kept.
                        final ApexExpression prevExpression = (referencingExpression.getParent() instanceof ApexRefExpression)
                                ? PsiTreeUtil.getPrevSiblingOfType(referencingExpression, ApexExpression.class) : null;

                        // Only unqualified or this/super-qualified references count as instance references
                        if ((prevExpression == null)
                                || (prevExpression instanceof ApexSuperExpression)
                                || (prevExpression instanceof ApexThisExpression)) {
                            instanceRefs.putValue(declaration, referencingExpression);
                        }
                    }
                }
            }
        }

        return instanceRefs;
    }

    @NotNull
    public static String getSignature(
            @NotNull String visibility,
            boolean isStatic,
            boolean isVirtual,
            boolean isVoidReturn,
            @Nullable ApexExpressionType returnType,
            @NotNull String methodName,
            @NotNull ApexVariableData[] parameters,
            boolean useOriginalName,
            @NotNull PsiElement referenceElement
    ) {
        Project project = referenceElement.getProject();

        String output = visibility + " ";
        if (isStatic) {
            output += ApexLanguageElement.getApexForm(project, ApexTypes.STATIC) + " ";
        }

        if (isVirtual) {
            output += ApexLanguageElement.getApexForm(project, ApexTypes.VIRTUAL) + " ";
        }

        if (isVoidReturn) {
            output += ApexDataType.VOID.getPreferredForm() + " ";
        } else if (returnType != null) {
            output += returnType.toTypeName(referenceElement) + " ";
        }

        output += methodName + "(";
        output += StringUtil.join(parameters, data -> data.expressionType.toTypeName(referenceElement)
            + " " + (useOriginalName ? data.originalName : data.name), ", ");
        output += ")";

        return output;
    }
}
