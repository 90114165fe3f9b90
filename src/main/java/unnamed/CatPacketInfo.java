package unnamed;

/**
 * CAT packet data model extending ServiceInfo with category and progress metadata.
 *
 * <p>Stores total count, percentage complete, category ID, parent ID, and child count.
 */
public final class CatPacketInfo extends ServiceInfo {

  /** Total items in the CAT. */
  private int total = 0;
  /** Completion percentage. */
  private int percentComplete = 0;
  /** Category identifier. */
  private String cateId = "";
  /** Parent category identifier. */
  private String parId = "";
  /** Number of child categories. */
  private int childNum = 0;
  private int level = 0;

  public final int getType() {
    return level;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  /** Number of child categories. */

  public final int getChildNum() {
    return childNum;
  }

  /** Number of child categories. */

  public final void setChildNum(int childNum) {
    this.childNum = childNum;
  }

  /** Total items in the CAT. */

  public final int getTotal() {
    return total;
  }

  /** Total items in the CAT. */

  public final void setTotal(int total) {
    this.total = total;
  }

  /** Completion percentage. */

  public final int getPercentComplete() {
    return percentComplete;
  }

  /** Completion percentage. */

  public final void setPercentComplete(int percentComplete) {
    this.percentComplete = percentComplete;
  }

  /** Category identifier. */

  public final String getCateId() {
    return cateId;
  }

  /** Category identifier. */

  public final void setCateId(String cateId) {
    this.cateId = cateId;
  }

  /** Parent category identifier. */

  public final void setParId(String parId) {
    this.parId = parId;
  }

  public final String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("CatPacketInfo:\n");
    buffer.append("serviceId = ").append(getServiceId()).append("\n");
    buffer.append("total = ").append(total).append("\n");
    buffer.append("percentComplete = ").append(percentComplete).append("\n");
    buffer.append("type = ").append(getFlags()).append("\n");
    buffer.append("cateId = ").append(cateId).append("\n");
    buffer.append("parId = ").append(parId).append("\n");
    buffer.append("childNum = ").append(childNum).append("\n");
    buffer.append("title = ").append(getTitle()).append("\n");
    buffer.append("info = ").append(getInfo()).append("\n");
    buffer.append("extr = ").append(getExtra()).append("\n");
    buffer.append("sms = ").append(serialize()).append("\n");
    return buffer.toString();
  }
}
