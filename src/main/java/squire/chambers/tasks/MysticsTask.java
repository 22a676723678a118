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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name="Mystics",
        priority = 10000,
        blocking = true,
        register = true
)
public class MysticsTask extends AbstractChamberTask {

    private static String[] strings;

    // Text constants are decoded once when the class loads
    static {
        strings = new String[15];
        strings[0] = decodeXor("", "");
        strings[1] = decodeCipher("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decodeCipher("", "");
        strings[5] = decodeXor("", "");
        strings[6] = decodeCipher("", "");
        strings[7] = decodeXor("", "");
        strings[8] = decodeDes("", "");
        strings[9] = decodeDes("", "");
        strings[10] = decodeXor("", "");
        strings[11] = decodeCipher("", "");
        strings[12] = decodeCipher("", "");
        strings[13] = decodeXor("", "");
        strings[14] = decodeDes("", "");
    }

    @Inject
    protected MysticsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        roomIndex = -1;
    }

    private ChambersRoom currentRoom;
    private ChambersRoom nextRoom;
    private int roomIndex;
    private List<NpcTracker> trackedNpcs = new ArrayList<>();
    private boolean interactMode = false;


    private Set<Integer> seenIds = new HashSet<>();

    @Subscribe(priority = 1f)
    private void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        if (!actor.getName().contains(strings[6]))
            return;
        NPC npc = (NPC) actor;
        int index = npc.getIndex();
        for (NpcTracker tracker : trackedNpcs) {
            if (tracker.getNpc().getIndex() == index) {
                if (actor.getAnimation() == 5528) {
                    Player local = Players.getLocal();
                    if (local != null) {
                        Actor interacting = local.getInteracting();
                        if (interacting != null && interacting.equals(actor)) {
                            return;
                        }
                    }
                    tracker.setActive(false);
                }
                if (actor.getAnimation() == 5487) {
                    tracker.setActive(true);
                }
                System.out.println(strings[7]);
            }
        }
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean canStart() {
        this.currentRoom = plugin.getCurrentRoom();
        this.roomIndex = plugin.getRoomIndex();
        this.nextRoom = plugin.getNextRoom();

        if (currentRoom.roomType != RoomType.MYSTICS) {
            trackedNpcs.clear();
            interactMode = false;
            return false;
        }

        return true;
    }


    @Override
    public List<Prayer> getPrayers() {
        NPC crab = NPCs.getNearest(npc -> npc.getName().contains(strings[10]) && npc.hasAction(strings[11]));
        if (crab == null) {
            return null;
        }
        List<Prayer> prayers = new ArrayList<>();
        List<Prayer> combat = Prayers.getOffensive();
        prayers.add(Prayer.PROTECT_FROM_MAGIC);
        prayers.addAll(combat);

        return prayers;
    }

    @Override
    public boolean performRoomAction() {
        this.updateTrackedNpcs();

        if (trackedNpcs.isEmpty()) {
            return moveTowardRoom();
        }

        if (this.interactMode) {
            System.out.println(strings[0]);
            NPC target = NPCs.getNearest(x -> x.getName().contains(strings[14]));
            if (target == null) return false;
            if (player.getInteracting() != null &&
                    player.getInteracting().getName().contains(strings[1])) {
                return true;
            }
            target.interact(strings[2]);
            return true;
        }



        NpcTracker nearest = trackedNpcs.stream()
                .filter(tracker -> tracker.getNpc() != null && !tracker.isActive())
                .min(Comparator.comparingInt(tracker ->
                        player.getWorldLocation()
                                .distanceToPath(this.client, tracker.getNpc().getWorldLocation())
                ))
                .orElse(null);

        if (nearest == null) {
            System.out.println(strings[3]);
            WorldPoint mysticSafeSpot = CrabsSpot.MYSTICS_SAFESPOT.toWorldPoint(currentRoom);
            if (player.getWorldLocation().equals(mysticSafeSpot)) {
                for (int i = 0; i < trackedNpcs.size(); i++) {
                    NpcTracker tracker = trackedNpcs.get(i);

                    if (tracker.getNpc() != null && tracker.getNpc().isMoving()) {
                        return true;
                    }
                }

                if (trackedNpcs.size() == NPCs.getAll(npc -> npc.getName().contains(strings[13])
                        && currentRoom.containsLocatable(npc)).size()) {
                    interactMode = true;
                }

            } else {
                Movement.setDestination(mysticSafeSpot);
            }
            return true;
        }



        WorldPoint finalSpot = nearest.getNpc().getWorldLocation()
                .createWorldArea(3)
                .toWorldPointList()
                .stream()
                .filter(p -> Reachable.isWalkable(p) &&
                        nearest.getNpc().getWorldArea().distanceTo(p) >= 2 &&
                        isPathClear(client, nearest.getNpc().getWorldArea(), p.toWorldArea()))
                .min(Comparator.comparingInt(p -> p.distanceTo(player)))
                .orElse(null);

        if (finalSpot == null) {
            System.out.println(strings[4]);
            return true;
        }

        Movement.setDestination(finalSpot);
        return true;
    }

