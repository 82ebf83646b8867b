/*
 * Fills a coloured text component for a traced entity Name; both the traced-entity table cell and
 * its editor list use it. The id prefix decides the icon and the gray detail text: "005" ids show
 * the username, while "01p" and "01q" ids show the namespace prefix. A Name with an empty id is
 * treated as not chosen and shown as a "<Select>" prompt.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.sobject.Name;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TracedEntityRendererUtil {
    private static final String AUTOMATED_PROCESS_USER_NAME = "Automated Process";

    private TracedEntityRendererUtil() {
    }

    public static void customizeComponent(@NotNull SimpleColoredComponent simpleColoredComponent, @Nullable Object value) {
        // Values that are not Name instances, including null, draw nothing.
        if (value instanceof Name) {
            Name tracedEntity = (Name)value;
            String id = tracedEntity.getId();
            if (StringUtil.isEmpty(id)) {
                simpleColoredComponent.append("<Select>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                simpleColoredComponent.setToolTipText("Select a traced entity.");
            } else {
                String name = tracedEntity.getName();
                String details = null;
                SimpleTextAttributes simpleTextAttributes = SimpleTextAttributes.REGULAR_ATTRIBUTES;
                Icon icon = null;
                if (StringUtil.startsWithIgnoreCase(id, "005")) {
                    details = tracedEntity.getUsername();
                    // The user named "Automated Process", compared without regard to case, gets a
                    // deploy icon and the synthetic style, which sets it apart from ordinary
                    // users.
                    if (StringUtil.equalsIgnoreCase("Automated Process", name)) {
                        icon = AllIcons.Nodes.Deploy;
                        simpleTextAttributes = SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
                    } else {
                        icon = AllIcons.General.User;
                    }
                } else if (StringUtil.startsWithIgnoreCase(id, "01p")) {
                    details = tracedEntity.getNamespacePrefix();
                    icon = ApexClassFileType.INSTANCE.getIcon();
                } else if (StringUtil.startsWithIgnoreCase(id, "01q")) {
                    details = tracedEntity.getNamespacePrefix();
                    icon = ApexTriggerFileType.INSTANCE.getIcon();
                }

                // Ids with any other prefix keep the regular style, no icon and no detail text.
                // For example, an "01p" id with prefix "ns" renders as the name followed by a gray
                // " (ns)".
                simpleColoredComponent.append(name, simpleTextAttributes, true);
                if (StringUtil.isNotEmpty(details)) {
                    simpleColoredComponent.append(" (" + details + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
                }

                simpleColoredComponent.setIcon(icon);
            }
        }
    }

}
