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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tightrope", priority = 10000, blocking = true)
public class TightropeTask extends AbstractChamberTask {
	// Index table and decoded string table, both filled by the static initializer
	private static int[] CONSTANTS;
	private static String[] STRINGS;
	private ChambersRoom currentRoom, nextRoom;
	private final int slotA = 29742, slotB = 7603;
	private int index = -1;
	@Inject
	protected TightropeTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}
	
	@Override
	public boolean canStart() {
		currentRoom = plugin.getCurrentRoom();
		index = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		return (currentRoom.roomType == RoomType.TIGHTROPE);
}
	
	@Override
	public boolean performRoomAction() {
		TileObject goalObject = TileObjects.getNearest(x -> x.getName().contains(STRINGS[30]) && x.hasAction(STRINGS[31]));
		if (isNull(goalObject))
			return moveAlongRope();

		if (Inventory.contains(STRINGS[0])) {
			if (Reachable.isInteractable(goalObject)) {
				goalObject.interact(STRINGS[1]);
				return true;
			}
			TileObject fallbackObject = TileObjects.getNearest(x -> x.getName().contains(STRINGS[28]) && x.hasAction(STRINGS[29]));
			if (isNotNull(fallbackObject)) {
				fallbackObject.interact(STRINGS[2]);
				return false;
			}
		}
		if (isNotNull(player.getInteracting()) && player.getInteracting().getName().contains(STRINGS[3]) && (player.getInteracting().isDead() == false))
			return false;
		NPC engagedNpc = NPCs.getNearest(x -> x.getName().contains(STRINGS[27]) && currentRoom.containsLocatable(x) && isNotNull(x.getInteracting()));
		if (isNotNull(engagedNpc)) {
			engagedNpc.interact(STRINGS[4]);
			return true;
		}
		NPC fallbackNpc = NPCs.getNearest(STRINGS[5]);
		NPC priorityNpc = NPCs.getNearest(STRINGS[6]);
		
		if (isNotNull(priorityNpc)) {
			System.out.println(STRINGS[7]);
			priorityNpc.interact(STRINGS[8]);
			return true;
		}
		if (isNotNull(fallbackNpc)) {
			System.out.println(STRINGS[9]);
			fallbackNpc.interact(STRINGS[10]);
			return true;
		}
		TileObject lootObject = TileObjects.getNearest(STRINGS[11]);
		if (isNotNull(lootObject) && Reachable.isWalkable(lootObject.getWorldLocation())) {
			if (Inventory.isFull()) {
				plugin.makeInventorySpace();
				return true;
			}
			lootObject.interact(STRINGS[12]);
			System.out.println(STRINGS[13]);
			return true;

		}
		TileObject lastResortObject = TileObjects.getNearest(x -> x.getName().contains(STRINGS[25]) && x.hasAction(STRINGS[26]));
		if (isNull(lastResortObject)) {
			System.out.println(STRINGS[14]);
			return false;
		}	
		lastResortObject.interact(STRINGS[15]);
		return true;	
		
	}
	
	@Override
	public EquipmentSetup getEquipmentSetup(){
		if (config.tightropeBody()){
			NPC requiredNpc = NPCs.getNearest(STRINGS[19]);
			NPC blockingNpc = NPCs.getNearest(STRINGS[20]);

			if (isNotNull(requiredNpc) && isNull(blockingNpc)){
				int left = Loadouts.getOlmLeftHandSetup().get(EquipmentInventorySlot.BODY);
				return Loadouts.createSetup(Loadouts.getGearFor(RoomType.TIGHTROPE)).derive(EquipmentInventorySlot.BODY, left);
			}

		}
		return Loadouts.createSetup(Loadouts.getGearFor(RoomType.TIGHTROPE));
	}	
	
	@Override
	public List<Prayer> getPrayers() {
		List<Prayer> prayers = new ArrayList<>();
		NPC checkedNpc = NPCs.getNearest(STRINGS[16]);
		NPC magicNpc = NPCs.getNearest(STRINGS[17]);
		if (isNull(checkedNpc) && isNull(magicNpc))
			return null;
		
		NPC attacker = NPCs.getNearest(x -> x.getName().contains(STRINGS[24]) && isNotNull(x.getInteracting()) && x.getInteracting().equals(Players.getLocal()));
		Prayer pray = Prayer.PROTECT_FROM_MISSILES;
		if (!isNull(magicNpc) || (isNotNull(attacker) && !attacker.getName().contains(STRINGS[18]))) {
			pray = Prayer.PROTECT_FROM_MAGIC;
		}
		
		List<Prayer> offensive = Prayers.getOffensive();
		
		prayers.add(pray);
		prayers.addAll(offensive); 
		return prayers;
	}
	
	
	private TileObject findTightropeObject() {
		return TileObjects.getNearest(x -> x.getName().equals(STRINGS[22]) && x.hasAction(STRINGS[23]) && 
				currentRoom.containsLocatable(x));
	}
	private boolean moveAlongRope() {
		if (Reachable.isWalkable(currentRoom.nextPoint)) {
			if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(nextRoom.exitPoint)) {
				return false;
			}
			Movement.setDestination(nextRoom.exitPoint);
			return true;
		}
		
		TileObject tightropeObject = findTightropeObject();

		if (isNull(tightropeObject)) {
			return false;
		}
		if (player.isMoving() || player.isAnimating()) {
			return false;
		}
		tightropeObject.interact(STRINGS[21]);
		return true;
	}
	// DES with an 8-byte key taken from the key digest
	private static String decryptDes(String data, String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("".substring("".length())).digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
	private static String decryptCipher(final String data, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("".substring("".length())).digest(key.getBytes(StandardCharsets.UTF_8)), "".substring("".length()));
            final Cipher cipher = Cipher.getInstance("".substring("".length()));
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
	// Base64-decodes the data, then XORs it with the repeating key
	private static String decodeXor(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder out = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        final char[] chars = data.toCharArray();
        final int length = chars.length;
        "".length();
        int i = (0x9B ^ 0xBD ^ (0x14 ^ 0x5A)) & (100 + 126 - 193 + 174 ^ 64 + 128 - 63 + 36 ^ -" ".length());
        while (isLess(i, length)) {
            final char c = chars[i];
            out.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (3 <= "  ".length()) {
                return null;
            }
        }
        return String.valueOf(out);
    }
	
static {
      initConstants();
      initStrings();
   }
	
	private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean toBoolean(final int i) {
        return i != 0;
    }
    
    private static boolean isSame(final Object a, final Object b) {
        return a == b;
    }
    
    private static boolean isLess(final int a, final int b) {
        return a < b;
    }
    
    private static boolean isZero(final int d) {
        return d == 0;
    }
    
    private static void initConstants() {
        CONSTANTS = new int[36];
        CONSTANTS[0] = -1;
        CONSTANTS[1] = 29742;
        CONSTANTS[2] = 7603;
        CONSTANTS[3] = " ".length();
        CONSTANTS[4] = 0;
        CONSTANTS[5] = "  ".length();
        CONSTANTS[6] = "   ".length();
        CONSTANTS[7] = 4;
        CONSTANTS[8] = 5;
        CONSTANTS[9] = 6;
        CONSTANTS[10] = 7;
        CONSTANTS[11] = 8;
        CONSTANTS[12] = 9;
        CONSTANTS[13] = 10;
        CONSTANTS[14] = 11;
        CONSTANTS[15] = 12;
        CONSTANTS[16] = 13;
        CONSTANTS[17] = 14;
        CONSTANTS[18] = 15;
        CONSTANTS[19] = 16;
        CONSTANTS[20] = 17;
        CONSTANTS[21] = 18;
        CONSTANTS[22] = 19;
        CONSTANTS[23] = 20;
        CONSTANTS[24] = 21;
        CONSTANTS[25] = 22;
        CONSTANTS[26] = 23;
        CONSTANTS[27] = 24;
        CONSTANTS[28] = 25;
        CONSTANTS[29] = 26;
        CONSTANTS[30] = 27;
        CONSTANTS[31] = 28;
        CONSTANTS[32] = 29;
        CONSTANTS[33] = 30;
        CONSTANTS[34] = 31;
        CONSTANTS[35] = 32;
    }
    
    private static void initStrings() {
        STRINGS = new String[CONSTANTS[35]];
        STRINGS[CONSTANTS[4]] = decryptCipher("", "");
        STRINGS[CONSTANTS[3]] = decodeXor("", "");
        STRINGS[CONSTANTS[5]] = decryptDes("", "");
        STRINGS[CONSTANTS[6]] = decryptCipher("", "");
        STRINGS[CONSTANTS[7]] = decodeXor("", "");
        STRINGS[CONSTANTS[8]] = decryptCipher("", "");
        STRINGS[CONSTANTS[9]] = decryptDes("", "");
        STRINGS[CONSTANTS[10]] = decryptCipher("", "");
        STRINGS[CONSTANTS[11]] = decryptDes("", "");
        STRINGS[CONSTANTS[12]] = decryptDes("", "");
        STRINGS[CONSTANTS[13]] = decryptCipher("", "");
        STRINGS[CONSTANTS[14]] = decodeXor("", "");
        STRINGS[CONSTANTS[15]] = decryptDes("", "");
        STRINGS[CONSTANTS[16]] = decodeXor("", "");
        STRINGS[CONSTANTS[17]] = decodeXor("", "");
        STRINGS[CONSTANTS[18]] = decryptCipher("", "");
        STRINGS[CONSTANTS[19]] = decodeXor("", "");
        STRINGS[CONSTANTS[20]] = decryptCipher("", "");
        STRINGS[CONSTANTS[21]] = decryptCipher("", "");
        STRINGS[CONSTANTS[22]] = decryptCipher("", "");
        STRINGS[CONSTANTS[23]] = decryptDes("", "");
        STRINGS[CONSTANTS[24]] = decryptDes("", "");
        STRINGS[CONSTANTS[25]] = decryptDes("", "");
        STRINGS[CONSTANTS[26]] = decodeXor("", "");
        STRINGS[CONSTANTS[27]] = decryptCipher("", "");
        STRINGS[CONSTANTS[28]] = decryptDes("", "");
        STRINGS[CONSTANTS[29]] = decryptCipher("", "");
        STRINGS[CONSTANTS[30]] = decodeXor("", "");
        STRINGS[CONSTANTS[31]] = decryptCipher("", "");
        STRINGS[CONSTANTS[32]] = decryptDes("", "");
        STRINGS[CONSTANTS[33]] = decryptCipher("", "");
        STRINGS[CONSTANTS[34]] = decodeXor("", "");
    }
}
