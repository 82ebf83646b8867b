// Stand-in for the IntelliJ Platform: a JSON string literal.
package com.intellij.json.psi;

public interface JsonStringLiteral extends JsonValue {
    String getValue();
}
