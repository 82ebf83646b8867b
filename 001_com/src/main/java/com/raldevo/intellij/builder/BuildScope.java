/*
 * Lists the build scopes offered to the user, each with a display-name pattern and tool-tip text.
 * Only the two module scopes hold %s placeholders, which getDisplayName fills with a singular or
 * plural word followed by the quoted module names.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public enum BuildScope {
   MODULE("%s %s", "The contents of the selected modules"),
   MODULE_PLUS_DEPENDENCIES("%s %s and dependencies", "The contents of the selected modules and their transitive dependencies"),
   PROJECT("Project", "The contents of all modules in the project"),
   CONTEXT("Context", "The contents of the contextually-selected files, directories, and/or modules"),
   CUSTOM("Custom", "The user-defined custom selection"),
   ;

   private final String displayName;
   private final String toolTipText;

   BuildScope(String displayName, String toolTipText) {
      this.displayName = displayName;
      this.toolTipText = toolTipText;
   }

   /**
    * @param modules the selected modules
    * @return Display name, based on the number of selected modules
    */
   public final String getDisplayName(@NotNull List<Module> modules) {
      // More than one module gives "Modules"; zero or one module gives "Module".
      String moduleString = (modules.size() > 1 ? "Modules" : "Module");
      // The names are joined with a quote-comma-quote separator and wrapped in outer quotes; for
      // example, modules a and b under MODULE_PLUS_DEPENDENCIES produce Modules 'a', 'b' and
      // dependencies.
      String modulesString = "'" + StringUtil.join(modules, new Function<Module, String>() {
         @Override
         public String fun(Module module) {
            return module.getName();
         }
      }, "', '") + "'";

      // Patterns without placeholders ignore the extra arguments, so PROJECT always shows Project.
      return String.format(displayName, moduleString, modulesString);
   }

   public final String getToolTipText() {
      return toolTipText;
   }
}
