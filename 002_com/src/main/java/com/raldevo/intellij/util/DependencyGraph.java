package com.raldevo.intellij.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Used to track dependency relationships between instances of objects. The primary use case for this is to determine
 * the order that things should be created or destroyed so that items with dependencies are handled correctly.
 */
public final class DependencyGraph<T> {

    /**
     * Equality and hash depend only on data, so data must be non-null. The graph keeps at most one
     * node per data value.
     */
    public class Node {

        private final T data;
        private final Set<Node> dependencies;
        private final Set<Node> dependents;

        private Node(T data) {
            this.dependencies = new LinkedHashSet<Node>();
            this.dependents = new LinkedHashSet<Node>();
            this.data = data;
        }

        /**
         * Links both directions, creating the dependency's node if it does not exist yet.
         */
        public void addDependency(final T dependencyData) {
            Node dependencyNode = getNode(dependencyData);
            dependencies.add(dependencyNode);
            dependencyNode.dependents.add(this);
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || o.getClass() != this.getClass()) {
                return false;
            }
            final Node otherNode = (Node)o;
            return data.equals(otherNode.data);
        }

        @Override
        public int hashCode() {
            return data.hashCode();
        }

        @Override
        public String toString() {
            return data.toString();
        }

    }

    private final Map<T, Node> nodes;

    public DependencyGraph() {
        nodes = new LinkedHashMap<T, Node>();
    }

    /**
     * Returns the existing node when data is already present, so repeated calls are harmless.
     */
    public Node addNode(final T data) {

        Node node = nodes.get(data);
        if (node == null) {
            node = new Node(data);
            nodes.put(data, node);
        }
        return node;
    }

    /**
     * Direct dependents only, in insertion order; data that is not in the graph gives an empty
     * list.
     */
    public List<T> getNodeDependents(final T data) {

        List<T> dependants = new ArrayList<T>();
        Node node = nodes.get(data);
        if (node != null) {
            for (final Node item : node.dependents) {
                dependants.add(item.data);
            }
        }
        return dependants;
    }

    private Node getNode(final T data) {

        Node dependentNode = nodes.get(data);
        if (dependentNode == null) {
            addNode(data);
            dependentNode = nodes.get(data);
        }
        return dependentNode;
    }

    /**
     * Adds a dependency between two nodes, creating the nodes as needed. Nodes are uniquely identified by the T
     * objects they contain.
     * @param dependentData The T object representing the dependent node.
     * @param dependencyData The T object representing the dependency node.
     */
    public void addDependency(final T dependentData, final T dependencyData) {

        Node dependentNode = getNode(dependentData);
        dependentNode.addDependency(dependencyData);
    }

    /**
     * A leaf is a node that nothing else depends on; sorting starts from these.
     */
    private Set<Node> getLeafNodes() {

        Set<Node> leafNodes = new LinkedHashSet<Node>();
        for (final Node node : nodes.values()) {
            if (node.dependents.isEmpty()) {
                leafNodes.add(node);
            }
        }
        if (leafNodes.isEmpty()) {

        }
        return leafNodes;
    }

    /**
     * Each item comes after all of its dependencies. For example, A depends on B and B depends on
     * C gives [C, B, A]. The list is unmodifiable.
     */
    public List<T> getDependencyOrder() {

        List<Node> dependencyOrderedNodes = topologicalSort();
        List<T> dependencyOrderedNodeData = new ArrayList<T>(dependencyOrderedNodes.size());
        for (final Node node : dependencyOrderedNodes) {
            dependencyOrderedNodeData.add(node.data);
        }
        return Collections.unmodifiableList(dependencyOrderedNodeData);
    }

    private List<Node> topologicalSort() {

        Set<Node> processedNodes = new LinkedHashSet<Node>();
        List<Node> orderedNodes = new ArrayList<Node>();

        // Discover all leaf nodes.
        Set<Node> leafNodes = getLeafNodes();

        // Visit dependencies depth-first from each leaf node.
        for (final Node leafNode : leafNodes) {
            visit(leafNode, processedNodes, orderedNodes);
        }
        return orderedNodes;
    }

    private void visit(Node node, final Set<Node> processedNodes, final List<Node> orderedNodes) {
        // Marked before its dependencies are visited, so a shared dependency is emitted only once.
        if (!processedNodes.contains(node)) {
            processedNodes.add(node);

            for (final Node dependencies : node.dependencies) {
                visit(dependencies, processedNodes, orderedNodes);
            }
            orderedNodes.add(node);
        }
    }

}
