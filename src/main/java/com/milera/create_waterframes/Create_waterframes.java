/*
 * Adds a playback sensor block and its item, and hooks eight display sources into the Create
 * display-link system so they can read from WaterFrames displays. The constructor attaches every
 * deferred register and listener to the mod event bus, so the registry entries exist before any
 * holder's get() is called. Common setup then links each source to five WaterFrames block entity
 * types. The creative-tab listener places the item in the redstone tab, and a common config is
 * registered whose oEmbed endpoint is read by MediaMetadataCache.
 */
package com.milera.create_waterframes;

import com.mojang.logging.LogUtils;
import com.simibubi.create.api.behaviour.display.DisplaySource;

import me.srrapero720.waterframes.DisplaysRegistry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(Create_waterframes.MODID)
public class Create_waterframes {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "create_waterframes";
    // Directly reference a slf4j logger
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Blocks and items are registered under this mod's namespace, so the id "playback_sensor"
     * becomes "create_waterframes:playback_sensor".
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);

    public static final DeferredBlock<Block> PLAYBACK_SENSOR =
            BLOCKS.register("playback_sensor",
                    () -> new PlaybackSensorBlock(BlockBehaviour.Properties.of().strength(2f)));

    /**
     * PLAYBACK_SENSOR.get() sits inside the supplier, so it runs only when items are registered,
     * which NeoForge does after blocks; calling it while the class is loading would fail because
     * the block would not exist yet.
     */
    public static final DeferredItem<Item> PLAYBACK_SENSOR_ITEM =
            ITEMS.register("playback_sensor",
                    () -> new BlockItem(PLAYBACK_SENSOR.get(), new Item.Properties()));

    /**
     * The key points at Create's own display-source registry, "create:display_source", so the
     * sources below join that registry and are not placed in a new one.
     */
    public static final ResourceKey<Registry<DisplaySource>> DISPLAY_SOURCE_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("create", "display_source"));

    /**
     * Entries take this mod's namespace inside Create's registry; for example "current_time"
     * becomes "create_waterframes:current_time".
     */
    public static final DeferredRegister<DisplaySource> SOURCES =
            DeferredRegister.create(DISPLAY_SOURCE_KEY, MODID);

    /**
     * Each holder wraps one WaterFrameSingleSource set to a single InfoType. The registry name is
     * separate from the enum's translation key, so renaming one does not change the other.
     */
    public static final DeferredHolder<DisplaySource, WaterFrameSingleSource> CURRENT_TIME =
            SOURCES.register("current_time", () -> new WaterFrameSingleSource(WaterFrameSingleSource.InfoType.CURRENT_TIME));

    public static final DeferredHolder<DisplaySource, WaterFrameSingleSource> TOTAL_TIME =
            SOURCES.register("total_time", () -> new WaterFrameSingleSource(WaterFrameSingleSource.InfoType.TOTAL_TIME));

    public static final DeferredHolder<DisplaySource, WaterFrameSingleSource> TIME_REMAINING =
            SOURCES.register("time_remaining", () -> new WaterFrameSingleSource(WaterFrameSingleSource.InfoType.TIME_REMAINING));

    public static final DeferredHolder<DisplaySource, WaterFrameSingleSource> URL =
            SOURCES.register("url", () -> new WaterFrameSingleSource(WaterFrameSingleSource.InfoType.URL));

    public static final DeferredHolder<DisplaySource, WaterFrameSingleSource> NEXT_MEDIA =
            SOURCES.register("next_media", () -> new WaterFrameSingleSource(WaterFrameSingleSource.InfoType.NEXT_MEDIA));

    public static final DeferredHolder<DisplaySource, WaterFrameSingleSource> TITLE =
            SOURCES.register("title", () -> new WaterFrameSingleSource(WaterFrameSingleSource.InfoType.TITLE));
    public static final DeferredHolder<DisplaySource, WaterFrameSingleSource> AUTHOR =
            SOURCES.register("author", () -> new WaterFrameSingleSource(WaterFrameSingleSource.InfoType.AUTHOR));
    public static final DeferredHolder<DisplaySource, WaterFrameSingleSource> YEAR =
            SOURCES.register("year", () -> new WaterFrameSingleSource(WaterFrameSingleSource.InfoType.YEAR));

    public Create_waterframes(IEventBus modEventBus, ModContainer modContainer) {
        // All three registers must be attached here, in the constructor. If one is left out, its
        // holders have no value and get() fails during setup.
        SOURCES.register(modEventBus);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        modEventBus.addListener(this::commonSetup);

        modEventBus.addListener(this::addCreative);

        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork moves the loop onto the main thread, because common-setup listeners can run
        // in parallel and BY_BLOCK_ENTITY is shared with other mods.
        event.enqueueWork(() -> {
            // Register to all WaterFrames display source types.
            for (DisplaySource source : new DisplaySource[]{
                    CURRENT_TIME.get(), TOTAL_TIME.get(), TIME_REMAINING.get(),
                    URL.get(), NEXT_MEDIA.get(), TITLE.get(), AUTHOR.get(), YEAR.get()
            }) {
                // Every source is added for every listed block entity type, giving 8 × 5 = 40
                // pairings. A WaterFrames display type that is not listed here will offer none of
                // these sources.
                DisplaySource.BY_BLOCK_ENTITY.add(DisplaysRegistry.TILE_TV.get(), source);
                DisplaySource.BY_BLOCK_ENTITY.add(DisplaysRegistry.TILE_BIG_TV.get(), source);
                DisplaySource.BY_BLOCK_ENTITY.add(DisplaysRegistry.TILE_PROJECTOR.get(), source);
                DisplaySource.BY_BLOCK_ENTITY.add(DisplaysRegistry.TILE_FRAME.get(), source);
                DisplaySource.BY_BLOCK_ENTITY.add(DisplaysRegistry.TILE_TV_BOX.get(), source);
            }
        });

        // This message is logged once the work has been queued, which may be before the queued
        // loop has actually run.
        LOGGER.info("Create: Waterframes integration successfully loaded!");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The item is added only to the redstone-blocks tab; the event fires for every tab, and
        // all other tabs are left alone.
        if (event.getTabKey() == CreativeModeTabs.REDSTONE_BLOCKS) {
            event.accept(PLAYBACK_SENSOR_ITEM.get());
        }
    }
}
