// Plain stand-in of net.minecraftforge.registries.RegisterEvent, written from the mod's calls.
package net.minecraftforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

/** Posted on the mod bus once per registry, in the game's order. */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final MappedRegistry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> key, MappedRegistry<?> registry) {
        this.key = key;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return key; }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        // Keys are compared by identity here, whereas Forge uses equals, so an equal but distinct
        // key instance is skipped.
        if (this.key != key) return;
        MappedRegistry<T> reg = (MappedRegistry<T>) registry;
        consumer.accept(new RegisterHelper<T>() {
            @Override public void register(ResourceLocation id, T value) { reg.register(id, value); }

            @Override public void register(String name, T value) {
                reg.register(new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), name), value);
            }
        });
    }

    public interface RegisterHelper<T> {
        void register(String name, T value);

        void register(ResourceLocation id, T value);
    }
}
