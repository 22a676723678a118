/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package squire.chambers.tasks;

public class ChambersPlaceholder {
}
