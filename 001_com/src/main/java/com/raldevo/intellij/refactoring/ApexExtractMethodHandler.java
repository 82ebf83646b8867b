/*
 * Runs the Extract Method refactoring on Apex source in the editor: a selected expression or a run
 * of statements is moved into a new method and replaced by a call to it. invoke rejects read-only
 * and trigger files, then tries the expression path first and falls back to selected statements,
 * with every refusal raised as a RefactoringErrorHintException that invoke shows as an editor
 * hint. The statement path works out at most one output variable and the return type of any return
 * statements to fix the new method's result type. promptAndExtractMethod collects suggested names,
 * input variables from locals and instance fields, and the static options, then shows the dialog.
 * On OK, extractMethod rewrites the document in a write action: it inserts the method after the
 * enclosing declaration, reformats it, replaces the selection with the call and renames parameters
 * to the chosen names.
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
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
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
import com.intellij.openapi.editor.CaretModel;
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
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.search.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil.RefactoringErrorHintException;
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
 * Extends the shared introduce handler; the expression path reaches this class through the
 * overridden introduceDeclarationFromExpression hook.
 */
public class ApexExtractMethodHandler extends AbstractApexIntroduceHandler {

    /* Constants */

    private static final Logger LOG =
            Logger.getInstance("#" + ApexExtractMethodHandler.class.getName());
    /**
     * Used as the title of the extract method dialog opened in promptAndExtractMethod.
     */
    private static final String REFACTORING_NAME =
            RefactoringBundle.message("extract.method.title");


    public ApexExtractMethodHandler() {
        // Passes the preferred spelling of the METHOD identifier type to the base introduce
        // handler.
        super(ApexIdentifierType.METHOD.getPreferredForm());
    }


    @Override
    protected boolean supportsVoid() {
        // Void results are allowed: the statement path falls back to a VOID type and the dialog
        // can produce a void method.
        return true;
    }

    @Override
    public void invoke(@NotNull final Project project,
                       Editor originalEditor,
                       PsiFile originalFile,
                       DataContext dataContext) {
        // Logs at info level on every call, including the data context.
        LOG.info("Extracting method for project = " + project +
                ", file = " + originalFile +
                ", dataContext = " + dataContext);

        final PsiFile file = originalFile;
        final Editor editor = originalEditor;
        // When the file can't be made writable, the refactoring stops here, before any PSI is
        // read.
        if(!CommonRefactoringUtil.checkReadOnlyStatus(project, file)) {
            LOG.warn("File " + file.getName() + " is read-only. Skipping extract method refactoring.");
            return;
        }
        // Trigger files are refused with a hint before any extraction is tried.
        if(file instanceof ApexTriggerFile) {
            final String errorMessage =
                    "Method extraction from triggers is not currently supported.";
            LOG.warn(errorMessage);
            CommonRefactoringUtil.showErrorHint(project, editor, errorMessage, "Error", null);
            return;
        }

        // Execute inside a try-catch block
        try {
            // The expression path goes first, so a selection that parses as a single expression
            // becomes a method returning that expression; statements are only tried when it
            // reports false.
            final boolean extractedExpression =
                    introduceFromExpression(project, editor, file);
            if(!extractedExpression) {
                final boolean extractedStatements =
                        introduceFromStatements(project, editor, file);
                if(!extractedStatements) {
                    // Reached when the selection holds neither an expression nor a whole
                    // statement, such as an empty caret line with no following statement.
                    throw new RefactoringErrorHintException(RefactoringBundle
                            .message("selected.block.should.represent.a.set.of.statements.or.an.expression"));
                }
            }
        }
        catch(RefactoringErrorHintException error) {
            // Refusals thrown from either path, including those raised inside the dialog flow, end
            // here and are shown as an error hint instead of propagating.
            LOG.warn("Refactoring failed: " + error.getMessage());
            CommonRefactoringUtil.showErrorHint(project, editor, error.getMessage(), "Error", null);
        }
    }


    @Override
    protected void introduceDeclarationFromExpression(
            @NotNull final Project project,
            @NotNull final Editor editor,
            @NotNull final ApexExpression expression,
            @NotNull final ApexExpression[] occurrences) {
        // Only the chosen expression is passed on; the occurrences array is ignored, so other
        // equal expressions in the file are left as they are.
        extractMethodFromExpression(project, editor, expression);
    }

    /**
     * Returns false only when no statement is selected, so invoke can report the generic message;
     * every other refusal is thrown.
     */
    private boolean introduceFromStatements(
            @NotNull final Project project,
            @NotNull final Editor editor,
            @NotNull final PsiFile file) {
        // Obtain a list of statements to extract
        final List<ApexStatement> statements =
                getSelectedStatements(editor, file);
        // Empty results come from a selection holding no complete statement or a caret line with
        // no statement at or after its start.
        if(ContainerUtil.isEmpty(statements)) {
            return false;
        }
        // Check for explicit constructor invocations
        for(final ApexStatement statement : statements) {
            // Statements that call another constructor are refused before any dialog opens, since
            // they can't be moved into a separate method.
            if(statement instanceof ApexExplicitConstructorInvocationStatement) {
                throw new RefactoringErrorHintException(RefactoringBundle.message(
                        "selected.block.contains.invocation.of.another.class.constructor"));
            }
        }
        // Extract a method
        Runnable runnable = () -> extractMethodFromStatements(project, editor, statements);
        // Runs as one named command so the whole extraction can be undone as a unit; true is
        // returned even if the user later cancels the dialog.
        CommandProcessor.getInstance().executeCommand(project,
                runnable, "Extract method", null);
        return true;
    }

