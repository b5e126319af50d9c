/*
 * Defines the four golem leg rows as static constants, each passed through def, which takes an id
 * from TABLE and registers a leg built under the "leg" category. Rows initialise in declaration
 * order after TABLE. The final static block checks that order against the listed keys, so any
 * reorder must be mirrored there.
 */
package com.prirevo.exthaum.golemancy;

import net.minecraft.resources.ResourceLocation;

/**
 * Every leg in the golemancy system.
 */
public final class GolemLeg extends GolemPart {

    public static final Table<GolemLeg> TABLE = new Table<>("golem leg");

    private GolemLeg(byte id, String key, String[] research, String iconFile,
                     PartModel model, GolemTrait... traits) {
        super("leg", id, key, research, icon(iconFile), model, traits);
    }

    private static GolemLeg def(String key, String[] research, String iconFile,
                                PartModel model, GolemTrait... traits) {
        return TABLE.add(new GolemLeg(TABLE.nextId(), key, research, iconFile, model, traits));
    }

    // ---- the four rows ----------------------------------------------------------
    public static final GolemLeg WALKER  = def("WALKER",  new String[]{"MINDCLOCKWORK"},
        "legs_walker.png",
        new PartModel(PartModel.obj("golem_legs_walker.obj"), null, PartModel.AttachPoint.LEGS));
    /**
     * ROLLER and FLYER attach at PartModel.AttachPoint.BODY, whereas WALKER and CLIMBER use LEGS.
     */
    public static final GolemLeg ROLLER  = def("ROLLER",  new String[]{"MINDCLOCKWORK"},
        "legs_roller.png",
        new PartModel(PartModel.obj("golem_legs_wheel.obj"), PartModel.tex("golem_legs_wheel.png"),
            PartModel.AttachPoint.BODY),
        GolemTrait.WHEELED);
    /**
     * CLIMBER gives its texture as an explicit ResourceLocation under textures/block instead of
     * through PartModel.tex, which is why this file imports ResourceLocation.
     */
    public static final GolemLeg CLIMBER = def("CLIMBER", new String[]{"GOLEMCLIMBER"},
        "legs_climber.png",
        new PartModel(PartModel.obj("golem_legs_climber.obj"),
            new ResourceLocation("exthaum", "textures/block/base_metal.png"),
            PartModel.AttachPoint.LEGS),
        GolemTrait.CLIMBER);
    public static final GolemLeg FLYER   = def("FLYER",   new String[]{"GOLEMFLYER"},
        "legs_flyer.png",
        new PartModel(PartModel.obj("golem_legs_floater.obj"), PartModel.tex("golem_legs_floater.png"),
            PartModel.AttachPoint.BODY),
        GolemTrait.FLYER, GolemTrait.FRAGILE);

    static { TABLE.assertOrder("WALKER", "ROLLER", "CLIMBER", "FLYER"); }
}
