/*
 * Declares the fixed set of golem addons as static rows, each built by def, which takes an id from
 * TABLE, builds the addon under the "addon" category and registers it. Static fields initialise in
 * textual order, so TABLE and BLANK must come before the rows that use them. The closing static
 * block runs last and checks the registered keys against the expected order.
 */
package com.prirevo.exthaum.golemancy;

import net.minecraft.resources.ResourceLocation;

/** Every addon in the golemancy system. */
public final class GolemAddon extends GolemPart {

    public static final Table<GolemAddon> TABLE = new Table<>("golem addon");

    /**
     * Takes a ready ResourceLocation instead of a file name, so NONE can pass BLANK while the
     * other rows resolve theirs through icon(...).
     */
    private GolemAddon(byte id, String key, String[] research, ResourceLocation icon,
                       PartModel model, GolemTrait... traits) {
        super("addon", id, key, research, icon, model, traits);
    }

    /**
     * nextId() is read before add, so each row's id comes from the table's state at the moment its
     * field initialises. NONE passes no traits, so its varargs array is empty, not null.
     */
    private static GolemAddon def(String key, String[] research, ResourceLocation icon,
                                  PartModel model, GolemTrait... traits) {
        return TABLE.add(new GolemAddon(TABLE.nextId(), key, research, icon, model, traits));
    }

    /** Blank icon texture, used by {@link #NONE}. */
    private static final ResourceLocation BLANK =
        new ResourceLocation("exthaum", "textures/block/blank.png");

    // ---- the rows ---------------------------------------------------------------
    public static final GolemAddon NONE     = def("NONE",    new String[]{"MINDCLOCKWORK"},
        BLANK, null);

    public static final GolemAddon ARMORED  = def("ARMORED", new String[]{"GOLEMCOMBATADV"},
        icon("addon_armored.png"),
        new PartModel(PartModel.obj("golem_armor.obj"), null, PartModel.AttachPoint.BODY),
        GolemTrait.ARMORED, GolemTrait.HEAVY);

    public static final GolemAddon FIGHTER  = def("FIGHTER", new String[]{"SEALGUARD"},
        icon("addon_fighter.png"), null, GolemTrait.FIGHTER);

    public static final GolemAddon HAULER   = def("HAULER",  new String[]{"MINDCLOCKWORK"},
        icon("addon_hauler.png"),
        new PartModel(PartModel.obj("golem_hauler.obj"), PartModel.tex("golem_hauler.png"), PartModel.AttachPoint.BODY),
        GolemTrait.HAULER);

    static { TABLE.assertOrder("NONE", "ARMORED", "FIGHTER", "HAULER"); }
}
