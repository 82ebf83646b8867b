/*
 * Answers JavaScript questions for the plugin's editor features and gathers the identifiers that
 * code completion can offer. One group of static helpers decides whether a file is JavaScript and
 * whether an offset sits in a script block, an event-handler attribute, a comment, a string
 * literal or part of an ES6 import, working mostly from raw document text with regular
 * expressions. getAccessibleIdentifiers then builds one AccessibleIdentifiers result from several
 * sources: the file itself, script tags, included resources, an Aura helper, and bundled library
 * stubs. The LWC typings are scanned with regexes into module-keyed identifier maps, and the
 * standard set is cached per project.
 */
package com.raldevo.intellij.javascript.util;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.common.completion.IncludedResourceManager;
import com.raldevo.intellij.common.textmate.TextMateUtil;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.javascript.simple.completion.SimpleJavaScriptCompletionProvider;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptIdentifier;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptSymbolTable;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptVariable;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IcJavaScriptUtil {
    public static final String JAVASCRIPT_LANGUAGE_ID = "JavaScript";

    public static final String JAVASCRIPT_EXTENSION = "js";

    public static final String DOT_JAVASCRIPT_EXTENSION = '.' + JAVASCRIPT_EXTENSION;

    private static final String LINE_COMMENT_START = "//";

    private static final String BLOCK_COMMENT_START = "/*";

    private static final String BLOCK_COMMENT_END = "*/";

    /**
     * Bare words checked by isJavaScriptKeyword; the match is exact and case-sensitive, so "This"
     * is not a keyword.
     */
    private static final Set<String> JAVASCRIPT_KEYWORDS = CollectionUtil.set("arguments", "await", "break", "case",
            "catch", "class", "const", "continue", "debugger", "default", "delete", "do", "else", "enum", "eval",
            "export", "extends", "false", "finally", "for", "from", "function", "if", "implements", "import", "in",
            "instanceof", "interface", "let", "new", "null", "package", "private", "protected", "public", "return",
            "static", "super", "switch", "this", "throw", "true", "try", "typeof", "var", "void", "while", "with",
            "yield");

    /**
     * Per-project cache slot for getStandardLwcModules, so the typings directory is parsed once
     * per project rather than on every completion request.
     */
    private static final Key<MultiMap<String, SimpleJavaScriptIdentifier>> STANDARD_LWC_MODULES_KEY =
            IcKeyUtil.createProjectKey("STANDARD_LWC_MODULES_KEY");

    public static final String ES6_IMPORT_KEYWORD = "import";

    public static final String ES6_IMPORT_FROM_KEYWORD = "from";

    /**
     * Group 1 captures the module specifier between the quotes; for from "lightning/navigation" it
     * yields lightning/navigation.
     */
    private static final String ES6_FROM_CLAUSE_PATTERN_STRING =
            ES6_IMPORT_FROM_KEYWORD + "\\s+['\"]([^'\"]*)['\"]";

    private static final Pattern ES6_FROM_CLAUSE_PATTERN = Pattern.compile(ES6_FROM_CLAUSE_PATTERN_STRING,
            Pattern.MULTILINE | Pattern.DOTALL);

    /**
     * For import { a, b } from 'c/foo', group 1 spans " a, b " inside the braces and group 3 spans
     * c/foo. For import foo from 'c/foo', group 2 spans " foo " instead and group 1 does not take
     * part. An empty brace list or bare whitespace after import still matches, so the import list
     * can be completed while it is still empty.
     */
    private static final Pattern ES6_IMPORT_STATEMENT_PATTERN = Pattern.compile(
            ES6_IMPORT_KEYWORD + "\\s*(?:\\{(\\s*\\w+(?:\\s*,\\s*\\w+)*(?:\\s*,)?\\s*|\\s*)}|(\\s*\\w+\\s*|\\s+))"
                    + "\\s*" + ES6_IMPORT_FROM_KEYWORD + "\\s+['\"]([^'\"]*)['\"]\\s*");

    private static final int ES6_IMPORT_STATEMENT_IMPORT_LIST_GROUP = 1;

    private static final int ES6_IMPORT_STATEMENT_IMPORT_DEFAULT_GROUP = 2;

    private static final int ES6_IMPORT_STATEMENT_FROM_CLAUSE_GROUP = 3;

    /**
     * Searched with lastIndexOf, so only the form with no space before the parenthesis is found;
     * import ('x') is not located.
     */
    private static final String ES6_DYNAMIC_IMPORT_START = ES6_IMPORT_KEYWORD + '(';

    private static final Pattern ES6_DYNAMIC_IMPORT_PATTERN = Pattern.compile(
            ES6_IMPORT_KEYWORD + "\\(\\s*['\"]([^'\"]*)['\"]\\s*\\)");

    private static final String MODULE_PATTERN_STRING = "declare\\s+module\\s+['\"]([^'\"]+)['\"]";

    private static final Pattern MODULE_PATTERN =
            Pattern.compile(MODULE_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);

    /**
     * Scans from export to the first semicolon or brace, so each match is one export declaration
     * trimmed to its header; the lazy .*? keeps a match from running into the next declaration.
     */
    private static final String EXPORT_SEARCH_PATTERN_STRING =
            "export((?:\\s+(?:class|const|enum|default|function|interface|type|var))+)\\s+(\\w+).*?[;{]";

    /**
     * Both alternatives are joined into one pattern so that a single left-to-right scan meets
     * module declarations and exports in document order; getLwcModules depends on this to attach
     * each export to the latest declared module.
     */
    private static final Pattern MODULE_EXPORT_PATTERN = Pattern.compile(
            "(" + MODULE_PATTERN_STRING + '|' + EXPORT_SEARCH_PATTERN_STRING + ')',
            Pattern.MULTILINE | Pattern.DOTALL);

    /**
     * Group 1 is the modifier run (e.g. " default function"), group 2 the name, group 3 an
     * optional parenthesised argument list and group 4 an optional type after a colon.
     */
    private static final String EXPORT_PATTERN_STRING =
            "export((?:\\s+(?:class|const|enum|default|function|interface|type|var))+)\\s+(\\w+)"
                    + "(?:\\s*(\\(.*\\)))?(?:\\s*:\\s*(\\w+))?";

    private static final Pattern EXPORT_PATTERN =
            Pattern.compile(EXPORT_PATTERN_STRING, Pattern.MULTILINE | Pattern.DOTALL);

    public static final String LWC_TYPINGS_BASE_PATH = "/lwc/typings";

    private static final String SCRIPT_TAG_NAME = "script";

    private static final String EVENT_HANDLER_ATTRIBUTE_NAME_PREFIX = "on";

    /**
     * Case-insensitive prefix test, so both onclick and onClick pass.
     */
    public static final Filter<String> EVENT_HANDLER_ATTRIBUTE_NAME_FILTER =
            name -> StringUtil.startsWithIgnoreCase(name, EVENT_HANDLER_ATTRIBUTE_NAME_PREFIX);

    /**
     * Loaded only on the community edition, ahead of any page-specific includes, in
     * getAccessibleIdentifiers.
     */
    private static final String[] COMMON_INCLUDES =
            { "/javascript/stdlib.js", "/javascript/dom.js", "/javascript/promise.js" };

    public static final String[] VISUALFORCE_INCLUDES =
            { "/javascript/visualforce.js", "/javascript/sforce.one.js" };

    private static final String[] AURA_INCLUDES = { "/javascript/aura.js", "/javascript/aura/AuraApi.js" };

    /**
     * Fixed list of typings added as include URLs for LWC JavaScript files; getStandardLwcModules
     * reads the whole typings directory instead of this list.
     */
    public static final String[] LWC_INCLUDES = { LWC_TYPINGS_BASE_PATH + "/analytics.d.ts",
            LWC_TYPINGS_BASE_PATH + "/apex.d.ts", LWC_TYPINGS_BASE_PATH + "/community.d.ts",
            LWC_TYPINGS_BASE_PATH + "/engine.d.ts", LWC_TYPINGS_BASE_PATH + "/experience.d.ts",
            LWC_TYPINGS_BASE_PATH + "/fetchResponse.d.ts", LWC_TYPINGS_BASE_PATH + "/flow.d.ts",
            LWC_TYPINGS_BASE_PATH + "/formFactor.d.ts", LWC_TYPINGS_BASE_PATH + "/graphql.d.ts",
            LWC_TYPINGS_BASE_PATH + "/i18n.d.ts", LWC_TYPINGS_BASE_PATH + "/lds.d.ts",
            LWC_TYPINGS_BASE_PATH + "/logger.d.ts", LWC_TYPINGS_BASE_PATH + "/lwc-standard.d.ts",
            LWC_TYPINGS_BASE_PATH + "/mediaUtils.d.ts", LWC_TYPINGS_BASE_PATH + "/messageService.d.ts",
            LWC_TYPINGS_BASE_PATH + "/mobileCapabilities.d.ts", LWC_TYPINGS_BASE_PATH + "/modal.d.ts",
            LWC_TYPINGS_BASE_PATH + "/platformWorkspaceApi.d.ts", LWC_TYPINGS_BASE_PATH + "/refreshView.d.ts",
            LWC_TYPINGS_BASE_PATH + "/schema.d.ts", LWC_TYPINGS_BASE_PATH + "/site.d.ts",
            LWC_TYPINGS_BASE_PATH + "/toast.d.ts", LWC_TYPINGS_BASE_PATH + "/user.d.ts",
            LWC_TYPINGS_BASE_PATH + "/jest.d.ts", LWC_TYPINGS_BASE_PATH + "/sa11yJest.d.ts" };

    public static final String OFFICIAL_AURA_INCLUDE_ROOT = "/javascript/aura";

    private static final String APEX_INCLUDE_SCRIPT_TAG_NAME = "apex:includeScript";

    private static final String APEX_INCLUDE_SCRIPT_VALUE_ATTRIBUTE_NAME = "value";

    private static final String LTNG_REQUIRE_TAG_NAME = "ltng:require";

    private static final String LTNG_REQUIRE_SCRIPTS_ATTRIBUTE_NAME = "scripts";

    /**
     * Maps an include tag to the attribute that names its script; keys are stored upper-cased.
     * Double-brace initialisation makes this an anonymous HashMap subclass.
     */
    private static final Map<String, String> TAG_AND_ATTRIBUTE_NAMES = new HashMap<String, String>() {
        {
            put(APEX_INCLUDE_SCRIPT_TAG_NAME.toUpperCase(), APEX_INCLUDE_SCRIPT_VALUE_ATTRIBUTE_NAME);
            put(LTNG_REQUIRE_TAG_NAME.toUpperCase(), LTNG_REQUIRE_SCRIPTS_ATTRIBUTE_NAME);
        }
    };

    static {
        // Runs once, when the class is first loaded, and is deferred to the application's event
        // queue rather than run inside class initialisation.
        ApplicationManager.getApplication().invokeLater(
                () -> new TextMateUtil.TextMateBundlesSimpleJavaScriptSupportHelper().
                        checkCommunityEditionTextMateBundlesSupport());
    }

    private IcJavaScriptUtil() {
        // no-op
    }

    @Nullable
    public static Language getJavaScriptLanguage() {
        return Language.findLanguageByID(JAVASCRIPT_LANGUAGE_ID);
    }

    @NotNull
    public static FileType getJavaScriptFileType() {
        // When no type is registered for the js extension, plain text is returned so callers never
        // receive null.
        FileType fileType = FileTypeManager.getInstance().getFileTypeByExtension(JAVASCRIPT_EXTENSION);
        return fileType != null ? fileType : PlainTextFileType.INSTANCE;
    }

    public static boolean isJavaScriptFile(@Nullable PsiFile file) {
        // Because && binds tighter than ||, three cases pass: the file has the JavaScript file
        // type; or it has a .js name (any case) and a TextMate type while the TextMate JavaScript
        // bundle is enabled; or it is a static resource whose file type is named JavaScript while
        // that bundle is enabled.
        return file != null && (Objects.equals(file.getFileType(), getJavaScriptFileType())
                || JAVASCRIPT_EXTENSION.equalsIgnoreCase(FileUtilRt.getExtension(file.getName()))
                && TextMateUtil.isTextMateJavaScriptBundleEnabled()
                && Objects.equals(file.getFileType(), TextMateUtil.getTextMateFileType())
                || StaticResourceFileTypeDetector.isInstance(file) && TextMateUtil.isTextMateJavaScriptBundleEnabled()
                && StringUtil.equals(JAVASCRIPT_LANGUAGE_ID, file.getFileType().getName()));
    }

    public static boolean isJavaScriptFile(@Nullable VirtualFile file) {
        // Same three cases as the PsiFile overload, plus directories are rejected before any file
        // type is read.
        return file != null && !file.isDirectory() && (Objects.equals(file.getFileType(), getJavaScriptFileType())
                || JAVASCRIPT_EXTENSION.equalsIgnoreCase(file.getExtension())
                && TextMateUtil.isTextMateJavaScriptBundleEnabled()
                && Objects.equals(file.getFileType(), TextMateUtil.getTextMateFileType())
                || StaticResourceFileTypeDetector.isInstance(file) && TextMateUtil.isTextMateJavaScriptBundleEnabled()
                && StringUtil.equals(JAVASCRIPT_LANGUAGE_ID, file.getFileType().getName()));
    }

    public static boolean isJavaScriptKeyword(@Nullable String word) {
        return word != null && JAVASCRIPT_KEYWORDS.contains(word);
    }

    /**
     * True only in embedded-markup files, and only when the element's range lies wholly inside the
     * value of its nearest enclosing script tag; the tag's own attributes do not count.
     */
    public static boolean inScriptElement(@NotNull PsiElement element) {
        if (EmbeddedMarkupFileType.isInstance(IcPsiUtil.getContainingFile(element))) {
            HtmlTag htmlTag = IcPsiUtil.getParentOfType(element, HtmlTag.class);
            if (htmlTag != null && isScriptTag(htmlTag)) {
                XmlTagValue tagValue = htmlTag.getValue();
                if (tagValue != null) {
                    TextRange tagValueRange = tagValue.getTextRange();
                    TextRange elementRange = element.getTextRange();
                    return tagValueRange != null && elementRange != null && tagValueRange.contains(
                            element.getTextRange());
                }
            }
        }

        return false;
    }

    public static boolean isScriptTag(@NotNull HtmlTag htmlTag) {
        String tagName = htmlTag.getName();
        // Accepts a plain script tag, or an aura:html tag whose tag attribute says script; both
        // name comparisons ignore case.
        return StringUtil.equalsIgnoreCase(tagName, SCRIPT_TAG_NAME) || StringUtil.equalsIgnoreCase(tagName,
                "aura:html") && SCRIPT_TAG_NAME.equalsIgnoreCase(htmlTag.getAttributeValue("tag"));
    }

    /**
     * Uses the nearest enclosing attribute value (not counting the element itself), then requires
     * its attribute name to start with on, so the value of onclick="..." counts as script.
     */
    private static boolean inEventHandlerAttributeValue(@NotNull PsiElement element) {
        if (EmbeddedMarkupFileType.isInstance(IcPsiUtil.getContainingFile(element))) {
            XmlAttributeValue attributeValue = IcPsiUtil.getParentOfType(element, XmlAttributeValue.class, false);
            if (attributeValue != null) {
                XmlAttribute attribute = IcPsiUtil.getParentOfType(attributeValue, XmlAttribute.class);
                return attribute != null && StringUtil.startsWithIgnoreCase(attribute.getName(),
                        EVENT_HANDLER_ATTRIBUTE_NAME_PREFIX);
            }
        }

        return false;
    }

    public static boolean inJavaScriptBlock(@NotNull PsiElement element) {
        return inScriptElement(element) || inEventHandlerAttributeValue(element);
    }

    @Nullable
    public static PsiFile createJavaScriptFile(@NotNull Project project, @NotNull String codeSnippet) {
        // Falls back to js when the registered type reports no default extension, so the file name
        // always has an extension.
        String javaScriptFileExtension = getJavaScriptFileType().getDefaultExtension();
        if (StringUtil.isEmpty(javaScriptFileExtension)) {
            javaScriptFileExtension = JAVASCRIPT_EXTENSION;
        }

        String javaScriptFileName = "dummy." + javaScriptFileExtension;
        PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(project);
        Language javaScriptLanguage = getJavaScriptLanguage();
        // Prefers creating the file by language so it is parsed as JavaScript; without a
        // registered language it falls back to the file type, and it returns null only when there
        // is no factory.
        return psiFileFactory != null ? javaScriptLanguage != null ? psiFileFactory.createFileFromText(
                javaScriptFileName, javaScriptLanguage, codeSnippet) : psiFileFactory.createFileFromText(
                javaScriptFileName, getJavaScriptFileType(), codeSnippet) : null;
    }

    /**
     * Text-based check on the saved document, with no parsing: a line comment before the offset on
     * the same line, or an unclosed block comment before the offset. Returns false whenever the
     * file, virtual file or document is missing.
     */
    public static boolean inComment(@Nullable PsiFile file, int offset) {
        boolean inComment = false;

        if (file != null) {
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
            if (virtualFile != null) {
                Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
                if (document != null) {
                    int line = document.getLineNumber(offset);
                    int lineStartOffset = document.getLineStartOffset(line);
                    int lineEndOffset = document.getLineEndOffset(line);
                    // Empty lines are skipped, since they cannot hold a line comment.
                    if (lineEndOffset > lineStartOffset) {
                        String lineText = document.getText(TextRange.create(lineStartOffset, lineEndOffset));
                        if (StringUtil.isNotEmpty(lineText)) {
                            // Search backwards from the offset relative to the start of the line
                            int lineCommentIndex = lineText.lastIndexOf(LINE_COMMENT_START, offset - lineStartOffset);
                            // The // must start strictly before the offset. On line "x = 1; //
                            // note" starting at 100, offset 112 finds // at 7, and 107 < 112 gives
                            // true; with the caret just before the slashes it is not a comment.
                            if (lineCommentIndex > -1 && lineStartOffset + lineCommentIndex < offset) {
                                inComment = true;
                            }
                        }
                    }

                    if (!inComment) {
                        String documentText = document.getText();
                        if (StringUtil.isNotEmpty(documentText)) {
                            int blockCommentStartIndex = documentText.lastIndexOf(BLOCK_COMMENT_START, offset);
                            if (blockCommentStartIndex > -1) {
                                int blockCommentEndIndex =
                                        document.getText(TextRange.create(blockCommentStartIndex, offset))
                                                .indexOf(BLOCK_COMMENT_END);
                                if (blockCommentEndIndex == -1) {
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
     * Uses the whole file text for JavaScript files. For markup, the text is narrowed to the
     * enclosing script text or event-handler value, and the offset is rebased to it. Every
     * string-literal match is then checked.
     */
    public static boolean inStringLiteral(@Nullable PsiFile file, int offset) {
        if (file != null) {
            PsiElement offsetElement = file.findElementAt(offset);

            String elementText = null;
            int elementOffset = offset;

            if (isJavaScriptFile(file)) {
                elementText = file.getText();
            }

            if (inScriptElement(offsetElement)) {
                XmlText xmlText = IcPsiUtil.getParentOfType(offsetElement, XmlText.class, false);
                if (xmlText != null) {
                    elementText = xmlText.getText();
                    // Rebases the offset: if the script text starts at 200 and the caret is at
                    // 215, the search uses offset 15 within that text.
                    elementOffset -= IcPsiUtil.getStartOffset(xmlText);
                }
            } else if (inEventHandlerAttributeValue(offsetElement)) {
                XmlAttributeValue attributeValue =
                        IcPsiUtil.getParentOfType(offsetElement, XmlAttributeValue.class, false);
                if (attributeValue != null) {
                    elementText = attributeValue.getValue();
                    // Measured from the start of the value's text range, so the offset lines up
                    // with getValue(); a value starting at 50 with the caret at 55 checks offset
                    // 5.
                    elementOffset -= attributeValue.getValueTextRange().getStartOffset();
                }
            }

            if (elementText != null) {
                Matcher matcher = EmbeddedMarkupUtil.STRING_LITERAL_PATTERN.matcher(elementText);

                while (matcher.find()) {
                    int literalStartOffset = matcher.start();
                    int literalEndOffset = matcher.end();

                    // Both ends are inclusive, so a caret just before the opening quote or just
                    // after the closing quote also counts as inside the literal.
                    if (literalStartOffset <= elementOffset && elementOffset <= literalEndOffset) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @NotNull
    public static AccessibleIdentifiers getAccessibleIdentifiers(@NotNull PsiElement contextElement) {
        AccessibleIdentifiers identifiers = new AccessibleIdentifiers();

        PsiFile containingFile = IcPsiUtil.getContainingFile(contextElement);
        boolean embeddedMarkup = EmbeddedMarkupFileType.isInstance(containingFile);
        boolean inEventHandler = inEventHandlerAttributeValue(contextElement);
        boolean inScript = false;

        // The script-block test is only run for embedded markup; it covers event handlers as well
        // as script tags.
        if (embeddedMarkup) {
            inScript = inJavaScriptBlock(contextElement);
        }

        boolean javaScriptFile = isJavaScriptFile(containingFile);

        if (inEventHandler || inScript || javaScriptFile) {
            Project project = containingFile.getProject();
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(contextElement);
            String virtualFileUrl = virtualFile != null ? virtualFile.getUrl() : null;

            // On the community edition a plain JavaScript file is parsed for its own symbols;
            // markup is handled in the branch below. A JavaScript file on other editions skips
            // both branches and only gets the library includes further down.
            if (IcPlatformUtil.isCommunityEdition() && javaScriptFile) {
                if (virtualFile != null) {
                    SimpleJavaScriptSymbolTable symbolTable =
                            SimpleJavaScriptSymbolTable.getSymbolTableForUrl(project, virtualFile.getUrl(), false);
                    if (symbolTable != null) {
                        identifiers.addTypes(symbolTable.getTypes());
                        identifiers.addFunctions(symbolTable.getFunctions());
                        identifiers.addVariables(symbolTable.getVariables());
                    }

                    if (LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
                        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project,
                                virtualFile);
                        if (bundleDirectory != null) {
                            VirtualFile controllerFile = LightningBundleUtil.getLightningBundleContentFile(
                                    bundleDirectory, AuraBundleContentType.CONTROLLER);
                            VirtualFile rendererFile = LightningBundleUtil.getLightningBundleContentFile(
                                    bundleDirectory, AuraBundleContentType.RENDERER);

                            // Only an Aura controller or renderer also sees the helper's
                            // functions, because those files reach helper code through the bundle;
                            // the helper's types and variables are not added.
                            if (Objects.equals(virtualFile, controllerFile) || Objects.equals(virtualFile,
                                    rendererFile)) {
                                VirtualFile helperFile = LightningBundleUtil.getLightningBundleContentFile(
                                        bundleDirectory, AuraBundleContentType.HELPER);
                                if (helperFile != null) {
                                    PsiFile helperPsiFile = PsiManager.getInstance(project).findFile(helperFile);
                                    if (helperPsiFile != null) {
                                        String javaScriptCode = helperPsiFile.getText();
                                        if (StringUtil.isNotEmpty(javaScriptCode)) {
                                            symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForScript(
                                                    helperFile.getUrl(), 0, javaScriptCode);
                                            if (symbolTable != null) {
                                                identifiers.addFunctions(symbolTable.getFunctions());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (embeddedMarkup) {
                if (IcPlatformUtil.isCommunityEdition()) {
                    // Each script tag is parsed on its own, so symbols from several tags on one
                    // page are merged into one result.
                    for (PsiElement scriptTag : getScriptTags(containingFile)) {
                        XmlTagValue scriptTagValue = ((HtmlTag) scriptTag).getValue();
                        if (scriptTagValue != null) {
                            // Passes the document line where the script text starts, so symbol
                            // positions refer to the whole page; the value stays 0 when there is
                            // no virtual file.
                            int lineNumber = 0;
                            if (virtualFile != null) {
                                int scriptStartOffset = scriptTagValue.getTextRange().getStartOffset();
                                lineNumber = FileDocumentManager.getInstance().getDocument(virtualFile).
                                        getLineNumber(scriptStartOffset);
                            }

                            // Strips the completion placeholder that the IDE inserts at the caret,
                            // so the half-typed word does not show up as a symbol.
                            String scriptCode = scriptTagValue.getText()
                                    .replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, StringUtil.EMPTY);

                            SimpleJavaScriptSymbolTable symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForScript(
                                    virtualFileUrl, lineNumber, EmbeddedMarkupUtil.removeEmbeddedMarkup(scriptCode, "null"));
                            if (symbolTable != null) {
                                identifiers.addTypes(symbolTable.getTypes());
                                identifiers.addFunctions(symbolTable.getFunctions());
                                identifiers.addVariables(symbolTable.getVariables());
                            }
                        }
                    }
                }

                IncludedResourceManager includedResourceManager = IncludedResourceManager.getInstance();
                Map<String, String> includedJavaScriptMap =
                        includedResourceManager.getIncludedResources(containingFile, TAG_AND_ATTRIBUTE_NAMES);

                for (Map.Entry<String, String> entry : includedJavaScriptMap.entrySet()) {
                    String javaScriptCode = entry.getValue();
                    SimpleJavaScriptSymbolTable symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForScript(
                            entry.getKey(), 0, EmbeddedMarkupUtil.removeEmbeddedMarkup(javaScriptCode, "null"));
                    if (symbolTable != null) {
                        identifiers.addTypes(symbolTable.getTypes());
                        identifiers.addFunctions(symbolTable.getFunctions());
                        identifiers.addVariables(symbolTable.getVariables());
                    }
                }
            }

            List<String> includeUrls = new LinkedList<>();

            // Common stubs are resolved from the plugin's own classpath; any missing resource is
            // skipped silently.
            if (IcPlatformUtil.isCommunityEdition()) {
                for (String include : COMMON_INCLUDES) {
                    URL url = IcJavaScriptUtil.class.getResource(include);
                    if (url != null) {
                        includeUrls.add(url.toExternalForm());
                    }
                }
            }

            // Visualforce pages get the Visualforce stubs. Otherwise Aura markup and Aura
            // JavaScript get the Aura stubs, and LWC JavaScript gets the typings; other files get
            // no page-specific includes.
            if (VisualforceFileType.isInstance(containingFile)) {
                for (String include : VISUALFORCE_INCLUDES) {
                    URL url = IcJavaScriptUtil.class.getResource(include);
                    if (url != null) {
                        includeUrls.add(url.toExternalForm());
                    }
                }
            } else if (LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
                LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, virtualFile);
                if (bundleType == LightningBundleType.AURA && (AuraFileType.isInstance(containingFile)
                        || isJavaScriptFile(containingFile))) {
                    for (String include : AURA_INCLUDES) {
                        URL url = IcJavaScriptUtil.class.getResource(include);
                        if (url != null) {
                            includeUrls.add(url.toExternalForm());
                        }
                    }
                } else if (bundleType == LightningBundleType.LWC && isJavaScriptFile(containingFile)) {
                    for (String include : LWC_INCLUDES) {
                        URL url = IcJavaScriptUtil.class.getResource(include);
                        if (url != null) {
                            includeUrls.add(url.toExternalForm());
                        }
                    }
                }
            }

            for (String include : includeUrls) {
                SimpleJavaScriptSymbolTable symbolTable =
                        SimpleJavaScriptSymbolTable.getSymbolTableForUrl(project, include, true);
                if (symbolTable != null) {
                    identifiers.addTypes(symbolTable.getTypes());
                    identifiers.addFunctions(symbolTable.getFunctions());
                    identifiers.addVariables(symbolTable.getVariables());
                }
            }
        }

        return identifiers;
    }

    @NotNull
    private static List<PsiElement> getScriptTags(@NotNull PsiFile file) {
        return IcPsiUtil.collectElementsAsList(file,
                element -> element instanceof HtmlTag
                        && StringUtil.equalsIgnoreCase(SCRIPT_TAG_NAME, ((HtmlTag) element).getName()));
    }

    /**
     * True when the offset is inside the brace list or the default-import name of the import
     * statement that starts at the nearest preceding import keyword.
     */
    public static boolean inES6ImportStatementImports(@Nullable PsiFile file, int offset) {
        return inES6ImportStatement(file, offset, ES6_IMPORT_STATEMENT_IMPORT_LIST_GROUP,
                ES6_IMPORT_STATEMENT_IMPORT_DEFAULT_GROUP);
    }

    public static boolean inES6ImportStatementFromClause(@Nullable PsiFile file, int offset) {
        return inES6ImportStatement(file, offset, ES6_IMPORT_STATEMENT_FROM_CLAUSE_GROUP);
    }

    /**
     * Finds the last import at or before the offset and requires the full statement pattern to
     * match right there. It then tests whether the offset falls inside any of the given groups,
     * ends included. A group that took no part reports -1 and so never contains an offset.
     */
    private static boolean inES6ImportStatement(@Nullable PsiFile file, int offset, int... groups) {
        boolean result = false;

        VirtualFile virtualFile = file != null ? IcPsiUtil.getVirtualFile(file) : null;
        Document document = virtualFile != null ? FileDocumentManager.getInstance().getDocument(virtualFile) : null;
        String text = document != null ? document.getText() : null;

        if (StringUtil.isNotEmpty(text)) {
            int lastImportIndex = text.lastIndexOf(ES6_IMPORT_KEYWORD, offset);

            if (lastImportIndex > -1) {
                Matcher matcher = ES6_IMPORT_STATEMENT_PATTERN.matcher(text);
                // The start check ensures the match begins at that import keyword and not at a
                // later statement; find alone could skip ahead.
                if (matcher.find(lastImportIndex) && matcher.start() == lastImportIndex) {
                    for (int group : groups) {
                        int importsStartOffset = matcher.start(group);
                        int importsEndOffset = matcher.end(group);
                        if (offset >= importsStartOffset && offset <= importsEndOffset) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * For await import('c/util') with the caret anywhere in c/util, including just inside either
     * quote, this returns true; the caret on the keyword or parenthesis returns false.
     */
    public static boolean inES6DynamicImportStatement(@Nullable PsiFile file, int offset) {
        boolean result = false;

        VirtualFile virtualFile = file != null ? IcPsiUtil.getVirtualFile(file) : null;
        Document document = virtualFile != null ? FileDocumentManager.getInstance().getDocument(virtualFile) : null;
        String text = document != null ? document.getText() : null;

        if (StringUtil.isNotEmpty(text)) {
            int lastImportIndex = text.lastIndexOf(ES6_DYNAMIC_IMPORT_START, offset);

            if (lastImportIndex > -1) {
                Matcher matcher = ES6_DYNAMIC_IMPORT_PATTERN.matcher(text);
                if (matcher.find(lastImportIndex) && matcher.start() == lastImportIndex) {
                    int moduleNameStartOffset = matcher.start(1);
                    int moduleNameEndOffset = matcher.end(1);
                    if (offset >= moduleNameStartOffset && offset <= moduleNameEndOffset) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    @Nullable
    public static String getImportedModuleName(@NotNull PsiFile contextFile, int offset) {
        String moduleName = null;

        String fileText = contextFile.getText();
        Matcher matcher = ES6_FROM_CLAUSE_PATTERN.matcher(fileText);
        if (matcher.find(offset)) {
            moduleName = matcher.group(1);
        }

        return moduleName;
    }

    @NotNull
    public static MultiMap<String, SimpleJavaScriptIdentifier> getStandardLwcModules(@NotNull Project project) {
        MultiMap<String, SimpleJavaScriptIdentifier> stdLwcModules = project.getUserData(STANDARD_LWC_MODULES_KEY);

        if (stdLwcModules == null) {
            synchronized (IcJavaScriptUtil.class) {
                stdLwcModules = project.getUserData(STANDARD_LWC_MODULES_KEY);
                if (stdLwcModules == null) {
                    stdLwcModules = MultiMap.createLinkedSet();
                    // The resource URL is turned into a VFS URL so the bundled directory, whether
                    // on disk or inside a jar, can be listed as virtual files.
                    URL typingsBaseDirUrl = SimpleJavaScriptCompletionProvider.class.getResource(LWC_TYPINGS_BASE_PATH);
                    String typingsBaseDirUrlString = typingsBaseDirUrl != null ? VfsUtil.convertFromUrl(
                            typingsBaseDirUrl) : null;
                    VirtualFile typingsBaseDir =
                            typingsBaseDirUrlString != null ? VirtualFileManager.getInstance().findFileByUrl(
                                    typingsBaseDirUrlString) : null;
                    if (typingsBaseDir != null && typingsBaseDir.isDirectory()) {
                        for (VirtualFile moduleFile : typingsBaseDir.getChildren()) {
                            stdLwcModules.putAllValues(getLwcModules(project, moduleFile));
                        }
                    }

                    project.putUserData(STANDARD_LWC_MODULES_KEY, stdLwcModules);
                }
            }
        }

        return stdLwcModules;
    }

    public static Collection<SimpleJavaScriptIdentifier> getCustomLwcModule(@NotNull Project project,
                                                                            @NotNull String moduleName) {
        Collection<VirtualFile> possibleModuleFiles = FilenameIndex.getVirtualFilesByName(
                StringUtil.substringAfterLast(moduleName, "/")
                        + DOT_JAVASCRIPT_EXTENSION, GlobalSearchScope.projectScope(project));

        possibleModuleFiles.removeIf(possibleModuleFile -> {
            VirtualFile bundle = LightningBundleUtil.getLightningBundleDirectory(project, possibleModuleFile);
            if (bundle == null) {
                return true;
            }

            return LightningBundleUtil.getLightningBundleType(project, bundle) != LightningBundleType.LWC;
        });

        Collection<SimpleJavaScriptIdentifier> exportedIdentifiers = new LinkedHashSet<>();

        // An ambiguous name, with two or more LWC bundles holding that file, yields no identifiers
        // rather than a guess; so does no match.
        VirtualFile moduleFile = possibleModuleFiles.size() == 1 ? ContainerUtil.getFirstItem(possibleModuleFiles)
                : null;
        if (moduleFile != null) {
            MultiMap<String, SimpleJavaScriptIdentifier> lwcModules = getLwcModules(project, moduleFile);
            ContainerUtil.addAllNotNull(exportedIdentifiers, lwcModules.values());
        }

        return exportedIdentifiers;
    }

    @NotNull
    private static MultiMap<String, SimpleJavaScriptIdentifier> getLwcModules(@NotNull Project project,
                                                                              @NotNull VirtualFile moduleFile) {
        MultiMap<String, SimpleJavaScriptIdentifier> lwcModules = MultiMap.createLinkedSet();

        PsiFile typingsFile = PsiManager.getInstance(project).findFile(moduleFile);
        if (typingsFile != null) {
            String moduleName = null;
            String typingsFileUrl = moduleFile.getUrl();
            String typingsFileContent = typingsFile.getText();

            Matcher declareModuleAndExportsMatcher = MODULE_EXPORT_PATTERN.matcher(typingsFileContent);
            while (declareModuleAndExportsMatcher.find()) {
                String moduleOrExport = declareModuleAndExportsMatcher.group(1);

                Matcher moduleNameMatcher = MODULE_PATTERN.matcher(moduleOrExport);
                // matches() needs the whole captured text to be a module declaration; export
                // captures fail it and go to the export branch.
                if (moduleNameMatcher.matches()) {
                    moduleName = moduleNameMatcher.group(1);
                    lwcModules.putValues(moduleName, Collections.emptyList());
                } else {
                    Matcher exportMatcher = EXPORT_PATTERN.matcher(moduleOrExport);
                    if (exportMatcher.find()) {
                        String modifiersString = StringUtil.trim(exportMatcher.group(1));
                        String name = StringUtil.trim(exportMatcher.group(2));
                        String functionArgs = StringUtil.trim(exportMatcher.group(3));
                        String type = StringUtil.trim(exportMatcher.group(4));
                        // Modifier run " default function" is trimmed and split into {default,
                        // function}.
                        Set<String> modifiers = new HashSet<>(Arrays.asList(modifiersString.split("(?ms)\\s+")));

                        if (modifiers.contains("class") || modifiers.contains("enum")
                                || modifiers.contains("interface") || modifiers.contains("type")) {
                            lwcModules.putValue(moduleName, new SimpleJavaScriptIdentifier(typingsFileUrl, 0, 0, name,
                                    null, modifiers));
                        } else if (modifiers.contains("function")) {
                            List<SimpleJavaScriptVariable> arguments = new LinkedList<>();

                            if (StringUtil.isNotEmpty(functionArgs)) {
                                // Strips the outer parentheses: "(config: ToastConfig, opts?:
                                // Options)" becomes "config: ToastConfig, opts?: Options", which
                                // is split on commas next.
                                String allArgs = functionArgs.replaceFirst("(?ms)^\\(\\s*(.*?)\\s*\\)$", "$1");
                                if (StringUtil.isNotEmpty(allArgs)) {
                                    String[] argumentSignatures = allArgs.split("(?ms)\\s*,\\s*");

                                    if (!ArrayUtil.isEmpty(argumentSignatures)) {
                                        for (String argumentSignature : argumentSignatures) {
                                            // Splits once on a colon with an optional question
                                            // mark, so "opts?: Options" gives name opts and type
                                            // Options, and a bare "x" gives name x with no type.
                                            String[] argEntry = argumentSignature.split("(?ms)\\s*\\??:\\s*", 2);
                                            String argumentName = argEntry.length > 0 ? argEntry[0] : "<unknown>";
                                            String argumentType = argEntry.length > 1 ? argEntry[1] : null;
                                            arguments.add(new SimpleJavaScriptVariable(typingsFileUrl, 0, 0,
                                                    argumentName, argumentType, false, false));
                                        }
                                    }
                                }
                            }

                            // The type captured after the argument list, e.g. void in
                            // "showToast(config): void", is stored as the function's return type.
                            lwcModules.putValue(moduleName,
                                    new SimpleJavaScriptFunction(typingsFileUrl, 0, 0, name, arguments, type, false,
                                            modifiers));
                        } else {
                            // The third boolean passed here is always true, and the fourth is true
                            // only for a const export.
                            lwcModules.putValue(moduleName, new SimpleJavaScriptVariable(typingsFileUrl, 0, 0, name,
                                    type, true, modifiers.contains("const"), modifiers));
                        }
                    }
                }
            }
        }

        return lwcModules;
    }

    /**
     * Result of getAccessibleIdentifiers. Each category is a LinkedHashSet, so the order of the
     * sources is kept and equal identifiers from several sources are kept once. Only the enclosing
     * class's package can add entries; the getters hand out the live sets.
     */
    public static class AccessibleIdentifiers {
        private final Set<SimpleJavaScriptIdentifier> types = new LinkedHashSet<>();

        private final Set<SimpleJavaScriptFunction> functions = new LinkedHashSet<>();

        private final Set<SimpleJavaScriptVariable> variables = new LinkedHashSet<>();

        final void addTypes(@NotNull Collection<SimpleJavaScriptIdentifier> types) {
            // Null entries in the incoming collection are dropped rather than stored.
            ContainerUtil.addAllNotNull(this.types, types);
        }

        @NotNull
        public Set<SimpleJavaScriptIdentifier> getTypes() {
            return this.types;
        }

        final void addFunctions(@NotNull Collection<SimpleJavaScriptFunction> functions) {
            ContainerUtil.addAllNotNull(this.functions, functions);
        }

        @NotNull
        public Set<SimpleJavaScriptFunction> getFunctions() {
            return this.functions;
        }

        final void addVariables(@NotNull Collection<SimpleJavaScriptVariable> variables) {
            ContainerUtil.addAllNotNull(this.variables, variables);
        }

        @NotNull
        public Set<SimpleJavaScriptVariable> getVariables() {
            return this.variables;
        }
    }
}
