// Stand-in for the IntelliJ Platform: JTree and tree node helpers.
package com.intellij.util.ui.tree;

import com.intellij.openapi.util.Condition;
import com.intellij.ui.tree.TreeVisitor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TreeUtil {
    private TreeUtil() {
    }

    public static void expandAll(JTree tree) { expand(tree, Integer.MAX_VALUE); }

    /**
     * Here the tree is fully expanded before onDone runs on the calling thread. The platform's
     * TreeUtil may expand asynchronously and run onDone later.
     */
    public static void expandAll(JTree tree, Runnable onDone) {
        expandAll(tree);
        onDone.run();
    }

    public static void expand(JTree tree, int levels, Runnable onDone) {
        expand(tree, levels);
        onDone.run();
    }

    private static void expand(JTree tree, int levels) {
        TreeModel model = tree.getModel();
        if (model.getRoot() != null) expand(tree, new TreePath(model.getRoot()), levels);
    }

    private static void expand(JTree tree, TreePath path, int levels) {
        if (levels <= 0) return;
        tree.expandPath(path);
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) expand(tree, path.pathByAddingChild(model.getChild(node, i)), levels - 1);
    }

    // Visits the tree from the root; paths visited with CONTINUE are expanded.
    public static void expand(JTree tree, TreeVisitor visitor, Consumer<? super TreePath> onDone) {
        TreeModel model = tree.getModel();
        if (model.getRoot() != null) visit(tree, new TreePath(model.getRoot()), visitor);
        onDone.accept(null);
    }

    private static boolean visit(JTree tree, TreePath path, TreeVisitor visitor) {
        TreeVisitor.Action action = visitor.visit(path);
        if (action == TreeVisitor.Action.INTERRUPT) return false;
        if (action != TreeVisitor.Action.CONTINUE) return action != TreeVisitor.Action.SKIP_SIBLINGS;
        tree.expandPath(path);
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            if (!visit(tree, path.pathByAddingChild(model.getChild(node, i)), visitor)) return false;
        }
        return true;
    }

    // Collapses everything below the given depth (0 keeps only the root's children visible).
    public static void collapseAll(JTree tree, int keepLevels) {
        for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            TreePath path = tree.getPathForRow(row);
            if (path != null && path.getPathCount() > keepLevels + 1) tree.collapsePath(path);
        }
    }

    public static void selectPath(JTree tree, TreePath path) {
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    /**
     * centered is ignored here, so the path is only scrolled into view. The platform centres the
     * path in the view when centered is true.
     */
    public static void scrollToVisible(JTree tree, TreePath path, boolean centered) { tree.scrollPathToVisible(path); }

    public static boolean isAncestor(TreeNode ancestor, TreeNode node) {
        for (TreeNode n = node; n != null; n = n.getParent()) {
            if (n == ancestor) return true;
        }
        return false;
    }

    public static DefaultMutableTreeNode findNode(DefaultMutableTreeNode root, Condition<? super DefaultMutableTreeNode> condition) {
        Enumeration<TreeNode> nodes = root.preorderEnumeration();
        while (nodes.hasMoreElements()) {
            TreeNode node = nodes.nextElement();
            if (node instanceof DefaultMutableTreeNode n && condition.value(n)) return n;
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sortChildren(DefaultMutableTreeNode node, Comparator comparator) {
        List<MutableTreeNode> children = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) children.add((MutableTreeNode) node.getChildAt(i));
        Collections.sort(children, comparator);
        node.removeAllChildren();
        children.forEach(node::add);
    }
}
