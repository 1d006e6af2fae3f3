// Stands in for the game: loads the mod as NeoForge does and reads a WaterFrames TV through a Display Link.
package net.minecraft.server;

import java.net.URI;

import com.milera.create_waterframes.Create_waterframes;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import me.srrapero720.waterframes.DisplaysRegistry;
import me.srrapero720.waterframes.common.block.entity.DisplayTile;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Main {
    public static IEventBus load() {
        IEventBus bus = BusBuilder.builder().build();
        new Create_waterframes(bus, new ModContainer(Create_waterframes.MODID));
        bus.post(new FMLCommonSetupEvent());
        return bus;
    }

    // arguments: position and length in ticks, then the playlist's URLs
    public static void main(String[] args) throws InterruptedException {
        System.setProperty("log4j2.level", "INFO");
        IEventBus bus = load();
        BuildCreativeModeTabContentsEvent tab = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.REDSTONE_BLOCKS);
        bus.post(tab);
        for (DeferredHolder<Item, ? extends Item> item : Create_waterframes.ITEMS.getEntries()) {
            if (tab.getEntries().contains(item.get())) {
                System.out.println("Redstone Blocks tab: " + item.getId());
            }
        }

        DisplayTile tv = new DisplayTile(DisplaysRegistry.TILE_TV.get());
        tv.data.tick = Integer.parseInt(args[0]);
        tv.data.tickMax = Integer.parseInt(args[1]);
        for (int i = 2; i < args.length; i++) {
            tv.data.uris.add(URI.create(args[i]));
        }
        printLines(tv);
        Thread.sleep(2000);
        printLines(tv);
    }

    private static void printLines(DisplayTile tv) {
        DisplayLinkContext context = new DisplayLinkContext(tv, "");
        for (DeferredHolder<DisplaySource, ? extends DisplaySource> source : Create_waterframes.SOURCES.getEntries()) {
            if (DisplaySource.BY_BLOCK_ENTITY.get(tv.getType()).contains(source.get())) {
                String line = source.get().provideText(context, new DisplayTargetStats(1, 32)).get(0).getString();
                System.out.println(source.get().getTranslationKey(source.getId()) + ": " + line);
            }
        }
    }
}
