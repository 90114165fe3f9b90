package sms;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class MessageSender {
	private static MessageConnection connection = null;

	private MessageSender() {
	}

	public static void sendText(String number, String text) throws IOException {
		connection = (MessageConnection) Connector.open("sms://" + number);
		TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
		message.setPayloadText(text);
		connection.send(message);
	}

	public static void close() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
		}
		connection = null;
	}
}
