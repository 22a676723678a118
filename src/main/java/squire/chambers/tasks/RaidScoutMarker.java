/*
 * An empty class with a no-argument constructor and no fields or behaviour.
 */
package squire.chambers.tasks;

public class RaidScoutMarker
{
	public RaidScoutMarker() {
		super();
	}
}
