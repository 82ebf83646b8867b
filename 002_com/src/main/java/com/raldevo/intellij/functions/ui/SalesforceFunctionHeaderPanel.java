package com.raldevo.intellij.functions.ui;

import com.raldevo.intellij.common.ui.HyperlinkLabel;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceFunctionHeaderPanel {
    private JLabel functionNameLabel;
    private JLabel functionNameDisplayLabel;
    private JLabel functionLanguageLabel;
    private JLabel functionLanguageDisplayLabel;
    private JPanel rootPanel;
    private JPanel headerPanel;
    private JLabel headerLabel;
    private JSeparator headerSeparator;
    private JPanel functionPropertiesPanel;
    private JLabel mainSourceFileLabel;
    private HyperlinkLabel mainSourceFileDisplayLabel;
    private JLabel functionIdLabel;
    private JLabel functionIdDisplayLabel;
    private JLabel functionDescriptionLabel;
    private JLabel functionDescriptionDisplayLabel;
    private final Project project;
    SalesforceFunction function;

    public SalesforceFunctionHeaderPanel(@NotNull Project project, @Nullable SalesforceFunction function) {
        this.$$$setupUI$$$();
        this.project = project;
        this.function = function;

        initialize();
    }

    private void initialize() {
        mainSourceFileDisplayLabel.setLinkClickHandler(() -> {
            VirtualFile file = function != null ? function.getSourceFile() : null;

            if (file != null) {
                ApplicationManager.getApplication().invokeLater(() ->
                        FileEditorManager.getInstance(project).openFile(file, true));
            }
        });

        MessageBusConnection messageBusConnection = ApplicationManager.getApplication().getMessageBus()
                .connect(project);
        messageBusConnection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkVirtualFileListenerAdapter(
                new VirtualFileListener() {
                    @Override
                    public void contentsChanged(@NotNull VirtualFileEvent event) {
                        VirtualFile file = event.getFile();

                        if (function != null &&
                                StringUtil.equals("project.toml", file.getName()) &&
                                VfsUtil.isAncestor(function.getRootDir(), file, true)) {

                            updateHeader();
                        }
                    }
                }
        ));

        updateHeader();
    }

    @Nullable
    public SalesforceFunction getFunction() {
        return function;
    }

    public void setFunction(@Nullable SalesforceFunction function) {
        this.function = function;

        UIUtil.invokeLaterIfNeeded(this::updateHeader);
    }

    public void updateHeader() {
        functionNameDisplayLabel.setText(function != null ? function.getName() : "");
        functionLanguageDisplayLabel.setText(function != null ? function.getLanguage().getName() : "");

        String functionId = function != null ? function.getId() : "";

        functionIdDisplayLabel.setText(StringUtil.isNotEmpty(functionId) ? functionId : "");

        String functionDescription = function != null ? function.getDescription() : "";
        if (StringUtil.isNotEmpty(functionDescription)) {
            functionDescription = "<html>" + StringUtil.escapeXmlEntities(functionDescription) + "</html>";
        }
        functionDescriptionDisplayLabel.setText(functionDescription);

        if (function != null) {
            VirtualFile mainFile = function.getSourceFile();
            if (mainFile != null) {
                VirtualFile rootDir = function.getRootDir();
                VirtualFile funcDir = rootDir.getParent() != null &&
                        StringUtil.equals("functions", rootDir.getParent().getName()) ?
                        rootDir.getParent() : null;
                VirtualFile projectDir = funcDir != null ? funcDir.getParent() : null;
                String displayedPath = projectDir != null ?
                        VfsUtil.getRelativePath(mainFile, projectDir, '/') :
                        mainFile.getPath();

                mainSourceFileDisplayLabel.clear();
                mainSourceFileDisplayLabel.append(displayedPath, SimpleTextAttributes.LINK_ATTRIBUTES);
            } else {
                mainSourceFileDisplayLabel.clear();
                mainSourceFileDisplayLabel.append("<unknown>", SimpleTextAttributes.ERROR_ATTRIBUTES);
            }
        } else {
            mainSourceFileDisplayLabel.clear();
        }
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(
                new FormLayout(
                        "fill:d:grow",
                        "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"
                )
        );
        functionPropertiesPanel = new JPanel();
        functionPropertiesPanel.setLayout(
                new FormLayout(
                        "fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):grow,fill:4dlu:noGrow",
                        "center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;" +
                                "4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;" +
                                "4px):noGrow,center:4dlu:noGrow"
                )
        );
        CellConstraints cc = new CellConstraints();
        rootPanel.add(functionPropertiesPanel, cc.xy(1, 3));
        functionNameLabel = new JLabel();
        functionNameLabel.setText("Name:");
        functionPropertiesPanel.add(functionNameLabel, cc.xy(2, 1));
        functionNameDisplayLabel = new JLabel();
        functionNameDisplayLabel.setText("functionname");
        functionPropertiesPanel.add(functionNameDisplayLabel, cc.xy(4, 1));
        functionLanguageLabel = new JLabel();
        functionLanguageLabel.setText("Language:");
        functionPropertiesPanel.add(functionLanguageLabel, cc.xy(2, 3));
        functionLanguageDisplayLabel = new JLabel();
        functionLanguageDisplayLabel.setText("Java");
        functionPropertiesPanel.add(functionLanguageDisplayLabel, cc.xy(4, 3));
        mainSourceFileLabel = new JLabel();
        mainSourceFileLabel.setText("Main source file:");
        functionPropertiesPanel.add(mainSourceFileLabel, cc.xy(2, 9));
        mainSourceFileDisplayLabel = new HyperlinkLabel();
        functionPropertiesPanel.add(mainSourceFileDisplayLabel, cc.xy(4, 9));
        functionIdLabel = new JLabel();
        functionIdLabel.setText("ID:");
        functionIdLabel.setToolTipText("The function ID as defined in project.toml.");
        functionPropertiesPanel.add(functionIdLabel, cc.xy(2, 5));
        functionIdDisplayLabel = new JLabel();
        functionIdDisplayLabel.setText("functionid");
        functionIdDisplayLabel.setToolTipText("The function ID as defined in project.toml.");
        functionPropertiesPanel.add(functionIdDisplayLabel, cc.xy(4, 5));
        functionDescriptionLabel = new JLabel();
        functionDescriptionLabel.setText("Description:");
        functionDescriptionLabel.setToolTipText("The function description as defined in project.toml.");
        functionPropertiesPanel.add(functionDescriptionLabel, cc.xy(2, 7));
        functionDescriptionDisplayLabel = new JLabel();
        functionDescriptionDisplayLabel.setText("Description");
        functionDescriptionDisplayLabel.setToolTipText("The function description as defined in project.toml.");
        functionPropertiesPanel.add(functionDescriptionDisplayLabel, cc.xy(4, 7));
        headerPanel = new JPanel();
        headerPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:grow"));
        rootPanel.add(headerPanel, cc.xy(1, 1));
        headerLabel = new JLabel();
        headerLabel.setText("Function");
        headerPanel.add(headerLabel, cc.xy(1, 1));
        headerSeparator = new JSeparator();
        headerPanel.add(headerSeparator, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.CENTER));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
