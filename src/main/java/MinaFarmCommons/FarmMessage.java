package MinaFarmCommons;

import java.io.Serializable;

/**
 * The message exchanged between Quabenex and the farm: a command code, its textual
 * arguments (fields separated by the MinaFarmCommonsConstants separators) and an
 * optional binary payload (file chunk, tracking zip).
 */
public class FarmMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /** the command / reply code */
    public MessageCodes.messages message;
    /** textual arguments */
    public String args;
    /** binary payload */
    public byte[] data;

    public FarmMessage() {
    }
}
