/*
 * Builds pipe-separated request payloads and sends them as coded packets over the shared session.
 * Every request first passes isBusy, which sets AppScreen.loginPending and refuses further
 * requests until the flag is cleared, as AdClipScreen.loadContent does. Payloads are UTF-8
 * encoded, with the platform default encoding as fallback.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import sms.SMS;
import sms.Session;

public final class RequestSender {

	public void sendAccountRequest(ConnectionListener listener, String username,
			String password, boolean isDmo) {
		if (isDmo) {
			if (isBusy()) {
				return;
			}
			// The counter is raised and stored in the media_setting record before the send, so a
			// failed send still uses up a number.
			String counter = String.valueOf(++Session.mediaCounter);
			SMS.writeRecord("media_setting", Session.mediaKey, String.valueOf(Session.mediaCounter));
			try {
				sendRaw(listener, "DMO", (byte) 0,
						counter.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				sendRaw(listener, "DMO", (byte) 0, counter.getBytes());
			}
			return;
		}
		if (isBusy()) {
			return;
		}
		// For example, username a and password b give the payload a|b.
		String loginData = username + "|" + password;
		String code = isDmo ? "DMO" : "LIN";
		try {
			sendRaw(listener, code, (byte) 0, loginData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			sendRaw(listener, code, (byte) 0, loginData.getBytes());
		}
	}

	public void sendRegister(ConnectionListener listener, String username,
			String password, String email, String ref) {
		if (isBusy()) {
			return;
		}
		String registerData = username + "|" + password + "|" + email + "|"
				+ ref;
		try {
			sendRaw(listener, "REG", (byte) 0,
					registerData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			sendRaw(listener, "REG", (byte) 0, registerData.getBytes());
		}
	}

	public void sendRecoverPassword(ConnectionListener listener, String email) {
		if (isBusy()) {
			return;
		}
		String registerData = email;
		try {
			sendRaw(listener, "FGP", (byte) 0, registerData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			sendRaw(listener, "FGP", (byte) 0, registerData.getBytes());
		}
	}

	public void sendChangePassword(ConnectionListener listener, String oldPW,
			String newPW) {
		if (isBusy()) {
			return;
		}
		String registerData = oldPW + "|" + newPW;
		try {
			sendRaw(listener, "CPW", (byte) 0, registerData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			sendRaw(listener, "CPW", (byte) 0, registerData.getBytes());
		}
	}

	private static void sendRaw(ConnectionListener listener, String code,
			byte state, byte[] dataBytes) {
		// For account and login screens, a new LoadingScreen is built on the listener and its
		// goBack is called before the request goes out.
		if (listener instanceof AccountScreen
				|| listener instanceof LoginScreen) {
			new sms.LoadingScreen((AppScreen) listener).goBack();
		}
		// The first request creates the session's ConnectionThread for the listener. Later
		// requests go through its sendPacket.
		if (SessionManager.session == null) {
			SessionManager.session = new ConnectionThread(Session.serverUrl,
					listener);
		} else {
			SessionManager.session.sendPacket(listener, code, (byte) 0, dataBytes);
		}
	}

	/**
	 * The first caller gets false and sets the flag. Every later caller gets true until
	 * loginPending is reset.
	 */
	private static boolean isBusy() {
		if (AppScreen.loginPending) {
			return true;
		}
		AppScreen.loginPending = true;
		return false;
	}
}
