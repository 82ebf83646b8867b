/*
 * Flattens a DOM element tree into an ordered map from dotted element paths to text values,
 * re-keying repeated records elements under indexes such as result[0].Id. Each recursive call
 * builds its path from the parent's path, skips bookkeeping elements, and merges its children's
 * maps in document order.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class IcDomUtil {

    public enum SystemField {
        type, done, queryLocator, records, size
    }

    /**
     * Names skipped while walking children; records is left out of this set so its contents are
     * still visited and re-keyed under an index.
     */
    public static final Set<String> IGNORE_SYSTEM_FIELD_NAMES = new HashSet<String>(Arrays.asList(
            SystemField.type.name(), SystemField.done.name(), SystemField.queryLocator.name(), SystemField.size.name()
    ));

    private IcDomUtil() { }

    public static @NotNull Map<String,String> getNodeValues(final @NotNull Node node) {
        return getNodeValues(node, null);
    }

    private static @NotNull Map<String,String> getNodeValues(final @NotNull Node node, @Nullable String parentPath) {
        Map<String,String> values = new LinkedHashMap<String,String>();
        final String localName = node.getLocalName();
        // A nested element named type yields no entry; only the starting node may carry that name.
        if ( StringUtil.isNotEmpty(parentPath) && StringUtil.equals(SystemField.type.name(), localName)) {
            return values;
        }
        parentPath = StringUtil.isNotEmpty(localName) ? (StringUtil.isNotEmpty(parentPath) ? parentPath + "." + localName : localName) : parentPath;

        Node child;
        String childLocalName;
        final NodeList childNodes = node.getChildNodes();
        final int numDirectChildren = childNodes.getLength();
        // Counts every child node, whitespace text included: a lone text child stores its text, a
        // lone element child stores null, and no children at all also stores null.
        if (numDirectChildren == 0) {
            values.put(parentPath, null);
        } else if (numDirectChildren == 1) {
            child = childNodes.item(0);
            values.put(parentPath, child.getNodeValue());
        } else {

            // Stops scanning at the first element child named records; once one exists, each kept
            // element child gets the next index.
            boolean recordsNodePresent = false;
            for (int i = 0; i < numDirectChildren && ! recordsNodePresent; i++) {
                child = childNodes.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    childLocalName = child.getLocalName();
                    recordsNodePresent = SystemField.records.name().equals(childLocalName);
                }
            }

            int recordCount = 0;
            for (int i = 0; i < numDirectChildren; i++) {
                child = childNodes.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    childLocalName = child.getLocalName();
                    if (IGNORE_SYSTEM_FIELD_NAMES.contains(childLocalName)) {
                        continue;
                    }
                    // Example: under path result with two records children, the calls get
                    // result[0] and result[1], each then forms result[0].records, and its children
                    // see that suffix stripped, giving keys like result[0].Id; on putAll, a later
                    // duplicate key overwrites an earlier one.
                    values.putAll(getNodeValues(child, parentPath.endsWith("."+SystemField.records.name()) ? parentPath.replaceFirst(Pattern.quote(".")+SystemField.records.name()+"$",  "") : (recordsNodePresent ? parentPath + "["+(recordCount++)+"]" : parentPath)));
                }
            }
        }
        return values;
    }
}
