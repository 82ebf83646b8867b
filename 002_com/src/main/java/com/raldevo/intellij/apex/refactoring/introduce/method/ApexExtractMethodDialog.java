/*
 * Runs the Swing dialog for the Apex extract-method refactoring, where the user picks a name,
 * visibility, static and virtual flags, a return type and parameter order while a signature
 * preview stays current. Checkbox, visibility, name and return-type listeners all route through
 * update and updateSignature, and turning static on or off also rebuilds the parameter table
 * because instance fields become parameters only for static methods. On OK, doAction checks
 * parameter-name and same-signature conflicts in the containing class before closing. The caller
 * then reads the results through getChosenMethodName, getChosenParameters, getVisibility,
 * getReturnType, isStatic and isVirtual.
 */
package com.raldevo.intellij.apex.refactoring.introduce.method;

import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.ui.ComboBoxVisibilityPanel;
import com.intellij.refactoring.ui.ConflictsDialog;
import com.intellij.refactoring.ui.MethodSignatureComponent;
import com.intellij.refactoring.ui.NameSuggestionsField;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.NonFocusableCheckBox;
import com.intellij.ui.SeparatorFactory;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.DialogUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.JBUI.Borders;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexExtractMethodDialog extends RefactoringDialog {
  /**
   * Project-level PropertiesComponent key for the last visibility chosen; it is read in
   * createVisibilityPanel and written in doAction, in both cases only when the containing method
   * is public.
   */
  private final static String EXTRACT_METHOD_DEFAULT_VISIBILITY = "extract.method.default.visibility";

  private final Project project;
  /**
   * Name suggestions, handed to the name field in the set's iteration order.
   */
  private final Set<String> names;
  /**
   * Candidate return types in insertion order; a set holding only VOID means a void method, and
   * then no return-type combo is built.
   */
  private final LinkedHashSet<ApexExpressionType> expressionTypes;
  /**
   * mustBeStatic forces isStatic to true and locks the static checkbox; canBeStatic lets the
   * checkbox decide.
   */
  private final boolean mustBeStatic;
  private final boolean canBeStatic;
  private final PsiElement[] elementsToExtract;
  private final String helpId;
  private final NameSuggestionsField nameSuggestionsField;
  private final MethodSignatureComponent methodSignatureComponent;
  private final JCheckBox makeStaticCheckBox;
  private final JCheckBox makeVirtualCheckBox;
  private ComboBoxVisibilityPanel<String> visibilityPanel;
  private JPanel centerPanel;
  private JPanel paramTablePanel;
  /**
   * Package-private and reordered by the table's exchangeRows, so getChosenParameters follows the
   * order the user set in the table.
   */
  final List<ApexVariableData> inputVariables;
  private final int duplicatesCount;
  /**
   * Stays null for a void return; getReturnType reads it only when isVoidReturn is false.
   */
  private ComboBox<ApexExpressionType> expressionTypeChooser;

  public ApexExtractMethodDialog(
      Project project,
      Set<String> names,
      List<ApexVariableData> inputVariables,
      LinkedHashSet<ApexExpressionType> expressionTypes,
      boolean mustBeStatic,
      boolean canBeStatic,
      String title,
      String helpId,
      PsiElement[] elementsToExtract,
      int duplicatesCount) { super(project, true);

    this.project = project;
    this.names = names;
    this.expressionTypes = expressionTypes;
    this.mustBeStatic = mustBeStatic;
    this.canBeStatic = canBeStatic;
    this.elementsToExtract = elementsToExtract;
    this.helpId = helpId;

    // The preview starts empty and is filled by updateSignature once createSignaturePanel runs.
    methodSignatureComponent = new MethodSignatureComponent("", project, ApexClassFileType.INSTANCE);
    methodSignatureComponent.setPreferredSize(JBUI.size(500, 100));
    methodSignatureComponent.setMinimumSize(JBUI.size(500, 100));
    setTitle(title);

    nameSuggestionsField = new NameSuggestionsField(suggestMethodNames(), this.project);

    makeStaticCheckBox = new NonFocusableCheckBox();
    makeStaticCheckBox.setText("Declare static");
    makeStaticCheckBox.setMnemonic('S');

    makeVirtualCheckBox = new NonFocusableCheckBox();
    makeVirtualCheckBox.setText("Declare virtual");
    makeVirtualCheckBox.setMnemonic('T');


    this.inputVariables = inputVariables;
    this.duplicatesCount = duplicatesCount;
    setPreviewResults(duplicatesCount != 0);
    // init builds the north and center panels, which read inputVariables, the checkboxes and the
    // name field, so all of these must be assigned before this call.
    init();
  }

  private String[] suggestMethodNames() {
    return names.toArray(new String[0]);
  }

  final boolean areTypesDirected() {
    return true;
  }

  /**
   * mustBeStatic wins; otherwise a ticked box counts only when canBeStatic, so with both flags
   * false a selected box still yields false.
   */
  public boolean isStatic() {
    if (mustBeStatic) {
      return true;
    }

    return canBeStatic && makeStaticCheckBox.isSelected();
  }

  public boolean isVirtual() {
    return makeVirtualCheckBox.isSelected();
  }

  /**
   * With preview off, the buttons are OK and Cancel, plus Help only when a help id was given.
   */
  @Override
  @NotNull
  protected Action[] createActions() {
    if (isPreviewSupported()) {
      Action[] actions = super.createActions();

      return actions;
    }
    else {
      if (hasHelpAction()) {
        Action[] actions = {getOKAction(), getCancelAction(), getHelpAction()};

        return actions;
      }
      else {
        Action[] actions = {getOKAction(), getCancelAction()};

        return actions;
      }
    }
  }

  protected boolean hasHelpAction() {
    return this.getHelpId() != null;
  }

  private boolean isPreviewSupported() {
    return false;
  }

  private int getDuplicatesCount() {
    return this.duplicatesCount;
  }

  public String getChosenMethodName() {
    return nameSuggestionsField.getEnteredName().trim();
  }

  /**
   * Copies the non-null variables in current table order, then filters them; for example locals a
   * (passed) and b (not passed) plus field f (passed) give [a] when non-static and [a, f] when
   * static.
   */
  public ApexVariableData[] getChosenParameters() {
    List<ApexVariableData> list = new ArrayList<>(inputVariables.size());
    ContainerUtil.addAllNotNull(list, inputVariables);
    // Instance fields only become parameters when the extracted method is static
    list.removeIf((d) -> !d.passAsParameter || (!isStatic() && d.isInstanceField));

    return list.toArray(new ApexVariableData[0]);
  }

  public JComponent getPreferredFocusedComponent() {
    return nameSuggestionsField.getFocusableComponent();
  }

  protected String getHelpId() {
    return helpId;
  }

  /**
   * A declined conflicts dialog leaves this dialog open for editing, unless the user asked to see
   * the conflicts, in which case it closes with the cancel code 1; otherwise the visibility may be
   * saved and the dialog closes with the OK code 0.
   */
  protected void doAction() {
    MultiMap<PsiElement, String> conflicts = new MultiMap<>();
    checkMethodConflicts(conflicts);
    if (!conflicts.isEmpty()) {
      ConflictsDialog conflictsDialog = new ConflictsDialog(this.project, conflicts);
      if (!conflictsDialog.showAndGet()) {
        if (conflictsDialog.isShowConflicts()) {
          this.close(1);
        }

        return;
      }
    }

    // Saving only for public containing methods mirrors the condition under which
    // createVisibilityPanel reads the saved value back.
    ApexMethodDeclaration method = this.getContainingMethod();
    if (method != null) {
      if (method.getVisibility() == Visibility.PUBLIC) {
        PropertiesComponent.getInstance(project).setValue(EXTRACT_METHOD_DEFAULT_VISIBILITY, getVisibility());
      }
    }

    this.close(0);
  }

  protected JComponent createNorthPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    final JPanel namePanel = new JPanel(new BorderLayout(0, 2));
    JLabel nameLabel = new JLabel();
    nameLabel.setText(RefactoringBundle.message("changeSignature.name.prompt"));
    namePanel.add(nameLabel, BorderLayout.NORTH);
    namePanel.add(nameSuggestionsField, BorderLayout.SOUTH);
    nameLabel.setLabelFor(nameSuggestionsField);
    // Every edit of the name runs update, which re-enables the actions only while the entered text
    // is a valid Apex identifier.
    this.nameSuggestionsField.addDataChangedListener(this::update);

    visibilityPanel = createVisibilityPanel();
    // Up and down keys in the name field change visibility only when the field has no suggestions.
    if (!this.nameSuggestionsField.hasSuggestions()) {
      visibilityPanel.registerUpDownActionsFor(nameSuggestionsField);
    }

    JPanel optionsPanel = new JPanel(new BorderLayout(2, 0));
    optionsPanel.add(visibilityPanel, BorderLayout.WEST);
    // The return-type chooser appears only for non-void extractions.
    if (!this.isVoidReturn()) {
      JPanel chooserPanel = this.createReturnTypePanel();
      if (chooserPanel != null) {
        optionsPanel.add(chooserPanel, BorderLayout.EAST);
      }
    }

    JPanel panel00 = new JPanel(new BorderLayout(2, 0));
    panel00.add(optionsPanel, BorderLayout.WEST);
    panel00.add(namePanel, BorderLayout.CENTER);
    panel.add(panel00, BorderLayout.CENTER);

    // The final OK state is the one set on the next line from the initial name's validity.
    this.setOKActionEnabled(false);
    this.setActionEnabled(ApexNameUtil.isValidIdentifierName(nameSuggestionsField.getEnteredName()));

    JPanel optionsAndVisibilityPanel = new JPanel(new BorderLayout());
    JPanel options = createOptionsPanel();
    optionsAndVisibilityPanel.add(options, BorderLayout.WEST);
    panel.add(optionsAndVisibilityPanel, BorderLayout.SOUTH);

    return panel;
  }

  /**
   * Keeps the OK, refactor and preview actions enabled or disabled together.
   */
  private void setActionEnabled(boolean enabled) {
    this.setOKActionEnabled(enabled);
    this.getRefactorAction().setEnabled(enabled);
    this.getPreviewAction().setEnabled(enabled);
  }

  /**
   * True only when exactly one candidate exists and it is VOID; a set of VOID and Integer counts
   * as non-void, so VOID is offered in the combo.
   */
  protected boolean isVoidReturn() {
    return this.expressionTypes.size() == 1
        && ContainerUtil.getFirstItem(this.expressionTypes).getDataType() == ApexDataType.VOID;
  }

  @Nullable
  private JPanel createReturnTypePanel() {
    // The combo lists candidates in LinkedHashSet order, so the first candidate starts out
    // selected.
    this.expressionTypeChooser = new ComboBox(this.expressionTypes.toArray(new ApexExpressionType[0]));
    JPanel typePanel = new JPanel(new BorderLayout(2, 0));
    JLabel returnTypeLabel = new JLabel(RefactoringBundle.message("changeSignature.return.type.prompt"));
    typePanel.add(returnTypeLabel, BorderLayout.NORTH);
    typePanel.add(this.expressionTypeChooser, BorderLayout.SOUTH);
    DialogUtil.registerMnemonic(returnTypeLabel, this.expressionTypeChooser);
    // On each selection the combo is resized to the chosen type's name, the panel is laid out
    // again and the preview is refreshed.
    expressionTypeChooser.addActionListener((event) -> {
      ApexExpressionType item =
          (ApexExpressionType) this.expressionTypeChooser.getSelectedItem();
      resizeReturnCombo(this.expressionTypeChooser, item);
      typePanel.revalidate();
      typePanel.repaint();
      updateSignature();
    });
    resizeReturnCombo(this.expressionTypeChooser, (ApexExpressionType) this.expressionTypeChooser.getSelectedItem());
    return typePanel;
  }

  /**
   * Sets the combo width to the pixel width of the type name in the combo's font; a null type
   * leaves the size unchanged, and the component must be a ComboBox for the cast.
   */
  private static void resizeReturnCombo(JComponent returnCombo,
                                        ApexExpressionType returnVariableType) {
    if (returnVariableType != null) {
      String text = returnVariableType.toTypeName(returnVariableType.getReferenceElement());
      int width = returnCombo.getFontMetrics(returnCombo.getFont()).stringWidth(text);
      ((ComboBox) returnCombo).setMinimumAndPreferredWidth(width);
    }
  }

  private JPanel createOptionsPanel() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
    createStaticOptions(panel);
    createVirtualOptions(panel);
    return panel;
  }

  /**
   * Shows the checkbox only when static is possible, ticked and locked when it is required; the
   * label changes if any input is an instance field, since those fields become parameters once
   * static is chosen.
   */
  private void createStaticOptions(JPanel panel) {
    if (mustBeStatic || canBeStatic) {
      makeStaticCheckBox.setEnabled(!mustBeStatic);
      makeStaticCheckBox.setSelected(mustBeStatic);
      for (ApexVariableData inputVariable : inputVariables) {
        if (inputVariable.isInstanceField) {
          makeStaticCheckBox.setText("Declare static (pass fields as params)");
          break;
        }
      }
      // update runs first so a virtual tick is cleared before the preview and the rebuilt
      // parameter table reflect the new static state.
      makeStaticCheckBox.addItemListener((event) -> {
        update();
        updateSignature();
        createParametersPanel();
      });
      panel.add(makeStaticCheckBox);
    } else {
      makeStaticCheckBox.setSelected(false);
      makeStaticCheckBox.setEnabled(false);
    }
    makeStaticCheckBox.setBorder(JBUI.Borders.empty(5, 0, 5, 4));
  }

  /**
   * The virtual checkbox is not added at all when the method must be static, and it starts enabled
   * only if the method is not currently static.
   */
  private void createVirtualOptions(JPanel panel) {
    if (!mustBeStatic) {

      makeVirtualCheckBox.setEnabled(!isStatic());
      makeVirtualCheckBox.setSelected(false);

      makeVirtualCheckBox.addItemListener((event) -> {
        update();
        updateSignature();
      });
      panel.add(makeVirtualCheckBox);
      makeVirtualCheckBox.setBorder(JBUI.Borders.empty(5, 0, 5, 4));
    }
  }

  /**
   * Defaults to the saved visibility (falling back to private) inside a public method, and to
   * private everywhere else; each change refreshes the preview.
   */
  private ComboBoxVisibilityPanel<String> createVisibilityPanel() {
    final ApexComboBoxVisibilityPanel panel = new ApexComboBoxVisibilityPanel(project);

    ApexMethodDeclaration method = this.getContainingMethod();
    if (method != null && method.getVisibility() == Visibility.PUBLIC) {
      panel.setVisibility(PropertiesComponent.getInstance(project).getValue(
          EXTRACT_METHOD_DEFAULT_VISIBILITY, Visibility.PRIVATE.getApexForm(project)));
    } else {
      panel.setVisibility(Visibility.PRIVATE.getApexForm(project));
    }

    panel.addListener((event) -> updateSignature());

    return panel;
  }

  /**
   * Nearest method declaration enclosing the common parent of all extracted elements, or null when
   * the elements are outside any method.
   */
  private ApexMethodDeclaration getContainingMethod() {
    PsiElement parent =
        PsiTreeUtil.findCommonParent(this.elementsToExtract);

    return PsiTreeUtil.getParentOfType(parent,
        ApexMethodDeclaration.class);
  }

  /**
   * Order matters: clearing virtual when static comes before the private check, so a static method
   * is never bumped to protected; a virtual private choice becomes protected, and the virtual box
   * is then enabled only for non-static methods.
   */
  private void update() {
    nameSuggestionsField.setEnabled(true);
    if (makeStaticCheckBox != null) {
      makeStaticCheckBox.setEnabled(!mustBeStatic && canBeStatic);
    }

    if (makeVirtualCheckBox.isSelected() && isStatic()) {
      makeVirtualCheckBox.setSelected(false);
    }

    // A virtual method can't be private
    if (isVirtual() && StringUtil.equalsIgnoreCase(getVisibility(), Visibility.PRIVATE.getApexForm(project))) {
      visibilityPanel.setVisibility(Visibility.PROTECTED.getApexForm(project));
    }

    makeVirtualCheckBox.setEnabled(!isStatic());

    updateSignature();
    setActionEnabled(ApexNameUtil.isValidIdentifierName(nameSuggestionsField.getEnteredName()));
  }

  /**
   * Falls back to the public form when the panel reports no visibility.
   */
  @NotNull
  public String getVisibility() {
    String visibility = ObjectUtils.notNull(visibilityPanel.getVisibility(), Visibility.PUBLIC.getApexForm(project));

    return visibility;
  }

  /**
   * A vertical splitter puts the parameter table above the signature preview.
   */
  protected JComponent createCenterPanel() {
    centerPanel = new JPanel(new BorderLayout());
    this.createParametersPanel();
    Splitter splitter = new Splitter(true);
    splitter.setShowDividerIcon(false);
    splitter.setFirstComponent(centerPanel);
    JPanel signaturePanel = new JPanel(new BorderLayout(0, 5));
    signaturePanel.add(this.createSignaturePanel(), BorderLayout.CENTER);
    if (this.isPreviewSupported()) {
      int duplicates = this.getDuplicatesCount();
      JBLabel label =
          new JBLabel(" " + duplicates + " can be replaced with the extracted method call");
      label.setIcon(UIUtil.getBalloonInformationIcon());
      label.setBorder(Borders.empty(18, 0));
      signaturePanel.add(label, BorderLayout.SOUTH);
    }

    splitter.setSecondComponent(signaturePanel);
    return splitter;
  }

  /**
   * Removes the previous table before adding the new one, so toggling static leaves only one
   * parameter table in the center panel.
   */
  private void createParametersPanel() {
    if (paramTablePanel != null) {
      centerPanel.remove(paramTablePanel);
    }

    paramTablePanel = createParameterTableComponent();
    paramTablePanel.setMinimumSize(JBUI.size(500, 100));
    centerPanel.add(this.paramTablePanel, BorderLayout.CENTER);
    JTable table = UIUtil.findComponentOfType(paramTablePanel, JTable.class);
    centerPanel.add(SeparatorFactory.createSeparator("&Parameters",
        table), BorderLayout.NORTH);

    if (table != null) {
      // When the table gains focus with rows but no selected cell, cell (0,0) is selected so
      // keyboard editing has a starting point.
      table.addFocusListener(new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent event) {
          if (table.getRowCount() > 0) {
            int selectedColumn = table.getSelectedColumn();
            int selectedRow = table.getSelectedRow();
            if (selectedColumn == -1 || selectedRow == -1) {
              table.getSelectionModel().setSelectionInterval(0, 0);
              table.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
            }

          }
        }
      });
    }
  }

  /**
   * The table hides instance fields unless the method is static, matching the filtering in
   * getChosenParameters.
   */
  private ApexParameterTablePanel createParameterTableComponent() {
    List<ApexVariableData> list = new LinkedList<>();
    ContainerUtil.addAllNotNull(list, inputVariables);
    list.removeIf((d) -> d.isInstanceField && !isStatic());

    return new ApexParameterTablePanel(project, list.toArray(new ApexVariableData[0])) {
      @Override
      protected void exchangeRows(int idx1, int idx2, ApexVariableData variableData) {
        super.exchangeRows(idx1, idx2, variableData);
        inputVariables.set(idx1, inputVariables.get(idx2));
        inputVariables.set(idx2, variableData);
      }

      // The table's edits, Enter and Escape are forwarded to the dialog's preview refresh, default
      // button and cancel action.
      protected void updateSignature() {
        ApexExtractMethodDialog.this.updateSignature();
      }

      protected void doEnterAction() {
        ApexExtractMethodDialog.this.clickDefaultButton();
      }

      protected void doCancelAction() {
        ApexExtractMethodDialog.this.doCancelAction();
      }

      protected boolean areTypesDirected() {
        return ApexExtractMethodDialog.this.areTypesDirected();
      }
    };
  }

  private JComponent createSignaturePanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(SeparatorFactory.createSeparator(RefactoringBundle.message("signature.preview.border.title"), null), BorderLayout.NORTH);
    panel.add(this.methodSignatureComponent, BorderLayout.CENTER);
    this.updateSignature();
    return panel;
  }

  /**
   * Called by every listener that changes name, flags, visibility, return type or parameters, so
   * the preview always shows the current choices.
   */
  final void updateSignature() {
    if (this.methodSignatureComponent != null) {
      this.methodSignatureComponent.setSignature(this.getSignature());
    }

  }

  /**
   * Uses the first extracted element as context, so elementsToExtract must be non-empty.
   */
  protected String getSignature() {
    return ApexExtractMethodHandler.getSignature(getVisibility(), isStatic(), isVirtual(), isVoidReturn(), getReturnType(),
        this.nameSuggestionsField.getEnteredName(), getChosenParameters(),
        false, elementsToExtract[0]);
  }

  protected String getDimensionServiceKey() {
    return "extract.method.dialog";
  }

  /**
   * Parameter conflicts are gathered first; then every method in the containing class whose name
   * matches case-insensitively is checked, and it conflicts only when its parameter count and each
   * type in order are equal.
   */
  private void checkMethodConflicts(@NotNull MultiMap<PsiElement, String> conflicts) {
    this.checkParametersConflicts(conflicts);

    PsiElement commonParent =
        PsiTreeUtil.findCommonParent(this.elementsToExtract);
    ApexClassDeclaration decl = ApexPsiUtil.getContainingClassDeclaration(commonParent);
    if (decl != null) {
      String methodName = this.getChosenMethodName();
      ApexVariableData[] parameters = getChosenParameters();

      for (ApexMethodDeclaration method : decl.getMethodDeclarations()) {
        if (StringUtil.equalsIgnoreCase(methodName, method.getName())) {
          boolean match = true;
          ApexFormalParameters methodParameters = method.getFormalParameters();
          // A method with no parameter list counts as having zero parameters, so calc() conflicts
          // with an extraction that takes no arguments.
          List<ApexFormalParameter> formalParameterList = methodParameters != null ? methodParameters.getFormalParameterList() : Collections.emptyList();
          if (parameters.length == formalParameterList.size()) {
            for (int i = 0; match && i < parameters.length; ++i) {
              // For example, extracting calc(Integer) conflicts with an existing CALC(Integer) but
              // not with calc(String).
              if (!parameters[i].expressionType.equals(formalParameterList.get(i).getExpressionType())) {
                match = false;
              }
            }

            if (match) {
              String methodRepresentation =
                  method.getName() + method.getParametersPresentableText(method, false);
              conflicts.putValue(method, RefactoringBundle.message("method.0.is.already.defined.in.the.1", methodRepresentation,
                  "current class"));
            }
          }
        }
      }
    }

  }

  /**
   * Reports one conflict under a null key for each repeat after the first occurrence, so [count,
   * Count, COUNT] yields two messages.
   */
  private void checkParametersConflicts(@NotNull MultiMap<PsiElement, String> conflicts) {
    // Apex identifiers are case-insensitive
    Set<String> names = new HashSet<>();
    ApexVariableData[] parameters = getChosenParameters();
    for (ApexVariableData parameter : parameters) {
      String key = parameter.name.toUpperCase();
      if (names.contains(key)) {
        conflicts.putValue(null, "Conflicting parameter name: " + parameter.name);
      }

      names.add(key);
    }

  }

  /**
   * Null for a void extraction; otherwise the type currently selected in the combo.
   */
  @Nullable
  public ApexExpressionType getReturnType() {
    return !isVoidReturn() ? (ApexExpressionType) this.expressionTypeChooser.getSelectedItem() : null;
  }
}
