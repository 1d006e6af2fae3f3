// Stands in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Level implements BlockGetter {
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final Map<BlockPos, Integer> scheduledTicks = new HashMap<>();
    public final List<BlockPos> updatedNeighbors = new ArrayList<>();

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Both methods only record the call here, while Minecraft queues real ticks and notifies
     * neighbour blocks.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.put(pos, delay);
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        updatedNeighbors.add(pos);
    }
}
