// Stand-in for PolyScope's PreambleScript: an installation component that writes URScript before every program.
package com.ur.polyscope.scriptwriter;

public interface PreambleScript {
    boolean canGenerateScriptCode();

    void generatePreambleScript(ScriptWriter writer, ScriptGeneratorLookup scriptGeneratorLookup);
}
