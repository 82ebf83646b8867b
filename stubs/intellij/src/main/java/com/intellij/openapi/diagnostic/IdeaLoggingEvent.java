// Stand-in for the IntelliJ Platform: an error reported from the IDE log.
package com.intellij.openapi.diagnostic;

public class IdeaLoggingEvent {
}
