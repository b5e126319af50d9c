/*
 * Declares the mod's material, tool, armor, food and block items as deferred registry entries.
 * Every item goes into InfusionContentRegistry.ITEMS, while the two blocks go into the BLOCKS
 * register created here under the "exthaum" namespace. The THAUMIUM tier and the THAUMIUM_ARMOR
 * material are built in place and shared by the five thaumium tools and four armor pieces. Both
 * look up their ingredient from INGOT_THAUMIUM only when they are asked for it. Each block item's
 * supplier looks up its block, so init must have attached BLOCKS to the mod bus, and the block
 * entry must exist, before that item supplier runs.
 */
package com.prirevo.exthaum.infusion.content;

import com.prirevo.exthaum.start.SalisMundusItem;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class InfusionMaterialItems {
    private InfusionMaterialItems() {
    }

    /**
     * Supplier body shared by the items that need no behavior of their own; each call builds a
     * fresh Item with default properties, so every registry entry gets its own instance.
     */
    private static Item plain() {
        return new Item(new Item.Properties());
    }

    /**
     * Tier shared by all five thaumium tools; it is package-private, so only this package's code
     * can hand it to other items.
     */
    static final Tier THAUMIUM = new Tier() {
        public int m_6609_() {
            return 500;
        }

        public float m_6624_() {
            return 7.0F;
        }

        public float m_6631_() {
            return 2.5F;
        }

        public int m_6604_() {
            return 3;
        }

        public int m_6601_() {
            return 22;
        }

        // Calls INGOT_THAUMIUM.get() at call time rather than at class load, which is why this
        // tier can be declared above that field; it works only once the item registry has been
        // filled.
        public Ingredient m_6282_() {
            return Ingredient.m_43929_(INGOT_THAUMIUM.get());
        }
    };
    /**
     * The per-type base times 25 gives the m_266425_ value for each slot, for example a chestplate
     * at 16 * 25 = 400 and a helmet at 11 * 25 = 275.
     */
    static final ArmorMaterial THAUMIUM_ARMOR = new ArmorMaterial() {
        public int m_266425_(ArmorItem.Type type) {
            // The switch covers all four ArmorItem.Type cases, so no default branch is needed; a
            // new enum constant would make this fail to compile.
            int base = switch (type) {
                case BOOTS -> 13;
                case LEGGINGS -> 15;
                case CHESTPLATE -> 16;
                case HELMET -> 11;
            };
            return base * 25;
        }

        public int m_7366_(ArmorItem.Type type) {
            return switch (type) {
                case BOOTS -> 2;
                case LEGGINGS -> 5;
                case CHESTPLATE -> 6;
                case HELMET -> 2;
            };
        }

        public int m_6646_() {
            return 25;
        }

        public SoundEvent m_7344_() {
            return SoundEvents.f_11677_;
        }

        public Ingredient m_6230_() {
            // Like the tier above, this resolves the ingot lazily, so it must not be called before
            // item registration.
            return Ingredient.m_43929_(INGOT_THAUMIUM.get());
        }

        public String m_6082_() {
            return "exterminatus:thaumium";
        }

        public float m_6651_() {
            return 1.0F;
        }

        public float m_6649_() {
            return 0.0F;
        }
    };
    /**
     * Each entry below registers a supplier, not an item; the RegistryObject stays empty until the
     * deferred register fires, and calling get() earlier fails.
     */
    public static final RegistryObject<Item> INGOT_THAUMIUM = InfusionContentRegistry.ITEMS.register("ingot_thaumium", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> NUGGET_VOID = InfusionContentRegistry.ITEMS.register("nugget_void", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> PLATE_BRASS = InfusionContentRegistry.ITEMS.register("plate_brass", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> PLATE_IRON = InfusionContentRegistry.ITEMS.register("plate_iron", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> PLATE_THAUMIUM = InfusionContentRegistry.ITEMS.register("plate_thaumium", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> FABRIC = InfusionContentRegistry.ITEMS.register("fabric", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> BRAIN = InfusionContentRegistry.ITEMS.register("brain", InfusionMaterialItems::plain);
    /**
     * Uses the SalisMundusItem constructor as its supplier instead of plain(), so this is the only
     * entry in this group with its own item class.
     */
    public static final RegistryObject<Item> SALIS_MUNDUS = InfusionContentRegistry.ITEMS.register("salis_mundus", SalisMundusItem::new);
    public static final RegistryObject<Item> CLUSTER_IRON = InfusionContentRegistry.ITEMS.register("cluster_iron", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> CLUSTER_GOLD = InfusionContentRegistry.ITEMS.register("cluster_gold", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> CLUSTER_COPPER = InfusionContentRegistry.ITEMS.register("cluster_copper", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> CLUSTER_QUARTZ = InfusionContentRegistry.ITEMS.register("cluster_quartz", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> VIS_RESONATOR = InfusionContentRegistry.ITEMS.register("vis_resonator", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> AMULET_FANCY = InfusionContentRegistry.ITEMS.register("amulet_fancy", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> RING_MUNDANE = InfusionContentRegistry.ITEMS.register("ring_mundane", InfusionMaterialItems::plain);
    public static final RegistryObject<Item> GIRDLE_FANCY = InfusionContentRegistry.ITEMS.register("girdle_fancy", InfusionMaterialItems::plain);
    /**
     * The food properties are built inside the supplier, so a new FoodProperties instance is made
     * when the registry fires, not at class load.
     */
    public static final RegistryObject<Item> TRIPLE_MEAT_TREAT = InfusionContentRegistry.ITEMS.register("triple_meat_treat", () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.7F).m_38757_().m_38767_())));
    /**
     * Takes the SPECIAL material from InfusionMaterials instead of THAUMIUM_ARMOR, so the goggles
     * use that material's per-slot values.
     */
    public static final RegistryObject<Item> GOGGLES = InfusionContentRegistry.ITEMS.register("goggles", () -> new ArmorItem(InfusionMaterials.SPECIAL, ArmorItem.Type.HELMET, new Item.Properties()));
    /**
     * Each tool hands its own pair of numbers to the vanilla constructor alongside the shared
     * THAUMIUM tier; the axe, pick, sword, shovel and hoe differ only in those numbers and their
     * class.
     */
    public static final RegistryObject<Item> THAUMIUM_AXE = InfusionContentRegistry.ITEMS.register("thaumium_axe", () -> new AxeItem(THAUMIUM, 6.0F, -3.0F, new Item.Properties()));
    public static final RegistryObject<Item> THAUMIUM_PICK = InfusionContentRegistry.ITEMS.register("thaumium_pick", () -> new PickaxeItem(THAUMIUM, 1, -2.8F, new Item.Properties()));
    public static final RegistryObject<Item> THAUMIUM_SWORD = InfusionContentRegistry.ITEMS.register("thaumium_sword", () -> new SwordItem(THAUMIUM, 3, -2.4F, new Item.Properties()));
    public static final RegistryObject<Item> THAUMIUM_SHOVEL = InfusionContentRegistry.ITEMS.register("thaumium_shovel", () -> new ShovelItem(THAUMIUM, 1.5F, -3.0F, new Item.Properties()));
    public static final RegistryObject<Item> THAUMIUM_HOE = InfusionContentRegistry.ITEMS.register("thaumium_hoe", () -> new HoeItem(THAUMIUM, -2, -1.0F, new Item.Properties()));
    /**
     * The four armor pieces share THAUMIUM_ARMOR and differ only by type, which picks their row in
     * the two switches above.
     */
    public static final RegistryObject<Item> THAUMIUM_HELM = InfusionContentRegistry.ITEMS.register("thaumium_helm", () -> new ArmorItem(THAUMIUM_ARMOR, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> THAUMIUM_CHEST = InfusionContentRegistry.ITEMS.register("thaumium_chest", () -> new ArmorItem(THAUMIUM_ARMOR, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> THAUMIUM_LEGS = InfusionContentRegistry.ITEMS.register("thaumium_legs", () -> new ArmorItem(THAUMIUM_ARMOR, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final RegistryObject<Item> THAUMIUM_BOOTS = InfusionContentRegistry.ITEMS.register("thaumium_boots", () -> new ArmorItem(THAUMIUM_ARMOR, ArmorItem.Type.BOOTS, new Item.Properties()));
    /**
     * Items are not registered here; only this block register belongs to this class, and it does
     * nothing until init attaches it to the mod event bus.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "exthaum");
    /**
     * Copies the properties of a vanilla block, so the plank inherits that block's behavior
     * settings.
     */
    public static final RegistryObject<Block> PLANK_GREATWOOD = BLOCKS.register("plank_greatwood", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_)));
    /**
     * Uses the same path as the block so the item and block share one id; PLANK_GREATWOOD.get()
     * inside the supplier needs the block entry to exist already.
     */
    public static final RegistryObject<Item> PLANK_GREATWOOD_ITEM = InfusionContentRegistry.ITEMS.register("plank_greatwood", () -> new BlockItem(PLANK_GREATWOOD.get(), new Item.Properties()));
    /**
     * The empty braces create an anonymous subclass of BushBlock, and the light function gives 6
     * for every block state.
     */
    public static final RegistryObject<Block> SHIMMERLEAF = BLOCKS.register("shimmerleaf", () -> new BushBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50112_).m_60953_(s -> 6)) {
    });
    public static final RegistryObject<Item> SHIMMERLEAF_ITEM = InfusionContentRegistry.ITEMS.register("shimmerleaf", () -> new BlockItem(SHIMMERLEAF.get(), new Item.Properties()));

    /**
     * Must be called during mod construction with the mod event bus; without it the two blocks are
     * never registered and both block-item suppliers fail.
     */
    static void init(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
