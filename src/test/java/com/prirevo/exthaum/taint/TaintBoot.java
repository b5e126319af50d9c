package com.prirevo.exthaum.taint;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirevo.exthaum.registry.ThaumEntities;
import com.prirevo.exthaum.rift.RiftEntities;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;

/** Registers the taint blocks, the Flux Taint effect, the mobs, the rift and the taint damage type once per JVM. */
public final class TaintBoot {
    private static boolean booted;

    private TaintBoot() {}

    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        Items.f_41852_.getClass();
        IEventBus bus = BusBuilder.builder().build();
        TaintBlocks.register(bus);
        ThaumEntities.register(bus);
        RiftEntities.register(bus);
        for (MappedRegistry<?> reg : List.<MappedRegistry<?>>of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_,
                BuiltInRegistries.f_256780_, BuiltInRegistries.MOB_EFFECT)) {
            bus.post(new RegisterEvent(reg.m_123023_(), reg));
        }
        bus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        // The shipped damage type, as the start reads it from the data pack.
        try (InputStream in = TaintBoot.class.getResourceAsStream("/data/exthaum/damage_type/taint.json")) {
            JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            BuiltInRegistries.DAMAGE_TYPE.register(new ResourceLocation("exthaum", "taint"),
                    new DamageType(o.get("message_id").getAsString(), o.get("exhaustion").getAsFloat()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads taint_blocks.json from the given text; null loads no file (the defaults). */
    public static void blocks(String json) {
        new TaintBlockConfig().m_5787_(json == null ? java.util.Map.of()
                : java.util.Map.of(new ResourceLocation("exthaum", "taint_blocks"), JsonParser.parseString(json)), null, null);
    }
}
