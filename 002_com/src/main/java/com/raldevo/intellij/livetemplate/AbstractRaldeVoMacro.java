/*
 * Common base for the template macros. It builds the public macro name from a prefix and the
 * subclass's short name, finds the PSI element at the template's start offset, and gates
 * availability on the license check. Subclasses supply getMacroName and calculateResult and
 * usually tighten isAcceptableInContext.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.license.LicenseValidator;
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
     * Final, so every macro follows the same naming scheme: the prefix apex plus className gives
     * apexClassName.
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
     * Quick results are computed exactly like full results.
     */
    public Result calculateQuickResult(@NotNull Expression[] params, ExpressionContext context) {
        return calculateResult(params, context);
    }

    @Nullable
    private PsiElement getOriginalElement(@NotNull ExpressionContext context) {
        return context.getPsiElementAtStartOffset();
    }

    /**
     * Prefers the element at the start offset in the PSI file currently mapped to the editor's
     * document. When there is no editor, project, file or element there, it falls back to the
     * context's own element at that offset, and it may still return null.
     */
    @Nullable
    protected PsiElement getCurrentElement(@NotNull ExpressionContext context) {
        PsiElement element = null;

        final Project project = context.getProject();
        final int offset = context.getStartOffset();
        final Editor editor = context.getEditor();
        final Document document = editor != null ? editor.getDocument() : null;
        final PsiDocumentManager documentManager = project != null ? PsiDocumentManager.getInstance(project) : null;
        final PsiFile file = document != null && documentManager != null ? documentManager.getPsiFile(document) : null;
        if (file != null) {
            element = file.findElementAt(offset);
        }

        if (element == null) {
            element = getOriginalElement(context);
        }
        return element;
    }

    /**
     * Subclasses call this first and add a context-type test, so no macro is available unless the
     * license check passes.
     */
    public boolean isAcceptableInContext(TemplateContextType context) {
        return LicenseValidator.isProductEnabled();
    }
}
