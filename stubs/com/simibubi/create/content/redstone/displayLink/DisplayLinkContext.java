// Stands in for Create's DisplayLinkContext.
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.world.level.block.entity.BlockEntity;

public class DisplayLinkContext {
    private final BlockEntity source;
    private final String label;

    public DisplayLinkContext(BlockEntity source, String label) {
        this.source = source;
        this.label = label;
    }

    public BlockEntity getSourceBlockEntity() {
        return source;
    }

    public String getLabel() {
        return label;
    }
}
