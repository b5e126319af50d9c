// Plain stand-in of net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent, written from the mod's calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Forge defers this work; it runs at once here.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
