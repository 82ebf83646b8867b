/*
 * Defines a live-template context named "CSS (Community Edition)". It accepts a position only when
 * the product is enabled, the platform is Community Edition, the file sits in a Lightning bundle
 * whose type is LWC, the file is a CSS file, and the start offset is outside comments and string
 * literals. It also supplies the syntax highlighter that the template editor uses for this
 * context.
 */
package com.raldevo.intellij.css.simple.completion.liveTemplate;

import com.raldevo.intellij.css.util.IcCssUtil;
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

public class SimpleCssLiveTemplateContext extends TemplateContextType {
    /**
     * The ID is passed to the superclass as the context's identifier, and DISPLAY_NAME is the
     * label shown for it.
     */
    private static final String ID = "CSSCE";
    private static final String DISPLAY_NAME = "CSS (Community Edition)";

    public SimpleCssLiveTemplateContext() {
        super(ID, DISPLAY_NAME);
    }

    @Override
    public boolean isInContext(@NotNull TemplateActionContext templateActionContext) {
        // The guards run from cheap global checks to per-file lookups, and the first failing
        // condition returns false.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (!IcPlatformUtil.isCommunityEdition()) {
            return false;
        }

        final PsiFile psiFile = templateActionContext.getFile();
        final Project project = psiFile.getProject();
        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(psiFile);

        // A null bundle directory means the file belongs to no bundle, so this check comes before
        // the bundle type is asked for.
        if (LightningBundleUtil.getLightningBundleDirectory(project, virtualFile) == null) {
            return false;
        }

        // Any bundle type other than LWC is rejected, even when the file is CSS.
        if (LightningBundleUtil.getLightningBundleType(project, virtualFile) != LightningBundleType.LWC) {
            return false;
        }

        if (!IcCssUtil.isCssFile(virtualFile)) {
            return false;
        }

        final int startOffset = templateActionContext.getStartOffset();

        // NOTE Disabling CSS Live Templates in comments and string literals
        return !IcCssUtil.inComment(psiFile, startOffset) && !IcCssUtil.inStringLiteral(psiFile, startOffset);
    }

    @Nullable
    @Override
    public SyntaxHighlighter createHighlighter() {
        // The highlighter follows whatever file type IcCssUtil reports for CSS, so it stays
        // consistent with how CSS files are highlighted elsewhere.
        final FileType aFileType = IcCssUtil.getCssFileType();

        // A custom syntax-table file type has no registered highlighter factory result to rely on,
        // so a CustomFileHighlighter is built directly from its syntax table.
        if (aFileType instanceof CustomSyntaxTableFileType) {
            final SyntaxTable aSyntaxTable = ((CustomSyntaxTableFileType)aFileType).getSyntaxTable();
            return new CustomFileHighlighter(aSyntaxTable);
        } else {
            // Passing null for both project and file asks for the file type's generic highlighter,
            // without any project-specific variant.
            final SyntaxHighlighter aHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(aFileType, null, null);

            if (aHighlighter != null) {
                return aHighlighter;
            }
        }

        // Reached only when the factory has no highlighter for the file type, and then the
        // template editor gets no highlighting.
        return null;
    }
}
