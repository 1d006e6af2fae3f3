// Stands in for Create's DisplaySource.
package com.simibubi.create.api.behaviour.display;

import java.util.List;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public abstract class DisplaySource {
    public static final SimpleRegistry.Multi<BlockEntityType<?>, DisplaySource> BY_BLOCK_ENTITY = new SimpleRegistry.Multi<>();

    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    protected abstract String getTranslationKey();

    // the key that names the source registered as id in the Display Link's screen
    public String getTranslationKey(ResourceLocation id) {
        return id.getNamespace() + ".display_source." + getTranslationKey();
    }
}
