// Plain stand-in of net.minecraft.client.gui.screens.MenuScreens, written from the mod's calls.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Which screen opens for a menu type; the client opens it when the server opens the menu. */
public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type,
                                                                                                   ScreenConstructor<M, U> factory) {
        // A second registration for one type replaces the first here, unlike Minecraft, which
        // throws.
        SCREENS.put(type, factory);
    }

    /** create: the client's menu of the type, and its screen, opened. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void m_96201_(MenuType<?> type, Minecraft mc, int id, Component title) {
        ScreenConstructor factory = SCREENS.get(type);
        if (factory == null || mc.f_91074_ == null) return;
        AbstractContainerMenu menu = type.m_39985_(id, mc.f_91074_.m_150109_());
        mc.m_91152_((Screen) factory.m_96214_(menu, mc.f_91074_.m_150109_(), title));
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inv, Component title);
    }
}
