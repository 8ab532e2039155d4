// Stand-in for PolyScope's IOScriptGenerator: the URScript that reads or writes an I/O.
package com.ur.polyscope.scriptwriter;

public interface IOScriptGenerator {
    String generateGetValueScript();

    String generateSetValueScript(Object value);
}
