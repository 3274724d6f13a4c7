package hu.sellalix.vaultartificer.gearforge.screen;

import hu.sellalix.vaultartificer.gearforge.catalog.GearCatalog;
import hu.sellalix.vaultartificer.gearforge.recipe.CardRecipe;
import hu.sellalix.vaultartificer.gearforge.recipe.CoreRecipe;
import hu.sellalix.vaultartificer.gearforge.recipe.DeckRecipe;
import hu.sellalix.vaultartificer.gearforge.recipe.GearRecipe;
import hu.sellalix.vaultartificer.gearforge.screen.gear.GearTabScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only, in-memory state for the Artificer: the gear spec being forged, the core, deck and
 * card specs, and the forge block being edited.
 */
@OnlyIn(Dist.CLIENT)
public final class ArtificerSession {

    /**
     * Static fields keep every spec alive across screen opens until a reset replaces it; they are
     * shared by all Artificer screens on this client.
     */
    private static GearRecipe spec;
    private static CoreRecipe coreSpec;
    private static DeckRecipe deckSpec;
    private static CardRecipe cardSpec;
    private static BlockPos blockPos;

    private ArtificerSession() {}

    /** Opens the Artificer for a forge block, seeding a default spec if none with an item is set. */
    public static void open(BlockPos pos) {
        blockPos = pos;
        // A spec with no item id is reseeded too, so the gear tab never opens on an empty item.
        if (spec == null || spec.itemId == null) {
            spec = defaultSpec();
        }
        Minecraft.m_91087_().m_91152_(new GearTabScreen());
    }

    /**
     * Lazily created so callers never see null; the core, deck and card getters below follow the
     * same pattern.
     */
    public static GearRecipe spec() {
        if (spec == null) {
            spec = defaultSpec();
        }
        return spec;
    }

    public static CoreRecipe coreSpec() {
        if (coreSpec == null) {
            coreSpec = new CoreRecipe();
        }
        return coreSpec;
    }

    public static DeckRecipe deckSpec() {
        if (deckSpec == null) {
            deckSpec = new DeckRecipe();
        }
        return deckSpec;
    }

    public static CardRecipe cardSpec() {
        if (cardSpec == null) {
            cardSpec = new CardRecipe();
        }
        return cardSpec;
    }

    /** Drops the block reference while keeping the current specs in client memory. */
    public static void forgetPosition() {
        blockPos = null;
    }

    /** The block being edited, or null after {@link #forgetPosition()}. */
    public static BlockPos blockPos() {
        return blockPos;
    }

    /** Replaces the gear spec with a fresh default. */
    public static void reset() {
        spec = defaultSpec();
    }

    public static void resetCore() {
        coreSpec = new CoreRecipe();
    }

    public static void resetDeck() {
        deckSpec = new DeckRecipe();
    }

    public static void resetCard() {
        cardSpec = new CardRecipe();
    }

    /**
     * Picks the first catalog gear item when the catalog has any; on an empty catalog itemId stays
     * null, and open() will reseed on the next call.
     */
    private static GearRecipe defaultSpec() {
        GearRecipe fresh = new GearRecipe();
        List<Item> items = GearCatalog.gearItems();
        if (!items.isEmpty()) {
            fresh.itemId = items.get(0).getRegistryName();
        }
        // A nanoTime seed gives each fresh spec a different roll; two specs created back to back
        // still differ.
        fresh.seed = System.nanoTime();
        return fresh;
    }
}
