/*
 * Base for in-place Apex "introduce" refactorings that turn a selected expression into a
 * declaration of type T. Inside a write action, createFieldToStartTemplateOn writes the
 * declaration text into the document. When the expression is an entire expression statement, that
 * statement is replaced; otherwise the text is inserted at an offset chosen by the subclass. The
 * method then commits, reformats and locates the new declaration. The declaration and the
 * occurrences are held through smart pointers so they survive document edits. The deleteSelf flag
 * set during creation decides whether deleteTemplateField and restoreState act later. Subclasses
 * supply the insert offset and how to find the declaration, its statement and its type element.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexExpressionStatement;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.AbstractInplaceIntroducer;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexInplaceIntroducer<T extends ApexDeclaration> extends AbstractInplaceIntroducer<T, ApexExpression> {

    /**
     * Falls back to the Apex class file type when the editor has no document or the document has
     * no backing virtual file.
     */
    @NotNull
    private static FileType getFileType(@NotNull Editor editor) {
        FileType fileType;
        final Document document;
        fileType = ApexClassFileType.INSTANCE;
        if ((document = editor.getDocument()) != null) {
            final VirtualFile file;
            if ((file = FileDocumentManager.getInstance().getFile(document)) != null) {
                fileType = file.getFileType();
            }
        }
        return (fileType);
    }

    private boolean replaceAllOccurrences = false;
    /**
     * Set only after createFieldToStartTemplateOn succeeds; getVariable re-finds the declaration
     * by offset when this is null or stale.
     */
    private SmartPsiElementPointer<T> declarationPointer = null;
    @NotNull
    private final List<SmartPsiElementPointer<ApexExpression>> occurrencePointers = new LinkedList<>();
    /**
     * Defaults to true. It becomes false when the selected expression forms an entire expression
     * statement, because the declaration then takes that statement's place.
     */
    private boolean deleteSelf = true;

    AbstractApexInplaceIntroducer(
            final Project project,
            final Editor editor,
            @Nullable final ApexExpression expression,
            final ApexExpression[] expressions,
            final boolean replaceAllOccurrences,
            @Nullable final String title) {
        // No local variable is passed to the superclass; the declaration is created later by
        // createFieldToStartTemplateOn.
        super(project, editor, expression, null, expressions, title, getFileType(editor));
        setReplaceAllOccurrences(replaceAllOccurrences);
        for (ApexExpression occurrence : expressions) {
            final SmartPsiElementPointer<ApexExpression> pointer = SmartPointerManager.getInstance(project)
                    .createSmartPsiElementPointer(occurrence);
            occurrencePointers.add(pointer);
        }
    }

    @Override
    public ApexExpression[] getOccurrences() {
        final List<ApexExpression> occurrences;
        occurrences = new ArrayList<>(occurrencePointers.size());
        // Occurrences whose pointers no longer resolve are dropped, so the result can be shorter
        // than the constructor's array.
        for (final SmartPsiElementPointer<ApexExpression> pointer : occurrencePointers) {
            ContainerUtil.addIfNotNull(occurrences, pointer.getElement());
        }
        return occurrences.toArray(new ApexExpression[0]);
    }

    @Override
    @Nullable
    protected T createFieldToStartTemplateOn(final boolean replaceAllOccurrences,
                                             @NotNull final String[] names) {
        setReplaceAllOccurrences(replaceAllOccurrences);
        final ApexExpression beforeExpr = (ApexExpression) getBeforeExpr();
        final ApexStatement statement = ApexPsiUtil.getParentOfType(beforeExpr, ApexStatement.class, true);
        // Without an enclosing statement there is nowhere to anchor the declaration, so the user
        // gets an error hint and the document is left unchanged.
        if (statement == null) {
            CommonRefactoringUtil.showErrorHint(myProject, myEditor,
                    "Cannot find a statement for the selected expression.", "Error", null);
            return null;
        }
        final T declaration = ApplicationManager.getApplication().runWriteAction(
                (Computable<T>) () -> {
                    final Document document = myEditor.getDocument();
                    final ApexExpressionType defaultExpressionType;
                    final int startOffset;
                    final boolean isErrorElements;
                    final PsiFile psiFile;
                    final PsiElement declarationStatement;
                    final int startLine;
                    final int endLine;
                    final int start;
                    final int end;
                    final T declaration1;
                    final ApexNameIdentifier nameIdentifier;
                    defaultExpressionType = ContainerUtil.getFirstItem(
                            ApexExpressionUtil.getExpressionTypes(beforeExpr));
                    // If the statement contains parse errors, the anchor is the expression's start
                    // rather than the statement's start. This keeps the declaration tied to the
                    // selected text instead of to a statement whose bounds come from broken
                    // syntax.
                    startOffset = AbstractApexInplaceIntroducer.this.getNewDeclarationStartOffset(
                            (isErrorElements = PsiTreeUtil.hasErrorElements(statement)) ?
                                    ApexPsiUtil.getStartOffset(beforeExpr) : ApexPsiUtil.getStartOffset(statement),
                            replaceAllOccurrences);
                    // An expression statement consisting only of the expression is replaced by the declaration
                    boolean wholeStatement = false;
                    // Example: for the statement "a.b();" with "a.b()" selected, the whole
                    // statement is rewritten as "Type name = a.b();" rather than gaining a new
                    // line above it.
                    if (statement instanceof ApexExpressionStatement &&
                            beforeExpr == ((ApexExpressionStatement) statement).getExpression()) {
                        wholeStatement = true;
                    }
                    deleteSelf = !wholeStatement;

                    final String statementText = getDeclarationStatementText(
                            defaultExpressionType, names[0], beforeExpr, wholeStatement);
                    // Constants are always inserted, even for a whole statement, so the original
                    // statement stays in place.
                    if (wholeStatement && !isConstant()) {
                        // With parse errors, only the expression's range is replaced, matching the
                        // anchor chosen above.
                        final TextRange statementRange = isErrorElements ?
                                beforeExpr.getTextRange() : statement.getTextRange();
                        final int statementStartOffset = statementRange.getStartOffset();
                        final int statementEndOffset = statementRange.getEndOffset();
                        document.replaceString(statementStartOffset, statementEndOffset, statementText);
                    } else {
                        document.insertString(startOffset, statementText);
                    }
                    // The commit brings the PSI up to date with the new text before the
                    // declaration is looked up at startOffset.
                    PsiDocumentManager.getInstance(myProject).commitDocument(document);
                    psiFile = PsiDocumentManager.getInstance(myProject).getPsiFile(document);
                    declarationStatement = getDeclarationStatement(psiFile, startOffset);
                    final TextRange textRange = declarationStatement.getTextRange();
                    startLine = document.getLineNumber(textRange.getStartOffset());
                    endLine = document.getLineNumber(textRange.getEndOffset()) + 1;
                    start = document.getLineStartOffset(startLine);
                    end = document.getLineEndOffset(endLine);
                    CodeStyleManager.getInstance(myProject).reformatText(psiFile, start, end);
                    // The PSI file is fetched again after reformatting, and the declaration is
                    // found at the same start offset.
                    declaration1 = getDeclaration(PsiDocumentManager.getInstance(myProject).getPsiFile(document), startOffset);
                    if ((nameIdentifier = declaration1.getNameIdentifier()) != null) {
                        // Placing the caret on the new name lets template editing begin at the
                        // identifier.
                        myEditor.getCaretModel().moveToOffset(ApexPsiUtil.getStartOffset(nameIdentifier));
                    }
                    if (wholeStatement) {
                        // deleteSelf is false at this point, so the overridden restoreState calls
                        // the superclass version.
                        restoreState(declaration1);
                    }
                    // Unblocks the document after the PSI operations so the template can edit it.
                    PsiDocumentManager.getInstance(myProject).doPostponedOperationsAndUnblockDocument(document);
                    // Occurrence markers are created only after the declaration exists in the
                    // document.
                    initOccurrencesMarkers();
                    return declaration1;
                });
        declarationPointer = SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(declaration);
        return declaration;
    }


    @NotNull
    protected String getDeclarationStatementText(@NotNull final ApexExpressionType defaultExpressionType,
                                                 @NotNull final String defaultName,
                                                 @NotNull final PsiElement expression,
                                                 final boolean wholeStatement) {
        // Example: type "Integer", name "count" and expression "a + b" give "Integer count = a +
        // b;". The wholeStatement flag is not used here and is available to overrides.
        final String text = defaultExpressionType.toTypeName(expression) + " " + defaultName + " = " + expression.getText() + ";";
        return text;
    }

    /**
     * Returns the statement holding the declaration at the given offset; its text range sets the
     * reformat range.
     */
    @Nullable
    protected abstract PsiElement getDeclarationStatement(@NotNull PsiFile file,
                                                          int offset);

    /**
     * Used both right after creation and by getVariable with the start of the expression marker.
     */
    @Nullable
    protected abstract T getDeclaration(@NotNull PsiFile file, int offset);

    protected abstract PsiElement getDeclarationTypeElement();

    /**
     * Receives either the statement start or, when the statement has parse errors, the expression
     * start, together with the replace-all flag.
     */
    protected abstract int getNewDeclarationStartOffset(int statementOffset,
                                                        boolean replaceAllOccurrences);

    /**
     * Turns the declaration's type into a "Variable_Type" template variable that lists the
     * expression's assignable types. It does nothing when there is no type element or no
     * expression, or when no types remain after filtering.
     */
    protected void addAdditionalVariables(final TemplateBuilderImpl builder) {
        final PsiElement typeElement;
        final ApexExpression expr;
        if ((typeElement = getDeclarationTypeElement()) != null &&
                (expr = (ApexExpression) getExpr()) != null) {
            final List<ApexExpressionType> expressionTypes;
            (expressionTypes = ApexExpressionUtil.getAssignableExpressionTypes(expr))
                    .removeIf((expressionType) -> {
                        // The Object data type is never offered as a choice.
                        if (expressionType.getDataType() == ApexDataType.OBJECT) {
                            return true;
                        } else return false;

                    });
            if (!ContainerUtil.isEmpty(expressionTypes)) {
                builder.replaceElement(typeElement, "Variable_Type",
                        new AbstractApexInplaceIntroducer$VariableTypeTemplateExpression(expressionTypes), true, true);
            }
        }
    }

    @Override
    @NotNull
    protected String[] suggestNames(final boolean replaceAllOccurrences,
                                    @Nullable final T declaration) {
        final ApexExpression expr = (ApexExpression) getExpr();
        // The current declaration name is passed on, so suggestions can take the name already in
        // place into account.
        final String currentName = declaration != null ? declaration.getName() : null;
        final String[] strings = ApexDeclarationNameSuggestionProvider.getExpressionNames(
                expr, currentName, expr, isConstant()).toArray(new String[0]);
        return strings;
    }

    /**
     * Subclasses returning true get insertion instead of statement replacement and constant-style
     * name suggestions.
     */
    protected boolean isConstant() {
        return false;
    }

    @Override
    protected int getCaretOffset() {
        // The caret goes to the name identifier, then to the declaration's start, then to the
        // superclass default.
        final ApexDeclaration variable;
        if ((variable = getVariable()) != null) {
            final ApexNameIdentifier nameIdentifier;
            if ((nameIdentifier = variable.getNameIdentifier()) != null) {
                return ApexPsiUtil.getStartOffset(nameIdentifier);
            } else {
                return ApexPsiUtil.getStartOffset(variable);
            }
        }
        return super.getCaretOffset();
    }

    /**
     * The document was already rewritten in createFieldToStartTemplateOn, so nothing remains to do
     * here.
     */
    protected void performIntroduce() {
        // We've already done the introduce at this point
    }

    @Override
    @Nullable
    protected T getVariable() {
        T declaration;
        PsiFile file;
        // Prefers the smart pointer. If it is missing or no longer resolves, the declaration is
        // looked up at the start of the expression marker in the current PSI file.
        if ((declaration = declarationPointer != null ? declarationPointer.getElement() : null) == null &&
                myExprMarker != null && (file = PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument())) != null) {
            declaration = getDeclaration(file, myExprMarker.getStartOffset());
        }
        return declaration;
    }

    @Override
    @Nullable
    protected PsiElement checkLocalScope() {
        final PsiFile psiFile;
        // The whole file serves as the local scope whenever the document has a PSI file.
        if ((psiFile = PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument())) != null) {
            return psiFile;
        } else {
            return super.checkLocalScope();
        }
    }

    @Override
    protected void deleteTemplateField(final T declaration) {
        // When a whole statement was replaced, deleteSelf is false and the declaration is kept; an
        // invalidated declaration is never passed on for deletion.
        if (deleteSelf && declaration.isValid()) {
            super.deleteTemplateField(declaration);
        }
    }

    @Override
    protected void restoreState(@NotNull final T declaration) {
        // Runs only when a whole statement was replaced, which is the case in which
        // createFieldToStartTemplateOn itself calls this method.
        if (!deleteSelf) {
            super.restoreState(declaration);
        }
    }

    protected boolean ensureValid() {
        return true;
    }

    public boolean isReplaceAllOccurrences() {
        return replaceAllOccurrences;
    }

    public void setReplaceAllOccurrences(final boolean replaceAllOccurrences) {
        this.replaceAllOccurrences = replaceAllOccurrences;
    }

    @Nullable
    protected JComponent getComponent() {
        return null;
    }

    @Override
    protected void saveSettings(@NotNull final T declaration) {
        // No settings are persisted
    }
}
