package sms;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class IconEntry {
	private static Hashtable icons = new Hashtable();

	public IconEntry(int headerLength, String header, byte[] iconBytes) {
		int end = header.indexOf("|");
		try {
			icons.put(end == -1 ? header : header.substring(0, end), Image.createImage(iconBytes, 0, iconBytes.length));
		} catch (Exception e) {
		}
	}

	public static Image get(String name) {
		return (Image) icons.get(name);
	}
}