    public boolean isPathClear(Client client, WorldArea startArea, WorldArea targetArea) {

        for (WorldPoint worldPoint: startArea.toWorldPointList()) {
            WorldArea worldArea = worldPoint.toWorldArea();
            if (!isAreaPathClear(client,worldArea,targetArea)) {
                return false;
            }
        }
        return true;
    }

    public boolean isAreaPathClear(Client client, WorldArea startArea, WorldArea targetArea) {
        int plane = startArea.getPlane();
        int startX = startArea.getX();
        int startY = startArea.getY();
        int startWidth = startArea.getWidth();
        int startHeight = startArea.getHeight();

        if (plane != targetArea.getPlane()) {
            return false;
        }

        LocalPoint startLocal = LocalPoint.fromWorld(client, startX, startY);
        LocalPoint targetLocal = LocalPoint.fromWorld(client, targetArea.getX(), targetArea.getY());

        if (startLocal == null || targetLocal == null) {
            return false;
        }

        int sceneStartX = startLocal.getSceneX();
        int sceneStartY = startLocal.getSceneY();
        int sceneEndX = targetLocal.getSceneX();
        int sceneEndY = targetLocal.getSceneY();

        if (sceneEndX <= sceneStartX) {
            sceneEndX = sceneStartX;
        } else if (sceneEndX >= sceneStartX + startWidth - 1) {
            sceneEndX = sceneStartX + startWidth - 1;
        }

        if (sceneEndY <= sceneStartY) {
            sceneEndY = sceneStartY;
        } else if (sceneEndY >= sceneStartY + startHeight - 1) {
            sceneEndY = sceneStartY + startHeight - 1;
        }
        if (startLocal.getSceneX() <= targetLocal.getSceneX()) {
            sceneStartX = targetLocal.getSceneX();
        } else if (startLocal.getSceneX() >= targetLocal.getSceneX() + targetArea.getWidth() - 1) {
            sceneStartX = targetLocal.getSceneX() + targetArea.getWidth() - 1;
        } else {
            sceneStartX = startLocal.getSceneX();
        }

        if (startLocal.getSceneY() <= targetLocal.getSceneY()) {
            sceneStartY = targetLocal.getSceneY();
        } else if (startLocal.getSceneY() >= targetLocal.getSceneY() + targetArea.getHeight() - 1) {
            sceneStartY = targetLocal.getSceneY() + targetArea.getHeight() - 1;
        } else {
            sceneStartY = startLocal.getSceneY();
        }
        Tile[][][] tiles = client.getScene().getTiles();
        Tile startTile = tiles[plane][sceneEndX][sceneEndY];
        Tile endTile = tiles[targetArea.getPlane()][sceneStartX][sceneStartY];
        if (startTile == null || endTile == null) {
            return false;
        }
        return isTileStepClear(client, startTile, endTile);
    }

