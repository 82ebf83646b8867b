// Stand-in for the IntelliJ Platform: settings page for an SDK's additional data.
package com.intellij.openapi.projectRoots;

public interface AdditionalDataConfigurable {
}
