// Plain stand-in of net.minecraft.network.FriendlyByteBuf, written from the mod's calls.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/** A netty buffer with the game's var-int, string and position encodings. */
public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf buf) {
        super(buf);
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 32767 * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded)");
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        int n = m_130242_();
        String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + n);
        return s;
    }

    public FriendlyByteBuf m_5483_(boolean b) {
        writeBoolean(b);
        return this;
    }

    /** writeItem: present flag, item id, count and tag (as SNBT). */
    public FriendlyByteBuf m_130055_(net.minecraft.world.item.ItemStack stack) {
        // The game writes the item's numeric registry id, a one-byte count and the tag as binary
        // NBT. This writes the id as text, the count as a var-int and the tag as SNBT, so the
        // bytes differ from the game's.
        m_5483_(!stack.m_41619_());
        if (stack.m_41619_()) return this;
        m_130070_(String.valueOf(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())));
        m_130130_(stack.m_41613_());
        m_130070_(stack.m_41783_() == null ? "" : stack.m_41783_().toString());
        return this;
    }

    public net.minecraft.world.item.ItemStack m_130267_() {
        if (!readBoolean()) return net.minecraft.world.item.ItemStack.f_41583_;
        net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(
                net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(new net.minecraft.resources.ResourceLocation(m_130277_())),
                m_130242_());
        String tag = m_130277_();
        if (!tag.isEmpty()) {
            try {
                stack.m_41751_(net.minecraft.nbt.TagParser.m_129359_(tag));
            } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return stack;
    }

    /** writeNbt: the compound as SNBT, empty for null. */
    public FriendlyByteBuf m_130079_(@javax.annotation.Nullable net.minecraft.nbt.CompoundTag tag) {
        // The tag goes out as SNBT text here, whereas the game writes binary NBT and a single end
        // byte for null.
        return m_130070_(tag == null ? "" : tag.toString());
    }

    /** readNbt. */
    @javax.annotation.Nullable
    public net.minecraft.nbt.CompoundTag m_130260_() {
        String tag = m_130277_();
        if (tag.isEmpty()) return null;
        try {
            return net.minecraft.nbt.TagParser.m_129359_(tag);
        } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
