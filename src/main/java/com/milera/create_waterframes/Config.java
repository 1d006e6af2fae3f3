/*
 * Declares a single common config value, the oEmbed endpoint URL, whose default is YouTube's
 * endpoint, and builds its spec.
 */
package com.milera.create_waterframes;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.ConfigValue<String> OEMBED_ENDPOINT =
            BUILDER.define("oembedEndpoint", "https://www.youtube.com/oembed");

    static final ModConfigSpec SPEC = BUILDER.build();
}
