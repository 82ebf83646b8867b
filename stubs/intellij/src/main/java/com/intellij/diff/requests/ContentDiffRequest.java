// Stand-in for the IntelliJ Platform: a request to compare contents.
package com.intellij.diff.requests;

public abstract class ContentDiffRequest {
}