    // Steps along the line between both tiles and checks the collision flags on the way
    private static boolean isTileStepClear(Client client, Tile startTile, Tile endTile) {
        if (startTile.getPlane() != endTile.getPlane()) {
            return false;
        }

        CollisionData[] collisionMaps = client.getCollisionMaps();
        if (collisionMaps == null) {
            return false;
        }

        int[][] collisionData = collisionMaps[startTile.getPlane()].getFlags();

        Point startPoint = startTile.getSceneLocation();
        Point endPoint = endTile.getSceneLocation();

        if (startPoint.getX() == endPoint.getX() && startPoint.getY() == endPoint.getY()) {
            return true;
        }

        int deltaX = endPoint.getX() - startPoint.getX();
        int deltaY = endPoint.getY() - startPoint.getY();
        int absDeltaX = Math.abs(deltaX);
        int absDeltaY = Math.abs(deltaY);

        int blockCheckX = 0x240100;
        int blockCheckY = 0x240100;

        if (deltaX < 0) {
            blockCheckX |= 0x8;
        } else {
            blockCheckX |= 0x80;
        }

        if (deltaY < 0) {
            blockCheckY |= 0x2;
        } else {
            blockCheckY |= 0x20;
        }

        int x, y, step;
        if (absDeltaX > absDeltaY) {
            x = startPoint.getX();
            y = startPoint.getY() << 16;
            step = ((deltaY << 16) / absDeltaX);
            y += 0x8000;

            if (deltaY < 0) {
                y--;
            }

            if (deltaX < 0) {
                step = -1;
            } else {
                step = 1;
            }

            while (x != endPoint.getX()) {
                x += step;
                int nextY = y >>> 16;

                if ((collisionData[x][nextY] & blockCheckX) != 0) {
                    return false;
                }

                y += (deltaY << 16) / absDeltaX;
                int prevY = nextY;
                nextY = y >>> 16;

                if (nextY != prevY && (collisionData[x][nextY] & blockCheckY) != 0) {
                    return false;
                }
            }
        } else {
            x = startPoint.getY();
            y = startPoint.getX() << 16;
            step = ((deltaX << 16) / absDeltaY);
            y += 0x8000;

            if (deltaX < 0) {
                y--;
            }

            if (deltaY < 0) {
                step = -1;
            } else {
                step = 1;
            }

            while (x != endPoint.getY()) {
                x += step;
                int nextY = y >>> 16;

                if ((collisionData[nextY][x] & blockCheckY) != 0) {
                    return false;
                }

                y += (deltaX << 16) / absDeltaY;
                int prevY = nextY;
                nextY = y >>> 16;

                if (nextY != prevY && (collisionData[nextY][x] & blockCheckX) != 0) {
                    return false;
                }
            }
        }

        return true;
    }

    private void updateTrackedNpcs() {
        List<NPC> mysticNpcs = NPCs.getAll(npc -> npc.getName().contains(strings[12]));
        if (mysticNpcs.isEmpty()) {
            moveTowardRoom();
            return;
        }
        for (int i = 0; i < mysticNpcs.size(); i++) {

            NPC npc = mysticNpcs.get(i);
            if (npc == null) {
                continue;
            }
            NpcTracker mysticTrack = new NpcTracker(npc);
            if (!trackedNpcs.contains(mysticTrack)) {
                this.trackedNpcs.add(mysticTrack);
                System.out.println("" + npc.getIndex());
            }
        }

        trackedNpcs.removeIf(x -> x.getNpc() == null);
        for (NpcTracker tracker : trackedNpcs) {
            if (tracker.isActive()) {
                continue;
            }
            Actor actor = tracker.getNpc().getInteracting();
            if (tracker.getNpc().getWorldArea().distanceTo(player) <= 10 && actor != null && actor.equals(player)) {
                if (tracker.getNpc().isMoving()) {
                    tracker.setActive(true);
                }
            }
        }
    }

    private boolean moveTowardRoom() {
        if (Reachable.isWalkable(currentRoom.nextPoint)) {
            if (Movement.getDestination() == null || !Movement.getDestination().equals(nextRoom.exitPoint)) {
                Movement.setDestination(nextRoom.exitPoint);
                return true;
            } else {
                return false;
            }
        } else {
            TileObject object = findRoomObject();
            if (object == null) {
                Movement.setDestination(currentRoom.basePoint.dx(16).dy(16));
                return true;
            }
            if (!player.isMoving() && !player.isAnimating()) {
                object.interact(strings[5]);
                return true;
            }
        }
        return false;
    }

    private TileObject findRoomObject() {
        return TileObjects.getNearest(x ->
                x.getName().equals(strings[8]) &&
                x.hasAction(strings[9]) &&
                currentRoom.containsLocatable(x));
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decodeCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
