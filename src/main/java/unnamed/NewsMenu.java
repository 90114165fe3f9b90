/*
 * Screen that requests news categories one page at a time by sending a pipe-joined query under the
 * "RLX" code. Choosing a row starts a search keyed on that row.
 */
package unnamed;

public final class NewsMenu extends ContentScreen {
    public NewsMenu(AppScreen returnTarget) {
        super(returnTarget, "TH\u01af GI\u00c3N", (byte) 1, "NWS", false);
    }

    @Override
    protected final void loadCategory(final String byMonth, final int levelId) {
        // Ignores the call while an earlier request is still pending, so only one query is
        // outstanding.
        if (isBusy()) {
            return;
        }
        lastCateId = byMonth;
        lastType = levelId;
        // The offset is 10 times pageIndex and the page size is 10; for example, pageIndex 2 asks
        // for rows 20 onward.
        final String s = serviceType + "|" + byMonth + "|" + 10 * pageIndex + "|" + 10 + "|" + sms.Session.listType + "|" + levelId;
        new StringBuffer().append("getCategory:").append(s).toString();
        sendRaw(this, "RLX", (byte) 0, s.getBytes());
        list.setWaiting(true);
    }

    protected final void handleCategory(EventRow row) {
        // The row label becomes subParam before search runs, so the search sees the chosen label.
        subParam = row.getLabel();
        search(row.getData().getType());
    }
}
