// Stand-in for PolyScope's InternalToolIOService: what the tool I/O settings ask of the I/O model.
package com.ur.polyscope.io.tool;

import com.ur.view.constants.dev.ToolOutputMode;

public interface InternalToolIOService {
    void configureOutputPins(ToolOutputMode outputMode);
}