    @NotNull
    private List<ApexStatement> getSelectedStatements(@NotNull final Editor editor,
                                                      @NotNull final PsiFile file) {
        // The list keeps the document order given by the tree walk, which later steps rely on when
        // taking the first and last statement.
        final List<ApexStatement> handle = new LinkedList<>();
        final SelectionModel model = editor.getSelectionModel();
        if(model.hasSelection()) {
            // Selection offsets are used as given, so leading or trailing whitespace in the
            // selection only widens the range that statements must fit inside.
            final int start = model.getSelectionStart();
            final int end = model.getSelectionEnd();
            final TextRange range = TextRange.create(start, end);
            if(LOG.isDebugEnabled()) {
                LOG.debug("Looking for statements in text range " +
                        range + ": " + model.getSelectedText());
            }
            else {
                    LOG.info("Looking for statements in text range " + range + ".");
            }
            // Collect the elements and statements, excluding any statements
            // that are not contained entirely inside the range of the selected
            // block.
            final PsiElement left = PsiUtilCore.getElementAtOffset(file, start);
            // The leaf at the end offset may be the token just after the selection; it only widens
            // the common parent, and the range test below still decides which statements qualify.
            final PsiElement right = PsiUtilCore.getElementAtOffset(file, end);
            // The common parent bounds the subtree that is walked, so statements outside it are
            // never visited.
            final PsiElement commonParent = PsiTreeUtil.findCommonParent(left, right);
            final List<PsiElement> elementsAndStatements = new LinkedList<>();
            // Collectible elements are statements inside the selected range
            final PsiElementFilter collectible = element -> {
                // A statement qualifies only when its whole text range lies inside the selection;
                // a statement cut by either end is dropped. Nested statements inside a qualifying
                // statement qualify as well, since the walk visits every descendant.
                if(element instanceof ApexStatement) {
                    final TextRange elementRange = element.getTextRange();
                    return range.contains(elementRange);
                }
                return false;
            };
            // collectElements returns matches in tree order, so outer statements come before the
            // statements nested inside them.
            ContainerUtil.addAllNotNull(elementsAndStatements, PsiTreeUtil.collectElements(
                    commonParent, collectible));
            // Keep only the statements, filtering out all other elements
            for(final PsiElement elementOrStatement : elementsAndStatements) {
                // Casts each collected element to ApexStatement before adding it to the result.
                if(elementOrStatement instanceof ApexStatement) {
                    final ApexStatement statement = (ApexStatement) elementOrStatement;
                    handle.add(statement);
                }
            }
        }
        else {
            // Get the line at the caret location
            final CaretModel caretModel = editor.getCaretModel();
            // With no selection, the caret's line picks the statement instead of the exact caret
            // offset.
            final int offset = caretModel.getOffset();
            // Use the statement at or following the start of the caret's line
            final Document document = editor.getDocument();
            final int line = document.getLineNumber(offset);
            // Starting at the first offset of the line means the caret may sit anywhere on the
            // line and still pick the statement that begins on it.
            final int first = document.getLineStartOffset(line);
            LOG.info("Adding selection for statement at line " + line + ".");
            // findElementAt returns a leaf, often whitespace, so the next-sibling lookup below is
            // the usual way a statement is found.
            final PsiElement element = file.findElementAt(first);
            // Uses the leaf only if it is itself a statement; otherwise the first following
            // sibling statement, which may be on a later line.
            final ApexStatement statement =
                    element instanceof ApexStatement ? (ApexStatement) element :
                            PsiTreeUtil.getNextSiblingOfType(element, ApexStatement.class);
            if(LOG.isDebugEnabled()) {
                LOG.debug("Selected:\n" + statement.getText());
            }
            // A missing statement leaves the list empty, which makes introduceFromStatements
            // report false.
            ContainerUtil.addIfNotNull(handle, statement);
        }
        return handle;
    }

    private void extractMethodFromExpression(@NotNull final Project project,
                                             @NotNull final Editor editor,
                                             @NotNull final ApexExpression expression) {
        // The body is the expression wrapped in a return statement, and the result types come from
        // the expression itself. No output declaration is passed, and addSemicolon and
        // prefixReturn are false, because the call replaces the expression in place and the
        // surrounding statement keeps its own semicolon; for example, a selected a + b in x = a +
        // b; becomes x = name(a, b);.
        promptAndExtractMethod(project,
                editor,
                new PsiElement[]{expression},
                ApexExpressionUtil.getExpressionTypes(expression),
                elements -> {
                    final String returnKeyword =
                            ApexLanguageElement.getPreferredApexForm(ApexTypes.RETURN);
                    // Uses the preferred spelling of the return keyword so the generated body
                    // follows the same keyword form as the rest of the generated code.
                    return returnKeyword + " " + expression.getText() + ";";
                },
                null,
                false,
                false);
    }

