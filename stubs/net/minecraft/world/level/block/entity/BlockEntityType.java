// Stands in for Minecraft's BlockEntityType: the identity of a kind of block entity.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
}
