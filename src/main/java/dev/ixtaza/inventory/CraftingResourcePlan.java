/*
 * Immutable pairing of per-slot consume counts with a BigInteger EMC cost.
 */
package dev.ixtaza.inventory;

import java.math.BigInteger;

public record CraftingResourcePlan(int[] consumeCounts, BigInteger emcCost) {
}
