// Stands in for Minecraft's Registry: only its type is named by the mod.
package net.minecraft.core;

public interface Registry<T> {
}
