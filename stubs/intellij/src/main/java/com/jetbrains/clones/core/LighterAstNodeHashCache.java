// Stand-in for the IntelliJ Platform: cache of node hashes used by duplicate detection.
package com.jetbrains.clones.core;

public class LighterAstNodeHashCache {
}
