/*
 * Base for Apex in-place "introduce" refactorings: it writes a declaration initialised with the
 * selected expression into the document, reformats it, and returns it so the platform's in-place
 * template can edit its name and type. Subclasses decide where the declaration goes and how it is
 * found again, through the abstract offset and lookup methods. Occurrences and the created
 * declaration are held as smart pointers, so later document edits do not lose them. The deleteSelf
 * flag is set during creation and read later by deleteTemplateField and restoreState.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexExpressionStatement;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.CaretModel;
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
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T is the kind of declaration this introducer creates; the selected and replaced elements are
 * always ApexExpression.
 */
public abstract class AbstractApexInplaceIntroducer<T extends ApexDeclaration>
		extends AbstractInplaceIntroducer<T, ApexExpression> {

	/**
	 * Set by the constructor and overwritten each time createFieldToStartTemplateOn runs.
	 */
	private boolean replaceAllOccurrences = false;
	/**
	 * Stays null until createFieldToStartTemplateOn succeeds; until then getVariable falls back to
	 * an offset lookup.
	 */
	private SmartPsiElementPointer<T> declarationPointer = null;
	/**
	 * Smart pointers follow their elements across document edits; getOccurrences drops any whose
	 * element no longer resolves.
	 */
	private final List<SmartPsiElementPointer<ApexExpression>> occurrencePointers = new LinkedList<>();
	/**
	 * True by default; false once the selected expression turns out to be a whole expression
	 * statement.
	 */
	private boolean deleteSelf = true;

	AbstractApexInplaceIntroducer(Project project, Editor editor, @Nullable ApexExpression expression,
			ApexExpression[] occurrences, boolean replaceAllOccurrences, String title) {
		// No local variable is passed to the superclass. getFileType is static because it runs
		// before the superclass constructor has finished.
		super(project, editor, expression, null, occurrences, title, getFileType(editor));
		setReplaceAllOccurrences(replaceAllOccurrences);
		SmartPointerManager pointerManager = SmartPointerManager.getInstance(project);
		for (ApexExpression occurrence : occurrences) {
			SmartPsiElementPointer<ApexExpression> occurrencePointer = pointerManager.createSmartPsiElementPointer(occurrence);
			occurrencePointers.add(occurrencePointer);
		}
	}

	/**
	 * Uses the file type of the editor's backing file, or the Apex class type when the document
	 * has no virtual file.
	 */
	@NotNull
	private static FileType getFileType(@NotNull Editor editor) {
		FileType fileType = ApexClassFileType.INSTANCE;
		Document document = editor.getDocument();
		if (document != null) {
			VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
			if (virtualFile != null) {
				fileType = virtualFile.getFileType();
			}
		}
		return fileType;
	}

	/**
	 * Resolves the pointers on every call, so the result can be shorter than the array given to
	 * the constructor.
	 */
	@Override
	public ApexExpression[] getOccurrences() {
		List<ApexExpression> occurrences = new ArrayList<>(occurrencePointers.size());
		for (SmartPsiElementPointer<ApexExpression> occurrencePointer : occurrencePointers) {
			ContainerUtil.addIfNotNull(occurrences, occurrencePointer.getElement());
		}
		return occurrences.toArray(new ApexExpression[0]);
	}

	/**
	 * Shows an error hint and returns null when the expression has no enclosing statement.
	 * Otherwise the declaration is built, inserted, reformatted and looked up again, all inside
	 * one write action.
	 */
	@Override
	@Nullable
	protected T createFieldToStartTemplateOn(boolean replaceAll, @NotNull String[] names) {
		setReplaceAllOccurrences(replaceAll);
		ApexExpression expression = (ApexExpression) getBeforeExpr();
		ApexStatement currentStatement = ApexPsiUtil.getParentOfType(expression, ApexStatement.class, true);
		if (currentStatement == null) {
			CommonRefactoringUtil.showErrorHint(myProject, myEditor, "Cannot find a statement for the selected expression.", "Error", null);
			return null;
		}

		T declaration = ApplicationManager.getApplication().runWriteAction((Computable<T>) () -> {
			Document document = myEditor.getDocument();
			Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
			// Only the first type of the set is used for the initial declaration text.
			ApexExpressionType expressionType = ContainerUtil.getFirstItem(expressionTypes);

			// If the statement contains parse errors, the expression's own start is used as the
			// anchor instead of the statement's start.
			boolean hasErrorElements = PsiTreeUtil.hasErrorElements(currentStatement);
			int currentStatementStartOffset;
			if (hasErrorElements) {
				currentStatementStartOffset = ApexPsiUtil.getStartOffset(expression);
			} else {
				currentStatementStartOffset = ApexPsiUtil.getStartOffset(currentStatement);
			}
			// The subclass maps the anchor and the replace-all choice to the offset where the
			// declaration text goes; that offset is also where it is looked up after the edit.
			int newDeclarationStartOffset = getNewDeclarationStartOffset(currentStatementStartOffset, replaceAll);

			boolean isEntireExpressionStatement = false;
			if (currentStatement instanceof ApexExpressionStatement) {
				ApexExpressionStatement expressionStatement = (ApexExpressionStatement) currentStatement;
				ApexExpression statementExpression = expressionStatement.getExpression();
				// Identity check: true only when the selected node is exactly the statement's
				// expression, not a part of it.
				if (expression == statementExpression) {
					isEntireExpressionStatement = true;
				}
			}
			deleteSelf = !isEntireExpressionStatement;

			// names must hold at least one entry, otherwise this throws.
			String defaultName = names[0];

			String declarationStatementText = getDeclarationStatementText(expressionType, defaultName, expression, isEntireExpressionStatement);

			// A whole statement is overwritten by the declaration, using the expression range when
			// the statement has errors. Constants and partial expressions are inserted at the new
			// offset instead, leaving the original code in place.
			if (isEntireExpressionStatement && !isConstant()) {
				TextRange replaceTextRange;
				if (hasErrorElements) {
					replaceTextRange = expression.getTextRange();
				} else {
					replaceTextRange = currentStatement.getTextRange();
				}
				document.replaceString(replaceTextRange.getStartOffset(), replaceTextRange.getEndOffset(),
						declarationStatementText);
			} else {
				document.insertString(newDeclarationStartOffset, declarationStatementText);
			}

			// The PSI must be committed before the declaration can be found by offset in the tree.
			PsiDocumentManager.getInstance(myProject).commitDocument(document);

			PsiFile file = PsiDocumentManager.getInstance(myProject).getPsiFile(document);
			PsiElement declarationStatement = getDeclarationStatement(file, newDeclarationStartOffset);
			TextRange statementTextRange = declarationStatement.getTextRange();

			int reformatStartLine = document.getLineNumber(statementTextRange.getStartOffset());
			int reformatEndLine = document.getLineNumber(statementTextRange.getEndOffset()) + 1;
			int reformatStart = document.getLineStartOffset(reformatStartLine);
			int reformatEnd = document.getLineEndOffset(reformatEndLine);

			CodeStyleManager.getInstance(myProject).reformatText(file, reformatStart, reformatEnd);

			// The declaration is fetched again after reformatting so it is located in the
			// reformatted tree.
			file = PsiDocumentManager.getInstance(myProject).getPsiFile(document);
			T newDeclaration = getDeclaration(file, newDeclarationStartOffset);
			ApexNameIdentifier nameIdentifier = newDeclaration.getNameIdentifier();
			// Puts the caret on the new name, where the template will start editing.
			if (nameIdentifier != null) {
				CaretModel caretModel = myEditor.getCaretModel();
				caretModel.moveToOffset(ApexPsiUtil.getStartOffset(nameIdentifier));
			}

			// Here deleteSelf is false, so restoreState passes through to the platform.
			if (isEntireExpressionStatement) {
				restoreState(newDeclaration);
			}

			// Unblocks the document after the PSI-level changes so the template can edit its text
			// afterwards.
			PsiDocumentManager.getInstance(myProject).doPostponedOperationsAndUnblockDocument(document);

			// Occurrence markers must be created after all edits, so their ranges match the final
			// text.
			initOccurrencesMarkers();

			return newDeclaration;
		});
		declarationPointer = SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(declaration);
		return declaration;
	}

	/**
	 * Builds "<type> <name> = <expression>;". Example: type Integer, name total and expression a +
	 * b give "Integer total = a + b;".
	 */
	@NotNull
	protected String getDeclarationStatementText(@NotNull ApexExpressionType defaultExpressionType, @NotNull String defaultName,
			@NotNull PsiElement expression, boolean isEntireExpressionStatement) {
		return defaultExpressionType.toTypeName(expression) + ' ' + defaultName + " = " + expression.getText() + ';';
	}

	/**
	 * Must return the statement that starts at the given offset; its text range bounds the
	 * reformat.
	 */
	@Nullable
	protected abstract PsiElement getDeclarationStatement(@NotNull PsiFile file, int offset);

	/**
	 * Called both right after insertion and from getVariable, using the expression marker's start
	 * offset.
	 */
	@Nullable
	protected abstract T getDeclaration(@NotNull PsiFile file, int offset);

	/**
	 * May return null; then no type variable is added to the template.
	 */
	protected abstract PsiElement getDeclarationTypeElement();

	/**
	 * Receives the statement start, or the expression start when the statement has errors.
	 */
	protected abstract int getNewDeclarationStartOffset(int currentStatementStartOffset, boolean replaceAll);

	/**
	 * Makes the declaration's type an editable template variable. Its choices are the assignable
	 * types of the expression, with Object removed. If no choices remain, the type is left as
	 * written.
	 */
	protected void addAdditionalVariables(TemplateBuilderImpl builder) {
		PsiElement typeElement = getDeclarationTypeElement();
		if (typeElement != null) {
			ApexExpression expression = (ApexExpression) getExpr();
			if (expression != null) {
				List<ApexExpressionType> assignableExpressionTypes = ApexExpressionUtil.getAssignableExpressionTypes(expression);
				assignableExpressionTypes.removeIf(returnType -> returnType.getDataType() == ApexDataType.OBJECT);
				if (!ContainerUtil.isEmpty(assignableExpressionTypes)) {
					builder.replaceElement(typeElement, "Variable_Type", new VariableTypeTemplateExpression(assignableExpressionTypes), true, true);
				}
			}
		}
	}

	/**
	 * The declaration's current name, when there is one, is passed on with the expression, so
	 * suggestions can take the existing name into account.
	 */
	@NotNull
	@Override
	protected String[] suggestNames(boolean replaceAllOccurrences, @Nullable T declaration) {
		ApexExpression expression = (ApexExpression) getExpr();
		String currentName = (declaration != null) ? declaration.getName() : null;
		Set<String> expressionNames = ApexDeclarationNameSuggestionProvider.getExpressionNames(expression, currentName, expression, isConstant());
		return expressionNames.toArray(new String[0]);
	}

	/**
	 * Subclasses return true for constants. This changes the name suggestions and stops a whole
	 * statement from being overwritten.
	 */
	protected boolean isConstant() {
		return false;
	}

	/**
	 * The caret goes to the name identifier if present, otherwise to the declaration's start,
	 * otherwise to the platform default.
	 */
	@Override
	protected int getCaretOffset() {
		ApexDeclaration declaration = this.getVariable();
		if (declaration != null) {
			ApexNameIdentifier nameIdentifier = declaration.getNameIdentifier();
			if (nameIdentifier != null) {
				return ApexPsiUtil.getStartOffset(nameIdentifier);
			}
			return ApexPsiUtil.getStartOffset(declaration);
		}
		return super.getCaretOffset();
	}

	/**
	 * Left empty: the declaration is already written in createFieldToStartTemplateOn.
	 */
	@Override
	protected void performIntroduce() {
	}

	/**
	 * Prefers the smart pointer. If it is unset or stale, the declaration is looked up at the
	 * start of the expression marker.
	 */
	@Override
	@Nullable
	protected T getVariable() {
		T declaration = null;
		if (declarationPointer != null) {
			declaration = declarationPointer.getElement();
		}
		if (declaration == null && myExprMarker != null) {
			PsiFile file = PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument());
			if (file != null) {
				declaration = getDeclaration(file, myExprMarker.getStartOffset());
			}
		}
		return declaration;
	}

	/**
	 * The whole current PSI file serves as the scope; the superclass result is used only when the
	 * document has no PSI file.
	 */
	@Nullable
	@Override
	protected PsiElement checkLocalScope() {
		PsiFile currentFile = PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument());
		if (currentFile != null) {
			return currentFile;
		}
		return super.checkLocalScope();
	}

	/**
	 * Skips deletion when the whole statement was replaced (deleteSelf false) or the declaration
	 * is no longer valid.
	 */
	@Override
	protected void deleteTemplateField(T declaration) {
		if (deleteSelf && declaration.isValid()) {
			super.deleteTemplateField(declaration);
		}
	}

	/**
	 * Runs the platform's restore only when the declaration replaced a whole statement; the two
	 * overrides are complementary on deleteSelf.
	 */
	@Override
	protected void restoreState(@NotNull T declaration) {
		if (!deleteSelf) {
			super.restoreState(declaration);
		}
	}

	/**
	 * No additional validity check is made.
	 */
	protected boolean ensureValid() {
		return true;
	}

	public boolean isReplaceAllOccurrences() {
		return replaceAllOccurrences;
	}

	public void setReplaceAllOccurrences(boolean replaceAllOccurrences) {
		this.replaceAllOccurrences = replaceAllOccurrences;
	}

	/**
	 * Returns null, so no options component is supplied.
	 */
	@Nullable
	protected JComponent getComponent() {
		return null;
	}

	/**
	 * Nothing is persisted between runs.
	 */
	@Override
	protected void saveSettings(@NotNull T declaration) {
	}

	/**
	 * Template choice for the declaration's type. Its default is the first type in the list, which
	 * the caller guarantees is non-empty.
	 */
	private static class VariableTypeTemplateExpression extends Expression {
		private final List<ApexExpressionType> expressionTypes;
		private final ApexExpressionType defaultExpressionType;

		private VariableTypeTemplateExpression(@NotNull List<ApexExpressionType> expressionTypes) {
			this.expressionTypes = expressionTypes;
			this.defaultExpressionType = ContainerUtil.getFirstItem(expressionTypes);
		}

		@Nullable
		@Override
		public Result calculateResult(ExpressionContext context) {
			// Both the full and the quick result are the default type's name, written relative to
			// its reference element.
			String defaultTypeName = defaultExpressionType.toTypeName(defaultExpressionType.getReferenceElement());
			return new TextResult(defaultTypeName);
		}

		@Nullable
		@Override
		public Result calculateQuickResult(ExpressionContext context) {
			String defaultTypeName = defaultExpressionType.toTypeName(defaultExpressionType.getReferenceElement());
			return new TextResult(defaultTypeName);
		}

		@Nullable
		@Override
		public LookupElement[] calculateLookupItems(ExpressionContext context) {
			List<LookupElement> lookupElements = new LinkedList<>();
			List<LookupElement> baseLookupElements = new LinkedList<>();

			// Types without a resolvable type declaration are left out of the popup, so it can
			// list fewer entries than expressionTypes, or none.
			for (ApexExpressionType expressionType : expressionTypes) {
				ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
				if (typeDeclaration != null) {
					LookupElement typeLookupElement = createLookupElement(expressionType, typeDeclaration);
					lookupElements.add(typeLookupElement);
				}
			}

			ContainerUtil.addAllNotNull(lookupElements, baseLookupElements);

			return lookupElements.toArray(new LookupElement[0]);
		}

		@NotNull
		private static LookupElement createLookupElement(@NotNull ApexExpressionType expressionType,
				@NotNull ApexTypeDeclaration typeDeclaration) {
			// Matching in the popup is case-sensitive, and the icon is taken from the type's
			// declaration.
			return LookupElementBuilder.create(expressionType.toTypeName(expressionType.getReferenceElement()))
					.withCaseSensitivity(true)
					.withIcon(typeDeclaration.getIcon(3));
		}
	}

	/**
	 * Visibility choices offered in the order private, protected, public, global. Keywords with no
	 * language element are dropped, so the default is the first one that exists.
	 */
	protected static class VisibilityTemplateExpression extends Expression {
		private final List<ApexLanguageElement> visibilityLanguageElements = new LinkedList<>();

		public VisibilityTemplateExpression() {
			ContainerUtil.addIfNotNull(visibilityLanguageElements, ApexLanguageElement.getInstance(ApexTypes.PRIVATE));
			ContainerUtil.addIfNotNull(visibilityLanguageElements, ApexLanguageElement.getInstance(ApexTypes.PROTECTED));
			ContainerUtil.addIfNotNull(visibilityLanguageElements, ApexLanguageElement.getInstance(ApexTypes.PUBLIC));
			ContainerUtil.addIfNotNull(visibilityLanguageElements, ApexLanguageElement.getInstance(ApexTypes.GLOBAL));
		}

		@Nullable
		@Override
		public Result calculateResult(ExpressionContext context) {
			ApexLanguageElement defaultVisibilityLanguageElement = ContainerUtil.getFirstItem(visibilityLanguageElements);
			// Gives null when none of the visibility keywords resolved.
			return defaultVisibilityLanguageElement != null ? new TextResult(defaultVisibilityLanguageElement.getPreferredApexForm()) : null;
		}

		@Nullable
		@Override
		public Result calculateQuickResult(ExpressionContext context) {
			ApexLanguageElement defaultVisibilityLanguageElement = ContainerUtil.getFirstItem(visibilityLanguageElements);
			return defaultVisibilityLanguageElement != null ? new TextResult(defaultVisibilityLanguageElement.getPreferredApexForm()) : null;
		}

		@Nullable
		@Override
		public LookupElement[] calculateLookupItems(ExpressionContext context) {
			List<LookupElement> visibilityLookupElements = new ArrayList<>(visibilityLanguageElements.size());

			for (ApexLanguageElement visibilityLanguageElement : visibilityLanguageElements) {
				// Each entry shows the keyword's preferred Apex spelling and is matched
				// case-sensitively.
				LookupElementBuilder visibilityLookupElement = LookupElementBuilder.create(visibilityLanguageElement.getPreferredApexForm())
						.withCaseSensitivity(true);
				visibilityLookupElements.add(visibilityLookupElement);
			}

			return visibilityLookupElements.toArray(new LookupElement[0]);
		}
	}
}
