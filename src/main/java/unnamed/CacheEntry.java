package unnamed;

public final class CacheEntry {
	private EventRow[] items;
	private int selectedIndex;
	private int scrollOffset;
	private String title;
	private String subParam;
	private String categoryParam;
	private int pageIndex;
	private int pageCount;
	private String lastCateId;
	private int lastType;

	public CacheEntry(EventRow[] items, int selectedIndex, int scrollOffset, String title, String subParam,
			String categoryParam, int pageIndex, int pageCount, String lastCateId, int lastType) {
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.scrollOffset = scrollOffset;
		this.title = title;
		this.subParam = subParam;
		this.categoryParam = categoryParam;
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
		this.lastCateId = lastCateId;
		this.lastType = lastType;
	}

	public final EventRow[] getItems() {
		return items;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final int getScrollOffset() {
		return scrollOffset;
	}

	public final String getTitle() {
		return title;
	}

	public final String getSubParam() {
		return subParam;
	}

	public final String getCategoryParam() {
		return categoryParam;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final String getLastCateId() {
		return lastCateId;
	}

	public final int getLastType() {
		return lastType;
	}
}
