package MinaFarmCommons;

/**
 * Separators of the fields inside FarmMessage.args. Both are used as plain
 * text and as regular expressions, so they hold no regex metacharacters.
 */
public class MinaFarmCommonsConstants {

    /** separates the top-level fields of the arguments */
    public static final String MESSAGE_PRIMARY_SEPARATOR = "#%#";
    /** separates the items inside one field */
    public static final String MESSAGE_SECONDARY_SEPARATOR = "#&#";
}
