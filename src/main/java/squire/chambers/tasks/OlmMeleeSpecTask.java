package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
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
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Olm Melee Spec", priority = 20001, blocking = true)
public class OlmMeleeSpecTask extends ChambersTask {
	@Inject
	protected OlmMeleeSpecTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
	    return plugin.getSpecSetup();
	}

	private boolean moveToPath() {
	    List<WorldPoint> path = new ArrayList<>();
	    int attackTicks = state.getAttackTicks();

	    if (intsEqual(attackTicks, intTable[5]))
		{
	        path = getPathFromState();
		}

	    if (intsEqual(attackTicks, intTable[6]))
		{
	        Movement.setDestination(getTargetPoint());
	        return intTable[4] != 0;
		}

	    if (intsEqual(attackTicks, intTable[4]))
		{
	        if (intsEqual(state.getAttackCount(), intTable[7]))
			{
	            Movement.setDestination(getFrontPoint());
	            return intTable[4] != 0;
			}

	        Movement.setDestination(getTargetPoint());
	        return intTable[4] != 0;
		}

	    if (intsEqual(attackTicks, intTable[7]))
		{
	        path = getActiveArea().toWorldPointList();
		}

	    String label = getStateLabel(intTable[4] != 0);

	    if (isNonZero(isOnPath() ? 1 : 0) && isNonZero(label.equals(stringTable[intTable[4]]) ? 1 : 0))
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

	    boolean offPath = isZero(path.contains(localPlayer.getWorldLocation()) ? 1 : 0);
		
	    if (offPath)
		{
	        Movement.setDestination(path.stream()
	            .filter(Reachable::isWalkable)
	            .min(Comparator.comparingDouble(a -> a.distanceTo2DHypotenuse(localPlayer.getWorldLocation()))).orElse(null));
	        return intTable[4] != 0;
		}

	    return intTable[4] != 0;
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

	@Override
	public boolean executeStep() {
	    if (isZero(shouldAdvance() ? 1 : 0))
		{
	        return intTable[0] != 0;
		}

	    if (isLess(state.getMeleeHandHealth(), intTable[1]) 
	        && intsDiffer(state.getMeleeHandHealth(), intTable[2]))
		{
	        return intTable[0] != 0;
		}

	    if (isNull(Loadouts.findSpecialWeapon()))
		{
	        return intTable[0] != 0;
		}

	    EquipmentSetup setup = plugin.getSpecSetup();

	    int weaponId = setup.get(EquipmentInventorySlot.WEAPON);
	    boolean match = Arrays.stream(Static.getClient().getEnum(intTable[3]).getKeys())
	        .anyMatch(i -> intsEqual(i, weaponId) ? intTable[4] != 0 : intTable[0] != 0);

	    if (isZero(match ? 1 : 0))
		{		
	        Log.warn(stringTable[intTable[0]]);
	        return intTable[0] != 0;
		}

	    if (isZero(isOutOfRange() ? 1 : 0))
		{
	        return intTable[0] != 0;
		}

	    if (isZero(shouldUseSpecial() ? 1 : 0))
		{
	        return intTable[0] != 0;
		}

	    if (isZero(setup.isEquipped() ? 1 : 0))
		{
	        setup.swap();
		}

	    if (isZero(CombatOptions.isSpecialAttackActivated() ? 1 : 0))
		{
	        Combat.toggleSpec();
		}

	    if (isZero(getPlayerSideArea().contains(localPlayer) ? 1 : 0))
		{
	        Movement.setDestination(getBackPoint());
	        return intTable[4] != 0;
		}

	    interactFirstNpc();
	    return intTable[4] != 0;
	}

	private static final String[] stringTable;
	private static final int[] intTable = new int[9];

	static 
	{
		intTable[0] = ((128+65-97+95)^(41+96-112+126)) & ((15+14-(-77)+59)^(119+87-78+13) ^ -1); // 0
		intTable[1] = -(~0x1374 & 0x7f7f) & (~0x1200 & 0x7ffe); // 500
		intTable[2] = -1; // -1
		intTable[3] = ~0x4870 & 0x4bfa; // 906
		intTable[4] = 1; // 1
		intTable[5] = (157+60-144+114)^(187+95-270+179); // 4
		intTable[6] = 2; // 2
		intTable[7] = 3; // 3
		intTable[8] = (38 ^ 13) ^ (14 ^ 45); // 8
	};

	static 
	{
		stringTable = new String[intTable[6]];
		stringTable[intTable[0]] = decodeXor("",
		"");
		stringTable[intTable[4]] = decryptDes("",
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

	private static boolean intsDiffer(int a, int b) {
		return a != b;
	}

	private static boolean isLess(int a, int b) {
		return a < b;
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
			cipher.init(intTable[6], secretKeySpec);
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
