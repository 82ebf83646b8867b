// Stand-in for the IntelliJ Platform: the Change Signature dialog: name, return type, visibility, parameter table and signature preview.
package com.intellij.refactoring.changeSignature;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.refactoring.ui.VisibilityPanelBase;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.Consumer;
import com.intellij.util.ui.table.JBTableRow;
import com.intellij.util.ui.table.JBTableRowEditor;
import com.intellij.util.ui.table.JBTableRowRenderer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class ChangeSignatureDialogBase<P extends ParameterInfo, M extends PsiElement, V, D extends MethodDescriptor<P, V>,
        ParameterTableModelItem extends ParameterTableModelItemBase<P>, ParameterTableModel extends ParameterTableModelBase<P, ParameterTableModelItem>>
        extends RefactoringDialog {
    protected final D myMethod;
    protected final PsiElement myDefaultValueContext;
    protected final Disposable myDisposable = () -> {};
    protected final DocumentListener mySignatureUpdater = new DocumentListener() {
        @Override
        public void documentChanged(@NotNull DocumentEvent event) { updateSignature(); }
    };
    protected final ParameterTableModel myParametersTableModel;
    protected EditorTextField myReturnTypeField;
    private final EditorTextField nameField;
    private final JCheckBox delegateCheckBox;
    /**
     * The preview is a plain read-only text area in this stub, where the IntelliJ Platform shows
     * the signature in a highlighted editor component.
     */
    private final JTextArea signatureArea = new JTextArea();
    private VisibilityPanelBase<V> visibilityPanel;

    protected ChangeSignatureDialogBase(@NotNull Project project, @NotNull D method, boolean allowDelegation, PsiElement defaultValueContext) {
        super(project, true);
        myMethod = method;
        myDefaultValueContext = defaultValueContext;
        nameField = new EditorTextField(method.getName());
        nameField.setViewer(!method.canChangeName());
        nameField.addDocumentListener(mySignatureUpdater);
        delegateCheckBox = allowDelegation ? new JCheckBox("Keep method as delegate") : null;
        myParametersTableModel = createParametersInfoModel(method);
        myParametersTableModel.setParameterInfos(method.getParameters());
        if (method.canChangeReturnType() != MethodDescriptor.ReadWriteOption.None) {
            PsiCodeFragment returnTypeFragment = createReturnTypeCodeFragment();
            Document document = PsiDocumentManager.getInstance(project).getDocument(returnTypeFragment);
            myReturnTypeField = new EditorTextField(document, project, getFileType());
            myReturnTypeField.setViewer(method.canChangeReturnType() == MethodDescriptor.ReadWriteOption.Read);
            myReturnTypeField.addDocumentListener(mySignatureUpdater);
        }
        setTitle("Change Signature");
        init();
    }

    protected abstract LanguageFileType getFileType();

    protected abstract @NotNull ParameterTableModel createParametersInfoModel(@NotNull D method);

    protected abstract BaseRefactoringProcessor createRefactoringProcessor();

    protected abstract PsiCodeFragment createReturnTypeCodeFragment();

    protected abstract @Nullable String validateAndCommitData();

    protected abstract String calculateSignature();

    protected abstract VisibilityPanelBase<V> createVisibilityControl();

    protected abstract @Nullable CallerChooserBase<M> createCallerChooser(String title, Tree treeToReuse, Consumer<? super Set<M>> callback);

    protected abstract boolean mayPropagateParameters();

    protected boolean isListTableViewSupported() { return false; }

    protected @Nullable ParametersListTable createParametersListTable() { return null; }

    public String getMethodName() { return nameField.getText().trim(); }

    public @Nullable V getVisibility() { return visibilityPanel != null ? visibilityPanel.getVisibility() : myMethod.getVisibility(); }

    public List<P> getParameters() {
        List<P> parameters = new ArrayList<>();
        for (ParameterTableModelItem item : myParametersTableModel.getItems()) parameters.add(item.parameter);
        return parameters;
    }

    public void setParameterInfos(List<P> parameterInfos) {
        myParametersTableModel.setParameterInfos(parameterInfos);
        updateSignature();
    }

    public boolean isGenerateDelegate() { return delegateCheckBox != null && delegateCheckBox.isSelected(); }

    protected void updateSignature() { signatureArea.setText(calculateSignature()); }

    @Override
    protected void doAction() {
        String message = validateAndCommitData();
        if (message != null) {
            Messages.showErrorDialog(myProject, message, "Change Signature");
            return;
        }
        invokeRefactoring(createRefactoringProcessor());
    }

    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        if (myMethod.canChangeVisibility()) {
            visibilityPanel = createVisibilityControl();
            visibilityPanel.setVisibility(myMethod.getVisibility());
            visibilityPanel.addListener(e -> updateSignature());
            panel.add(visibilityPanel);
        }
        if (myReturnTypeField != null) panel.add(JBTableRowEditor.createLabeledPanel("Return type:", myReturnTypeField));
        panel.add(JBTableRowEditor.createLabeledPanel("Name:", nameField));
        ParametersListTable listTable = isListTableViewSupported() ? createParametersListTable() : null;
        JTable table = listTable != null ? listTable.getTable() : new JTable(myParametersTableModel);
        panel.add(new JScrollPane(table));
        if (delegateCheckBox != null) panel.add(delegateCheckBox);
        signatureArea.setEditable(false);
        panel.add(new JLabel("Signature preview:"));
        panel.add(signatureArea);
        updateSignature();
        return panel;
    }

    /** The parameter table: a row is edited in the panel of its row editor, opened by a double click. */
    protected abstract class ParametersListTable {
        private final JTable table = new JTable(myParametersTableModel);

        protected ParametersListTable() {
            table.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    int row = table.rowAtPoint(event.getPoint());
                    if (event.getClickCount() == 2 && row >= 0) editRow(row, event);
                }
            });
        }

        public JTable getTable() { return table; }

        protected ParameterTableModelItem getRowItem(int row) { return myParametersTableModel.getItem(row); }

        protected abstract JBTableRowRenderer getRowRenderer(int row);

        protected abstract @NotNull JBTableRowEditor getRowEditor(ParameterTableModelItemBase<P> item);

        protected abstract boolean isRowEmpty(int row);

        private void editRow(int row, MouseEvent event) {
            ParameterTableModelItem item = getRowItem(row);
            JBTableRowEditor editor = getRowEditor(item);
            editor.setMouseEvent(event);
            editor.prepareEditor(table, row);
            // A double click opens the row editor in a separate dialog here, unlike the IntelliJ
            // Platform, whose list table edits the row in place. On OK only column 1 is copied
            // back, as the name.
            DialogWrapper rowDialog = new DialogWrapper(myProject) {
                @Override
                protected JComponent createCenterPanel() { return editor; }
            };
            if (rowDialog.showAndGet()) {
                JBTableRow value = editor.getValue();
                if (value.getValueAt(1) instanceof String) item.parameter.setName((String) value.getValueAt(1));
                myParametersTableModel.fireTableRowsUpdated(row, row);
                updateSignature();
            }
        }
    }
}
