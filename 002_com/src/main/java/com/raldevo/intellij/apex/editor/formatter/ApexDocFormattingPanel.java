/*
 * Provides the ApexDoc tab of the Apex code style settings. The option table is filled from
 * ApexCodeStyleSettings fields, and a sample Apex class is generated whose doc comments change
 * with those options. When settings are applied, open Apex files in qualifying projects have their
 * highlighting restarted. A preview refresh is then scheduled on the UI thread. During that
 * refresh, tempApexCodeStyleSettings is set so getPreviewText reads the values that were just
 * applied instead of the panel's own settings object.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.apexdoc.ApexDocBoxCommentPolicy;
import com.raldevo.intellij.apex.apexdoc.ApexDocCommentEndStyle;
import com.raldevo.intellij.apex.apexdoc.ApexDocTag;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.markdown.MarkdownList;
import com.raldevo.intellij.markdown.MarkdownTable;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.application.options.codeStyle.OptionTableWithPreviewPanel;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.SettingsType;

import org.jetbrains.annotations.NotNull;

/**
 * Settings panel whose option table and generated preview text are kept in step: each option shown
 * by initTables is read back by getPreviewText to decide what the sample comments look like.
 */
public class ApexDocFormattingPanel extends OptionTableWithPreviewPanel {

    /**
     * Group names become headings in the option table; options registered with the same group
     * string are listed together under one heading.
     */
    private static final String GENERAL_GROUP = "General";
    private static final String ALIGNMENT_GROUP = "Alignment";
    private static final String BLANK_LINES_GROUP = "Blank lines";
    private static final String MARKDOWN_GROUP = "Markdown";
    private static final String OTHER_GROUP = "Other";

    /**
     * True only while the deferred preview refresh scheduled by apply is running, so that apply
     * does not schedule yet another refresh during it.
     */
    private boolean forceUpdatingPreview = false;
    /**
     * When non-null, getPreviewText reads options from here instead of getSettings(); it is set
     * and cleared only inside the block that apply hands to invokeLater.
     */
    private ApexCodeStyleSettings tempApexCodeStyleSettings = null;

    public ApexDocFormattingPanel(CodeStyleSettings settings) {
        super(settings);

        // The base panel's init() sets up the option table and preview, so it is called here once
        // the superclass constructor has finished.
        init();
    }

    @Override
    public SettingsType getSettingsType() {
        // This type is also what customizeSettings passes to the Apex language provider to pick
        // which options it may customize.
        return SettingsType.LANGUAGE_SPECIFIC;
    }

