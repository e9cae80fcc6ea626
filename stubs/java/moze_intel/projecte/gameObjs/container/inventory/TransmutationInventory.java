// Stand-in for ProjectE's TransmutationInventory: the player's EMC and knowledge, and the output slots they afford.
package moze_intel.projecte.gameObjs.container.inventory;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.api.proxy.IEMCProxy;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TransmutationInventory extends SimpleContainer {
    public final IKnowledgeProvider provider;
    private final Player player;
    private String filter = "";

    public TransmutationInventory(Player player) {
        super(27);
        this.player = player;
        this.provider = IKnowledgeProvider.of(player);
        updateClientTargets();
    }

    public BigInteger getAvailableEmc() {
        return provider.getEmc();
    }

    public void addEmc(BigInteger value) {
        if (!player.level().isClientSide) {
            provider.setEmc(provider.getEmc().add(value));
            updateClientTargets();
        }
    }

    public void removeEmc(BigInteger value) {
        addEmc(value.negate());
    }

    public void handleKnowledge(ItemStack stack) {
        if (!player.level().isClientSide) {
            provider.addKnowledge(stack);
            updateClientTargets();
        }
    }

    public void setFilter(String filter) {
        this.filter = filter.toLowerCase(Locale.ROOT);
        updateClientTargets();
    }

    // Output slots 11-26: the known items whose EMC the player affords and whose name holds the search, dearest first.
    public void updateClientTargets() {
        List<ItemStack> targets = provider.getKnowledge().stream()
                .filter(stack -> BigInteger.valueOf(IEMCProxy.INSTANCE.getValue(stack)).compareTo(getAvailableEmc()) <= 0)
                .filter(stack -> stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(filter))
                .sorted(Comparator.comparingLong((ItemStack stack) -> IEMCProxy.INSTANCE.getValue(stack)).reversed())
                .toList();
        for (int i = 0; i < 16; i++) {
            setItem(11 + i, i < targets.size() ? targets.get(i).copy() : ItemStack.EMPTY);
        }
    }
}
