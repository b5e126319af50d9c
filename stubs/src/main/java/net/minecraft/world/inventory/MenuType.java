// Plain stand-in of net.minecraft.world.inventory.MenuType, written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>((id, inv) -> ChestMenu.m_39237_(id, inv, new net.minecraft.world.SimpleContainer(27)),
            net.minecraft.world.flag.FeatureFlags.f_244377_);

    private final MenuSupplier<T> factory;

    /**
     * The flags are dropped; Minecraft keeps them as the type's required features.
     */
    public MenuType(MenuSupplier<T> factory, net.minecraft.world.flag.FeatureFlagSet flags) { this.factory = factory; }

    public T m_39985_(int id, Inventory inv) { return factory.create(id, inv); }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inv);
    }
}
