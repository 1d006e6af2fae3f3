// Stands in for WaterFrames' DisplayData.
package me.srrapero720.waterframes.common.block.data;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class DisplayData {
    public List<URI> uris = new ArrayList<>();
    public int uri_index;
    public int tick;
    public int tickMax = -1;
    public boolean paused;

    public URI getUri() {
        return uri_index < uris.size() ? uris.get(uri_index) : null;
    }
}
