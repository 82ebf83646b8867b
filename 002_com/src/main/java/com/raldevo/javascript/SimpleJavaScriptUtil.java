/*
 * Static helpers for JavaScript completion: they decide whether a PSI position holds JavaScript
 * and collect the types, functions and variables visible there. The position tests (script-tag
 * body, attribute value whose name starts with "on", comment) rely on file-type checks and text
 * ranges. getAccessibleIdentifiers combines those tests to choose which sources to parse. It turns
 * each source into a SimpleJavaScriptSymbolTable and appends the non-null entries to one
 * AccessibleIdentifiers result, in this order: the current file or its script tags, then the
 * bundle helper or included scripts, then the bundled library scripts.
 */
package com.raldevo.javascript;

import com.raldevo.intellij.completion.IncludedResourceManager;
import com.raldevo.intellij.completion.SimpleCssCompletionProvider;
import com.raldevo.intellij.completion.SimpleJavaScriptCssUtil;
import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.filetype.LightningFileType;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.Filter;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.containers.ContainerUtil;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SimpleJavaScriptUtil {

    private SimpleJavaScriptUtil() {
    }

    /**
     * Language id passed to Language.findLanguageByID in getJavaScriptLanguage.
     */
    private static final String JAVASCRIPT_LANGUAGE_ID = "JavaScript";

    /**
     * Extension used to look up the registered JavaScript file type.
     */
    public static final String JAVASCRIPT_EXTENSION = "js";

    /**
     * Plain-text markers that isInComment searches for in the document text.
     */
    private static final String LINE_COMMENT_START = "//";
    private static final String BLOCK_COMMENT_START = "/*";
    private static final String BLOCK_COMMENT_END = "*/";

    public static final String SCRIPT_TAG_NAME = "script";

    private static final String EVENT_HANDLER_ATTRIBUTE_NAME_PREFIX = "on";

    /**
     * Accepts attribute names that start with "on" in any letter case: "onClick" and "ONLOAD"
     * pass, "click" does not.
     */
    public static final Filter<String> EVENT_HANDLER_ATTRIBUTE_NAME_FILTER = new Filter<String>() {
        @Override
        public boolean accept(final String attributeName) {
            return StringUtil.startsWithIgnoreCase(attributeName, "on");
        }
    };

    /**
     * Absolute classpath resource paths, added to every JavaScript context, but only in the
     * community edition.
     */
    private static final String[] COMMON_INCLUDES = {
            "/javascript/stdlib.js",
            "/javascript/env.rhino.js",
            "/javascript/promise.js"
    };

    /**
     * Added to the library scripts when the file is a Visualforce file.
     */
    public static final String[] VISUALFORCE_INCLUDES = {
            "/javascript/visualforce.js",
            "/javascript/sforce.one.js"
    };

    /**
     * Added when a Lightning markup file or a JavaScript file sits inside a Lightning bundle.
     */
    public static final String[] LIGHTNING_INCLUDES = {"/javascript/aura.js"};

    public static final String OFFICIAL_AURA_INCLUDE_ROOT = "/javascript/aura";

    private static final String APEX_INCLUDE_SCRIPT_TAG_NAME = "apex:includeScript";
    private static final String APEX_INCLUDE_SCRIPT_VALUE_ATTRIBUTE_NAME = "value";

    private static final String LTNG_REQUIRE_TAG_NAME = "ltng:require";
    private static final String LTNG_REQUIRE_SCRIPTS_ATTRIBUTE_NAME = "scripts";

    /**
     * Maps each script-including tag name, stored upper-cased, to the attribute that names the
     * included script; getAccessibleIdentifiers passes it to IncludedResourceManager.
     */
    private static final Map<String, String> TAG_AND_ATTRIBUTE_NAMES;

    static {
        TAG_AND_ATTRIBUTE_NAMES = new HashMap<String, String>() {{
            put(APEX_INCLUDE_SCRIPT_TAG_NAME.toUpperCase(), APEX_INCLUDE_SCRIPT_VALUE_ATTRIBUTE_NAME);
            put(LTNG_REQUIRE_TAG_NAME.toUpperCase(), LTNG_REQUIRE_SCRIPTS_ATTRIBUTE_NAME);
        }};
    }

    /**
     * Returns null when no language with the id "JavaScript" is registered.
     */
    @Nullable
    public static Language getJavaScriptLanguage() {
        return Language.findLanguageByID(JAVASCRIPT_LANGUAGE_ID);
    }

    /**
     * Falls back to the plain-text type when no file type is found for "js", so the
     * isJavaScriptFile checks then compare against plain text.
     */
    @NotNull
    public static FileType getJavaScriptFileType() {
        final FileTypeManager fileTypeManager = FileTypeManager.getInstance();
        FileType javaScriptFileType = fileTypeManager.getFileTypeByExtension(JAVASCRIPT_EXTENSION);
        if (javaScriptFileType == null) {
            javaScriptFileType = PlainTextFileType.INSTANCE;
        }
        return javaScriptFileType;
    }

    /**
     * Returns false for null; otherwise the file type must equal getJavaScriptFileType, including
     * its plain-text fallback.
     */
    public static boolean isJavaScriptFile(@Nullable PsiFile file) {
        return file != null && Comparing.equal(file.getFileType(), getJavaScriptFileType());
    }

    /**
     * Same test as the PsiFile overload, applied to a virtual file.
     */
    public static boolean isJavaScriptFile(@Nullable VirtualFile virtualFile) {
        return virtualFile != null && Comparing.equal(virtualFile.getFileType(), getJavaScriptFileType());
    }

    /**
     * True only in an embedded-markup file, when an enclosing HtmlTag is named "script" (any case)
     * and the element lies inside that tag's body value. An element inside the opening tag's
     * attributes is outside the body and yields false.
     */
    public static boolean inScriptElement(@NotNull PsiElement element) {
        final PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
        if (EmbeddedMarkupFileType.isInstance(containingFile)) {
            final HtmlTag htmlTag = ApexPsiUtil.getParentOfType(element, HtmlTag.class);
            if (htmlTag != null && StringUtil.equalsIgnoreCase(htmlTag.getName(), SCRIPT_TAG_NAME)) {
                final XmlTagValue scriptBodyValue = htmlTag.getValue();
                if (scriptBodyValue != null) {
                    final TextRange scriptBodyTextRange = scriptBodyValue.getTextRange();
                    final TextRange elementTextRange = element.getTextRange();
                    // The whole element range must fall within the body range. A missing range on
                    // either side gives false, not an exception.
                    return scriptBodyTextRange != null
                            && elementTextRange != null
                            && scriptBodyTextRange.contains(element.getTextRange());
                }
            }
        }
        return false;
    }

    /**
     * True when, in an embedded-markup file, the element is inside an attribute value whose
     * attribute name starts with "on", for example the value of onclick.
     */
    public static boolean inEventHandlerAttributeValue(@NotNull PsiElement element) {
        final PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
        if (EmbeddedMarkupFileType.isInstance(containingFile)) {
            final XmlAttributeValue xmlAttributeValue = ApexPsiUtil.getParentOfType(element, XmlAttributeValue.class, false);
            if (xmlAttributeValue != null) {
                final XmlAttribute xmlAttribute = ApexPsiUtil.getParentOfType(xmlAttributeValue, XmlAttribute.class);
                if (xmlAttribute != null && StringUtil.startsWithIgnoreCase(xmlAttribute.getName(), EVENT_HANDLER_ATTRIBUTE_NAME_PREFIX)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Either context counts as JavaScript embedded in markup.
     */
    public static boolean inJavaScriptBlock(@NotNull PsiElement element) {
        return inScriptElement(element) || inEventHandlerAttributeValue(element);
    }

    /**
     * Mutable result built up by getAccessibleIdentifiers; each add method appends, and only this
     * class can add.
     */
    public static class AccessibleIdentifiers {
        private final List<SimpleJavaScriptIdentifier> types = new LinkedList<SimpleJavaScriptIdentifier>();
        private final List<SimpleJavaScriptFunction> functions = new LinkedList<SimpleJavaScriptFunction>();
        private final List<SimpleJavaScriptVariable> variables = new LinkedList<SimpleJavaScriptVariable>();

        /**
         * ContainerUtil.addAllNotNull skips null entries but keeps duplicates and insertion order,
         * so an identifier found in two sources appears twice.
         */
        private void addTypes(@NotNull Collection<SimpleJavaScriptIdentifier> types) {
            ContainerUtil.addAllNotNull(this.types, types);
        }

        @NotNull
        public List<SimpleJavaScriptIdentifier> getTypes() {
            // Returns the backing list, not a copy, so callers see and can change the stored
            // entries.
            return types;
        }

        private void addFunctions(@NotNull Collection<SimpleJavaScriptFunction> functions) {
            ContainerUtil.addAllNotNull(this.functions, functions);
        }

        @NotNull
        public List<SimpleJavaScriptFunction> getFunctions() {
            return functions;
        }

        private void addVariables(@NotNull Collection<SimpleJavaScriptVariable> variables) {
            ContainerUtil.addAllNotNull(this.variables, variables);
        }

        @NotNull
        public List<SimpleJavaScriptVariable> getVariables() {
            return variables;
        }
    }

    public static boolean isInComment(@Nullable PsiFile file, final int offset) {

        boolean inComment = false;
        if (file != null) {
            final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);

            if (virtualFile != null) {
                final FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
                final Document document = fileDocumentManager.getDocument(virtualFile);

                if (document != null) {
                    final int lineNumber = document.getLineNumber(offset);

                    final int lineStartOffset = document.getLineStartOffset(lineNumber);
                    final int lineEndOffset = document.getLineEndOffset(lineNumber);

                    // Empty lines skip the line-comment test and go straight to the block-comment
                    // test.
                    if (lineEndOffset > lineStartOffset) {
                        final String lineText = document.getText(TextRange.create(lineStartOffset, lineEndOffset));
                        if (StringUtil.isNotEmpty(lineText)) {
                            // Searches backwards from the caret column. For the line "x = 1; // y"
                            // with the caret at column 10, "//" is found at column 7; 7 < 10, so
                            // the offset is in a comment.
                            final int lineCommentStart = lineText.lastIndexOf(LINE_COMMENT_START, offset - lineStartOffset);
                            if (lineCommentStart > -1) {
                                final int lineCommentStartOffset = lineStartOffset + lineCommentStart;
                                // A "//" that starts exactly at the offset does not count, so a
                                // caret placed just before the slashes is not in a comment.
                                if (lineCommentStartOffset < offset) {
                                    inComment = true;
                                }
                            }
                        }
                    }

                    // Runs only when the line test failed, and scans the whole document rather
                    // than the current line.
                    if (!inComment) {
                        final String documentText = document.getText();
                        if (StringUtil.isNotEmpty(documentText)) {
                            final int previousBlockCommentStart = documentText.lastIndexOf(BLOCK_COMMENT_START, offset);
                            if (previousBlockCommentStart > -1) {
                                final String blockCommentEndSearchText = document.getText(TextRange.create(previousBlockCommentStart, offset));
                                final int previousBlockCommentEnd = blockCommentEndSearchText.indexOf(BLOCK_COMMENT_END);
                                if (previousBlockCommentEnd == -1) {
                                    inComment = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return inComment;
    }

    /**
     * Returns an empty result unless the element is in an on-attribute value, a script-tag body or
     * a JavaScript file. Otherwise it gathers identifiers from the file or its script tags, then
     * from included or helper scripts, then from bundled library scripts.
     */
    @NotNull
    public static AccessibleIdentifiers getAccessibleIdentifiers(@NotNull PsiElement contextElement) {
        final AccessibleIdentifiers accessibleIdentifiers = new AccessibleIdentifiers();

        final PsiFile file = ApexPsiUtil.getContainingFile(contextElement);
        final boolean inEmbeddedMarkupFile = EmbeddedMarkupFileType.isInstance(file);

        final boolean isEventHandlerAttributeValue = inEventHandlerAttributeValue(contextElement);
        boolean inScriptBlock = false;
        // Checked only for embedded-markup files, because inJavaScriptBlock depends on markup
        // tags.
        if (inEmbeddedMarkupFile) {
            inScriptBlock = inJavaScriptBlock(contextElement);
        }
        final boolean inJavaScriptFile = isJavaScriptFile(file);

        if (isEventHandlerAttributeValue || inScriptBlock || inJavaScriptFile) {
            // The file is non-null here, because each of the three flags needs a non-null file to
            // be true.
            final Project project = file.getProject();
            final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(contextElement);
            final String fileUrl = virtualFile != null ? virtualFile.getUrl() : null;

            // The JavaScript-file branch runs only in the community edition; otherwise a
            // JavaScript file gets identifiers only from the library scripts added below.
            if (RaldeVoPlatformUtil.isCommunityEdition() && inJavaScriptFile) {
                if (virtualFile != null) {
                    final String url = virtualFile.getUrl();
                    final SimpleJavaScriptSymbolTable symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForUrl(project, url, false);
                    if (symbolTable != null) {
                        accessibleIdentifiers.addTypes(symbolTable.getTypes());
                        accessibleIdentifiers.addFunctions(symbolTable.getFunctions());
                        accessibleIdentifiers.addVariables(symbolTable.getVariables());
                    }

                    // in the controller or renderer file, the helper's functions (only) are added as well
                    if (LightningBundleUtil.isLightningBundleContent(virtualFile)) {
                        final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(virtualFile);
                        if (bundleDirectory != null) {
                            final VirtualFile controllerFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.CONTROLLER);
                            final VirtualFile rendererFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.RENDERER);
                            // Only the controller and renderer of a bundle receive the helper's
                            // functions; the helper file itself, and other bundle files, get only
                            // their own table.
                            if (Comparing.equal(virtualFile, controllerFile) || Comparing.equal(virtualFile, rendererFile)) {
                                final VirtualFile helperFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.HELPER);
                                if (helperFile != null) {
                                    final PsiFile helperPsiFile = PsiManager.getInstance(project).findFile(helperFile);
                                    if (helperPsiFile != null) {
                                        final String helperScript = helperPsiFile.getText();
                                        if (StringUtil.isNotEmpty(helperScript)) {
                                            final String helperFileUrl = helperFile.getUrl();
                                            final SimpleJavaScriptSymbolTable helperSymbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForScript(helperFileUrl, 0, helperScript);
                                            if (helperSymbolTable != null) {
                                                final Set<SimpleJavaScriptFunction> functions = helperSymbolTable.getFunctions();
                                                accessibleIdentifiers.addFunctions(functions);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (inEmbeddedMarkupFile) {
                // Per-tag parsing is limited to the community edition; the included scripts below
                // are read in every edition.
                if (RaldeVoPlatformUtil.isCommunityEdition()) {
                    final List<PsiElement> scriptTags = getScriptTags(file);
                    for (PsiElement element : scriptTags) {
                        final HtmlTag scriptTag = (HtmlTag) element;
                        final XmlTagValue value = scriptTag.getValue();
                        if (value != null) {
                            // Stays 0 when there is no virtual file, so line numbers are then
                            // counted from the tag body instead of the file.
                            int baseLineNumber = 0;
                            if (virtualFile != null) {
                                final int valueStartOffset = value.getTextRange().getStartOffset();
                                final FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
                                final Document document = fileDocumentManager.getDocument(virtualFile);
                                // Converts the body's start offset into a file line, so
                                // declarations in the table keep their line numbers within the
                                // whole markup file.
                                baseLineNumber = document.getLineNumber(valueStartOffset);
                            }

                            String scriptBody = value.getText();
                            // Completion inserts a dummy identifier at the caret; removing it
                            // keeps that placeholder out of the parsed declarations.
                            scriptBody = scriptBody.replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
                            // Markup expressions inside the script are removed with "null" as the
                            // argument, so the symbol-table parser receives script text.
                            scriptBody = SimpleJavaScriptCssUtil.removeEmbeddedMarkup(scriptBody, "null");
                            final SimpleJavaScriptSymbolTable symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForScript(fileUrl, baseLineNumber, scriptBody);

                            if (symbolTable != null) {
                                accessibleIdentifiers.addTypes(symbolTable.getTypes());
                                accessibleIdentifiers.addFunctions(symbolTable.getFunctions());
                                accessibleIdentifiers.addVariables(symbolTable.getVariables());
                            }
                        }
                    }
                }

                final Map<String, String> includedScriptsByFileUrl = IncludedResourceManager.getInstance().getIncludedResources(file, TAG_AND_ATTRIBUTE_NAMES);
                for (Map.Entry<String, String> entry : includedScriptsByFileUrl.entrySet()) {
                    final String includedScriptFileUrl = entry.getKey();
                    String includedScript = entry.getValue();
                    includedScript = SimpleJavaScriptCssUtil.removeEmbeddedMarkup(includedScript, "null");
                    final SimpleJavaScriptSymbolTable symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForScript(includedScriptFileUrl, 0, includedScript);
                    if (symbolTable != null) {
                        accessibleIdentifiers.addTypes(symbolTable.getTypes());
                        accessibleIdentifiers.addFunctions(symbolTable.getFunctions());
                        accessibleIdentifiers.addVariables(symbolTable.getVariables());
                    }
                }
            }

            // Collects resource URLs for bundled library scripts; missing resources are skipped
            // rather than failing.
            final List<String> commonIncludeUrls = new LinkedList<String>();
            if (RaldeVoPlatformUtil.isCommunityEdition()) {
                for (String commonInclude : COMMON_INCLUDES) {
                    final URL commonIncludeUrl = SimpleJavaScriptUtil.class.getResource(commonInclude);
                    if (commonIncludeUrl != null) {
                        commonIncludeUrls.add(commonIncludeUrl.toExternalForm());
                    }
                }
            }

            // Visualforce is checked first, so a file never receives both the Visualforce and the
            // Lightning libraries. A null virtual file rules out the Lightning case.
            if (VisualforceFileType.isInstance(file)) {
                for (String visualforceInclude : VISUALFORCE_INCLUDES) {
                    final URL visualforceIncludeUrl = SimpleCssCompletionProvider.class.getResource(visualforceInclude);
                    if (visualforceIncludeUrl != null) {
                        commonIncludeUrls.add(visualforceIncludeUrl.toExternalForm());
                    }
                }
            } else if (virtualFile != null && LightningBundleUtil.isLightningBundleContent(virtualFile)) {
                if (LightningFileType.isInstance(file) || isJavaScriptFile(file)) {
                    for (String lightningInclude : LIGHTNING_INCLUDES) {
                        final URL lightningIncludeUrl = SimpleCssCompletionProvider.class.getResource(lightningInclude);
                        if (lightningIncludeUrl != null) {
                            commonIncludeUrls.add(lightningIncludeUrl.toExternalForm());
                        }
                    }
                }
            }

            // Library scripts are loaded by URL, with true as the third argument, unlike the
            // current file, which passes false.
            for (String commonIncludeUrl : commonIncludeUrls) {
                final SimpleJavaScriptSymbolTable symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForUrl(project, commonIncludeUrl, true);
                if (symbolTable != null) {
                    accessibleIdentifiers.addTypes(symbolTable.getTypes());
                    accessibleIdentifiers.addFunctions(symbolTable.getFunctions());
                    accessibleIdentifiers.addVariables(symbolTable.getVariables());
                }
            }
        }

        return accessibleIdentifiers;
    }

    @NotNull
    private static List<PsiElement> getScriptTags(@NotNull final PsiFile file) {
        // Walks the whole file and keeps every HtmlTag named "script" in any case, including tags
        // without a body; callers check getValue themselves.
        final List list = ApexPsiUtil.collectElements(file, new PsiElementFilter() {
            @Override
            public boolean isAccepted(final PsiElement element) {
                if (element instanceof HtmlTag) {
                    final HtmlTag htmlTag = (HtmlTag) element;
                    if (StringUtil.equalsIgnoreCase(SCRIPT_TAG_NAME, htmlTag.getName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The unchecked cast holds because the filter accepts only HtmlTag instances.
        return (List<PsiElement>) list;
    }
}
