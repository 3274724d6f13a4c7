// Stand-in for the Vault mod's tool item: a gear piece made from a material and a tool type.
package iskallia.vault.item.tool;

import iskallia.vault.gear.VaultGearClassification;
import iskallia.vault.gear.VaultGearState;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.init.ModGearAttributes;
import iskallia.vault.init.ModItems;
import iskallia.vault.item.gear.BasicGearItem;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ToolItem extends BasicGearItem {
    private static final int TOOL_COLOR = 0xE0E0E0;

    public ToolItem(Properties properties) {
        super(properties, VaultGearClassification.TOOL);
    }

    /**
     * A tool stack of the material and type, with the material's level, repairs and capacity;
     * the consumer then edits its gear data and the edits are kept in the stack.
     */
    public static ItemStack create(ToolMaterial material, ToolType type, Consumer<VaultGearData> consumer) {
        ItemStack stack = new ItemStack(ModItems.TOOL);
        VaultGearData data = VaultGearData.read(stack);
        data.setState(VaultGearState.IDENTIFIED);
        data.setItemLevel(material.getLevel());
        data.setRepairSlots(material.getRepairs());
        data.createOrReplaceAttributeValue(ModGearAttributes.TOOL_MATERIAL, material);
        data.createOrReplaceAttributeValue(ModGearAttributes.TOOL_TYPE, type);
        data.createOrReplaceAttributeValue(ModGearAttributes.TOOL_CAPACITY, material.getCapacity());
        consumer.accept(data);
        data.write(stack);
        return stack;
    }

    @Override
    protected String baseName(VaultGearData data) {
        ToolMaterial material = data.getFirstValue(ModGearAttributes.TOOL_MATERIAL).orElse(null);
        ToolType type = data.getFirstValue(ModGearAttributes.TOOL_TYPE).orElse(null);
        if (material == null || type == null) {
            return super.baseName(data);
        }
        return material.getDisplayName() + " " + type.getDisplayName();
    }

    @Override
    protected int nameColor(VaultGearData data) {
        return TOOL_COLOR;
    }

    @Override
    protected void appendHeader(ItemStack stack, VaultGearData data, List<Component> tooltip) {
        data.getFirstValue(ModGearAttributes.TOOL_MATERIAL).ifPresent(material -> {
            tooltip.add(gray("Material: " + material.getDisplayName()));
            tooltip.add(gray("Durability: " + material.getDurability() + ", mining speed " + material.getMiningSpeed()));
        });
        data.getFirstValue(ModGearAttributes.TOOL_TYPE).ifPresent(type -> tooltip.add(gray("Type: "
                + type.getDisplayName())));
    }
}
