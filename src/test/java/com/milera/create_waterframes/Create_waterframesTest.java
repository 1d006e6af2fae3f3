/*
 * Drives the mod's display sources and playback sensor against local fixtures. Before any test,
 * load starts an HTTP server from the parsed /media.json, adds a /download route that sends only a
 * Content-Disposition filename, points the oEmbed setting at that server through the config file,
 * and loads the mod once. The helpers build TV tiles and read one source's single line through a
 * Display Link context. meta polls because a title first reads Loading... and fills in later.
 */
package com.milera.create_waterframes;

import com.google.gson.JsonParser;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import me.srrapero720.waterframes.DisplaysRegistry;
import me.srrapero720.waterframes.common.block.entity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import servers.MediaServers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Create_waterframesTest {
    static IEventBus bus;
    static String media;

    @BeforeAll
    static void load() throws IOException {
        // Port 0 lets the system pick a free port, and the port actually bound is read back into
        // media below.
        HttpServer server = MediaServers.start(0, JsonParser.parseReader(new InputStreamReader(
                Create_waterframesTest.class.getResourceAsStream("/media.json"))).getAsJsonObject());
        server.createContext("/download", exchange -> {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"Big.Movie.2019.mkv\"");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        media = "http://127.0.0.1:" + server.getAddress().getPort();
        // The config file must exist before Main.load, because the mod reads its config while it
        // is built; otherwise oEmbed lookups would go to the default endpoint.
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/create_waterframes-common.toml"), "oembedEndpoint = \"" + media + "/oembed\"");
        bus = Main.load();
    }

    static String line(BlockEntity source, String type, String label) {
        // Only sources registered for the TV type are searched. The cast assumes each one is a
        // WaterFrameSingleSource, and a type with no matching key fails with an AssertionError
        // naming it. Only the first line of a 1 by 32 target is read.
        for (DisplaySource displaySource : DisplaySource.BY_BLOCK_ENTITY.get(DisplaysRegistry.TILE_TV.get())) {
            if (((WaterFrameSingleSource) displaySource).getTranslationKey().equals("waterframes.source." + type)) {
                return displaySource.provideText(new DisplayLinkContext(source, label), new DisplayTargetStats(1, 32)).get(0).getString();
            }
        }
        throw new AssertionError(type);
    }

    static DisplayTile tv(int tick, int tickMax, String... uris) {
        DisplayTile tv = new DisplayTile(DisplaysRegistry.TILE_TV.get());
        tv.data.tick = tick;
        tv.data.tickMax = tickMax;
        Stream.of(uris).map(URI::create).forEach(tv.data.uris::add);
        return tv;
    }

    static List<String> meta(String uri) throws InterruptedException {
        DisplayTile tv = tv(0, 0, uri);
        // Polls at most 100 times, 100 ms apart (about ten seconds), while the title still reads
        // Loading....
        for (int i = 0; i < 100 && line(tv, "title", "").equals("Loading..."); i++) {
            Thread.sleep(100);
        }
        return List.of(line(tv, "title", ""), line(tv, "author", ""), line(tv, "year", ""));
    }

    @Test
    void loadedModGivesEverySourceToEveryDisplayAndTheSensorToTheRedstoneTab() {
        List<DisplaySource> sources = Create_waterframes.SOURCES.getEntries().stream().<DisplaySource>map(DeferredHolder::get).toList();
        // Eight sources: the five time and URL types used below, plus title, author and year.
        assertEquals(8, sources.size());
        for (var type : List.of(DisplaysRegistry.TILE_TV, DisplaysRegistry.TILE_BIG_TV, DisplaysRegistry.TILE_PROJECTOR,
                DisplaysRegistry.TILE_FRAME, DisplaysRegistry.TILE_TV_BOX)) {
            assertEquals(sources, DisplaySource.BY_BLOCK_ENTITY.get(type.get()));
        }
        var redstone = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.REDSTONE_BLOCKS);
        bus.post(redstone);
        assertEquals(List.of(Create_waterframes.PLAYBACK_SENSOR_ITEM.get()), redstone.getEntries());
    }

    @Test
    void sourcesReadTheDisplayAndAreNamed() {
        // At 20 ticks per second, tick 1200 is 60 s (01:00), tickMax 72000 is 3600 s (1:00:00),
        // and the remaining 70800 ticks are 3540 s (59:00). uri_index 1 makes 2.mp4 current, and
        // next_media wraps around to 1.mp4.
        DisplayTile tv = tv(1200, 72000, "http://a/1.mp4", "http://a/2.mp4");
        tv.data.uri_index = 1;
        assertEquals(List.of("01:00", "1:00:00", "59:00", "http://a/2.mp4", "http://a/1.mp4"), Stream.of(
                "current_time", "total_time", "time_remaining", "url", "next_media").map(type -> line(tv, type, "")).toList());
        var lang = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/assets/create_waterframes/lang/en_us.json"))).getAsJsonObject();
        // Every registered source's translation key must have an entry in the English lang file.
        Create_waterframes.SOURCES.getEntries().forEach(source -> assertTrue(lang.has(source.get().getTranslationKey(source.getId()))));
    }

    @Test
    void unknownLengthEmptyPlaylistLabelsAndOtherBlocks() {
        // A tickMax of -1 stands for an unknown length.
        assertEquals("Live / Loading", line(tv(100, -1), "total_time", ""));
        // Tick 900 is past tickMax 600, so the remaining time is 00:00, not a negative value.
        assertEquals("00:00", line(tv(900, 600), "time_remaining", ""));
        assertEquals("No Media", line(tv(0, 0), "url", ""));
        assertEquals("N/A", line(tv(0, 0), "next_media", ""));
        // Tick 100 is 5 s, and a non-empty label is put in front of it with one space between.
        assertEquals("Now: 00:05", line(tv(100, 600), "current_time", "Now:"));
        // A block entity that is not a display yields an empty line.
        assertEquals("", line(new BlockEntity(new BlockEntityType<>()), "url", ""));
    }

    @Test
    void jellyfinLinkGivesTitleStudiosAndYear() throws InterruptedException {
        // The expected values come from what /media.json serves for items m1 and m2; more than one
        // studio is joined with a comma and a space.
        assertEquals(List.of("Big Buck Bunny", "Blender, Peach", "2008"), meta(media + "/Items/m1/Download?api_key=k"));
        assertEquals(List.of("Sintel", "Jellyfin Server", "2010"), meta(media + "/Items/m2/Download?api_key=k"));
    }

    @Test
    void youtubeLinkAsksTheConfiguredEndpoint() throws InterruptedException {
        // The youtu.be link is looked up at the configured endpoint, which is the local server
        // here, and the year reads N/A.
        assertEquals(List.of("Song", "Band", "N/A"), meta("https://youtu.be/abc"));
    }

    @Test
    void downloadHeaderOrUrlNamesTheMediaWithOrWithoutYear() throws InterruptedException {
        // The header filename Big.Movie.2019.mkv becomes the title Big Movie and the year 2019,
        // credited to Media Server.
        assertEquals(List.of("Big Movie", "Media Server", "2019"), meta(media + "/download?id=7"));
        // Dots become spaces, the year is split off, and the 1080p tag and extension after it are
        // dropped.
        assertEquals(List.of("Movie Name", "Direct Link", "2021"), meta("file:///media/Movie.Name.2021.1080p.mkv"));
        // With no year, underscores and dots become spaces, the extension is dropped and the year
        // reads N/A.
        assertEquals(List.of("home video final", "Direct Link", "N/A"), meta("file:///media/home_video.final.mp4"));
        // Nothing is expected to answer on port 1, so the title falls back to Unknown Title.
        assertEquals("Unknown Title", meta("http://127.0.0.1:1/clip.mp4").get(0));
    }

    @Test
    void sensorSignalsWhileADisplayBesideItPlaysAndKeepsTicking() {
        PlaybackSensorBlock sensor = (PlaybackSensorBlock) Create_waterframes.PLAYBACK_SENSOR.get();
        var state = sensor.defaultBlockState();
        ServerLevel level = new ServerLevel();
        BlockPos pos = new BlockPos(0, 64, 0);
        DisplayTile tv = tv(0, 100);
        assertEquals(0, state.getSignal(level, pos, Direction.UP));
        level.blockEntities.put(pos.relative(Direction.WEST), tv);
        assertEquals(0, state.getSignal(level, pos, Direction.UP));
        tv.data.uris.add(URI.create("http://a/1.mp4"));
        // The display is to the west while the signal is asked for UP, so the face being queried
        // makes no difference.
        assertEquals(15, state.getSignal(level, pos, Direction.UP));
        tv.data.paused = true;
        assertEquals(0, state.getSignal(level, pos, Direction.UP));

        // onPlace must schedule the first check 10 ticks ahead, at the block's own position.
        sensor.onPlace(state, level, pos, state, false);
        assertEquals(Map.of(pos, 10), level.scheduledTicks);
        level.scheduledTicks.clear();
        sensor.tick(state, level, pos, null);
        assertEquals(List.of(pos), level.updatedNeighbors);
        assertEquals(Map.of(pos, 10), level.scheduledTicks);
    }
}