    private void extractMethodFromStatements(@NotNull final Project project,
                                             @NotNull final Editor editor,
                                             @NotNull final List<ApexStatement> statements) {
        final PsiElement commonParent =
                PsiTreeUtil.findCommonParent(statements);
        // The enclosing invokable declaration supplies the return type for return statements
        // inside the selection.
        ApexDeclaration declaration = ApexPsiUtil.getParentOfType(
                commonParent, ApexInvokableDeclaration.class, false);
        // A property accessor is swapped for its property declaration, so the property's type is
        // used as the return type.
        if(declaration instanceof ApexPropertyAccessor) {
            declaration = ((ApexPropertyAccessor) declaration).getPropertyDeclaration();
        }

        // If there is only a single output variable, then extract a method with
        // a single return type.  Otherwise, raise an exception, indicating that
        // multiple output variables exist.
        final Set<ApexDeclaration> outputVariables =
                getOutputVariables(statements);
        // An output variable is one declared inside the selection and referenced after it. Two or
        // more can't be returned from one method, so their names are listed in the refusal; for
        // example, declaring a and b in the selection and reading both later lists a and b.
        final int outputCount = outputVariables.size();
        if(outputCount > 1) {
            final StringBuilder message = new StringBuilder(RefactoringBundle
                    .message("there.are.multiple.output.values.for.the.selected.code.fragment"));
            message.append("\n").append(StringUtil.join(outputVariables,
                    output -> ((PsiNamedElement) output).getName(), "\n"));
            throw new RefactoringErrorHintException(message.toString());
        }
        // With the size check above, the set holds zero or one entry here, so the first item is
        // the only output variable or null.
        final ApexDeclaration outputVariable =
                ContainerUtil.getFirstItem(outputVariables);
        final ApexExpressionType outputType = outputVariable != null ?
                outputVariable.getExpressionType() : null;

        // If any of the statements contain return statements, then the
        // declaration's non-void return type is used as the return type.
        ApexExpressionType returnType = null;
        // Return statements nested at any depth inside the selected statements are found, not only
        // top-level ones.
        final Set<ApexReturnStatement> returnStatements =
                getReturnStatements(statements);
        if(!returnStatements.isEmpty()) {
            // An output variable together with return statements is only
            // allowed if the last statement is a return statement.
            if(outputVariable != null) {
                // An output variable plus returns is accepted only when the selection ends with a
                // return. Otherwise the method would need to return both the variable and the
                // early return's value, so the refusal names the variable and the intermediate
                // returns.
                final ApexStatement lastStatementInRange =
                        ContainerUtil.getLastItem(statements);
                if(!(lastStatementInRange instanceof ApexReturnStatement)) {
                    final StringBuilder message = new StringBuilder(RefactoringBundle
                            .message("there.are.multiple.output.values.for.the.selected.code.fragment"));
                    message.append("\n")
                            .append(outputVariable.getName())
                            .append("\nintermediate return statement(s)");
                    throw new RefactoringErrorHintException(message.toString());
                }
            }
            // The enclosing declaration's type is used only when it is non-null and not VOID; a
            // void method containing returns leaves returnType null.
            final ApexExpressionType type = declaration.getExpressionType();
            if(type != null && type.getDataType() != ApexDataType.VOID) {
                returnType = type;
            }
        }

        // Determine the output type from the output variable and/or the
        // return type, falling back to VOID
        final Set<ApexExpressionType> outputTypes = new LinkedHashSet<>();
        // Four cases: output variable only, return type only, both, or neither. When both exist,
        // the output type wins but must match the return type closely enough. When neither exists,
        // a VOID type is used.
        if (outputType != null && returnType == null) {
            outputTypes.add(outputType);
        }
        else if (outputType == null && returnType != null) {
            outputTypes.add(returnType);
        }
        else if (outputType != null) {
            // Compares the output variable's type with the method's return type; the score decides
            // whether one method result can stand for both.
            final int score = ApexExpressionUtil.score(
                    Collections.singletonList(outputType),
                    Collections.singletonList(returnType));
            // Any score below 75 refuses the extraction and names the variable and the return type
            // that conflict with it.
            if (score < 75) {
                final StringBuilder message = new StringBuilder(RefactoringBundle
                        .message("there.are.multiple.output.values.for.the.selected.code.fragment"));
                message.append("\n")
                        .append(outputVariable.getName())
                        .append("\nreturn statement of type ")
                        .append(returnType.toTypeName(declaration));
                throw new RefactoringErrorHintException(message.toString());
            }
            outputTypes.add(outputType);
        }
        else {
            // The VOID type is anchored on the first statement so it has a PSI element to resolve
            // type names against.
            outputTypes.add(new ApexExpressionType(ContainerUtil.getFirstItem(statements), ApexDataType.VOID));
        }

        // When the selection ends with a return statement, the call that replaces it is prefixed
        // with return, so the caller still exits at that point.
        boolean shouldReturn = ContainerUtil.getLastItem(statements) instanceof ApexReturnStatement;
        // Statements are extracted with semicolons kept on the call, since the call replaces whole
        // statements; the output variable, if any, becomes both the method's return value and a
        // new local declaration at the call site.
        promptAndExtractMethod(project,
                editor,
                statements.toArray(new PsiElement[0]),
                outputTypes,
                elements -> {
                    // The body is the raw document text from the first statement's start to the
                    // last statement's end, including comments and whitespace between them. Nested
                    // statements fall inside their parent's range and don't change the union.
                    TextRange range = null;
                    for (ApexStatement statement : statements) {
                        range = range != null ?
                                range.union(statement.getTextRange()) :
                                statement.getTextRange();
                    }
                    return editor.getDocument().getText(range);
                },
                outputVariable,
                true,
                shouldReturn);
    }

