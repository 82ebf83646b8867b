/*
 * Places a run marker in the gutter beside a function's declaration when its source file is open
 * as a TextMate-highlighted file. getLineMarkerInfo acts only on the TextMateFile root element. It
 * looks up the function whose source file is that file, then picks a regex based on the file
 * extension, the platform check and the bundle check. createFunctionDeclarationLineMarker searches
 * the document text for the first match and anchors the marker on the matched capture group. The
 * nested marker class supplies the tooltip, a popup of executor actions and a filter that keeps
 * the icon out of diff views.
 */
package com.raldevo.intellij.functions.runConfig;

import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.common.textmate.TextMateUtil;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.python.util.SalesforcePythonFunctionsUtil;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.execution.lineMarker.ExecutorAction;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.editor.markup.MarkupEditorFilter;
import com.intellij.openapi.editor.markup.MarkupEditorFilterFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.textmate.psi.TextMateFile;

/**
 * Adds run line markers to Salesforce function declarations in files that are highlighted via TextMate bundles.
 */
public class SalesforceFunctionTextMateRunLineMarkerContributor implements LineMarkerProvider {

    private static final String TYPESCRIPT_EXTENSION = "ts";

    /**
     * Group 1 captures the class name, so the marker spans the name of the first public class
     * declared as implementing SalesforceFunction.
     */
    private static final Pattern JAVA_CLASS_DECLARATION_PATTERN =
            Pattern.compile("\\bpublic\\s+class\\s+(\\w+)\\s+implements\\s+SalesforceFunction\\b");

    /**
     * The two alternatives each have one group: group 1 holds "function" in the export default
     * form and group 2 holds it in the module.exports form, and only one of them takes part in a
     * given match.
     */
    private static final Pattern JAVASCRIPT_TYPESCRIPT_DEFAULT_FUNCTION_EXPORT_PATTERN =
            Pattern.compile("(?:\\bexport\\s+default\\s+async\\s+(function)\\b|\\bmodule\\.exports\\s*=\\s*async\\s+(function)\\b)");

    /**
     * Group 1 captures "function" only when the definition has exactly two parameters, typed
     * InvocationEvent[...] and Context, followed by the colon.
     */
    private static final Pattern PYTHON_FUNCTION_DEFINITION_PATTERN =
            Pattern.compile("\\basync\\s+def\\s+(function)\\s*\\(\\s*\\w+\\s*:\\s*InvocationEvent\\[.*?]\\s*,\\s*\\w+\\s*:\\s*Context\\s*\\)\\s*:");

    @Nullable
    @Override
    public LineMarkerInfo<?> getLineMarkerInfo(@NotNull final PsiElement psiElement) {
        // Only the file-level element is handled, so each file gets at most one marker however
        // many child elements are visited.
        if (LicenseValidator.isProductEnabled() && psiElement instanceof TextMateFile) {

            final Project project = psiElement.getProject();
            final VirtualFile sourceFile = IcPsiUtil.getVirtualFile(psiElement);

            // Without a virtual file the lookup is skipped and no marker is returned.
            final SalesforceFunction function = sourceFile != null
                    ? SalesforceFunctionsUtil.getFunction(project, sourceFile)
                    : null;

            // The file must be the function's own source file, not just any file that the lookup
            // associates with the function.
            if (function != null && Objects.equals(sourceFile, function.getSourceFile())) {

                // The three checks are tried in order, and the first whose extension, platform
                // condition and bundle check all hold picks the pattern; a file that passes none
                // of them gets no marker.
                final String fileExtension = sourceFile.getExtension();
                if (!IcPlatformUtil.isIntelliJ()
                        && "java".equals(fileExtension)
                        && TextMateUtil.isTextMateJavaBundleEnabled()) {
                    return createFunctionDeclarationLineMarker(psiElement, JAVA_CLASS_DECLARATION_PATTERN);
                }
                if (!IcPlatformUtil.isCommercialEdition()
                        && ("js".equals(fileExtension) || TYPESCRIPT_EXTENSION.equals(fileExtension))
                        && TextMateUtil.isTextMateJavaScriptBundleEnabled()) {
                    return createFunctionDeclarationLineMarker(psiElement, JAVASCRIPT_TYPESCRIPT_DEFAULT_FUNCTION_EXPORT_PATTERN);
                }

                if (!SalesforcePythonFunctionsUtil.supportsPython()
                        && "py".equals(fileExtension)
                        && TextMateUtil.isTextMatePythonBundleEnabled()) {
                    return createFunctionDeclarationLineMarker(psiElement, PYTHON_FUNCTION_DEFINITION_PATTERN);
                }
            }
        }
        return null;
    }

