// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Locatable;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Tab;

// The one in-memory world behind every stand-in helper. Only the client's own
// state changes here; what the server decides (damage, moves, drops, XP) is set by hand.
public final class World {
    public static final int INVENTORY_SIZE = 28;
    public static final int PATH_LIMIT = 64;
    public static final int SCENE_RADIUS = 52;
    public static final int MENU_SLOTS = 5;

    public static StandInPlayer localPlayer;
    public static final List<StandInPlayer> players = new ArrayList<>();
    public static boolean instanced;
    public static GameState gameState;
    public static int sceneBaseX;
    public static int sceneBaseY;
    public static final Set<WorldPoint> blocked = new HashSet<>();

    public static final List<StandInNpc> npcs = new ArrayList<>();
    public static final List<StandInTileObject> objects = new ArrayList<>();
    public static final List<StandInTileItem> groundItems = new ArrayList<>();
    public static final List<StandInProjectile> projectiles = new ArrayList<>();
    public static final Deque<GraphicsObject> graphicsObjects = new ArrayDeque<>();

    public static final StandInItem[] inventory = new StandInItem[INVENTORY_SIZE];
    public static final Map<Integer, StandInItem> equipment = new TreeMap<>();
    public static boolean bankOpen;
    public static boolean bankPinOpen;
    public static final List<StandInItem> bank = new ArrayList<>();
    public static final Map<Integer, ItemStats> itemStats = new HashMap<>();

    public static final Map<Integer, Integer> varbits = new HashMap<>();
    public static final Map<Integer, Integer> varps = new HashMap<>();
    public static final Map<Integer, int[]> enums = new HashMap<>();
    public static final Map<Integer, StandInWidget> widgets = new HashMap<>();

    public static final List<StandInGameWorld> worlds = new ArrayList<>();
    public static StandInGameWorld currentWorld;
    public static boolean hopperOpen;

    public static final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    public static final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    public static long overallExperience;
    public static int currentHealth;
    public static int maxHealth;
    public static int runEnergy;
    public static boolean runEnabled;
    public static boolean staminaBoosted;
    public static int prayerPoints;
    public static final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
    public static final List<Prayer> offensivePrayers = new ArrayList<>();
    public static int specEnergy;
    public static boolean specEnabled;
    public static Combat.AttackStyle attackStyle;

    public static WorldPoint destination;
    public static final List<String> dialogOptions = new ArrayList<>();
    public static boolean dialogCanContinue;
    public static String dialogName;
    public static boolean productionOpen;
    public static Tab openTab;
    public static int tickCount;

    public static final List<String> actionLog = new ArrayList<>();
    public static Random random = new Random(1);

    private World() {
    }

    public static void reset() {
        localPlayer = null;
        players.clear();
        instanced = false;
        gameState = GameState.LOGGED_IN;
        sceneBaseX = 0;
        sceneBaseY = 0;
        blocked.clear();
        npcs.clear();
        objects.clear();
        groundItems.clear();
        projectiles.clear();
        graphicsObjects.clear();
        java.util.Arrays.fill(inventory, null);
        equipment.clear();
        bankOpen = false;
        bankPinOpen = false;
        bank.clear();
        itemStats.clear();
        varbits.clear();
        varps.clear();
        enums.clear();
        widgets.clear();
        worlds.clear();
        currentWorld = null;
        hopperOpen = false;
        levels.clear();
        boostedLevels.clear();
        overallExperience = 0;
        currentHealth = 0;
        maxHealth = 0;
        runEnergy = 0;
        runEnabled = false;
        staminaBoosted = false;
        prayerPoints = 0;
        activePrayers.clear();
        offensivePrayers.clear();
        specEnergy = 0;
        specEnabled = false;
        attackStyle = Combat.AttackStyle.FIRST;
        destination = null;
        dialogOptions.clear();
        dialogCanContinue = false;
        dialogName = null;
        productionOpen = false;
        openTab = null;
        tickCount = 0;
        actionLog.clear();
        random = new Random(1);
    }

    // ---- building the world ----

    public static StandInPlayer setLocalPlayer(String name, WorldPoint location) {
        localPlayer = new StandInPlayer(name, location);
        return localPlayer;
    }

    public static WorldPoint location() {
        return localPlayer == null ? null : localPlayer.getWorldLocation();
    }

    public static int plane() {
        WorldPoint p = location();
        return p == null ? 0 : p.getPlane();
    }

    public static StandInGameWorld addWorld(StandInGameWorld world) {
        worlds.add(world);
        return world;
    }

    public static int packWidget(int group, int child) {
        return group << 16 | child;
    }

    public static void setSkill(Skill skill, int level) {
        levels.put(skill, level);
        boostedLevels.put(skill, level);
    }

