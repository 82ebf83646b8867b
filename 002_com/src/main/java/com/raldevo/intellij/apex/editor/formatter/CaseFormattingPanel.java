/*
 * Shows a "Case" tab of code style options that sets how Apex, SOQL/SOSL, Visualforce and Aura
 * elements are cased, beside a live preview of sample code. initTables binds each table row by
 * name to a public field of ApexCodeStyleSettings. A row is either a checkbox or a combo of
 * KeywordCase labels stored as ordinals. getPreviewText reads those same fields back, turns each
 * ordinal into a KeywordCase and applies it to the preferred spelling of sample elements. apply
 * saves the table, restarts analysis of open Apex files, then queues one preview refresh that
 * reads the just-applied settings through two fields it shares with getPreviewText.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.common.editor.formatter.KeywordCase;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.application.options.codeStyle.OptionTableWithPreviewPanel;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;

import org.jetbrains.annotations.NotNull;

/**
 * The base table panel builds the rows, the preview and the tab. This subclass supplies which rows
 * exist, the sample text, the preview file type and the extra work done after saving.
 */
public class CaseFormattingPanel extends OptionTableWithPreviewPanel
{
    /**
     * Group names head the table sections. The same row label, such as "Keyword" or "Change case
     * when formatting", appears in several groups and is told apart only by its group.
     */
    private static final String APEX_GROUP        = "Apex";
    private static final String SOQL_SOSL_GROUP   = "SOQL/SOSL";
    private static final String VISUALFORCE_GROUP = "Visualforce";
    private static final String AURA_GROUP        = "Aura";

    /**
     * True only while the refresh queued by apply is running updatePreview. apply checks it and
     * schedules no further refresh while it is set.
     */
    private       boolean               forceUpdatingPreview       = false;

    /**
     * Non-null only during that same refresh, when it holds the settings object handed to apply.
     * getPreviewText prefers it over getSettings() so the sample shows exactly what was applied.
     */
    private       ApexCodeStyleSettings tempApexCodeStyleSettings   = null;

    public CaseFormattingPanel(final CodeStyleSettings settings)
    {
       // The base panel is set up only through init, after its constructor has stored the settings
       // that initTables and getPreviewText read.
       super(settings);
       init();
    }

    @Override
    public LanguageCodeStyleSettingsProvider.SettingsType getSettingsType()
    {
        // Passed to the Apex provider in customizeSettings, which uses it to decide which options
        // to offer.
        return LanguageCodeStyleSettingsProvider.SettingsType.LANGUAGE_SPECIFIC;
    }

    @Override
    protected void initTables()
    {
        // labels and ordinals are parallel arrays: a combo shows labels[i] and writes ordinals[i]
        // into the int field, which getPreviewText turns back with KeywordCase.forOrdinal. Every
        // combo row below shares both arrays.
        final String[] labels = KeywordCase.getLabels();
        final int[] ordinals = KeywordCase.getOrdinals();

        // Each field name string must match a public field of ApexCodeStyleSettings exactly,
        // because the base panel reads and writes the field by that name. A row given no labels
        // and ordinals is shown as a checkbox.
        showCustomOption(ApexCodeStyleSettings.class,
            "USAGE_CASE_APEX_CHANGE_CASE_WHEN_FORMATTING",
            "Change usage case when formatting",
            APEX_GROUP);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_APEX_CHANGE_CASE_WHEN_FORMATTING",
            "Change other case when formatting",
            APEX_GROUP);

