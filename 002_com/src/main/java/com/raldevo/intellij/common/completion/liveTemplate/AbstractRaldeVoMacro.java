/*
 * Base for live-template macros that builds each macro's public name from a fixed prefix plus the
 * subclass's own name, and reuses the full calculation for quick results. Subclasses can look up
 * the PSI element at the template's start offset, and any macro is offered only when the product
 * license check passes.
 */
package com.raldevo.intellij.common.completion.liveTemplate;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractRaldeVoMacro extends Macro {
    private final String macroNamePrefix;

    protected AbstractRaldeVoMacro(@NotNull String macroNamePrefix) {
        this.macroNamePrefix = macroNamePrefix;
    }

    /**
     * A prefix plus the capitalized subclass name, e.g. prefix "rv" and "fooBar" give "rvFooBar".
     */
    public final String getName() {
        return macroNamePrefix + StringUtil.capitalize(getMacroName());
    }

    @NotNull
    protected abstract String getMacroName();

    public String getPresentableName() {
        return getName() + "()";
    }

    /**
     * Quick results run the same calculateResult as full ones, so subclasses implement only that.
     */
    public Result calculateQuickResult(@NotNull Expression[] params, ExpressionContext context) {
        return calculateResult(params, context);
    }

    @Nullable
    private PsiElement getOriginalElement(@NotNull ExpressionContext context) {
        return context.getPsiElementAtStartOffset();
    }

    /**
     * Resolves the PSI file from the editor's document and takes the leaf at the start offset. If
     * the editor, project, file or leaf is missing, it falls back to the element the context
     * reports at its start offset.
     */
    @Nullable
    protected PsiElement getCurrentElement(@NotNull ExpressionContext context) {
        PsiFile psiFile = null;
        Project project = context.getProject();
        int startOffset = context.getStartOffset();

        Editor editor = context.getEditor();
        Document document = editor != null ? editor.getDocument() : null;
        PsiDocumentManager psiDocumentManager = project != null ? PsiDocumentManager.getInstance(project) : null;

        if (document != null && psiDocumentManager != null) {
            psiFile = psiDocumentManager.getPsiFile(document);
        }

        PsiElement element = psiFile != null ? psiFile.findElementAt(startOffset) : null;

        if (element == null) {
            element = getOriginalElement(context);
        }

        return element;
    }

    /**
     * The context type is ignored, and acceptance depends only on the license check.
     */
    @Override
    public boolean isAcceptableInContext(TemplateContextType context) {
        return LicenseValidator.isProductEnabled();
    }
}
