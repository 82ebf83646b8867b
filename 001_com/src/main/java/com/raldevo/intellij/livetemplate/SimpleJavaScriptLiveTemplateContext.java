/*
 * Supplies a live-template context for JavaScript in LWC bundles, but only on a community edition
 * of the platform. It also supplies a highlighter for the template editor, taken from whatever
 * file type is registered for JavaScript. isInContext applies a chain of checks, each of which can
 * reject, and ends by testing that the offset is not inside a comment.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.ide.highlighter.custom.CustomFileHighlighter;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.impl.CustomSyntaxTableFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptLiveTemplateContext extends TemplateContextType {
    private static final String ID = "JAVASCRIPTCE";
    private static final String DISPLAY_NAME = "JavaScript (Community Edition)";

    public SimpleJavaScriptLiveTemplateContext() {
        super(ID, DISPLAY_NAME);
    }

    @Override
    public boolean isInContext(@NotNull PsiFile file, int offset) {
        // Rejects early, before any file lookup, when the product is disabled or the platform is
        // not a community edition.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        if (!RaldeVoPlatformUtil.isCommunityEdition()) {
            return false;
        }
        Project project = file.getProject();
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
        // A file outside any bundle directory, or in a bundle whose type is not LWC, is rejected.
        VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
        if (lightningBundleDirectory == null) {
            return false;
        }
        LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(project, virtualFile);
        if (lightningBundleType != LightningBundleType.LWC) {
            return false;
        }
        if (!SimpleJavaScriptUtil.isJavaScriptFile(virtualFile)) {
            return false;
        }
        // Offsets inside comments are excluded, so templates expand only in code.
        return !SimpleJavaScriptUtil.isInComment(file, offset);
    }

    @Nullable
    @Override
    public SyntaxHighlighter createHighlighter() {
        // A custom-syntax file type gets a CustomFileHighlighter built from its syntax table. Any
        // other type falls back to the highlighter registered through SyntaxHighlighterFactory,
        // and null is returned when neither path yields one.
        FileType fileType = SimpleJavaScriptUtil.getJavaScriptFileType();
        if (fileType instanceof CustomSyntaxTableFileType) {
            CustomSyntaxTableFileType customSyntaxTableFileType = (CustomSyntaxTableFileType) fileType;
            SyntaxTable syntaxTable = customSyntaxTableFileType.getSyntaxTable();
            return new CustomFileHighlighter(syntaxTable);
        }
        SyntaxHighlighter syntaxHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(fileType, null, null);
        if (syntaxHighlighter != null) {
            return syntaxHighlighter;
        }
        return null;
    }

}
