package com.milera.create_waterframes;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class PlaybackSensorBlock extends Block {
    public PlaybackSensorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
