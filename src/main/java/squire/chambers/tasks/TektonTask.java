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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

/**
 * <h1>TektonTask.java</h1>
 * <p>
 * Attacks and kills tekton
 * </p>
 *
 */
@TaskDesc(name = "Tekton", priority = 10000, blocking = true, register = true)
public class TektonTask extends AbstractChamberTask {
    public int hitCount;
    private int roomIndex, lastAnimation;
    private ChambersRoom currentRoom;
    private ChambersRoom nextRoom;
    private final int projectileId;
    public final int poseAnimationId, attackAnimationId;
    int idleTicks, stuckTicks, moveFlag;
    private int attackTicks;

    @Inject
    protected TektonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        roomIndex = -1;
        this.projectileId = 660;
        stuckTicks=moveFlag=idleTicks=0;
        poseAnimationId=7473;
        attackAnimationId=7488;
        hitCount = 0;
        lastAnimation=-1;
        attackTicks = 0;
    }
    @Override
    public boolean canStart() {
        currentRoom = ChambersContext.getCurrentRoom();
        roomIndex = ChambersContext.getRoomIndex();
        nextRoom = ChambersContext.getNextRoom();
        return currentRoom.roomType == RoomType.TEKTON;
    }

    @Override
    public boolean performRoomAction() {
        if (pickUpBonusItem()) {
            return true;
        }
        WorldPoint start = CrabsSpot.TEKTON_START.toWorldPoint(currentRoom);

        TileObject tile = TileObjects.getNearest(x -> x.getName().contains(decodedStrings[17]) && x.hasAction(decodedStrings[18]));
        if (!Reachable.isWalkable(start)) {
            if (tile == null) {

                return moveToStart();
            }
            tile.interact(decodedStrings[0]);
            return true;
        }


        NPC boss = NPCs.getNearest(x -> x.getName().contains(decodedStrings[16]));

        if (boss == null) return moveToStart();

        ensureAttackStyle();

        int bossAnimation = boss.getAnimation();
        if (bossAnimation == attackAnimationId || boss.getAnimation() == 7478) {
            hitCount += 1;
            System.out.println(hitCount);
            if (hitCount <= 1) {

                boss.interact(decodedStrings[1]);
                return true;

            }
            if (!this.config.flinchTekton()){
                Movement.setDestination(getMirrorTile());
                return true;
            }

            if(hitCount <= 2 && this.config.flinchTekton()) {

                Movement.setDestination(player.getWorldArea().getMeleeTiles(client)
                        .stream().filter(Reachable::isWalkable).max(Comparator.comparingInt(x -> boss.getWorldArea().distanceTo(x))).orElse(null));
                return true;

            }
        }
        hitCount = 0;
        if (boss.isMoving()) {
            if (boss.getWorldArea().distanceTo(player) > 2) {
                WorldPoint nonProjectileTile = CrabsSpot.TEKTON_START.toWorldPoint(currentRoom);
                Projectile proj = Projectiles.getNearest(x -> x.getId() == projectileId && WorldPoint.fromLocal(client, x.getTarget()).distanceTo(nonProjectileTile) <= 1);
                if (proj != null) {
                    return false;
                }
                Movement.setDestination(nonProjectileTile);
                return true;
            }
        }
        int poseAnimation = boss.getPoseAnimation();
        if (poseAnimation == poseAnimationId) {
            if (tile != null) {
                Movement.setDestination(getProjectileFreeTile());
                return true;
            }
            WorldPoint destination = start.createWorldArea(5).toWorldPointList().stream().filter(x -> Reachable.isWalkable(x) &&
                    boss.getWorldArea().distanceTo(x) == 4).min(Comparator.comparingDouble(x -> x.distanceTo2DHypotenuse(start))).orElse(null);
            if (destination != null) {

                Movement.setDestination(destination);
                return true;
            } else {
                return false;
            }
        }
        trySpecialAttack();
        if (boss.isMoving()) {
            if (player.getInteracting() == null || !player.getInteracting().equals((boss))) {
                boss.interact(decodedStrings[2]);
                return true;
            }
            return false;
        } if (!this.config.flinchTekton()){
            WorldPoint point = getFlinchTile();
            if (point == null) {
                return Boolean.FALSE;
            }
            if (getSurroundingTiles().contains(player.getWorldLocation())) {
                moveFlag = 0;
                stuckTicks++;
                if (stuckTicks == 1) {
                    boss.interact(decodedStrings[3]);
                    return true;
                }

                Movement.setDestination(point);
                return true;
            } else stuckTicks = 0;


            WorldPoint mirror = getMirrorTile();
            if (player.isMoving()) {
                return false;
            }
            if (player.isMoving()) return false;

            Movement.setDestination(mirror);
            return true;
        }

        int animation = boss.getAnimation();
        if (boss.getWorldArea().getMeleeTiles(client).contains(player.getWorldLocation())){
            System.out.println(decodedStrings[4]);
            attackTicks = 0;
            Movement.setDestination(player.getWorldArea().getMeleeTiles(client)
                    .stream().filter(Reachable::isWalkable).max(Comparator.comparingInt(x -> boss.getWorldArea().distanceTo(x))).orElse(null));
            System.out.println(decodedStrings[5]);
            return true;
        }
        System.out.println(""+lastAnimation+""+animation+""+boss.getAnimationFrame());
        // interact once the running animation is far enough along, but not on the first tick after leaving melee range
        if (boss.getAnimation() != -1  && boss.getAnimationFrame() >= 9 && attackTicks >0 ){
            lastAnimation = boss.getAnimation();
            boss.interact(decodedStrings[6]);
        }
        attackTicks++;
        return true;
    }

    private WorldPoint getMirrorTile(){
        NPC npc = NPCs.getNearest(x -> x.getName().contains(decodedStrings[9]));
        if (npc == null) return null;
        WorldPoint npcTile = npc.getWorldLocation();
        switch (getDirectionIndex(npc.getOrientation())) {
            case 0:
                return npcTile.dx(3).dy(-1);
            case 512:
                return npcTile.dx(-1).dy(0);
            case 1024:
                return npcTile.dx(0).dy(4);
            case 1536:
                return npcTile.dx(4).dy(3);
            default:
                return null;
        }
    }
    private WorldPoint getFlinchTile() {
        NPC npc = NPCs.getNearest(x -> x.getName().contains(decodedStrings[10]));
        if (npc == null) return null;
        WorldPoint npcTile = npc.getWorldLocation();
        System.out.println(npc.getOrientation());
        switch (getDirectionIndex(npc.getOrientation())) {
            case 0:
                return npcTile.dx(4).dy(3);
            case 512:
                return npcTile.dx(3).dy(-1);
            case 1024:
                return npcTile.dx(-1).dy(0);
            case 1536:
                return npcTile.dx(0).dy(4);
            default:
                return null;
        }
    }

    private WorldPoint getProjectileFreeTile() {
        WorldPoint nonProjectileTile = CrabsSpot.TEKTON_START.toWorldPoint(currentRoom);
        List<WorldPoint> possiblePosition = player.getWorldLocation().createWorldArea(2).toWorldPointList();
        List<Projectile> projectiles = Projectiles.getAll(projectileId);
        List<WorldPoint> projectileTiles = new ArrayList<>();
        for (Projectile projectile :
                projectiles) {
            projectileTiles.addAll(WorldPoint.fromLocal(client, projectile.getTarget()).createWorldArea(1).toWorldPointList());
        }

        return possiblePosition.stream().filter(x -> Reachable.isWalkable(x) && !projectileTiles.contains(x)).min(Comparator.comparingInt((WorldPoint W) -> W.distanceTo(player)).thenComparingDouble((z) -> z.distanceTo2DHypotenuse(nonProjectileTile))).orElse(null);

    }
    private List<WorldPoint> getSurroundingTiles(){
        NPC npc = NPCs.getNearest(x -> x.getName().contains(decodedStrings[11]));
        if (npc == null) return null;
        WorldPoint npcTile = npc.getWorldLocation();
        return  List.of(npcTile.dx(4).dy(3), npcTile.dx(3).dy(-1), npcTile.dx(-1).dy(0), npcTile.dx(0).dy(4));
    }

    private boolean trySpecialAttack() {
        if (Combat.getSpecEnergy() < 50) {
            return Boolean.FALSE;
        }

        Item wep =  Loadouts.findSpecialWeapon();
        if (wep == null) return Boolean.FALSE;
        boolean specWeaponEquipped = wep.getId() == Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
        int index = specWeaponEquipped ? 1 : 0;

        if (index == 0 || Combat.isSpecEnabled()) return Boolean.FALSE;

        Combat.toggleSpec();
        return Boolean.TRUE;
    }

    private boolean restoreRunEnergy(int threshold) {
        Item item = Inventory.getFirst(x -> x.getName().startsWith(decodedStrings[15]));
        if (item == null) return Boolean.FALSE;
        if (Movement.getRunEnergy() > threshold) return Boolean.FALSE;
        item.interact(decodedStrings[7]);
        return Boolean.TRUE;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        if (Combat.getSpecEnergy() >= 50 && Loadouts.getSpecialSetup() != null) {
            return Loadouts.createSetup(Loadouts.getSpecialSetup());
        }

        return Loadouts.createSetup(Loadouts.getGearFor(RoomType.TEKTON));
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        NPC npc = NPCs.getNearest(x-> x.getName().contains(decodedStrings[14]));
        if (npc == null) return null;
        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(Prayer.PROTECT_FROM_MELEE);
        prayers.addAll(offensive);
        return prayers;
    }

    private TileObject findAnchorObject() {
        return TileObjects.getNearest(x ->
                x.getName().equals(decodedStrings[12])
                        && x.hasAction(decodedStrings[13])
                        && currentRoom.containsLocatable(x));
    }

    private boolean moveToStart() {
        if (Reachable.isWalkable(currentRoom.nextPoint)) {
            Movement.setDestination(nextRoom.exitPoint);
            return true;
        }

        final TileObject placement = findAnchorObject();
        if (placement == null) return Boolean.FALSE;
        if (!player.isMoving() && !player.isAnimating()) {
            placement.interact(decodedStrings[8]);

            return true;
        }
        return Boolean.FALSE;
    }

    private int getDirectionIndex(int angle) {
        int tolerance = 100;
        for (int i = 0; i < 4; i++) {
            if (isWithinDistance(angle, i * 512, tolerance)) {
                return i * 512;
            }
        }
        return -1;
    }
    private boolean isWithinDistance(int x, int center, int distance) {
        if (center == 0) {
            return x > 2047 - distance || x < distance;
        }
        return x >= center - distance && x <= center + distance;
    }

    public void ensureAttackStyle() {
        boolean equipped = getEquipmentSetup().isFullyEquipped();
        if (equipped && Combat.getAttackStyle() != Combat.AttackStyle.THIRD) {
            boolean powered = Equipment.contains(22978, 11889);
            if (powered) {
                Combat.setAttackStyle(Combat.AttackStyle.THIRD);
            }
        }
    }

    private static String xorDecode(String encrypted, String key) {
        encrypted = new String(java.util.Base64.getDecoder().decode(encrypted.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encrypted.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return decrypted.toString();
    }
    private static String decryptDesString(String encrypted, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static String decryptString(String encrypted, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] decodedStrings;
    static {
        initStrings();
    }
    private static void initStrings() {
        decodedStrings = new String[19];
        decodedStrings[0] = decryptString("", "");
        decodedStrings[1] = decryptString("", "");
        decodedStrings[2] = decryptString("", "");
        decodedStrings[3] = decryptDesString("", "");
        decodedStrings[4] = decryptDesString("", "");
        decodedStrings[5] = decryptDesString("", "");
        decodedStrings[6] = decryptDesString("", "");
        decodedStrings[7] = decryptDesString("", "");
        decodedStrings[8] = decryptDesString("", "");
        decodedStrings[9] = decryptString("", "");
        decodedStrings[10] = decryptDesString("", "");
        decodedStrings[11] = xorDecode("", "");
        decodedStrings[12] = decryptDesString("", "");
        decodedStrings[13] = decryptString("", "");
        decodedStrings[14] = decryptString("", "");
        decodedStrings[15] = decryptString("", "");
        decodedStrings[16] = decryptString("", "");
        decodedStrings[17] = decryptString("", "");
        decodedStrings[18] = decryptDesString("", "");
    }
}
