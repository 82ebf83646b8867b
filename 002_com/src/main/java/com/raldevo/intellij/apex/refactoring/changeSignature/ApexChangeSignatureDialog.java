/*
 * Provides the Change Signature dialog for Apex methods and constructors on top of IntelliJ's
 * generic dialog base. The base class calls back into this class for the parameter model, the
 * return type fragment, the visibility panel, the preview text and validation.
 * validateAndCommitData parses and checks the return type, the method name and every parameter
 * row, writing normalized type text and default values back into each parameter info.
 * createRefactoringProcessor then wraps the dialog in an ApexChangeInfo for the processor. The
 * inner table class draws each parameter as aligned text and supplies a per-row editor with type,
 * name and, for new parameters only, default-value fields.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.impl.ApexCodeFragment;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.EditorFontType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.changeSignature.CallerChooserBase;
import com.intellij.refactoring.changeSignature.ChangeSignatureDialogBase;
import com.intellij.refactoring.changeSignature.ParameterTableModelItemBase;
import com.intellij.refactoring.ui.VisibilityPanelBase;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.TextFieldCompletionProvider;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.table.EditorTextFieldJBTableRowRenderer;
import com.intellij.util.ui.table.JBTableRow;
import com.intellij.util.ui.table.JBTableRowEditor;
import com.intellij.util.ui.table.JBTableRowRenderer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexChangeSignatureDialog extends ChangeSignatureDialogBase<ApexParameterInfo, ApexInvokableDeclaration, ApexDeclaration.Visibility, ApexInvokableDeclarationDescriptor, ApexParameterTableModelItem, ApexParameterTableModel> {
   /**
    * Maps each parameter info to a member variable declaration, in insertion order. A repeated key
    * replaces the earlier declaration. The getter returns this live map, so callers also see
    * entries added later.
    */
   private final Map<ApexParameterInfo, ApexDeclaration> memberVariableInitializations = new LinkedHashMap<>();

   public ApexChangeSignatureDialog(@NotNull Project project, @NotNull ApexInvokableDeclarationDescriptor invokableDeclarationDescriptor, PsiElement context) {
      // allowDelegation is static because the base constructor needs the delegation flag before
      // this instance exists.
      super(project, invokableDeclarationDescriptor, allowDelegation(invokableDeclarationDescriptor), context);
   }

   private static boolean allowDelegation(@NotNull ApexInvokableDeclarationDescriptor invokableDeclarationDescriptor) {
      ApexInvokableDeclaration method = invokableDeclarationDescriptor.getMethod();
      // Because && binds tighter than ||, constructors always allow delegation, methods allow it
      // only when not abstract, and any other invokable kind gets false.
      return method instanceof ApexConstructorDeclaration || method instanceof ApexMethodDeclaration && !method.hasModifier(ApexTypes.ABSTRACT);
   }

   protected LanguageFileType getFileType() {
      return ApexClassFileType.INSTANCE;
   }

   @NotNull
   public ApexInvokableDeclaration getMethod() {
      // myMethod is typed by the base class, so it is cast to the Apex descriptor to reach the
      // declaration.
      ApexInvokableDeclaration method = ((ApexInvokableDeclarationDescriptor)this.myMethod).getMethod();
      return method;
   }

   @Nullable
   public ApexDeclaration.Visibility getVisibility() {
      return super.getVisibility();
   }

   @Nullable
   public String getReturnTypeName() {
      ApexExpressionType type = this.getReturnExpressionType();
      // Null when the return type field is blank or its text cannot be parsed as an Apex type.
      return type != null ? type.toTypeName(this.myDefaultValueContext) : null;
   }

   @Nullable
   public String getReturnTypeFullName() {
      ApexExpressionType expressionType = this.getReturnExpressionType();
      ApexDataType dataType = expressionType != null ? expressionType.getDataType() : null;
      // For void, the data type's preferred form is returned. Otherwise the expression type's
      // toString is used, which can differ from the toTypeName form that getReturnTypeName gives.
      return dataType == ApexDataType.VOID ? dataType.getPreferredForm() : (expressionType != null ? expressionType.toString() : null);
   }

   @Nullable
   private ApexExpressionType getReturnExpressionType() {
      String returnTypeText = this.getReturnTypeText();
      // Blank text skips parsing and yields null, so an empty return field reads the same as an
      // unparsable one.
      return StringUtil.isNotEmpty(returnTypeText) ? ApexExpressionUtil.parseExpressionType(this.getProject(), returnTypeText) : null;
   }

   @NotNull
   private String getReturnTypeText() {
      // Returns an empty string rather than null when the dialog has no return type field or the
      // field has no document.
      return this.myReturnTypeField != null && this.myReturnTypeField.getDocument() != null ? StringUtil.trim(this.myReturnTypeField.getText()) : "";
   }

   public String getMethodName() {
      return super.getMethodName();
   }

   @NotNull
   protected ApexParameterTableModel createParametersInfoModel(@NotNull ApexInvokableDeclarationDescriptor descriptor) {
      ApexFormalParameters parameters = descriptor.getMethod().getFormalParameters();
      // The model is built from the method's current formal parameters and shares the dialog's
      // default-value context, so type names resolve the same way in both.
      return new ApexParameterTableModel(parameters, this.myDefaultValueContext, this);
   }

   protected BaseRefactoringProcessor createRefactoringProcessor() {
      ApexChangeInfo changeInfo = new ApexChangeInfo(this);
      // When a delegate is requested but nothing in the signature changed, the user only gets an
      // info message. The processor is still created and returned below.
      if (changeInfo.isGenerateDelegate() && !changeInfo.isSignatureChanged()) {
         ApexInvokableDeclaration method = changeInfo.getMethod();
         String typeName = method.getDeclarationTypeName();
         String methodName = method.getName();
         Messages.showInfoMessage(
            this.getProject(),
            "The " + typeName + " signature for '" + methodName + "' has not changed. No delegate will be generated.",
            RefactoringBundle.message("changeSignature.refactoring.name")
         );
      }

      return new ApexChangeSignatureProcessor(this.getProject(), changeInfo);
   }

   protected PsiCodeFragment createReturnTypeCodeFragment() {
      ApexInvokableDeclaration method = this.getMethod();
      // For a method named save, the fragment file is save_Type.apex. Its initial text is the
      // current type name, or empty when the method has no expression type.
      String fileName = this.getMethodName() + "_Type.apex";
      ApexExpressionType type = method.getExpressionType();
      String path = type != null ? type.toTypeName(this.myDefaultValueContext) : "";
      return new ApexCodeFragment(this.getProject(), fileName, path, this.myDefaultValueContext);
   }

   @Nullable
   protected String validateAndCommitData() {
      if (this.myReturnTypeField != null) {
         String returnTypeText = this.getReturnTypeText();
         ApexExpressionType returnType = this.getReturnExpressionType();
         // A parse failure is a hard error. A type that parses but does not resolve is only a
         // warning, handled next.
         if (returnType == null) {
            return "Invalid return type '" + returnTypeText + "'";
         }

         // An unresolvable type is accepted only after the user presses OK in the warning dialog.
         if (!this.isResolvable(returnType)) {
            int wannaCommitWithUnresolvableType = Messages.showOkCancelDialog(
               this.getProject(),
               "Unresolvable return type '" + returnTypeText + "'.\nContinue?",
               RefactoringBundle.message("changeSignature.refactoring.name"),
               Messages.getOkButton(),
               Messages.getCancelButton(),
               Messages.getWarningIcon()
            );
            if (wannaCommitWithUnresolvableType != Messages.OK) {
               return "";
            }
         }
      }

      String methodName = this.getMethodName();
      // The method name is checked before any parameter. Parameters are then checked in table
      // order and the first failure returns at once, so earlier rows may already have had their
      // type text and default value committed.
      if (!ApexNameUtil.isValidIdentifierName(methodName)) {
         return "'" + methodName + "' is not a valid Apex identifier";
      } else {
         Iterator iterator = ((ApexParameterTableModel)this.myParametersTableModel).getItems().iterator();

         while (iterator.hasNext()) {
            ApexParameterTableModelItem item = (ApexParameterTableModelItem)iterator.next();
            String name = item.parameter.getName();
            // Every parameter name, including names of untouched existing parameters, must be a
            // valid identifier.
            if (!ApexNameUtil.isValidIdentifierName(name)) {
               return "'" + name + "' is not a valid Apex identifier";
            }

            PsiCodeFragment typeCodeFragment = item.typeCodeFragment;
            String typeNameText = typeCodeFragment != null ? StringUtil.trim(typeCodeFragment.getText()) : null;
            // A missing type fragment gives null text, which is treated the same as blank.
            if (StringUtil.isEmpty(typeNameText)) {
               return "Type for '" + name + "' must be specified";
            }

            ApexExpressionType newParameterType = ApexExpressionUtil.parseExpressionType(this.getProject(), typeNameText);
            if (newParameterType == null) {
               return "Invalid type '" + typeNameText + "' for parameter '" + name + "'";
            }

            if (!this.isResolvable(newParameterType)) {
               int ret = Messages.showOkCancelDialog(
                  this.getProject(),
                  "Unresolvable type '" + typeNameText + "' for parameter '" + name + "'.\nContinue?",
                  RefactoringBundle.message("changeSignature.refactoring.name"),
                  Messages.getOkButton(),
                  Messages.getCancelButton(),
                  Messages.getWarningIcon()
               );
               if (ret != Messages.OK) {
                  return "";
               }
            }

            // The type text is rewritten in toTypeName form before the default value is checked. A
            // later default-value error therefore leaves the normalized type already stored.
            item.parameter.setTypeText(newParameterType.toTypeName(this.myDefaultValueContext));
            PsiCodeFragment defaultValueCodeFragment = item.defaultValueCodeFragment;
            if (defaultValueCodeFragment != null && StringUtil.isNotEmpty(defaultValueCodeFragment.getText())) {
               // The default-value fragment may parse as an expression statement or as a bare
               // expression, so the statement form is tried first.
               ApexExpressionStatement statement = (ApexExpressionStatement)PsiTreeUtil.getChildOfType(defaultValueCodeFragment, ApexExpressionStatement.class);
               ApexExpression expression = statement != null ? statement.getExpression() : (ApexExpression)PsiTreeUtil.getChildOfType(defaultValueCodeFragment, ApexExpression.class);
               // Every PsiErrorElement inside the expression is listed, comma-separated, in the
               // message.
               if (expression != null && PsiTreeUtil.hasErrorElements(expression)) {
                  return "The default value expression for parameter '"
                     + name
                     + "' is invalid:\n"
                     + StringUtil.join(
                        PsiTreeUtil.collectElementsOfType(expression, new Class[]{PsiErrorElement.class}),
                        errorElement -> ((PsiErrorElement)errorElement).getErrorDescription(),
                        ", "
                     );
               }

               // The parameter type forms a one-element target set. The default value's possible
               // types must be assignable to it.
               Set<ApexExpressionType> defaultValueTypes = ApexExpressionUtil.getExpressionTypes(expression);
               if (ApexExpressionUtil.getAssignability(Collections.singleton(newParameterType), defaultValueTypes).isNotAssignable()) {
                  return "The default value expression for parameter '"
                     + name
                     + "' cannot be assigned to type '"
                     + newParameterType.toTypeName(this.myDefaultValueContext)
                     + "'";
               }

               // The stored default is the expression's own text rather than the raw fragment
               // text.
               item.parameter.setDefaultValue(expression.getText());
            } else {
               // A blank default-value field clears any default value stored earlier on the
               // parameter info.
               item.parameter.setDefaultValue(null);
            }
         }

         return null;
      }
   }

   /**
    * Null is never resolvable and void always is. Any other type needs a type declaration. For a
    * collection, each direct type parameter also needs a declaration: List<Foo> with an undeclared
    * Foo is false. Nested type parameters are not visited.
    */
   private boolean isResolvable(@Nullable ApexExpressionType type) {
      if (type == null) {
         return false;
      } else {
         if (type.getDataType() != ApexDataType.VOID) {
            if (type.getTypeDeclaration() == null) {
               return false;
            }

            if (type.isCollectionType()) {
               ApexExpressionType[] typeParameters = type.getTypeParameters();
               if (!ArrayUtil.isEmpty(typeParameters)) {
                  ApexExpressionType[] types = typeParameters;
                  int length = typeParameters.length;

                  for(int i = 0; i < length; ++i) {
                     ApexExpressionType typeParameter = types[i];
                     if (typeParameter.getTypeDeclaration() == null) {
                        return false;
                     }
                  }
               }
            }
         }

         return true;
      }
   }

   protected String calculateSignature() {
      // Builds the preview text. For example, visibility public, an extra modifier static, return
      // type Integer, name sum and parameters Integer a and Integer b give "public static Integer
      // sum(", then each parameter on its own indented line, then ")".
      String signature = "";
      ApexInvokableDeclaration method = this.getMethod();
      // Interface methods get no visibility prefix.
      if (!(method instanceof ApexInterfaceMethodDeclaration)) {
         ApexDeclaration.Visibility selectedVisibility = this.getVisibility();
         if (selectedVisibility != null) {
            signature = signature + selectedVisibility.getApexForm(this.getProject()) + " ";
         }
      }

      Set<IElementType> modifierElementTypes = method.getModifierElementTypes();
      if (!ContainerUtil.isEmpty(modifierElementTypes)) {
         Project project = this.getProject();
         Iterator iterator = modifierElementTypes.iterator();

         while (iterator.hasNext()) {
            IElementType modifierElementType = (IElementType)iterator.next();
            // Visibility keywords from the declaration are skipped because the visibility chosen
            // in the panel was already added above. Other modifiers follow the set's iteration
            // order.
            if (!ApexDeclaration.VISIBILITY_MODIFIER_ELEMENT_TYPES.contains(modifierElementType)) {
               signature = signature + ApexLanguageElement.getApexForm(project, modifierElementType) + " ";
            }
         }
      }

      if (!(method instanceof ApexConstructorDeclaration)) {
         ApexExpressionType returnType = this.getReturnExpressionType();
         // Constructors get no return type. A blank or unparsable return type is previewed as
         // "void".
         signature = signature + (returnType != null ? returnType.toTypeName(this.myDefaultValueContext) : "void");
         signature = signature + " ";
      }

      signature = signature + this.getMethodName();
      List<ApexParameterTableModelItem> items = ((ApexParameterTableModel)this.myParametersTableModel).getItems();
      // With more than one parameter, each one goes on its own indented line
      String separator = items.size() > 1 ? "\n" : "";
      String indent = items.size() > 1 ? "    " : "";
      // With no parameters this yields "()". With one parameter it yields "(Integer a)" on a
      // single line.
      String parameterListText = "(" + separator
         + StringUtil.join(
            items,
            o -> {
               ApexParameterTableModelItem item = (ApexParameterTableModelItem)o;
               PsiCodeFragment typeCodeFragment = item.typeCodeFragment;
               String typeNameText = typeCodeFragment != null ? StringUtil.trim(typeCodeFragment.getText()) : null;
               String name = item.parameter.getName();
               // A row with a blank type shows Object's preferred form, so the preview stays well
               // formed while a row is being edited.
               return indent + (StringUtil.isNotEmpty(typeNameText) ? typeNameText : ApexDataType.OBJECT.getPreferredForm()) + " " + name;
            },
            "," + separator
         )
         + separator
         + ")";
      return signature + parameterListText;
   }

   protected VisibilityPanelBase<ApexDeclaration.Visibility> createVisibilityControl() {
      return new ApexVisibilityPanel(this.getProject());
   }

   @Nullable
   protected CallerChooserBase<ApexInvokableDeclaration> createCallerChooser(
      @Nls String title, Tree treeToReuse, Consumer<? super Set<ApexInvokableDeclaration>> callback
   ) {
      // No caller chooser is offered, which matches mayPropagateParameters returning false.
      return null;
   }

   protected boolean mayPropagateParameters() {
      return false;
   }

   protected boolean isListTableViewSupported() {
      // Enables the list-style table whose rows are drawn and edited by the inner table class
      // below.
      return true;
   }

   protected ChangeSignatureDialogBase.ParametersListTable createParametersListTable() {
      return new ApexChangeSignatureDialogParametersListTable();
   }

   public void addMemberVariableInitialization(@NotNull ApexParameterInfo parameterInfo, @NotNull ApexDeclaration memberVariable) {
      this.memberVariableInitializations.put(parameterInfo, memberVariable);
   }

   @NotNull
   public Map<ApexParameterInfo, ApexDeclaration> getMemberVariableInitializations() {
      return this.memberVariableInitializations;
   }

   class ApexChangeSignatureDialogParametersListTable extends ChangeSignatureDialogBase<ApexParameterInfo, ApexInvokableDeclaration, ApexDeclaration.Visibility, ApexInvokableDeclarationDescriptor, ApexParameterTableModelItem, ApexParameterTableModel>.ParametersListTable {
      /**
       * One renderer instance is shared by all rows; getRowRenderer returns it regardless of the
       * row index.
       */
      private final EditorTextFieldJBTableRowRenderer myRowRenderer;

      ApexChangeSignatureDialogParametersListTable() {
         super();
         this.myRowRenderer = new EditorTextFieldJBTableRowRenderer(ApexChangeSignatureDialog.this.getProject(), ApexLanguage.INSTANCE, ApexChangeSignatureDialog.this.myDisposable) {
            protected String getText(JTable table, int row) {
               ApexParameterTableModelItem item = (ApexParameterTableModelItem)ApexChangeSignatureDialogParametersListTable.this.getRowItem(row);
               // Types are padded to the longest type text plus one space, so names line up. With
               // types String and Integer, the maximum length is 7, so String gets two spaces and
               // Integer gets one.
               String type = item.typeCodeFragment.getText();
               int typesMaxLength = ApexChangeSignatureDialogParametersListTable.this.getTypesMaxLength();
               String padding = StringUtil.repeatSymbol(' ', typesMaxLength - type.length() + 1);
               String name = ((ApexParameterInfo)item.parameter).getName();
               String declaration = type + padding + name;
               String defaultValue = item.defaultValueCodeFragment.getText();
               String suffix = "";
               // A non-empty default value is shown after the declaration as a trailing comment,
               // such as " // default value = 0".
               if (StringUtil.isNotEmpty(defaultValue)) {
                  suffix = suffix + " default value = " + defaultValue;
               }

               if (!StringUtil.isEmpty(suffix)) {
                  declaration = declaration + " //" + suffix;
               }

               // A leading space is prepended to the rendered row text.
               return " " + declaration;
            }
         };
      }

      protected ApexParameterTableModelItem getRowItem(int row) {
         return (ApexParameterTableModelItem)super.getRowItem(row);
      }

      protected JBTableRowRenderer getRowRenderer(int row) {
         return this.myRowRenderer;
      }

      @NotNull
      protected JBTableRowEditor getRowEditor(ParameterTableModelItemBase<ApexParameterInfo> item) {
         return new JBTableRowEditor() {
            EditorTextField typeEditorTextField;
            private EditorTextField nameEditorTextField;
            private EditorTextField defaultValueEditorTextField;

            // Type goes West, Name goes Center and Default value goes South. The type and default
            // fields edit the fragments' own documents, so typing updates the item directly. The
            // name field works on a copy of the name, which getValue reads back.
            public void prepareEditor(JTable table, int row) {
               this.setLayout(new BorderLayout());
               Document typeDocument = PsiDocumentManager.getInstance(ApexChangeSignatureDialog.this.getProject()).getDocument(item.typeCodeFragment);
               this.typeEditorTextField = new EditorTextField(typeDocument, ApexChangeSignatureDialog.this.getProject(), ApexChangeSignatureDialog.this.getFileType());
               // Type and name edits refresh the signature preview. The default-value field is not
               // wired to it, since calculateSignature never shows defaults.
               this.typeEditorTextField.addDocumentListener(ApexChangeSignatureDialog.this.mySignatureUpdater);
               this.typeEditorTextField.setPreferredWidth(ApexChangeSignatureDialogParametersListTable.this.getTable().getWidth() / 2);
               // The listener indexes 0, 1 and 2 match the column indexes that getValue serves.
               this.typeEditorTextField.addDocumentListener(new RowEditorChangeListener(0));
               this.add(this.createLabeledPanel("Type:", this.typeEditorTextField), "West");
               this.nameEditorTextField = new EditorTextField(((ApexParameterInfo)item.parameter).getName(), ApexChangeSignatureDialog.this.getProject(), ApexChangeSignatureDialog.this.getFileType());
               this.nameEditorTextField.addDocumentListener(ApexChangeSignatureDialog.this.mySignatureUpdater);
               this.nameEditorTextField.addDocumentListener(new RowEditorChangeListener(1));
               this.add(this.createLabeledPanel("Name:", this.nameEditorTextField), "Center");
               (new TextFieldCompletionProvider() {
                  // Name suggestions come from the type field's text at completion time. Nothing
                  // is offered while that text is blank or unparsable.
                  protected void addCompletionVariants(@NotNull String text, int offset, @NotNull String prefix, @NotNull CompletionResultSet result) {
                     String typeNameText = StringUtil.trim(typeEditorTextField.getText());
                     ApexExpressionType type = StringUtil.isNotEmpty(typeNameText) ? ApexExpressionUtil.parseExpressionType(ApexChangeSignatureDialog.this.getProject(), typeNameText) : null;
                     if (type != null) {
                        for (String varName : ApexNameUtil.getUniqueVariableNameSuggestions(type, prefix, false, false, ApexChangeSignatureDialog.this.myDefaultValueContext)) {
                           LookupElementBuilder element = LookupElementBuilder.create(varName, varName);
                           result.addElement(element);
                        }
                     }

                  }
               }).apply(this.nameEditorTextField, ((ApexParameterInfo)item.parameter).getName());
               // Only a new parameter, one with old index -1, gets a default-value field. For
               // existing parameters the field stays null, which the focus methods check for.
               if (((ApexParameterInfo)item.parameter).getOldIndex() == -1) {
                  JPanel defaultValueEditorComponent = new JPanel(new BorderLayout());
                  Document defaultValueDocument = PsiDocumentManager.getInstance(ApexChangeSignatureDialog.this.getProject()).getDocument(item.defaultValueCodeFragment);
                  this.defaultValueEditorTextField = new EditorTextField(defaultValueDocument, ApexChangeSignatureDialog.this.getProject(), ApexChangeSignatureDialog.this.getFileType());
                  this.defaultValueEditorTextField.setPreferredWidth(ApexChangeSignatureDialogParametersListTable.this.getTable().getWidth() / 2);
                  this.defaultValueEditorTextField.addDocumentListener(new RowEditorChangeListener(2));
                  defaultValueEditorComponent.add(this.createLabeledPanel("Default value:", this.defaultValueEditorTextField), "West");
                  this.add(defaultValueEditorComponent, "South");
               }

            }

            public JBTableRow getValue() {
               // Columns 0 and 2 return the code fragments themselves. Column 1 returns the
               // trimmed name text.
               return (columnIndex) -> {
                  switch(columnIndex) {
                  case 0:
                     return item.typeCodeFragment;
                  case 1:
                     return this.nameEditorTextField.getText().trim();
                  case 2:
                     return item.defaultValueCodeFragment;
                  default:
                     return null;
                  }
               };
            }

            public JComponent getPreferredFocusedComponent() {
               // An edit started without a mouse event focuses the type field. A click at or left
               // of the types column width also focuses the type field. A click past the names
               // column width focuses the default-value field only when it exists; every other
               // click focuses the name field.
               MouseEvent event = this.getMouseEvent();
               if (event == null) {
                  return this.typeEditorTextField.getFocusTarget();
               } else {
                  double x = event.getPoint().getX();
                  if (x <= (double)ApexChangeSignatureDialogParametersListTable.this.getTypesColumnWidth()) {
                     return this.typeEditorTextField.getFocusTarget();
                  } else {
                     return this.defaultValueEditorTextField == null || x <= (double)ApexChangeSignatureDialogParametersListTable.this.getNamesColumnWidth() ? this.nameEditorTextField.getFocusTarget() : this.defaultValueEditorTextField.getFocusTarget();
                  }
               }
            }

            // The focus cycle order is type, then name, then default value when present.
            public JComponent[] getFocusableComponents() {
               List<JComponent> components = new ArrayList<>();
               components.add(this.typeEditorTextField.getFocusTarget());
               components.add(this.nameEditorTextField.getFocusTarget());
               if (this.defaultValueEditorTextField != null) {
                  components.add(this.defaultValueEditorTextField.getFocusTarget());
               }

               return (JComponent[])components.toArray(new JComponent[0]);
            }
         };
      }

      /**
       * A row counts as empty only when both its name and its type text are empty.
       */
      protected boolean isRowEmpty(int row) {
         ApexParameterInfo parameterInfo = (ApexParameterInfo)this.getRowItem(row).parameter;
         return StringUtil.isEmpty(parameterInfo.getName()) && StringUtil.isEmpty(parameterInfo.getTypeText());
      }

      final int getTypesMaxLength() {
         int typeMax = 0;

         ApexParameterTableModelItem each;
         // The loop's update clause does the max step after each item is read. A null fragment
         // counts as length 0, and an empty table gives 0.
         for(Iterator iterator = ((ApexParameterTableModel)ApexChangeSignatureDialog.this.myParametersTableModel).getItems().iterator(); iterator.hasNext(); typeMax = Math.max(typeMax, each.typeCodeFragment == null ? 0 : each.typeCodeFragment.getText().length())) {
            each = (ApexParameterTableModelItem)iterator.next();
         }

         return typeMax;
      }

      private int getNamesMaxLength() {
         int nameMax = 0;

         ApexParameterTableModelItem each;
         // A null name counts as length 0, the same way a null type fragment does above.
         for(Iterator iterator = ((ApexParameterTableModel)ApexChangeSignatureDialog.this.myParametersTableModel).getItems().iterator(); iterator.hasNext(); nameMax = Math.max(nameMax, ((ApexParameterInfo)each.parameter).getName() == null ? 0 : ((ApexParameterInfo)each.parameter).getName().length())) {
            each = (ApexParameterTableModelItem)iterator.next();
         }

         return nameMax;
      }

      private int getColumnWidth(int columnNumber) {
         // Width is first counted in characters. Column 0 is the longest type plus one. Column 1
         // is the longest type plus the longest name plus two, so it marks where the names end
         // measured from the row start. With lengths 7 and 5, these give 8 and 14 characters.
         int maxWidth = this.getTypesMaxLength() + (columnNumber == 0 ? 1 : this.getNamesMaxLength() + 2);
         EditorColorsScheme globalScheme = EditorColorsManager.getInstance().getGlobalScheme();
         Font font = globalScheme.getFont(EditorFontType.PLAIN);
         // Keeps the scheme font's family and style but fixes the size at 12, rather than using
         // the scheme's size.
         Font editorFont = new Font(font.getFontName(), font.getStyle(), 12);
         // The character count is multiplied by the pixel width of "W" in that font, giving a
         // width in pixels that the mouse x position is compared against.
         return maxWidth * Toolkit.getDefaultToolkit().getFontMetrics(editorFont).stringWidth("W");
      }

      final int getTypesColumnWidth() {
         // Used by the row editor to decide whether a click landed on the type text.
         return this.getColumnWidth(0);
      }

      final int getNamesColumnWidth() {
         // Gives the right edge of the names area, past which a click goes to the default-value
         // field.
         return this.getColumnWidth(1);
      }
   }
}
