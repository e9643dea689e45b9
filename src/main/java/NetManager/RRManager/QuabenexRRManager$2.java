/*
 * Builds two lookup tables, once, when the class is first initialized, that turn an enum
 * constant's ordinal into a small positive number; any slot whose constant is not listed stays 0.
 * One table covers the two constants of RRConstants.state and the other covers 41
 * MessageCodes.messages constants. Each assignment sits in its own try, so if a named constant is
 * absent at run time, the NoSuchFieldError leaves only that slot at 0 and the rest of the table
 * still fills.
 */
package NetManager.RRManager;

import MinaFarmCommons.MessageCodes;

class QuabenexRRManager$2 {
    /**
     * Has no initializer here: it is created inside the static block after the state table is
     * filled, and is final, so it is assigned exactly once.
     */
    static final int[] $SwitchMap$MinaFarmCommons$MessageCodes$messages;
    /**
     * Sized from values().length, so every state ordinal is a valid index; an ordinal not set
     * below reads 0.
     */
    static final int[] $SwitchMap$NetManager$RRManager$RRConstants$state = new int[RRConstants.state.values().length];

    static {
        // RRConstants.state declares STATE_AUTHENTICATION_WAIT first, so its ordinal is 0 and slot
        // 0 gets 1; STATE_PROMPT has ordinal 1, so slot 1 gets 2.
        try {
            $SwitchMap$NetManager$RRManager$RRConstants$state[RRConstants.state.STATE_AUTHENTICATION_WAIT.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$NetManager$RRManager$RRConstants$state[RRConstants.state.STATE_PROMPT.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        // The length comes from the live enum, so no listed ordinal can fall out of bounds,
        // whatever number of constants messages has.
        $SwitchMap$MinaFarmCommons$MessageCodes$messages = new int[MessageCodes.messages.values().length];
        try {
            // The numbers follow the order of this list, not the enum's declaration order:
            // TASK_KILL_DONE gets 1 whatever its ordinal is, and each later entry takes the next
            // number.
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.TASK_KILL_DONE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.TASK_KILL_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        // The status-info entry takes 3 and the two tracking entries take 4 and 5.
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.KILOPIXELS_STATUS_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.TRACKING_OK.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.TRACKING_FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {}
        // The two task-creation replies take 6 and 7.
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.TASK_CREATION_ACCEPTED.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.TASK_CREATION_REJECTED.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {}
        // The five file-send entries, up to CHUNK_SEND_OK, take 8 through 12.
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_SEND_COMPLETED.ordinal()] = 8;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_SEND_FAILED.ordinal()] = 9;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_SEND_ABORTED.ordinal()] = 10;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_SEND_INTERRUPT_ACCEPTED.ordinal()] = 11;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.CHUNK_SEND_OK.ordinal()] = 12;
        } catch (NoSuchFieldError ex) {}
        // The send-restore entries take 13 through 19, ending with CHUNK_SEND_RESTORE_OK.
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_SEND_RESTORE_CONTINUATION.ordinal()] = 13;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_SEND_RESTORE_FROM_BEGINNING.ordinal()] = 14;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_SEND_RESTORE_COMPLETED.ordinal()] = 15;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_SEND_RESTORE_FAILED.ordinal()] = 16;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_SEND_RESTORE_ABORTED.ordinal()] = 17;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_SEND_RESTORE_INTERRUPT_ACCEPTED.ordinal()] = 18;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.CHUNK_SEND_RESTORE_OK.ordinal()] = 19;
        } catch (NoSuchFieldError ex) {}
        // The receive entries take 20 through 26.
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.CHUNK_RECEIVE_OK.ordinal()] = 20;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_STATUS.ordinal()] = 21;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_TRANSMITTED.ordinal()] = 22;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_INTERRUPT_ACCEPTED.ordinal()] = 23;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_FAILED.ordinal()] = 24;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.DECOMPRESS_ERROR_RECEIVED.ordinal()] = 25;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_COMPLETED.ordinal()] = 26;
        } catch (NoSuchFieldError ex) {}
        // The receive-restore entries take 27 through 34.
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_RESTORE_FROM_BEGINNING.ordinal()] = 27;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_RESTORE_CONTINUATION.ordinal()] = 28;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_RESTORE_TRANSMITTED.ordinal()] = 29;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_RESTORE_FAILED.ordinal()] = 30;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_RESTORE_INTERRUPT_ACCEPTED.ordinal()] = 31;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.DECOMPRESS_RESTORE_ERROR_RECEIVED.ordinal()] = 32;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.CHUNK_RECEIVE_RESTORE_OK.ordinal()] = 33;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.FILE_RECEIVE_RESTORE_COMPLETED.ordinal()] = 34;
        } catch (NoSuchFieldError ex) {}
        // The remaining codes take 35 through 41; each number in 1..41 is used once, so a new code
        // needs a fresh number to stay distinct from the others.
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.TASK_ELABORATION_ERROR.ordinal()] = 35;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.SERVER_SUSPENSION_ADVICE.ordinal()] = 36;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.QUEUES_STATUS_INFO.ordinal()] = 37;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.TASKS_FILENAMES_INFO.ordinal()] = 38;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.UNEXPECTED_COMMAND.ordinal()] = 39;
        } catch (NoSuchFieldError ex) {}
        try {
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.CONNECTION_TESTING.ordinal()] = 40;
        } catch (NoSuchFieldError ex) {}
        try {
            // This is the highest number, 41; a code absent from the list reads 0, which matches
            // none of the listed values.
            $SwitchMap$MinaFarmCommons$MessageCodes$messages[MessageCodes.messages.DISCONNECTED.ordinal()] = 41;
        } catch (NoSuchFieldError ex) {}
    }
}
