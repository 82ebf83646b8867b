// Stand-in for the IntelliJ Platform: resolves test location URLs to code locations.
package com.intellij.testIntegration;

import com.intellij.execution.Location;
import com.intellij.openapi.project.Project;

import java.util.List;

public interface TestLocationProvider {
    List<Location> getLocation(String protocolId, String locationData, Project project);
}
