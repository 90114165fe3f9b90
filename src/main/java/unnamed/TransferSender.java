/*
 * Sends a transfer request as a "TFC" packet whose payload is the recipient phone and the message
 * joined by "|".
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class TransferSender {
    public final void sendTransfer(ConnectionListener listener, String toPhone, String message) {
        boolean flag;
        // The shared loginPending flag is the guard: if it is already set, nothing is sent;
        // otherwise it is set before sending.
        if (AppScreen.loginPending) {
            flag = true;
        } else {
            AppScreen.loginPending = true;
            flag = false;
        }

        if (!flag) {
            String buffer = new StringBuffer().append(toPhone).append("|").append(message).toString();

            new StringBuffer().append("Chuyen khoan:").append(buffer).toString();

            byte[] payload;
            try {
                // UTF-8 keeps non-ASCII message text intact; the fallback uses the platform
                // default encoding. E.g. "123|hi" gives 6 bytes.
                payload = buffer.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                payload = buffer.getBytes();
            }

            TransferSender.sendBytes(listener, "TFC", (byte) 0, payload);
        }
    }

    private static void sendBytes(ConnectionListener listener, String command, byte type, byte[] data) {
        SessionManager.session.sendPacket(listener, command, (byte) 0, data);
    }
}
