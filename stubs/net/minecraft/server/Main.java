// Stands in for the game: loads the mod as NeoForge does and reads a WaterFrames TV through a Display Link.
package net.minecraft.server;

import java.net.URI;
import java.util.stream.Stream;

import com.milera.create_waterframes.Create_waterframes;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import me.srrapero720.waterframes.DisplaysRegistry;
import me.srrapero720.waterframes.common.block.entity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public class Main {
    /**
     * Minecraft's Main has no such method; here the mod is built on a fresh bus and common setup
     * is posted at once.
     */
    public static IEventBus load() {
        IEventBus bus = BusBuilder.builder().build();
        new Create_waterframes(bus, new ModContainer(Create_waterframes.MODID));
        bus.post(new FMLCommonSetupEvent());
        return bus;
    }

    /**
     * Unlike the game's main, which boots a dedicated server, this one prints a TV's source lines
     * and a sensor's signal.
     */
    public static void main(String[] args) throws InterruptedException {
        System.setProperty("log4j2.level", "INFO");
        var tab = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.REDSTONE_BLOCKS);
        load().post(tab);
        Create_waterframes.ITEMS.getEntries().stream().filter(item -> tab.getEntries().contains(item.get()))
                .forEach(item -> System.out.println("Redstone Blocks tab: " + item.getId().path()));

        DisplayTile tv = new DisplayTile(DisplaysRegistry.TILE_TV.get());
        tv.data.tick = Integer.parseInt(args[0]);
        tv.data.tickMax = Integer.parseInt(args[1]);
        Stream.of(args).skip(2).map(URI::create).forEach(tv.data.uris::add);
        for (int pass = 0; pass < 2; pass++) {
            Thread.sleep(pass * 2000);
            for (var source : Create_waterframes.SOURCES.getEntries()) {
                if (DisplaySource.BY_BLOCK_ENTITY.get(tv.getType()).contains(source.get())) {
                    System.out.println(source.get().getTranslationKey(source.getId()) + ": " + source.get()
                            .provideText(new DisplayLinkContext(tv, ""), new DisplayTargetStats(1, 32)).get(0).getString());
                }
            }
        }

        ServerLevel level = new ServerLevel();
        level.blockEntities.put(new BlockPos(0, 64, 0), tv);
        for (boolean paused : new boolean[] {false, true}) {
            tv.data.paused = paused;
            System.out.println("Playback Sensor beside the " + (paused ? "paused" : "playing") + " TV: "
                    + Create_waterframes.PLAYBACK_SENSOR.get().defaultBlockState().getSignal(level, new BlockPos(1, 64, 0), Direction.UP));
        }
    }
}
