package unnamed;

public interface ConnectionListener {

	public abstract void onPacket(String message, int responseCode, byte[] data);

	public abstract void onResponse(CatPacketInfo category);

	public abstract void onStatus(String message, int responseCode);

	public abstract void onFailure(String message, int responseCode);

	public abstract void onDisconnect();

	public abstract void onProgress(int percent);

	public abstract void sendPacket(String body, byte commandId, ProductItem item);

	public abstract void sendItem(String title, byte commandId, ContentItem item);

	public abstract void sendData(String body, byte commandId, byte[] data);

	public abstract void sendCommand(String service, byte commandId);

	public abstract void onResult(String message, int responseCode);

	public abstract void addListener(ConnectionListener l);

	public abstract void reset();

	public abstract void setState(int state);

	public abstract void removeListener(ConnectionListener l);

	public abstract void sendTextMessage(byte commandId, String message);

	public abstract void sendWithSecondary(String title, String info, byte commandId);

	public abstract void sendWithText(String info, byte commandId, String text);

	public abstract void sendRawText(byte commandId, String text);
}
