// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSDefinitionExpression.
package com.intellij.lang.javascript.psi;

public interface JSDefinitionExpression extends JSExpression {
    String getQualifiedName();
}
