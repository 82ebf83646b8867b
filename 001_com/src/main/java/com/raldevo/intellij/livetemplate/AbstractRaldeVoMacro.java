package com.raldevo.intellij.livetemplate;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An abstract implementation of {@link Macro} that provides a consistent naming convention based on the macro's context 
 * and enforces some contraints that reduce the effort incurred when implementing compatible subclasses.
 *
 */
public abstract class AbstractRaldeVoMacro extends Macro {

    /**
     * Fixed at construction and never null; it forms the first part of every name returned by
     * getName().
     */
    private final String macroNamePrefix;

    /**
     * Constructor.
     *
     * @param macroNamePrefix the macro name prefix to use.
     */
    protected AbstractRaldeVoMacro(@org.jetbrains.annotations.NotNull final String macroNamePrefix) {
        super();
        if (macroNamePrefix == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "macroNamePrefix", "com/raldevo/intellij/livetemplate/AbstractRaldeVoMacro",
                    "<init>")
            );
        }
        this.macroNamePrefix = macroNamePrefix;
    }

    /**
     * Returns the macro name. The returned value will be a concatenation of the macro prefix provided by the constructor
     * and the result of a call to {@link #getMacroName()}.
     *
     * @return the macro name.
     */
    public final String getName() {
        // The unprefixed name is capitalized before joining, e.g. prefix "soql" and name "foo"
        // give "soqlFoo". Final so subclasses cannot change the naming scheme.
        return this.macroNamePrefix + StringUtil.capitalize(this.getMacroName());
    }

    /**
     * Returns the macro name without any prefix.
     *
     * @return the macro name.
     */
    @org.jetbrains.annotations.NotNull
    protected abstract String getMacroName();

    /**
     * Returns the presentable macro name.
     *
     * @return the presentable macro name.
     */
    public String getPresentableName() {
        // This default form lists no parameters; subclasses that take arguments override it.
        return this.getName() + "()";
    }

    /**
     * Quick results are computed exactly like full results, so whatever calculateResult costs is
     * paid here too.
     */
    public Result calculateQuickResult(@org.jetbrains.annotations.NotNull final Expression[] params, final ExpressionContext context) {
        if (params == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "params", "com/raldevo/intellij/livetemplate/AbstractRaldeVoMacro",
                    "calculateQuickResult")
            );
        }
        return this.calculateResult(params, context);
    }
    
    /**
     * Element at the template's start offset as recorded in the expression context.
     */
    @Nullable
    protected PsiElement getOriginalElement(
        @org.jetbrains.annotations.NotNull final ExpressionContext context
    ) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "context", "com/raldevo/intellij/livetemplate/AbstractRaldeVoMacro",
                    "getOriginalElement")
            );
        }
        return context.getPsiElementAtStartOffset();
    }
    
    /**
     * Prefers the element at the start offset in the PSI file of the editor's current document.
     * Falls back to getOriginalElement when the editor, project, PSI file or element is missing.
     */
    @Nullable
    protected PsiElement getCurrentElement(@org.jetbrains.annotations.NotNull final ExpressionContext context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "context", "com/raldevo/intellij/livetemplate/AbstractRaldeVoMacro",
                    "getCurrentElement")
            );
        }
        final Project project = context.getProject();
        final int insertionOffset = context.getStartOffset();

        final Editor editor;
        final Document currDocument = (editor = context.getEditor()) != null?editor.getDocument():null;
        final PsiDocumentManager psiDocumentManager = project != null? PsiDocumentManager.getInstance(project) : null;
        
        final PsiFile currFile;

        final PsiElement currentElement;
        // Any missing link in the editor, document, project or file yields null here instead of
        // throwing, which sends control to the fallback.
        if ((currentElement = (currFile = (currDocument != null && psiDocumentManager != null? psiDocumentManager.getPsiFile(currDocument): null))!=null? currFile.findElementAt(insertionOffset) : null) != null) {
            return currentElement;
        }
        
        // Return the element from the original context instead.
        return this.getOriginalElement(context);
    }
}
