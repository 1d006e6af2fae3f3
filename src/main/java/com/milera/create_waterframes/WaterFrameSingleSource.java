/*
 * Supplies one line of text to a Create display link from a WaterFrames display block entity. Each
 * instance is fixed to one InfoType, and provideLine switches on it: time values come from the
 * display's tick counters, URL entries come from its playlist, and title, author and year are
 * looked up in MediaMetadataCache. Those metadata lines show cached defaults until the background
 * fetch ends, and they change on a later update. A source block entity that is not a DisplayTile
 * produces an empty line.
 */
package com.milera.create_waterframes;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.source.SingleLineDisplaySource;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.net.URI;

import me.srrapero720.waterframes.common.block.entity.DisplayTile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class WaterFrameSingleSource extends SingleLineDisplaySource {

    /**
     * Each constant carries the translation key that getTranslationKey returns for its source.
     * provideLine matches constants by name, so their order does not matter.
     */
    public enum InfoType {
        CURRENT_TIME("waterframes.source.current_time"),
        TOTAL_TIME("waterframes.source.total_time"),
        TIME_REMAINING("waterframes.source.time_remaining"),
        URL("waterframes.source.url"),
        TITLE("waterframes.source.title"),
        AUTHOR("waterframes.source.author"),
        YEAR("waterframes.source.year"),
        NEXT_MEDIA("waterframes.source.next_media");

        public final String translationKey;
        InfoType(String translationKey) {
            this.translationKey = translationKey;
        }
    }

    private final InfoType type;

    public WaterFrameSingleSource(InfoType type) {
        this.type = type;
    }

    @Override
    protected boolean allowsLabeling(DisplayLinkContext context) {
        // Returning true turns on Create's label option for all of these sources.
        return true;
    }

    @Override
    protected MutableComponent provideLine(DisplayLinkContext context, DisplayTargetStats stats) {
        // This check also binds the block entity as a DisplayTile, which every branch below reads
        // from.
        if (context.getSourceBlockEntity() instanceof DisplayTile display) {

            return switch (type) {
                case CURRENT_TIME -> Component.literal(formatTickTime(display.data.tick));
                case TOTAL_TIME -> Component.literal(formatTickTime(display.data.tickMax));
                case TIME_REMAINING -> {
                    // A negative tickMax means the length is unknown, so -1 is passed on and shown
                    // as "Live / Loading". Otherwise the result is clamped at 0; for example,
                    // tickMax 2400 and tick 600 leave 1800 ticks, which shows as "01:30".
                    int remaining = display.data.tickMax < 0 ? -1 : Math.max(0, display.data.tickMax - display.data.tick);
                    yield Component.literal(formatTickTime(remaining));
                }
                case URL -> {
                    URI currentUri = display.data.getUri();
                    yield Component.literal(currentUri != null ? currentUri.toString() : "No Media");
                }
                case TITLE -> {
                    URI currentUri = display.data.getUri();
                    // The null check must come first, because getMetadata returns null for a null
                    // URI and reading meta.title would then throw.
                    if (currentUri == null) yield Component.literal("No Media");

                    // Call the cache for the actual metadata
                    MediaMetadataCache.MediaInfo meta = MediaMetadataCache.getMetadata(currentUri);
                    // While the fetch is running, this shows the cached default "Loading...".
                    yield Component.literal(meta.title);
                }
                case AUTHOR -> {
                    URI currentUri = display.data.getUri();
                    if (currentUri == null) yield Component.literal("N/A");

                    MediaMetadataCache.MediaInfo meta = MediaMetadataCache.getMetadata(currentUri);
                    yield Component.literal(meta.author);
                }
                case YEAR -> {
                    URI currentUri = display.data.getUri();
                    if (currentUri == null) yield Component.literal("N/A");

                    MediaMetadataCache.MediaInfo meta = MediaMetadataCache.getMetadata(currentUri);
                    yield Component.literal(meta.year);
                }
                case NEXT_MEDIA -> {
                    if (display.data.uris == null || display.data.uris.isEmpty()) {
                        yield Component.literal("N/A");
                    }
                    // The index wraps around: with three URIs and uri_index 2, the next index is
                    // 0. With only one URI, the next entry is that same URI.
                    int nextIndex = (display.data.uri_index + 1) % display.data.uris.size();
                    URI nextUri = display.data.uris.get(nextIndex);
                    yield Component.literal(nextUri != null ? nextUri.toString() : "None");
                }
            };
        }

        return Component.empty();
    }

    @Override
    protected String getTranslationKey() {
        return type.translationKey;
    }

    // Helper method to turn Minecraft ticks (20 ticks = 1 second) into H:MM:SS or MM:SS
    private String formatTickTime(int ticks) {
        // Negative tick counts never reach the arithmetic below.
        if (ticks < 0) return "Live / Loading"; // Handle streaming cases where length is unknown

        // Integer division drops part-seconds, so 39 ticks shows as "00:01".
        long totalSeconds = ticks / 20;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        // An hour or more switches to H:MM:SS. For example, 72000 ticks is 3600 s, shown as
        // "1:00:00", while 1250 ticks is 62 s, shown as "01:02".
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }
}
