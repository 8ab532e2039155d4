// Stand-in for PolyScope's ScriptGeneratorLookup: the script generators of the program; none here.
package com.ur.polyscope.scriptwriter;

public interface ScriptGeneratorLookup {
}
