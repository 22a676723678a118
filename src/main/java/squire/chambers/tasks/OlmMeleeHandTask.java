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
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Combat.AttackStyle;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Melee Hand", priority = 20000)
public class OlmMeleeHandTask extends ChambersTask {
	@Inject
	protected OlmMeleeHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
	    return plugin.getSetup();
	}

	private boolean firstStyleFlag = intTable[0] != 0;

	@Override
	public boolean executeStep() {
	    if (isZero(isOutOfRange() ? 1 : 0))
		{
	        return intTable[0] != 0;
		}
		
	    if (isNonZero(shouldRetreat() ? 1 : 0))
		{
	        return intTable[0] != 0;
		}

	    if (isZero(shouldAdvance() ? 1 : 0))
		{
	        return intTable[0] != 0;
		}

	    equipSetup();
	    ensureAttackStyle();

	    if (isZero(state.getMeleeHandHealth()))
		{
	        interactFirstNpc();
	        return intTable[0] != 0;
		}

	    String label = state.getRoomName();

	    if (intsEqual(state.getAttackCount(), intTable[1]))
		{
	        return interactFirstNpc();
		}

	    if (intsEqual(state.getAttackTicks(), intTable[2]))
		{
	        firstStyleFlag = ((isZero(label.equals(stringTable[intTable[0]]) ? 1 : 0)) 
	            && (!isNonZero(label.equals(stringTable[intTable[3]]) ? 1 : 0)) 
	            ? intTable[0] : intTable[3]) != 0;
		}

	    if (isNonZero(firstStyleFlag ? 1 : 0))
		{
	        return moveToPath();
		}

	    if (isNonZero(label.equals(stringTable[intTable[4]]) ? 1 : 0) 
	        && isZero(localPlayer.getWorldLocation().equals(getTargetPoint()) ? 1 : 0))
		{
	        Movement.setDestination(getTargetPoint());
	        return intTable[3] != 0;
		}

	    if (isZero(localPlayer.getWorldLocation().equals(getTargetPoint()) ? 1 : 0))
		{
	        Movement.setDestination(getBackPoint());
	        return intTable[3] != 0;
		}

	    return intTable[0] != 0;
	}

	@Override
	public List<Prayer> getPrayers() {
	    List<Prayer> prayers = new ArrayList<>();
	    Prayer prayer = state.getActivePrayer();
        
	    if (isNull(prayer))
		{
	        prayer = Prayer.PROTECT_FROM_MAGIC;
		}

	    List<Prayer> offensive = Prayers.getOffensive();
	    prayers.add(prayer);
	    prayers.addAll(offensive);

	    return prayers;
	}

	public void ensureAttackStyle() {
	    if (isNonZero(getEquipmentSetup().isFullyEquipped() ? 1 : 0))
		{
	        if (isNotSame(Combat.getAttackStyle(), AttackStyle.FIRST))
			{
	            int[] equipment = new int[intTable[4]];
	            equipment[intTable[0]] = intTable[5];
	            equipment[intTable[3]] = intTable[6];
                
	            if (isNonZero(Equipment.contains(equipment) ? 1 : 0))
				{
	                Combat.setAttackStyle(AttackStyle.FIRST);
				}
			}
		}
	}

	private boolean moveToPath() {
	    List<WorldPoint> path = new ArrayList<>();
	    int attackTicks = state.getAttackTicks();

	    if (intsEqual(attackTicks, intTable[1]))
		{
	        path = getPathFromState();
		}

	    if (intsEqual(attackTicks, intTable[4]))
		{
	        Movement.setDestination(getTargetPoint());
	        return intTable[3] != 0;
		}

	    if (intsEqual(attackTicks, intTable[3]))
		{
	        if (intsDiffer(state.getAttackCount(), intTable[2]) 
	            && !intsEqual(state.getAttackCount(), intTable[4]))
			{
	            Movement.setDestination(getTargetPoint());
	            return intTable[3] != 0;
			}

	        Movement.setDestination(getFrontPoint());
	        return intTable[3] != 0;
		}

	    if (intsEqual(attackTicks, intTable[2]))
		{
	        if (isNonZero(state.getRoomName().equals(stringTable[intTable[2]]) ? 1 : 0))
			{
	            Movement.setDestination(getTargetPoint());
	            return intTable[3] != 0;
			}
            
	        path = getActiveArea().toWorldPointList();
		}

	    String label = getStateLabel(intTable[3] != 0);

	    if (isNonZero(isOnPath() ? 1 : 0) && isNonZero(label.equals(stringTable[intTable[1]]) ? 1 : 0))
		{
	        return interactFirstNpc();
		}

	    if (isNull(path) || isZero(path.size()))
		{
	        path = getPathFromState();
		}

	    if (isNull(path))
		{
	        return intTable[0] != 0;
		}

	    if (isZero(path.contains(localPlayer.getWorldLocation()) ? 1 : 0))
		{
	        Movement.setDestination(path.stream()
	            .filter(Reachable::isWalkable)
	            .min(Comparator.comparingDouble(a -> a.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
	            .orElse(null));
	        return intTable[3] != 0;
		}

	    return intTable[3] != 0;
	}

	private static final int[] intTable = new int[9];

	static 
	{
		intTable[0] = ((218 ^ 144) & ~(11 ^ 64)) & ~((102 ^ 71) & ~(137 ^ 168)); // 0
		intTable[1] = 162 ^ 166; // 4
		intTable[2] = 0x3; // 3
		intTable[3] = 0x1; // 1
		intTable[4] = 0x2; // 2
		intTable[5] = ~569 & 23547; // 22978
		intTable[6] = ~386 & 12275; // 11889
		intTable[7] = (59+69-115+130)^(17+114-105+112); // 5
		intTable[8] = (210 ^ 143) ^ (115 ^ 38); // 8
	};

	private static final String[] stringTable = new String[intTable[7]];

	static 
	{
		stringTable[intTable[0]] = decryptDes("",
		"");
		stringTable[intTable[3]] = decryptDes("",
		"");
		stringTable[intTable[4]] = decodeXor("",
		"");
		stringTable[intTable[2]] = decodeXor("",
		"");
		stringTable[intTable[1]] = decryptDes("",
		"");
	}

	private static boolean intsEqual(int a, int b) {
		return a == b;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNotSame(Object a, Object b) {
		return a != b;
	}

	private static boolean intsDiffer(int a, int b) {
		return a != b;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	// Decrypts a Base64 DES string with a key derived from the digest of the given key.
	private static String decryptDes(String encrypted, String key) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] digestKey = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
			
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digestKey, intTable[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[4], secretKeySpec);
			
			byte[] encryptedData = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedData = cipher.doFinal(encryptedData);

			return new String(decryptedData, StandardCharsets.UTF_8);
		} catch (Exception e) {   
		    e.printStackTrace();
			return null;
		}
	}

	// Decodes a Base64 string whose characters are XORed with the key.
	private static String decodeXor(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intTable[0];
		
		for (char c : input.toCharArray()) {
			result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(result);
	}
}