    private void promptAndExtractMethod(@NotNull final Project project,
                                        @NotNull final Editor editor,
                                        @NotNull final PsiElement[] elementsToExtract,
                                        @NotNull final Set<ApexExpressionType> expressionTypes,
                                        @NotNull final Function<PsiElement[], String> methodBodyGenerator,
                                        @Nullable final ApexDeclaration outputDeclaration,
                                        boolean addSemicolon,
                                        boolean prefixReturn) {
        // Show the dialog
        TransactionGuard.getInstance().submitTransactionAndWait(() -> {
            // The enclosing invokable declaration found here is the one the new method is inserted
            // after and whose modifiers decide the static defaults.
            final PsiElement commonParent =
                    PsiTreeUtil.findCommonParent(elementsToExtract);
            ApexDeclaration beforeDeclaration = ApexPsiUtil.getParentOfType(
                    commonParent, ApexInvokableDeclaration.class);
            // A property accessor is swapped for its property declaration, so insertion happens
            // after the whole property and its modifiers are used.
            if(beforeDeclaration instanceof ApexPropertyAccessor) {
                beforeDeclaration = ((ApexPropertyAccessor) beforeDeclaration).getPropertyDeclaration();
            }

            // Determine the prefix based on boolean get/is convention
            final String prefix = isDataType(expressionTypes, ApexDataType.VOID) ?
                    null :
                    isDataType(expressionTypes, ApexDataType.BOOLEAN) ?
                            "is" :
                            "get";

            // Suggested names come from the output declaration and the
            // assignable expression types, using the prefix if any
            final List<ApexExpressionType> copy =
                    ApexExpressionUtil.getAssignableExpressionTypes(expressionTypes);
            // copy holds the assignable forms of the result types. OBJECT is removed so it neither
            // yields a name suggestion nor appears as a return type option in the dialog.
            copy.removeIf(expressionType ->
                    expressionType.getDataType() == ApexDataType.OBJECT);
            // A LinkedHashSet keeps the first-added names first and drops repeats, so the output
            // variable's name is offered before expression-based names.
            final Set<String> suggestedNames = new LinkedHashSet<>();
            // The prefix is null for a VOID result, "is" for a BOOLEAN result and "get" otherwise.
            // VOID is checked first, so a set holding both VOID and BOOLEAN gets no prefix.
            if(outputDeclaration != null) {
                ContainerUtil.addAllNotNull(suggestedNames, ApexDeclarationNameSuggestionProvider
                        .getPrefixedNames(prefix, Collections.singleton(outputDeclaration.getName())));
            }
            // Names derived from the remaining types are added after the output-variable name,
            // scoped to the declaration the method is inserted after.
            ContainerUtil.addAllNotNull(suggestedNames, ApexDeclarationNameSuggestionProvider.getExpressionNames(
                    copy,
                    null,
                    beforeDeclaration,
                    false,
                    prefix));

            // Build up a collection of input variables for the extracted
            // statements.
            final MultiMap<ApexDeclaration, ApexSimpleRefExpression> references;
            final MultiMap<ApexVariableDeclaration, ApexSimpleRefExpression> instanceVariableReferences;
            final MultiMap<ApexMethodDeclaration, ApexSimpleRefExpression> instanceMethodReferences;
            // The referenced declarations are limited to the current file and keyed by the element
            // that references them. The same map feeds both the local inputs and the instance
            // member analysis below.
            final MultiMap<PsiReferenceCacheHolder, ApexDeclaration> referencesByExpression =
                    getReferencedDeclarations(elementsToExtract);
            // Local inputs are declarations of the same enclosing method that end before the
            // selection starts; this list is then extended with instance variables.
            final List<ApexVariableData> inputVariables =
                    getInputVariables(elementsToExtract, referencesByExpression.values());
            // Only unqualified or this/super-qualified references to non-static members are kept;
            // they are then split into variables and methods, and any other member kind is
            // dropped.
            references = getReferencesToInstanceDeclarations(referencesByExpression);
            instanceVariableReferences = new LinkedSetBasedMultiMap<>();
            instanceMethodReferences = new LinkedSetBasedMultiMap<>();
            for(final Map.Entry<ApexDeclaration, Collection<ApexSimpleRefExpression>> entry : references.entrySet()) {
                final ApexDeclaration declaration = entry.getKey();
                final Collection<ApexSimpleRefExpression> expressions = entry.getValue();
                if (declaration instanceof ApexVariableDeclaration) {
                    instanceVariableReferences.putValues(((ApexVariableDeclaration) declaration), expressions);
                }
                else if (declaration instanceof ApexMethodDeclaration) {
                    instanceMethodReferences.putValues(((ApexMethodDeclaration) declaration), expressions);
                }
            }
            // Each referenced instance variable becomes an extra input; unlike the locals, its
            // data is built with the three-argument constructor passing true.
            for(final ApexVariableDeclaration declaration : instanceVariableReferences.keySet()) {
                final String name = declaration.getName();
                final ApexExpressionType type = declaration.getExpressionType();
                final ApexVariableData data = new ApexVariableData(name, type, true);
                inputVariables.add(data);
            }

            // An enclosing explicit constructor invocation forces a static default, because the
            // selection runs before the object is built.
            final ApexExplicitConstructorInvocationStatement invocationStatement =
                    ApexPsiUtil.getParentOfType(commonParent, ApexExplicitConstructorInvocationStatement.class);
            // By Java precedence this reads (declaration exists and is static) or (inside a
            // constructor invocation statement).
            final boolean isStatic = beforeDeclaration != null &&
                    beforeDeclaration.hasModifier(ApexTypes.STATIC) ||
                    invocationStatement != null;
            // Any reference to an instance method rules out static. Otherwise static is allowed
            // when the context is already static, or when the new method would sit in a class that
            // has no enclosing type; so a non-static context in a nested class gives canBeStatic
            // false.
            final ApexTypeDeclaration parentTypeDeclaration =
                    beforeDeclaration.getContainingTypeDeclaration();
            // If references involve instance methods, then cannot extract
            // static methods.
            final boolean canBeStatic = !instanceMethodReferences.isEmpty() ?
                    false :
                    isStatic || (parentTypeDeclaration instanceof ApexClassDeclaration &&
                            parentTypeDeclaration.getContainingTypeDeclaration() == null);

            // The static box starts checked only when the context is static and static is allowed;
            // the return type options are the filtered assignable types.
            final ApexExtractMethodDialog dialog =
                    new ApexExtractMethodDialog(project,
                        suggestedNames,
                        inputVariables,
                        new LinkedHashSet<>(copy),
                        isStatic & canBeStatic,
                        canBeStatic,
                        REFACTORING_NAME,
                        "refactoring.extractMethod",
                        elementsToExtract,
                        0);
            // The dialog is modal; everything below runs only after it closes.
            dialog.show();

            // If the dialog was cancelled, then do nothing.
            if(!dialog.isOK()) {
                LOG.info("Method extraction refactoring was cancelled.");
                // A cancel leaves the document untouched, although the surrounding command was
                // already started by the caller.
                return;
            }

            // Retrieve the settings from the dialog
            final String visibility = dialog.getVisibility();
            final boolean makeStatic = dialog.isStatic();
            final boolean makeVirtual = dialog.isVirtual();
            final boolean makeVoid = dialog.isVoidReturn();
            final ApexExpressionType returnType = dialog.getReturnType();
            final String methodName = dialog.getChosenMethodName();
            final ApexVariableData[] parameters = dialog.getChosenParameters();
            // The body text is generated only now, after the dialog closes, from the elements as
            // they currently stand.
            final String methodBody = methodBodyGenerator.fun(elementsToExtract);
            TextRange replaceTextRange = null;
            for (PsiElement element : elementsToExtract) {
                // The replaced range spans from the first element's start to the last element's
                // end; for one expression it is just that expression's range.
                replaceTextRange = replaceTextRange != null ?
                        replaceTextRange.union(element.getTextRange()) :
                        element.getTextRange();
            }

            // Extract the method
            extractMethod(editor,
                    beforeDeclaration,
                    visibility,
                    makeStatic,
                    makeVirtual,
                    makeVoid,
                    returnType,
                    methodName,
                    parameters,
                    methodBody,
                    replaceTextRange,
                    outputDeclaration,
                    addSemicolon,
                    prefixReturn);
        });
    }

