package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Base data holder for list items.
 */

public class ServiceInfo {
	private byte serviceId = 0;
	private String title = "";

	private String info = "";
	private String extra = "";
	private int flags = 0;

	private Image image = null;
	private int count = 0;
	private int rank = 0;

	// Fields for tree structure
	private String code = "";
	private String name = "";
	private String prefix = "0";
	private String suffix = "0";
	private String parentId = "-1";
	private int sortOrder = 0;
	private String note = "";

	public final void parseFields(String source) {
		String[] arr = MessageParser.split(source, "¡", false);

		try {
			code = arr[0];
			name = arr[1];
			try {
				rank = Integer.parseInt(arr[2]);
			} catch (NumberFormatException e) {
			}
			prefix = arr[3];
			suffix = arr[4];
			parentId = arr[5];
			sortOrder = Integer.parseInt(arr[6]);
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	public final String serialize() {
		return code + "¡" + name + "¡" + rank + "¡" + prefix + "¡" + suffix
				+ "¡" + parentId + "¡" + sortOrder;
	}

	public final int getSortOrder() {
		return sortOrder;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final byte getServiceId() {
		return serviceId;
	}

	public Image getIcon() {
		return image;
	}

	public void setIcon(Image image) {
		this.image = image;
	}

	public final String getTitle() {
		return title;
	}

	public final String getInfo() {
		return info;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setServiceId(byte serviceId) {
		this.serviceId = serviceId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setInfo(String info) {
		this.info = info;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("serviceId = ").append(serviceId).append("\n");
		sb.append("title = ").append(title).append("\n");
		sb.append("info = ").append(info).append("\n");

		sb.append("extra = ").append(extra).append("\n");

		return sb.toString();
	}

	public int getType() {
		return serviceId;
	}

	public final void setType(byte type) {
		this.serviceId = type;
	}

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
		if (note.indexOf("¡") != -1) {
			parseFields(note);
		}
	}

	public String getContent() {
		return code;
	}

	public final int getMode() {
		return rank;
	}

	public final String getSignature() {
		return suffix;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

}
