/*
 * Defines a live-template context, with its own id and display name, that enables templates in
 * JavaScript files of LWC Lightning bundles on community edition IDEs. It also gives those
 * templates a JavaScript syntax highlighter. isInContext runs a chain of guards, from global
 * checks down to checks at the caret offset, and returns false at the first one that fails.
 */
package com.raldevo.intellij.javascript.simple.completion.liveTemplate;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.TemplateActionContext;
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
    public boolean isInContext(@NotNull final TemplateActionContext context) {
        // The license and edition checks come first because they need no file data.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (!IcPlatformUtil.isCommunityEdition()) {
            return false;
        }

        final PsiFile psiFile = context.getFile();
        final Project project = psiFile.getProject();
        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(psiFile);

        // A file outside any Lightning bundle directory is rejected before the bundle type is
        // asked for.
        if (LightningBundleUtil.getLightningBundleDirectory(project, virtualFile) == null) {
            return false;
        }

        if (LightningBundleUtil.getLightningBundleType(project, virtualFile) != LightningBundleType.LWC) {
            return false;
        }

        if (!IcJavaScriptUtil.isJavaScriptFile(virtualFile)) {
            return false;
        }

        // The start offset of the template invocation is tested so that templates are not offered
        // inside a comment or a string literal; both checks are always evaluated.
        final int offset = context.getStartOffset();

        if (IcJavaScriptUtil.inComment(psiFile, offset) | IcJavaScriptUtil.inStringLiteral(psiFile, offset)) {
            return false;
        }

        return true;
    }

    @Nullable
    @Override
    public SyntaxHighlighter createHighlighter() {
        // If the JavaScript file type is a custom syntax-table type, it gets a
        // CustomFileHighlighter built from its table. Otherwise the platform factory is asked for
        // a highlighter with no project or file, and the result may be null.
        final FileType fileType = IcJavaScriptUtil.getJavaScriptFileType();

        if (fileType instanceof CustomSyntaxTableFileType) {
            final SyntaxTable table = ((CustomSyntaxTableFileType) fileType).getSyntaxTable();

            return new CustomFileHighlighter(table);
        }

        final SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(fileType, null, null);

        return highlighter != null
                ? highlighter
                : null;
    }
}
