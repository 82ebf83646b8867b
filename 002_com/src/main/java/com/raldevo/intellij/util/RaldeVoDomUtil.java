/*
 * Flattens a DOM element tree into a map from dot-joined element paths to values. The public entry
 * starts a recursion with no prefix, and each level adds its local name to the path, then either
 * stores its single child's value or descends into its element children.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class RaldeVoDomUtil {

    private static final String TYPE_FIELD_NAME = "type";

    private RaldeVoDomUtil() {
    }

    @NotNull
    public static Map<String, String> getNodeValues(@NotNull final Node node) {

        // Copies the recursive result into a new HashMap, which is what the caller receives.
        final Map<String, String> nodeValues = new HashMap<>();

        nodeValues.putAll(getNodeValues(node, null));

        return nodeValues;
    }

    @NotNull
    private static Map<String, String> getNodeValues(@NotNull final Node node, @Nullable final String fieldNamePrefix) {

        final Map<String, String> nodeValues = new HashMap<>();

        final String nodeLocalName = node.getLocalName();

        // Nested "type" elements are skipped; only the root may be named "type"
        if (StringUtil.isEmpty(fieldNamePrefix) || !StringUtil.equals(TYPE_FIELD_NAME, nodeLocalName)) {
            // A node with no local name reuses the prefix, so its children hang off the parent's
            // path; for example, root "a" with child "b" gives the key "a.b".
            final String fieldName = StringUtil.isNotEmpty(nodeLocalName) ?
                    (StringUtil.isNotEmpty(fieldNamePrefix) ? fieldNamePrefix + "." + nodeLocalName : nodeLocalName) : fieldNamePrefix;

            String fieldValue = null;

            final NodeList childNodes = node.getChildNodes();

            final int numChildNodes = childNodes.getLength();

            // Exactly one child stores that child's value, for example <b>1</b> stores "1"; a lone
            // element child gives DOM's null value instead.
            if (numChildNodes == 1) {
                final Node valueNode = childNodes.item(0);

                fieldValue = valueNode.getNodeValue();

                nodeValues.put(fieldName, fieldValue);
            } else {
                // With no children nothing is stored; with several, text is dropped and a later
                // sibling with the same path overwrites an earlier one.
                for (int i = 0; i < numChildNodes; ++i) {
                    Node childNode = childNodes.item(i);

                    if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                        nodeValues.putAll(getNodeValues(childNode, fieldName));
                    }
                }
            }
        }

        return nodeValues;
    }
}
