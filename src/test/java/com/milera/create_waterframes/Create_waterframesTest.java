package com.milera.create_waterframes;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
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

import servers.JellyfinServer;
import servers.OEmbedServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Create_waterframesTest {
    static IEventBus bus;
    static String jellyfin;
    static String own;

    @BeforeAll
    static void load() throws IOException {
        jellyfin = "http://127.0.0.1:" + JellyfinServer.start(0, json("""
                {"ApiKey": "k", "Users": [{"Id": "u1"}], "Items": [
                {"Id": "m1", "Name": "Big Buck Bunny", "ProductionYear": 2008, "Studios": [{"Name": "Blender"}, {"Name": "Peach"}]},
                {"Id": "m2", "Name": "Sintel", "PremiereDate": "2010-09-27"}]}""")).getAddress().getPort();
        int oembed = OEmbedServer.start(0, json("{\"abc\": {\"title\": \"Song\", \"author_name\": \"Band\"}}")).getAddress().getPort();
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/create_waterframes-common.toml"), "oembedEndpoint = \"http://127.0.0.1:" + oembed + "/oembed\"");

        // a download, and a Jellyfin server whose items only its administrator sees
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = switch (exchange.getRequestURI().getPath()) {
                case "/Users" -> "[{\"Id\": \"u1\"}, {\"Id\": \"u2\", \"Policy\": {\"IsAdministrator\": true}}]";
                case "/Users/u2/Items/a1" -> "{\"Name\": \"Admin Cut\"}";
                default -> "";
            };
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"Big.Movie.2019.mkv\"");
            exchange.sendResponseHeaders(200, body.isEmpty() ? -1 : body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        own = "http://127.0.0.1:" + server.getAddress().getPort();
        bus = Main.load();
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static String line(BlockEntity source, String type, String label) {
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
        for (String uri : uris) {
            tv.data.uris.add(URI.create(uri));
        }
        return tv;
    }

    static List<String> meta(String uri) throws InterruptedException {
        DisplayTile tv = tv(0, 0, uri);
        for (int i = 0; i < 100 && line(tv, "title", "").equals("Loading..."); i++) {
            Thread.sleep(100);
        }
        return List.of(line(tv, "title", ""), line(tv, "author", ""), line(tv, "year", ""));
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
        DisplayTile tv = tv(1200, 72000, "https://a.test/1.mp4", "https://a.test/2.mp4");
        List<String> lines = List.of("01:00", "1:00:00", "59:00", "https://a.test/1.mp4", "https://a.test/2.mp4");
        assertEquals(lines, List.of("current_time", "total_time", "time_remaining", "url", "next_media").stream()
                .map(type -> line(tv, type, "")).toList());

        JsonObject lang = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/assets/create_waterframes/lang/en_us.json"))).getAsJsonObject();
        Create_waterframes.SOURCES.getEntries().forEach(source -> assertTrue(lang.has(source.get().getTranslationKey(source.getId()))));
    }

    @Test
    void timeRulesPlaylistEndsLabelsAndOtherBlocks() {
        assertEquals("Live / Loading", line(tv(100, -1), "total_time", ""));
        assertEquals("00:00", line(tv(900, 600), "time_remaining", ""));
        DisplayTile tv = tv(0, 0, "https://a.test/1.mp4", "https://a.test/2.mp4");
        tv.data.uri_index = 1;
        assertEquals("https://a.test/1.mp4", line(tv, "next_media", ""));
        assertEquals("No Media", line(tv(0, 0), "url", ""));
        assertEquals("N/A", line(tv(0, 0), "next_media", ""));
        assertEquals("Now: 00:05", line(tv(100, 600), "current_time", "Now:"));
        assertEquals("", line(new BlockEntity(new BlockEntityType<>()), "url", ""));
    }

    @Test
    void jellyfinLinkGivesTitleStudiosAndYear() throws InterruptedException {
        assertEquals(List.of("Big Buck Bunny", "Blender, Peach", "2008"), meta(jellyfin + "/Items/m1/Download?api_key=k"));
        assertEquals(List.of("Sintel", "Jellyfin Server", "2010"), meta(jellyfin + "/Items/m2/Download?api_key=k"));
    }

    @Test
    void youtubeLinkAsksTheConfiguredEndpoint() throws InterruptedException {
        assertEquals(List.of("Song", "Band", "N/A"), meta("https://youtu.be/abc"));
    }

    @Test
    void downloadHeaderNamesTheMedia() throws InterruptedException {
        assertEquals(List.of("Big Movie", "Media Server", "2019"), meta(own + "/get?id=7"));
    }

    @Test
    void urlFileNameNamesTheMedia() throws InterruptedException {
        assertEquals(List.of("Movie Name", "Direct Link", "2021"), meta("file:///media/Movie.Name.2021.1080p.mkv"));
    }

    @Test
    void administratorNamesWithoutYearAndRefusedConnections() throws InterruptedException {
        assertEquals("Admin Cut", meta(own + "/Items/a1/Stream?api_key=k").get(0));
        assertEquals("home video final", meta("file:///media/home_video.final.mp4").get(0));
        assertEquals("Unknown Title", meta("http://127.0.0.1:1/clip.mp4").get(0));
    }
}
