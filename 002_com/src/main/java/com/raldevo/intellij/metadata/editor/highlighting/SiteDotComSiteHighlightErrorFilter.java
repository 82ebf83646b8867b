/*
 * Decides whether a parser error element gets highlighted, and hides it only in files with
 * extension "site" whose path contains "/siteDotComSites/" and whose text begins with '{'. The
 * checks run in order, and the first one that fails keeps the error highlighted: product disabled,
 * no virtual file, another extension, or another path.
 */
package com.raldevo.intellij.metadata.editor.highlighting;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 *  HighlightErrorFilter that suppresses parser errors in .site files under siteDotComSites
 *  whose content starts with '{'.
 */
public class SiteDotComSiteHighlightErrorFilter extends HighlightErrorFilter {

    private static final String SITE_EXTENSION = "site";
    private static final String SITE_DOT_COM_SITES_DIRECTORY_NAME = "siteDotComSites";
    /**
     * Matched case-insensitively with both slashes, so the directory must appear as a whole path
     * segment.
     */
    private static final String SITE_DOT_COM_SITES_PATH_COMPONENT = "/siteDotComSites/";
    private static final String SITE_DOT_COM_SITE_START_PATTERN = "{";
    public SiteDotComSiteHighlightErrorFilter() {
    }

    @Override
    public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement errorElement) {
        if (LicenseValidator.isProductDisabled()) {
            return true;
        }

        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(errorElement);
        if (virtualFile == null) {
            return true;
        }

        if (!StringUtil.equalsIgnoreCase(SITE_EXTENSION, virtualFile.getExtension())) {
            return true;
        }

        if (!StringUtil.containsIgnoreCase(virtualFile.getPath(), SITE_DOT_COM_SITES_PATH_COMPONENT)) {
            return true;
        }

        final PsiFile file = IcPsiUtil.getContainingFile(errorElement);
        // With no containing file, the empty text does not start with '{', so the error stays
        // highlighted.
        final String fileText = file != null ? file.getText() : "";

        // No trimming is done: text "{\"a\":1}" returns false and suppresses the error, but " {"
        // with a leading space returns true.
        return !StringUtil.startsWith(fileText, SITE_DOT_COM_SITE_START_PATTERN);
    }
}
