package unnamed;

import javax.microedition.lcdui.Image;

public class ContentItem extends ServiceInfo {

	private String content = null;

	private Image icon = null;
	
	private String label = " ";
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final String getContent() {
		return content;
	}

	public Image getIcon() {
		return icon;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setIcon(Image icon) {
		this.icon = icon;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());

		sb.append("content = ").append(content).append("\n");
		sb.append("imgLength = ").append(this.getCount()).append("\n");

		sb.append("content = ").append(content).append("\n");

		return sb.toString();
	}
}