    /**
     * Extract a method with the specified parameters. Makes the following
     * changes:
     * <ul>
     *     <li>Method is inserted after the specified declaration and the
     *     inserted lines are reformatted</li>
     *     <li>Static keyword added if specified</li>
     *     <li>Virtual keyword added if specified</li>
     *     <li>Specified return type and void return are used.</li>
     *     <li>Body of method is the specified method body text</li>
     *     <li>If the output declaration is not <b>NULL</b>, then a return
     *     statement with the output declaration name is added at the end of
     *     the method text.</li>
     *     <li>The replaced text is replaced with <i>methodName(inputVariables)</i>,
     *     or with <i>Type name = methodName(inputVariables)</i> if the output
     *     declaration is not <b>NULL</b>.
     *     </li>
     *     <li>Method parameters are renamed to the chosen names if necessary.
     *     </li>
     * </ul>
     * @param editor The editor containing the document to be modified.
     * @param beforeDeclaration The declaration after which to add the method.
     * @param visibility The visibility of the newly added method.
     * @param isStatic Specified if the new method should be <i>static</i>.
     * @param isVirtual Specified if <i>virtual</i> should be added.
     * @param isVoidReturn Specifies that the <i>void</i> keyword should be added.
     * @param returnType Specifies the return type that should be added. This
     *                   parameter is unused in the signature if <i>isVoidReturn</i>
     *                   is specified.
     * @param methodName The name of the method to be added.
     * @param parameters The parameter list of the method to be added.
     * @param methodBody The text of the method body to be added.
     * @param replaceTextRange The text range that should be replaced by the
     *                         invocation of the new method.
     * @param outputDeclaration The output declaration. If this declaration is
     *                          not <b>NULL</b>, then the invocation is assigned
     *                          to a new variable with its name.
     * @param addSemicolon Specifies if the inserted invocation should end with
     *                     a semicolon.
     * @param prefixReturn If <i>true</i>, then the inserted invocation is
     *                     prefixed with the preferred form of the RETURN
     *                     keyword.
     */
    private void extractMethod(@NotNull final Editor editor,
                               @NotNull final ApexDeclaration beforeDeclaration,
                               @NotNull final String visibility,
                               final boolean isStatic,
                               final boolean isVirtual,
                               final boolean isVoidReturn,
                               @Nullable final ApexExpressionType returnType,
                               @NotNull final String methodName,
                               @NotNull final ApexVariableData[] parameters,
                               @NotNull final String methodBody,
                               @NotNull final TextRange replaceTextRange,
                               @Nullable final ApexDeclaration outputDeclaration,
                               final boolean addSemicolon,
                               final boolean prefixReturn) {
        // Every document change below runs in one write action. The signature is built with the
        // parameters' original names, so the body text, which still uses those names, matches
        // until the renaming step at the end.
        ApplicationManager.getApplication().runWriteAction(() -> {

            // Get the method signature
            final String signature = getSignature(visibility,
                    isStatic,
                    isVirtual,
                    isVoidReturn,
                    returnType,
                    methodName,
                    parameters,
                    true);
            // The logged signature uses the chosen names instead and is only for the log.
            LOG.info("Extracting method with signature: " +
                    getSignature(visibility,
                            isStatic,
                            isVirtual,
                            isVoidReturn,
                            returnType,
                            methodName,
                            parameters,
                            false));

            // Build up the text to be inserted
            final StringBuilder text = new StringBuilder();
            // The method text starts on a new line directly after the enclosing declaration. The
            // brace follows the signature with no space, and the reformat below fixes the layout.
            text.append("\n").append(signature).append("{\n");
            text.append(methodBody).append("\n");
            // With an output variable, the method ends by returning it; for an output named total
            // this appends a return of total after the body.
            if(outputDeclaration != null) {
                final String name = outputDeclaration.getName();
                final String returnKeyword =
                        ApexLanguageElement.getPreferredApexForm(ApexTypes.RETURN);
                text.append(returnKeyword).append(" ").append(name).append(";\n");
            }
            text.append("}\n");
            if(LOG.isDebugEnabled()) {
                LOG.debug("Extracted method body is:\n" + text.toString());
            }

            final TextRange afterTextRange = beforeDeclaration.getTextRange();
            // The method is inserted one character past the end of the enclosing declaration; for
            // a declaration ending at offset 200 the text goes in at 201.
            final int insertAfterOffset = afterTextRange.getEndOffset() + 1;
            final Document document = editor.getDocument();
            document.insertString(insertAfterOffset, text.toString());
            // The commit syncs the PSI with the inserted text, so the reformat and later lookups
            // see the new method.
            PsiDocumentManager.getInstance(editor.getProject()).commitDocument(document);

            // Reformat the code
            final PsiFile psiFile = PsiDocumentManager
                    .getInstance(editor.getProject())
                    .getPsiFile(document);
            final int firstLine = document.getLineNumber(insertAfterOffset);
            final int lastLine = Math.min(document.getLineNumber(insertAfterOffset + text.length()) + 1,
                    document.getLineCount() - 1);
            final int firstOffset = document.getLineStartOffset(firstLine);
            final int lastOffset = document.getLineEndOffset(lastLine);
            final CodeStyleManager codeStyleManager =
                    CodeStyleManager.getInstance(editor.getProject());
            // Only that line span is reformatted, so the rest of the file keeps its layout.
            codeStyleManager.reformatText(psiFile, firstOffset, lastOffset);

            // Insert the method invocation at the specified location
            final StringBuilder invocation = new StringBuilder(methodName).append("(")
                    .append(StringUtil.join(parameters,
                            variableData -> variableData.getOriginalName(), ", "))
                    .append(")");
            // With an output variable, the call becomes a declaration of a local with that name,
            // typed by the dialog's return type resolved from the enclosing declaration, such as T
            // total = name(a, b).
            if (outputDeclaration != null) {
                final String returnTypeName = returnType.toTypeName(beforeDeclaration);
                final String name = outputDeclaration.getName();
                invocation.insert(0, returnTypeName + " " + name + " = ");
            }
            // The semicolon is added before the return prefix, so with both flags the result reads
            // as a full return statement ending in a semicolon.
            if(addSemicolon) {
                invocation.append(";");
            }
            if(prefixReturn) {
                final String returnKeyword = ApexLanguageElement.getPreferredApexForm(ApexTypes.RETURN);
                invocation.insert(0, returnKeyword + " ");
            }

            if(LOG.isDebugEnabled()) {
                LOG.debug("Replacing extracted method with invocation:\n" + invocation);
            }

            // The selection lies before the inserted method, because the method goes after the
            // declaration that contains the selection; so replacing it here doesn't move the
            // selection's own offsets.
            final int invocationStartOffset = replaceTextRange.getStartOffset();
            final int invocationEndOffset = replaceTextRange.getEndOffset();
            document.replaceString(invocationStartOffset,
                    invocationEndOffset,
                    invocation.toString());
            // The commit makes the replaced call visible to the PSI lookup of the new method
            // below.
            PsiDocumentManager.getInstance(editor.getProject()).commitDocument(document);

            // Rename all parameters to the chosen names if necessary.
            final PsiFile newPsiFile = PsiDocumentManager.getInstance(editor.getProject())
                    .getPsiFile(document);
            // The inserted method's start shifts by the length change of the replacement. For an
            // insert at 500, a replaced range of 80 characters and a call of 20, the method text
            // now begins at 440.
            final int offset = insertAfterOffset -
                    replaceTextRange.getLength() +
                    invocation.length();
            final PsiElement methodElement = newPsiFile.findElementAt(offset);
            // The lookup at that offset finds a leaf, normally the leading newline, and the new
            // method is its next method-declaration sibling; when none is found, parameter
            // renaming is skipped.
            final ApexMethodDeclaration extractedMethod =
                    PsiTreeUtil.getNextSiblingOfType(methodElement, ApexMethodDeclaration.class);
            if(extractedMethod != null) {
                // Parameters of the new method are indexed by their current names, which are still
                // the original names from the signature.
                final Map<String, ApexFormalParameter> sourceNames = new HashMap<>();
                final ApexFormalParameters formalParameters = extractedMethod.getFormalParameters();
                // A method without a parameter list is treated as having none, so no renaming is
                // done.
                final List<ApexFormalParameter> formalParameterList = formalParameters == null ?
                        Collections.EMPTY_LIST :
                        formalParameters.getFormalParameterList();
                if(!ContainerUtil.isEmpty(formalParameterList)) {
                    for(final ApexFormalParameter parameter : formalParameterList) {
                        final String identifier = parameter.getName();
                        sourceNames.put(identifier, parameter);
                    }
                    for(final ApexVariableData variableData : parameters) {
                        final String originalName = variableData.originalName;
                        final String name = variableData.name;
                        // Ignore parameters that don't need to be renamed
                        if(StringUtil.equalsIgnoreCase(originalName, name)) {
                            continue;
                        }
                        // The lookup uses the exact original name; a parameter not found under it
                        // is skipped.
                        final ApexFormalParameter parameter = sourceNames.get(originalName);
                        if(parameter != null) {
                            if(LOG.isDebugEnabled()) {
                                LOG.debug("Renaming extracted method formal parameter " +
                                        parameter.getName() + " to " + name + ".");
                            }
                            // Renames the parameter through ApexPsiUtil.renameDeclaration after
                            // both commits, so the PSI is in step with the document.
                            ApexPsiUtil.renameDeclaration(parameter, name);
                        }
                    }
                }
            }

            // The selection is dropped and the caret is placed at the start of the inserted call.
            editor.getSelectionModel().removeSelection();
            editor.getCaretModel().moveToOffset(replaceTextRange.getStartOffset());
        });
    }


