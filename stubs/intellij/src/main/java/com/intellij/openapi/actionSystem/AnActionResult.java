// Stand-in for the IntelliJ Platform: how an action run ended.
package com.intellij.openapi.actionSystem;

public final class AnActionResult {
    public static final AnActionResult PERFORMED = new AnActionResult();
}
