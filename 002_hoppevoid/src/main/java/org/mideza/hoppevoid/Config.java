/*
 * Declares the mod's common config spec and mirrors each value into a plain static field, so the
 * rest of the code can read settings without going through the spec. The load and reload handlers
 * bake these fields from the spec. The bake step forces the dependency chain in which the Ender
 * Hopper gates its own function and that function gates the Linked Barrel. Each setter writes the
 * spec value and the mirror field together, applies the same dependency chain where it matters,
 * and saves to disk only once a loaded config exists.
 */
package org.mideza.hoppevoid;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class Config
{
    /**
     * Starting capacity for both the spec default and the mirror field before any load.
     */
    public static final int DEFAULT_ADVANCED_BUNDLE_CAPACITY = 64;
    /**
     * Upper bound shared by the spec's allowed range and the clamp in setAdvancedBundleCapacity.
     */
    public static final int MAX_ADVANCED_BUNDLE_CAPACITY = 256;
    /**
     * Every value below is defined through this one builder, so they all end up in the single SPEC
     * built in the static block.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.BooleanValue CURIOS_POUCH_KEEP_ON_DEATH = BUILDER
            .comment("If true, an Ender Pouch in the Curios pouch slot is restored to the player after death.")
            .translation("config.ender_logistics_network.curios_pouch_keep_on_death")
            .define("curiosPouchKeepOnDeath", true);
    public static final ModConfigSpec.IntValue ADVANCED_BUNDLE_CAPACITY = BUILDER
            .comment("How many normal items the Advanced Bundle can hold.")
            .translation("config.ender_logistics_network.advanced_bundle_capacity")
            .defineInRange("advancedBundleCapacity", DEFAULT_ADVANCED_BUNDLE_CAPACITY, 1, MAX_ADVANCED_BUNDLE_CAPACITY);
    public static final ModConfigSpec.EnumValue<AdvancedBundleMode> ADVANCED_BUNDLE_MODE = BUILDER
            .comment("Controls which non-stackable and container items the Advanced Bundle accepts.")
            .translation("config.ender_logistics_network.advanced_bundle_mode")
            .defineEnum("advancedBundleMode", AdvancedBundleMode.DEFAULT);
    public static final ModConfigSpec.BooleanValue ADVANCED_BUNDLE_ENABLED = BUILDER
            .comment("If false, the Advanced Bundle is hidden from the mod tab and cannot be used.")
            .translation("config.ender_logistics_network.advanced_bundle_enabled")
            .define("advancedBundleEnabled", true);
    public static final ModConfigSpec.BooleanValue LINKED_BARREL_ENABLED = BUILDER
            .comment("If false, the Linked Barrel is hidden from the mod tab and cannot be placed.")
            .translation("config.ender_logistics_network.linked_barrel_enabled")
            .define("linkedBarrelEnabled", true);
    public static final ModConfigSpec.BooleanValue WOODEN_HOPPER_ENABLED = BUILDER
            .comment("If false, the Wooden Hopper is hidden from the mod tab and cannot be placed.")
            .translation("config.ender_logistics_network.wooden_hopper_enabled")
            .define("woodenHopperEnabled", true);
    public static final ModConfigSpec.BooleanValue ENDER_HOPPER_ENABLED = BUILDER
            .comment("If false, the Ender Hopper is hidden from the mod tab and cannot be placed.")
            .translation("config.ender_logistics_network.ender_hopper_enabled")
            .define("enderHopperEnabled", true);
    public static final ModConfigSpec.BooleanValue ENDER_HOPPER_FUNCTION_ENABLED = BUILDER
            .comment("If false, existing Ender Hoppers stop moving items and pouches cannot link to them.")
            .translation("config.ender_logistics_network.ender_hopper_function_enabled")
            .define("enderHopperFunctionEnabled", true);
    public static final ModConfigSpec.BooleanValue BINDER_STATION_POUCH_CREATION_ENABLED = BUILDER
            .comment("If false, the Binder Station cannot create or copy linked pouch variants.")
            .translation("config.ender_logistics_network.binder_station_pouch_creation_enabled")
            .define("binderStationPouchCreationEnabled", true);
    public static final ModConfigSpec.BooleanValue ENDER_POUCH_CHEST_ENABLED = BUILDER
            .comment("If false, an unlinked Ender Pouch cannot open the player's Ender Chest.")
            .translation("config.ender_logistics_network.ender_pouch_chest_enabled")
            .define("enderPouchChestEnabled", true);
    /**
     * Registered as the COMMON config by the mod's constructor, and compared by identity in onLoad
     * and onReload to pick out this config's events.
     */
    public static final ModConfigSpec SPEC;
    /**
     * Null until the first Loading event arrives; save() uses this to skip writing before a config
     * file exists.
     */
    public static ModConfig COMMON_CONFIG;
    public static boolean curiosPouchKeepOnDeath;
    /**
     * This field and the ones after it start at their spec defaults, so code that reads them
     * before the first load sees those defaults.
     */
    public static int advancedBundleCapacity = DEFAULT_ADVANCED_BUNDLE_CAPACITY;
    public static AdvancedBundleMode advancedBundleMode = AdvancedBundleMode.DEFAULT;
    public static boolean advancedBundleEnabled = true;
    public static boolean linkedBarrelEnabled = true;
    public static boolean woodenHopperEnabled = true;
    public static boolean enderHopperEnabled = true;
    public static boolean enderHopperFunctionEnabled = true;
    public static boolean binderStationPouchCreationEnabled = true;
    public static boolean enderPouchChestEnabled = true;

    /**
     * Static field initializers run in textual order before this block, so every value defined
     * above already belongs to BUILDER when build() is called.
     */
    static
    {
        BUILDER.push("curios");
        BUILDER.pop();

        BUILDER.push("items");
        BUILDER.pop();

        SPEC = BUILDER.build();
    }
    /**
     * Copies every spec value into its mirror field, then applies the feature dependencies. If
     * enderHopperEnabled is false while the file has the function and the barrel set to true, both
     * end up false in the fields and in the spec values. These set() calls are not followed by
     * save() here.
     */
    private static void bake()
    {
        curiosPouchKeepOnDeath = CURIOS_POUCH_KEEP_ON_DEATH.get();
        advancedBundleCapacity = ADVANCED_BUNDLE_CAPACITY.get();
        advancedBundleMode = ADVANCED_BUNDLE_MODE.get();
        advancedBundleEnabled = ADVANCED_BUNDLE_ENABLED.get();
        linkedBarrelEnabled = LINKED_BARREL_ENABLED.get();
        woodenHopperEnabled = WOODEN_HOPPER_ENABLED.get();
        enderHopperEnabled = ENDER_HOPPER_ENABLED.get();
        enderHopperFunctionEnabled = ENDER_HOPPER_FUNCTION_ENABLED.get();
        // Ender Hopper off disables both dependents; if only the function is off, only the barrel
        // is disabled.
        if (!enderHopperEnabled)
        {
            enderHopperFunctionEnabled = false;
            linkedBarrelEnabled = false;
            ENDER_HOPPER_FUNCTION_ENABLED.set(false);
            LINKED_BARREL_ENABLED.set(false);
        }
        else if (!enderHopperFunctionEnabled)
        {
            linkedBarrelEnabled = false;
            LINKED_BARREL_ENABLED.set(false);
        }
        // These two flags are read after the dependency block because no other flag depends on
        // them.
        binderStationPouchCreationEnabled = BINDER_STATION_POUCH_CREATION_ENABLED.get();
        enderPouchChestEnabled = ENDER_POUCH_CHEST_ENABLED.get();
    }

    /**
     * Each setter updates the spec value and the mirror field together so reads stay consistent,
     * then saves.
     */
    public static void setCuriosPouchKeepOnDeath(boolean value)
    {
        CURIOS_POUCH_KEEP_ON_DEATH.set(value);
        curiosPouchKeepOnDeath = value;
        save();
    }

    public static void setAdvancedBundleCapacity(int value)
    {
        // Keeps the value inside the spec range: 300 becomes 256, 0 or any negative becomes 1.
        int clampedValue = Math.max(1, Math.min(MAX_ADVANCED_BUNDLE_CAPACITY, value));
        ADVANCED_BUNDLE_CAPACITY.set(clampedValue);
        advancedBundleCapacity = clampedValue;
        save();
    }

    public static void setAdvancedBundleMode(AdvancedBundleMode value)
    {
        ADVANCED_BUNDLE_MODE.set(value);
        advancedBundleMode = value;
        save();
    }

    public static void setAdvancedBundleEnabled(boolean value)
    {
        ADVANCED_BUNDLE_ENABLED.set(value);
        advancedBundleEnabled = value;
        save();
    }

    public static void setLinkedBarrelEnabled(boolean value)
    {
        // A request to enable is turned into false while either prerequisite's mirror field is
        // off; a request to disable always goes through.
        if (value && (!enderHopperEnabled || !enderHopperFunctionEnabled))
        {
            value = false;
        }
        LINKED_BARREL_ENABLED.set(value);
        linkedBarrelEnabled = value;
        save();
    }

    public static void setWoodenHopperEnabled(boolean value)
    {
        WOODEN_HOPPER_ENABLED.set(value);
        woodenHopperEnabled = value;
        save();
    }

    /**
     * Enabling does not switch the function or the barrel back on, so they stay off until they are
     * set on their own.
     */
    public static void setEnderHopperEnabled(boolean value)
    {
        ENDER_HOPPER_ENABLED.set(value);
        enderHopperEnabled = value;
        if (!value)
        {
            ENDER_HOPPER_FUNCTION_ENABLED.set(false);
            enderHopperFunctionEnabled = false;
            LINKED_BARREL_ENABLED.set(false);
            linkedBarrelEnabled = false;
        }
        save();
    }

    public static void setEnderHopperFunctionEnabled(boolean value)
    {
        // The function can only be turned on while the hopper itself is enabled.
        if (value && !enderHopperEnabled)
        {
            value = false;
        }
        ENDER_HOPPER_FUNCTION_ENABLED.set(value);
        enderHopperFunctionEnabled = value;
        // Turning the function off also disables the barrel, which depends on it.
        if (!value)
        {
            LINKED_BARREL_ENABLED.set(false);
            linkedBarrelEnabled = false;
        }
        save();
    }

    public static void setBinderStationPouchCreationEnabled(boolean value)
    {
        BINDER_STATION_POUCH_CREATION_ENABLED.set(value);
        binderStationPouchCreationEnabled = value;
        save();
    }

    public static void setEnderPouchChestEnabled(boolean value)
    {
        ENDER_POUCH_CHEST_ENABLED.set(value);
        enderPouchChestEnabled = value;
        save();
    }

    /**
     * Writes only when a loaded config is present; before that, setters change memory and the
     * in-spec values only.
     */
    private static void save()
    {
        if (COMMON_CONFIG != null)
        {
            SPEC.save();
        }
    }

    /**
     * A mod may receive Loading events for configs other than this one, so only events whose spec
     * is SPEC capture the config and rebake.
     */
    public static void onLoad(final ModConfigEvent.Loading event)
    {
        if (event.getConfig().getSpec() == SPEC)
        {
            COMMON_CONFIG = event.getConfig();
            bake();
        }
    }

    /**
     * Reloads repeat the same steps so the mirror fields and dependency rules follow edits made to
     * the file while the game is running.
     */
    public static void onReload(final ModConfigEvent.Reloading event)
    {
        if (event.getConfig().getSpec() == SPEC)
        {
            COMMON_CONFIG = event.getConfig();
            bake();
        }
    }

    /**
     * Stored in the config by constant name through defineEnum. Each constant carries the suffix
     * of its own translation key.
     */
    public enum AdvancedBundleMode
    {
        DEFAULT("default"),
        VANILLA_UNSTACKABLES("vanilla_unstackables");

        private final String translationSuffix;

        AdvancedBundleMode(String translationSuffix)
        {
            this.translationSuffix = translationSuffix;
        }

        public String getTranslationKey()
        {
            return "config.ender_logistics_network.advanced_bundle_mode." + translationSuffix;
        }

        /**
         * There are two modes, so this toggles between them and gives a simple cycle for a button.
         */
        public AdvancedBundleMode next()
        {
            return this == DEFAULT ? VANILLA_UNSTACKABLES : DEFAULT;
        }
    }
}
