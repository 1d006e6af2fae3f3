// Stands in for WaterFrames' DisplayTile.
package me.srrapero720.waterframes.common.block.entity;

import me.srrapero720.waterframes.common.block.data.DisplayData;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class DisplayTile extends BlockEntity {
    public final DisplayData data = new DisplayData();

    public DisplayTile(BlockEntityType<?> type) {
        super(type);
    }
}