    @Nullable
    private LineMarkerInfo<PsiElement> createFunctionDeclarationLineMarker(@NotNull PsiElement psiElement, Pattern pattern) {
        final Project project = psiElement.getProject();
        final VirtualFile sourceFile = IcPsiUtil.getVirtualFile(psiElement);

        final SalesforceFunction function = sourceFile != null
                ? SalesforceFunctionsUtil.getFunction(project, sourceFile)
                : null;

        // Offsets come from the document text, so the marker range is in document coordinates;
        // when no document is available, no marker is made.
        final Document document = FileDocumentManager.getInstance().getDocument(sourceFile);
        if (document != null) {
            String fileText = document.getText();
            Matcher matcher = pattern.matcher(fileText);

            // Only the first match is used, and any later declarations in the same file get no
            // marker.
            if (matcher.find()) {
                // Pattern matched, you can now get the start and end of the captured group
                int start = matcher.start(1);
                int end = matcher.end(1);

                // If the first capturing group is -1 then we try the second
                if (start == -1 && end == -1) {
                    // For "module.exports = async function", group 1 does not take part, so
                    // start(1) and end(1) are both -1 and the range comes from group 2; the Java
                    // and Python patterns have a single group, and it always takes part in their
                    // matches.
                    start = matcher.start(2);
                    end = matcher.end(2);
                }

                // Create the TextRange
                TextRange textRange = TextRange.create(start, end);

                // The marker is attached to the whole file element but highlights only the
                // captured range.
                return new SalesforceFunctionTextMateLineMarkerInfo(psiElement, textRange, function);
            }
        }

        return null;
    }

    /**
     * A line marker whose gutter icon opens a popup of run actions instead of acting directly on
     * click.
     */
    static class SalesforceFunctionTextMateLineMarkerInfo extends LineMarkerInfo<PsiElement> {

        final DefaultActionGroup popupMenuActionGroup;

        SalesforceFunctionTextMateLineMarkerInfo(@NotNull final PsiElement textMateFile,
                                                 @NotNull final TextRange textRange,
                                                 @NotNull final SalesforceFunction function) {
            // The tooltip is built from the function name when it is shown, for example "Invoke
            // 'foo' locally"; no navigation handler is given.
            super(textMateFile,
                    textRange,
                    SalesforceFunctionsUtil.FUNCTION_RUN_ICON,
                    (e) -> "Invoke '" + function.getName() + "' locally",
                    null,
                    GutterIconRenderer.Alignment.CENTER);

            // The action group is built once per marker and is returned by every renderer that
            // this marker creates.
            popupMenuActionGroup = new BgtDefaultActionGroup(ExecutorAction.getActions(1));

        }

        @SuppressWarnings("Duplicates")
        public GutterIconRenderer createGutterRenderer() {
            return new LineMarkerGutterIconRenderer<PsiElement>(this) {

                @Override
                public AnAction getClickAction() {
                    // With no click action, the popup from getPopupMenuActions is how the user
                    // reaches the executors.
                    return null;
                }

                @Override
                public boolean isNavigateAction() {
                    return true;
                }

                @Override
                public ActionGroup getPopupMenuActions() {
                    return popupMenuActionGroup;
                }
            };
        }

        @NotNull
        public MarkupEditorFilter getEditorFilter() {
            // Keeps the marker out of diff editors.
            return MarkupEditorFilterFactory.createIsNotDiffFilter();
        }
    }
}