    /** Puts the item in the first free inventory slot; false if full. */
    public static boolean addInventory(StandInItem item) {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (inventory[i] == null) {
                inventory[i] = item.setSlot(i);
                return true;
            }
        }
        return false;
    }

    public static List<StandInItem> inventoryItems() {
        List<StandInItem> list = new ArrayList<>();
        for (StandInItem item : inventory) {
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public static void equip(StandInItem item) {
        StandInItem old = equipment.put(item.getEquipSlot(), item.setSlot(item.getEquipSlot()));
        if (old != null) {
            addInventory(old);
        }
    }

    // ---- queries ----

    public static <T extends Locatable> T nearest(Collection<? extends T> all, WorldPoint from, Predicate<? super T> filter) {
        if (from == null) {
            return null;
        }
        return all.stream().filter(Objects::nonNull).filter(t -> filter.test(t))
                .min(Comparator.comparingInt(t -> from.distanceTo(t.getWorldLocation())))
                .orElse(null);
    }

    // A tile of the scene loaded around the player (SCENE_RADIUS tiles each way) that is not blocked.
    public static boolean isWalkable(WorldPoint p) {
        WorldPoint at = location();
        return p != null && !blocked.contains(p) && (at == null
                || Math.max(Math.abs(p.getWorldX() - at.getWorldX()), Math.abs(p.getWorldY() - at.getWorldY())) < SCENE_RADIUS);
    }

    /** Breadth-first 8-way walk over walkable tiles, kept within PATH_LIMIT tiles of both ends. */
    public static List<WorldPoint> path(WorldPoint from, WorldPoint to) {
        List<WorldPoint> path = new LinkedList<>();
        if (from == null || to == null || from.getPlane() != to.getPlane() || from.equals(to) || !isWalkable(to)) {
            return path;
        }
        Map<WorldPoint, WorldPoint> previous = new HashMap<>();
        Deque<WorldPoint> queue = new ArrayDeque<>();
        previous.put(from, from);
        queue.add(from);
        while (!queue.isEmpty()) {
            WorldPoint p = queue.poll();
            if (p.equals(to)) {
                for (WorldPoint q = to; !q.equals(from); q = previous.get(q)) {
                    path.add(0, q);
                }
                return path;
            }
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    WorldPoint n = p.dx(dx).dy(dy);
                    if ((dx != 0 || dy != 0) && !previous.containsKey(n) && isWalkable(n)
                            && (dx == 0 || dy == 0 || (isWalkable(p.dx(dx)) && isWalkable(p.dy(dy))))
                            && n.distanceTo(from) <= PATH_LIMIT && n.distanceTo(to) <= PATH_LIMIT) {
                        previous.put(n, p);
                        queue.add(n);
                    }
                }
            }
        }
        return path;
    }

    // ---- actions ----

    public static void log(String entry) {
        actionLog.add(entry);
    }

    public static void interact(String target, String action) {
        log("interact " + target + " " + action);
    }

    // The client's menu: the first wanted action the target offers. An action it does not offer does
    // nothing, but one null action clicks the target's first empty menu slot ("null" in the log).
    public static String interact(String target, List<String> offered, String... wanted) {
        String action = chooseAction(offered, wanted);
        if (action != null || (wanted != null && wanted.length == 1 && wanted[0] == null && offered.size() < MENU_SLOTS)) {
            interact(target, action);
        }
        return action;
    }

    /** The first wanted action the target offers (its first action if none is wanted); else null. */
    public static String chooseAction(List<String> offered, String... wanted) {
        if (wanted == null || wanted.length == 0) {
            return offered.isEmpty() ? null : offered.get(0);
        }
        for (String w : wanted) {
            for (String o : offered) {
                if (o != null && o.equalsIgnoreCase(w)) {
                    return o;
                }
            }
        }
        return null;
    }

    public static boolean hasAny(List<String> offered, String... wanted) {
        if (wanted == null) {
            return false;
        }
        for (String w : wanted) {
            for (String o : offered) {
                if (o != null && o.equalsIgnoreCase(w)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The client-side effect of an item action: wear, remove, drop, withdraw, deposit. */
    public static void applyItemAction(StandInItem item, String action) {
        if (action == null) {
            return;
        }
        String a = action.toLowerCase();
        boolean inInventory = item.getSlot() >= 0 && item.getSlot() < INVENTORY_SIZE && inventory[item.getSlot()] == item;
        boolean worn = equipment.get(item.getEquipSlot()) == item;
        if ((a.equals("wear") || a.equals("wield") || a.equals("equip")) && inInventory && item.getEquipSlot() >= 0) {
            // a two-handed weapon takes the shield off too: with a weapon worn, that needs a free slot
            ItemStats stats = itemStats.get(item.getId());
            StandInItem shield = stats != null && stats.getEquipment().isTwoHanded() ? equipment.get(EquipmentInventorySlot.SHIELD.getSlotIdx()) : null;
            if (shield != null && equipment.containsKey(item.getEquipSlot()) && inventoryItems().size() >= INVENTORY_SIZE) {
                return;
            }
            inventory[item.getSlot()] = null;
            equip(item);
            if (shield != null) {
                addInventory(equipment.remove(EquipmentInventorySlot.SHIELD.getSlotIdx()));
            }
        } else if (a.equals("remove") && worn && inventoryItems().size() < INVENTORY_SIZE) {
            equipment.remove(item.getEquipSlot());
            addInventory(item);
        } else if (a.equals("drop") && inInventory) {
            inventory[item.getSlot()] = null;
            item.setSlot(-1);
        } else if (a.startsWith("withdraw") && bankOpen && bank.contains(item)) {
            bank.remove(item);
            addInventory(item);
        } else if (a.startsWith("deposit") && bankOpen && inInventory) {
            inventory[item.getSlot()] = null;
            bank.add(item.setSlot(bank.size()));
        }
    }
}
