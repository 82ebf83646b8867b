/*
 * Flattens a DOM element tree into a map from dot-joined local-name paths to values. For example,
 * <a><b>x</b><c>y</c></a> gives a.b=x and a.c=y.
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
        final Map<String, String> nodeValues = new HashMap<>();
        // Starts with a null parent path, so the root's own local name begins every key.
        nodeValues.putAll(getNodeValues(node, null));
        return nodeValues;
    }

    @NotNull
    private static Map<String, String> getNodeValues(@NotNull final Node node, @Nullable final String parentPath) {
        final Map<String, String> nodeValues = new HashMap<>();
        final String nodeLocalName = node.getLocalName();
        // Nested type fields are skipped
        if (!(StringUtil.isNotEmpty(parentPath) && StringUtil.equals(TYPE_FIELD_NAME, nodeLocalName))) {

            String path = parentPath;
            // Nodes with no local name keep their parent's path rather than adding a segment.
            if (StringUtil.isNotEmpty(nodeLocalName)) {
                path = StringUtil.isNotEmpty(parentPath) ? parentPath + "." + nodeLocalName : nodeLocalName;
            }

            final NodeList children = node.getChildNodes();
            final int childCount = children.getLength();
            // A single child supplies the value whatever its type. For <b>x</b>, that is the text
            // "x"; for a lone element child, it is that element's node value, which DOM defines as
            // null.
            if (childCount == 1) {
                final Node child = children.item(0);
                nodeValues.put(path, child.getNodeValue());
            }
            else {
                // Several children recurse into element children only, so whitespace text between
                // them is ignored. Zero children add no entry.
                for (int index = 0; index < childCount; ++index) {
                    final Node child = children.item(index);
                    if (child.getNodeType() == Node.ELEMENT_NODE) {
                        nodeValues.putAll(getNodeValues(child, path));
                    }
                }
            }
        }

        return nodeValues;
    }
}
