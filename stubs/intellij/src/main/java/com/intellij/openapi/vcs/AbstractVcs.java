// Stand-in for the IntelliJ Platform: a version control system.
package com.intellij.openapi.vcs;

import com.intellij.openapi.vcs.checkin.CheckinEnvironment;

public abstract class AbstractVcs {
    public CheckinEnvironment getCheckinEnvironment() { return null; }
}
