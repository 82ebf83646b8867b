/*
 * Records, per project, which files should use the Tooling API for SOQL, keyed by their virtual
 * file URL in a set kept as project user data. setUseToolingApi writes that set; both
 * isUseToolingApi overloads only read it, and the element overload goes through the element's
 * containing file. encode is unrelated to that state and backslash-escapes quotes and percent
 * signs in a string.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SoqlUtil {
    /**
     * Holds the set of URLs of files currently flagged. The set is created on first write and
     * lives in the project's user data.
     */
    private static final Key<Set<String>> USE_TOOLING_API_FILE_URLS_KEY = IcKeyUtil.createProjectKey("USE_TOOLING_API_FILE_URLS");

    private SoqlUtil() {
    }

    /**
     * Does nothing when the file has no valid virtual file. Passing true adds the URL and false
     * removes it, so repeated calls with the same value leave the set unchanged.
     */
    public static void setUseToolingApi(@NotNull final PsiFile file, final boolean value) {
        String fileUrl = null;
        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
        if (virtualFile != null && virtualFile.isValid()) {
            fileUrl = virtualFile.getUrl();
        }
        if (fileUrl != null) {
            final Project project = file.getProject();
            Set<String> fileUrls = project.getUserData(USE_TOOLING_API_FILE_URLS_KEY);
            if (fileUrls == null) {
                fileUrls = new HashSet<>();
                project.putUserData(USE_TOOLING_API_FILE_URLS_KEY, fileUrls);
            }
            if (value) {
                fileUrls.add(fileUrl);
            } else {
                fileUrls.remove(fileUrl);
            }
        }
    }

    /**
     * False when no valid virtual file URL is found, when the project never had the set stored, or
     * when the URL is not in it. The project is read only after a URL was found.
     */
    public static boolean isUseToolingApi(@Nullable final PsiFile file) {
        String fileUrl = null;
        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
        if (virtualFile != null && virtualFile.isValid()) {
            fileUrl = virtualFile.getUrl();
        }
        Project project = null;
        if (fileUrl != null) {
            project = file.getProject();
        }
        Set<String> fileUrls = null;
        if (project != null) {
            fileUrls = project.getUserData(USE_TOOLING_API_FILE_URLS_KEY);
        }
        return fileUrl != null && fileUrls != null && fileUrls.contains(fileUrl);
    }

    public static boolean isUseToolingApi(@Nullable final PsiElement element) {
        final PsiFile containingFile = IcPsiUtil.getContainingFile(element);
        return isUseToolingApi(containingFile);
    }

    /**
     * Null and empty input are returned unchanged. Each replacement only inserts backslashes,
     * which later replacements do not touch, so the order of the three steps does not matter:
     * O'Brien "x" 5% becomes O\'Brien \"x\" 5\%.
     */
    @Nullable
    public static String encode(@Nullable String input) {
        if (StringUtil.isNotEmpty(input)) {
            input = input.replace("'", "\\'");
            input = input.replace("\"", "\\\"");
            input = input.replace("%", "\\%");
        }
        return input;
    }
}
