/*
 * Builds a Swing tree from SOQL query results: one numbered node per SObject under an unlabeled
 * root. Each SObject node holds field leaves and relationship folders parsed from the record's DOM
 * elements. createChildTreeNode picks the node kind by how many DOM children an element has and
 * recurses through SObjectRelationshipTreeNode for nested records. The whole tree is built once,
 * in the constructor.
 */
package com.raldevo.intellij.toolwindow.soql;

import com.raldevo.intellij.util.RaldeVoDomUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.partner.sobject.SObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SoqlQueryResultsTreeModel extends DefaultTreeModel {

    public SoqlQueryResultsTreeModel(@NotNull List<SObject> sobjects) {
        super(createTree(sobjects));
    }

    @NotNull
    private static TreeNode createTree(@NotNull List<SObject> sobjects) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        // Row numbers start at 1 and follow list order, so the third SObject becomes row 3.
        int rowNumber = 1;
        for (SObject sobject : sobjects) {
            SObjectTreeNode treeNode = new SObjectTreeNode(sobject, rowNumber++);
            root.add(treeNode);
        }
        return root;
    }

    public static class SObjectTreeNode extends DefaultMutableTreeNode {

        private final SObject sobject;
        private final int rowNumber;

        SObjectTreeNode(@NotNull SObject sobject, int rowNumber) {
            super(sobject);
            this.sobject = sobject;
            this.rowNumber = rowNumber;

            // Holds the local names already turned into children, so only the first element of
            // each name is used per record.
            Set<String> child2FieldName = new HashSet<>();
            String id = sobject.getId();
            if (StringUtil.isNotEmpty(id)) {
                // A non-empty Id is added first as a field leaf, and an Id element in getAny is
                // then skipped as a duplicate.
                SObjectFieldTreeNode idChild = new SObjectFieldTreeNode(SObjectFieldTreeNode.ID_FIELD_NAME, id);
                add(idChild);
                child2FieldName.add(SObjectFieldTreeNode.ID_FIELD_NAME);
            }

            List<?> any = sobject.getAny();
            for (Object object : any) {
                // Entries that are not DOM nodes are ignored.
                if (object instanceof Node) {
                    Node child = (Node) object;
                    String chileFieldName = child.getLocalName();
                    if (!child2FieldName.contains(chileFieldName)) {
                        DefaultMutableTreeNode childNode = createChildTreeNode(child);
                        if (childNode != null) {
                            add(childNode);
                        }
                        // The name is recorded even when createChildTreeNode returns null, so
                        // later elements with an ignored name or an empty Id are skipped too.
                        child2FieldName.add(chileFieldName);
                    }
                }
            }
        }

        @NotNull
        public SObject getSobject() {
            return sobject;
        }

        public int getRowNumber() {
            return rowNumber;
        }

        @Nullable
        static DefaultMutableTreeNode createChildTreeNode(@NotNull Node child) {
            DefaultMutableTreeNode childNode = null;
            String fieldName = child.getLocalName();
            // Names in IGNORE_SYSTEM_FIELD_NAMES produce no node, so callers must handle null.
            if (RaldeVoDomUtil.IGNORE_SYSTEM_FIELD_NAMES.contains(fieldName)) {
                return null;
            }

            NodeList gchild = child.getChildNodes();
            int count = gchild.getLength();
            // An element with no children becomes a null-valued field, except Id, which is dropped
            // entirely.
            if (count == 0) {
                if (!SObjectFieldTreeNode.ID_FIELD_NAME.equals(fieldName)) {
                    childNode = new SObjectFieldTreeNode(fieldName, null);
                }
            } else if (count == 1){
                // With one child, that child's node value (the text for a text node) becomes the
                // field value.
                Node grandChild = gchild.item(0);
                String fieldValue = grandChild.getNodeValue();
                childNode = new SObjectFieldTreeNode(fieldName, fieldValue);
            } else {
                // Several children form a relationship; only the first child of each name is kept
                Set<String> grandChildFieldNames = new HashSet<>();
                List<Node> grandChildes = new ArrayList<>(count);
                // For example, children a, b, a keep only the first a and then b, in document
                // order.
                for (int i = 0; i < count; i++) {
                    Node grandChild = gchild.item(i);
                    String grandChildName = grandChild.getLocalName();
                    if (!grandChildFieldNames.contains(grandChildName)) {
                        grandChildes.add(grandChild);
                        grandChildFieldNames.add(grandChildName);
                    }
                }

                // The relationship node recurses into createChildTreeNode for each kept child.
                childNode = new SObjectRelationshipTreeNode(fieldName, grandChildes);
            }

            return childNode;
        }
    }

    public static class SObjectFieldTreeNode extends DefaultMutableTreeNode {

        /**
         * Used both for the leading Id leaf and to drop empty Id elements.
         */
        private static final String ID_FIELD_NAME = "Id";

        private final String name;
        private final String value;

        /**
         * A null value is rendered as a gray null by the cell renderer.
         */
        SObjectFieldTreeNode(@NotNull String name, @Nullable String value) {
            super(name);
            this.name = name;
            this.value = value;
        }

        @NotNull
        public String getName() {
            return name;
        }

        @Nullable
        public String getValue() {
            return value;
        }
    }

    public static class SObjectRelationshipTreeNode extends DefaultMutableTreeNode {

        private final String name;

        SObjectRelationshipTreeNode(@NotNull String name, @NotNull List<Node> children) {
            super(name);
            this.name = name;

            for (Node child : children) {
                // Nested elements follow the same rules, so ignored names are dropped and deeper
                // relationships become further folders.
                DefaultMutableTreeNode childNode = SObjectTreeNode.createChildTreeNode(child);
                if (childNode != null) {
                    add(childNode);
                }
            }
        }

        @NotNull
        public String getName() {
            return name;
        }
    }
}
