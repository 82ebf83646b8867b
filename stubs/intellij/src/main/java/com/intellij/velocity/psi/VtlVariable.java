// Stand-in for the IntelliJ Platform: a variable in a Velocity template.
package com.intellij.velocity.psi;

public interface VtlVariable {
}
