/*
 * Lists the five golem head rows as static constants, each made by def from an id drawn from TABLE
 * and registered under the "head" category. Field initialisers run top to bottom, so TABLE exists
 * before the first row. The static block, run after every row, checks the key order; a new head
 * must be appended to both the rows and that list.
 */
package com.prirevo.exthaum.golemancy;

/**
 *  Every head in the golemancy system.
 */
public final class GolemHead extends GolemPart {

    public static final Table<GolemHead> TABLE = new Table<>("golem head");

    /**
     * The static icon helper resolves iconFile before super runs, so the part stores the built
     * location, not the file name.
     */
    private GolemHead(byte id, String key, String[] research, String iconFile,
                      PartModel model, GolemTrait... traits) {
        super("head", id, key, research, icon(iconFile), model, traits);
    }

    private static GolemHead def(String key, String[] research, String iconFile,
                                 PartModel model, GolemTrait... traits) {
        return TABLE.add(new GolemHead(TABLE.nextId(), key, research, iconFile, model, traits));
    }

    // ---- the five rows ----------------------------------------------------------
    public static final GolemHead BASIC        = def("BASIC",        new String[]{"MINDCLOCKWORK"},
        "head_basic.png",
        new PartModel(PartModel.obj("golem_head_basic.obj"), null, PartModel.AttachPoint.HEAD));
    /**
     * SMART, SCOUT and SMART_SCOUT share the golem_head_other.png texture, while BASIC and
     * SMART_ARMORED pass null for it.
     */
    public static final GolemHead SMART        = def("SMART",        new String[]{"MINDBIOTHAUMIC"},
        "head_smart.png",
        new PartModel(PartModel.obj("golem_head_smart.obj"), PartModel.tex("golem_head_other.png"),
            PartModel.AttachPoint.HEAD),
        GolemTrait.SMART, GolemTrait.FRAGILE);
    /**
     * The first row that needs two research keys; the array holds MINDBIOTHAUMIC then
     * GOLEMCOMBATADV, and unlike SMART it carries no FRAGILE trait.
     */
    public static final GolemHead SMART_ARMORED= def("SMART_ARMORED",new String[]{"MINDBIOTHAUMIC","GOLEMCOMBATADV"},
        "head_smartarmor.png",
        new PartModel(PartModel.obj("golem_head_smart_armor.obj"), null, PartModel.AttachPoint.HEAD),
        GolemTrait.SMART);
    public static final GolemHead SCOUT        = def("SCOUT",        new String[]{"GOLEMVISION"},
        "head_scout.png",
        new PartModel(PartModel.obj("golem_head_scout.obj"), PartModel.tex("golem_head_other.png"),
            PartModel.AttachPoint.HEAD),
        GolemTrait.SCOUT, GolemTrait.FRAGILE);
    /**
     * Joins the research and traits of SCOUT and SMART into one row, giving a three-element trait
     * array ending in FRAGILE.
     */
    public static final GolemHead SMART_SCOUT  = def("SMART_SCOUT",  new String[]{"GOLEMVISION","MINDBIOTHAUMIC"},
        "head_smartscout.png",
        new PartModel(PartModel.obj("golem_head_scout_smart.obj"), PartModel.tex("golem_head_other.png"),
            PartModel.AttachPoint.HEAD),
        GolemTrait.SCOUT, GolemTrait.SMART, GolemTrait.FRAGILE);

    static { TABLE.assertOrder("BASIC", "SMART", "SMART_ARMORED", "SCOUT", "SMART_SCOUT"); }
}
