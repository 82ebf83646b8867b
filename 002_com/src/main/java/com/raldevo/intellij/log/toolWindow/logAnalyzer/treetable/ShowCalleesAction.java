/*
 * Builds the callee view for selected Apex stack frame nodes by walking each node's subtree and
 * folding frames that share a node name and first numbered line into one aggregate node per key.
 * Each key is classified once: only dynamic query/DML frames or frames whose line resolves to a
 * project source file become aggregate parents, and later frames with that key are merged into
 * them. The aggregates are then placed under one root, either the lone selected frame that
 * qualified or a wrapper of the first selected node, and dynamic query/DML aggregates are left out
 * of the children.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.common.ui.IcTreeUtil;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.ui.IconManager;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ShowCalleesAction extends AbstractShowCalleesAction {

	private static final Logger LOG = Logger.getInstance(ShowCalleesAction.class);
	private static final Icon SHOW_CALLEES_ICON = IconManager.getInstance().getIcon("/images/callees.svg", ShowCalleesAction.class);

	public ShowCalleesAction(@NotNull LogAnalyzerPanel logAnalyzerPanel) {
		super("Callees", SHOW_CALLEES_ICON, logAnalyzerPanel);
	}

	@Override
	@NotNull
	protected AggregateTreeTableNode<?, ?> createContextTree(
			@NotNull final Project project,
			@NotNull final Set<ApexStackFrameTreeTableNode> stackFrameNodes) {

		if (LOG.isDebugEnabled()) {
			LOG.debug("Creating the callee context tree from " + stackFrameNodes.size() + " stack frame nodes.");
		}

		// Per key, whether it became an aggregate parent (true) or was rejected (false); a missing
		// entry means not yet classified, so the source-file lookup runs once per key.
		final Map<String, Boolean> infraNodes = new HashMap<>();
		// Root candidates: selected nodes that themselves qualified; one is used as the root only
		// when exactly one exists.
		final Set<AggregateApexStackFrameTreeTableNode> dynamicParents = new LinkedHashSet<>();
		// One aggregate per key, created from the first qualifying frame; later frames with that
		// key are merged into it.
		final Map<String, AggregateApexStackFrameTreeTableNode> synopticParents = new HashMap<>();
		// Stops a frame from being handled twice when it is reached again through another selected
		// node's subtree.
		final Set<ApexStackFrame> processedFrames = new HashSet<>();
		// Every frame folded into each key, used during merging to detect recursion.
		final MultiMap<String, ApexStackFrame> mergedMap =	MultiMap.createLinkedSet();

		for (ApexStackFrameTreeTableNode stackFrameNode : stackFrameNodes) {
			IcTreeUtil.visit(stackFrameNode, treePath -> {
				final Object treeNode = treePath.getLastPathComponent();

				if (treeNode instanceof ApexStackFrameTreeTableNode) {
					final ApexStackFrameTreeTableNode apexStackFrameTreeTableNode = (ApexStackFrameTreeTableNode) treeNode;
					final ApexStackFrame frame = (ApexStackFrame) apexStackFrameTreeTableNode.getDelegate();

					if (!processedFrames.contains(frame)) {

						// The key uses the first line with a real number; a frame with no such
						// line is marked processed but never aggregated.
						ApexStackFrameLine line = null;
						for (ApexStackFrameLine apexStackFrameLine : frame.getLines()) {
							if (apexStackFrameLine.getLineNumber() > -1) {
								line = apexStackFrameLine;
								break;
							}
						}

						if (line != null) {

							final String apexStackFrameTreeNodeName = ((ApexStackFrameNodeData) apexStackFrameTreeTableNode.getUserObject()).getNodeName();
							final String uniqueNodeKey = apexStackFrameTreeNodeName + ":" + line.getLineNumber();

							final AggregateApexStackFrameTreeTableNode matchingParent = synopticParents.get(uniqueNodeKey);

							if (matchingParent != null) {

								if (LOG.isDebugEnabled()) {
									LOG.debug("Merging into '" + uniqueNodeKey + "'.");
								}

								final AggregateApexStackFrameTreeTableNode calleesStackFrameNode =
										new AggregateApexStackFrameTreeTableNode(apexStackFrameTreeTableNode);

								// Totals are only merged when no ancestor frame was already merged under the same key
								boolean addSelf = true;
								final Set<ApexStackFrame> apexStackFrames = new HashSet<>(mergedMap.get(uniqueNodeKey));
								// For a recursive chain Foo.bar:12 calling down to Foo.bar:12
								// again, the inner frame finds the outer one here, so its time is
								// already inside the outer total and only self values are added.
								ApexStackFrame testFrame = frame.getParent();
								while (testFrame != null) {
									if (apexStackFrames.contains(testFrame)) {
										if (LOG.isDebugEnabled()) {
											LOG.debug("  This is a descendant of an already merged node with the same name. Merging self values but not totals.");
										}
										addSelf = false;
										break;
									}
									testFrame = testFrame.getParent();
								}

								merge(matchingParent, calleesStackFrameNode, addSelf);
								// Recorded after the ancestor check so that deeper recursive
								// frames with this key find this one.
								mergedMap.putValue(uniqueNodeKey, frame);

							} else {

								if (infraNodes.get(uniqueNodeKey) == null) {

									Boolean mapValue = false;

									// Frames that fail both tests store false below, so every
									// later frame with the same key is skipped without rechecking.
									if (isDynamicQueryOrDml(frame) || isSourceFile(project, line, true)) {
										mapValue = true;
										synopticParents.put(uniqueNodeKey, new AggregateApexStackFrameTreeTableNode(apexStackFrameTreeTableNode));
										mergedMap.putValue(uniqueNodeKey, frame);

										// A selected frame that qualifies is also a root
										// candidate, wrapped from the outer loop's selected node.
										if (stackFrameNodes.contains(apexStackFrameTreeTableNode)) {
											dynamicParents.add(new AggregateApexStackFrameTreeTableNode(stackFrameNode, true));
										}

									}
									infraNodes.put(uniqueNodeKey, mapValue);
								}
							}
						}
						// Marked even when no numbered line exists or the key was rejected.
						processedFrames.add(frame);
					}
				}

				return TreeVisitor.Action.CONTINUE;
			});
		}

		final List<AggregateApexStackFrameTreeTableNode> dynamicFacets = new ArrayList<>(synopticParents.values());
		// Zero or several qualifying selected frames fall back to wrapping the first selected
		// node.
		AggregateApexStackFrameTreeTableNode calleesTreeRootNode = dynamicParents.size() == 1
				? (AggregateApexStackFrameTreeTableNode) ContainerUtil.getFirstItem(dynamicParents)
				: null;

		if (calleesTreeRootNode == null) {
			final ApexStackFrameTreeTableNode callOrigin = ContainerUtil.getFirstItem(stackFrameNodes);
			// Only an empty selection reaches this.
			if (callOrigin == null) {
				throw new IllegalStateException("Failed to determine a single root node for the callees; expected 1; found " + dynamicParents.size() + ".");
			}
			calleesTreeRootNode = new AggregateApexStackFrameTreeTableNode(callOrigin, true);
		} else {
			// Keep the root out of its own children
			dynamicFacets.remove(calleesTreeRootNode);
		}

		// Dynamic query/DML aggregates act as merge targets during the walk but are not added as
		// children.
		dynamicFacets.removeIf(aggregateAbstractTreeTableNode -> isDynamicQueryOrDml((ApexStackFrame) aggregateAbstractTreeTableNode.getDelegate()));

		// Children are added in the unspecified iteration order of the HashMap's values.
		for (AggregateApexStackFrameTreeTableNode dynamicFacet : dynamicFacets) {
			calleesTreeRootNode.add(dynamicFacet);
		}

		return calleesTreeRootNode;
	}
}