    @Override
    protected void initTables() {
        // General Group
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_REFORMAT_APEX_DOC", "Enable ApexDoc formatting", GENERAL_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN", "Generate ApexDoc on \"/**\"", GENERAL_GROUP);
        // Labels and ordinals are parallel arrays: the label chosen in the combo box stores the
        // ordinal at the same index into the int field, so both must have the same length and
        // order.
        String[] commentEndStyles = ApexDocCommentEndStyle.getLabels();
        int[] commentEndStyleValues = ApexDocCommentEndStyle.getOrdinals();
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_COMMENT_END_STYLE", "Comment end style",
                GENERAL_GROUP, commentEndStyles, commentEndStyleValues);
        String[] boxCommentPolicies = ApexDocBoxCommentPolicy.getLabels();
        int[] boxCommentPolicyValues = ApexDocBoxCommentPolicy.getOrdinals();
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BOX_COMMENT_POLICY", "Box comment policy",
                GENERAL_GROUP, boxCommentPolicies, boxCommentPolicyValues);

        // Alignment Group
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_ALIGN_LEADING_ASTERISKS", "Align leading asterisks", ALIGNMENT_GROUP);

        // Blank lines Group
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_PARAMS", "Before @param tags", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_RETURN", "Before @return tag", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_EXCEPTIONS", "Before @exception/@throws tags", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_SEES", "Before @see tags", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_AUTHOR", "Before @author tag", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_GROUP", "Before @group tag", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_GROUP_CONTENT", "Before @group-content tag", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_DATE", "Before @date tag", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_SINCE", "Before @since tag", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_EXAMPLE", "Before @example tag", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_DEPRECATED", "Before @deprecated tag", BLANK_LINES_GROUP);

        // Markdown Group
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_MARKDOWN_FORMAT_TABLES", "Format Markdown tables", MARKDOWN_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_MARKDOWN_FORMAT_TABLES_SPACES_WITHIN_CELLS",
                "Format Markdown tables > Spaces within cells", MARKDOWN_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_MARKDOWN_FORMAT_LISTS", "Format Markdown lists", MARKDOWN_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_MARKDOWN_FORMAT_LISTS_DISTINCT_ORDERED_LIST_ITEM_MARKERS",
                "Format Markdown lists > Distinct ordered list item markers", MARKDOWN_GROUP);

        // Other Group
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_REQUIRE_DESCRIPTION_TAG", "Require @description tag", OTHER_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_KEEP_SINGLE_LINE_DESCRIPTION_ONLY_COMMENTS",
                "Keep single line description-only comments", OTHER_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_USE_THROWS_RATHER_THAN_EXCEPTION", "Use @throws rather than @exception", OTHER_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_ONE_SEE_PER_LINE", "One @see per-line", OTHER_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_SINGLE_LINE_EXAMPLE_ON_SEPARATE_LINE",
                "Place single line @example on separate line", OTHER_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_P_TAG_ON_EMPTY_LINES", "Generate \"<p/>\" on empty lines", OTHER_GROUP);
    }

    /**
     * Builds the sample source shown in the preview, reading every option once up front and then
     * appending lines whose presence, spacing and tag names depend on those values.
     */
    @Override
    protected String getPreviewText() {
        // Inside apply's deferred refresh this uses the settings just applied; otherwise it falls
        // back to the panel's current settings.
        ApexCodeStyleSettings apexCodeStyleSettings = tempApexCodeStyleSettings != null ? tempApexCodeStyleSettings
                : getSettings().getCustomSettings(ApexCodeStyleSettings.class);

        boolean generateOnDocCommentBegin = apexCodeStyleSettings.APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN;

        // Alignment
        boolean alignLeadingAsterisks = apexCodeStyleSettings.APEX_DOC_ALIGN_LEADING_ASTERISKS;

        // Blank lines
        boolean blankLineBeforeParams = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_PARAMS;
        boolean blankLineBeforeReturn = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_RETURN;
        boolean blankLineBeforeExceptions = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_EXCEPTIONS;
        boolean blankLineBeforeSees = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_SEES;
        boolean oneSeePerLine = apexCodeStyleSettings.APEX_DOC_ONE_SEE_PER_LINE;
        boolean blankLineBeforeAuthor = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_AUTHOR;
        boolean blankLineBeforeGroup = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_GROUP;
        boolean blankLineBeforeGroupContent = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_GROUP_CONTENT;
        boolean blankLineBeforeDate = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_DATE;
        boolean blankLineBeforeSince = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_SINCE;
        boolean blankLineBeforeExample = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_EXAMPLE;
        boolean blankLineBeforeDeprecated = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_DEPRECATED;

        // Markdown
        boolean formatMarkdownTables = apexCodeStyleSettings.APEX_DOC_MARKDOWN_FORMAT_TABLES;
        boolean formatMarkdownTablesSpacesWithinCells = apexCodeStyleSettings.APEX_DOC_MARKDOWN_FORMAT_TABLES_SPACES_WITHIN_CELLS;
        boolean formatMarkdownLists = apexCodeStyleSettings.APEX_DOC_MARKDOWN_FORMAT_LISTS;
        boolean distinctOrderedListItemMarkers = apexCodeStyleSettings.APEX_DOC_MARKDOWN_FORMAT_LISTS_DISTINCT_ORDERED_LIST_ITEM_MARKERS;

        // Other
        boolean requireDescriptionTag = apexCodeStyleSettings.APEX_DOC_REQUIRE_DESCRIPTION_TAG;
        boolean keepSingleLineDescriptionOnlyComments = apexCodeStyleSettings.APEX_DOC_KEEP_SINGLE_LINE_DESCRIPTION_ONLY_COMMENTS;
        boolean useThrowsRatherThanException = apexCodeStyleSettings.APEX_DOC_USE_THROWS_RATHER_THAN_EXCEPTION;
        boolean singleLineExampleOnSeparateLine = apexCodeStyleSettings.APEX_DOC_SINGLE_LINE_EXAMPLE_ON_SEPARATE_LINE;
        boolean pTagOnEmptyLines = apexCodeStyleSettings.APEX_DOC_P_TAG_ON_EMPTY_LINES;

        final int commentEndStyle = apexCodeStyleSettings.APEX_DOC_COMMENT_END_STYLE;
        final int boxCommentPolicy = apexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY;

        StringBuilder sb = new StringBuilder();

        String docCommentLeadSpace = StringUtil.repeatSymbol(' ', alignLeadingAsterisks ? 5 : 4);
        String commentEnd = commentEndStyle == ApexCodeStyleSettings.APEX_DOC_COMMENT_END_STYLE_STAR_STAR_SLASH ? "**/" : "*/";
        String boxCommentStart = boxCommentPolicy == ApexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY_RETAIN ? "/***************" :
                boxCommentPolicy == ApexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY_BALANCE ? "/********************" :
                        boxCommentPolicy == ApexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY_OPTIMIZE ?
                                (alignLeadingAsterisks ? "/*************" : "/************") : "/**";
        String boxCommentEnd = boxCommentPolicy == ApexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY_RETAIN ? "*/" :
                boxCommentPolicy == ApexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY_BALANCE ? "********************/" :
                        boxCommentPolicy == ApexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY_OPTIMIZE ?
                                (alignLeadingAsterisks ? "*************/" : "************/") : commentEnd;
        // One space of indent when aligning, so the box comment's inner lines start under the
        // first '*' of its opening line rather than under the '/'.
        String boxAlignLead = alignLeadingAsterisks ? " " : "";

        sb.append(boxCommentStart).append("\n");
        sb.append(boxAlignLead).append("* Box comment\n");
        sb.append(boxAlignLead).append(boxCommentEnd).append("\n");
        sb.append("public class Sample {\n");

        // When kept, the description-only comment stays on one line ending in commentEnd;
        // otherwise it is expanded into open, body and close lines using the same lead spacing as
        // the method comment.
        if (keepSingleLineDescriptionOnlyComments) {
            sb.append("    /** ").append(requireDescriptionTag ? ApexDocTag.DESCRIPTION.getTagForm() + " " : "")
                    .append("Single line description-only comment. ").append(commentEnd).append("\n");
        } else {
            sb.append("    /**\n");
            sb.append(docCommentLeadSpace).append("* ").append(requireDescriptionTag ? ApexDocTag.DESCRIPTION.getTagForm() + " " : "")
                    .append("Single line description-only comment.").append("\n");
            sb.append(docCommentLeadSpace).append(commentEnd).append("\n");
        }

        // The constant gives the single-line comment above a member to document before the method
        // comment begins.
        sb.append("    private static final String CONSTANT = '';\n");
        sb.append("\n");
        sb.append("    /**\n");

        if (generateOnDocCommentBegin) {
            sb.append(docCommentLeadSpace).append("* ").append(requireDescriptionTag ? ApexDocTag.DESCRIPTION.getTagForm() + " " : "")
                    .append("Description text line 1.\n");
            // With pTagOnEmptyLines the paragraph break line reads "* <p/>"; otherwise it is "* "
            // with a trailing space.
            sb.append(docCommentLeadSpace).append("* ").append(pTagOnEmptyLines ? "<p/>" : "").append("\n");
            sb.append(docCommentLeadSpace).append("* ").append("Description text line 2.\n");
            sb.append(docCommentLeadSpace).append("*\n");
            sb.append(docCommentLeadSpace).append("* ").append("Markdown tables:\n");
            // Deliberately unpadded table text so that turning table formatting on visibly changes
            // the preview.
            final String unformattedTablesText = "|First name|Last name|\n|----|----|\n|Some|Person|\n|Another|Person|\n";
            String tablesText = unformattedTablesText;
            if (formatMarkdownTables) {
                // Each table found in the text is replaced by what the callback returns, here the
                // table re-rendered with or without spaces inside cells.
                tablesText = MarkdownTable.processTables(tablesText, (result, table, tableText) ->
                        table.format(tableText, formatMarkdownTablesSpacesWithinCells));
            }
            // Every resulting line, formatted or not, is prefixed with the doc lead and "* " so
            // the table sits inside the comment body.
            for (String tableLine : StringUtil.split(tablesText, "\n")) {
                sb.append(docCommentLeadSpace).append("* ").append(tableLine).append("\n");
            }
            sb.append(docCommentLeadSpace).append("*\n");
            sb.append(docCommentLeadSpace).append("* ").append("Markdown lists:\n");
            // Irregular indentation, nested unordered and ordered items and repeated "1." markers
            // give list formatting something to normalize; the distinct-markers option affects how
            // those repeated ordered markers are rendered.
            final String unformattedListsText = "1. Ordered list item 1\n" +
                    "  with multiple lines\n" +
                    "  of text\n" +
                    "  * Unordered list item 1.1\n" +
                    "  * Unordered list item 1.2\n" +
                    "     with multiple lines\n" +
                    "     of text\n" +
                    "1. Ordered list item 2\n" +
                    "  1. Unordered list item 2.1\n" +
                    "  1. Unordered list item 2.2\n" +
                    "1. Ordered list item 3\n";

            String listsText = unformattedListsText;
            if (formatMarkdownLists) {
                // Each list found is replaced by its formatted form, passing the distinct ordered
                // marker option through.
                listsText = MarkdownList.processLists(listsText, list -> list.format(distinctOrderedListItemMarkers));
            }
            for (String listLine : StringUtil.split(listsText, "\n")) {
                sb.append(docCommentLeadSpace).append("* ").append(listLine).append("\n");
            }
            // Each blank-line option inserts a bare "*" line immediately before its tag block, so
            // only the block it names is separated.
            if (blankLineBeforeParams) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            sb.append(docCommentLeadSpace).append("* ").append("@param param1 a <code>String</code> parameter\n");
            sb.append(docCommentLeadSpace).append("* ").append("@param param2 an <code>Integer</code> parameter\n");
            if (blankLineBeforeReturn) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            sb.append(docCommentLeadSpace).append("* ").append("@return a return value\n");
            if (blankLineBeforeExceptions) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            // One tag name is used for both exception lines, so the option changes both at once.
            String exceptionTag = useThrowsRatherThanException ? "@throws" : "@exception";
            sb.append(docCommentLeadSpace).append("* ")
                    .append(exceptionTag).append(" IllegalArgumentException if invalid input is provided\n");
            sb.append(docCommentLeadSpace).append("* ")
                    .append(exceptionTag).append(" IllegalStateException if the inputs yield an invalid state\n");
            if (blankLineBeforeSees) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            sb.append(docCommentLeadSpace).append("* ").append("@see ClassName with description\n");
            // With one @see per line the two references after the first become separate tags;
            // otherwise they share one tag separated by a comma.
            if (oneSeePerLine) {
                sb.append(docCommentLeadSpace).append("* ").append("@see ClassName.methodName\n");
                sb.append(docCommentLeadSpace).append("* ").append("@see InterfaceName\n");
            } else {
                sb.append(docCommentLeadSpace).append("* ").append("@see ClassName.methodName, InterfaceName\n");
            }
            if (blankLineBeforeAuthor) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            sb.append(docCommentLeadSpace).append("* ").append("@author username\n");
            if (blankLineBeforeGroup) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            sb.append(docCommentLeadSpace).append("* ").append("@group group name\n");
            if (blankLineBeforeGroupContent) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            sb.append(docCommentLeadSpace).append("* ").append("@group-content path/to/groupContent.html\n");
            if (blankLineBeforeDate) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            sb.append(docCommentLeadSpace).append("* ").append("@date 2022-02-18\n");
            if (blankLineBeforeSince) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            sb.append(docCommentLeadSpace).append("* ").append("@since 2020-02-02\n");
            if (blankLineBeforeExample) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            // No newline is appended here yet; the branch below decides whether the example code
            // follows on this line or the next.
            sb.append(docCommentLeadSpace).append("* ").append("@example");

            if (singleLineExampleOnSeparateLine) {
                sb.append("\n");
                sb.append(docCommentLeadSpace).append("* ").append("System.debug(sampleMethod('Foo', 10));\n");
            } else {
                sb.append(" ").append("System.debug(sampleMethod('Foo', 10));\n");
            }

            if (blankLineBeforeDeprecated) {
                sb.append(docCommentLeadSpace).append("*\n");
            }
            sb.append(docCommentLeadSpace).append("* ").append("@deprecated use newSampleMethod() instead\n");
        } else {
            // Keeps a bare body line so the stub comment still has three lines before the shared
            // close below.
            sb.append(docCommentLeadSpace).append("*\n");
        }

        // The close is shared by both branches and uses the same lead spacing as the body lines.
        sb.append(docCommentLeadSpace).append(commentEnd).append("\n");
        sb.append("    public String sampleMethod(String param1, Integer param2) {\n");
        sb.append("    }\n");
        sb.append("}");

        return sb.toString();
    }

    @Override
    public void apply(@NotNull CodeStyleSettings settings) {
        // The superclass writes the table's values into settings first, so the custom settings
        // read next reflect the user's edits.
        super.apply(settings);

        ApexCodeStyleSettings apexCodeStyleSettings = settings.getCustomSettings(ApexCodeStyleSettings.class);
        // Re-running highlighting lets open Apex files pick up the new ApexDoc options without
        // being reopened.
        if (apexCodeStyleSettings != null) {
            // Only open projects that pass IcProjectUtil.isRaldeVoProject are visited; others are
            // skipped.
            for (Project project : ProjectManager.getInstance().getOpenProjects()) {
                if (!IcProjectUtil.isRaldeVoProject(project)) {
                    continue;
                }

                DaemonCodeAnalyzer daemonCodeAnalyzer = DaemonCodeAnalyzer.getInstance(project);

                for (VirtualFile virtualFile : FileEditorManager.getInstance(project).getOpenFiles()) {
                    if (!virtualFile.isDirectory()) {
                        // findFile may give no PSI file; the instanceof check below also rejects
                        // null, so only Apex source files are restarted.
                        PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);

                        if (psiFile instanceof ApexSourceFile) {
                            daemonCodeAnalyzer.restart(psiFile);
                        }
                    }
                }
            }
        }

        // Skipped while a forced refresh is already running, which keeps a refresh from
        // re-scheduling itself through apply.
        if (!forceUpdatingPreview) {
            // Deferred to the UI thread; the captured apexCodeStyleSettings may be null, in which
            // case getPreviewText falls back to getSettings().
            ApplicationManager.getApplication().invokeLater(() -> {
                forceUpdatingPreview = true;
                tempApexCodeStyleSettings = apexCodeStyleSettings;

                // The flag and temporary settings are reset in finally so a failing preview update
                // cannot leave the panel stuck reading stale settings or ignoring later applies.
                try {
                    // Force reformatting the preview
                    updatePreview(true);
                } finally {
                    forceUpdatingPreview = false;
                    tempApexCodeStyleSettings = null;
                }
            });
        }
    }

    @NotNull
    @Override
    protected FileType getFileType() {
        // The Apex class file type is used for the preview editor, so the sample text is
        // highlighted and formatted as Apex.
        return ApexClassFileType.INSTANCE;
    }

    @Override
    protected void customizeSettings() {
        // Delegates option filtering to the provider registered for the Apex language; if none is
        // registered, nothing is customized.
        LanguageCodeStyleSettingsProvider provider =
                LanguageCodeStyleSettingsProvider.forLanguage(ApexLanguage.INSTANCE);

        if (provider != null) {
            provider.customizeSettings(this, getSettingsType());
        }
    }

    @Override
    protected @NotNull String getTabTitle() {
        // Title shown on this tab within the code style settings page.
        return "ApexDoc";
    }
}
