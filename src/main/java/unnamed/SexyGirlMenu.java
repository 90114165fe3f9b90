package unnamed;

public final class SexyGirlMenu extends ContentScreen {
    public SexyGirlMenu(final AppScreen returnTarget) {
        super(returnTarget, "SEXY GIRL", (byte) 1, "SXG", false);
    }

    @Override
    protected final void reset2() {
        subParam = "0";
        search(0);
    }

    @Override
    protected final void loadCategory(final String cateId, final int levelId) {
        if (beginRequest()) {
            return;
        }
        lastCateId = cateId;
        lastType = levelId;
        final String s = serviceType + "|" + cateId + "|" + 10 * pageIndex + "|" + 10 + "|" + sms.Session.userKey + "|" + levelId;
        new StringBuffer().append("getCategory:").append(s).toString();
        sendBytes(this, "SXG", (byte) 0, s.getBytes());
        itemList.setWaiting(true);
    }
}
