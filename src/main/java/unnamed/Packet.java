package unnamed;

public final class Packet {
	private MessageHeader header;
	private byte[] body;

	public Packet() {
		header = new MessageHeader();
		body = new byte[0];
	}

	public Packet(MessageHeader header, byte[] body) {
		this.header = header;
		this.body = body;
	}

	public final MessageHeader getHeader() {
		return header;
	}

	public final byte[] toBytes() {
		try {
			// Convert header to byte array
			byte[] headerInBytes = header.toBytes();

			// Serialize complete packet
			byte[] packet = new byte[headerInBytes.length + body.length];
			if (body.length > Integer.MAX_VALUE - headerInBytes.length) {
				throw new Exception("Packet too long");
			}

			// Copy header
			System.arraycopy(headerInBytes, 0, packet, 0, headerInBytes.length);
			// Add data
			System.arraycopy(body, 0, packet, headerInBytes.length, body.length);

			return packet;
		} catch (Exception e) {
			return null;
		}

	}
}
