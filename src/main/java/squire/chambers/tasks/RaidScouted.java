/*
 * An immutable value, made so by Lombok, that pairs a raid's chamber state with a flag saying
 * whether this was its first scout.
 */
package squire.chambers.tasks;

import lombok.Value;

@Value
public class RaidScouted
{
	ChamberState raid;
	boolean firstScout;
}
