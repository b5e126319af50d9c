// Plain stand-in of net.minecraftforge.eventbus.api.BusBuilder, written from the mod's calls.
package net.minecraftforge.eventbus.api;

import net.minecraftforge.eventbus.EventBus;

/** Makes event buses: {@code BusBuilder.builder().build()}. */
public final class BusBuilder {
    private BusBuilder() {
    }

    public static BusBuilder builder() {
        return new BusBuilder();
    }

    public IEventBus build() {
        return new EventBus();
    }
}
