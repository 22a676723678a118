// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import lombok.Getter;
import net.runelite.api.Hitsplat;

@Getter
public class StandInHitsplat implements Hitsplat {
    private final int amount;
    private final boolean mine;

    public StandInHitsplat(int amount, boolean mine) {
        this.amount = amount;
        this.mine = mine;
    }
}