        // Rows given labels and ordinals become combos whose choice is stored as an int. This one
        // drives every Apex keyword element in the preview sample.
        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_APEX_KEYWORD",
            "Keyword",
            APEX_GROUP,
            labels,
            ordinals);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_APEX_ANNOTATION",
            "Annotation",
            APEX_GROUP,
            labels,
            ordinals);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_APEX_ANNOTATION_ATTRIBUTE",
            "Annotation attribute",
            APEX_GROUP,
            labels,
            ordinals);

        // The SOQL/SOSL rows follow the Apex pattern: a checkbox, then three combos that
        // getPreviewText applies to the words inside the bracketed query.
        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_SOQL_SOSL_CHANGE_CASE_WHEN_FORMATTING",
            "Change case when formatting",
            SOQL_SOSL_GROUP);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_SOQL_SOSL_KEYWORD",
            "Keyword",
            SOQL_SOSL_GROUP,
            labels,
            ordinals);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_SOQL_SOSL_FUNCTION",
            "Function",
            SOQL_SOSL_GROUP,
            labels,
            ordinals);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_SOQL_SOSL_CONSTANT",
            "Constant",
            SOQL_SOSL_GROUP,
            labels,
            ordinals);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_VISUALFORCE_CHANGE_CASE_WHEN_FORMATTING",
            "Change case when formatting",
            VISUALFORCE_GROUP);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_VISUALFORCE_KEYWORD",
            "Keyword",
            VISUALFORCE_GROUP,
            labels,
            ordinals);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_VISUALFORCE_FUNCTION",
            "Function",
            VISUALFORCE_GROUP,
            labels,
            ordinals);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_VISUALFORCE_GLOBAL_VARIABLE",
            "Global variable",
            VISUALFORCE_GROUP,
            labels,
            ordinals);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_AURA_CHANGE_CASE_WHEN_FORMATTING",
            "Change case when formatting",
            AURA_GROUP);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_AURA_KEYWORD",
            "Keyword",
            AURA_GROUP,
            labels,
            ordinals);

        showCustomOption(ApexCodeStyleSettings.class,
            "KEYWORD_CASE_AURA_GLOBAL_VALUE_PROVIDER",
            "Global value provider",
            AURA_GROUP,
            labels,
            ordinals);
    }

    @Override
    protected String getPreviewText()
    {
        // tempApexCodeStyleSettings is set only by the refresh queued in apply, so every other
        // preview reads the panel's own settings.
        final ApexCodeStyleSettings apexSettings = tempApexCodeStyleSettings != null ?
            tempApexCodeStyleSettings :
            getSettings().getCustomSettings(ApexCodeStyleSettings.class);

        // Each of the eleven combo fields becomes a KeywordCase through forOrdinal. The five
        // change-case-when-formatting checkboxes are not read here and do not affect the sample.
        final KeywordCase apexKeywordCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_APEX_KEYWORD);
        final KeywordCase apexAnnotationCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_APEX_ANNOTATION);
        final KeywordCase apexAnnotationAttributeCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_APEX_ANNOTATION_ATTRIBUTE);

        final KeywordCase soqlSoslKeywordCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_SOQL_SOSL_KEYWORD);
        final KeywordCase soqlSoslFunctionCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_SOQL_SOSL_FUNCTION);
        final KeywordCase soqlSoslConstantCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_SOQL_SOSL_CONSTANT);

        final KeywordCase visualforceKeywordCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_VISUALFORCE_KEYWORD);
        final KeywordCase visualforceFunctionCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_VISUALFORCE_FUNCTION);
        final KeywordCase visualforceGlobalVariableCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_VISUALFORCE_GLOBAL_VARIABLE);

        final KeywordCase auraKeywordCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_AURA_KEYWORD);
        final KeywordCase auraGlobalValueProviderCase =
            KeywordCase.forOrdinal(apexSettings.KEYWORD_CASE_AURA_GLOBAL_VALUE_PROVIDER);

        // Apex words start from getPreferredApexForm of their element and then have the case
        // applied. All six share apexKeywordCase.
        final String trueKeywordText = apexKeywordCase.toKeywordCase(
            ApexLanguageElement.getInstance(ApexTypes.TRUE).getPreferredApexForm());
        final String falseKeywordText = apexKeywordCase.toKeywordCase(
            ApexLanguageElement.getInstance(ApexTypes.FALSE).getPreferredApexForm());
        final String publicKeywordText = apexKeywordCase.toKeywordCase(
            ApexLanguageElement.getInstance(ApexTypes.PUBLIC).getPreferredApexForm());
        final String apexClassKeywordText = apexKeywordCase.toKeywordCase(
            ApexLanguageElement.getInstance(ApexTypes.APEX_CLASS).getPreferredApexForm());
        final String voidKeywordText = apexKeywordCase.toKeywordCase(
            ApexLanguageElement.getInstance(ApexTypes.VOID).getPreferredApexForm());
        final String forKeywordText = apexKeywordCase.toKeywordCase(
            ApexLanguageElement.getInstance(ApexTypes.FOR).getPreferredApexForm());

        // The annotation name and its three attributes use two separate settings, so changing the
        // attribute case alters the three attribute words but not the annotation name.
        final String apexIsTestAnnotationText =
            apexAnnotationCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.ISTEST).getPreferredApexForm());
        final String apexIsParallelAnnotationAttributeText =
            apexAnnotationAttributeCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.ISPARALLEL).getPreferredApexForm());
        final String apexOnInstallAnnotationAttributeText =
            apexAnnotationAttributeCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.ONINSTALL).getPreferredApexForm());
        final String apexSeeAllDataAnnotationAttributeText =
            apexAnnotationAttributeCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.SEEALLDATA).getPreferredApexForm());

        // Query words take getPreferredQueryForm instead, so an element that also exists in Apex,
        // such as NULL here, gets its query spelling and is cased by the SOQL/SOSL keyword setting
        // rather than the Apex one.
        final String soqlSoslSelectKeywordText =
            soqlSoslKeywordCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.SELECT).getPreferredQueryForm());
        final String soqlSoslFromKeywordText =
            soqlSoslKeywordCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.FROM).getPreferredQueryForm());
        final String soqlSoslWhereKeywordText =
            soqlSoslKeywordCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.WHERE).getPreferredQueryForm());
        final String soqlSoslAndKeywordText =
            soqlSoslKeywordCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.SOQL_AND).getPreferredQueryForm());
        final String soqlSoslNullKeywordText =
            soqlSoslKeywordCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.NULL).getPreferredQueryForm());

        final String soqlSoslSumFunctionText =
            soqlSoslFunctionCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.SUM).getPreferredQueryForm());
        final String soqlSoslThisYearConstantText =
            soqlSoslConstantCase.toKeywordCase(
                ApexLanguageElement.getInstance(ApexTypes.THIS_YEAR).getPreferredQueryForm());

        // Visualforce and Aura words come from EmbeddedMarkupLanguageElement via getPreferredForm.
        // The Visualforce FALSE and the Aura TRUE are cased by their own groups' settings, not by
        // the Apex keyword case.
        final String visualforceFalseKeywordText =
            visualforceKeywordCase.toKeywordCase(
                EmbeddedMarkupLanguageElement.getInstance(
                    EmbeddedMarkupTypes.FALSE).getPreferredForm());
        final String visualforceUrlForFunctionText =
            visualforceFunctionCase.toKeywordCase(
                EmbeddedMarkupLanguageElement.getInstance(
                    EmbeddedMarkupTypes.URLFOR).getPreferredForm());
        final String visualforceResourceGlobalVariableText =
            visualforceGlobalVariableCase.toKeywordCase(
                EmbeddedMarkupLanguageElement.getInstance(
                    EmbeddedMarkupTypes.RESOURCE).getPreferredForm());

        final String auraTrueKeyword =
            auraKeywordCase.toKeywordCase(
                EmbeddedMarkupLanguageElement.getInstance(
                    EmbeddedMarkupTypes.TRUE).getPreferredForm());
        final String auraLabelGlobalValueProvider =
            auraGlobalValueProviderCase.toKeywordCase(
                EmbeddedMarkupLanguageElement.getInstance(
                    EmbeddedMarkupTypes.LABEL).getPreferredForm());

        // Worked case: changing only the SOQL/SOSL keyword setting alters the words built from
        // SELECT, FROM, WHERE, SOQL_AND and NULL inside the brackets. The FOR word and both FALSE
        // values in the annotation keep the Apex keyword case. Names such as List,
        // AggregateResult, Account and KeywordCaseSample are fixed text that no setting touches.
        // The Visualforce and Aura snippets sit on // lines so the whole sample stays a single
        // Apex class.
        return "@" + apexIsTestAnnotationText + "(" +
            apexIsParallelAnnotationAttributeText + " = " + falseKeywordText + " " +
            apexOnInstallAnnotationAttributeText + " = " + trueKeywordText + " " +
            apexSeeAllDataAnnotationAttributeText + " = " + falseKeywordText + ")\n" +
            publicKeywordText + " " + apexClassKeywordText + " KeywordCaseSample\n" +
            "{\n" +
            "    " + publicKeywordText + " " + voidKeywordText + " sampleMethod(String param1, " +
            "Integer param2)\n" +
            "    {\n" +
            "        List<AggregateResult> aggregateResults =\n" +
            "        [\n" +
            "            " + soqlSoslSelectKeywordText + " " + soqlSoslSumFunctionText +
            "(AnnualRevenue)\n" +
            "            " + soqlSoslFromKeywordText + " Account\n" +
            "            " + soqlSoslWhereKeywordText + " CreatedDate >= " +
                soqlSoslThisYearConstantText + "\n" +
            "            " + soqlSoslAndKeywordText + " AccountNumber != " +
                soqlSoslNullKeywordText + "\n" +
            "        ];\n" +
            "        " + forKeywordText +
            " (AggregateResult aggregateResult : aggregateResults)\n" +
            "        {\n" +
            "            // do something\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "    // Visualforce keyword\n" +
            "    // <apex:page sidebar=\"{!" + visualforceFalseKeywordText + "}\">\n" +
            "\n" +
            "    // Visualforce function and global variable\n" +
            "    // {!" + visualforceUrlForFunctionText + "($" +
                visualforceResourceGlobalVariableText + ".StaticResource)}\n\n" +
            "    // Aura keyword\n" +
            "    // <div class=\"{!v.flag == " + auraTrueKeyword + " ? 'slds-theme_success' : " +
                "'slds-theme_warning'}\">\n" +
            "\n" +
            "    // Aura global value provider\n" +
            "    // {!$" + auraLabelGlobalValueProvider + ".c.amountLabel}\n" +
            "}\n";
    }

    @Override
    public void apply
        (@NotNull
         final CodeStyleSettings settings)
    {
        // super.apply writes every table row into settings first, so the custom settings read next
        // already hold the new values.
        super.apply(settings);

        final ApexCodeStyleSettings apexSettings =
            settings.getCustomSettings(ApexCodeStyleSettings.class);

        // When the settings carry no ApexCodeStyleSettings, neither the reanalysis nor the preview
        // refresh happens.
        if (apexSettings != null)
        {
            //Restart analysis of open Apex files so they reflect the case settings
            for (final Project project : ProjectManager.getInstance().getOpenProjects())
            {
                // Only open files in projects that pass isRaldeVoProject are reanalysed;
                // other open projects are left alone.
                if (IcProjectUtil.isRaldeVoProject(project))
                {
                    // There is one analyzer per project, and restart is issued file by file rather
                    // than for the whole project.
                    final DaemonCodeAnalyzer daemonCodeAnalyzer =
                        DaemonCodeAnalyzer.getInstance(project);

                    // Only files currently open in an editor are considered, and directories among
                    // them are skipped.
                    for (final VirtualFile file : FileEditorManager.getInstance(project).getOpenFiles())
                    {
                        if (!file.isDirectory())
                        {
                            // findFile can return null, and the instanceof check below filters
                            // that out as well.
                            final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);

                            if (psiFile instanceof ApexSourceFile)
                            {
                                daemonCodeAnalyzer.restart(psiFile);
                            }
                        }
                    }
                }
            }

            // Skips scheduling while a queued refresh is already rendering, so one refresh cannot
            // queue another.
            if (!forceUpdatingPreview)
            {
                // invokeLater defers the refresh to the event dispatch thread until after this
                // apply call has returned.
                ApplicationManager.getApplication().invokeLater(() ->
                {
                    // Both fields must be set before updatePreview so that getPreviewText renders
                    // from apexSettings instead of the panel's settings.
                    forceUpdatingPreview = true;
                    tempApexCodeStyleSettings = apexSettings;

                    try
                    {
                        updatePreview(true);
                    }
                    finally
                    {
                        // Cleared in finally so an exception in updatePreview cannot leave later
                        // previews stuck on the applied settings or block future refreshes.
                        forceUpdatingPreview = false;
                        tempApexCodeStyleSettings = null;
                    }
                });
            }
        }
    }

    @NotNull
    @Override
    protected FileType getFileType()
    {
        // The preview treats the sample as an Apex class file, which is why the markup snippets
        // are written as comments.
        return ApexClassFileType.INSTANCE;
    }

    @Override
    protected void customizeSettings()
    {
        // forLanguage returns null when no provider is registered for Apex, and then no provider
        // customisation runs.
        final LanguageCodeStyleSettingsProvider provider =
            LanguageCodeStyleSettingsProvider.forLanguage(ApexLanguage.INSTANCE);

        if (provider != null)
        {
            provider.customizeSettings(this, getSettingsType());
        }
    }

    @NotNull
    @Override
    protected String getTabTitle()
    {
        return "Case";
    }
}
