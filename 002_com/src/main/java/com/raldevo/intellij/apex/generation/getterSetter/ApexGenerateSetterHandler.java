/*
 * Generates Apex setter source for the fields chosen in a member-chooser dialog, and adds two
 * options to that dialog: a builder/fluent-style checkbox and a setter prefix combo. reset and
 * apply copy those options between the controls and the workspace settings. shouldExclude reads
 * the saved settings, not the controls, to hide fields that already have a matching setter. So
 * when the user changes the effective prefix in the open dialog, checkForPrefixChange saves the
 * settings, closes the dialog and invokes a fresh handler, which rebuilds the field list under the
 * new prefix. generateMembers then builds one setter string per field from the current control
 * state.
 */
package com.raldevo.intellij.apex.generation.getterSetter;

import com.raldevo.intellij.apex.apexdoc.ApexDocTag;
import com.raldevo.intellij.apex.generation.ApexMemberChooser;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.settings.workspace.GenerateApexWorkspaceSettings;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.ide.util.MemberChooser;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.util.ArrayUtil;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link CodeInsightActionHandler} implementation
 * to generate {@link ApexVariableDeclaration} setters.
 */
class ApexGenerateSetterHandler extends ApexGenerateGetterSetterHandlerBase {
    /**
     * Optional handler whose class is re-instantiated instead of this one when the dialog is
     * relaunched; when it is set, updateEnabled leaves the single-line checkbox untouched.
     */
    private final ApexGenerateGetterSetterHandlerBase parentHandler;
    private final JCheckBox generateBuilderStyleSettersCheckBox;
    /**
     * Holds the prefix label and combo together so they are contributed as a single option
     * control.
     */
    private final JPanel builderStyleSettersPrefixPanel;
    private final JLabel builderStyleSettersPrefixLabel;
    private final ComboBox<String> builderStyleSettersPrefixComboBox;

    ApexGenerateSetterHandler() {
        // Also the constructor that Class.newInstance calls when checkForPrefixChange relaunches
        // the dialog, so it must stay parameterless.
        this(null);
    }

