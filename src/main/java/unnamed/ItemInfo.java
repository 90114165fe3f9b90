/*
 * Holds one content item's settings (service code, detail key, value, timeouts, quantity, address,
 * token, priority kind and raw image bytes) plus a placement that setLayout reads from one
 * delimited string. Several getters expose the same fields under other names, and three pass
 * through values inherited from ContentItem.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemInfo extends ContentItem {
    private String serviceCode = "";
    private String detailKey = "";
    private String value = "";
    private int connectTimeout = 3000;
    private int readTimeout = 10000;
    private int quantity = 1;
    private String url = "";
    private String token = "";
    private byte[] imageBytes = null;
    private byte kind = 0;
    private int position = 0;
    private int displaySeconds = 5;
    private String zoneId = "";

    public final byte getKind() {
        return this.kind;
    }

    public final void setPriority(byte kind) {
        this.kind = kind;
    }

    public final void setLayout(String layout) {
        String[] fields = MessageParser.split(layout, "\u00a1", false);
        // Fields are assigned one at a time, so a failure keeps those already set. If the split
        // gives two parts, position and displaySeconds change, fields[2] throws and zoneId stays
        // as before; a non-numeric first field changes nothing.
        try {
            this.position = Integer.parseInt(fields[0]);
            this.displaySeconds = Integer.parseInt(fields[1]);
            this.zoneId = fields[2];
        } catch (RuntimeException e) {
        }
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getDisplaySeconds() {
        return this.displaySeconds;
    }

    public final String getZoneId() {
        return this.zoneId;
    }

    public final String getServiceCode() {
        return this.serviceCode;
    }

    /**
     * Reads the same field as getValue, so setValue changes it too.
     */
    public final String getAdId() {
        return this.value;
    }

    public final String getDetailKey() {
        return this.detailKey;
    }

    /**
     * Reads readTimeout, so setReadTimeout also changes this value.
     */
    public final int getCampaignId() {
        return this.readTimeout;
    }

    /**
     * Reads quantity, so it follows setQuantity.
     */
    public final int getBannerId() {
        return this.quantity;
    }

    public final String getQuestion() {
        return getInfo();
    }

    public final String getAnswers() {
        return getExtra();
    }

    public final String getDetailText() {
        return getLabel();
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    public final void setConnectTimeout(int ms) {
        this.connectTimeout = ms;
    }

    public final void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public final void setDetailKey(String detailKey) {
        this.detailKey = detailKey;
    }

    public final void setImageBytes(byte[] data) {
        this.imageBytes = data;
    }

    /**
     * Decodes the stored bytes anew on every call and returns null when none were set; createImage
     * throws IllegalArgumentException when the bytes are not a decodable image.
     */
    public final Image getIcon() {
        if ((this.imageBytes != null ? 1 : 0) == 0) {
            return null;
        }
        Image createImage = Image.createImage(this.imageBytes, 0, this.imageBytes.length);
        return createImage;
    }

    public final int getReadTimeout() {
        return this.readTimeout;
    }

    public final void setReadTimeout(int ms) {
        this.readTimeout = ms;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
