/*
 * Creates Apex class, exception, unit test, interface and enum files from internal file templates,
 * and can run a template as an interactive inline live template once the file exists. createFile
 * switches live templating off on the file template while the base action creates the file, then
 * restores it in a finally block. postProcess reads the flag again, opens the file and strips
 * directive comment lines of the form "// name.expression=", "// name.defaultValue=" and "//
 * name.alwaysStopAt=". It then builds a TemplateImpl from the remaining text and starts it in the
 * editor. The base postProcess runs either right away or only when that live template finishes or
 * is cancelled.
 */
package com.raldevo.intellij.apex.action;

import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.common.action.AbstractCreateRaldeVoFileAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.EditorHelper;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class CreateApexClassAction extends AbstractCreateRaldeVoFileAction
{
    static final Logger LOG = Logger.getInstance(CreateApexClassAction.class);

    public static final String CLASS_TEMPLATE_NAME = "Apex Class";
    public static final String EXCEPTION_CLASS_TEMPLATE_NAME = "Apex Exception Class";
    public static final String UNIT_TEST_CLASS_TEMPLATE_NAME = "Apex Unit Test Class";
    public static final String INTERFACE_TEMPLATE_NAME = "Apex Interface";
    public static final String ENUM_TEMPLATE_NAME = "Apex Enum";

    private static final String NEW_APEX_CLASS_LABEL = "Apex Class";
    private static final String NEW_APEX_CLASS_DESCRIPTION = "Create new Apex class";

    /**
     * Each pattern is matched with matches() against a trimmed line. Group 1 is the variable name,
     * which is word characters only, and group 2 is the rest of the line, which may be empty.
     */
    private static final Pattern EXPRESSION_PATTERN = Pattern.compile("^//\\s*(\\w+)\\.expression=(.*)");
    private static final Pattern DEFAULT_VALUE_PATTERN = Pattern.compile("^//\\s*(\\w+)\\.defaultValue=(.*)");
    private static final Pattern ALWAYS_STOP_AT_PATTERN = Pattern.compile("^//\\s*(\\w+)\\.alwaysStopAt=(.*)");

    public CreateApexClassAction() {
        // Passes the label, description, icon, file type and the "classes" directory name to the
        // base action.
        super(NEW_APEX_CLASS_LABEL, NEW_APEX_CLASS_DESCRIPTION, AllIcons.Nodes.Class, ApexClassFileType.INSTANCE, "classes");
    }

    @Override
    protected void addInternalFileTemplates(@NotNull Project project, @NotNull PsiDirectory dir,
        @NotNull CreateFileFromTemplateDialog.Builder builder) {
        // The third argument of each kind is the template name that is later passed as
        // templateName to createFile and postProcess.
        builder.addKind("Class", AllIcons.Nodes.Class, CLASS_TEMPLATE_NAME);
        builder.addKind("Exception Class", AllIcons.Nodes.ExceptionClass, EXCEPTION_CLASS_TEMPLATE_NAME);
        builder.addKind("Unit Test Class", AllIcons.Nodes.Class, UNIT_TEST_CLASS_TEMPLATE_NAME);
        builder.addKind("Interface", AllIcons.Nodes.Interface, INTERFACE_TEMPLATE_NAME);
        builder.addKind("Enum", AllIcons.Nodes.Enum, ENUM_TEMPLATE_NAME);
    }

    @Override
    protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
        // A null directory leaves both project and fileTemplate null, so creation goes straight to
        // the base action without touching any flag.
        Project project = dir != null ? dir.getProject() : null;
        FileTemplate fileTemplate = project != null
            ? FileTemplateManager.getInstance(project).getInternalTemplate(templateName)
            : null;
        // The original state is captured before it is changed, so the finally block only
        // re-enables templates that were enabled to begin with. The flag is back on by the time
        // createFile returns, so the later isLiveTemplateEnabled check in postProcess sees the
        // original value.
        boolean hadLiveTemplate = fileTemplate != null && fileTemplate.isLiveTemplateEnabled();
        if (hadLiveTemplate && fileTemplate != null) {
            LOG.info("Disabling live templating temporarily during file creation for file template '" + templateName
                + "'.");
            fileTemplate.setLiveTemplateEnabled(false);
        }

        // The finally block restores the flag even when the base creation throws.
        try {
            return super.createFile(name, templateName, dir);
        } finally {
            if (hadLiveTemplate && fileTemplate != null) {
                LOG.info("Re-enabling live templating for file template '" + templateName + "'.");
                fileTemplate.setLiveTemplateEnabled(hadLiveTemplate);
            }
        }
    }

    @Override
    public void postProcess(@NotNull PsiFile createdFile, String templateName, Map<String, String> customProperties) {
        Project project = createdFile.getProject();
        FileTemplateManager templateManager = FileTemplateManager.getInstance(project);
        FileTemplate internalTemplate = templateManager.getInternalTemplate(templateName);
        // When this is false, or when the editor cannot be opened, or when no user variables are
        // found, control falls through to the plain base postProcess at the end.
        boolean hasLiveTemplate = internalTemplate != null && internalTemplate.isLiveTemplateEnabled();
        if (hasLiveTemplate) {
            LOG.info("Executing live template for file '" + createdFile.getName() + "' created from file template '"
                + templateName + "'.");
            final Editor editor = EditorHelper.openInEditor(createdFile);
            if (editor != null) {
                String templateText = createdFile.getText();

                Map<String, String> expressions = new HashMap<>();
                Map<String, String> defaultValues = new HashMap<>();
                Map<String, Boolean> alwaysStopAts = new HashMap<>();
                // Maps each variable to the index at which it first appeared in any directive,
                // whatever the directive's type. For example, "b.expression", then
                // "a.defaultValue", then "b.alwaysStopAt" gives b=0 and a=1.
                Map<String, Integer> order = new HashMap<>();

                // Line terminators are kept, so joining the kept lines with "" reproduces the
                // original layout minus the directive lines.
                String[] splitLines = StringUtil.splitByLinesKeepSeparators(templateText);
                List<String> filteredLines = new ArrayList<>(splitLines.length);

                // Directive lines are dropped entirely, terminator included, while all other lines
                // are kept untrimmed. If a variable has two directives of the same kind, the later
                // one overwrites the earlier one through put.
                for (int i = 0; i < splitLines.length; i++) {
                    String line = splitLines[i];
                    String trimmedLine = line.trim();
                    boolean includeLine = true;

                    Matcher matcher;
                    // Once one pattern matches, the patterns after it are not tried for that line.
                    if ((matcher = EXPRESSION_PATTERN.matcher(trimmedLine)).matches()) {
                        String variableName = matcher.group(1);
                        String expression = matcher.group(2);
                        expressions.put(variableName, expression);
                        LOG.info("Expression for '" + variableName + "' = '" + expression + "'.");
                        if (!order.containsKey(variableName)) {
                            int instanceCount = order.size();
                            order.put(variableName, instanceCount);
                            LOG.info("Order of evaluation for '" + variableName + "' = " + instanceCount + ".");
                        }
                        includeLine = false;
                    } else if ((matcher = DEFAULT_VALUE_PATTERN.matcher(trimmedLine)).matches()) {
                        String variableName = matcher.group(1);
                        String defaultValue = matcher.group(2);
                        defaultValues.put(variableName, defaultValue);
                        LOG.info("Default value for '" + variableName + "' = '" + defaultValue + "'.");
                        if (!order.containsKey(variableName)) {
                            int instanceCount = order.size();
                            order.put(variableName, instanceCount);
                            LOG.info("Order of evaluation for '" + variableName + "' = " + instanceCount + ".");
                        }
                        includeLine = false;
                    } else if ((matcher = ALWAYS_STOP_AT_PATTERN.matcher(trimmedLine)).matches()) {
                        String variableName = matcher.group(1);
                        String alwaysStopAt = matcher.group(2);
                        // parseBoolean yields true only for "true" in any letter case; any other
                        // text, including an empty value, yields false.
                        alwaysStopAts.put(variableName, Boolean.parseBoolean(alwaysStopAt));
                        LOG.info("Always-stop-at setting for '" + variableName + "' = '" + alwaysStopAt + "'.");
                        if (!order.containsKey(variableName)) {
                            int instanceCount = order.size();
                            order.put(variableName, instanceCount);
                            LOG.info("Order of evaluation for '" + variableName + "' = " + instanceCount + ".");
                        }
                        includeLine = false;
                    }

                    if (includeLine) {
                        filteredLines.add(line);
                    }
                }

                // Only leading '\n' characters are removed, such as blank lines that separated the
                // directives from the code.
                templateText = StringUtil.trimLeading(StringUtil.join(filteredLines, ""), '\n');

                // The template is built with an empty key and group and parsed from the text. Its
                // segment count includes every occurrence of every variable, so a variable used
                // twice counts twice.
                TemplateImpl template = new TemplateImpl("", templateText, "");
                template.setInline(true);
                int variableCount = template.getSegmentsCount();

                if (variableCount > 0) {
                    // The LinkedHashSet removes repeated occurrences while keeping the order in
                    // which variables first appear in the text.
                    Set<String> variables = new LinkedHashSet<>();
                    for (int i = 0; i < variableCount; i++) {
                        variables.add(template.getSegmentName(i));
                    }
                    // Platform-reserved variable names are excluded so they do not receive user
                    // input steps.
                    variables.removeAll(TemplateImpl.INTERNAL_VARS_SET);
                    LOG.info("Variables discovered via segments: { " + StringUtil.join(variables, ", ") + " }");

                    // A separate snapshot keeps indexOf stable while orderedVariables is being
                    // sorted.
                    List<String> immutableVariables = new ArrayList<>(variables);
                    List<String> orderedVariables = new ArrayList<>(variables);
                    // Variables with a directive sort by their directive order, and the others by
                    // their position in the text. For example, with text order [A, B, C] and a
                    // directive only for C, the keys are A=0, B=1 and C=0. Because List.sort is
                    // stable, the result is A, C, B.
                    orderedVariables.sort((v1, v2) -> {
                        int i1 = order.containsKey(v1) ? order.get(v1) : immutableVariables.indexOf(v1);
                        int i2 = order.containsKey(v2) ? order.get(v2) : immutableVariables.indexOf(v2);
                        return i1 - i2;
                    });
                    LOG.info(
                        "Variables ordered for execution: { " + StringUtil.join(orderedVariables, ", ") + " }");

                    for (String variable : orderedVariables) {
                        String expression = expressions.get(variable);
                        // With no directives, the expression stays null, the default value is the
                        // variable's own name, and alwaysStopAt is true.
                        String defaultValue = defaultValues.getOrDefault(variable, variable);
                        Boolean alwaysStopAt = alwaysStopAts.getOrDefault(variable, true);
                        // The default value is quoted so that it is evaluated as a string literal
                        template.addVariable(variable, expression, "\"" + defaultValue + "\"", alwaysStopAt);
                        LOG.info("Added template variable '" + variable
                            + "' with expression='" + expression
                            + "', defaultValue='" + defaultValue
                            + "', alwaysStopAt=" + alwaysStopAt + ".");
                    }

                    // Replaces the opened document, which still holds the directive lines, with
                    // the filtered template text inside an undoable write command.
                    WriteCommandAction.runWriteCommandAction(project,
                        () -> editor.getDocument().setText(template.getTemplateText()));

                    editor.getCaretModel().moveToOffset(0);
                    TemplateManager manager = TemplateManager.getInstance(project);
                    // Both callbacks run the base postProcess, so that step is delayed until the
                    // user completes or abandons the template.
                    manager.startTemplate(editor, template, new TemplateEditingAdapter() {
                        @Override
                        public void templateFinished(@NotNull Template template, boolean brokenOff) {
                            LOG.info("Live template finished. Performing file creation post-processing.");
                            CreateApexClassAction.super.postProcess(createdFile, templateName, customProperties);
                        }

                        @Override
                        public void templateCancelled(Template template) {
                            LOG.info("Live template cancelled. Performing file creation post-processing.");
                            CreateApexClassAction.super.postProcess(createdFile, templateName, customProperties);
                        }
                    });
                    // The return stops the fallthrough call below, so the base postProcess runs
                    // only once.
                    return;
                }
            }
        }
        // Reached when the template has no live templating, the editor could not be opened, or no
        // user variables remain.
        LOG.info("Post-processing file '" + createdFile.getName() + "' created from file template '" + templateName + "'.");
        super.postProcess(createdFile, templateName, customProperties);
    }
}
