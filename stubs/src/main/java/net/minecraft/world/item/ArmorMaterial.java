// Plain stand-in of net.minecraft.world.item.ArmorMaterial, written from the mod's calls.
package net.minecraft.world.item;

public interface ArmorMaterial {
    int m_266425_(ArmorItem.Type type);

    int m_7366_(ArmorItem.Type type);

    String m_6082_();

    float m_6651_();
}
