/*
 * Defines a crafting upgrade for experience necklaces of tiers 1 to 4. Each tier has a fixed 3 by
 * 3 pattern that must sit in the centered 3 by 3 area of the grid, and every other slot must be
 * empty. findMatchingInput does the matching and returns the center stack: matches uses that as a
 * yes or no, and assemble uses it to build the result. The per-tier pattern helpers supply the
 * expected item for each cell to both the matcher and the ingredient list. The nested Serializer
 * builds instances from JSON and round-trips them over the network.
 */
package org.mideza.hoppevoid.recipe;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.ExperienceNecklaceItem;
import org.mideza.hoppevoid.Item.ModItems;

public class ExperienceNecklaceUpgradeRecipe extends CustomRecipe {
	/**
	 * Tier of the necklace produced; values outside 1 to 4 never match because findMatchingInput
	 * rejects them.
	 */
	private final int targetTier;

	public ExperienceNecklaceUpgradeRecipe(ResourceLocation id, CraftingBookCategory category,
			int targetTier) {
		super(id, category);
		this.targetTier = targetTier;
	}

	/**
	 * Both the per-tier Config switch and the grid pattern must pass, so a disabled tier never
	 * matches even with a correct grid.
	 */
	public boolean matches(CraftingContainer container, Level level) {
		return Config.isExperienceNecklaceTierEnabled(this.targetTier)
				&& findMatchingInput(container) != ItemStack.f_41583_;
	}

	/**
	 * Redoes the grid match instead of relying on an earlier matches call, so a grid that no
	 * longer fits yields the empty stack.
	 */
	public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
		ItemStack input = findMatchingInput(container);

		if (input.m_41619_()) {
			return ItemStack.f_41583_;
		}

		ItemStack result = new ItemStack(ModItems.getExperienceNecklace(targetTier).get());

		// Tier 1 is built from plain items, so only upgrades have an earlier necklace whose data
		// is carried over to the result.
		if (targetTier > 1) {
			result.m_41721_(input.m_41773_());
		}

		if (targetTier > 1 && input.m_41788_()) {
			result.m_41714_(input.m_41786_());
		}

