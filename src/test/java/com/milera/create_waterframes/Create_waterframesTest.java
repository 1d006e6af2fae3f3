package com.milera.create_waterframes;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;

import me.srrapero720.waterframes.DisplaysRegistry;
import me.srrapero720.waterframes.common.block.entity.DisplayTile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Create_waterframesTest {
    static IEventBus bus;

    @BeforeAll
    static void load() {
        bus = Main.load();
    }

    static String line(BlockEntity source, String type, String label) {
        DisplayLinkContext context = new DisplayLinkContext(source, label);
        for (DisplaySource displaySource : DisplaySource.BY_BLOCK_ENTITY.get(DisplaysRegistry.TILE_TV.get())) {
            if (((WaterFrameSingleSource) displaySource).getTranslationKey().equals("waterframes.source." + type)) {
                return displaySource.provideText(context, new DisplayTargetStats(1, 32)).get(0).getString();
            }
        }
        throw new AssertionError(type);
    }

    static DisplayTile tv(int tick, int tickMax, String... uris) {
        DisplayTile tv = new DisplayTile(DisplaysRegistry.TILE_TV.get());
        tv.data.tick = tick;
        tv.data.tickMax = tickMax;
        for (String uri : uris) {
            tv.data.uris.add(URI.create(uri));
        }
        return tv;
    }

    @Test
    void loadedModGivesEverySourceToEveryDisplayAndTheSensorToTheRedstoneTab() {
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

    @Test
    void sourcesReadTheDisplayAndAreNamed() {
        DisplayTile tv = tv(1200, 72000, "https://a.test/one.mp4", "https://a.test/two.mp4");
        assertEquals("01:00", line(tv, "current_time", ""));
        assertEquals("1:00:00", line(tv, "total_time", ""));
        assertEquals("59:00", line(tv, "time_remaining", ""));
        assertEquals("https://a.test/one.mp4", line(tv, "url", ""));
        assertEquals("https://a.test/two.mp4", line(tv, "next_media", ""));

        JsonObject lang = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/assets/create_waterframes/lang/en_us.json"))).getAsJsonObject();
        Create_waterframes.SOURCES.getEntries().forEach(source ->
                assertTrue(lang.has(source.get().getTranslationKey(source.getId())), source.getId().toString()));
    }

    @Test
    void unknownLengthShowsLiveAndRemainingStopsAtZero() {
        assertEquals("Live / Loading", line(tv(100, -1, "https://a.test/live"), "total_time", ""));
        assertEquals("00:00", line(tv(900, 600, "https://a.test/one.mp4"), "time_remaining", ""));
    }

    @Test
    void nextMediaWrapsAndAnEmptyPlaylistHasNoMedia() {
        DisplayTile tv = tv(0, 0, "https://a.test/one.mp4", "https://a.test/two.mp4");
        tv.data.uri_index = 1;
        assertEquals("https://a.test/one.mp4", line(tv, "next_media", ""));
        DisplayTile empty = tv(0, 0);
        assertEquals("No Media", line(empty, "url", ""));
        assertEquals("N/A", line(empty, "next_media", ""));
    }

    @Test
    void labelGoesBeforeTheLineAndOtherBlocksGiveNothing() {
        assertEquals("Now: 00:05", line(tv(100, 600), "current_time", "Now:"));
        assertEquals("", line(new BlockEntity(new BlockEntityType<>()), "url", ""));
    }
}