    ApexGenerateSetterHandler(@Nullable ApexGenerateGetterSetterHandlerBase parentHandler) {
        super("Select Fields to Generate Setter", false, true);

        this.parentHandler = parentHandler;

        generateBuilderStyleSettersCheckBox = new JCheckBox("Generate Builder Pattern/Fluent API-style setters", false);
        generateBuilderStyleSettersCheckBox.setToolTipText(
                "When checked, setters are generated in a Builder Pattern/Fluent API style, " +
                        "setting the value and returning 'this'");
        generateBuilderStyleSettersCheckBox.setMnemonic('B');

        builderStyleSettersPrefixPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

        builderStyleSettersPrefixLabel = new JLabel("Setter prefix:");
        builderStyleSettersPrefixLabel.setToolTipText(
                "When 'Generate Builder Pattern/Fluent API-style setters' is checked, " +
                        "the prefix to be used for generated setter methods");
        builderStyleSettersPrefixLabel.setDisplayedMnemonic('P');

        builderStyleSettersPrefixPanel.add(builderStyleSettersPrefixLabel);

        builderStyleSettersPrefixComboBox = new ComboBox<>(new String[]{"set", "with"});
        builderStyleSettersPrefixComboBox.setToolTipText(builderStyleSettersPrefixLabel.getToolTipText());
        builderStyleSettersPrefixLabel.setLabelFor(builderStyleSettersPrefixComboBox);
        IcUiUtil.setFiresItemEventOnCommitOnly(builderStyleSettersPrefixComboBox);

        builderStyleSettersPrefixPanel.add(builderStyleSettersPrefixComboBox);

        // checkForPrefixChange always returns false, so updateEnabled runs after every toggle,
        // whether or not the dialog is being relaunched.
        generateBuilderStyleSettersCheckBox.addActionListener(e -> {
            if (!checkForPrefixChange(generateBuilderStyleSettersCheckBox)) {
                updateEnabled();
            }
        });
        // A selection change also fires a DESELECTED event for the old item; only SELECTED is
        // handled, so the check runs once per change.
        builderStyleSettersPrefixComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                checkForPrefixChange(builderStyleSettersPrefixComboBox);
            }
        });
    }

    /**
     * Syncs enabled states with the checkbox: the prefix combo is usable only in builder style,
     * and the single-line option is disabled there because builder setters are always multi-line.
     */
    private void updateEnabled() {
        boolean generateBuilderStyleSetters = generateBuilderStyleSettersCheckBox.isSelected();

        // Builder-pattern/fluent API setters are never generated on a single line
        if (this.parentHandler == null) {
            generateSingleLineCheckBox.setEnabled(!generateBuilderStyleSetters);
        }

        builderStyleSettersPrefixComboBox.setEnabled(generateBuilderStyleSetters);
    }

    /**
     * Compares the prefix implied by the saved settings with the prefix implied by the current
     * controls, case-insensitively, treating builder style off as "set". For example, saved
     * builder style off ("set") and the user checking the box with "with" selected gives a
     * mismatch and a relaunch; with "set" selected, the toggle resolves to "set" on both sides and
     * the dialog stays open.
     */
    private boolean checkForPrefixChange(@NotNull JComponent component) {
        // Only an ApexMemberChooser supplies the project and class declaration needed to rebuild
        // the dialog; any other dialog type is left alone.
        final DialogWrapper dialog = MemberChooser.findInstance(component);

        if (dialog instanceof ApexMemberChooser) {
            final ApexMemberChooser apexMemberChooser = (ApexMemberChooser) dialog;

            final Project project = apexMemberChooser.getProject();
            final GenerateApexWorkspaceSettings settings = getSettings(project);

            String settingPrefixToUse = settings.isGenerateBuilderStyleSetters()
                    ? settings.getBuilderStyleSettersPrefix()
                    : "set";
            String textPrefixToUse = generateBuilderStyleSettersCheckBox.isSelected()
                    ? (String) builderStyleSettersPrefixComboBox.getSelectedItem()
                    : "set";

            if (!StringUtil.equalsIgnoreCase(settingPrefixToUse, textPrefixToUse)) {
                // Generate Builder Pattern/Fluent API-style Setters was just changed or
                // Setter Prefix was changed from within this dialog,
                // so recreate it to handle the updated readonly fields, if needed
                // (e.g., "with" conflicts with at least one field with readonly accessor)

                final PsiFile containingFile = IcPsiUtil.getContainingFile(apexMemberChooser.getClassDeclaration());
                // Relaunching needs an editor on the class's file; if none is found, nothing
                // happens and the current dialog stays open.
                final Editor editor = containingFile != null ? PsiEditorUtil.findEditor(containingFile) : null;

                if (editor != null) {
                    try {
                        // When a parent handler exists, its class is recreated so the whole
                        // combined dialog comes back, not just the setter part.
                        final ApexGenerateGetterSetterHandlerBase handler =
                                parentHandler != null
                                        ? parentHandler.getClass().newInstance()
                                        : this.getClass().newInstance();

                        if (handler != null) {
                            // The control state must be saved before the new handler runs, because
                            // its reset and shouldExclude read the settings; without this the new
                            // dialog would show and filter by the old prefix.
                            apply(getSettings(project));

                            // Close this dialog
                            dialog.close(DialogWrapper.CANCEL_EXIT_CODE);

                            // And launch a new version
                            handler.invoke(project, editor, containingFile);
                        } else {
                            IcExceptionUtil.handleError(
                                    project,
                                    "Failed to recreate the dialog for a setter prefix change.");
                        }
                    } catch (Exception e) {
                        // Reflection failures from newInstance, and any failure while relaunching,
                        // are reported here instead of propagating into the Swing listener.
                        IcExceptionUtil.handleError(project, e);
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected String getHelpId() {
        return "Generate_Setter_Dialog";
    }

    @Override
    protected void reset(@NotNull GenerateApexWorkspaceSettings settings) {
        super.reset(settings);
        generateBuilderStyleSettersCheckBox.setSelected(settings.isGenerateBuilderStyleSetters());
        builderStyleSettersPrefixComboBox.setSelectedItem(settings.getBuilderStyleSettersPrefix());

        updateEnabled();
    }

    @Override
    protected void apply(@NotNull GenerateApexWorkspaceSettings settings) {
        super.apply(settings);

        settings.setGenerateBuilderStyleSetters(generateBuilderStyleSettersCheckBox.isSelected());
        settings.setBuilderStyleSettersPrefix(
                (String) builderStyleSettersPrefixComboBox.getSelectedItem());
    }

    @Override
    protected boolean shouldExclude(@NotNull ApexVariableDeclaration field) {
        final Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>> fieldAccessors =
                ApexDeclarationUtil.getFieldAccessors(field);

        if (fieldAccessors != null) {
            final GenerateApexWorkspaceSettings settings = getSettings(field.getProject());
            String prefix = settings.isGenerateBuilderStyleSetters()
                    && StringUtil.isNotEmpty(settings.getBuilderStyleSettersPrefix())
                    ? settings.getBuilderStyleSettersPrefix()
                    : "set";

            String setterMethodName = ApexNameUtil.getSetterMethodName(field.getName(), prefix);
            for (ApexMethodDeclaration setterMethod : fieldAccessors.getSecond()) {
                if (setterMethodName.equalsIgnoreCase(setterMethod.getName())) {
                    return true;
                }
            }
        }

        return super.shouldExclude(field);
    }

    @Nullable
    @Override
    protected JComponent[] getOptionControls(@NotNull Project project,
                                             @NotNull ApexClassDeclaration classDeclaration,
                                             @NotNull ClassMember[] members) {
        // Appends the builder-style checkbox and the prefix panel after the base class's option
        // controls.
        return (JComponent[]) ArrayUtil.mergeArrays(
                super.getOptionControls(project, classDeclaration, members),
                new JComponent[]{generateBuilderStyleSettersCheckBox, builderStyleSettersPrefixPanel});
    }

    @NotNull
    @Override
    protected List<String> generateMembers(@NotNull ApexClassDeclaration classDeclaration,
                                           @NotNull ApexVariableDeclaration field,
                                           boolean generateGetter,
                                           boolean generateSetter,
                                           @NotNull ApexDeclaration.Visibility visibility,
                                           boolean generateDocComment,
                                           boolean singleLine) {
        // Stays empty when setters are not requested or the field is final, so final fields yield
        // no setter text.
        final List<String> setters = new LinkedList<>();
        if (generateSetter && !field.hasModifier(ApexTypes.FINAL)) {
            final Project project = field.getProject();
            final boolean builderStyleSetters = isEffectivelySelected(generateBuilderStyleSettersCheckBox);
            // The combo value is used only for the method name, and only when builder style is in
            // effect.
            final String builderStyleSettersPrefix = (String) builderStyleSettersPrefixComboBox.getSelectedItem();

            final boolean isStatic = field.hasModifier(ApexTypes.STATIC);
            final String fieldDocsName = field.getName();
            final String fieldType = field.getExpressionType().toTypeName(field);
            final String className = classDeclaration.getName();
            // A fluent setter returns the enclosing class's name so that its final return-this
            // statement matches the declared type; a plain setter returns void.
            final String setterReturnType = builderStyleSetters
                    ? className
                    : ApexLanguageElement.getApexForm(project, ApexTypes.VOID);
            final String methodName =
                    builderStyleSetters
                            ? ApexDeclarationUtil.getSetterMethodName(field, builderStyleSettersPrefix)
                            : ApexDeclarationUtil.getSetterMethodName(field, "set");
            final String paramName = ApexNameUtil.getVariableName(fieldDocsName);
            // The doc comment holds a single param tag line naming the generated parameter, whose
            // name is derived from the field name.
            final String docComment = generateDocComment
                    ? "/**\n" +
                    " * " + ApexDocTag.PARAM.getTagForm() + " " + paramName + " \n" +
                    " */\n"
                    : "";

            // Builder-style setters are always multi-line; the doc comment keeps its line breaks
            final String lineEnd = singleLine && !builderStyleSetters ? " " : "\n";

            // Assembles the header, an assignment line indented by four spaces and, in builder
            // style only, a return-this line before the closing brace. Static fields are qualified
            // with the class name because this is unavailable in a static context. For a
            // single-line plain setter, the line breaks become spaces, giving header, indented
            // assignment and brace on one line.
            String setter = docComment +
                    ApexLanguageElement.getApexForm(project, visibility.getElementType()) + " " +
                    (isStatic ? ApexLanguageElement.getApexForm(project, ApexTypes.STATIC) + " " : "") +
                    setterReturnType + " " + methodName + "(" + fieldType + " " + paramName + ") {" + lineEnd +
                    "    " +
                    (isStatic ? className : ApexLanguageElement.getApexForm(project, ApexTypes.THIS)) +
                    "." + fieldDocsName + " = " + paramName + ";" + lineEnd +
                    (builderStyleSetters
                            ? "    " + ApexLanguageElement.getApexForm(project, ApexTypes.RETURN) +
                            " " + ApexLanguageElement.getApexForm(project, ApexTypes.THIS) + ";" + lineEnd
                            : "") +
                    "}";

            // Each call yields at most one setter for the given field.
            setters.add(setter);
        }

        return setters;
    }

    @NotNull
    @Override
    protected String getNothingFoundMessage() {
        return "No fields have been found to generate setters for";
    }
}