    /* Utilities */

    private static boolean isDataType(@Nullable final Set<ApexExpressionType> types,
                                      @NotNull final ApexDataType dataType) {
        // Returns false for a null or empty set, and true as soon as any element has the given
        // data type.
        if(!ContainerUtil.isEmpty(types)) {
            for(final ApexExpressionType expressionType : types) {
                if(expressionType.getDataType() == dataType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get the declarations in the same file referenced by the specified elements.
     *
     * @param elements The elements to search for references.
     * @return The referenced declarations keyed by the referencing element.
     */
    @NotNull
    private MultiMap<PsiReferenceCacheHolder, ApexDeclaration> getReferencedDeclarations(@NotNull final PsiElement[] elements) {
        // Each referencing element maps to the declarations it resolves to; a declaration reached
        // by several elements appears under each of them.
        final MultiMap<PsiReferenceCacheHolder, ApexDeclaration> referencedDeclarationsByReferencingElement =
                new LinkedSetBasedMultiMap<>();

        // The file of the elements' common parent is the one declarations must belong to;
        // declarations from other files are left out.
        final PsiElement commonParent = PsiTreeUtil.findCommonParent(elements);
        final PsiFile elementsFile = ApexPsiUtil.getContainingFile(commonParent);

        for(final PsiElement element : elements) {
            // Collect the elements that hold references
            final Collection<PsiReferenceCacheHolder> referencingElements =
                    PsiTreeUtil.collectElementsOfType(element, PsiReferenceCacheHolder.class);
            if(!ContainerUtil.isEmpty(referencingElements)) {
                for(final PsiReferenceCacheHolder referencingElement : referencingElements) {
                    final PsiReference[] references = referencingElement.getReferences();
                    for(final PsiReference reference : references) {
                        // Only declaration references are followed; any other reference kind is
                        // ignored.
                        if(reference instanceof ApexDeclarationReference) {
                            final ApexDeclarationReference declarationReference =
                                    (ApexDeclarationReference) reference;
                            final Collection<ApexDeclaration> declarationsCollection =
                                    declarationReference.getDeclarations();
                            // One reference may resolve to several declarations, and each one in
                            // the same file is kept.
                            for(final ApexDeclaration declaration : declarationsCollection) {
                                final PsiFile declarationFile = ApexPsiUtil.getContainingFile(declaration);
                                // Check to ensure that the declaration is from
                                // the same file
                                if(Comparing.equal(elementsFile, declarationFile)) {
                                    referencedDeclarationsByReferencingElement.putValue(
                                            referencingElement, declaration);
                                }
                            }
                        }
                    }
                }
            }
        }

        return referencedDeclarationsByReferencingElement;
    }

    /**
     * Get the input variables needed to invoke the extracted method. These are
     * the referenced declarations that are declared in the same invokable
     * declaration as the elements and end before the first of the elements.
     *
     * @param elements The elements to be extracted.
     * @param references The declarations referenced by the elements.
     * @return A list of input variables for the specified elements for an
     * extract method refactoring.
     */
    @NotNull
    private List<ApexVariableData> getInputVariables(@NotNull final PsiElement[] elements,
                                                     @NotNull final Collection<? extends ApexDeclaration> references) {
        // A LinkedHashSet keeps the first-seen order of references and drops repeated
        // declarations, so each input appears once.
        final Set<ApexDeclaration> possibleSourceVariables = new LinkedHashSet<>();
        // Get a list of possible input variables declared in the declaring method
        // outside the extracted method.
        final PsiElement commonParent =
                PsiTreeUtil.findCommonParent(elements);
        final ApexInvokableDeclaration declaringMethod = ApexPsiUtil.getParentOfType(
                commonParent, ApexInvokableDeclaration.class, false);
        if(declaringMethod != null) {
            // The cutoff is the earliest start among the elements, starting from the method's end.
            // For a method ending at 900 and elements starting at 300 and 350, the cutoff is 300.
            int outOfRangeOffset = declaringMethod.getTextRange().getEndOffset();
            for(final PsiElement psiElement : elements) {
                final TextRange textRange = psiElement.getTextRange();
                outOfRangeOffset = Math.min(outOfRangeOffset, textRange.getStartOffset());
            }
            for(final ApexDeclaration declaration : references) {
                // The declaring scope is looked up strictly above the declaration, so a
                // declaration of another method or of the type itself fails the equality test.
                final ApexInvokableDeclaration declaringScope =
                        ApexPsiUtil.getParentOfType(declaration, ApexInvokableDeclaration.class, true);
                // Keep declarations of the same invokable declaration that end
                // before the extracted elements start
                if(declaringScope != null && Comparing.equal(declaringMethod, declaringScope)) {
                    final TextRange textRange = declaration.getTextRange();
                    final int endOffset = textRange.getEndOffset();
                    // With a cutoff of 300, a local ending at 290 becomes an input, while one
                    // declared inside the selection, at 320 say, does not.
                    if(endOffset < outOfRangeOffset) {
                        possibleSourceVariables.add(declaration);
                    }
                }
            }
        }

        // Build the list of variables
        final List<ApexVariableData> argumentList =
                new ArrayList<>(possibleSourceVariables.size());
        for(final ApexDeclaration variable : possibleSourceVariables) {
            // Each input keeps the declaration's name and type, built with the two-argument
            // constructor.
            ApexVariableData variableData = new ApexVariableData(variable.getName(), variable.getExpressionType());
            argumentList.add(variableData);
        }
        return argumentList;
    }

    /**
     * Precondition: the statement list is non-empty, because the range below starts null and is
     * grown from the statements; introduceFromStatements only calls onward when the list is
     * non-empty.
     */
    @NotNull
    private Set<ApexDeclaration> getOutputVariables(@NotNull final List<ApexStatement> statements) {
        final Set<ApexDeclaration> outputVariables = new LinkedHashSet<>();

        // Get the range of the extracted text
        TextRange extractedStatementRange = null;
        for(final ApexStatement extractedStatement : statements) {
            final TextRange textRange = extractedStatement.getTextRange();
            extractedStatementRange = extractedStatementRange != null ?
                    extractedStatementRange.union(textRange) :
                    textRange;
        }
        // Only the end offset is used to find later references; the whole range is used to test
        // where declarations sit.
        final int extractedStatementsEndOffset = extractedStatementRange.getEndOffset();

        // Get the references in the declaring method after the extracted text
        final PsiElement commonParent =
                PsiTreeUtil.findCommonParent(statements);
        final ApexInvokableDeclaration declaringMethod = ApexPsiUtil.getParentOfType(
                commonParent, ApexInvokableDeclaration.class, false);
        // Every element of the enclosing method that starts after the extracted text is collected,
        // including nested ones, so every later use is scanned.
        final PsiElement[] referenceElements =
                PsiTreeUtil.collectElements(declaringMethod, element ->
                        element.getTextRange().getStartOffset() > extractedStatementsEndOffset);
        final MultiMap<PsiReferenceCacheHolder, ApexDeclaration> referencedDeclarationsByReferencingElement =
                getReferencedDeclarations(referenceElements);
        for(final Map.Entry<PsiReferenceCacheHolder, Collection<ApexDeclaration>> entry :
                referencedDeclarationsByReferencingElement.entrySet()) {
            final PsiReferenceCacheHolder expression = entry.getKey();
            final Collection<ApexDeclaration> declarations = entry.getValue();
            final TextRange referenceTextRange = expression.getReferenceTextRange();
            // A reference whose own text starts at or before the end of the selection is skipped,
            // so uses inside the extracted code don't make an output.
            if(referenceTextRange.getStartOffset() <= extractedStatementsEndOffset) {
                continue;
            }
            for(final ApexDeclaration declaration : declarations) {
                // Find declarations that exist entirely within the range of the
                // extraction element.
                final TextRange declarationElementRange = declaration.getTextRange();
                // Only declarations that lie wholly inside the selection count. For an extracted
                // `Integer total = a + b;` with total read later, total becomes the output
                // variable.
                if(extractedStatementRange.contains(declarationElementRange)) {
                    ContainerUtil.addIfNotNull(outputVariables, declaration);
                }
            }
        }

        return outputVariables;
    }

    @NotNull
    private Set<ApexReturnStatement> getReturnStatements(@NotNull final List<ApexStatement> statements) {
        // A LinkedHashSet drops a return found twice, as happens when both a statement and a
        // statement nested in it were selected.
        Set<ApexReturnStatement> returnStatements = new LinkedHashSet<>();
        for(final ApexStatement statement : statements) {
            ContainerUtil.addAllNotNull(returnStatements,
                    PsiTreeUtil.collectElementsOfType(statement, ApexReturnStatement.class));
        }
        return returnStatements;
    }

    @NotNull
    private static MultiMap<ApexDeclaration, ApexSimpleRefExpression> getReferencesToInstanceDeclarations(@NotNull final MultiMap<PsiReferenceCacheHolder, ApexDeclaration> referencedDeclarationsByReferencingElement) {
        final MultiMap<ApexDeclaration, ApexSimpleRefExpression> instanceVariableReferencesByDeclaration =
                new LinkedSetBasedMultiMap<>();
        for(final Map.Entry<PsiReferenceCacheHolder, Collection<ApexDeclaration>> entry :
                referencedDeclarationsByReferencingElement.entrySet()) {
            // Find simple references that are being accessed from within a type
            // declaration (either explicitly or implicitly).
            final PsiReferenceCacheHolder expression = entry.getKey();
            final Collection<ApexDeclaration> declarations = entry.getValue();
            for(final ApexDeclaration declaration : declarations) {
                // The declaration one level up from the referenced one decides membership; for
                // fields and property accessors the walk goes one level further, past the field or
                // property to its enclosing type.
                final ApexDeclaration referenceDeclaration =
                        ApexPsiUtil.getParentOfType(declaration, ApexDeclaration.class, true);
                ApexDeclaration parent =
                        referenceDeclaration instanceof ApexFieldDeclaration ||
                                referenceDeclaration instanceof ApexPropertyAccessor ?
                                ApexPsiUtil.getParentOfType(referenceDeclaration, ApexDeclaration.class, true) :
                                referenceDeclaration;
                // Only members of a type count, never a type itself; the reference is then kept
                // only if the member is non-static.
                if(parent instanceof ApexTypeDeclaration && !(declaration instanceof ApexTypeDeclaration)) {
                    // If the declaration is an instance-level declaration
                    if(!declaration.hasModifier(ApexTypes.STATIC)) {
                        if(expression instanceof ApexSimpleRefExpression) {
                            final ApexSimpleRefExpression simpleReferenceExpression =
                                    (ApexSimpleRefExpression) expression;
                            // A simple reference under a ref expression is qualified when an
                            // expression precedes it; that preceding sibling is taken as its
                            // qualifier.
                            final ApexExpression firstQualifierExpression =
                                    simpleReferenceExpression.getParent() instanceof ApexRefExpression ?
                                            PsiTreeUtil.getPrevSiblingOfType(simpleReferenceExpression,
                                                    ApexExpression.class) : null;
                            // Add to references if the expression is unqualified
                            // or qualified only by super or this
                            if(firstQualifierExpression == null ||
                                    firstQualifierExpression instanceof ApexSuperExpression ||
                                    firstQualifierExpression instanceof ApexThisExpression) {
                                // Unqualified, this-qualified and super-qualified uses are kept,
                                // because those need an instance once moved; a use through another
                                // object, like other.count, is not kept.
                                instanceVariableReferencesByDeclaration.putValue(declaration, simpleReferenceExpression);
                            }
                        }
                    }
                }
            }
        }
        return instanceVariableReferencesByDeclaration;
    }

    /**
     * Get the signature of the method.
     * @param visibility The visibility value.
     * @param isStatic Specifies that the <em>static</em> keyword should precede
     *                 the signature.
     * @param isVirtual Specifies that the <em>virtual</em> keyword should precede
     *                  the signature.
     * @param isVoidReturn Specifies that the <em>void</em> keyword should precede
     *                     the signature.
     * @param returnType Specifies the type that should be returned, if
     *                   {@code isVoidReturn} is <b>false</b>.
     * @param methodName The method name.
     * @param parameters The method parameters.
     * @param usePreferredName If <b>true</b>, the parameters' original names
     *                         are used; otherwise their chosen names.
     * @return The signature of the defined method.
     */
    @NotNull
    public static String getSignature(@NotNull final String visibility,
                                      final boolean isStatic,
                                      final boolean isVirtual,
                                      final boolean isVoidReturn,
                                      @Nullable ApexExpressionType returnType,
                                      @NotNull final String methodName,
                                      @NotNull final ApexVariableData[] parameters,
                                      final boolean usePreferredName) {
        // Each part is followed by one space, and the parameter list follows the name directly.
        // For private, static, non-virtual, a type T, name getTotal and parameters a and b, the
        // result is private, the static keyword, T, then getTotal(T a, T b).
        String signature = visibility + " ";
        if(isStatic) {
            final String staticForm = ApexLanguageElement.getPreferredApexForm(ApexTypes.STATIC);
            signature += staticForm + " ";
        }
        if(isVirtual) {
            final String virtualForm = ApexLanguageElement.getPreferredApexForm(ApexTypes.VIRTUAL);
            signature += virtualForm + " ";
        }
        // VOID takes priority over returnType; when neither VOID is set nor a type given, no
        // return type is written.
        if(isVoidReturn) {
            final String voidForm = ApexDataType.VOID.getPreferredForm();
            signature += voidForm + " ";
        }
        else if (returnType != null) {
            // The type name is resolved against the type's own reference element, not against the
            // insertion point.
            String name = returnType.toTypeName(returnType.getReferenceElement());
            signature += name + " ";
        }
        signature += methodName;
        signature += "(";
        signature += StringUtil.join(
                parameters,
                variableData -> {
                    String typeName = variableData.expressionType.toTypeName(variableData.expressionType.getReferenceElement());
                    // True selects the original names used by the copied body, false the names
                    // chosen in the dialog; extractMethod uses true for the inserted text and
                    // false only for the log.
                    String parameterName = usePreferredName ? variableData.originalName : variableData.name;
                    return typeName + " " + parameterName;
                },
                ", ");
        signature += ")";
        // The result carries no body or brace; extractMethod appends the brace and body.
        return signature;
    }
}
