// Stands in for Create's DisplaySource.
package com.simibubi.create.api.behaviour.display;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public abstract class DisplaySource {
    public static final Multi<BlockEntityType<?>, DisplaySource> BY_BLOCK_ENTITY = new Multi<>();

    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    protected abstract String getTranslationKey();

    public String getTranslationKey(ResourceLocation id) {
        return id.namespace() + ".display_source." + getTranslationKey();
    }

    public static class Multi<K, V> {
        private final Map<K, List<V>> entries = new ConcurrentHashMap<>();

        public void add(K key, V value) {
            entries.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        public List<V> get(K key) {
            return entries.getOrDefault(key, List.of());
        }
    }
}
