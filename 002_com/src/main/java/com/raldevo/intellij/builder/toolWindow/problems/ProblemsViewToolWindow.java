package com.raldevo.intellij.builder.toolWindow.problems;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.common.ui.IcTreeUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.ui.TreeUIHelper;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ArrayUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.tooling.DeployProblemType;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProblemsViewToolWindow {

    public static final String ID = "Illuminated Cloud";

    JPanel rootPanel;
    private JScrollPane problemsTreeScrollPane;
    Tree problemsTree;
    private final SimpleToolWindowPanel toolWindowPanel;

    public ProblemsViewToolWindow(@NotNull final Project project) {
        this.$$$setupUI$$$();

        this.problemsTree.setModel(new ProblemsTreeModel(project));
        this.problemsTree.setCellRenderer(new ProblemTreeNodeCellRenderer());

        this.problemsTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    navigateToSource(true);
                }
            }
        });

        this.problemsTree.registerKeyboardAction(e -> this.navigateToSource(true), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
        IcUiUtil.registerKeyboardActionListener(this.problemsTree, "EditSource", e -> this.navigateToSource(true));
        TreeUIHelper.getInstance().installTreeSpeedSearch(this.problemsTree);

        this.toolWindowPanel = IcUiUtil.createBorderlessSimpleToolWindowPanel(false);
        this.toolWindowPanel.setContent(this.rootPanel);

        final ActionManager actionManager = ActionManager.getInstance();

        final JPanel toolbarPanel = new JPanel(new GridLayout());
        final DefaultActionGroup actionGroup = new BgtDefaultActionGroup();
        actionGroup.add(new PreviousProblemAction(this));
        actionGroup.add(new NextProblemAction(this));
        actionGroup.addSeparator();
        actionGroup.add(new ExpandAllAction(this));
        actionGroup.add(new CollapseAllAction(this));
        actionGroup.add(new ExpandActionableAction(this));
        actionGroup.addSeparator();
        actionGroup.add(new ToggleTransitiveFailuresAction(this));
        actionGroup.add(new ToggleUnexpectedErrorsAction(this));

        final ActionToolbar toolbar = actionManager.createActionToolbar(ProblemsViewToolWindow.class.getSimpleName(), actionGroup, false);
        toolbar.setTargetComponent(this.toolWindowPanel);
        toolbarPanel.add(toolbar.getComponent());

        this.toolWindowPanel.setToolbar(toolbarPanel);
    }

    @NotNull
    public JComponent getRootComponent() {
        return this.toolWindowPanel;
    }

    private void clear() {
        final TreeModel treeModel = this.problemsTree.getModel();
        final ProblemsTreeModel problemsTreeModel = treeModel instanceof ProblemsTreeModel ? (ProblemsTreeModel) treeModel : null;
        final ProblemsRootNode root = problemsTreeModel != null ? problemsTreeModel.getRoot() : null;
        if (root != null) {
            root.removeAllChildren();
            problemsTreeModel.nodeStructureChanged(root);
        }
    }

    final void navigateToSource(final boolean focusEditor) {
        final TreePath[] selectedPaths = this.problemsTree.getSelectionPaths();
        final TreePath path = selectedPaths != null && selectedPaths.length == 1 ? ArrayUtil.getFirstElement(selectedPaths) : null;
        final Object lastPathComponent = path != null ? path.getLastPathComponent() : null;

        if (lastPathComponent instanceof DeployProblemNode) {
            final DeployProblemNode problemNode = (DeployProblemNode) lastPathComponent;
            final ProblemFileNode fileNode = problemNode.getParent() instanceof ProblemFileNode
                    ? (ProblemFileNode) problemNode.getParent()
                    : null;
            VirtualFile virtualFile = fileNode != null
                    ? fileNode.getFile()
                    : null;

            if (virtualFile != null) {
                final Project project = problemNode.getProject();
                final int lineNumber = Math.max(problemNode.getLineNumber() - 1, 0);
                final int columnNumber = Math.max(problemNode.getColumnNumber() - 1, 0);
                final String message = problemNode.getMessage();

                // Transitive failures navigate to the file of the dependency type declaration when it can be resolved
                if (ForceComBuilderUtil.isTransitiveFailure(message)) {
                    final PsiFileSystemItem psiFileSystemItem = IcFileUtil.findFileSystemItem(project, virtualFile);
                    final ApexTypeDeclaration typeDeclaration = psiFileSystemItem != null
                            ? ForceComBuilderUtil.getTransitiveDependencyTypeDeclaration(message, psiFileSystemItem)
                            : null;
                    final VirtualFile dependencyFile = typeDeclaration != null
                            ? IcPsiUtil.getVirtualFile(typeDeclaration)
                            : null;
                    if (dependencyFile != null) {
                        virtualFile = dependencyFile;
                    }
                }

                new OpenFileDescriptor(project, virtualFile, lineNumber, columnNumber).navigate(focusEditor);
            }
        }
    }

    final void expandActionable() {
        ApplicationManager.getApplication().invokeLater(() -> {
            IcTreeUtil.expandAll(this.problemsTree);
            ProblemGroupNode groupNode = getGroupNode(ProblemType.TRANSITIVE_FAILURE);
            if (groupNode != null) {
                this.problemsTree.collapsePath(new TreePath(groupNode.getPath()));
            }
            groupNode = getGroupNode(ProblemType.UNEXPECTED_ERROR);
            if (groupNode != null) {
                this.problemsTree.collapsePath(new TreePath(groupNode.getPath()));
            }
        });
    }

    @Nullable
    final ProblemsRootNode getRootNode() {
        final TreeModel treeModel = this.problemsTree.getModel();
        final ProblemsTreeModel problemsTreeModel = treeModel instanceof ProblemsTreeModel ? (ProblemsTreeModel) treeModel : null;
        return problemsTreeModel != null ? problemsTreeModel.getRoot() : null;
    }

    @Nullable
    final ProblemGroupNode getGroupNode(@NotNull final ProblemType problemType) {
        final ProblemsRootNode root = this.getRootNode();
        return root != null ? root.getGroupNode(problemType) : null;
    }

    @NotNull
    public Set<VirtualFile> getVirtualFiles() {
        final Set<VirtualFile> virtualFiles = new HashSet<>();
        IcTreeUtil.visit(this.problemsTree, treePath -> {
            final Object lastPathComponent = treePath.getLastPathComponent();
            if (lastPathComponent instanceof ProblemFileNode) {
                virtualFiles.add(((ProblemFileNode) lastPathComponent).getFile());
            }
            return TreeVisitor.Action.CONTINUE;
        });

        return virtualFiles;
    }

    public synchronized static void addToProblemsView(
            @NotNull final ForceComBuilder forceComBuilder, @NotNull VirtualFile virtualFile, @NotNull String message,
            int lineNumber, int columnNumber, @NotNull DeployProblemType problemType) {
        ApplicationManager.getApplication().invokeLater(() -> {
            final ProblemsViewToolWindow problemsViewPanel = ProblemsViewToolWindowFactory.getProblemsViewToolWindow(forceComBuilder, true);
            final TreeModel treeModel = problemsViewPanel.problemsTree.getModel();
            final ProblemsTreeModel problemsTreeModel = treeModel instanceof ProblemsTreeModel ? (ProblemsTreeModel) treeModel : null;
            final ProblemsRootNode root = problemsTreeModel != null ? problemsTreeModel.getRoot() : null;
            final ProblemGroupNode group = root != null ? root.getGroupNode(message, true) : null;
            final ProblemFileNode file = group != null ? group.getFileNode(virtualFile, true) : null;
            if (file != null) {
                file.addProblem(message, lineNumber, columnNumber, problemType);
            }
        });
    }

    public synchronized static void removeFromProblemsView(
            @NotNull final ForceComBuilder forceComBuilder, @NotNull final VirtualFile virtualFile) {
        ApplicationManager.getApplication().invokeLater(() -> {
            final ProblemsViewToolWindow problemsViewPanel = ProblemsViewToolWindowFactory.getProblemsViewToolWindow(forceComBuilder, false);
            final TreeModel treeModel = problemsViewPanel != null ? problemsViewPanel.problemsTree.getModel() : null;
            final ProblemsTreeModel problemsTreeModel = treeModel instanceof ProblemsTreeModel ? (ProblemsTreeModel) treeModel : null;
            final ProblemsRootNode root = problemsTreeModel != null ? problemsTreeModel.getRoot() : null;
            final List<ProblemGroupNode> groupNodes = root != null ? root.getGroupNodes() : Collections.emptyList();
            for (final ProblemGroupNode group : groupNodes) {
                final ProblemFileNode file = group.getFileNode(virtualFile, false);
                if (file != null) {
                    group.remove(file);
                    if (group.getChildCount() == 0) {
                        final TreeNode parent = group.getParent();
                        if (parent instanceof ProblemsTreeNode) {
                            ((ProblemsTreeNode) parent).remove(group);
                        }
                    }
                }
            }
        });
    }

    public synchronized static boolean hasProblems(@NotNull final ForceComBuilder forceComBuilder) {
        boolean hasProblems = false;

        final ProblemsViewToolWindow problemsViewPanel = ProblemsViewToolWindowFactory.getProblemsViewToolWindow(forceComBuilder, false);
        final TreeModel treeModel = problemsViewPanel != null ? problemsViewPanel.problemsTree.getModel() : null;
        final ProblemsTreeModel problemsTreeModel = treeModel instanceof ProblemsTreeModel ? (ProblemsTreeModel) treeModel : null;
        final ProblemsRootNode root = problemsTreeModel != null ? problemsTreeModel.getRoot() : null;
        final List<ProblemGroupNode> groupNodes = root != null ? root.getGroupNodes() : Collections.emptyList();
        for (final ProblemGroupNode group : groupNodes) {
            if (group.getChildCount() > 0) {
                hasProblems = true;
                break;
            }
        }

        return hasProblems;
    }

    public synchronized static void clearProblemsView(@NotNull final ForceComBuilder forceComBuilder) {
        ApplicationManager.getApplication().invokeLater(() -> {
            final ProblemsViewToolWindow problemsViewToolWindow = ProblemsViewToolWindowFactory.getProblemsViewToolWindow(forceComBuilder, false);
            if (problemsViewToolWindow != null) {
                problemsViewToolWindow.clear();
            }
        });
    }

    public static void expandActionable(@NotNull final ForceComBuilder forceComBuilder) {
        final ProblemsViewToolWindow problemsViewToolWindow = ProblemsViewToolWindowFactory.getProblemsViewToolWindow(forceComBuilder, false);
        if (problemsViewToolWindow != null) {
            problemsViewToolWindow.expandActionable();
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
        rootPanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow"));
        problemsTreeScrollPane = new JScrollPane();
        CellConstraints cc = new CellConstraints();
        rootPanel.add(problemsTreeScrollPane, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.FILL));
        problemsTree = new Tree();
        problemsTree.setRootVisible(false);
        problemsTreeScrollPane.setViewportView(problemsTree);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
