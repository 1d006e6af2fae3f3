// Stands in for WaterFrames' registry of its display block entity types.
package me.srrapero720.waterframes;

import java.util.function.Supplier;

import me.srrapero720.waterframes.common.block.entity.DisplayTile;

import net.minecraft.world.level.block.entity.BlockEntityType;

public class DisplaysRegistry {
    public static final Supplier<BlockEntityType<DisplayTile>> TILE_FRAME = tile(), TILE_PROJECTOR = tile(), TILE_TV = tile(),
            TILE_BIG_TV = tile(), TILE_TV_BOX = tile();

    private static Supplier<BlockEntityType<DisplayTile>> tile() {
        BlockEntityType<DisplayTile> type = new BlockEntityType<>();
        return () -> type;
    }
}
