// Stand-in for ProjectE's knowledge capability: one per player, shared by its client and server sides (stand-in for the sync).
package moze_intel.projecte.api.capabilities;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * ProjectE's IKnowledgeProvider is an interface attached to each player; this stub is a final
 * class looked up by UUID.
 */
public final class IKnowledgeProvider {
    private static final Map<UUID, IKnowledgeProvider> PLAYERS = new HashMap<>();
    private final List<ItemStack> knowledge = new ArrayList<>();
    private BigInteger emc = BigInteger.ZERO;

    public static IKnowledgeProvider of(Player player) {
        return PLAYERS.computeIfAbsent(player.getUUID(), uuid -> new IKnowledgeProvider());
    }

    public boolean hasKnowledge(ItemStack stack) {
        return knowledge.stream().anyMatch(known -> ItemStack.isSameItemSameComponents(known, stack));
    }

    public void addKnowledge(ItemStack stack) {
        if (!hasKnowledge(stack)) {
            knowledge.add(stack.copyWithCount(1));
        }
    }

    public List<ItemStack> getKnowledge() {
        return knowledge;
    }

    public BigInteger getEmc() {
        return emc;
    }

    public void setEmc(BigInteger emc) {
        this.emc = emc;
    }
}
