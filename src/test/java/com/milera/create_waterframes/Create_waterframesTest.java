package com.milera.create_waterframes;

import com.simibubi.create.api.behaviour.display.DisplaySource;

import java.util.List;

import me.srrapero720.waterframes.DisplaysRegistry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class Create_waterframesTest {
    @Test
    void loadedModGivesEverySourceToEveryDisplayAndTheSensorToTheRedstoneTab() {
        IEventBus bus = Main.load();

        List<DisplaySource> sources = Create_waterframes.SOURCES.getEntries().stream().<DisplaySource>map(DeferredHolder::get).toList();
        assertEquals(8, sources.size());
        for (var type : List.of(DisplaysRegistry.TILE_TV, DisplaysRegistry.TILE_BIG_TV, DisplaysRegistry.TILE_PROJECTOR,
                DisplaysRegistry.TILE_FRAME, DisplaysRegistry.TILE_TV_BOX)) {
            assertEquals(sources, DisplaySource.BY_BLOCK_ENTITY.get(type.get()));
        }

        BuildCreativeModeTabContentsEvent redstone = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.REDSTONE_BLOCKS);
        BuildCreativeModeTabContentsEvent other = new BuildCreativeModeTabContentsEvent(ResourceKey.create(
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", "creative_mode_tab")),
                ResourceLocation.fromNamespaceAndPath("minecraft", "building_blocks")));
        bus.post(redstone);
        bus.post(other);
        assertEquals(List.of(Create_waterframes.PLAYBACK_SENSOR_ITEM.get()), redstone.getEntries());
        assertEquals(List.of(), other.getEntries());
    }
}
