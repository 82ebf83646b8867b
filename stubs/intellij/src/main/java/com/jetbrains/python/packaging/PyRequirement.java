// Stand-in for the IntelliJ Platform: a Python package requirement.
package com.jetbrains.python.packaging;

public interface PyRequirement {
    String getName();
}
