// Stand-in for the Vault mod's GUI texture handles: each a flat colour of its own.
package iskallia.vault.client.gui.framework;

import iskallia.vault.client.gui.framework.render.FixedTexture;
import iskallia.vault.client.gui.framework.render.NineSlice.TextureRegion;

/**
 * These hold only a name and colours, plus a size for the fixed textures; the mod's textures refer
 * to image regions.
 */
public final class ScreenTextures {
    // Stretchable.
    public static final TextureRegion DEFAULT_WINDOW_BACKGROUND = new TextureRegion("window", 0xFFC6C6C6, 0xFF555555);
    public static final TextureRegion INSET_BLACK_BACKGROUND = new TextureRegion("inset_black", 0xFF1C1C1C, 0xFF3A3A3A);
    public static final TextureRegion INSET_DARK_GREY_BACKGROUND = new TextureRegion("inset_dark_grey", 0xFF404040, 0xFF2A2A2A);
    public static final TextureRegion INSET_GREY_BACKGROUND = new TextureRegion("inset_grey", 0xFFDCDCDC, 0xFF7A7A7A);
    public static final TextureRegion CARD_DECK_BACKGROUND_9 = new TextureRegion("card_deck", 0xFFD8CAAE, 0xFF6B5A45);
    public static final TextureRegion BUTTON_EMPTY_GRAY = new TextureRegion("button_gray", 0xFFA9A9A9, 0xFF2E2E2E);
    public static final TextureRegion BUTTON_EMPTY_GRAY_HOVER = new TextureRegion("button_gray_hover", 0xFFCFD3E0, 0xFF2E2E2E);
    public static final TextureRegion BUTTON_EMPTY_GRAY_DISABLED = new TextureRegion("button_gray_disabled", 0xFFBDBDBD, 0xFF8C8C8C);
    public static final TextureRegion BUTTON_EMPTY_PURPLE = new TextureRegion("button_purple", 0xFFB18BE2, 0xFF3A2358);
    public static final TextureRegion BUTTON_EMPTY_PURPLE_HOVER = new TextureRegion("button_purple_hover", 0xFFCDB0FF, 0xFF3A2358);

    // Fixed size.
    public static final FixedTexture TRANSMOG_SLOT = new FixedTexture("transmog_slot", 18, 18, 0xFF8B8B8B, 0xFF373737);
    public static final FixedTexture TRANSMOG_SLOT_SELECTED = new FixedTexture("transmog_slot_selected", 18, 18, 0xFFB18BE2, 0xFFFFFFFF);
    public static final FixedTexture INSET_ITEM_SLOT_BACKGROUND = new FixedTexture("item_slot", 18, 18, 0xFF2B2B2B, 0xFF5A5A5A);
    public static final FixedTexture INSET_SLOT_SELECT_FRAME = new FixedTexture("slot_select_frame", 22, 22, 0, 0xFF7A3FD0);
    public static final FixedTexture INSET_CARD_SLOT_BACKGROUND = new FixedTexture("card_slot", 18, 18, 0xFF3A3A3A, 0xFF6E6E6E);
    public static final FixedTexture INSET_ARCANE_CARD_SLOT_BACKGROUND = new FixedTexture("arcane_card_slot", 18, 18, 0xFF5C3D8C, 0xFFA080D2);
    public static final FixedTexture SCROLLBAR_HANDLE = new FixedTexture("scrollbar_handle", 12, 15, 0xFF6E6E6E, 0xFF2A2A2A);

    private ScreenTextures() {
    }
}
