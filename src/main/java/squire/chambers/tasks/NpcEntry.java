package squire.chambers.tasks;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.NPC;

/**
 * Pairs an NPC with the tick it was last tracked; Lombok generates the getters and setters.
 */
@Getter
@Setter
public class NpcEntry {
    public NpcEntry(NPC npc, int trackedTick) {
        this.npc = npc;
        this.trackedTick = trackedTick;
    }

    private int trackedTick;

    private NPC npc;
}
