package squire.chambers.tasks;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.NPC;

@Getter
@Setter
public class NpcTracker {

    private NPC npc;

    private boolean active;

    /**
     * Two trackers are equal when their NPCs share an index, and hash alike by it; both must hold a
     * non-null NPC or this throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (isSameReference(obj, this)) {
            return true;
        }
        if (isZero((obj instanceof NpcTracker) ? 1 : 0)) {
            return false;
        }
        return isEqualInt(((NpcTracker) obj).getNpc().getIndex(), this.getNpc().getIndex());
    }

    @Override
    public int hashCode() {
        return this.getNpc().getIndex();
    }

    private static boolean isEqualInt(int a, int b) {
        return a == b;
    }

    private static boolean isSameReference(Object a, Object b) {
        return a == b;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    /**
     * New trackers start inactive.
     */
    public NpcTracker(NPC npc) {
        this.npc = npc;
        this.active = false;
    }
}
