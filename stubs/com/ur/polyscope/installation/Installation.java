// Stand-in for PolyScope's Installation: its components by type, its metadata by type, and its preamble script.
package com.ur.polyscope.installation;

import com.ur.polyscope.scriptwriter.PreambleScript;
import com.ur.polyscope.scriptwriter.ScriptWriter;

import java.util.List;

public class Installation {
    private final List<Object> components;
    private final List<Object> metaData;

    public Installation(List<Object> components, List<Object> metaData) {
        this.components = components;
        this.metaData = metaData;
    }

    public <T> T getComponent(Class<T> type) {
        return find(components, type);
    }

    public <T> T getMetaData(Class<T> type) {
        return find(metaData, type);
    }

    private static <T> T find(List<Object> items, Class<T> type) {
        return items.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    public void generatePreambleScript(ScriptWriter writer) {
        for (Object each : components) {
            if (each instanceof PreambleScript && ((PreambleScript) each).canGenerateScriptCode()) {
                ((PreambleScript) each).generatePreambleScript(writer, null);
            }
        }
    }
}
