/*
 * Maps the ordinals of three message codes to the numbers 1 to 3, filled once when the class is
 * initialized. Any other code reads 0, and a constant that is missing at run time is skipped
 * through NoSuchFieldError, leaving its slot at 0.
 */
package NetManager.RRManager.connectors;

import MinaFarmCommons.MessageCodes;

class AuthConnector$1 {
    static final int[] $SwitchMap$MinaFarmCommons$MessageCodes$messages = new int[MessageCodes.messages.values().length];

    static {
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.LOGIN_ACCEPT.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.AUTHENTICATION_ACCEPTED.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.AUTHENTICATION_REJECTED.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
    }
}
