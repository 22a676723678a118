package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Crabs", priority = 10_000, blocking = true, register = true)
public class CrabsTask extends AbstractChamberTask
{
    private static String[] strings;
    List<NpcEntry> entries = new ArrayList<>();
    private ChambersRoom nextRoom;
    private ChambersRoom currentRoom;
    private int roomIndex = -1;
    private int lastInteractTick = -1;

    static
    {
        initStrings();
    }

    private boolean interactRoute(String action, WorldPoint... path)
    {
        TileObject obj = TileObjects.getNearest(x -> x.getName().contains(action)
                && x.getName().contains(strings[45]));

        if (obj == null)
        {
            return true;
        }
        WorldPoint last = new WorldPoint(0, 0, 0);
        if (path.length == 0)
        {
            return false;
        }
        for (int i = 0; i < path.length; i++)
        {
            last = path[i];
            WorldPoint finalLast = last;
            List<NPC> entities = NPCs.getAll(x -> x.getName().contains(strings[44])
                    && x.getWorldLocation().equals(finalLast));
            if (entities.size() > 1)
            {
                Movement.setDestination(last.createWorldArea(4).toWorldPointList()
                        .stream()
                        .filter(Reachable::isWalkable)
                        .max(Comparator.comparingDouble(x -> x.distanceToHypotenuse(finalLast)))
                        .orElse(null));
                return false;
            }
            NPC crab = entities.isEmpty() ? null : entities.get(0);
            if (i != path.length - 1)
            {
                if (!this.isTracked(crab))
                {
                    this.moveAlongRoute(last, true, Arrays.copyOfRange(path, 0, i + 1));
                    return false;
                }
                continue;
            }
            NPC endCrab = NPCs.getNearest(x -> x.getName().contains(strings[43])
                    && x.getWorldLocation().equals(finalLast));
            if (matchesNpc(action, endCrab))
            {
                this.applyLoadout(action);
                endCrab.interact(strings[28]);
                sleep(1);
                return false;
            }
            else
            {
                this.moveAlongRoute(last, false, path);
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean canStart()
    {
        currentRoom = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        return currentRoom.roomType == RoomType.CRABS;
    }

    private void moveAlongRoute(WorldPoint origin, boolean needsToBeWalked, WorldPoint... route)
    {
        System.out.println(Arrays.toString(route));
        List<WorldPoint> path = this.buildPath(route);
        NPC crab = NPCs.getNearest(origin, x -> x.getName().contains(strings[47])
                && x.getInteracting() != null && x.getInteracting().equals(player) && !this.isTracked(x));
        if (crab == null)
        {
            this.interactNearestCrab();
            return;
        }
        WorldPoint best = this.findBestTile(origin, crab, path);
        if (needsToBeWalked && crab.getWorldLocation().equals(origin) && player.getWorldLocation().distanceTo2DHypotenuse(origin) == 1)
        {
            this.interactWithNpc(crab);
            return;
        }
        if (crab.isMoving() && crab.distanceTo(player) < 3)
        {
            return;
        }
        Movement.setDestination(best);
    }

    private void interactNearestCrab()
    {
        NPC crab = NPCs.getNearest(x -> x.getName().contains(strings[48]) && !this.isTracked(x));
        this.equipOlmLeftHand();
        if (crab == null || crab.getInteracting() != null)
        {
            return;
        }
        if (this.client.getTickCount() - this.lastInteractTick < 5)
        {
            return;
        }
        crab.interact(strings[2]);
        this.lastInteractTick = this.client.getTickCount();
    }

    private int getLeftHandWeapon()
    {
        return Loadouts.getOlmLeftHandSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getRightHandWeapon()
    {
        return Loadouts.getOlmRightHandSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getCape()
    {
        return Loadouts.getRangedSetup().get(EquipmentInventorySlot.CAPE);
    }

    private int getRangedWeapon()
    {
        return Loadouts.getRangedSetup().get(EquipmentInventorySlot.WEAPON);
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        if (NPCs.getNearest(x -> x.getName().contains(strings[55])) == null)
        {
            return null;
        }
        return List.of(Prayer.PROTECT_FROM_MELEE);
    }

    @Override
    public boolean performRoomAction()
    {
        NPC olm = NPCs.getNearest(x -> x.getName().contains(strings[56]));
        if (olm == null)
        {
            return this.walkToExit();
        }
        else if (this.ensureBossGear())
        {
            return true;
        }
        this.clearStaleEntries();
        this.setupRoute();
        return true;
    }

    private void setupRoute()
    {
        WorldPoint first = CrabsSpot.CRABS_BASE_1.toWorldPoint(currentRoom);
        WorldPoint second = CrabsSpot.CRABS_BASE_2.toWorldPoint(currentRoom);
        WorldPoint movable1 = CrabsSpot.CRABS_MOVABLE_1.toWorldPoint(currentRoom);
        WorldPoint movable2 = CrabsSpot.CRABS_MOVABLE_2.toWorldPoint(currentRoom);
        WorldPoint movable3 = CrabsSpot.CRABS_MOVABLE_3.toWorldPoint(currentRoom);
        WorldPoint movable4 = CrabsSpot.CRABS_MOVABLE_4.toWorldPoint(currentRoom);
        if (this.currentRoom.connection == CrabsTemplate.TEMPLATE_WEST)
        {
            if (!this.interactRoute(strings[20], first, second, movable1))
            {
                return;
            }
            if (!this.interactRoute(strings[21], first, second, movable2))
            {
                return;
            }
            if (!this.interactRoute(strings[22], first, second, movable3))
            {
                return;
            }
            if (!this.interactRoute(strings[23], first, second, movable4))
            {
                return;
            }
        }
        if (this.currentRoom.connection == CrabsTemplate.TEMPLATE_EAST)
        {
            WorldPoint single = CrabsSpot.CRABS_SINGLE.toWorldPoint(currentRoom);
            if (!this.interactRoute(strings[24], single))
            {
                if (player.isMoving())
                {
                    return;
                }
                List<WorldPoint> path = this.buildPath(single);
                NPC crab = NPCs.getNearest(x -> (path.contains(x.getWorldLocation())) && !x.isMoving()
                        && !x.getWorldLocation().equals(single));
                if (crab != null)
                {
                    Movement.setDestination(single.createWorldArea(4).toWorldPointList()
                            .stream()
                            .filter(Reachable::isWalkable)
                            .max(Comparator.comparingDouble(x -> x.distanceToHypotenuse(single)))
                            .orElse(null));
                }
                return;
            }
            if (!this.interactRoute(strings[25], first, second, movable1))
            {
                return;
            }
            if (!this.interactRoute(strings[26], first, second, movable2))
            {
                return;
            }
            WorldPoint double1 = CrabsSpot.CRABS_DOUBLE_1.toWorldPoint(currentRoom);
            WorldPoint double2 = CrabsSpot.CRABS_DOUBLE_2.toWorldPoint(currentRoom);
            if (!this.interactRoute(strings[27], double1, double2))
            {
                return;
            }
        }
    }

    @Subscribe
    private void onGraphicChanged(GraphicChanged event)
    {
        Actor actor = event.getActor();
        if (!actor.getName().contains(strings[18]))
        {
            return;
        }
        if (actor.getGraphic() != 245)
        {
            return;
        }
        this.trackNpc((NPC) actor);
        System.out.println(strings[19]);
    }

    private List<WorldPoint> connectPoints(WorldPoint first,
                                           WorldPoint second)
    {
        List<WorldPoint> path = new ArrayList<>();

        if (first.getWorldX() == second.getWorldX())
        {
            int difference = Math.abs(second.getWorldY() - first.getWorldY());
            if (second.getWorldY() > first.getWorldY())
            {
                path = new WorldArea(first, 1, difference)
                        .toWorldPointList();
            }
            else
            {
                path = new WorldArea(second, 1, difference)
                        .toWorldPointList();
            }
        }

        if (first.getWorldY() == second.getWorldY())
        {
            int difference = Math.abs(second.getWorldX() - first.getWorldX());
            if (second.getWorldX() > first.getWorldX())
            {
                path = new WorldArea(first, difference, 1)
                        .toWorldPointList();
            }
            else
            {
                path = new WorldArea(second, difference, 1)
                        .toWorldPointList();
            }
        }

        path.remove(second);

        return path;
    }

    private void equipOlmLeftHand()
    {
        int toEquip = this.getLeftHandWeapon();
        if (Equipment.contains(toEquip))
        {
            return;
        }
        Item itm = Inventory.getFirst(toEquip);
        if (itm == null)
        {
            return;
        }
        itm.interact(strings[6], strings[7]);
    }

    private void equipOlmRightHand()
    {
        int toEquip = this.getRightHandWeapon();
        if (Equipment.contains(toEquip))
        {
            return;
        }
        Item itm = Inventory.getFirst(toEquip);
        if (itm == null)
        {
            return;
        }
        itm.interact(strings[13], strings[14], strings[15]);
    }

    private void equipCapeAndWeapon()
    {
        int cape = this.getCape();
        if (!Equipment.contains(cape))
        {
            Item itm = Inventory.getFirst(cape);
            if (itm != null) itm.interact(strings[8], strings[9], strings[10]);
        }
        // WEAPON
        int toEquip = this.getRangedWeapon();
        if (Equipment.contains(toEquip))
        {
            return;
        }
        Item itm = Inventory.getFirst(toEquip);
        if (itm == null)
        {
            return;
        }

        boolean twoHanded = Static.getItemManager().getItemStats(toEquip, false).getEquipment().isTwoHanded();
        if (Inventory.isFull() && twoHanded)
        {
            this.plugin.freeInventorySpace();
            return;
        }
        itm.interact(strings[11], strings[12]);
    }

    private boolean walkToExit()
    {
        if (Reachable.isWalkable(this.currentRoom.nextPoint))
        {
            if (Movement.getDestination() != null && Movement.getDestination().equals(this.nextRoom.exitPoint))
            {
                return false;
            }
            Movement.setDestination(this.nextRoom.exitPoint);
            return true;
        }
        TileObject exitObj = this.findCrabObject();
        if (exitObj == null)
        {
            return false;
        }
        if (!player.isMoving() && !player.isAnimating())
        {
            exitObj.interact(strings[0]);
            return true;
        }
        return false;
    }

    private TileObject findCrabObject()
    {
        return TileObjects.getNearest(x -> x.getName().equals(strings[53]) && x.hasAction(strings[54])
                && this.currentRoom.containsLocatable(x));
    }

    private void trackNpc(final NPC actor)
    {
        int entryIndex = this.entries.size();
        for (int i = 0; i < this.entries.size(); i++)
        {
            NPC trackedNpc = this.entries.get(i).getNpc();
            if (trackedNpc != null && trackedNpc == actor)
            {
                entryIndex = i;
                break;
            }
        }
        if (entryIndex >= this.entries.size())
        {
            this.entries.add(new NpcEntry(actor, this.client.getTickCount()));
            System.out.println(strings[16]);
            return;
        }
        this.entries.get(entryIndex).setTrackedTick(this.client.getTickCount());
        System.out.println(strings[17]);
    }

    private boolean clearStaleEntries()
    {
        for (int i = 0; i < this.entries.size(); i++)
        {
            NpcEntry entry = this.entries.get(i);
            if (entry == null)
            {
                continue;
            }
            if (entry.getNpc() == null)
            {
                continue;
            }
            int delta = this.client.getTickCount() - entry.getTrackedTick();
            if (delta > 45)
            {
                this.entries.clear();
                return true;
            }
        }
        return false;
    }

    private boolean isTracked(NPC npc)
    {
        if (npc == null)
        {
            System.out.println(strings[3]);
            return false;
        }
        for (int i = 0; i < this.entries.size(); i++)
        {
            NpcEntry entry = this.entries.get(i);
            if (entry == null)
            {
                continue;
            }
            if (entry.getNpc() == null)
            {
                continue;
            }
            if (!entry.getNpc().equals(npc) && !npc.getWorldLocation().equals(entry.getNpc().getWorldLocation()))
            {
                continue;
            }
            return true;
        }
        return false;
    }

    private WorldPoint findBestTile(WorldPoint toClose, NPC actor, List<WorldPoint> route)
    {
        return toClose.createWorldArea(1)
                .toWorldPointList()
                .stream()
                .filter(x -> Reachable.isWalkable(x) && !x.equals(toClose) && !route.contains(x))
                .min(Comparator.comparingDouble((WorldPoint x) -> toClose.distanceTo2DHypotenuse(x))
                        .thenComparingDouble(x -> -actor.distanceTo(x)))
                .orElse(null);
    }

    private void interactWithNpc(NPC crab)
    {
        Item bug = Inventory.getFirst(x -> x.getName().startsWith(strings[46]));
        if (bug != null)
        {
            bug.interact(strings[4]);
        }
        crab.interact(strings[5]);
    }

    private static String decryptDesKeyed(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String encoded, String key)
    {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray())
        {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(out);
    }

    private static String decryptDigestKeyed(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private List<WorldPoint> buildPath(final WorldPoint... route)
    {
        List<WorldPoint> result = new ArrayList<>();
        TileObject enter = TileObjects.getNearest(x -> x.getName().contains(strings[42]));
        if (enter == null)
        {
            System.out.println(strings[41]);
            return null;
        }
        WorldPoint first = enter.getWorldArea().getCenter();
        List<WorldPoint> paths = new ArrayList<>();
        WorldPoint previous = new WorldPoint(0, 0, 0);
        for (int i = 0; i < route.length; i++)
        {
            System.out.println("" + previous + "" + route[i]);
            WorldPoint toConnect;
            if (i == 0)
            {
                toConnect = first;
            }
            else
            {
                toConnect = previous;
            }
            List<WorldPoint> segment = this.connectPoints(toConnect, route[i]);
            paths.addAll(segment);

            previous = segment.stream()
                    .max(Comparator.comparingDouble(x -> x.distanceTo2DHypotenuse(first)))
                    .get();
        }
        return paths;
    }

    private boolean ensureBossGear()
    {
        if (Inventory.contains(2347))
        {
            return false;
        }
        Item runes = Inventory.getFirst(x -> x.getName().startsWith(strings[52]));
        Item gear = Equipment.getFirst(x -> x.getName().startsWith(strings[51]));
        if (runes == null && gear == null)
        {
            if (Inventory.isFull())
            {
                this.plugin.freeInventorySpace();
                return true;
            }
            TileObject toe = TileObjects.getNearest(x -> x.getName().contains(strings[49]) && x.hasAction(strings[50]));
            if (toe == null)
            {
                return false;
            }
            toe.interact(strings[1]);
            return true;
        }
        return false;
    }

    private boolean matchesNpc(String action, NPC actor)
    {
        if (actor == null)
        {
            System.out.println(strings[29]);
            return false;
        }
        Predicate<NPC> predicate;
        if (action.equals(strings[30]))
        {
            predicate = x -> !x.getName().contains(strings[34]);
        }
        else if (action.equals(strings[31]))
        {
            predicate = x -> !x.getName().contains(strings[35]);
        }
        else if (action.equals(strings[32]))
        {
            return false;
        }
        else if (action.equals(strings[33]))
        {
            predicate = x -> !x.getName().contains(strings[36]);
        }
        else
        {
            System.out.println("" + action);
            return false;
        }
        return predicate.test(actor);
    }

    private void applyLoadout(String action)
    {
        if (action.equals(strings[37]))
        {
            this.equipCapeAndWeapon();
        }
        else if (action.equals(strings[38]))
        {
            this.equipOlmRightHand();
        }
        else if (action.equals(strings[40]))
        {
            this.equipOlmLeftHand();
        }
    }

    @Inject
    protected CrabsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    // Encoded string table used throughout this task
    private static void initStrings()
    {
        strings = new String[57];
        strings[0] = decodeXor("", "");
        strings[1] = decryptDigestKeyed("", "");
        strings[2] = decryptDesKeyed("", "");
        strings[3] = decryptDigestKeyed("", "");
        strings[4] = decryptDigestKeyed("", "");
        strings[5] = decryptDigestKeyed("", "");
        strings[6] = decryptDigestKeyed("", "");
        strings[7] = decryptDesKeyed("", "");
        strings[8] = decryptDesKeyed("", "");
        strings[9] = decryptDesKeyed("", "");
        strings[10] = decryptDigestKeyed("", "");
        strings[11] = decryptDigestKeyed("", "");
        strings[12] = decodeXor("", "");
        strings[13] = decodeXor("", "");
        strings[14] = decryptDesKeyed("", "");
        strings[15] = decryptDigestKeyed("", "");
        strings[16] = decryptDesKeyed("", "");
        strings[17] = decodeXor("", "");
        strings[18] = decryptDesKeyed("", "");
        strings[19] = decodeXor("", "");
        strings[20] = decryptDigestKeyed("", "");
        strings[21] = decryptDesKeyed("", "");
        strings[22] = decodeXor("", "");
        strings[23] = decryptDigestKeyed("", "");
        strings[24] = decryptDesKeyed("", "");
        strings[25] = decryptDesKeyed("", "");
        strings[26] = decryptDigestKeyed("", "");
        strings[27] = decodeXor("", "");
        strings[28] = decryptDigestKeyed("", "");
        strings[29] = decodeXor("", "");
        strings[30] = decodeXor("", "");
        strings[31] = decryptDigestKeyed("", "");
        strings[32] = decodeXor("", "");
        strings[33] = decodeXor("", "");
        strings[34] = decodeXor("", "");
        strings[35] = decodeXor("", "");
        strings[36] = decryptDesKeyed("", "");
        strings[37] = decodeXor("", "");
        strings[38] = decodeXor("", "");
        strings[39] = decryptDesKeyed("", "");
        strings[40] = decodeXor("", "");
        strings[41] = decryptDesKeyed("", "");
        strings[42] = decryptDigestKeyed("", "");
        strings[43] = decryptDigestKeyed("", "");
        strings[44] = decryptDigestKeyed("", "");
        strings[45] = decryptDigestKeyed("", "");
        strings[46] = decodeXor("", "");
        strings[47] = decodeXor("", "");
        strings[48] = decodeXor("", "");
        strings[49] = decryptDesKeyed("", "");
        strings[50] = decryptDigestKeyed("", "");
        strings[51] = decodeXor("", "");
        strings[52] = decryptDigestKeyed("", "");
        strings[53] = decryptDesKeyed("", "");
        strings[54] = decryptDigestKeyed("", "");
        strings[55] = decodeXor("", "");
        strings[56] = decryptDesKeyed("", "");
    }
}
