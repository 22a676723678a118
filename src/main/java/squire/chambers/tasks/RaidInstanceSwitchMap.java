/*
 * Gives each raid instance template a case number from 1 to 19, stored at the index of that
 * constant's ordinal. The table is filled once, when the class is loaded. Every other template
 * keeps zero. Because the array is indexed by ordinal, any InstanceTemplates value read from the
 * running API gives a valid index.
 */
package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

public class RaidInstanceSwitchMap
{
	/**
	 * The array holds one slot per InstanceTemplates constant, and zero means the template has no
	 * case. For example, reading at RAIDS_VASA.ordinal() returns 7.
	 */
	public static final int[] instanceTemplateCases;
	
	// Case index per raid instance template; templates missing from the running API are skipped
	static {
		// The length comes from values() at class load, so it matches the enum of the running API
		// rather than a fixed count.
		instanceTemplateCases = new int[InstanceTemplates.values().length];
		// Each constant gets its own try block, so a NoSuchFieldError for one constant leaves only
		// that slot at zero and the later assignments still run.
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_LOBBY.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_START.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_END.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_SCAVENGERS.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_SCAVENGERS2.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_SHAMANS.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_VASA.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_VANGUARDS.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_ICE_DEMON.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_THIEVING.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_FARMING.ordinal()] = 11;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_FARMING2.ordinal()] = 12;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_MUTTADILES.ordinal()] = 13;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_MYSTICS.ordinal()] = 14;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_TEKTON.ordinal()] = 15;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_TIGHTROPE.ordinal()] = 16;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_GUARDIANS.ordinal()] = 17;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_CRABS.ordinal()] = 18;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			instanceTemplateCases[InstanceTemplates.RAIDS_VESPULA.ordinal()] = 19;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
