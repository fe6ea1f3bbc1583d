/*
 * Defines the mod's Forge config spec, with sections for Curios, items and experience necklaces,
 * and mirrors every value into plain static fields that other code can read directly. The static
 * initializer builds the spec through nested push/pop sections and builds SPEC last. When the
 * Loading or Reloading event arrives for this SPEC, the handler stores the ModConfig and calls
 * bake, which copies spec values into the fields and enforces the Ender Hopper dependency chain.
 * Setters update both the spec value and its mirror field, then write the file through save once a
 * ModConfig has been captured.
 */
package org.mideza.hoppevoid;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "hoppervoid", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    /**
     * Selects which items the Advanced Bundle accepts. next() only ever flips between the two
     * constants, so repeated calls alternate DEFAULT, VANILLA_UNSTACKABLES, DEFAULT.
     */
    public enum AdvancedBundleMode {
        DEFAULT("default"),
        VANILLA_UNSTACKABLES("vanilla_unstackables");

        private final String translationSuffix;

        AdvancedBundleMode(String translationSuffix) {
            this.translationSuffix = translationSuffix;
        }

        /**
         * Appends the constant's suffix to a fixed prefix, so VANILLA_UNSTACKABLES yields
         * "config.hoppervoid.advanced_bundle_mode.vanilla_unstackables".
         */
        public String getTranslationKey() {
            return "config.hoppervoid.advanced_bundle_mode." + translationSuffix;
        }

        public AdvancedBundleMode next() {
            return this == DEFAULT ? VANILLA_UNSTACKABLES : DEFAULT;
        }
    }

    /**
     * Shared by the static initializer and the defineNecklace helpers. Each value is placed in
     * whichever section is currently pushed, so the helpers must run between the push and pop of
     * their tier section.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Used both as the spec default and as the mirror field's starting value, so reads before the
     * first bake see the same number the config file would hold.
     */
    public static final int DEFAULT_ADVANCED_BUNDLE_CAPACITY = 64;
    /**
     * Upper bound for the durability range in defineNecklaceDurability and for the clamp in
     * setExperienceNecklaceMaxDurability.
     */
    public static final int MAX_NECKLACE_DURABILITY = 1000;

    /**
     * Spec handles. Runtime code reads the baked mirror fields below, which are refreshed only by
     * bake and by the setters.
     */
    public static final ForgeConfigSpec.BooleanValue CURIOS_POUCH_KEEP_ON_DEATH;
    public static final ForgeConfigSpec.IntValue ADVANCED_BUNDLE_CAPACITY;
    public static final ForgeConfigSpec.EnumValue<AdvancedBundleMode> ADVANCED_BUNDLE_MODE;
    public static final ForgeConfigSpec.BooleanValue ADVANCED_BUNDLE_ENABLED;
    public static final ForgeConfigSpec.BooleanValue LINKED_BARREL_ENABLED;
    public static final ForgeConfigSpec.BooleanValue WOODEN_HOPPER_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ENDER_HOPPER_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ENDER_HOPPER_FUNCTION_ENABLED;
    public static final ForgeConfigSpec.BooleanValue BINDER_STATION_POUCH_CREATION_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ENDER_POUCH_CHEST_ENABLED;
    public static final ForgeConfigSpec.BooleanValue EXPERIENCE_NECKLACES_ENABLED;
    public static final ForgeConfigSpec.BooleanValue EXPERIENCE_NECKLACE_TIER_1_ENABLED;

    public static final ForgeConfigSpec.IntValue EXPERIENCE_NECKLACE_TIER_1_XP_PERCENT;
    public static final ForgeConfigSpec.IntValue EXPERIENCE_NECKLACE_TIER_1_DURABILITY;
    public static final ForgeConfigSpec.BooleanValue EXPERIENCE_NECKLACE_TIER_2_ENABLED;

    public static final ForgeConfigSpec.IntValue EXPERIENCE_NECKLACE_TIER_2_XP_PERCENT;
    public static final ForgeConfigSpec.IntValue EXPERIENCE_NECKLACE_TIER_2_DURABILITY;
    public static final ForgeConfigSpec.BooleanValue EXPERIENCE_NECKLACE_TIER_3_ENABLED;

    public static final ForgeConfigSpec.IntValue EXPERIENCE_NECKLACE_TIER_3_XP_PERCENT;
    public static final ForgeConfigSpec.IntValue EXPERIENCE_NECKLACE_TIER_3_DURABILITY;
    public static final ForgeConfigSpec.BooleanValue EXPERIENCE_NECKLACE_TIER_4_ENABLED;

    public static final ForgeConfigSpec.IntValue EXPERIENCE_NECKLACE_TIER_4_XP_PERCENT;
    public static final ForgeConfigSpec.IntValue EXPERIENCE_NECKLACE_TIER_4_DURABILITY;

    static {
        BUILDER.push("curios");
        CURIOS_POUCH_KEEP_ON_DEATH = BUILDER
                .comment("If true, an Ender Pouch in the Curios pouch slot is restored to the player after death.")
                .translation("config.hoppervoid.curios_pouch_keep_on_death")
                .define("curiosPouchKeepOnDeath", true);
        BUILDER.pop();

        BUILDER.push("items");

        // The 16–256 range here matches the clamp in setAdvancedBundleCapacity, so the spec and
        // the setter agree on valid capacities.
        ADVANCED_BUNDLE_CAPACITY = BUILDER
                .comment("How many normal items the Advanced Bundle can hold.")
                .translation("config.hoppervoid.advanced_bundle_capacity")
                .defineInRange("advancedBundleCapacity", DEFAULT_ADVANCED_BUNDLE_CAPACITY, 16, 256);

        ADVANCED_BUNDLE_MODE = BUILDER
                .comment("Controls which non-stackable and container items the Advanced Bundle accepts.")
                .translation("config.hoppervoid.advanced_bundle_mode")
                .defineEnum("advancedBundleMode", AdvancedBundleMode.DEFAULT);

        ADVANCED_BUNDLE_ENABLED = BUILDER
                .comment("If false, the Advanced Bundle is hidden from the mod tab and cannot be used.")
                .translation("config.hoppervoid.advanced_bundle_enabled")
                .define("advancedBundleEnabled", true);

        LINKED_BARREL_ENABLED = BUILDER
                .comment("If false, the Linked Barrel is hidden from the mod tab and cannot be placed.")
                .translation("config.hoppervoid.linked_barrel_enabled")
                .define("linkedBarrelEnabled", true);

        WOODEN_HOPPER_ENABLED = BUILDER
                .comment("If false, the Wooden Hopper is hidden from the mod tab and cannot be placed.")
                .translation("config.hoppervoid.wooden_hopper_enabled")
                .define("woodenHopperEnabled", true);

        ENDER_HOPPER_ENABLED = BUILDER
                .comment("If false, the Ender Hopper is hidden from the mod tab and cannot be placed.")
                .translation("config.hoppervoid.ender_hopper_enabled")
                .define("enderHopperEnabled", true);

        ENDER_HOPPER_FUNCTION_ENABLED = BUILDER
                .comment("If false, existing Ender Hoppers stop moving items and pouches cannot link to them.")
                .translation("config.hoppervoid.ender_hopper_function_enabled")
                .define("enderHopperFunctionEnabled", true);

        BINDER_STATION_POUCH_CREATION_ENABLED = BUILDER
                .comment("If false, the Binder Station cannot create or copy linked pouch variants.")
                .translation("config.hoppervoid.binder_station_pouch_creation_enabled")
                .define("binderStationPouchCreationEnabled", true);

        ENDER_POUCH_CHEST_ENABLED = BUILDER
                .comment("If false, an unlinked Ender Pouch cannot open the player's Ender Chest.")
                .translation("config.hoppervoid.ender_pouch_chest_enabled")
                .define("enderPouchChestEnabled", true);

        BUILDER.pop();

        // Opens a two-level layout, experience_necklaces.general and experience_necklaces.tier_N.
        // The second pop after tier_4 closes the outer experience_necklaces section.
        BUILDER.push("experience_necklaces");
        BUILDER.push("general");
        EXPERIENCE_NECKLACES_ENABLED = BUILDER
                .comment("If false, Experience Necklaces cannot be crafted and do not save XP or lose durability.")
                .translation("config.hoppervoid.experience_necklaces_enabled")
                .define("enabled", true);
        BUILDER.pop();

        BUILDER.push("tier_1");
        // Each tier gets three entries whose keys depend on the tier number; the XP percent and
        // durability defaults match the initial contents of the mirror arrays.
        EXPERIENCE_NECKLACE_TIER_1_ENABLED = defineNecklaceEnabled(1);
        EXPERIENCE_NECKLACE_TIER_1_XP_PERCENT = defineNecklacePercent(1, 25);
        EXPERIENCE_NECKLACE_TIER_1_DURABILITY = defineNecklaceDurability(1, 24);
        BUILDER.pop();

        BUILDER.push("tier_2");
        EXPERIENCE_NECKLACE_TIER_2_ENABLED = defineNecklaceEnabled(2);
        EXPERIENCE_NECKLACE_TIER_2_XP_PERCENT = defineNecklacePercent(2, 50);
        EXPERIENCE_NECKLACE_TIER_2_DURABILITY = defineNecklaceDurability(2, 48);
        BUILDER.pop();

        BUILDER.push("tier_3");
        EXPERIENCE_NECKLACE_TIER_3_ENABLED = defineNecklaceEnabled(3);
        EXPERIENCE_NECKLACE_TIER_3_XP_PERCENT = defineNecklacePercent(3, 75);
        EXPERIENCE_NECKLACE_TIER_3_DURABILITY = defineNecklaceDurability(3, 96);
        BUILDER.pop();

        BUILDER.push("tier_4");
        EXPERIENCE_NECKLACE_TIER_4_ENABLED = defineNecklaceEnabled(4);
        EXPERIENCE_NECKLACE_TIER_4_XP_PERCENT = defineNecklacePercent(4, 95);
        EXPERIENCE_NECKLACE_TIER_4_DURABILITY = defineNecklaceDurability(4, 192);
        BUILDER.pop();
        BUILDER.pop();

        // SPEC must be built after every define call, because values defined after build() would
        // not be part of the spec.
        SPEC = BUILDER.build();
    }

    public static final ForgeConfigSpec SPEC;
    /**
     * Stays null until a Loading or Reloading event for SPEC arrives; save() skips writing while
     * it is null.
     */
    public static ModConfig COMMON_CONFIG;

    /**
     * Unlike the other mirror fields, this one has no initializer, so it reads false until bake
     * runs, even though the spec default is true.
     */
    public static boolean curiosPouchKeepOnDeath;
    public static int advancedBundleCapacity = DEFAULT_ADVANCED_BUNDLE_CAPACITY;
    public static AdvancedBundleMode advancedBundleMode = AdvancedBundleMode.DEFAULT;
    public static boolean advancedBundleEnabled = true;
    public static boolean linkedBarrelEnabled = true;
    public static boolean woodenHopperEnabled = true;
    public static boolean enderHopperEnabled = true;
    public static boolean enderHopperFunctionEnabled = true;
    public static boolean binderStationPouchCreationEnabled = true;
    public static boolean enderPouchChestEnabled = true;
    public static boolean experienceNecklacesEnabled = true;
    /**
     * Per-tier arrays indexed by tier minus one, so tier 1 is index 0 and tier 4 is index 3; each
     * holds four entries.
     */
    public static boolean[] experienceNecklaceTierEnabled = new boolean[]{true, true, true, true};
    public static int[] experienceNecklaceXpPercents = new int[]{25, 50, 75, 95};
    public static int[] experienceNecklaceDurabilities = new int[]{24, 48, 96, 192};

    /**
     * Copies every spec value into its mirror field. The dependency checks run only after both
     * Ender Hopper flags are read, and they also write the forced values back into the spec so the
     * in-memory config matches the fields. bake itself does not call save, so those corrections
     * reach the file only when something later saves it.
     */
    private static void bake() {
        curiosPouchKeepOnDeath = CURIOS_POUCH_KEEP_ON_DEATH.get();
        advancedBundleCapacity = ADVANCED_BUNDLE_CAPACITY.get();
        advancedBundleMode = ADVANCED_BUNDLE_MODE.get();
        advancedBundleEnabled = ADVANCED_BUNDLE_ENABLED.get();
        linkedBarrelEnabled = LINKED_BARREL_ENABLED.get();
        woodenHopperEnabled = WOODEN_HOPPER_ENABLED.get();
        enderHopperEnabled = ENDER_HOPPER_ENABLED.get();
        enderHopperFunctionEnabled = ENDER_HOPPER_FUNCTION_ENABLED.get();
        // Hopper function and linked barrels depend on the Ender Hopper being enabled
        if (!enderHopperEnabled) {
            enderHopperFunctionEnabled = false;
            linkedBarrelEnabled = false;
            ENDER_HOPPER_FUNCTION_ENABLED.set(false);
            LINKED_BARREL_ENABLED.set(false);
        } else if (!enderHopperFunctionEnabled) {
            linkedBarrelEnabled = false;
            LINKED_BARREL_ENABLED.set(false);
        }
        binderStationPouchCreationEnabled = BINDER_STATION_POUCH_CREATION_ENABLED.get();
        enderPouchChestEnabled = ENDER_POUCH_CHEST_ENABLED.get();
        experienceNecklacesEnabled = EXPERIENCE_NECKLACES_ENABLED.get();
        // Allocates fresh arrays on every bake rather than writing into the existing ones.
        experienceNecklaceTierEnabled = new boolean[]{
                EXPERIENCE_NECKLACE_TIER_1_ENABLED.get(),
                EXPERIENCE_NECKLACE_TIER_2_ENABLED.get(),
                EXPERIENCE_NECKLACE_TIER_3_ENABLED.get(),
                EXPERIENCE_NECKLACE_TIER_4_ENABLED.get()
        };
        experienceNecklaceXpPercents = new int[]{
                EXPERIENCE_NECKLACE_TIER_1_XP_PERCENT.get(),
                EXPERIENCE_NECKLACE_TIER_2_XP_PERCENT.get(),
                EXPERIENCE_NECKLACE_TIER_3_XP_PERCENT.get(),
                EXPERIENCE_NECKLACE_TIER_4_XP_PERCENT.get()
        };
        experienceNecklaceDurabilities = new int[]{
                EXPERIENCE_NECKLACE_TIER_1_DURABILITY.get(),
                EXPERIENCE_NECKLACE_TIER_2_DURABILITY.get(),
                EXPERIENCE_NECKLACE_TIER_3_DURABILITY.get(),
                EXPERIENCE_NECKLACE_TIER_4_DURABILITY.get()
        };
    }

    /**
     * Example: tier 2 defines key "tier2Enabled" inside the tier_2 section, with default true.
     */
    private static ForgeConfigSpec.BooleanValue defineNecklaceEnabled(int tier) {
        return BUILDER
                .comment("If false, Experience Necklace tier " + tier + " cannot be crafted and does not save XP.")
                .translation("config.hoppervoid.experience_necklace_tier_" + tier + "_enabled")
                .define("tier" + tier + "Enabled", true);
    }

    /**
     * The percent is limited to 0–100; setExperienceNecklaceXpPercent applies the same bounds.
     */
    private static ForgeConfigSpec.IntValue defineNecklacePercent(int tier, int defaultValue) {
        return BUILDER
                .comment("Percent of total XP points saved by Experience Necklace tier " + tier + ".")
                .translation("config.hoppervoid.experience_necklace_tier_" + tier + "_xp_percent")
                .defineInRange("tier" + tier + "XpPercent", defaultValue, 0, 100);
    }

    /**
     * The lower bound of 1 matches the fallback that getExperienceNecklaceMaxDurability returns
     * for unknown tiers.
     */
    private static ForgeConfigSpec.IntValue defineNecklaceDurability(int tier, int defaultValue) {
        return BUILDER
                .comment("Maximum durability of Experience Necklace tier " + tier + ".")
                .translation("config.hoppervoid.experience_necklace_tier_" + tier + "_durability")
                .defineInRange("tier" + tier + "Durability", defaultValue, 1, MAX_NECKLACE_DURABILITY);
    }

    /**
     * Out-of-range tiers return 0 instead of throwing. Example: tier 3 reads index 2 (75 by
     * default), while tier 0 or tier 5 gives 0.
     */
    public static int getExperienceNecklaceXpPercent(int tier) {
        return tier >= 1 && tier <= experienceNecklaceXpPercents.length ? experienceNecklaceXpPercents[tier - 1] : 0;
    }

    /**
     * An unknown tier falls back to 1, the minimum durability the spec allows.
     */
    public static int getExperienceNecklaceMaxDurability(int tier) {
        return tier >= 1 && tier <= experienceNecklaceDurabilities.length ? experienceNecklaceDurabilities[tier - 1] : 1;
    }

    /**
     * The master switch is checked first, so turning off experienceNecklacesEnabled disables every
     * tier regardless of its own flag.
     */
    public static boolean isExperienceNecklaceTierEnabled(int tier) {
        return experienceNecklacesEnabled
                && tier >= 1
                && tier <= experienceNecklaceTierEnabled.length
                && experienceNecklaceTierEnabled[tier - 1];
    }

    public static void setExperienceNecklacesEnabled(boolean value) {
        EXPERIENCE_NECKLACES_ENABLED.set(value);
        experienceNecklacesEnabled = value;
        save();
    }

    /**
     * Unlike the getters, an invalid tier throws IllegalArgumentException from the lookup helper
     * before the array is touched.
     */
    public static void setExperienceNecklaceTierEnabled(int tier, boolean value) {
        getExperienceNecklaceTierEnabledValue(tier).set(value);
        experienceNecklaceTierEnabled[tier - 1] = value;
        save();
    }

    public static void setCuriosPouchKeepOnDeath(boolean value) {
        CURIOS_POUCH_KEEP_ON_DEATH.set(value);
        curiosPouchKeepOnDeath = value;
        save();
    }

    public static void setAdvancedBundleCapacity(int value) {
        // Example: 300 becomes 256 and 5 becomes 16, which keeps the stored value inside the
        // spec's defined range.
        int clampedValue = Math.max(16, Math.min(256, value));
        ADVANCED_BUNDLE_CAPACITY.set(clampedValue);
        advancedBundleCapacity = clampedValue;
        save();
    }

    public static void setAdvancedBundleMode(AdvancedBundleMode value) {
        ADVANCED_BUNDLE_MODE.set(value);
        advancedBundleMode = value;
        save();
    }

    public static void setAdvancedBundleEnabled(boolean value) {
        ADVANCED_BUNDLE_ENABLED.set(value);
        advancedBundleEnabled = value;
        save();
    }

    public static void setLinkedBarrelEnabled(boolean value) {
        // Enabling is refused while either Ender Hopper flag is off. Example: with the function
        // disabled, a request for true stores false. A request for false is always stored as
        // given.
        if (value && (!enderHopperEnabled || !enderHopperFunctionEnabled)) {
            value = false;
        }
        LINKED_BARREL_ENABLED.set(value);
        linkedBarrelEnabled = value;
        save();
    }

    public static void setWoodenHopperEnabled(boolean value) {
        WOODEN_HOPPER_ENABLED.set(value);
        woodenHopperEnabled = value;
        save();
    }

    /**
     * Disabling cascades to the function and linked-barrel flags, mirroring bake. Enabling
     * restores neither, so they must be switched back on separately.
     */
    public static void setEnderHopperEnabled(boolean value) {
        ENDER_HOPPER_ENABLED.set(value);
        enderHopperEnabled = value;
        if (!value) {
            ENDER_HOPPER_FUNCTION_ENABLED.set(false);
            enderHopperFunctionEnabled = false;
            LINKED_BARREL_ENABLED.set(false);
            linkedBarrelEnabled = false;
        }
        save();
    }

    public static void setEnderHopperFunctionEnabled(boolean value) {
        // The function cannot be on without the hopper. When the stored result is false, whether
        // requested or forced, the linked barrel is switched off too.
        if (value && !enderHopperEnabled) {
            value = false;
        }
        ENDER_HOPPER_FUNCTION_ENABLED.set(value);
        enderHopperFunctionEnabled = value;
        if (!value) {
            LINKED_BARREL_ENABLED.set(false);
            linkedBarrelEnabled = false;
        }
        save();
    }

    public static void setBinderStationPouchCreationEnabled(boolean value) {
        BINDER_STATION_POUCH_CREATION_ENABLED.set(value);
        binderStationPouchCreationEnabled = value;
        save();
    }

    public static void setEnderPouchChestEnabled(boolean value) {
        ENDER_POUCH_CHEST_ENABLED.set(value);
        enderPouchChestEnabled = value;
        save();
    }

    public static void setExperienceNecklaceXpPercent(int tier, int value) {
        // Example: 150 becomes 100 and -10 becomes 0, matching the spec's range.
        int clampedValue = Math.max(0, Math.min(100, value));
        getExperienceNecklaceXpPercentValue(tier).set(clampedValue);
        experienceNecklaceXpPercents[tier - 1] = clampedValue;
        save();
    }

    public static void setExperienceNecklaceMaxDurability(int tier, int value) {
        // Example: 0 becomes 1 and 5000 becomes MAX_NECKLACE_DURABILITY (1000).
        int clampedValue = Math.max(1, Math.min(MAX_NECKLACE_DURABILITY, value));
        getExperienceNecklaceDurabilityValue(tier).set(clampedValue);
        experienceNecklaceDurabilities[tier - 1] = clampedValue;
        save();
    }

    /**
     * Maps tiers 1–4 to their spec handles so the setters can write the matching entry. Any other
     * tier throws, which stops the setters before they index the arrays.
     */
    private static ForgeConfigSpec.IntValue getExperienceNecklaceXpPercentValue(int tier) {
        return switch (tier) {
            case 1 -> EXPERIENCE_NECKLACE_TIER_1_XP_PERCENT;
            case 2 -> EXPERIENCE_NECKLACE_TIER_2_XP_PERCENT;
            case 3 -> EXPERIENCE_NECKLACE_TIER_3_XP_PERCENT;
            case 4 -> EXPERIENCE_NECKLACE_TIER_4_XP_PERCENT;
            default -> throw new IllegalArgumentException("Unsupported experience necklace tier: " + tier);
        };
    }

    private static ForgeConfigSpec.BooleanValue getExperienceNecklaceTierEnabledValue(int tier) {
        return switch (tier) {
            case 1 -> EXPERIENCE_NECKLACE_TIER_1_ENABLED;
            case 2 -> EXPERIENCE_NECKLACE_TIER_2_ENABLED;
            case 3 -> EXPERIENCE_NECKLACE_TIER_3_ENABLED;
            case 4 -> EXPERIENCE_NECKLACE_TIER_4_ENABLED;
            default -> throw new IllegalArgumentException("Unsupported experience necklace tier: " + tier);
        };
    }

    private static ForgeConfigSpec.IntValue getExperienceNecklaceDurabilityValue(int tier) {
        return switch (tier) {
            case 1 -> EXPERIENCE_NECKLACE_TIER_1_DURABILITY;
            case 2 -> EXPERIENCE_NECKLACE_TIER_2_DURABILITY;
            case 3 -> EXPERIENCE_NECKLACE_TIER_3_DURABILITY;
            case 4 -> EXPERIENCE_NECKLACE_TIER_4_DURABILITY;
            default -> throw new IllegalArgumentException("Unsupported experience necklace tier: " + tier);
        };
    }

    /**
     * Writes the current spec values to the file once a ModConfig has been captured. Earlier calls
     * change only memory.
     */
    private static void save() {
        if (COMMON_CONFIG != null) {
            COMMON_CONFIG.save();
        }
    }

    @SubscribeEvent
    public static void onLoad(final ModConfigEvent.Loading event) {
        // The event may carry a different config of the mod, so events whose spec is not SPEC are
        // ignored.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        COMMON_CONFIG = event.getConfig();
        bake();
    }

    @SubscribeEvent
    public static void onReload(final ModConfigEvent.Reloading event) {
        // Runs the same capture and bake as onLoad, so edits to the file after loading refresh the
        // mirror fields and re-apply the dependency rules.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        COMMON_CONFIG = event.getConfig();
        bake();
    }
}
