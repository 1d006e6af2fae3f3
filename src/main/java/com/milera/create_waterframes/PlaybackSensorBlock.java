/*
 * A redstone block that gives full strength 15 while any of its six neighbouring block entities is
 * a display with a current URI that is not paused, and 0 otherwise. Placing it starts a
 * self-renewing scheduled tick. Each tick makes neighbours read the signal again, so a change in
 * playback shows up within CHECK_INTERVAL ticks.
 */
package com.milera.create_waterframes;

import me.srrapero720.waterframes.common.block.entity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PlaybackSensorBlock extends Block {
    // Displays don't notify their neighbours, so the sensor checks again every half second
    private static final int CHECK_INTERVAL = 10;

    public PlaybackSensorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction argument is ignored, so every face gives the same strength, and the first
        // playing neighbour found ends the search.
        for (Direction side : Direction.values()) {
            if (level.getBlockEntity(pos.relative(side)) instanceof DisplayTile display
                    && display.data.getUri() != null && !display.data.paused) {
                return 15;
            }
        }
        return 0;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.scheduleTick(pos, this, CHECK_INTERVAL);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.updateNeighborsAt(pos, this);
        // Each tick schedules the next one, so polling lasts as long as the block does; without
        // this line it would stop after one tick.
        level.scheduleTick(pos, this, CHECK_INTERVAL);
    }
}
