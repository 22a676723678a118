package squire.chambers.tasks;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.NPC;

/**
 * Pairs an NPC with a spawn index; Lombok generates the getters and setters.
 */
@Getter
@Setter
public class NpcEntry {
    public NpcEntry(NPC npc, int spawnIndex) {
        this.npc = npc;
        this.spawnIndex = spawnIndex;
    }

    private int spawnIndex;

    private NPC npc;
}