		return result;
	}

	/**
	 * Only grids at least 3 by 3 can hold the fixed pattern, so a 2 by 2 grid is refused.
	 */
	@Override
	public boolean m_8004_(int width, int height) {
		return width >= 3 && height >= 3;
	}

	@Override
	public RecipeSerializer<?> m_7707_() {
		return ModRecipeSerializers.EXPERIENCE_NECKLACE_UPGRADE.get();
	}

	/**
	 * Gives a plain necklace of the target tier, without the data that assemble copies from the
	 * input.
	 */
	@Override
	public ItemStack m_8043_(RegistryAccess registryAccess) {
		return new ItemStack(ModItems.getExperienceNecklace(targetTier).get());
	}

	/**
	 * Builds the list row by row, so index y*3+x maps to cell (x, y), and null cells become the
	 * empty ingredient. No range check runs first, so a tier outside 1 to 4 makes getExpectedItem
	 * throw here.
	 */
	@Override
	public NonNullList<Ingredient> m_7527_() {
		NonNullList<Ingredient> ingredients = NonNullList.m_122779_();

		for (int y = 0; y < 3; ++y) {
			for (int x = 0; x < 3; ++x) {
				// Upgrades above tier 1 take the previous tier's necklace in the center slot
				if (targetTier > 1 && x == 1 && y == 1) {
					ingredients.add(Ingredient.m_43929_(
							ModItems.getExperienceNecklace(targetTier - 1).get()));
					continue;
				}

				Item expectedItem = getExpectedItem(targetTier, x, y);
				ingredients.add(expectedItem == null ? Ingredient.f_43901_ : Ingredient.m_43929_(expectedItem));
			}
		}

		return ingredients;
	}

	/**
	 * Checks the centered 3x3 area of the grid against the pattern for the target tier and
	 * returns the center stack, or the empty stack if the grid does not match.
	 */
	private ItemStack findMatchingInput(CraftingContainer container) {
		// This range check also keeps getExpectedItem from throwing further down.
		if (targetTier < 1 || targetTier > 4 || container.m_39347_() < 3 || container.m_39346_() < 3) {
			return ItemStack.f_41583_;
		}

		// Centers the pattern. In a 5 by 5 grid the offset is (5-3)/2 = 1, so rows and columns 1
		// to 3 are used; a width of 4 rounds down to offset 0.
		int xOffset = (container.m_39347_() - 3) / 2;
		int yOffset = (container.m_39346_() - 3) / 2;
		ItemStack matchingInput = ItemStack.f_41583_;

		for (int y = 0; y < container.m_39346_(); ++y) {
			for (int x = 0; x < container.m_39347_(); ++x) {
				// Slots are row-major, so in a 3 by 3 grid cell (1, 1) is slot 1 + 1*3 = 4.
				ItemStack stack = container.m_8020_(x + y * container.m_39347_());
				boolean insideRecipe = x >= xOffset && x < xOffset + 3 && y >= yOffset && y < yOffset + 3;

				if (!insideRecipe) {
					if (!stack.m_41619_()) {
						return ItemStack.f_41583_;
					}

					continue;
				}

				int localX = x - xOffset;
				int localY = y - yOffset;

				// For upgrades the center must hold a necklace exactly one tier lower; a tier 3
				// upgrade accepts only a tier 2 necklace.
				if (targetTier > 1 && localX == 1 && localY == 1) {
					if (!(stack.m_41720_() instanceof ExperienceNecklaceItem necklaceItem)
							|| necklaceItem.getTier() != targetTier - 1) {
						return ItemStack.f_41583_;
					}

					matchingInput = stack;
					continue;
				}

				Item expectedItem = getExpectedItem(targetTier, localX, localY);

				if (expectedItem == null) {
					if (!stack.m_41619_()) {
						return ItemStack.f_41583_;
					}

					continue;
				}

				if (!stack.m_150930_(expectedItem)) {
					return ItemStack.f_41583_;
				}

				// At tier 1 the center holds a plain item, which is still returned so that callers
				// see a non-empty match.
				if (targetTier == 1 && localX == 1 && localY == 1) {
					matchingInput = stack;
				}
			}
		}

		return matchingInput;
	}

	/**
	 * Every tier puts items at the two top corners, the two side cells of the middle row and the
	 * bottom center, and returns null (must be empty) elsewhere. Tier 1 also fills the center.
	 */
	@Nullable
	private Item getExpectedItem(int targetTier, int x, int y) {
		return switch (targetTier) {
		case 1 -> getTierOneItem(x, y);
		case 2 -> getTierTwoItem(x, y);
		case 3 -> getTierThreeItem(x, y);
		case 4 -> getTierFourItem(x, y);
		default -> throw new IllegalArgumentException("Unsupported necklace upgrade tier: " + targetTier);
		};
	}

	@Nullable
	private Item getTierOneItem(int x, int y) {
		if (y == 0 && x != 1) {
			return Items.f_42401_;
		}

		if (y == 1) {
			return x == 1 ? Items.f_42747_ : Items.f_151049_;
		}

		if (y == 2 && x == 1) {
			return Items.f_42415_;
		}

		return null;
	}

	@Nullable
	private Item getTierTwoItem(int x, int y) {
		if (y == 0 && x != 1) {
			return Items.f_151086_;
		}

		if (y == 1 && x != 1) {
			return Items.f_42417_;
		}

		if (y == 2 && x == 1) {
			return Items.f_42716_;
		}

		return null;
	}

	@Nullable
	private Item getTierThreeItem(int x, int y) {
		if (y == 0 && x != 1) {
			return Items.f_42593_;
		}

		if (y == 1 && x != 1) {
			return Items.f_42585_;
		}

		if (y == 2 && x == 1) {
			return Items.f_220224_;
		}

		return null;
	}

	@Nullable
	private Item getTierFourItem(int x, int y) {
		if (y == 0 && x != 1) {
			return Items.f_42419_;
		}

		if (y == 1 && x != 1) {
			return Items.f_42729_;
		}

		if (y == 2 && x == 1) {
			return Items.f_42686_;
		}

		return null;
	}

	/**
	 * These container-typed entry points cast to CraftingContainer, so any other container type
	 * throws ClassCastException.
	 */
	public ItemStack m_5874_(Container container, RegistryAccess access) {
		return assemble((CraftingContainer) container, access);
	}

	public boolean m_5818_(Container container, Level level) {
		return matches((CraftingContainer) container, level);
	}

	/**
	 * JSON always uses the EQUIPMENT category, while the network form carries the category
	 * explicitly.
	 */
	public static class Serializer implements RecipeSerializer<ExperienceNecklaceUpgradeRecipe> {
		@Override
		public ExperienceNecklaceUpgradeRecipe m_6729_(ResourceLocation id, JsonObject json) {
			int targetTier = json.get("target_tier").getAsInt();
			return new ExperienceNecklaceUpgradeRecipe(id, CraftingBookCategory.EQUIPMENT, targetTier);
		}

		@Override
		public ExperienceNecklaceUpgradeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
			// Reads in the same order that m_6178_ writes, category first and then tier; changing
			// only one side misreads the data.
			CraftingBookCategory category = buf.m_130066_(CraftingBookCategory.class);
			int targetTier = buf.m_130242_();
			return new ExperienceNecklaceUpgradeRecipe(id, category, targetTier);
		}

		@Override
		public void m_6178_(FriendlyByteBuf buf, ExperienceNecklaceUpgradeRecipe recipe) {
			buf.m_130068_(recipe.m_245232_());
			buf.m_130130_(recipe.targetTier);
		}
	}
}
