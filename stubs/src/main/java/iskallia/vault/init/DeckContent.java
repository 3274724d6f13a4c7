// Stand-in content for the Vault mod's deck modifiers (cores) and card decks.
package iskallia.vault.init;

import iskallia.vault.config.CardDeckConfig;
import iskallia.vault.config.DeckModifiersConfig;
import iskallia.vault.core.card.modifier.deck.DeckModifier;
import iskallia.vault.core.world.roll.FloatRoll;

public final class DeckContent {
    private DeckContent() {
    }

    /** Replaces ModConfigs.DECK_MODIFIERS and ModConfigs.CARD_DECK with fresh configs of this content. */
    public static void register() {
        DeckModifiersConfig modifiers = new DeckModifiersConfig();
        modifiers.add(new DeckModifier<>("card_power", new DeckModifier.Config("Card Power", 0xFF8C3A, new FloatRoll(2.0f, 6.0f))
                .withRoll("lesser", new FloatRoll(0.5f, 2.0f))
                .withRoll("greater", new FloatRoll(6.0f, 10.0f))
                .withRoll("perfect", new FloatRoll(10.0f, 12.5f))));
        modifiers.add(new DeckModifier<>("neighbour_boost", new DeckModifier.Config("Neighbour Boost", 0x5CC8FF, new FloatRoll(0.05f, 0.25f))));
        modifiers.add(new DeckModifier<>("arcane_amplifier", new DeckModifier.Config("Arcane Amplifier", 0xC77DFF, new FloatRoll(1.1f, 1.5f))
                .withRoll("unstable", new FloatRoll(0.8f, 2.0f))));
        modifiers.add(new DeckModifier<>("greed_echo", new DeckModifier.Config("Greed Echo", 0xFFD23F, new FloatRoll(1.0f, 3.0f))));
        ModConfigs.DECK_MODIFIERS = modifiers;

        CardDeckConfig decks = new CardDeckConfig();
        decks.add("starter", "Starter Deck", 1,
                " OOO ",
                "OOAOO",
                " OOO ");
        decks.add("arcane_cross", "Arcane Cross Deck", 2,
                "   A   ",
                "  OOO  ",
                "AOOOOOA",
                "  OOO  ",
                "   A   ");
        decks.add("grand", "Grand Deck", 3,
                "OOOOOOOOO",
                "OAO   OAO",
                "OOOOAOOOO",
                "OAO   OAO",
                "OOOOOOOOO");
        ModConfigs.CARD_DECK = decks;
    }
}
