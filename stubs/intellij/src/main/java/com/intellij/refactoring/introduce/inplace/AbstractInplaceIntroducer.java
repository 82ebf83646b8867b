// Stand-in for the IntelliJ Platform: the base of in-place introduce refactorings: inserts the new declaration, then lets the subclass finish (no live template here).
package com.intellij.refactoring.introduce.inplace;

import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public abstract class AbstractInplaceIntroducer<V extends PsiElement, E extends PsiElement> {
    protected final Project myProject;
    protected final Editor myEditor;
    protected final RangeMarker myExprMarker;
    private final E myExpr;
    private final E[] myOccurrences;

    protected AbstractInplaceIntroducer(Project project, Editor editor, @Nullable E expr, @Nullable V localVariable, E[] occurrences,
                                        String title, FileType languageFileType) {
        // The localVariable, title and languageFileType arguments are ignored in this stub.
        myProject = project;
        myEditor = editor;
        myExpr = expr;
        myOccurrences = occurrences;
        // The marker keeps fixed offsets: unlike a platform range marker, it does not shift with
        // later edits, and stays valid while its end fits in the document.
        myExprMarker = expr == null ? null : fixedMarker(editor.getDocument(), expr.getTextRange().getStartOffset(), expr.getTextRange().getEndOffset());
    }

    private static RangeMarker fixedMarker(Document document, int start, int end) {
        return new RangeMarker() {
            @Override public @NotNull Document getDocument() { return document; }
            @Override public int getStartOffset() { return start; }
            @Override public int getEndOffset() { return end; }
            @Override public boolean isValid() { return end <= document.getTextLength(); }
        };
    }

    protected abstract @Nullable V createFieldToStartTemplateOn(boolean replaceAll, String @NotNull [] names);

    protected abstract String @NotNull [] suggestNames(boolean replaceAll, @Nullable V variable);

    protected abstract void performIntroduce();

    protected abstract @Nullable V getVariable();

    protected abstract @Nullable JComponent getComponent();

    protected abstract void saveSettings(@NotNull V variable);

    public abstract @Nullable E restoreExpression(@NotNull PsiFile containingFile, @NotNull V variable, @NotNull RangeMarker marker, @Nullable String exprText);

    public E[] getOccurrences() { return myOccurrences; }

    public abstract boolean isReplaceAllOccurrences();

    public E getExpr() { return myExpr; }

    protected PsiElement getBeforeExpr() { return myExpr; }

    protected int getCaretOffset() { return myExprMarker != null ? myExprMarker.getStartOffset() : myEditor.getCaretModel().getOffset(); }

    protected @Nullable PsiElement checkLocalScope() { return myExpr != null ? myExpr.getContainingFile() : null; }

    protected void addAdditionalVariables(TemplateBuilderImpl builder) {}

    protected void deleteTemplateField(V variable) { variable.delete(); }

    protected void restoreState(@NotNull V variable) {}

    /** Marks the occurrences in the editor (no highlighting here). */
    protected void initOccurrencesMarkers() {}

    /** Inserts the declaration under the first suggested name and finishes the refactoring; false when nothing was created. */
    public boolean startInplaceIntroduceTemplate() {
        boolean[] started = {false};
        // No live template starts here: the platform lets the user edit the name first and
        // introduces after the template finishes, while this runs everything at once.
        WriteCommandAction.runWriteCommandAction(myProject, () -> {
            V variable = createFieldToStartTemplateOn(isReplaceAllOccurrences(), suggestNames(isReplaceAllOccurrences(), null));
            if (variable == null) return;
            addAdditionalVariables(new TemplateBuilderImpl(variable));
            myEditor.getCaretModel().moveToOffset(getCaretOffset());
            saveSettings(variable);
            performIntroduce();
            started[0] = true;
        });
        return started[0];
    }
}
