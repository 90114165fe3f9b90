package sms;

import java.io.IOException;

import unnamed.AppScreen;

final class LoginThread extends Thread {
	private MainController owner;
	private AppScreen screen;

	LoginThread(MainController owner, AppScreen screen) {
		this.owner = owner;
		this.screen = screen;
	}

	public void run() {
		boolean sent = false;
		try {
			MessageSender.sendText(MainController.phoneBox.getString(), MainController.getFooter(owner) + "soan "
					+ Session.smsKeyword + " gui " + Session.smsNumber);
			sent = true;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MessageSender.close();
		}
		if (sent) {
			screen.goBack();
			owner.notifySuccess();
		} else {
			owner.notifyFailure();
		}
	}
}
