// Stands in for Minecraft's CreativeModeTab: only its type is named by the mod.
package net.minecraft.world.item;

public class CreativeModeTab {
}
