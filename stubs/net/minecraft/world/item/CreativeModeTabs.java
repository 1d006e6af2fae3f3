// Stands in for Minecraft's CreativeModeTabs.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = ResourceKey.create(ResourceKey.createRegistryKey(
            ResourceLocation.fromNamespaceAndPath("minecraft", "creative_mode_tab")), ResourceLocation.fromNamespaceAndPath("minecraft", "redstone_blocks"));
}
