/*
 * Provides the shared workflow for Apex in-place introduce refactorings (variable, constant and
 * the like) on the IntelliJ template engine. The constructor stores every occurrence as a smart
 * pointer so that occurrences survive document edits. createFieldToStartTemplateOn writes a
 * declaration statement built from the selected expression, reformats it, finds it again through
 * the subclass hooks getDeclarationStatement and getDeclaration, and keeps a pointer to it for
 * getVariable. The deleteSelf flag, decided during that insertion, governs what
 * deleteTemplateField and restoreState do. Two nested template expressions supply the type choices
 * and the visibility keywords used as template variables.
 */
package com.raldevo.intellij.apex.refactoring.introduce;

import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexIfElseClause;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Iconable;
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
import java.util.Objects;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T is the kind of declaration a subclass creates; each subclass decides where it goes and how it
 * is found through the abstract offset-based hooks.
 */
public abstract class AbstractApexInplaceIntroducer<T extends ApexDeclaration>
        extends AbstractInplaceIntroducer<T, ApexExpression> {

    /**
     * Pointer to the declaration inserted by createFieldToStartTemplateOn; it stays null until
     * then, and getVariable falls back to an offset lookup when it is null or its element is gone.
     */
    private SmartPsiElementPointer<T> declarationMarker = null;
    /**
     * One pointer per occurrence passed to the constructor, in the same order, so edits made by
     * the template do not leave stale PSI references.
     */
    private final List<SmartPsiElementPointer<ApexExpression>> smartOccurrences =
            new LinkedList<>();
    /**
     * Set to false when the selected expression was a whole expression statement that got replaced
     * by the declaration; the declaration then is the result itself, so deleteTemplateField must
     * not remove it and restoreState must run.
     */
    private boolean deleteSelf = true;
    private boolean replaceAllOccurrences = false;

    protected AbstractApexInplaceIntroducer(Project project, Editor editor,
            @Nullable ApexExpression exprComponent, ApexExpression[] occurrences, boolean replaceAll,
            String refactoringName) {
        // No local variable exists yet, so null is passed; the file type comes from the editor's
        // backing file.
        super(project, editor, exprComponent, null, occurrences, refactoringName,
                getFileType(editor));
        setReplaceAllOccurrences(replaceAll);
        final SmartPointerManager smartPointerManager = SmartPointerManager.getInstance(project);
        for (ApexExpression occurrence : occurrences) {
            final SmartPsiElementPointer<ApexExpression> smartPsiElementPointer =
                    smartPointerManager.createSmartPsiElementPointer(occurrence);
            smartOccurrences.add(smartPsiElementPointer);
        }
    }

    @NotNull
    private static FileType getFileType(@NotNull Editor editor) {
        // Falls back to the Apex class type when the document has no virtual file, for example an
        // in-memory document.
        FileType type = ApexClassFileType.INSTANCE;
        Document document = editor.getDocument();
        if (document != null) {
            final VirtualFile file = FileDocumentManager.getInstance().getFile(document);
            if (file != null) {
                type = file.getFileType();
            }
        }
        return type;
    }

    @Override
    public ApexExpression[] getOccurrences() {
        final List<ApexExpression> occurrenceList = new ArrayList<>(smartOccurrences.size());
        for (SmartPsiElementPointer<ApexExpression> smartPsiElementPointer : smartOccurrences) {
            // Pointers whose element no longer exists yield null and are skipped, so the returned
            // array can be shorter than the one given to the constructor.
            ContainerUtil.addIfNotNull(occurrenceList, smartPsiElementPointer.getElement());
        }
        return occurrenceList.toArray(new ApexExpression[0]);
    }

    @Nullable
    @Override
    protected T createFieldToStartTemplateOn(boolean replaceAll, @NotNull String[] names) {
        // Recorded again because the choice made when the template starts can differ from the one
        // given to the constructor.
        setReplaceAllOccurrences(replaceAll);
        final ApexExpression beforeExpr = (ApexExpression) getBeforeExpr();

        // Find associated statement and declaration
        ApexStatement statement =
                IcPsiUtil.getParentOfType(beforeExpr, ApexStatement.class, true);

        // Without an enclosing statement there is no place to anchor the declaration, so the user
        // sees a hint and the document is left untouched.
        if (statement == null) {
            CommonRefactoringUtil.showErrorHint(myProject, myEditor,
                    "Cannot find a statement for the selected expression.", "Error", null);
            return null;
        }

        // Climb out of else-if chains to the outermost if statement
        while (statement instanceof ApexIfStatement
                && statement.getParent() instanceof ApexIfElseClause
                && statement.getParent().getParent() instanceof ApexIfStatement) {
            // For `if (a) {} else if (b + c) {}` with `b + c` selected, the inner if sits in an
            // else clause of the outer if, so the statement becomes the outer if; inserting at the
            // inner if would put the declaration between `else` and `if`.
            statement = (ApexStatement) statement.getParent().getParent();
        }
        final ApexStatement statementFinal = statement;


        // All document and PSI edits run in one write action, and the lambda's result is the new
        // declaration, or whatever getDeclaration returned.
        final T newDeclaration = ApplicationManager.getApplication().runWriteAction((Computable<T>) () -> {
            Document document = myEditor.getDocument();

            // The first type reported for the expression is used as the written type; the user can
            // later pick another through the Variable_Type template variable.
            final ApexExpressionType mostSpecificExpressionType =
                    ContainerUtil.getFirstItem(ApexExpressionUtil.getExpressionTypes(beforeExpr));

            final boolean hasErrors = PsiTreeUtil.hasErrorElements(statementFinal);

            String statementText = statementFinal.getText();

            // A statement with parse errors whose text ends in neither `;` nor `}` may have an
            // unreliable extent, so the declaration is anchored at the expression instead; `x = a
            // + b` with errors gives the start of `a + b`, while `x = a + b;` gives the start of
            // the statement.
            int declarationStartOffset = (hasErrors && !(statementText.endsWith(";") || statementText.endsWith("}")))
                    ? IcPsiUtil.getStartOffset(beforeExpr)
                    : IcPsiUtil.getStartOffset(statementFinal);

            // Subclasses may move the anchor, given the replace-all choice; the resulting offset
            // is also what later finds the inserted statement and declaration.
            declarationStartOffset =
                    getNewDeclarationStartOffset(declarationStartOffset, replaceAll);

            boolean expressionIsStatement = false;
            // An identity check: true only when the selected expression is the entire expression
            // statement, such as a bare call followed by `;`.
            if (statementFinal instanceof ApexExpressionStatement
                    && beforeExpr == ((ApexExpressionStatement) statementFinal).getExpression()) {

                expressionIsStatement = true;
            }

            deleteSelf = !expressionIsStatement;

            // Add new declaration with template
            final String declarationStatement = getDeclarationStatementText(
                    mostSpecificExpressionType, names[0], beforeExpr, expressionIsStatement);
            // A non-constant expression that formed its own statement is overwritten by the
            // declaration, so the original text does not remain as a second statement; with parse
            // errors only the expression's range is replaced, and in all other cases the
            // declaration is inserted at the anchor.
            if (expressionIsStatement && !isConstant()) {
                final TextRange statementRange = hasErrors
                        ? beforeExpr.getTextRange() : statementFinal.getTextRange();
                document.replaceString(statementRange.getStartOffset(),
                        statementRange.getEndOffset(), declarationStatement);
            } else {
                document.insertString(declarationStartOffset, declarationStatement);
            }

            // Format inserted line
            PsiDocumentManager.getInstance(myProject).commitDocument(document);
            // The document was committed just before, so the PSI file now contains the inserted
            // text and the offset lookup can find it.
            PsiFile file =
                    PsiDocumentManager.getInstance(myProject).getPsiFile(document);
            final PsiElement declarationStatementElement =
                    getDeclarationStatement(file, declarationStartOffset);
            final TextRange statementTextRange = declarationStatementElement.getTextRange();
            final int startLine = document.getLineNumber(statementTextRange.getStartOffset());
            final int endLine = Math.min(document.getLineNumber(statementTextRange.getEndOffset()) + 1,
                    document.getLineCount() - 1);
            int startOffset = document.getLineStartOffset(startLine);
            int endOffset = document.getLineEndOffset(endLine);
            CodeStyleManager.getInstance(myProject).reformatText(file, startOffset, endOffset);

            // Find new declaration
            file = PsiDocumentManager.getInstance(myProject).getPsiFile(document);
            // The lookup uses the same anchor offset as before reformatting, after fetching the
            // PSI file again from the document.
            final T newDeclarationStatement =
                    getDeclaration(file, declarationStartOffset);

            // The caret moves to the start of the name only when the declaration has a name
            // identifier.
            final ApexNameIdentifier nameIdentifier = newDeclarationStatement.getNameIdentifier();
            if (nameIdentifier != null) {
                myEditor.getCaretModel().moveToOffset(IcPsiUtil.getStartOffset(nameIdentifier));
            }

            // This branch coincides with deleteSelf being false, so the overriding restoreState
            // passes the call on to the base class.
            if (expressionIsStatement) {
                restoreState(newDeclarationStatement);
            }

            // PSI changes above leave the document blocked for direct edits; unblocking it lets
            // the template engine modify the text next.
            PsiDocumentManager.getInstance(myProject).doPostponedOperationsAndUnblockDocument(document);

            // Occurrence markers are created only after the declaration exists, so their ranges
            // reflect the edited document.
            initOccurrencesMarkers();
            return newDeclarationStatement;
        });

        final SmartPointerManager smartPointerManager = SmartPointerManager.getInstance(myProject);
        // Kept as a smart pointer so getVariable still finds the declaration after the template
        // edits the text around it.
        declarationMarker = smartPointerManager.createSmartPsiElementPointer(newDeclaration);
        return newDeclaration;
    }

    /**
     * Builds `<type> <name> = <expression>;`, e.g. type Integer, name count and expression `a + b`
     * give `Integer count = a + b;`; subclasses can override it to use exprAtStatementLevel or add
     * modifiers.
     */
    @NotNull
    protected String getDeclarationStatementText(@NotNull ApexExpressionType defaultExpressionType,
            @NotNull String defaultName, @NotNull PsiElement expression,
            boolean exprAtStatementLevel) {
        return defaultExpressionType.toTypeName(expression)
                + " " + defaultName + " = " + expression.getText() + ";";
    }

    /**
     * Returns the element whose lines get reformatted, found at the anchor offset computed in
     * createFieldToStartTemplateOn.
     */
    @Nullable
    protected abstract PsiElement getDeclarationStatement(@NotNull PsiFile file, int offset);

    /**
     * Called both after insertion with the anchor offset and from getVariable with the start of
     * the expression marker.
     */
    @Nullable
    protected abstract T getDeclaration(@NotNull PsiFile file, int offset);

    /**
     * Receives the statement or expression start and returns where the declaration text goes.
     */
    protected abstract int getNewDeclarationStartOffset(int declarationStartOffset,
            boolean replaceAll);

    /**
     * The element holding the written type, which addAdditionalVariables turns into an editable
     * template variable.
     */
    protected abstract PsiElement getDeclarationTypeElement();

    /**
     * Adds a Variable_Type template variable over the declaration's type, offering the
     * expression's assignable types without Object; when there is no type element, no expression
     * or no remaining type, the written type stays fixed.
     */
    protected void addAdditionalVariables(TemplateBuilderImpl builder) {
        PsiElement declarationType = getDeclarationTypeElement();

        if (declarationType != null) {
            final ApexExpression expr = (ApexExpression) getExpr();
            if (expr != null) {
                // removeIf below changes this list in place, so the utility must return a
                // modifiable list.
                final List<ApexExpressionType> expressionTypes =
                        ApexExpressionUtil.getAssignableExpressionTypes(expr);
                // Remove Object type from the offered types
                expressionTypes.removeIf((t) -> t.getDataType() == ApexDataType.OBJECT);

                // VariableTypeTemplateExpression takes its default from the first item, so it is
                // only built for a non-empty list.
                if (!ContainerUtil.isEmpty(expressionTypes)) {
                    builder.replaceElement(declarationType, "Variable_Type",
                            new VariableTypeTemplateExpression(expressionTypes), true, true);
                }
            }
        }
    }

    @NotNull
    @Override
    protected String[] suggestNames(boolean replaceAll, @Nullable T variable) {
        final ApexExpression expr = (ApexExpression) getExpr();

        // The current variable's name, if one exists, and the constant flag are passed to the name
        // utility; the set's iteration order becomes the order of suggestions.
        final Set<String> nameList = ApexNameUtil.getExpressionNames(expr,
                (variable != null) ? variable.getName() : null, expr, isConstant());

        String[] names = nameList.toArray(new String[0]);
        return names;
    }

    /**
     * Subclasses that introduce constants return true, which changes the suggested names and keeps
     * an expression statement in place instead of replacing it.
     */
    protected boolean isConstant() {
        return false;
    }

    @Override
    protected int getCaretOffset() {
        // Places the caret at the start of the declaration's name, or at the declaration itself
        // when it has no name identifier, and otherwise defers to the base class.
        final ApexDeclaration variable = getVariable();
        if (variable != null) {
            final PsiElement nameIdentifier =
                    Objects.requireNonNullElse(variable.getNameIdentifier(), variable);
            return IcPsiUtil.getStartOffset(nameIdentifier);
        }

        return super.getCaretOffset();
    }

    /**
     * The declaration is written in createFieldToStartTemplateOn, so nothing more happens here.
     */
    @Override
    protected void performIntroduce() {

    }

    @Nullable
    @Override
    protected T getVariable() {
        // The stored pointer is tried first; if it is unset or its element is gone, the
        // declaration is looked up at the start of the expression marker.
        T element = null;

        if (declarationMarker != null) {
            element = declarationMarker.getElement();
        }

        if (element == null && myExprMarker != null) {
            final PsiFile file =
                    PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument());
            if (file != null) {
                element = getDeclaration(file, myExprMarker.getStartOffset());
            }
        }
        return element;
    }

    @Nullable
    @Override
    protected PsiElement checkLocalScope() {
        // Whenever the editor's document has a PSI file, the whole file is the scope; the base
        // implementation is used only when it has none.
        final PsiFile file =
                PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument());
        if (file != null) {
            return file;
        }
        return super.checkLocalScope();
    }

    @Override
    protected void deleteTemplateField(T variable) {
        // Skips deletion when the declaration replaced the original statement, and also when the
        // element is no longer valid.
        if (deleteSelf && variable.isValid()) {
            super.deleteTemplateField(variable);
        }
    }

    @Override
    protected void restoreState(@NotNull T variable) {
        // Restores only in the replaced-statement case, matching the condition under which
        // deleteTemplateField skips deletion.
        if (!deleteSelf) {
            super.restoreState(variable);
        }
    }

    protected boolean ensureValid() {
        return true;
    }

    /**
     * Reflects the latest choice, set by the constructor and again when the template field is
     * created.
     */
    public boolean isReplaceAllOccurrences() {
        return replaceAllOccurrences;
    }

    public void setReplaceAllOccurrences(boolean replaceAllOccurrences) {
        this.replaceAllOccurrences = replaceAllOccurrences;
    }

    @Nullable
    @Override
    protected JComponent getComponent() {
        // No options panel is shown alongside the in-place template.
        return null;
    }

    /**
     * Nothing is stored between runs.
     */
    @Override
    protected void saveSettings(@NotNull T variable) {

    }

    /**
     * Template expression for the declaration type: the default is the first type, written
     * relative to the element at the template position, and the lookup lists only types that have
     * a type declaration.
     */
    static class VariableTypeTemplateExpression extends Expression {
        private final List<ApexExpressionType> expressionTypes;
        private final ApexExpressionType defaultExpressionType;

        VariableTypeTemplateExpression(@NotNull List<ApexExpressionType> expressionTypes) {
            this.expressionTypes = expressionTypes;
            // The first type is treated as the most specific and used as the default result.
            this.defaultExpressionType = ContainerUtil.getFirstItem(expressionTypes);
        }

        @Nullable
        @Override
        public Result calculateResult(ExpressionContext context) {
            final PsiElement element = context.getPsiElementAtStartOffset();
            // The name is rendered relative to the element at the template start, so it reads
            // correctly at that position.
            final String typeName = this.defaultExpressionType.toTypeName(element);
            return new TextResult(typeName);
        }

        @Nullable
        @Override
        public Result calculateQuickResult(ExpressionContext context) {
            final PsiElement element = context.getPsiElementAtStartOffset();
            final String typeName = this.defaultExpressionType.toTypeName(element);
            return new TextResult(typeName);
        }

        @Nullable
        @Override
        public LookupElement[] calculateLookupItems(ExpressionContext context) {
            final List<LookupElement> lookupElementList = new LinkedList<>();
            final LinkedList<LookupElement> simpleLookupElementList = new LinkedList<>();

            for (ApexExpressionType expressionType : this.expressionTypes) {
                // Types without a type declaration have no icon source and are left out of the
                // lookup, though the first one can still be the default.
                final ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();

                if (typeDeclaration != null) {
                    final LookupElement lookupElement =
                            createLookupElement(expressionType, typeDeclaration);
                    lookupElementList.add(lookupElement);
                }
            }

            ContainerUtil.addAllNotNull(lookupElementList, simpleLookupElementList);
            return lookupElementList.toArray(new LookupElement[0]);
        }

        @NotNull
        private static LookupElement createLookupElement(@NotNull ApexExpressionType expressionType,
                @NotNull ApexTypeDeclaration typeDeclaration) {
            // Here the name is rendered relative to the type's own reference element rather than
            // the template position.
            final String typeName = expressionType.toTypeName(expressionType.getReferenceElement());
            return LookupElementBuilder.create(typeName)
                    .withCaseSensitivity(true)
                    .withIcon(typeDeclaration.getIcon(Iconable.ICON_FLAG_VISIBILITY | Iconable.ICON_FLAG_READ_STATUS));
        }
    }

    /**
     * Template expression offering the visibility keywords private, protected, public and global
     * in that order; any keyword whose language element cannot be found is left out, and the first
     * remaining one is the default.
     */
    public static class VisibilityTemplateExpression extends Expression {
        private final List<ApexLanguageElement> visibilityLanguageElements =
                new LinkedList<>();

        public VisibilityTemplateExpression() {
            ContainerUtil.addIfNotNull(visibilityLanguageElements,
                    ApexLanguageElement.getInstance(ApexTypes.PRIVATE));
            ContainerUtil.addIfNotNull(visibilityLanguageElements,
                    ApexLanguageElement.getInstance(ApexTypes.PROTECTED));
            ContainerUtil.addIfNotNull(visibilityLanguageElements,
                    ApexLanguageElement.getInstance(ApexTypes.PUBLIC));
            ContainerUtil.addIfNotNull(visibilityLanguageElements,
                    ApexLanguageElement.getInstance(ApexTypes.GLOBAL));
        }

        @Nullable
        @Override
        public Result calculateResult(ExpressionContext context) {
            final ApexLanguageElement visibilityLanguageElement =
                    ContainerUtil.getFirstItem(this.visibilityLanguageElements);
            // Returns null when no visibility keyword was found, leaving the template variable
            // without a default.
            return (visibilityLanguageElement != null)
                    ? new TextResult(visibilityLanguageElement.getApexForm(context.getProject())) : null;
        }

        @Nullable
        @Override
        public Result calculateQuickResult(ExpressionContext context) {
            final ApexLanguageElement visibilityLanguageElement =
                    ContainerUtil.getFirstItem(this.visibilityLanguageElements);
            return (visibilityLanguageElement != null)
                    ? new TextResult(visibilityLanguageElement.getApexForm(context.getProject())) : null;
        }

        @Nullable
        @Override
        public LookupElement[] calculateLookupItems(ExpressionContext context) {
            final List<LookupElement> lookupElements =
                    new ArrayList<>(this.visibilityLanguageElements.size());
            final Project project = context.getProject();

            for (ApexLanguageElement visibilityLanguageElement : this.visibilityLanguageElements) {
                final LookupElement lookupElement =
                        LookupElementBuilder.create(visibilityLanguageElement.getApexForm(project))
                                .withCaseSensitivity(true);
                lookupElements.add(lookupElement);
            }

            return lookupElements.toArray(new LookupElement[0]);
        }
    }
}
