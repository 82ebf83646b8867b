/*
 * Renders a traced entity (a Name record) as its name, an optional grey suffix and an icon chosen
 * from the record's id prefix. A record with no id shows an error-styled placeholder asking for a
 * choice, and values that are not Name records leave the component untouched.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.filetype.ApexTriggerFileType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.sobject.Name;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TracedEntityRendererUtil {
  /**
   * Compared against the entity name, ignoring case, to give the automation user a deploy icon and
   * synthetic style instead of the user icon.
   */
  private static final String AUTOMATED_PROCESS_USER_NAME = "Automated Process";

  private TracedEntityRendererUtil() {
  }

  public static void customizeComponent(@NotNull final SimpleColoredComponent simpleColoredComponent, @Nullable final Object entity) {
    if (entity instanceof Name) {
      Name name = (Name) entity;

      String id = name.getId();
      if (StringUtil.isEmpty(id)) {
        simpleColoredComponent.append("<Select>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
        simpleColoredComponent.setToolTipText("Select a traced entity.");
      }
      else {
        String entityName = name.getName();
        String suffix = null;
        SimpleTextAttributes attributes = SimpleTextAttributes.REGULAR_ATTRIBUTES;
        Icon icon = null;

        // user
        if (StringUtil.startsWithIgnoreCase(id, "005")) {
          suffix = name.getUsername();
          if (StringUtil.equalsIgnoreCase(AUTOMATED_PROCESS_USER_NAME, entityName)) {
            icon = AllIcons.Nodes.Deploy;
            attributes = SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
          }
          else {
            icon = AllIcons.General.User;
          }
        }

        // Apex class or trigger
        else if (StringUtil.startsWithIgnoreCase(id, "01p")) {
          suffix = name.getNamespacePrefix();
          icon = ApexClassFileType.INSTANCE.getIcon();
        }
        else if (StringUtil.startsWithIgnoreCase(id, "01q")) {
          suffix = name.getNamespacePrefix();
          icon = ApexTriggerFileType.INSTANCE.getIcon();
        }

        simpleColoredComponent.append(entityName, attributes, true);
        if (StringUtil.isNotEmpty(suffix)) {
          // The suffix is the username for users and the namespace prefix for classes and
          // triggers. It is appended as grey non-main text, for example "Foo (ns)", and skipped
          // when empty.
          simpleColoredComponent.append(" (" + suffix + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
        }

        simpleColoredComponent.setIcon(icon);
      }
    }
  }
}
