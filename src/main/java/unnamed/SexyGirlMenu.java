/*
 * Content screen whose root view searches with subParam "0", and whose category pages are
 * requested under the "SXG" code. Each page holds ten rows starting at 10 times pageIndex.
 */
package unnamed;

public final class SexyGirlMenu extends ContentScreen {
    public SexyGirlMenu(final AppScreen returnTarget) {
        super(returnTarget, "SEXY GIRL", (byte) 1, "SXG", false);
    }

    @Override
    protected final void loadRoot() {
        // The root load fixes subParam to "0" before searching type 0.
        subParam = "0";
        search(0);
    }

    @Override
    protected final void loadCategory(final String cateId, final int levelId) {
        // Drops the request while another one is still pending.
        if (isBusy()) {
            return;
        }
        lastCateId = cateId;
        lastType = levelId;
        // The fields are joined by "|": service type, category id, offset, page size, list type
        // and level.
        final String s = serviceType + "|" + cateId + "|" + 10 * pageIndex + "|" + 10 + "|" + sms.Session.listType + "|" + levelId;
        new StringBuffer().append("getCategory:").append(s).toString();
        sendRaw(this, "SXG", (byte) 0, s.getBytes());
        list.setWaiting(true);
    }
}
