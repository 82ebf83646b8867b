// Stand-in for the IntelliJ Platform: module look-ups (the same as ModuleUtilCore).
package com.intellij.openapi.module;

public class ModuleUtil extends ModuleUtilCore {
}
