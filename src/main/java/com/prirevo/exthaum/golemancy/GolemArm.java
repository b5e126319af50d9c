/*
 * Defines the five golem arm rows as static constants, each created by def, which draws an id from
 * TABLE, builds the arm under the "arm" category and adds it. Rows initialise in declaration order
 * after TABLE. The trailing static block runs after all of them and compares that order with a
 * fixed key list, so adding or moving a row means updating that list too.
 */
package com.prirevo.exthaum.golemancy;

/**
 *  Every arm in the golemancy system.
 */
public final class GolemArm extends GolemPart {

    public static final Table<GolemArm> TABLE = new Table<>("golem arm");

    /**
     * icon(iconFile) is evaluated inside the super(...) call, where Java allows no instance
     * access, so icon must be a static helper; the constructor never keeps the file name itself.
     */
    private GolemArm(byte id, String key, String[] research, String iconFile,
                     PartModel model, GolemTrait... traits) {
        super("arm", id, key, research, icon(iconFile), model, traits);
    }

    private static GolemArm def(String key, String[] research, String iconFile,
                                PartModel model, GolemTrait... traits) {
        return TABLE.add(new GolemArm(TABLE.nextId(), key, research, iconFile, model, traits));
    }

    // ---- the five rows ----------------------------------------------------------
    public static final GolemArm BASIC    = def("BASIC",    new String[]{"MINDCLOCKWORK"},
        "arms_basic.png",
        new PartModel(PartModel.obj("golem_arms_basic.obj"), null, PartModel.AttachPoint.ARMS));
    /**
     * Varargs keep traits in the order written, so FINE's array holds DEFT then FRAGILE.
     */
    public static final GolemArm FINE     = def("FINE",     new String[]{"MATSTUDBRASS"},
        "arms_fine.png",
        new PartModel(PartModel.obj("golem_arms_fine.obj"), null, PartModel.AttachPoint.ARMS),
        GolemTrait.DEFT, GolemTrait.FRAGILE);
    /**
     * CLAWS, BREAKERS and DARTS supply a model texture through PartModel.tex, whereas BASIC and
     * FINE pass null in that position.
     */
    public static final GolemArm CLAWS    = def("CLAWS",    new String[]{"GOLEMCOMBATADV"},
        "arms_claws.png",
        new PartModel(PartModel.obj("golem_arms_claws.obj"), PartModel.tex("golem_arms_claws.png"),
            PartModel.AttachPoint.ARMS),
        GolemTrait.FIGHTER, GolemTrait.CLUMSY, GolemTrait.BRUTAL);
    public static final GolemArm BREAKERS = def("BREAKERS", new String[]{"GOLEMBREAKER"},
        "arms_breakers.png",
        new PartModel(PartModel.obj("golem_arms_breakers.obj"), PartModel.tex("golem_arms_breakers.png"),
            PartModel.AttachPoint.ARMS),
        GolemTrait.BREAKER, GolemTrait.CLUMSY, GolemTrait.BRUTAL);
    public static final GolemArm DARTS    = def("DARTS",    new String[]{"GOLEMCOMBATADV"},
        "arms_darts.png",
        new PartModel(PartModel.obj("golem_arms_darter.obj"), PartModel.tex("golem_arms_darter.png"),
            PartModel.AttachPoint.ARMS),
        GolemTrait.FIGHTER, GolemTrait.CLUMSY, GolemTrait.RANGED, GolemTrait.FRAGILE);

    static { TABLE.assertOrder("BASIC", "FINE", "CLAWS", "BREAKERS", "DARTS"); }
}
