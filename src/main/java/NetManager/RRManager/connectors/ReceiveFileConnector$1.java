/*
 * Maps the ordinals of five message codes to the numbers 1 to 5 in the order they are listed,
 * filled once when the class is initialized. Slots for other codes stay 0.
 */
package NetManager.RRManager.connectors;

import MinaFarmCommons.MessageCodes;

class ReceiveFileConnector$1 {
    /**
     * Sized to every messages constant, so any ordinal is a valid index.
     */
    static final int[] $SwitchMap$MinaFarmCommons$MessageCodes$messages = new int[MessageCodes.messages.values().length];

    static {
        // Each entry has its own try, so a code missing at run time leaves only its slot at 0 and
        // the later entries still receive 2 through 5.
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.CHUNK_RECEIVE_OK.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_TRANSMITTED.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_COMPLETED.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.DECOMPRESS_ERROR_RECEIVED.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {}
    }
}
