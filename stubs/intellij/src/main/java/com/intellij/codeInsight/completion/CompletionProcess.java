// Stand-in for the IntelliJ Platform: a running completion session.
package com.intellij.codeInsight.completion;

public interface CompletionProcess {
}
