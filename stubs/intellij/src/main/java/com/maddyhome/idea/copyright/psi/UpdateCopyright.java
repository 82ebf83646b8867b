// Stand-in for the IntelliJ Platform: updates the copyright notice of one file.
package com.maddyhome.idea.copyright.psi;

public interface UpdateCopyright {
    void prepare();

    void complete() throws Exception;
}
