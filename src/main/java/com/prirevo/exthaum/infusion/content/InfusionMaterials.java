/*
 * Defines armor and tool stats shared with other content classes: one fixed tier, ELEMENTAL, and
 * two armor materials built by a small factory. The factory captures its arguments in an anonymous
 * ArmorMaterial, so each material's per-slot values come straight from the numbers passed at its
 * declaration.
 */
package com.prirevo.exthaum.infusion.content;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public final class InfusionMaterials {
    private InfusionMaterials() {
    }

    /**
     * The tool tier returns Ingredient.f_43901_ from its ingredient method instead of a mod item,
     * so it depends on nothing registered.
     */
    public static final Tier ELEMENTAL = new Tier() {
        public int m_6609_() {
            return 1500;
        }

        public float m_6624_() {
            return 9.0F;
        }

        public float m_6631_() {
            return 3.0F;
        }

        public int m_6604_() {
            return 3;
        }

        public int m_6601_() {
            return 18;
        }

        public Ingredient m_6282_() {
            return Ingredient.f_43901_;
        }
    };

    /**
     * Arguments run boots, legs, chest, helm, which is the order the per-slot switch reads them
     * back in. The m_266425_ value is the slot base times durabilityMult; with FORTRESS, a
     * chestplate gives 16 * 40 = 640, and with SPECIAL, a helmet gives 11 * 25 = 275.
     */
    private static ArmorMaterial armor(final String name, final int durabilityMult, final int boots, final int legs, final int chest, final int helm, final int enchant, final SoundEvent sound, final float toughness) {
        return new ArmorMaterial() {
            public int m_266425_(ArmorItem.Type type) {
                int base = switch (type) {
                    case BOOTS -> 13;
                    case LEGGINGS -> 15;
                    case CHESTPLATE -> 16;
                    case HELMET -> 11;
                };
                return base * durabilityMult;
            }

            public int m_7366_(ArmorItem.Type type) {
                return switch (type) {
                    case BOOTS -> boots;
                    case LEGGINGS -> legs;
                    case CHESTPLATE -> chest;
                    case HELMET -> helm;
                };
            }

            public int m_6646_() {
                return enchant;
            }

            public SoundEvent m_7344_() {
                return sound;
            }

            public Ingredient m_6230_() {
                return Ingredient.f_43901_;
            }

            public String m_6082_() {
                // The name passed in becomes the suffix, so SPECIAL yields "exterminatus:special".
                return "exterminatus:" + name;
            }

            public float m_6651_() {
                return toughness;
            }

            // Fixed at 0.0F for every material this factory builds; only toughness varies per
            // material.
            public float m_6649_() {
                return 0.0F;
            }
        };
    }

    /**
     * Referenced by the goggles in InfusionMaterialItems, so changing these numbers changes that
     * item.
     */
    public static final ArmorMaterial SPECIAL = armor("special", 25, 1, 2, 3, 1, 25, SoundEvents.f_11678_, 1.0F);
    public static final ArmorMaterial FORTRESS = armor("fortress", 40, 3, 6, 7, 3, 25, SoundEvents.f_11677_, 3.0F);
}
