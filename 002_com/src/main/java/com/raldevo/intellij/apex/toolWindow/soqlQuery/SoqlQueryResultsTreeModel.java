/*
 * Builds a Swing tree model from SOQL result records: the root holds one node per record, numbered
 * from 1 in list order, and each record node holds field and relationship children parsed from its
 * DOM elements. A record node adds its Id first, then passes each not-yet-seen element name to
 * createChildTreeNode. That method picks a field node or a relationship node by the element's
 * child count. Relationship nodes call createChildTreeNode again for their own children, so nested
 * relationships recurse to any depth.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.util.IcDomUtil;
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

	//Creating each tree entry for every sObject
	@NotNull
	private static TreeNode createTree(@NotNull List<SObject> sobjects) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		int rowNumber = 1;
		for (SObject sobject : sobjects) {
			// The post-increment passes the current value before bumping it, so the first record
			// gets row 1, the second row 2, and so on.
			root.add(new SObjectTreeNode(sobject, rowNumber++));
		}
		return root;
	}

	public static class SObjectFieldTreeNode extends DefaultMutableTreeNode {

		private static final String ID_FIELD_NAME = "Id";

		private final String name;
		private final String value;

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
			for (Node childNode : children) {
				DefaultMutableTreeNode child = SObjectTreeNode.createChildTreeNode(childNode);
				if (child != null) {
					add(child);
				}
			}
		}

		@NotNull
		public String getName() {
			return name;
		}
	}

	public static class SObjectTreeNode extends DefaultMutableTreeNode {

		private final SObject sobject;
		private final int rowNumber;

		SObjectTreeNode(@NotNull SObject sobject, int rowNumber) {
			super(sobject);
			this.sobject = sobject;
			this.rowNumber = rowNumber;
			// Seeding this set with Id when the record has one makes any Id element among the DOM
			// elements count as a duplicate, so no second Id node appears.
			Set<String> fieldNames = new HashSet<>(); // dedupe within the SObject
			// Id is a top-level property
			String id = sobject.getId();
			if (StringUtil.isNotEmpty(id)) {
				add(new SObjectFieldTreeNode(SObjectFieldTreeNode.ID_FIELD_NAME, id));
				fieldNames.add(SObjectFieldTreeNode.ID_FIELD_NAME);
			}

			for (Object any : sobject.getAny()) {
				if (any instanceof Node) {
					Node child = (Node) any;
					String childFieldName = child.getLocalName();
					if (!fieldNames.contains(childFieldName)) {
						DefaultMutableTreeNode childTreeNode = createChildTreeNode(child);
						if (childTreeNode != null) {
							add(childTreeNode);
						}
						// The name is recorded even when createChildTreeNode returns null, so a
						// later element with the same name is skipped too.
						fieldNames.add(childFieldName);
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
		static DefaultMutableTreeNode createChildTreeNode(@NotNull Node node) {
			DefaultMutableTreeNode treeNode = null;
			String nodeName = node.getLocalName();
			//skip empty names and ignored system fields
			if (!StringUtil.isEmpty(nodeName) && !IcDomUtil.IGNORE_SYSTEM_FIELD_NAMES.contains(nodeName)) {
				NodeList childNodes = node.getChildNodes();
				int count = childNodes.getLength();

				if (count == 0 ) {
					// No children: either a field node that was already parsed
					// or a relationship node whose records aren't expanded
					if (!SObjectFieldTreeNode.ID_FIELD_NAME.equals(nodeName)) {
						treeNode = new SObjectFieldTreeNode(nodeName,null);
					}

				} else if (count == 1) { // a single value means it's a field
					// With exactly one child, the value comes from that child's DOM node value, so
					// a text child supplies the field's text.
					String nodeValue = childNodes.item(0).getNodeValue();
					treeNode = new SObjectFieldTreeNode(nodeName, nodeValue);

				} else { // more than one child means it's a relationship
					Set<String> fieldNames = new HashSet<>(); // dedupe within a relationship
					List<Node> seenChildNodes = new ArrayList<>(count);
					for (int i = 0; i < count; i++) {
						Node childNode = childNodes.item(i);
						String childNodeFieldName = childNode.getLocalName();
						if (!IcDomUtil.IGNORE_SYSTEM_FIELD_NAMES.contains(childNodeFieldName) && !fieldNames.contains(childNodeFieldName)) {
							seenChildNodes.add(childNode);
							// Names other than records are deduplicated, but records is never
							// added to the set, so every records element in a relationship is kept
							// as a separate child.
							if (!IcDomUtil.SystemField.records.name().equals(childNodeFieldName)) {
								fieldNames.add(childNodeFieldName);
							}
						}
					}
					treeNode = new SObjectRelationshipTreeNode(nodeName, seenChildNodes);
				}
			}
			return treeNode;
		}
	}
}
