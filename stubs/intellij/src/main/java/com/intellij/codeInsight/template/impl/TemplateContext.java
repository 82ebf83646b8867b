// Stand-in for the IntelliJ Platform: the contexts a live template is enabled in.
package com.intellij.codeInsight.template.impl;

public class TemplateContext {
}
